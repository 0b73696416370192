package obraro.tool;

import obraro.tool.extension.EditableComponent;
import obraro.tool.utility.AttributeList;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JTextField;

/**
 * JTextField carrying the EditableComponent fields, with a light gray border and an optional
 * placeholder hint.
 */
public class TextBox extends JTextField implements EditableComponent {

	private static final long serialVersionUID = 1L;

	// ---- EditableObject Fields ----
	private Object data;
	private AttributeList attributeList = new AttributeList();
	private HashMap<String, Integer> specificationIndex = new HashMap<>();
	private int componentOrder;
	// ---- EditableObject Fields ----

	public TextBox() {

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
	
	/**
	 * Hint kısmını gösterecek metot
	 */
	@Override
	protected void paintComponent(Graphics g) {
		// The hint is drawn after the normal paint so that it sits on top of the background.
		super.paintComponent(g);
		
		// The hint shows only when a hint is set and the field is empty. placeholder must not be
		// null, or this check throws.
		if (placeholder.length() == 0 || getText().length() > 0) {
			return;
		}

		Graphics2D g2d = (Graphics2D)g;  
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setColor(this.getDisabledTextColor());
        // The baseline is the top inset plus the font's max ascent, so the hint's top lines up
        // with the inset. The disabled text color gives it a muted look.
        g2d.drawString(placeholder, getInsets().left, g.
            getFontMetrics().getMaxAscent() + getInsets().top);
	}

	/**
	 * Hint kısmını yazdıran değişken
	 */
	String placeholder = "";

	/**
	 * Hint kısmını ayarlayacak metot
	 */
	public void setPlaceholder(String s) {
		// The new hint appears on the field's next repaint.
		placeholder = s;
	}

}
