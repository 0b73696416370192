package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * Stand-in for ksoap2's HttpTransportSE (ksoap2 is served by no package registry this project
 * uses): posts the envelope's request to the service URL over HTTP and hands the response back to
 * the envelope. With debug, both envelopes are printed to standard output.
 */
public class HttpTransportSE {
	public boolean debug;
	private String url;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException {
		ByteArrayOutputStream request = new ByteArrayOutputStream();
		envelope.write(request);
		HttpURLConnection connection = (HttpURLConnection) new URL(this.url).openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		String action = soapAction == null ? "" : soapAction;
		if (envelope.isSoap12()) {
			connection.setRequestProperty("Content-Type", "application/soap+xml;charset=utf-8;action=\"" + action + "\"");
		} else {
			connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
			connection.setRequestProperty("SOAPAction", "\"" + action + "\"");
		}
		if (this.debug) {
			System.out.println(request.toString(StandardCharsets.UTF_8.name()));
		}
		try (OutputStream out = connection.getOutputStream()) {
			request.writeTo(out);
		}
		// A SOAP fault comes with an error status, and its envelope is in the error stream.
		int status = connection.getResponseCode();
		InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
		if (in == null) {
			throw new IOException("HTTP " + status + " from " + this.url);
		}
		byte[] response;
		try {
			response = in.readAllBytes();
		} finally {
			in.close();
		}
		if (this.debug) {
			System.out.println(new String(response, StandardCharsets.UTF_8));
		}
		envelope.parse(new ByteArrayInputStream(response));
	}
}
