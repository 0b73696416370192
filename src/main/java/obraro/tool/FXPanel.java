/*
 * Swing panel that hosts JavaFX content and also carries the EditableComponent state: a tag
 * object, a replaceable attribute list, a name-to-integer specification index and an ordering
 * number. The getters return the stored objects themselves, so callers share and change them in
 * place rather than working on copies.
 */
package obraro.tool;

import obraro.tool.extension.EditableComponent;
import obraro.tool.utility.AttributeList;

import java.util.HashMap;

import javafx.embed.swing.JFXPanel;

public class FXPanel extends JFXPanel implements EditableComponent {

    private static final long serialVersionUID = 1L;

    private Object data;

    private AttributeList attributeList = new AttributeList();

    @Override
    public AttributeList getAttributeList() {
        return attributeList;
    }

    @Override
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

    private HashMap<String, Integer> specificationIndex = new HashMap<String, Integer>();

    public HashMap<String, Integer> getSpecificationIndex() {
        return specificationIndex;
    }

    /**
     * Defaults to 0 until setComponentOrder is called.
     */
    private int componentOrder;

    public int getComponentOrder() {

        return componentOrder;
    }

    public void setComponentOrder(int componentOrder) {

        this.componentOrder = componentOrder;
    }
}
