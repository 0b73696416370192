package obraro.tool.grid;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.util.Arrays;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.TransferHandler;
import javax.swing.table.DefaultTableModel;

/**
 * Moves the dragged rows of a Table to the drop row (DropMode.INSERT_ROWS). The drag also carries
 * the rows as tab separated text, the format the table's paste reads.
 */
public class TableTransferHandler extends TransferHandler {
	private static final long serialVersionUID = 1L;
	private int[] rows;

	@Override
	public int getSourceActions(JComponent c) {
		return MOVE;
	}

	@Override
	protected Transferable createTransferable(JComponent c) {
		JTable table = (JTable) c;
		rows = table.getSelectedRows();
		StringBuilder text = new StringBuilder();
		for (int row : rows) {
			for (int j = 0; j < table.getColumnCount(); j++) {
				text.append(j > 0 ? "\t" : "").append(table.getValueAt(row, j));
			}
			text.append("\n");
		}
		return new StringSelection(text.toString());
	}

	@Override
	public boolean canImport(TransferSupport support) {
		return support.isDrop() && rows != null && support.isDataFlavorSupported(DataFlavor.stringFlavor);
	}

	/**
	 * View rows are turned into model rows, and the rows keep their order at the drop place.
	 */
	@Override
	public boolean importData(TransferSupport support) {
		if (!canImport(support)) {
			return false;
		}
		Table table = (Table) support.getComponent();
		DefaultTableModel model = table.getModel();
		int index = ((JTable.DropLocation) support.getDropLocation()).getRow();
		if (index < table.getRowCount()) {
			index = table.convertRowIndexToModel(index);
		} else {
			index = model.getRowCount();
		}
		int[] modelRows = new int[rows.length];
		for (int i = 0; i < rows.length; i++) {
			modelRows[i] = table.convertRowIndexToModel(rows[i]);
		}
		Arrays.sort(modelRows);
		for (int i = 0; i < modelRows.length; i++) {
			int from = modelRows[i];
			if (from < index) {
				// The rows above the drop place shift up as each one moves.
				from -= i;
				model.moveRow(from, from, index - 1);
			} else {
				model.moveRow(from, from, index++);
			}
		}
		rows = null;
		return true;
	}
}
