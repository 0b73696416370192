/*
 * JTable that keeps its own DefaultTableModel in innerData and returns it from getModel; row add,
 * insert and remove calls act on it in model indices. setData builds that model from arrays and
 * adds a row sorter, drag-and-drop and multi-cell selection. Ctrl+C and Ctrl+V are routed to
 * actionPerformed, where pasted tab- and newline-separated text is written from the selection's
 * top-left cell, appending rows and columns as needed.
 */
package obraro.tool.grid;

import java.awt.Cursor;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.DropMode;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;

public class Table extends JTable implements ActionListener {
	private static final long serialVersionUID = 1L;
	/**
	 * Created only in setData, so setFilter needs setData to have run first.
	 */
	private TableRowSorter<DefaultTableModel> tableRowSorter;
	private RowFilter<DefaultTableModel, Object> tableRowFilter;
	private DefaultTableModel innerData;
	private DefaultTableColumnModel columns;

	/**
	 * Hold the current line and cell while a paste is processed.
	 */
	private String rowstring;

	private String value;

	private Clipboard system;

	// Constructor
	/*******************************************************************************************************************************/
	public Table(DefaultTableModel defaultTableModel) {
		// Assigned before setModel because the overridden getModel returns innerData and JTable
		// reads it while installing the model.
		this.innerData = defaultTableModel;
		this.setModel(defaultTableModel);
		setClipBoardSettings();

	}

	public Table() {
		setClipBoardSettings();
	}
	/**
	 * Values are read in model order. innerData is assigned by setData or the model constructor,
	 * so this needs one of them to have run first.
	 */
	public Object[][] getData(){
		int rowCount = this.innerData.getRowCount();
		int columnCount = this.innerData.getColumnCount();
		Object result [][] = new Object[rowCount][columnCount];
		for (int i =0;i<rowCount; i++) {
			for (int j = 0; j<columnCount;j ++) {
				result[i][j] = this.innerData.getValueAt(i, j);
			}
		}
		return result;
	}

	public Table(Object[][] data, Object[] columnNames) {
		this.setData(data, columnNames);

	}

	public void setData(Object[][] data, Object[] columnNames) {
		setClipBoardSettings();
		innerData = new DefaultTableModel(data, columnNames);
		tableRowSorter = new TableRowSorter<DefaultTableModel>(innerData);
		columns = (DefaultTableColumnModel) this.getColumnModel();
		this.setModel(innerData);
		this.setColumnModel(columns);
		this.setRowSelectionAllowed(true);
		this.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		this.getTableHeader().setReorderingAllowed(true);
		this.getTableHeader().setResizingAllowed(true);
		this.setDragEnabled(true);
		this.setTransferHandler(new TableTransferHandler());
		this.setDropMode(DropMode.INSERT_ROWS);
		this.setColumnSelectionAllowed(true);
		this.setRowSelectionAllowed(true);
		// Once sorted or filtered, view row numbers can differ from model row numbers, which is
		// why removeSelectedRow converts the selection.
		this.setRowSorter(tableRowSorter);
		this.getTableHeader().repaint();
	}

	public void setClipBoardSettings() {
		KeyStroke copy = KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK, false);
		KeyStroke paste = KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK, false);
		this.registerKeyboardAction(this, "Copy", copy, JComponent.WHEN_FOCUSED);
		this.registerKeyboardAction(this, "Paste", paste, JComponent.WHEN_FOCUSED);
		system = Toolkit.getDefaultToolkit().getSystemClipboard();
	}

	public void setFilter(String filterString, int columnIndex) {
		// Example: setFilter("ab", 2) keeps rows whose column 2 text contains ab; each call
		// replaces the previous filter.
		this.tableRowFilter = RowFilter.regexFilter(filterString, columnIndex);
		this.tableRowSorter.setRowFilter(this.tableRowFilter);
	}

	public void addNewRow() {
		this.addRow(new Object[this.innerData.getColumnCount()]);
	}

	public void addRow(Object[] rowData) {
		this.innerData.addRow(rowData);
	}

	public void insertRow(int index, Object[] rowData) {
		this.innerData.insertRow(index, rowData);
	}

	public void removeRow(int index) {
		this.innerData.removeRow(index);
	}

	public void insertEmptyRow(int index) {
		this.insertRow(index, new Object[this.innerData.getColumnCount()]);
	}

	public void removeSelectedRow() {
		// -1 means no selection; the view index is converted to a model index before removal.
		if(this.getSelectedRow() > -1) {
		this.innerData.removeRow(this.convertRowIndexToModel(this.getSelectedRow()));
		}

	}
	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().compareTo("Paste") == 0) {
			// The table must have at least three ancestors here.
			this.getParent().getParent().getParent().setCursor(new Cursor(Cursor.WAIT_CURSOR));
			int startRow = 0, startCol = 0;
			// With no selection the paste starts at cell 0,0, otherwise at the first selected row
			// and column.
			if (this.getSelectedRows().length == 0) {
				startRow = 0;
			} else {
				startRow = this.getSelectedRows()[0];
				startCol = this.getSelectedColumns()[0];
			}
			try {
				// Non-text clipboard content throws here; the catch below logs it and the cursor
				// is still reset afterwards.
				String trstring = (String) (system.getContents(this).getTransferData(DataFlavor.stringFlavor));
				String[] row = trstring.split("\n");
				for (int i = 0; i < row.length; i++) {
					rowstring = row[i];
					String[] rowToken = rowstring.split("\t");
					for (int j = 0; j < rowToken.length; j++) {
						value = rowToken[j];
						// Example: top-left at row 2, column 1, and two lines of three cells fill
						// rows 2 to 3, columns 1 to 3 when they exist.
						if ((startCol + j < getColumnCount()) && (startRow + i < getRowCount())) {
							setValueAt(this.value, startRow + i, startCol + j);
						}
						// A cell right of the last column first appends a model column, headed
						// Column plus startCol + 1, then is written.
						if (startCol + j > getColumnCount() - 1) {
							this.getModel().addColumn("Column" + (startCol + 1));
							setValueAt(this.value, startRow + i, startCol + j);

						}
						// Only the first cell of a line past the last row appends an empty row;
						// the line's later cells then pass the first check.
						if (startRow + i > getRowCount() - 1) {
							this.addNewRow();
							setValueAt(this.value, startRow + i, startCol + j);
						}
					}
				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}
			this.getParent().getParent().getParent().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
	}
	/**
	 * Declared to return DefaultTableModel, which lets actionPerformed call addColumn on it.
	 */
	public DefaultTableModel getModel() {
		return this.innerData;
	}

}
