package obraro.tool.grid;

/**
 * Row header of a Table: one column with the row numbers from 1, the main table's row height and
 * its selection. The numbers are fixed, so GridView builds it again when the row count changes.
 */
public class RowNumberTable extends Table {
	private static final long serialVersionUID = 1L;

	public RowNumberTable(Table main) {
		Object[][] numbers = new Object[main.getRowCount()][1];
		for (int i = 0; i < numbers.length; i++) {
			numbers[i][0] = String.valueOf(i + 1);
		}
		setData(numbers, new Object[] { " " });
		setRowSorter(null);
		setDragEnabled(false);
		setFocusable(false);
		setRowHeight(main.getRowHeight());
		setSelectionModel(main.getSelectionModel());
		getColumnModel().getColumn(0).setPreferredWidth(40);
		setPreferredScrollableViewportSize(getPreferredSize());
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return false;
	}
}
