/*
 * Shows a single-choice picker: a text field and two buttons in a null layout, plus a grid of rows
 * in a popup that the first button opens. setData loads the grid and, when a value pattern names a
 * column, maps that column's values to row numbers. Picking a grid row stores its model index,
 * writes the show pattern's text into the field, closes the popup and forwards a synthetic click
 * to the selection listener. getValue and getText render the value and show patterns against the
 * selected row, setValue finds a row by its value, and firing the field's action filters the grid
 * by regex.
 */
package obraro.tool.combobox;

import obraro.data.XmlDataTable;
import obraro.tool.Button;
import obraro.tool.Panel;
import obraro.tool.Popup;
import obraro.tool.TextBox;
import obraro.tool.extension.EditableComponent;
import obraro.tool.grid.GridView;
import obraro.tool.grid.Table;

import com.sun.org.apache.xml.internal.security.utils.Base64;

import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Objects;

import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ComboBox extends Panel implements EditableComponent {
	
	private static final long serialVersionUID = 1L;
	
	private TextBox comboText;
	private Button comboButton;
	private Button refreshButton;
	private GridView grid;
	/**
	 * Aliases for this, so the anonymous listeners below can use the combo itself as event source
	 * and as popup anchor.
	 */
	private final ComboBox comboBox = this;
	private Popup comboPopup;
	private String showPattern;
	private String valuePattern;
	/**
	 * Model row index of the current choice; -1 means none, which getText and getValue treat as no
	 * selection.
	 */
	private int selectedIndex = -1;
	private final Panel comboBoxPanel = this;
	
	private MouseListener selectionListener = null;
	
	// maps a value-column value to its row index
    private final HashMap<Object, Integer> valueIndex = new HashMap<Object, Integer>();
	    
    public ComboBox() {
		setBackground(null);
		
		comboText = new TextBox();
		// Initial layout is 320 for the text, then two 25-wide buttons at x 320 and 345, 370 in
		// all, the same width the grid and popup use.
		comboText.setBounds(0, 0, 320, 25);
		add(comboText);
		
		try {
			String buttonImage = "iVBORw0KGgoAAAANSUhEUgAAABQAAAAUCAYAAACNiR0NAAAABmJLR0QA/wD/AP+gvaeTAAAACXBIWXMAAA7EAAAOxAGVKw4bAAABHElEQVQ4jdWSP0rEQBSHBwLCQkAQbBesBMEDCLZWkmLhgWAxB5he5gJbeQCPsUew3SMkBHKDHUgjQv7wWbgrs9lMElct/MGr3sePecOn1F8mSZLZN/mT4FJETpVSKKUQkWisTETut+x1iMEfrfVFH6S1jnrYsz3IGBN3IW987nwKp4C4bdvXEGytnYV2eZ63wMPhvRABz1mWhV5wMGVZboC70B/uihfOubexsqZp1sB8sMwrvayqKu8rKooC4AUIK7OL7yEQA6s0Tf0T34FHjx/3UESWvofAk3Oureu6AK48/ngPgRsgVurTQ631ssNO89AYs+hwv+ehtfY2tB/0cOAF/8TD7YnTPOyUxsCqc+Keh0cl5OFPS788HMsHNLdSSKdkM5wAAAAASUVORK5CYII=";
		    // The icon bytes come from the Base64 text; if decoding or button creation throws, the
		    // exception is printed and construction goes on.
		    comboButton = new Button(Base64.decode(buttonImage));
			comboButton.setBounds(320, 0, 25, 25);
			
			buttonImage = "iVBORw0KGgoAAAANSUhEUgAAABQAAAAUCAYAAACNiR0NAAAAzUlEQVQ4je2Srw7CMBCHvy0LECSCp0DzDAgEPBWCTCPQBDFBSHDIqUkeAYFCT5SwgLkmXSlpm8zBl1ya3p9f79rCz5F44lmAxvNbYAycZdWsgJfH7sDCFhsClSRUstdsA0RvOjmRsQ7A3BA5AUsZJwM2wMQx1RRIgQfQ184cqK0Ta/H7UJKvooOhgmlEcRCdC4b8MxeuRj58MXeYAw3th2ywHlIZwYvD9kDP6KawBAu7yyv+D7wzigZAKf5S9i1mIqo8tjZqRsBR1j8d8Qa4QVcZ9S0iigAAAABJRU5ErkJggg==";
		    refreshButton = new Button(Base64.decode(buttonImage));
			refreshButton.setBounds(345, 0, 25, 25);

			add(comboButton);

			add(refreshButton);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	
		setLayout(null);

		grid = new GridView();
		grid.setBounds(0, 0, 370, 200);

		comboPopup = new Popup();
		comboPopup.add(grid);
		comboPopup.setLayout(null);
		
		comboButton.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {				
				try {
					// Each click initialises the popup again against this panel and then sizes it
					// to the grid's 370 by 200.
					comboPopup.init(comboBoxPanel);
					comboPopup.setSize(370, 200);
				}
				catch (Exception ex) {
					ex.printStackTrace();
				}
				
			}
		});
		
		comboText.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				String text = comboText.getText();
				// An empty field removes the filter; otherwise the old filter is cleared and the
				// text is used as a regular expression on the grid's filter column, so "^A" keeps
				// rows whose value there starts with A.
				if (text.length() == 0) {
					grid.getRowSorter().setRowFilter(null);
				}
				else {
					grid.getRowSorter().setRowFilter(null);
					grid.getRowSorter().setRowFilter(RowFilter.regexFilter(text, grid.getFilterColIx()));
				}
			}

		});
		
		setLayout(null);
		
	}
    
    /**
     * Strips the first and last character of the value pattern, so "{CODE}" gives "CODE"; a null
     * pattern, or one of two characters or fewer, gives null.
     */
    public String getValueColumn() {
    	if (valuePattern != null && valuePattern.length() > 2)
    		return valuePattern.substring(1, valuePattern.length() - 1);
        
    	return null;
    }
    
    /**
     * Sends ancestorAdded to each registered ancestor listener as though the combo had just been
     * added to its current parent, with event id 0.
     */
    public void fireInitialize() {
    	for (AncestorListener listener : getAncestorListeners())
    		listener.ancestorAdded(new AncestorEvent(this, 0, this, getParent()));
    }    

	public MouseListener getSelectionListener() {
		return selectionListener;
	}

	public void setSelectionListener(MouseListener selectionListener) {
		this.selectionListener = selectionListener;
	}
	
	/**
	 * The buttons keep their widths and the text field takes the rest, all at the full height; for
	 * example, width 400 gives text 350, the combo button at 350 and refresh at 375.
	 */
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
		int w = width - getRefreshButton().getWidth() - getComboButton().getWidth();
		getComboText().setBounds(getComboText().getX(), getComboText().getY(), w, height);
		getComboButton().setBounds(w, getComboButton().getY(), getComboButton().getWidth(), height);
		getRefreshButton().setBounds(w + getComboButton().getWidth(), getRefreshButton().getY(), getRefreshButton().getWidth(), height);
	}

    /**
     * Loads rows into the grid, rebuilds the value index and attaches a selection listener to the
     * grid's table.
     */
    public void setData(Object[][] data, Object[] columnNames) {    	
    	grid.setData(data, columnNames);
        // The index is rebuilt only when the value pattern is already set; duplicate values keep
        // the last row, so rows 2 and 5 both holding 7 map 7 to 5.
        String valueColumn = getValueColumn();
        if (valueColumn != null) {
        	int colIx = grid.getColumnIndex(valueColumn);
        	valueIndex.clear();
        	for (int i = 0; i < data.length; i++) {
        		valueIndex.put(data[i][colIx], i);
        	}
        }
    	final Table table = grid.getDataTable();
	
	ListSelectionModel cellSelectionModel = table.getSelectionModel();
	// Single-interval mode still allows a range; only the first selected row is used below.
	cellSelectionModel.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
	cellSelectionModel.addListSelectionListener(new ListSelectionListener() 
	{
	public void valueChanged(ListSelectionEvent e) 
	{
		if(table.getSelectedRows().length > 0) 
		{					
			// The view row is converted to a model row so sorting or filtering does not pick the
			// wrong record.
			int selectedRow = table.convertRowIndexToModel(table.getSelectedRows()[0]);			
			selectItem(selectedRow);
			comboPopup.hidePopup();
			// The synthetic click carries the pointer's screen position as both its local and
			// screen coordinates, a click count of 1 and button 1, with the combo as source.
			Point location = MouseInfo.getPointerInfo().getLocation();
			if(selectionListener != null) {
				MouseEvent mouseEvent = new MouseEvent(comboBox, MouseEvent.MOUSE_CLICKED,
	                    Calendar.getInstance().getTimeInMillis(),
	                    0,
	                    location.x,
	                    location.y,
	                    location.x,
	                    location.y,
	                    1,
	                    false, MouseEvent.BUTTON1);
				selectionListener.mouseClicked(mouseEvent);
			}
		}
	}
	});
	
    }
    
    /**
     * Stores the model row and writes the show pattern's text for it into the field, so a show
     * pattern must be set before any selection.
     */
    public void selectItem(int index) {
    	setSelectedIndex(index);
    	setText(showData(getShowPattern(), index));		
		repaint();
    }
    
    public void setData(XmlDataTable table) throws Exception {
    	setData(table.getData(), table.getColumns());
    }
    
    /**
     * Each "{ColumnName}" in the pattern is replaced by that cell's string form. For example,
     * "{CODE} - {NAME}" with CODE 7 and NAME "Red" gives "7 - Red". Placeholders that match no
     * column stay as written. rowIndex is a model row, so a filter in the grid does not move it.
     * An empty (null) cell gives an empty string.
     */
    public String showData(String pattern, int rowIndex) {
    	for (int i = 0; i < grid.getTableModel().getColumnCount(); i++) {
    		pattern = pattern.replace("{" + grid.getTableModel().getColumnName(i) + "}", Objects.toString(grid.getTableModel().getValueAt(rowIndex, i), ""));
    	}
    	return pattern;
    }
    
    public void clear() {
    	setSelectedIndex(-1);
    	setText("");
    	repaint();
    }
    
    /**
     * With no selected row, typed text is returned as it is (null if the field is empty);
     * otherwise the value pattern is rendered for the selected row, so "{CODE}" gives "7".
     */
    public String getValue() {
    	if (selectedIndex == -1) {
    		if (!comboText.getText().equals(""))
    			return comboText.getText();
    		else
    			return null;
    	}
    	
    	return showData(getValuePattern(), selectedIndex);
    }
    
	public void setValue(String value) {    	
    	selectValue(value);
    }
    
    public void selectValue(Object value) {
    	String field = getValueColumn();
    	if (field != null)
    		selectData(field, value);
    }
    
    /**
     * Finds the model row whose cell equals data and selects it, or clears the combo when no row
     * matches.
     */
    public void selectData(String columnName, Object data) {
    	
    	if (grid.getDataTable() != null) {
    		
    		int colIx = grid.getColumnIndex(columnName);
    		int inx = -1;
    		
    		int rowCount = grid.getDataTable().getRowCount();

    		// With no index built, scans view rows in order and takes the first match as its model
    		// row; otherwise the index gives the model row directly, whatever columnName is.
    		if (valueIndex.size() == 0) {
        		for (int i = 0; inx == -1 && i < rowCount; i++) {
        			if (Objects.equals(grid.getDataTable().getValueAt(i, colIx), data))
        				inx = grid.getDataTable().convertRowIndexToModel(i);
        		}
    		}
    		else {
    			Integer ix = valueIndex.get(data);
    			if (ix != null)
    				inx = ix;
    		}
    		
    		if (inx == -1)
    			clear();
			else
				selectItem(inx);
    	 		
    	}
    }

	public String getShowPattern() {
		return showPattern;
	}

	public void setShowPattern(String showPattern) {
		this.showPattern = showPattern;
	}

	public String getValuePattern() {
		return valuePattern;
	}

	public void setValuePattern(String valuePattern) {
		this.valuePattern = valuePattern;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	public Popup getComboPopup() {
		return comboPopup;
	}

	public Panel getPanel() {
		return comboBoxPanel;
	}

	public Button getComboButton() {
		return comboButton;
	}

	public GridView getGrid() {
		return grid;
	}

	public TextBox getComboText() {
		return comboText;
	}

	public Button getRefreshButton() {
		return refreshButton;
	}

	public void setRefreshButton(Button refreshButton) {
		this.refreshButton = refreshButton;
	}

	/**
	 * Unlike getComboText().getText(), returns the show pattern rendered for the selected row, or
	 * null when none is selected, so typed text that matched no row is not returned.
	 */
	public String getText() {
		if (selectedIndex == -1) {
			return null;
		}
		
		return showData(getShowPattern(), selectedIndex);
	}

	public void setText(String text) {
		comboText.setText(text);
	}
	
}
