package obraro.tool.grid.cellmodifiers;

import obraro.tool.Label;
import obraro.tool.combobox.ComboBox;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class ComboCellRenderer implements TableCellRenderer {

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		Label label = new Label();
		if (value != null) {
			// The column is found by its header name, and its editor supplies the combo that maps
			// a value to text. Columns using this renderer need one of the two editor types below.
			TableCellEditor tce = table.getColumn(table.getColumnName(column)).getCellEditor();
			ComboBox cb = null;
			if (tce instanceof ComboBoxCellEditor) {
				cb = ((ComboBoxCellEditor) tce).combo;
			} else if (tce instanceof MultiComboCellEditor) {
				cb = ((MultiComboCellEditor) tce).multiCombo.getCombo();
			}
			// The editor's shared combo is borrowed for the lookup, and its selection and text are
			// put back, so painting does not change the value being edited.
			int selected = cb.getSelectedIndex();
			String text = cb.getComboText().getText();
			cb.selectValue(value);
			label.setText(cb.getText());
			cb.setSelectedIndex(selected);
			cb.setText(text);
		}
		return label;
	}
}
