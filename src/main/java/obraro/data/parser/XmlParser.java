package obraro.data.parser;

import obraro.data.XmlDataTable;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Reads the XML that GridView.toXmlString writes: a table element holding one
 * row element per cell, each with a name (the column) and a value.
 */
public class XmlParser {

	/**
	 * Columns take the order in which their names first appear. A table row ends when a name comes
	 * again, so "a,b,a,b" gives two rows of the columns a and b. A cell missing from a row is
	 * empty.
	 */
	public XmlDataTable getDataTable(String xml) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Do not resolve external entities from the parsed text
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setExpandEntityReferences(false);
		DocumentBuilder builder = factory.newDocumentBuilder();
		Document doc = builder.parse(new InputSource(new StringReader(xml)));

		List<String> columns = new ArrayList<String>();
		List<LinkedHashMap<String, String>> rows = new ArrayList<LinkedHashMap<String, String>>();
		LinkedHashMap<String, String> row = null;
		NodeList cells = doc.getElementsByTagName("row");
		for (int i = 0; i < cells.getLength(); i++) {
			Element cell = (Element) cells.item(i);
			String name = text(cell, "name");
			if (!columns.contains(name)) {
				columns.add(name);
			}
			if (row == null || row.containsKey(name)) {
				row = new LinkedHashMap<String, String>();
				rows.add(row);
			}
			row.put(name, text(cell, "value"));
		}

		String[][] data = new String[rows.size()][columns.size()];
		for (int i = 0; i < data.length; i++) {
			for (int j = 0; j < columns.size(); j++) {
				String value = rows.get(i).get(columns.get(j));
				data[i][j] = value == null ? "" : value;
			}
		}
		return new XmlDataTable(columns.toArray(new String[columns.size()]), data);
	}

	private String text(Element cell, String tag) {
		NodeList list = cell.getElementsByTagName(tag);
		return list.getLength() == 0 ? "" : list.item(0).getTextContent();
	}
}
