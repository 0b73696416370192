package obraro.data;

/**
 * A table read from XML: column names and rows of cell texts, both in document order.
 */
public class XmlDataTable {
	private final String[] columns;
	private final String[][] data;

	public XmlDataTable(String[] columns, String[][] data) {
		this.columns = columns;
		this.data = data;
	}

	public String[] getColumns() {
		return columns;
	}

	public String[][] getData() {
		return data;
	}
}
