/*
 * Wraps a ComboBox with a "..." button beside it that opens a larger popup anchored at this panel.
 * setBounds splits the width between the two, and setData loads the inner combo's grid directly
 * and listens for clicks on its rows, copying the clicked row into the combo's selection and text.
 * The selection listener must be set before setData, since it is handed to the combo only there.
 */
package obraro.tool.combobox;

import obraro.data.XmlDataTable;
import obraro.tool.Button;
import obraro.tool.Panel;
import obraro.tool.Popup;
import obraro.tool.extension.EditableComponent;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

public class MultiComboBox extends Panel implements EditableComponent {

	private static final long serialVersionUID = 1L;
	private MultiComboBox multiComboBox;
	
	ComboBox combo = null;	
	private Button formButton;
	
	private Popup formPopup;
	
	private MouseListener selectionListener = null;
    			
	public MultiComboBox() {
		
		setLayout(null);
		
    	multiComboBox = this;    	
    	
    	formButton = new Button();
    	formButton.setText("...");
    	    	    	
    	add(formButton); 	
    	
    	combo = new ComboBox();
    	
    	add(combo);
    	// Called after the combo exists, because this class's setBounds positions the combo and
    	// the button.
    	setBounds(0, 0, 375, 25 );
    	
    	formPopup = new Popup();
    	formPopup.setBorder(BorderFactory.createLineBorder(Color.black));
    	formPopup.setLayout(null);
    	
		formButton.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {				
				try {
					formPopup.init(multiComboBox);
					// The form popup is initialised again on each click and sized to 750 by 400.
					formPopup.setSize(750, 400);
				}
				catch (Exception ex) {
					ex.printStackTrace();
				}
				
			}
		});    	        
    }   

    public void fireInitialize() {
    	for (AncestorListener listener : getAncestorListeners())
    		listener.ancestorAdded(new AncestorEvent(this, 0, this, getParent()));
    	// Then lets the inner combo notify its own listeners.
    	combo.fireInitialize();
    }

	public void setBounds(int x, int y, int width, int height) {
		// Reserves 30 pixels: the button is 25 wide at x = w, leaving 5 spare, so width 375 gives
		// combo 345 and button 345 to 370; widths under 30 clamp the combo to 0.
		int w = width - 30;
		if (w < 0)
			w = 0;
		combo.setBounds(0, 0, w, height);
		getFormButton().setBounds(w, 0, 25, height);
		super.setBounds(x, y, width, height);
	}
	
	public void setData(XmlDataTable table) {
		setData(table.getData(), table.getColumns());		
	}

	public void setData(Object[][] data, Object[] columnNames) {		
		combo.setSelectionListener(selectionListener);
		// Goes to the grid directly rather than through ComboBox.setData, so on this path the
		// combo's value index is not rebuilt and its table selection listener is not added.
		combo.getGrid().setData(data, columnNames);
		combo.getGrid().getDataTable().addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// The selected view row is converted to a model row before it is stored, then the
				// show pattern's text for it is written into the field.
				int i = combo.getGrid().getDataTable().convertRowIndexToModel(combo.getGrid().getDataTable().getSelectedRow());
				combo.getComboPopup().hidePopup();
				combo.setSelectedIndex(i);
				combo.setText(combo.showData(combo.getShowPattern(), i));
			}
		});		
	}		

	public Button getFormButton() {
		return formButton;
	}

	public Popup getFormPopup() {
		return formPopup;
	}
	
	public ComboBox getCombo() {
		return combo;
	}

	public MouseListener getSelectionListener() {
		return selectionListener;
	}

	public void setSelectionListener(MouseListener selectionListener) {
		this.selectionListener = selectionListener;
	}
	
	
}
