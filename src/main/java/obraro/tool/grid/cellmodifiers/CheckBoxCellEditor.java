/*
 * Edits table cells with a single CheckBox that is handed out for every cell this editor edits.
 * Editing may start from any event, and the edited value is the box's selection as a Boolean.
 * getCheckBox exposes that same instance for callers to set up.
 */
package obraro.tool.grid.cellmodifiers;

import obraro.tool.CheckBox;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class CheckBoxCellEditor extends AbstractCellEditor implements TableCellEditor {

	private static final long serialVersionUID = 1L;

	private CheckBox checkBox = new CheckBox();

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		return this.checkBox;
	}

	@Override
	public boolean isCellEditable(EventObject evt) {
		return true;
	}

	@Override
	public Object getCellEditorValue() {
		return this.checkBox.isSelected();
	}

	public CheckBox getCheckBox() {
		return this.checkBox;
	}
}
