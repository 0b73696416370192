/*
 * Wraps a Table in a Swing panel with a scroll pane, an optional row-number header, a one-row
 * footer that shows the row count, and editable search headers on each column. setData builds
 * everything at once: the table, a right-click row menu, a model listener that rebuilds the row
 * header and footer when the row count changes and starts scripts on every change, the column
 * bookkeeping in filterColumn, columnMap and filterColIx, and a TableRowSorter. Search and filter
 * calls act on whatever row sorter the table holds at the time. Hiding and showing columns move
 * ColumnIdentifier entries between filterColumn and the ColumnList. Many methods dereference
 * dataTable, footer or footerPanel, so they need setData to have run first.
 */
package obraro.tool.grid;

import obraro.data.XmlDataTable;
import obraro.tool.FileChooser;
import obraro.tool.Frame;
import obraro.tool.Label;
import obraro.tool.Panel;
import obraro.tool.PopupMenu;
import obraro.tool.TextBox;
import obraro.tool.grid.cellmodifiers.SelectionCell;
import obraro.tool.grid.header.SearchHeader;
import obraro.tool.grid.header.SearchHeaderCellRenderer;
import obraro.tool.grid.header.SearchHeaderTableColumn;

import com.lowagie.text.Document;
import com.lowagie.text.PageSize;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

public class GridView extends Panel {

	private static final long serialVersionUID = 1L;
	/**
	 * Built by setData and null until then; the methods that guard on null rely on that.
	 */
	private Table dataTable;
	/**
	 * The sorter that setData installs. The header text box replaces the table's sorter with a new
	 * one, so after a header search this field may no longer be the sorter the table uses.
	 */
	private TableRowSorter<TableModel> rowSorter;
	/**
	 * One ColumnIdentifier per shown column, kept in view order. hide removes an entry by view
	 * index and showColumn re-inserts it, so this list must stay in step with the column model.
	 */
	private ArrayList<ColumnIdentifier> filterColumn = new ArrayList<ColumnIdentifier>();
	/**
	 * Column names in their original order, with the selectable column put first and the summary
	 * column added last. showColumn walks this list to work out where a hidden column goes back.
	 */
	private ArrayList<String> columnMap = new ArrayList<String>();
	/**
	 * Filled with 0..n-1 by setData and rebuilt from filterColumn by setFilterColumns after each
	 * hide or show.
	 */
	private int[] filterColIx;//ordinal numbers of columns index to be searched
	private PopupMenu popupMenu;
	/**
	 * The identifier last hidden or brought back; hide and the click listener it adds both write
	 * it.
	 */
	private ColumnIdentifier ci;
	private ColumnList columnList;
	private Dimension preferredScrollableViewportSize;
	private String viewName;
	private JScrollPane scrollPane = null;
	/**
	 * True by default, so setData adds a RowNumberTable header unless setHasRowNumber(false) is
	 * called first.
	 */
	private boolean rowNumber = true;
	private String summaryColumn;//single column
	private String isSummaryCol;//multiple column columnName,columnName
	private String summaryColName;//column name of generated summary column 
	private String operationType;//operation type
	private String selectableColumn;
	/**
	 * View index of the header column last clicked; the header mouse listener writes it before it
	 * hides a column or sets an editor.
	 */
	private int columnIndex;
	/**
	 * One-row table shown below the grid. setData resets it to null so that initFooter builds a
	 * new one for the new columns.
	 */
	private Table footer;
	private FilterScreen filterScreen;
	/**
	 * Header editor shared by every search-header column. setSearchHeader builds it, and
	 * showColumn also gives it to a column that comes back.
	 */
	private TableCellEditor tce;
	private Panel footerPanel;
	private Table rowTable;
	/**
	 * A single agent, final for the life of the view; runScripts runs it on its own thread.
	 */
	private final GridScriptAgent scriptAgent = new GridScriptAgent(this);
	
	public GridView(){
		setBackground(Color.white);
		setBorder(BorderFactory.createLineBorder(new Color(240,240,240)));
	}
	
	/**
	 * Keeps only the rows where at least one of the given model columns matches the text as a
	 * regular expression. RowFilter.regexFilter uses find, so "ab" also matches "cab", and a
	 * malformed pattern throws PatternSyntaxException. Empty text leaves the current filter in
	 * place.
	 */
	public void searchData(int[] columnIx, Object data){
		String text = data.toString();
		if(text.length() > 0 && dataTable != null){
			TableRowSorter<?> r = (TableRowSorter<?>)dataTable.getRowSorter();
			if(r != null){
				r.setRowFilter(null);
				r.setRowFilter(RowFilter.regexFilter(data.toString(), columnIx));
			}
		}
	}
	
