package obraro.io.web.service;

/**
 * One operation of a web service, as listed in WsdlInfo's methods.
 */
public class ServiceMethod {

}
