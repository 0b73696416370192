package obraro.tool;

import obraro.tool.extension.EditableComponent;
import obraro.tool.utility.AttributeList;

import java.util.HashMap;

import javax.swing.JPopupMenu;

/**
 * JPopupMenu carrying the EditableComponent fields. The tag holds any object, and componentOrder
 * starts at 0 though it is declared below the other fields.
 */
public class PopupMenu extends JPopupMenu implements EditableComponent{
	
	private static final long serialVersionUID = 1L;

	// ---- EditableObject Fields ----

	private Object data;

	private AttributeList attributeList = new AttributeList();

	private HashMap<String, Integer> specificationIndex = new HashMap<>();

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
	 * Returns the live map, with no setter. Callers change it in place.
	 */
	@Override
	public HashMap<String, Integer> getSpecificationIndex() {
		return specificationIndex;
	}

	// ---- EditableObject Fields ----

	private int componentOrder;

	public int getComponentOrder() {
		return componentOrder;
	}

	public void setComponentOrder(int componentOrder) {
		this.componentOrder = componentOrder;
	}

}
