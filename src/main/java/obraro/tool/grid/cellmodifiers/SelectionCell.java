/*
 * Renders every header cell it serves with one shared CheckBox. The constructor adds a header
 * mouse listener that flips that box and writes its state into each row of the clicked column,
 * then repaints the header so the new state shows.
 */
package obraro.tool.grid.cellmodifiers;

import obraro.tool.CheckBox;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;

/**
 * Header of a Boolean column: a check box that selects or clears every row of the column when its
 * header is left-clicked.
 */
public class SelectionCell implements TableCellRenderer {

	private final CheckBox checkBox = new CheckBox();

	public SelectionCell(final JTable table) {
		checkBox.setHorizontalAlignment(SwingConstants.CENTER);
		table.getTableHeader().addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				int column = table.getTableHeader().columnAtPoint(e.getPoint());
				// columnAtPoint gives -1 off the columns. Only a column whose header renderer is
				// this very instance reacts, so the renderer must be set with setHeaderRenderer on
				// that column.
				if (SwingUtilities.isLeftMouseButton(e) && column > -1 && table.getColumnModel().getColumn(column).getHeaderRenderer() == SelectionCell.this) {
					checkBox.setSelected(!checkBox.isSelected());
					for (int i = 0; i < table.getRowCount(); i++) {
						// Both i and column are view indexes, which setValueAt turns into model
						// indexes.
						table.setValueAt(checkBox.isSelected(), i, column);
					}
					table.getTableHeader().repaint();
				}
			}
		});
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		// The value is ignored, so the box shows its own toggled state and not the cells, and
		// editing single cells leaves the header unchanged.
		return checkBox;
	}
}
