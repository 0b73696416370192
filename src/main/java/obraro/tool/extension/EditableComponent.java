/*
 * Declares what an editable component exposes: an attribute list, an untyped tag, a
 * string-to-integer specification index map and a settable integer component order.
 */
package obraro.tool.extension;

import obraro.tool.utility.AttributeList;

import java.util.HashMap;

//todo: TAG is ambigious, change this
public interface EditableComponent {
	public AttributeList getAttributeList();
	public void setAttributeList(AttributeList attributeList);
	public Object getTag();
	public void setTag(Object tag);
	public HashMap<String, Integer> getSpecificationIndex();
	public int getComponentOrder();
	public void setComponentOrder(int componentOrder);
}
