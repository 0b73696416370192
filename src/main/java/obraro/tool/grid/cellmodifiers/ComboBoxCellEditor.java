/*
 * Edits table cells with one ComboBox that every edited cell uses. Before each edit it clears the
 * combo and selects the cell's value when there is one, and the edited value is read back from the
 * combo. ComboCellRenderer reads this same package-private combo to turn stored values into
 * display text.
 */
package obraro.tool.grid.cellmodifiers;

import obraro.tool.combobox.ComboBox;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class ComboBoxCellEditor extends AbstractCellEditor implements TableCellEditor {

	private static final long serialVersionUID = 1L;

	final ComboBox combo = new ComboBox();

	public ComboBoxCellEditor() {
	}

	public ComboBoxCellEditor(String[] items) {
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		this.combo.clear();
		if (value != null) {
			this.combo.selectValue(value);
		}
		table.repaint();
		return this.combo;
	}

	@Override
	public boolean isCellEditable(EventObject evt) {
		return true;
	}

	@Override
	public Object getCellEditorValue() {
		return this.combo.getValue();
	}

	public String getText() {
		return this.combo.getText();
	}

	public ComboBox getCombo() {
		return this.combo;
	}
}
