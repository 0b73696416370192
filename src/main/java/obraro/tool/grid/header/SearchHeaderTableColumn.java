package obraro.tool.grid.header;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

/**
 * TableColumn whose header can be edited: SearchHeader shows the header editor's component over
 * the header cell.
 */
public class SearchHeaderTableColumn extends TableColumn {

	private static final long serialVersionUID = 1L;
	private TableCellEditor headerEditor;

	public TableCellEditor getHeaderEditor() {
		return headerEditor;
	}

	public void setHeaderEditor(TableCellEditor headerEditor) {
		this.headerEditor = headerEditor;
	}

	/**
	 * Takes over the model index, identifier, header, renderers, editors and widths of column.
	 */
	public void copyValues(TableColumn column) {
		modelIndex = column.getModelIndex();
		identifier = column.getIdentifier();
		headerValue = column.getHeaderValue();
		headerRenderer = column.getHeaderRenderer();
		cellRenderer = column.getCellRenderer();
		cellEditor = column.getCellEditor();
		width = column.getWidth();
		minWidth = column.getMinWidth();
		maxWidth = column.getMaxWidth();
		setPreferredWidth(column.getPreferredWidth());
		isResizable = column.getResizable();
		if (column instanceof SearchHeaderTableColumn) {
			headerEditor = ((SearchHeaderTableColumn) column).getHeaderEditor();
		}
	}
}
