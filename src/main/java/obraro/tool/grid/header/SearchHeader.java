package obraro.tool.grid.header;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Table header whose columns are SearchHeaderTableColumns. A left click shows the clicked column's
 * header editor over its header cell; the editor stays until another column is clicked or the
 * columns move or change width.
 */
public class SearchHeader extends JTableHeader {

	private static final long serialVersionUID = 1L;
	private Component editorComponent;

	/**
	 * Every column of columnModel that is not yet a SearchHeaderTableColumn is replaced by one with
	 * the same values, in the same place.
	 */
	public SearchHeader(TableColumnModel columnModel) {
		super(columnModel);
		int n = columnModel.getColumnCount();
		TableColumn[] columns = new TableColumn[n];
		for (int i = 0; i < n; i++) {
			columns[i] = columnModel.getColumn(i);
			if (!(columns[i] instanceof SearchHeaderTableColumn)) {
				SearchHeaderTableColumn column = new SearchHeaderTableColumn();
				column.copyValues(columns[i]);
				columns[i] = column;
			}
		}
		while (columnModel.getColumnCount() > 0) {
			columnModel.removeColumn(columnModel.getColumn(0));
		}
		for (TableColumn column : columns) {
			columnModel.addColumn(column);
		}

		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(final MouseEvent e) {
				if (SwingUtilities.isLeftMouseButton(e)) {
					// The grid sets the header editor in its own listener of the same click, so the
					// editor is opened once all listeners have run.
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							editColumnAt(columnAtPoint(e.getPoint()));
						}
					});
				}
			}
		});
	}

	public void editColumnAt(int column) {
		removeEditor();
		if (column < 0) {
			return;
		}
		TableColumn tc = getColumnModel().getColumn(column);
		if (tc instanceof SearchHeaderTableColumn && ((SearchHeaderTableColumn) tc).getHeaderEditor() != null) {
			editorComponent = ((SearchHeaderTableColumn) tc).getHeaderEditor().getTableCellEditorComponent(getTable(),
					tc.getHeaderValue(), false, -1, column);
			editorComponent.setBounds(getHeaderRect(column));
			add(editorComponent);
			editorComponent.validate();
			repaint();
		}
	}

	public void removeEditor() {
		if (editorComponent != null) {
			remove(editorComponent);
			editorComponent = null;
			repaint();
		}
	}

	@Override
	public void columnMoved(TableColumnModelEvent e) {
		removeEditor();
		super.columnMoved(e);
	}

	@Override
	public void columnMarginChanged(ChangeEvent e) {
		removeEditor();
		super.columnMarginChanged(e);
	}
}