	/**
	 * Same as the method above, except the pattern is matched against every column.
	 */
	public void searchData(Object data){
		String text = data.toString();
		if(text.length() > 0 && dataTable != null){
			TableRowSorter<?> r = (TableRowSorter<?>)dataTable.getRowSorter();
			if(r != null){
				r.setRowFilter(null);
				r.setRowFilter(RowFilter.regexFilter(data.toString()));
			}
		}
	}
	
	/**
	 * Removes only the row filter; any sort order set on the sorter stays.
	 */
	public void cancelFilter(){
		if(dataTable != null){
			TableRowSorter<?> r = (TableRowSorter<?>)dataTable.getRowSorter();
			if(r != null){
				r.setRowFilter(null);
			}
		}		
	}
	
	/**
	 * Starts the agent only when it has a script and reports itself stopped, so a model change
	 * that arrives during a run does not start a second thread.
	 */
	public void runScripts(){
		if(scriptAgent.hasScript() && scriptAgent.isStopped()){
			Thread t = new Thread(scriptAgent);
			t.start();
		}
	}
	
	public Object[][] getData(){
		return dataTable.getData();
	}
	
	/**
	 * Names come in view order, so hidden columns are left out and moved columns appear where they
	 * are shown.
	 */
	public Object[] getColumns(){
	    int columnCount = dataTable.getColumnCount();
	    Object[] result = new Object[columnCount];
	    
	    for(int i = 0; i < columnCount; i++){
	        result[i] = dataTable.getColumnName(i);
	    }
	    
	    return result;
	}
	
	/**
	 * Adds a model column named SummaryColumn and fills each row with the integer sum of the
	 * comma-separated columns named in summaryColName. With "A,B" and a row holding "2" and "3",
	 * the cell becomes "5". Null cells count as zero. A name that is not shown makes
	 * getColumnIndex throw IllegalArgumentException, text that is not an integer makes
	 * Integer.valueOf throw NumberFormatException, and operationType must exactly match an
	 * OperationType name.
	 */
	public void addSummaryColumn(String summaryColName, String operationType){
	    dataTable.getModel().addColumn("SummaryColumn");
	    // Registers the new last column so it takes part in filtering and in hide/show.
	    filterColumn.add(new ColumnIdentifier("SummaryColumn", dataTable.getColumnCount() - 1, dataTable.getColumnModel().getColumn(dataTable.getColumnCount() - 1)));
	    columnMap.add("SummaryColumn");
	    
	    String[] col = summaryColName.split(",");
	    
	    for(int row = 0; row < dataTable.getModel().getRowCount(); row++){
		    int data = 0;
		    
		    for(int i = 0; i < col.length; i++){
		        switch (OperationType.valueOf(operationType)) {
		            case Sum:
		                Object o = dataTable.getModel().getValueAt(row, dataTable.convertColumnIndexToModel(dataTable.getColumnModel().getColumnIndex(col[i])));
		                
		                if (o != null){
		                	data += Integer.valueOf(o.toString());
		                }
		            break;
		        }
		        
		        // Writes the running total into the last model column after each addend, so the
		        // cell holds the full sum once the inner loop ends.
		        dataTable.getModel().setValueAt(String.valueOf(data), row, dataTable.getModel().getColumnCount() - 1);
		    }
	    }
	}
	
	public Table getDataTable() {
		return dataTable;
	}

	public void setDataTable(Table dataTable) {
		this.dataTable = dataTable;
	}

	public TableRowSorter<TableModel> getRowSorter() {
		return rowSorter;
	}

	public void setRowSorter(TableRowSorter<TableModel> rowSorter) {
		this.rowSorter = rowSorter;
	}

	public int[] getFilterColIx() {
		return filterColIx;
	}

	public void setFilterColIx(int[] filterColIx) {
		this.filterColIx = filterColIx;
	}
	
	/**
	 * Removes rows from the front until the model is empty, then adds one new row, so a cleared
	 * grid shows a single row. Each removal fires a model event, so the listener from setData
	 * rebuilds the row header and footer every time the count changes.
	 */
	public void clear()throws Exception{		
		if(dataTable != null){
			DefaultTableModel tableModel = dataTable.getModel();
			
			while(tableModel.getRowCount() > 0){
				tableModel.removeRow(0);
			}		
			
			dataTable.addNewRow();
		}
	}
	
