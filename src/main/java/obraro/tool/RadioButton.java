package obraro.tool;

import obraro.tool.extension.EditableComponent;
import obraro.tool.utility.AttributeList;

import java.util.HashMap;

import javax.swing.JRadioButton;

/**
 * JRadioButton carrying the EditableComponent fields. attributeList starts non-null, but its
 * setter accepts any value, and componentOrder defaults to 0.
 */
public class RadioButton extends JRadioButton implements EditableComponent {

	private static final long serialVersionUID = 1L;

	// ---- EditableObject Fields ----
	private Object data;
	private AttributeList attributeList = new AttributeList();
	private HashMap<String, Integer> specificationIndex = new HashMap<>();
	private int componentOrder;
	// ---- EditableObject Fields ----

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

	@Override
	public Object getTag() {

		return data;

	}

	@Override
	public void setTag(Object data) {

		this.data = data;

	}

	/**
	 * Returns the live map, so callers' changes stay on this button.
	 */
	@Override
	public HashMap<String, Integer> getSpecificationIndex() {

		return specificationIndex;

	}

	@Override
	public int getComponentOrder() {
		return componentOrder;
	}

	@Override
	public void setComponentOrder(int componentOrder) {
		this.componentOrder = componentOrder;

	}
	
}
