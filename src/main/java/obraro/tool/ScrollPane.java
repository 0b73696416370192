package obraro.tool;

import obraro.tool.extension.EditableComponent;
import obraro.tool.utility.AttributeList;

import java.awt.Component;
import java.util.HashMap;

import javax.swing.JScrollPane;

/**
 * JScrollPane carrying the EditableComponent fields. Each constructor only delegates to
 * JScrollPane, so the view and scrollbar policies follow its rules.
 */
public class ScrollPane extends JScrollPane implements EditableComponent {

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

	/**
	 * Same as JScrollPane(): no view, and both scrollbars shown as needed.
	 */
	public ScrollPane() {

	}
	
	public ScrollPane(Component view, int vsbPolicy, int hsbPolicy) {

		super(view, vsbPolicy, hsbPolicy);
	}

	public ScrollPane(Component view) {		
		super(view);
	}

	public ScrollPane(int vsbPolicy, int hsbPolicy) {
		super(vsbPolicy, hsbPolicy);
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

	@Override
	public int getComponentOrder() {
		return componentOrder;
	}

	@Override
	public void setComponentOrder(int componentOrder) {

		this.componentOrder = componentOrder;

	}

}
