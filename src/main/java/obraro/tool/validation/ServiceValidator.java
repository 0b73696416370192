/*
 * A label that implements EditableComponent and holds the settings for a service-function check:
 * the function's name, the names of the components it covers, and an attribute list. validate
 * returns an empty string whatever component it is given, and it reads none of these fields.
 */
package obraro.tool.validation;

import obraro.tool.Label;
import obraro.tool.extension.EditableComponent;
import obraro.tool.utility.AttributeList;

import java.util.Vector;

public class ServiceValidator extends Label implements EditableComponent {

	private static final long serialVersionUID = 1L;
	private String serviceFunctionName;
	private Vector<String> componentNames;
	private AttributeList attributeList = new AttributeList();
	
	String name;
	String value;
	
	public ServiceValidator() {
		componentNames = new Vector<String>();
	}
	
	@Override
	public AttributeList getAttributeList() {
		return attributeList;
	}

	@Override
	public void setAttributeList(AttributeList attributeList) {
		this.attributeList = attributeList;
	}

	public String validate(EditableComponent e) {
		String res = "";
		
		
		return res;
		
	}

	public String getServiceFunctionName() {
		return serviceFunctionName;
	}

	public void setServiceFunctionName(String serviceFunctionName) {
		this.serviceFunctionName = serviceFunctionName;
	}

	/**
	 * The vector itself is returned, so names added through it are the ones this validator holds;
	 * setComponentNames swaps in the caller's vector instead.
	 */
	public Vector<String> getComponentNames() {
		return componentNames;
	}

	public void setComponentNames(Vector<String> componentNames) {
		this.componentNames = componentNames;
	}
}
