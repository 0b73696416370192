/*
 * Gives a Table a small filter editor: typed patterns are collected in a list, and Filter applies
 * them together as regular-expression row filters, where a row passes if any pattern matches.
 * Widgets sit at fixed pixel bounds on a Panel used as the content pane. Filter and Clear Filter
 * each install a new TableRowSorter before setting the filter, so any sort order set earlier is
 * dropped.
 */
package obraro.tool.grid;

import obraro.tool.Button;
import obraro.tool.Frame;
import obraro.tool.Panel;
import obraro.tool.TextBox;

import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.RowFilter;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

public class FilterScreen extends Frame {

	private static final long serialVersionUID = 1L;
	/**
	 * Grows by one per added pattern; removals leave it unchanged.
	 */
	int addedCount = 0;

	public FilterScreen(Table dataTable) {

		Panel panelFilter = new Panel();
		setContentPane(panelFilter);
		TextBox text = new TextBox();
		text.setBounds(10, 5, 200, 25);
		panelFilter.add(text);
		Button buttonAdd = new Button();
		buttonAdd.setText("+");
		buttonAdd.setBounds(215, 5, 45, 25);
		panelFilter.add(buttonAdd);
		Button buttonRemove = new Button();
		buttonRemove.setText("x");
		buttonRemove.setBounds(215, 35, 45, 25);
		panelFilter.add(buttonRemove);
		Button buttonFilter = new Button();
		buttonFilter.setText("Filter");
		buttonFilter.setBounds(10, 190, 200, 25);
		panelFilter.add(buttonFilter);
		Button buttonClean = new Button();
		buttonClean.setText("Clear Filter");
		buttonClean.setBounds(10, 215, 200, 25);
		panelFilter.add(buttonClean);
		DefaultListModel<String> model = new DefaultListModel<String>();
		JList<String> list = new JList<String>(model);
		JScrollPane scroll = new JScrollPane(list);
		panelFilter.add(scroll);
		scroll.setBounds(10, 35, 200, 150);

		buttonAdd.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				String filterText = text.getText();
				// Appends at the end of the list; empty text is added too.
				model.add(model.getSize(), filterText);
				addedCount++;
				text.setText("");
			}
		});

		buttonRemove.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				int i = list.getSelectedIndex();
				// getSelectedIndex returns -1 when nothing is selected, so the click then does
				// nothing.
				if (i != -1) {
					model.removeElementAt(i);
				}
			}
		});

		buttonFilter.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				RowFilter<TableModel, Object> rowFilter = null;
				List<RowFilter<TableModel, Object>> filterList = new ArrayList<RowFilter<TableModel, Object>>();
				for (int i = 0; i < model.getSize(); i++) {
					// Each pattern is matched against every column; a malformed pattern throws
					// PatternSyntaxException out of this listener and no filter is applied.
					rowFilter = RowFilter.regexFilter(model.get(i).toString());
					filterList.add(rowFilter);
				}
				RowFilter<TableModel, Object> compoundRowFilter = null;
				// rowFilter is still null only when the list is empty; an OR over an empty list
				// would hide every row, so a pattern matching all rows is used instead.
				if (rowFilter == null) {
					compoundRowFilter = RowFilter.regexFilter("");
				} else {
					compoundRowFilter = RowFilter.orFilter(filterList);
				}
				dataTable.setRowSorter(new TableRowSorter<TableModel>(dataTable.getModel()));
				TableRowSorter<?> r = (TableRowSorter<?>) dataTable.getRowSorter();
				r.setRowFilter(compoundRowFilter);

			}
		});

		buttonClean.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				while (model.getSize() > 0) {
					model.removeElementAt(0);
				}
				dataTable.setRowSorter(new TableRowSorter<TableModel>(dataTable.getModel()));
				TableRowSorter<?> r = (TableRowSorter<?>) dataTable.getRowSorter();
				r.setRowFilter(RowFilter.regexFilter(""));
			}
		});

		setSize(300, 300);
		setLayout(null);
		setPreferredSize(new Dimension(300, 300));
		setLocation(0, 0);

	}

}