	public void setData(Object[][] data, Object[] columns){  
		// With a null layout, the scroll pane and footer panel are placed by hand in setBounds and
		// updateSummaryBounds.
		setLayout(null);
		removeAll();	
		filterColumn.clear();
		columnMap.clear();
		// Clearing footer makes initFooter build a new footer that matches the new column count.
		footer = null;
		
		dataTable = new Table(data, columns);
				
		// The menu is built again on each right click; its items act on the table's row selection
		// at the time they are chosen.
		dataTable.addMouseListener(new MouseAdapter() {
			private JPopupMenu menu;
	
			@Override
			public void mouseClicked(final MouseEvent evt) {
				if (SwingUtilities.isRightMouseButton(evt)) {
					menu = new JPopupMenu();
					
					JMenuItem newRow = new JMenuItem("New Row");
					menu.add(newRow);
					
					JMenuItem removeRow = new JMenuItem("Remove Row");
					menu.add(removeRow);
					
					JMenuItem exportPdf = new JMenuItem("Export as PDF");
					menu.add(exportPdf);

					newRow.addActionListener(new ActionListener(){
						public void actionPerformed(ActionEvent e){
							dataTable.addNewRow();
						}
					});
					
					removeRow.addActionListener(new ActionListener(){
						public void actionPerformed(ActionEvent arg0){
							dataTable.removeSelectedRow();
						}
					});

					exportPdf.addActionListener(new ActionListener(){
						public void actionPerformed(ActionEvent arg0){
							exportToPdf();
						}
					});
					
					showPopup(evt, menu);
				}
			}
		});

		// rowCount starts at 0, so the first event with rows rebuilds the row header and footer.
		// After that they are rebuilt only when the row count changes, while runScripts runs on
		// every event, including cell edits.
		dataTable.getModel().addTableModelListener(new TableModelListener(){
			int rowCount = 0;
			
			@Override
			public void tableChanged(TableModelEvent e) {
				if(rowCount != dataTable.getModel().getRowCount()){
					rowCount = dataTable.getModel().getRowCount();
					
					if(hasRowNumber()){
						Table rowTable = new RowNumberTable(dataTable);
						scrollPane.setRowHeaderView(rowTable);
						scrollPane.setCorner(JScrollPane.LOWER_LEFT_CORNER, rowTable.getTableHeader());
					}
					
					initFooter();
				}
				
				runScripts();
			}			
		});
		
		// The names are read from the new table by view position before any column can be hidden,
		// so columnMap holds the original order.
		setColumnMap(columns);	

		for(int i = 0; i < columns.length; i++){
		    TableColumn tc = dataTable.getColumnModel().getColumn(i);
		    filterColumn.add(new ColumnIdentifier(columns[i].toString(), i, tc));
		}
		    
		// filterColumn was cleared above, so its size equals columns.length and the loop below
		// covers every slot with the identity mapping.
		filterColIx = new int[filterColumn.size()];
		
		for(int i = 0; i < columns.length; i++){
		    filterColIx[i] = i;
		}
		
		dataTable.setRowSelectionAllowed(true);
		dataTable.setFillsViewportHeight(true);
		dataTable.getTableHeader().setReorderingAllowed(true);
		// Column resizing is off; AUTO_RESIZE_ALL_COLUMNS shares the table width among the columns
		// instead.
		dataTable.getTableHeader().setResizingAllowed(false);
		dataTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		dataTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		dataTable.setRowHeight(24);
		columnList = new ColumnList("Hidden Columns");
		filterScreen = new FilterScreen(dataTable);
		rowSorter = new TableRowSorter<TableModel>(dataTable.getModel());
		dataTable.setRowSorter(rowSorter);
		
		// Replaces the table header, so the header listeners that setSearchHeader adds belong to
		// the header the scroll pane will show.
		setSearchHeader(dataTable);
		
		scrollPane = new JScrollPane(dataTable);
		
		if(hasRowNumber()){
			rowTable = new RowNumberTable(dataTable);
			scrollPane.setRowHeaderView(rowTable);
			scrollPane.setCorner(JScrollPane.LOWER_LEFT_CORNER, rowTable.getTableHeader());
		}
		
		// The bottom 25 pixels are left free for the footer strip; setBounds keeps the same gap
		// later.
		scrollPane.setBounds(0, 0, getBounds().width, getBounds().height - 25);
		add(scrollPane);
		
		// The footer panel is placed by updateSummaryBounds, which initFooter and paint call.
		footerPanel = new Panel();
		footerPanel.setLayout(new BorderLayout());
		add(footerPanel);
		initFooter();
	}
	
	public void addNewRow(){
		if(dataTable != null){
			dataTable.addNewRow();
		}
	}
	
	public void addRow(Object[] rowData){
		if(dataTable != null){
			dataTable.addRow(rowData);
		}
	}
	
	public void insertRow(int index, Object[] rowData){
		if(dataTable != null){
			dataTable.insertRow(index, rowData);
		}
	}
	
	public void removeRow(int index){
		if(dataTable != null){
			dataTable.removeRow(index);
		}
	}
	
	public void insertEmptyRow(int index){
		if(dataTable != null){
			dataTable.insertEmptyRow(index);
		}
	}
	
	public void removeSelectedRow(){
		if(dataTable != null){
			dataTable.removeSelectedRow();
		}
	}
	
	public void exportToPdf(){
	    // Shows the save dialog; the default name is used only if the chooser leaves path
	    // unchanged.
	    exportToPdf(true, "grid.pdf");
	}
	
	public void exportToPdf(boolean showFileChooser){
	    exportToPdf(showFileChooser, "grid.pdf");
	}
	
