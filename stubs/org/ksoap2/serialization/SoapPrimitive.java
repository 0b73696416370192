package org.ksoap2.serialization;

/**
 * Stand-in for ksoap2's SoapPrimitive (ksoap2 is served by no package registry this project uses):
 * a simple value read from a SOAP response, given back by toString.
 */
public class SoapPrimitive {
	final String namespace;
	final String name;
	final String value;

	SoapPrimitive(String namespace, String name, String value) {
		this.namespace = namespace;
		this.name = name;
		this.value = value;
	}

	@Override
	public String toString() {
		return this.value;
	}
}
