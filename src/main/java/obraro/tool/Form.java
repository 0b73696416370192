/*
 * Panel subclass that adds the EditableComponent state (a tag object, a name-to-integer
 * specification index, a replaceable attribute list) and a form name. The getters return the
 * stored objects themselves, so changes made through them are shared.
 */
package obraro.tool;

import obraro.tool.extension.EditableComponent;
import obraro.tool.utility.AttributeList;

import java.util.HashMap;

public class Form extends Panel implements EditableComponent {
	private static final long serialVersionUID = 1L;

	private Object data;

	@Override
	public Object getTag() {
		return data;
	}

	@Override
	public void setTag(Object data) {
		this.data = data;
	}

	private HashMap<String, Integer> specificationIndex = new HashMap<String, Integer>();

	public HashMap<String, Integer> getSpecificationIndex() {
		return specificationIndex;
	}

	private AttributeList attributeList = new AttributeList();

	public AttributeList getAttributeList() {
		return attributeList;
	}

	public void setAttributeList(AttributeList attributeList) {
		this.attributeList = attributeList;
	}

	/**
	 * Null until setFormName is called.
	 */
	private String formName;

	public String getFormName() {
		return formName;
	}

	public void setFormName(String formName) {
		this.formName = formName;
	}
}
