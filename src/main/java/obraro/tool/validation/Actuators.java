/*
 * A Swing component with a red line border that holds the data an editor attaches to a component:
 * an attribute list, a tag object, a name-to-integer specification index, an order number and a
 * name. It draws nothing of its own, and each accessor only stores or returns a field. Each
 * instance starts with an empty attribute list and an empty index.
 */
package obraro.tool.validation;

import obraro.tool.extension.EditableComponent;
import obraro.tool.utility.AttributeList;

import java.awt.Color;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

public class Actuators extends JComponent implements EditableComponent {
	private static final long serialVersionUID = 1L;
	private Object data;
	private AttributeList attributeList = new AttributeList();
	/**
	 * getSpecificationIndex returns this map itself, so callers fill and change it directly; there
	 * is no setter to replace it.
	 */
	private HashMap<String, Integer> specificationIndex = new HashMap<String, Integer>();
	private int componentOrder;
	
	private String componentName;

	public Actuators() {
		setBorder(BorderFactory.createLineBorder(Color.red));
	}

	@Override
	public AttributeList getAttributeList() {
		return attributeList;
	}

	@Override
	public void setAttributeList(AttributeList attributeList) {
		this.attributeList=attributeList;
	}

	@Override
	public Object getTag() {
		return data;
	}

	@Override
	public void setTag(Object data) {
		this.data = data;
	}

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
		this.componentOrder=componentOrder;
	}
	
	public String getComponentName() {
		return componentName;
	}

	public void setComponentName(String componentName) {
		this.componentName=componentName;
	}
}
