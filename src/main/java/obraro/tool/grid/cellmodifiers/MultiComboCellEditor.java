/*
 * Edits table cells with one MultiComboBox, which is the component shown, while the value handling
 * goes through its inner combo. Before each edit that combo is cleared and set to the cell's value
 * when there is one, and the value is read back from it afterwards. ComboCellRenderer uses the
 * same inner combo, through the package-private field, to turn values into display text.
 */
package obraro.tool.grid.cellmodifiers;

import obraro.tool.combobox.MultiComboBox;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class MultiComboCellEditor extends AbstractCellEditor implements TableCellEditor {

	private static final long serialVersionUID = 1L;

	final MultiComboBox multiCombo = new MultiComboBox();

	public MultiComboCellEditor() {
	}

	public MultiComboCellEditor(String[] items) {
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		this.multiCombo.getCombo().clear();
		if (value != null) {
			this.multiCombo.getCombo().selectValue(value);
		}
		table.repaint();
		return this.multiCombo;
	}

	@Override
	public boolean isCellEditable(EventObject evt) {
		return true;
	}

	@Override
	public Object getCellEditorValue() {
		return this.multiCombo.getCombo().getValue();
	}

	public String getText() {
		return this.multiCombo.getCombo().getText();
	}

	public MultiComboBox getMultiCombo() {
		return this.multiCombo;
	}
}
