/*
 * Round-trips a two-row GridView through its own XML text and XmlParser, checking that the headers
 * and cells come back unchanged. It also checks that a cell with no value in the source XML comes
 * out as an empty string.
 */
package obraro.data.parser;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import org.junit.jupiter.api.Test;

import obraro.tool.grid.GridView;

public class XmlParserTest {

	@Test
	public void gridReadsBackItsOwnXml() throws Exception {
		GridView grid = new GridView();
		grid.setData(new Object[][] { { "1", "Red" }, { "2", "Blue" } }, new Object[] { "CODE", "NAME" });

		GridView copy = new GridView();
		// getDataTable returns an object that setData accepts directly, with both the header and
		// the data.
		copy.setData(new XmlParser().getDataTable(grid.toXmlString()));

		assertArrayEquals(new Object[] { "CODE", "NAME" }, copy.getColumns());
		assertArrayEquals(new Object[][] { { "1", "Red" }, { "2", "Blue" } }, copy.getData());
	}

	@Test
	public void missingCellIsEmpty() throws Exception {
		String xml = "<table><row><name>a</name><value>1</value></row><row><name>b</name><value>2</value></row>"
				+ "<row><name>a</name><value>3</value></row></table>";
		// Three name/value rows become two rows of two cells, and the cell that has no value is ""
		// rather than null.
		assertArrayEquals(new String[][] { { "1", "2" }, { "3", "" } }, new XmlParser().getDataTable(xml).getData());
	}
}
