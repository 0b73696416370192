/*
 * Checks the grid view: replacing data, searching, the selectable and summary columns, hiding and
 * showing columns through the column list, removing a filtered row, an XML round trip, PDF export
 * of the shown rows, and two cell editors. Several tests read back getColumns and getData to see
 * that view order and model rows stay in step.
 */
package obraro.tool.grid;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Arrays;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import obraro.data.parser.XmlParser;
import obraro.tool.combobox.ComboBox;
import obraro.tool.grid.cellmodifiers.CheckBoxCellEditor;
import obraro.tool.grid.cellmodifiers.ComboBoxCellEditor;
import obraro.tool.grid.cellmodifiers.ComboCellRenderer;

public class GridViewTest {

	/**
	 * JUnit makes a fresh folder for each test and removes it afterwards.
	 */
	@TempDir
	File dir;

	@Test
	public void searchedRowsExportToPdfUnderTheirHeaders() throws Exception {
		GridView grid = new GridView();
		Object[] columns = { "CODE", "NAME" };
		grid.setData(new Object[][] { { "9", "Old" } }, columns);
		// The second data set replaces the first; the filter columns come out as [0, 1] for two
		// columns.
		grid.setData(new Object[][] { { "1", "Red" }, { "2", "Blue" }, { "3", "Green" } }, columns);
		assertArrayEquals(new int[] { 0, 1 }, grid.getFilterColIx());

		// The selectable column goes first, as the PDF text shows with SEL ahead of CODE.
		grid.addSelectableColumn("SEL");
		grid.searchData(new int[] { 1 }, "Blue");
		assertEquals(1, grid.getDataTable().getRowCount());

		File pdf = new File(dir, "grid.pdf");
		grid.exportToPdf(pdf.getPath());
		String text = new PdfTextExtractor(new PdfReader(pdf.getPath())).getTextFromPage(1);
		// Collapsing whitespace leaves out cell spacing; the unticked selection cell prints as
		// false.
		assertEquals("SEL CODE NAME false 2 Blue", text.replaceAll("\\s+", " ").trim());
	}

	@Test
	public void columnsHideAndShowBackBesideTheSelectableColumn() {
		GridView grid = new GridView();
		grid.setData(new Object[][] { { "1", "Red", "3" } }, new Object[] { "CODE", "NAME", "QTY" });
		grid.addSummaryColumn("CODE,QTY", "Sum");
		grid.addSelectableColumn("SEL");
		JTableHeader header = grid.getDataTable().getTableHeader();
		// A click at (5, 5) on the header falls on the SEL column, and afterwards the SEL cell of
		// row 0 is true.
		header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
		assertEquals(true, grid.getDataTable().getValueAt(0, 0));

		// The columns are SEL, CODE, NAME, QTY and SummaryColumn, so index 4 hides the summary and
		// then index 2 hides NAME.
		grid.hide(4);
		grid.hide(2);
		assertEquals("[SEL, CODE, QTY]", Arrays.toString(grid.getColumns()));
		// Each hidden column has an entry in the column list; showing both puts them back in their
		// first order.
		for (Component c : grid.getColumnList().getContentPane().getComponents()) {
			grid.showColumn((ColumnIdentifier) c);
		}
		assertEquals("[SEL, CODE, NAME, QTY, SummaryColumn]", Arrays.toString(grid.getColumns()));
	}

	@Test
	public void columnHiddenTwiceIsShownOnceFromTheList() {
		GridView grid = new GridView();
		grid.setData(new Object[][] { { "1", "Red", "3" } }, new Object[] { "CODE", "NAME", "QTY" });
		// Index 1 is NAME; hiding it again after showing it must still leave a single visible list
		// entry, and one click brings it back.
		for (int i = 0; i < 2; i++) {
			grid.hide(1);
			Component ci = grid.getColumnList().getContentPane().getComponent(0);
			assertEquals(true, ci.isVisible());
			ci.dispatchEvent(new MouseEvent(ci, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
		}
		assertEquals("[CODE, NAME, QTY]", Arrays.toString(grid.getColumns()));
	}

	@Test
	public void filteredRowsAreSummedRemovedAndWrittenAsModelRows() throws Exception {
		GridView grid = new GridView();
		grid.setData(new Object[][] { { "1", "R&D" }, { "2", "<b>" }, { "3", "Green" } }, new Object[] { "CODE", "NAME" });
		// Values with & and < come through the XML round trip unchanged.
		assertArrayEquals(grid.getData(), new XmlParser().getDataTable(grid.toXmlString()).getData());
		// Only "<b>" contains "b", so row 0 of the view is model row 1, and removing it leaves
		// rows 1 and 3.
		grid.searchData(new int[] { 1 }, "b");
		grid.addSummaryColumn("CODE", "Sum");
		grid.getDataTable().setRowSelectionInterval(0, 0);
		grid.removeSelectedRow();
		assertArrayEquals(new Object[][] { { "1", "R&D", "1" }, { "3", "Green", "3" } }, grid.getData());
		// A table over a 1 by 1 model reports that one row.
		assertEquals(1, new Table(new DefaultTableModel(1, 1)).getRowCount());
	}

	@Test
	public void paintingAComboCellKeepsTheEditedValue() {
		ComboBoxCellEditor editor = new ComboBoxCellEditor();
		ComboBox combo = editor.getCombo();
		combo.setShowPattern("{NAME}");
		combo.setValuePattern("{CODE}");
		combo.setData(new Object[][] { { "1", "Red" }, { "2", "Blue" } }, new Object[] { "CODE", "NAME" });
		Table table = new Table(new Object[][] { { "1" }, { "2" } }, new Object[] { "C" });
		table.getColumnModel().getColumn(0).setCellEditor(editor);
		// Editing starts on row 1 with value 2; painting another cell with the renderer must not
		// change what the editor returns.
		editor.getTableCellEditorComponent(table, "2", true, 1, 0);
		new ComboCellRenderer().getTableCellRendererComponent(table, "1", false, false, 0, 0);
		assertEquals("2", editor.getCellEditorValue());
	}

	@Test
	public void checkBoxEditorHandsOutItsCheckBox() {
		CheckBoxCellEditor editor = new CheckBoxCellEditor();
		// A null table and value are accepted before the check box is read.
		editor.getTableCellEditorComponent(null, null, false, 0, 0);
		editor.getCheckBox().setSelected(true);
		assertEquals(true, editor.getCellEditorValue());
	}
}
