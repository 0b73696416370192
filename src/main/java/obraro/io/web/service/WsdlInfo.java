/*
 * Holds the settings for a SOAP web service: namespace, SOAP action, encoding, envelope version
 * and its list of service methods, each with a plain getter and setter.
 */
package obraro.io.web.service;

import java.util.Vector;

public class WsdlInfo {
	public String getNamespace() {
		return namespace;
	}

	public void setNamespace(String namespace) {
		this.namespace = namespace;
	}

	public String getSoapAction() {
		return soapAction;
	}

	public void setSoapAction(String soapAction) {
		this.soapAction = soapAction;
	}

	public String getSoapEncoding() {
		return soapEncoding;
	}

	public void setSoapEncoding(String soapEncoding) {
		this.soapEncoding = soapEncoding;
	}

	public String getEnvelopVersion() {
		return envelopVersion;
	}

	public void setEnvelopVersion(String envelopVersion) {
		this.envelopVersion = envelopVersion;
	}

	/**
	 * Returns the stored Vector itself, so changes a caller makes to it show up in this object.
	 */
	public Vector<ServiceMethod> getMethods() {
		return methods;
	}

	public void setMethods(Vector<ServiceMethod> methods) {
		this.methods = methods;
	}

	private String namespace;
	private String soapAction;
	private String soapEncoding;
	private String envelopVersion;
	private Vector<ServiceMethod> methods;

}