	public void exportToPdf(String path){
	    // Writes straight to the given path with no dialog, so no frame ancestor is needed.
	    exportToPdf(false, path);
	}
	
	/**
	 * When showFileChooser is true, the panel must have a Frame or JFrame ancestor. Otherwise the
	 * walk up the parents runs off the top. The output is an A4 table with one light-gray header
	 * cell per column, followed by each shown cell as text; an empty cell is written empty. Any
	 * exception ends the export and is printed.
	 */
	public void exportToPdf(boolean showFileChooser, String path){
	    
	    FileChooser fc = null;

	    if(showFileChooser){
            Container c = getParent();
            
            // Climbs parents until it reaches either kind of top-level frame, because the chooser
            // needs a JFrame owner.
            while(!(c instanceof Frame) && !(c instanceof JFrame)){
                c = c.getParent();
            }
            
            fc = new FileChooser((JFrame)c);
        }
	    
	    Table table = this.getDataTable();
	    // Header cells come from getColumns and body cells from view coordinates, so the PDF
	    // follows the shown column order and JTable.getRowCount counts only rows that pass the
	    // current filter.
	    Object[] col = this.getColumns();
	    

	    try {
            int count = table.getRowCount()+1;
            Document document = new Document(PageSize.A4);
            
            if(showFileChooser){
                fc.showSaveDialog();     
                path = fc.getPath();                
            }
            
            PdfWriter.getInstance(document, new FileOutputStream(path));
            document.open();
            // PdfPTable fills cells row by row, so each run of col.length cells after the header
            // becomes one PDF row.
            PdfPTable tab = new PdfPTable(col.length);
              
            for (int i = 0; i < col.length; i++){         
                PdfPCell cell = new PdfPCell(new Phrase(col[i].toString()));
                cell.setBackgroundColor(Color.LIGHT_GRAY);
                tab.addCell(cell);
            } 
            
            String[] rowValue = new String[count];

            for(int i = 0; i < table.getRowCount(); i++){
                for(int j = 0; j < table.getColumnCount(); j++){
                    Object value = table.getValueAt(i, j);
                    String str = value == null ? "" : value.toString();
                    rowValue[i] = str;
                    tab.addCell(str);
                }
            }
     
            document.add(tab);
            document.close();
        } catch (Exception e) {
            e.printStackTrace();
        }    
	}
		
	@Override
	public void paint(Graphics g){
		updateSummaryBounds();
		super.paint(g);
	}
	
	@Override
	public void setBounds(int x, int y, int width, int height){
		super.setBounds(x, y, width, height);
		
		if(scrollPane != null){
			scrollPane.setBounds(0, 0,  getBounds().width, getBounds().height - 25);
		}
	}
	
