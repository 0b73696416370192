package obraro.tool.grid;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Arrays;

import javax.swing.table.JTableHeader;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import obraro.tool.grid.cellmodifiers.CheckBoxCellEditor;

public class GridViewTest {

	@TempDir
	File dir;

	@Test
	public void searchedRowsExportToPdfUnderTheirHeaders() throws Exception {
		GridView grid = new GridView();
		Object[] columns = { "CODE", "NAME" };
		grid.setData(new Object[][] { { "9", "Old" } }, columns);
		grid.setData(new Object[][] { { "1", "Red" }, { "2", "Blue" }, { "3", "Green" } }, columns);
		assertArrayEquals(new int[] { 0, 1 }, grid.getFilterColIx());

		grid.addSelectableColumn("SEL");
		grid.searchData(new int[] { 1 }, "Blue");
		assertEquals(1, grid.getDataTable().getRowCount());

		File pdf = new File(dir, "grid.pdf");
		grid.exportToPdf(pdf.getPath());
		String text = new PdfTextExtractor(new PdfReader(pdf.getPath())).getTextFromPage(1);
		assertEquals("SEL CODE NAME false 2 Blue", text.replaceAll("\\s+", " ").trim());
	}

	@Test
	public void columnsHideAndShowBackBesideTheSelectableColumn() {
		GridView grid = new GridView();
		grid.setData(new Object[][] { { "1", "Red", "3" } }, new Object[] { "CODE", "NAME", "QTY" });
		grid.addSummaryColumn("CODE,QTY", "Sum");
		grid.addSelectableColumn("SEL");
		JTableHeader header = grid.getDataTable().getTableHeader();
		header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
		assertEquals(true, grid.getDataTable().getValueAt(0, 0));

		grid.hide(4);
		grid.hide(2);
		assertEquals("[SEL, CODE, QTY]", Arrays.toString(grid.getColumns()));
		for (Component c : grid.getColumnList().getContentPane().getComponents()) {
			grid.showColumn((ColumnIdentifier) c);
		}
		assertEquals("[SEL, CODE, NAME, QTY, SummaryColumn]", Arrays.toString(grid.getColumns()));
	}

	@Test
	public void checkBoxEditorHandsOutItsCheckBox() {
		CheckBoxCellEditor editor = new CheckBoxCellEditor();
		editor.getTableCellEditorComponent(null, null, false, 0, 0);
		editor.getCheckBox().setSelected(true);
		assertEquals(true, editor.getCellEditorValue());
	}
}
