package obraro.tool.grid;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;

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
	public void checkBoxEditorHandsOutItsCheckBox() {
		CheckBoxCellEditor editor = new CheckBoxCellEditor();
		editor.getTableCellEditorComponent(null, null, false, 0, 0);
		editor.getCheckBox().setSelected(true);
		assertEquals(true, editor.getCellEditorValue());
	}
}