	/**
	 * Gives each column a SearchHeaderCellRenderer with its name, swaps in a SearchHeader, and
	 * builds one editor panel with the name on the left, a "V" label on the right and a text box
	 * below. A left click on a SearchHeaderTableColumn opens that editor. Pressing Enter in the
	 * text box filters rows by the typed pattern on that column. A right click offers Hide and
	 * Hidden Columns.
	 */
	public void setSearchHeader(Table table){
		for(int k = 0; k < dataTable.getColumnCount(); k++){
			dataTable.getColumnModel().getColumn(k).setHeaderRenderer(new SearchHeaderCellRenderer(dataTable.getColumnName(k).toString()));
		}
			
		dataTable.setTableHeader(new SearchHeader(dataTable.getColumnModel()));
		final TextBox textbox = new TextBox();
		textbox.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e){
				TextBox t = (TextBox)e.getSource();				
				// The text box sits in the editor panel, which sits in the header, so two
				// getParent calls reach the SearchHeader. The column is the one under the mouse
				// when Enter is pressed.
				SearchHeader h = (SearchHeader)t.getParent().getParent();
				int i = h.columnAtPoint(new Point(h.getMousePosition().x, h.getMousePosition().y));
				
				// A fresh sorter is installed because a header click sets the table's sorter to
				// null. The filter uses the model index, so it stays on the right data after
				// columns are hidden or moved.
				dataTable.setRowSorter(new TableRowSorter<TableModel>(dataTable.getModel()));
				TableRowSorter<?> r = (TableRowSorter<?>)dataTable.getRowSorter();				
				int k = dataTable.getColumnModel().getColumn(i).getModelIndex(); // needs the show hide column				
				r.setRowFilter(RowFilter.regexFilter(textbox.getText(), k));			
				
				// Clearing the box after filtering leaves it empty the next time the editor is
				// shown.
				textbox.setText("");
				dataTable.getTableHeader().repaint();	
			}
		});
		
		final Label labelFilter = new Label();
    	labelFilter.setText("V");
    	labelFilter.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
    	final Label label = new Label();
		final Panel panel = new Panel();
		panel.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
		panel.setLayout(new BorderLayout());
		panel.add(textbox, BorderLayout.SOUTH);
		panel.add(label, BorderLayout.WEST);		
		panel.add(labelFilter, BorderLayout.EAST);	
		
		// stopCellEditing always succeeds and the value is "", so editing a header stores nothing.
		// The only effect is the shared panel, relabelled with the clicked column's name.
		tce = new TableCellEditor(){
			@Override
			public boolean stopCellEditing(){
				return true;
			}			
			@Override
			public boolean shouldSelectCell(EventObject anEvent){
				return true;
			}			
			@Override
			public void removeCellEditorListener(CellEditorListener l){
			}			
			@Override
			public boolean isCellEditable(EventObject anEvent){
				return true;
			}			
			@Override
			public Object getCellEditorValue(){
				return "";
			}			
			@Override
			public void cancelCellEditing(){
			}			
			@Override
			public void addCellEditorListener(CellEditorListener l){
			}			
			@Override
			public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column){
				label.setText(dataTable.getColumnName(column));
				labelFilter.addMouseListener(new MouseAdapter(){
					@Override
					public void mouseClicked(MouseEvent e){
					  // Opens the FilterScreen built in setData for this table.
					  filterScreen.setVisible(true);						
					}
				});
				return panel;
			}
		};
		
		dataTable.getTableHeader().addMouseListener(new MouseAdapter(){
			@Override
			public void mouseClicked(final MouseEvent evt){
				if(SwingUtilities.isRightMouseButton(evt)){
					PopupMenu popupMenu = new PopupMenu();			
					JMenuItem hide = new JMenuItem("Hide");	//hide column
					popupMenu.add(hide);					
					JMenuItem showFrame = new JMenuItem("Hidden Columns");	//show column 
					popupMenu.add(showFrame);				
								
					hide.addActionListener(new ActionListener(){
						public void actionPerformed(ActionEvent e){
							// Uses the point of the original right click, not where the menu item
							// was chosen, to pick the column.
							columnIndex = dataTable.getTableHeader().columnAtPoint(evt.getPoint());
							hide(columnIndex);
							dataTable.getTableHeader().repaint();							
						}
					});					
					showFrame.addActionListener(new ActionListener(){
						public void actionPerformed(ActionEvent e){
							getColumnList().setVisible(true);
							dataTable.getTableHeader().repaint();							
						}
					});								
					showPopup(evt,popupMenu);					
				}else{
					columnIndex = dataTable.getTableHeader().columnAtPoint(evt.getPoint());				
					TableColumn column = dataTable.getColumnModel().getColumn(columnIndex);
					if(column instanceof SearchHeaderTableColumn){
						// Dropping the sorter also drops any row filter; pressing Enter in the
						// header text box installs a new sorter.
						dataTable.setRowSorter(null);
						((SearchHeaderTableColumn)column).setHeaderEditor(column.getHeaderRenderer() instanceof SelectionCell ? null : tce);
						dataTable.repaint();
					}
				}
			}	
		});
	}
	
	/**
	 * Places the footer panel right under the scroll pane, one row high, moved right past the
	 * row-number header plus 1 pixel and narrowed by a visible vertical scrollbar and 2 more
	 * pixels. With a panel 500 wide, a row header 40 wide and a 15-pixel scrollbar, x is 41 and
	 * the width is 500 - 41 - 15 - 2 = 442.
	 */
	public void updateSummaryBounds(){
	    if(dataTable != null){
	        int rowNumberWidth = 0;
	        int scrollWidth = 0;
	        
	        if(rowTable != null){
	        	rowNumberWidth = rowTable.getWidth() + 1;
	        }
	        
	        if(scrollPane != null && scrollPane.getVerticalScrollBar().isVisible()){
	        	scrollWidth = scrollPane.getVerticalScrollBar().getWidth();
	        }
	        
	        int rowHeight = dataTable.getRowHeight();
	        
	        // A row height below 1 falls back to 25, the same as the footer strip.
	        if(rowHeight < 1){
	        	rowHeight = 25;
	        }
	        
	        int width = getBounds().width;
	        
	        // Before the panel has been sized, the table's own width is used.
	        if(width < 1){
	        	width = dataTable.getWidth();
	        }
	        
	        footerPanel.setBounds(rowNumberWidth, scrollPane.getHeight(), width - rowNumberWidth - scrollWidth - 2, rowHeight);  
	        footer.setSize(footerPanel.getWidth(), footerPanel.getHeight());
	        
	        int colSize = dataTable.getColumnCount();

	        for(int i = 0; i < colSize; i++){
	            TableColumn c = dataTable.getColumnModel().getColumn(i);
	            footer.getColumnModel().getColumn(0).setWidth(c.getWidth());
	        }
		}
	}
	
	/**
	 * The first call after setData builds a footer with one column per shown table column and no
	 * names, then adds one row whose first cell reads "Row Count:N". Later calls only rewrite that
	 * cell. N is the model row count, so rows hidden by a filter still count; 12 rows gives "Row
	 * Count:12".
	 */
	public void initFooter(){
	    Object[] sumCol = new Object[dataTable.getColumnCount()];
	    Object[][] sumData = new Object[0][sumCol.length];
	    
	    if(footer == null){
	        footer = new Table(sumData, sumCol);
	        
	        // DefaultTableModel pads this one-element row with nulls up to the footer's column
	        // count.
	        Vector<Object> rowData = new Vector<Object>();
	        rowData.add(0, "Row Count:" + String.valueOf(dataTable.getModel().getRowCount()));
	        footer.getModel().addRow(rowData);
	        
	        footer.setBorder(BorderFactory.createLineBorder(Color.GRAY, 1));
	        footer.setBackground(dataTable.getTableHeader().getBackground());
	        footerPanel.add(footer, BorderLayout.CENTER);
	        updateSummaryBounds();
	        
	        // Set after updateSummaryBounds so the footer row fills the panel height just
	        // computed.
	        footer.setRowHeight(footerPanel.getHeight());
	        footer.setShowGrid(true);
	    }else{
	        /** Summary table data update **/
	        footer.getModel().setValueAt("Row Count:" + String.valueOf(dataTable.getModel().getRowCount()), 0, 0);
	    }
	}
	
	/**
	 * Takes a comma-separated list of column identifiers and puts the columns in that order. It
	 * looks them all up first, removes every column from last to first so indexes stay valid
	 * during removal, and then adds them back in list order. The list must name every shown
	 * column: JTable.getColumn throws for an unknown name, and DefaultTableColumnModel.addColumn
	 * rejects the null left in an unfilled slot.
	 */
	public void setColumnOrder(String columnOrder){
		TableColumn[] tc	=	new TableColumn[dataTable.getColumnCount()];
		String[] value		=	columnOrder.split(",");

		for(int i = 0; i < value.length; i++){			
			tc[i] = dataTable.getColumn(value[i]);			
		}
		
		for(int i = tc.length-1; i >= 0; i--){			
			dataTable.getColumnModel().removeColumn(dataTable.getColumnModel().getColumn(i));			
		}
		
		for(int i = 0; i < tc.length; i++){
			dataTable.getColumnModel().addColumn(tc[i]);
		}
	}
	
	/**
	 * Returns the view index of the first shown column with that name. The result == -1 test stops
	 * the loop at the first match. It returns -1 when there is no match or no table.
	 */
	public int getColumnIndex(String columnName){
	    int result = -1;
	    
	    if(dataTable != null){
	        int colCount = dataTable.getColumnCount();
	        
    	    for(int i = 0; result == -1 && i < colCount; i++){
    	        if(dataTable.getColumnName(i).equals(columnName)){
    	            result = i;
    	        }
    	    }
	    }
	    
	    return result;
	}
	
	/**
	 * Hides by shrinking the width to zero rather than removing the column, so it stays in
	 * filterColumn and is still searched. The minimum must go first, because
	 * TableColumn.setMaxWidth never sets the maximum below the current minimum.
	 */
	public void setHiddenColumn(String hiddenColumnName){
		String[] value = hiddenColumnName.split(",");

		for(int i = 0; i < value.length; i++){
			dataTable.getColumn(value[i]).setMinWidth(0);
			dataTable.getColumn(value[i]).setMaxWidth(0);
		}
	}
	
	/**
	 * indis is a view index, and the column there must be a SearchHeaderTableColumn. The
	 * identifier at the same index in filterColumn moves to the ColumnList, and filterColIx is
	 * rebuilt. The listener added to the identifier brings the column back on a click and then
	 * removes itself, so a column hidden again gets a fresh single listener.
	 */
	public void hide(int indis){
		SearchHeaderTableColumn tc = (SearchHeaderTableColumn) dataTable.getColumnModel().getColumn(indis);
		hideColumn(tc);
		ci = filterColumn.get(indis);
		ci.setColumn(tc);
		ci.setVisible(true);
		columnList.add(ci);
		filterColumn.remove(indis);
		setFilterColumns();
		ci.addMouseListener(new MouseAdapter(){
			@Override
			public void mouseClicked(final MouseEvent evt){
				// The source of the click is used instead of the field, because ci may have
				// changed since this listener was added.
				ci = (ColumnIdentifier)evt.getSource();
				ci.removeMouseListener(this);
				showColumn(ci); 
				setFilterColumns();
			}						
		});				
	}
	
	public void setData(XmlDataTable table)throws Exception{
		setData(table.getData(), table.getColumns());
	}
	
	public void hideColumn(TableColumn tc){
		dataTable.removeColumn(tc);
		dataTable.validate();
	}
	
	public void showColumn(ColumnIdentifier c){
		// Puts a hidden column back where it was in the original order. j counts the shown columns
		// that come before it: it advances while the name in columnMap is the same String object
		// as the header value at view position j. When the loop reaches c's name, the column is
		// added at the end, moved to j, and its identifier is inserted at j in filterColumn.
		SearchHeaderTableColumn tc = new SearchHeaderTableColumn();
		tc.setHeaderRenderer(new SearchHeaderCellRenderer(c.getText()));
		tc.setHeaderEditor(tce);
		tc.setHeaderValue(c.getText());
		int j = 0;		
		
		for(int i = 0; i < columnMap.size(); i++){			
			if(j < dataTable.getColumnCount() && columnMap.get(i) == dataTable.getColumnModel().getColumn(j).getHeaderValue().toString()){
				j++;
			}			
			
			if(columnMap.get(i) == c.getText()){				
				dataTable.addColumn(c.getColumn());
				dataTable.getColumnModel().moveColumn(dataTable.getColumnCount()-1, j);
				filterColumn.add(j, c);
				c.setVisible(false);
				// After the column comes back, every column is swapped for a new
				// SearchHeaderTableColumn copied from it. All old columns are removed before the
				// copies are added, so the order is kept, and hide's cast holds for every column.
				int n = dataTable.getColumnModel().getColumnCount();
				SearchHeaderTableColumn[] newCols = new SearchHeaderTableColumn[n];
				
				TableColumn[] oldCols = new TableColumn[n];
				
				for(int i1 = 0; i1 < n; i1++){
					oldCols[i1] = dataTable.getColumnModel().getColumn(i1);
					newCols[i1] = new SearchHeaderTableColumn();
					newCols[i1].copyValues(oldCols[i1]);
				}
								
				for(int i1 = 0; i1 < n; i1++){
					dataTable.getColumnModel().removeColumn(oldCols[i1]);
				}
				
				for(int i1 = 0; i1 < n; i1++){
					dataTable.getColumnModel().addColumn(newCols[i1]);
				}				
			}			
		}				
	}
	
	public void setFilterColumns(){
	// copy the model indexes of the current filter columns into filterColIx
	    filterColIx = new int[filterColumn.size()];
	    
		for(int k = 0; k < filterColumn.size(); k++){
			// getIndex is the index recorded when the identifier was made, not the current view
			// position.
			filterColIx[k] = filterColumn.get(k).getIndex();					
		}
		
		setFilterColIx(filterColIx);
	}
	
	private void setColumnMap(Object[] col){	
		// Names are read from the table by view position i; the argument supplies only the count.
		for(int i = 0; i < col.length; i++){
			columnMap.add(dataTable.getColumnName(i));
		}
	}
	
	private void showPopup(MouseEvent e, JPopupMenu menu){
		// Opens the menu at the click point, relative to the component that was clicked.
		menu.show(e.getComponent(), e.getX(), e.getY());
	}
	
	public void setCellEditor(int columnIndex, TableCellEditor cellEditor){
		// columnIndex is a view index, so it may point to a different column after columns are
		// hidden or moved.
		dataTable.getColumnModel().getColumn(columnIndex).setCellEditor(cellEditor);
	}
	
	public void setCellData(int row, int column, Object data){
		// Row and column are model coordinates, so sorting, filtering and hidden columns do not
		// shift them.
		DefaultTableModel tableModel = dataTable.getModel();
		
		if(tableModel != null){
			tableModel.setValueAt(data, row, column);
		}
	}
	
	public Object[][] getSelectedRows() {		
		// Selected rows are view rows and values are read in view coordinates, so only shown
		// columns are copied, in shown order. No selection gives an empty array.
		int[] index = dataTable.getSelectedRows();				
		Object[][] data = new Object[index.length][dataTable.getColumnCount()];
		
		for(int x = 0; x < data.length; x++){
			for(int y = 0; y < data[x].length; y++){
				data[x][y] = dataTable.getValueAt(index[x], y);
			}
		}
	    
		return data;
	}
	
	public Object[] getSelectedRow(){		
		// A row must be selected: JTable.getSelectedRow returns -1 when none is, and reading row
		// -1 fails.
		int index = dataTable.getSelectedRow();		
		Object[] data = new Object[dataTable.getColumnCount()];		
		
		for(int y = 0; y < data.length; y++){
			data[y] = dataTable.getValueAt(index, y);
		}				
		return data;
	}
	
	public int[] getSelectedRowIndexes(){
		return dataTable.getSelectedRows();
	}

	/**
	 * Writes one <row> per cell, with its name and value, walking view rows and columns. "&" is
	 * escaped before "<" so the ampersands of the added "&lt;" entities are not escaped twice, and
	 * "a<b" becomes "a&lt;b". A null cell becomes the text "null" through String.valueOf.
	 */
	public String toInnerXmlString(){
	    String xmlString = "";
	    
	    if(dataTable != null){
	        for(int i = 0; i < dataTable.getRowCount(); i++){
	            for(int j = 0; j < dataTable.getColumnCount(); j++){
	                xmlString += "<row>" + 
	                	"<name>" + dataTable.getColumnName(j).replace("&", "&amp;").replace("<", "&lt;") + "</name>" +
	                	"<value>" + String.valueOf(dataTable.getValueAt(i, j)).replace("&", "&amp;").replace("<", "&lt;") + "</value>" + 
	                "</row>"; 
	            }
	        }
	    }else{
	        return xmlString;
	    }

	    return xmlString;
	}
	
	public String toXmlString(){
	    // An empty or missing table gives "<table></table>".
	    return "<table>" + this.toInnerXmlString() + "</table>";
	}
	
	public String getViewName() {
		return viewName;
	}

	public void setViewName(String viewName) {
		this.viewName = viewName;
	}

	public Dimension getPreferredScrollableViewportSize() {
		return preferredScrollableViewportSize;
	}

	public void setPreferredScrollableViewportSize(
			Dimension preferredScrollableViewportSize) {
		this.preferredScrollableViewportSize = preferredScrollableViewportSize;
	}
	
	public String getSelectableColumn() {
		return selectableColumn;
	}

	public void setSelectableColumn(String selectableColumn) {
		this.selectableColumn = selectableColumn;
	}

	/**
	 * Adds a Boolean model column with every row false, then gives its column a checkbox editor
	 * and renderer and a SelectionCell header. It moves the column to view position 0 and puts its
	 * identifier and name first in filterColumn and columnMap, so both lists stay in view order.
	 * The identifier keeps the model index, which is the last one.
	 */
	public void addSelectableColumn(String columnName){
	    
	    if(dataTable != null){
	        Object[] columnData = new Object[dataTable.getRowCount()];
	        
	        for(int i = 0; i < dataTable.getRowCount(); i++){
	            columnData[i] = false;
	        }
	    
    		dataTable.getModel().addColumn(columnName, columnData);
    		setSearchHeader(dataTable);
    		
    		TableColumnModel cModel = dataTable.getColumnModel();
    		int columnIndex = dataTable.getColumnCount() - 1;
    		TableColumn tc = dataTable.getColumnModel().getColumn(columnIndex);
    		
    		tc.setCellEditor(dataTable.getDefaultEditor(Boolean.class));
    		tc.setCellRenderer(dataTable.getDefaultRenderer(Boolean.class));
    		tc.setHeaderRenderer(new SelectionCell(dataTable));
    		cModel.moveColumn(columnIndex, 0);
    		filterColumn.add(0, new ColumnIdentifier(columnName, columnIndex, tc));
    		columnMap.add(0, columnName);
	    }
	}
	
	public boolean hasRowNumber() {
		return rowNumber;
	}

	public void setHasRowNumber(boolean rowNumber) {
		this.rowNumber = rowNumber;
	}
	
	public JScrollPane getPane() {
		return scrollPane;
	}

	public String getSummaryColumn() {
		return summaryColumn;
	}

	public void setSummaryColumn(String summaryColumn) {
		this.summaryColumn = summaryColumn;
	}

	public String getIsSummaryCol() {
		return isSummaryCol;
	}

	public void setIsSummaryCol(String isSummaryCol) {
		this.isSummaryCol = isSummaryCol;
	}
	
	public String getSummaryColName() {
		return summaryColName;
	}

	public void setSummaryColName(String summaryColName) {
		this.summaryColName = summaryColName;
	}

	public String getOperationType() {
		return operationType;
	}

	public void setOperationType(String operationType){
		this.operationType = operationType;
	}
	
	public ColumnList getColumnList() {
		return columnList;
	}

	public int getColumnIndex() {
		return columnIndex;
	}

	public void setColumnIndex(int columnIndex) {
		this.columnIndex = columnIndex;
	}
	
	public PopupMenu getPopupMenu() {
		return popupMenu;
	}

	public void setPopupMenu(PopupMenu popupMenu) {
		this.popupMenu = popupMenu;
	}

	public GridScriptAgent getScriptAgent(){
	    return this.scriptAgent;
	}

	public DefaultTableModel getTableModel() {
		return dataTable.getModel();
	}

	/**
	 * Each constant holds a prefix and suffix to put around a search pattern; EqualTo anchors the
	 * pattern at both ends with ^ and $.
	 */
	public static enum FilterMode{
		Contains("?i", ""),
		EqualTo("^", "$"),
		BeginsWith("", "[a-Z]"),
		EndsWith("[a-Z]", ""),
		;
		
		private FilterMode(String pref, String suff){
			prefix = pref;
			suffix = suff;
		}
		
		private String prefix = "";
		private String suffix = "";
		
		public String getPrefix(){
			return prefix;
		}
		
		public String getSuffix(){
			return suffix;
		}
		
	}
	
	/**
	 * addSummaryColumn resolves its operation string with valueOf, so the text must match a
	 * constant name exactly, case included.
	 */
	public static enum OperationType{
	    Sum,
	    ;
	}

}
