/*
 * Wraps a single ksoap2 SOAP call behind configurable settings: endpoint, action, namespace,
 * method name and envelope options. callFunction builds a request from parallel name/value arrays
 * and wraps it in a fresh envelope. It sends the envelope through one HttpTransportSE, created on
 * first use and repointed at the current URL on every call, and returns the response primitive as
 * text. The URL is derived from serviceUrl plus path unless one was set directly.
 */
package obraro.io;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class WebServiceAdapter {
	private String url;
	private String serviceUrl = "http://localhost:8080/";
	private String soapAction = "http://service.obraro/IO";
	private String methodName = "getFormContent";
	private String namespace = "http://service.obraro/";
	private String envelopeEncoding = "http://schemas.xmlsoap.org/soap/encoding/";
	/**
	 * Passed unchanged to the SoapSerializationEnvelope constructor as its SOAP version code.
	 */
	private int envelopeVersion = 110;
	private boolean dotNet = false;
	private boolean debug = false;
	private String path = "obraro_web_service/services/IO";
	/**
	 * The URL is derived only while url is still null, by plain concatenation with no separator
	 * added, which is why the default serviceUrl ends with a slash; once set, later serviceUrl
	 * changes do not reach it.
	 */
	public String getUrl(){
		
		if( this.url == null && this.serviceUrl != null && this.path != null ){
			this.setUrl(this.serviceUrl + this.path);
		}
		return this.url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getServiceUrl() {
		return this.serviceUrl;
	}
	/**
	 * Does not refresh an already derived url; only setPath or setUrl rebuild it.
	 */
	public void setServiceUrl(String serviceUrl) {
		this.serviceUrl = serviceUrl;
	}
	public String getSoapAction() {
		return soapAction;
	}
	public void setSoapAction(String soapAction) {
		this.soapAction = soapAction;
	}
	public String getMethodName() {
		return methodName;
	}
	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}
	public String getNamespace() {
		return namespace;
	}
	public void setNamespace(String namespace) {
		this.namespace = namespace;
	}
	public String getEnvelopeEncoding() {
		return envelopeEncoding;
	}
	public void setEnvelopeEncoding(String envelopeEncoding) {
		this.envelopeEncoding = envelopeEncoding;
	}
	public int getEnvelopeVersion() {
		return envelopeVersion;
	}
	public void setEnvelopeVersion(int envelopeVersion) {
		this.envelopeVersion = envelopeVersion;
	}
	public boolean isDotNet() {
		return dotNet;
	}
	public void setDotNet(boolean dotNet) {
		this.dotNet = dotNet;
	}
	public boolean isDebug() {
		return debug;
	}
	public void setDebug(boolean debug) {
		this.debug = debug;
	}
	public String getPath() {
		return this.path;
	}
	/**
	 * When serviceUrl is null, the new path is stored but the previous url stays in effect.
	 */
	public void setPath(String path) {
		this.path = path;
		if(this.serviceUrl != null){
			this.setUrl(this.serviceUrl + path);				
		}
	}	
	private HttpTransportSE adapter = null;
	private SoapSerializationEnvelope envelope;
	/**
	 * debug is assigned before the transport is configured so the new flag is copied onto it.
	 */
	public void setAdapter(String path,boolean debug){
		this.debug = debug;
		setAdapter(path);
	}
	public void setAdapter(String path){
		setPath(path);
		setAdapter();
	}
	/**
	 * Reuses an existing transport rather than creating one per call, and copies the debug flag
	 * every time.
	 */
	public void setAdapter(){
		// getUrl builds the address from serviceUrl and path when none was set
		if(this.adapter == null){
			this.adapter = new HttpTransportSE(this.getUrl());
		}else{
			this.adapter.setUrl(this.getUrl());
		}
		this.adapter.debug = this.debug;
	}
	public HttpTransportSE getAdapter(){
		return this.adapter;
	}
	/**
	 * Overwrites the stored method name, so later calls without a name invoke this same method.
	 */
	public String callFunction(String methodName,String[] parameter,Object[] value){
		this.methodName = methodName;
		return callFunction(parameter, value);
	}
	/**
	 * parameter and value are read pairwise by index; a null parameter array sends the request
	 * with no properties, and any exception during the call yields null.
	 */
	public String callFunction(String[] parameter,Object[] value){
		try{
            SoapObject request = new SoapObject(this.namespace, this.methodName);
            if(parameter != null){
            	for(int x=0;x<parameter.length;x++){
            		request.addProperty(parameter[x], value[x]);
            	}
            }
            // A new envelope is built per call and kept in the field, so only the most recent one
            // is retained.
            this.envelope = new SoapSerializationEnvelope(this.envelopeVersion);
            this.envelope.setOutputSoapObject(request);
            this.envelope.dotNet = this.dotNet;

            this.envelope.encodingStyle = this.envelopeEncoding; 
            this.setAdapter();
            
            this.adapter.call(this.soapAction, this.envelope);

            // The response is cast to a primitive; a response of another type throws and, through
            // the catch, also returns null.
            SoapPrimitive result = (SoapPrimitive) this.envelope.getResponse();
            return result.toString();
        }catch(Exception e){
        	return null;
        }
	}
}
