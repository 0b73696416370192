/*
 * Date and time spinner that also carries the EditableComponent state (tag, specification index,
 * order, attribute list). Both constructors build a SpinnerDateModel, install it, store the
 * display pattern and then build the editor from that pattern. The optional Calendar sets the
 * starting value; without it the model starts at the current time.
 */
package obraro.tool;

import obraro.tool.extension.EditableComponent;
import obraro.tool.utility.AttributeList;

import java.awt.event.MouseListener;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

public class DatePicker extends JSpinner implements EditableComponent {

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

	private String dateFormat;

	public String getDateFormat() {
		return dateFormat;
	}

	public void setDateFormat(String dateFormat) {
		this.dateFormat = dateFormat;
	}

	public DatePicker() {
		super();
		SpinnerDateModel model = new SpinnerDateModel();
		// The model steps by its calendar field, so this replaces the default DAY_OF_MONTH with
		// ERA.
		model.setCalendarField(Calendar.ERA);
		setModel(model);
		setDateFormat("dd/MM/yyyy HH:mm");
		// The editor is built from the stored pattern here; calling setDateFormat later changes
		// only the string returned by getDateFormat, not the editor.
		setEditor(new JSpinner.DateEditor(this, getDateFormat()));
	}

	public DatePicker(Calendar calendar) {
		super();
		Date date = calendar.getTime();
		SpinnerDateModel model = new SpinnerDateModel();
		model.setCalendarField(Calendar.ERA);
		// Set before setModel so the spinner shows the given date from the start.
		model.setValue(date);
		setModel(model);
		setDateFormat("dd/MM/yyyy HH:mm");
		setEditor(new JSpinner.DateEditor(this, getDateFormat()));
	}
	
	// Also register the listener on the spinner's child components (editor, buttons)
	@Override
	public void addMouseListener(MouseListener l) {
		super.addMouseListener(l); 
		// Reaches only the children present at call time, so a listener added after a later
		// setEditor call would miss the new editor.
		int n = getComponentCount(); 
		for (int i = 0; i < n; i++)
		{
			getComponent(i).addMouseListener(l);
		}
	}
}
