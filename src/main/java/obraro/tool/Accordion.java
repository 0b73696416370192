/*
 * Wraps the JSCAccordion widget so it carries the state the EditableComponent interface asks for:
 * a tag object of any type, a name-to-integer specification index, an ordering number and an
 * attribute list. Each getter returns the stored field itself, so callers change the shared map
 * and list in place.
 */
package obraro.tool;

import obraro.tool.extension.EditableComponent;
import obraro.tool.utility.AttributeList;

import com.javaswingcomponents.accordion.JSCAccordion;

import java.util.HashMap;

public class Accordion extends JSCAccordion implements EditableComponent {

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

    /**
     * Created with the object and has no setter, so it is never null and persists for the
     * component's lifetime.
     */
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

}
