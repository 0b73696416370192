/*
 * Renders a table header cell as a new bordered panel. The column name sits on the left, a small
 * bordered label with fixed text sits on the right, and a text box runs along the bottom. The name
 * comes from the colName given at construction, not from the value the table passes, and both
 * labels use this renderer's font. A fresh panel is built on every call.
 */
package obraro.tool.grid.header;

import obraro.tool.Label;
import obraro.tool.Panel;
import obraro.tool.TextBox;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class SearchHeaderCellRenderer extends Panel implements TableCellRenderer{

	private static final long serialVersionUID = 1L;
	private String colName;
	
	public SearchHeaderCellRenderer(String colName) {
		this.setColName(colName);		
	}
	
	@Override
	public Panel getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		Panel panel = new Panel();
		TextBox textbox = new TextBox();
		Label label = new Label();
		label.setText(this.colName);			
		label.setFont(this.getFont());
		Label labelFilter = new Label();
		labelFilter.setText("V");
		labelFilter.setFont(this.getFont());
		labelFilter.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
		panel.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
		panel.setLayout(new BorderLayout());
		panel.add(textbox, BorderLayout.SOUTH);
		panel.add(label, BorderLayout.WEST);
		panel.add(labelFilter, BorderLayout.EAST);		
		return panel;
	}

	public String getColName() {
		return colName;
	}

	public void setColName(String colName) {
		this.colName = colName;
	}

}
