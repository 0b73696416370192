package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stand-in for ksoap2's SoapSerializationEnvelope (ksoap2 is served by no package registry this
 * project uses): writes the request envelope for a SoapObject and reads the return value, or the
 * fault, from the response envelope. Version 120 is SOAP 1.2, any other SOAP 1.1.
 * With dotNet the parameters are written qualified by the method's namespace (document/literal);
 * otherwise they are unqualified, typed with xsi:type, under encodingStyle (rpc/encoded).
 */
public class SoapSerializationEnvelope {
	public boolean dotNet;
	public String encodingStyle;
	private final int version;
	private SoapObject request;
	private Object response;
	private String fault;

	public SoapSerializationEnvelope(int version) {
		this.version = version;
	}

	public void setOutputSoapObject(Object soapObject) {
		this.request = (SoapObject) soapObject;
	}

	/**
	 * The first element inside the method's response element, as a SoapPrimitive; null when the
	 * response has none.
	 * @throws IOException when the service answered with a SOAP fault.
	 */
	public Object getResponse() throws IOException {
		if (this.fault != null) {
			throw new IOException("SOAP fault: " + this.fault);
		}
		return this.response;
	}

	public boolean isSoap12() {
		return this.version == 120;
	}

	public void write(OutputStream out) throws IOException {
		String env = isSoap12() ? "http://www.w3.org/2003/05/soap-envelope" : "http://schemas.xmlsoap.org/soap/envelope/";
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		xml.append("<v:Envelope xmlns:v=\"").append(env)
				.append("\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">");
		xml.append("<v:Body><n0:").append(this.request.name).append(" xmlns:n0=\"").append(escape(this.request.namespace)).append('"');
		if (!this.dotNet && this.encodingStyle != null) {
			xml.append(" v:encodingStyle=\"").append(escape(this.encodingStyle)).append('"');
		}
		xml.append('>');
		for (Object[] p : this.request.properties) {
			String tag = (this.dotNet ? "n0:" : "") + p[0];
			Object value = p[1];
			xml.append('<').append(tag);
			if (value == null) {
				xml.append(" xsi:nil=\"true\"/>");
				continue;
			}
			if (!this.dotNet) {
				String type = value instanceof Integer ? "int"
						: value instanceof Number || value instanceof Boolean ? value.getClass().getSimpleName().toLowerCase() : "string";
				xml.append(" xsi:type=\"xsd:").append(type).append('"');
			}
			xml.append('>').append(escape(value.toString())).append("</").append(tag).append('>');
		}
		xml.append("</n0:").append(this.request.name).append("></v:Body></v:Envelope>");
		out.write(xml.toString().getBytes(StandardCharsets.UTF_8));
	}

	public void parse(InputStream in) throws IOException {
		this.response = null;
		this.fault = null;
		Element root;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			root = factory.newDocumentBuilder().parse(in).getDocumentElement();
		} catch (Exception e) {
			throw new IOException("The response is not a SOAP envelope: " + e.getMessage(), e);
		}
		Element body = null;
		for (Element e = firstElement(root); e != null; e = nextElement(e)) {
			if ("Body".equals(e.getLocalName())) {
				body = e;
			}
		}
		Element content = body == null ? null : firstElement(body);
		if (content == null) {
			throw new IOException("The response has no SOAP body content");
		}
		if ("Fault".equals(content.getLocalName())) {
			this.fault = content.getTextContent().trim();
			return;
		}
		Element value = firstElement(content);
		if (value != null) {
			this.response = new SoapPrimitive(value.getNamespaceURI(), value.getLocalName(), value.getTextContent());
		}
	}

	private static Element firstElement(Node parent) {
		Node n = parent.getFirstChild();
		while (n != null && n.getNodeType() != Node.ELEMENT_NODE) {
			n = n.getNextSibling();
		}
		return (Element) n;
	}

	private static Element nextElement(Node node) {
		Node n = node.getNextSibling();
		while (n != null && n.getNodeType() != Node.ELEMENT_NODE) {
			n = n.getNextSibling();
		}
		return (Element) n;
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
