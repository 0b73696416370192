package obraro.tool;

import obraro.tool.extension.EditableComponent;
import obraro.tool.utility.AttributeList;

import java.util.HashMap;

import javax.swing.JLabel;

/**
 * JLabel carrying the EditableComponent fields.
 */
public class Label extends JLabel implements EditableComponent {

	private static final long serialVersionUID = 1L;

	// ---- EditableObject Fields ----
	private Object data;
	private AttributeList attributeList = new AttributeList();
	private HashMap<String, Integer> specificationIndex = new HashMap<>();
	private int componentOrder;
	// ---- EditableObject Fields ----

	public Label() {
	}

	public Label(String text) {
		super(text);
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
