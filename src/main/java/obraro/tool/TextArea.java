package obraro.tool;

import obraro.tool.extension.EditableComponent;
import obraro.tool.utility.AttributeList;

import java.awt.Color;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JTextArea;

/**
 * JTextArea carrying the EditableComponent fields, with a light gray line border set in the
 * constructor.
 */
public class TextArea extends JTextArea implements EditableComponent {

	private static final long serialVersionUID = 1L;

	// ---- EditableObject Fields ----
	private Object data;
	private AttributeList attributeList = new AttributeList();
	private HashMap<String, Integer> specificationIndex = new HashMap<>();
	// ---- EditableObject Fields ----

	public TextArea() {

		this.setBorder(BorderFactory.createLineBorder(new Color(230, 230, 230)));

	}

	/**
	 * An Object contains additional properties of this component such as
	 * dataTable, dataField, mappingValue etc.
	 */
	public AttributeList getAttributeList() {
		return attributeList;
	}

	/**
	 * An Object contains additional properties of this component such as
	 * dataTable, dataField, mappingValue etc.
	 */
	public void setAttributeList(AttributeList attributeList) {

		this.attributeList = attributeList;

	}

	public Object getTag() {

		return data;

	}

	public void setTag(Object data) {

		this.data = data;

	}

	/**
	 * Returns the live map, with no setter. Callers change it in place.
	 */
	public HashMap<String, Integer> getSpecificationIndex() {

		return specificationIndex;

	}

	// ---- EditableObject Fields ----
	private int componentOrder;

	/**
	 * componentOrder is declared below the other fields but still starts at 0.
	 */
	public int getComponentOrder() {
		return componentOrder;
	}

	public void setComponentOrder(int componentOrder) {
		this.componentOrder = componentOrder;
	}

}
