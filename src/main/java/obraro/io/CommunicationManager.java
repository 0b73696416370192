/*
 * Keeps one shared WebServiceAdapter in a static field and routes web service calls through it.
 * Each initWebService call replaces that adapter with a new one configured from its arguments. The
 * call methods pass parameter names and values to its callFunction. The overloads that take only a
 * method name, or only the arrays, reuse the adapter configured last, so initWebService must run
 * before them.
 */
package obraro.io;

public class CommunicationManager {
    public static WebServiceAdapter serviceAdapter;

    public static void initWebService(String serviceUrl, String path, String methodName, String namespace, boolean debug, boolean isDotNet, String envelopeEncoding, int envelopeVersion) {
        serviceAdapter = new WebServiceAdapter();
        serviceAdapter.setServiceUrl(serviceUrl);
        serviceAdapter.setAdapter(path, debug);
        serviceAdapter.setDotNet(isDotNet);
        serviceAdapter.setEnvelopeEncoding(envelopeEncoding);
        serviceAdapter.setEnvelopeVersion(envelopeVersion);
        serviceAdapter.setMethodName(methodName);
        serviceAdapter.setNamespace(namespace);
    }

    public static void initWebService(String serviceUrl, String path, String methodName, String namespace, boolean isDotNet) {
        // The short form sets debug to false and uses the same fixed envelope encoding and version
        // as the full-setup call overload below.
        initWebService(serviceUrl, path, methodName, namespace, false, isDotNet, "http://schemas.xmlsoap.org/soap/encoding/", 110);
    }

    public static String asyncCallbackWebService(String serviceUrl, String path, String methodName, String namespace, boolean isDotNet, String[] param, String[] data) {
        initWebService(serviceUrl, path, methodName, namespace, false, isDotNet, "http://schemas.xmlsoap.org/soap/encoding/", 110);
        return asyncCallbackWebService(param, data);
    }

    /**
     * Changes the method name on the shared adapter in place, so later calls that take no name
     * keep using it.
     */
    public static String asyncCallbackWebService(String methodName, String[] param, String[] data) {
        serviceAdapter.setMethodName(methodName);
        return asyncCallbackWebService(param, data);
    }

    public static String asyncCallbackWebService(String[] param, String[] data) {
        return serviceAdapter.callFunction(param, data);
    }
}
