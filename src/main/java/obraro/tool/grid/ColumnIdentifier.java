/*
 * Label that carries a fixed display string, a column index and a Swing TableColumn; the string
 * and index are set only in the constructor, while the column can be replaced later.
 */
package obraro.tool.grid;

import obraro.tool.Label;

import javax.swing.table.TableColumn;

public class ColumnIdentifier extends Label{

	private static final long serialVersionUID = 1L;
	private String value;
	private int index;
	private TableColumn column;

	public TableColumn getColumn() {
		return column;
	}

	public void setColumn(TableColumn column) {
		this.column = column;
	}

	public String getText() {
		return value;
	}

	public int getIndex() {
		return index;
	}

	public ColumnIdentifier(String value, int index,TableColumn column) {
		this.value=value;
		this.index=index;
		setColumn(column);
	}

}
