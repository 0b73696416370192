/*
 * Extends a plain Swing check box with the EditableComponent state: a tag object, a
 * name-to-integer specification index, an ordering number and a replaceable attribute list. The
 * getters hand out the live map and list, so changes made through them are kept.
 */
package obraro.tool;

import obraro.tool.extension.EditableComponent;
import obraro.tool.utility.AttributeList;

import java.util.HashMap;

import javax.swing.JCheckBox;

public class CheckBox extends JCheckBox implements EditableComponent {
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

    private int componentOrder;

    public int getComponentOrder() {
        return componentOrder;
    }

    public void setComponentOrder(int componentOrder) {
        this.componentOrder = componentOrder;
    }

    private AttributeList attributeList = new AttributeList();

    public AttributeList getAttributeList() {
        return attributeList;
    }

    public void setAttributeList(AttributeList attributeList) {
        this.attributeList = attributeList;
    }

    /**
     * Turning opacity off lets the parent's background show behind the box and its label instead
     * of a painted rectangle.
     */
    public CheckBox() {
        setOpaque(false);
    }
}
