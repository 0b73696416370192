/*
 * Reads a KML file from a fixed local path, gathers the text of all coordinates elements and
 * prints each longitude,latitude pair as a google.maps.LatLng constructor call, with latitude
 * first.
 */
package obraro.tool.project;

import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class TestKml {

	static String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
			+ "<kml xmlns=\"http://earth.google.com/kml/2.1\">" + "<Document>"
			+ "<name>Cornwall by Sample Mapper</name>"
			+ "<description><![CDATA[Cornwall Beach Towns Villages, Place to See. The Cornish Coast ]]></description>"
			+ "<NetworkLink>" + "<Url>" + "<name>Cornwall by Sample Mapper</name>"
			+ "<href>http://maps.google.com/maps/ms?ie=UTF8&amp;hl=en&amp;oe=UTF8&amp;msa=0&amp;msid=MAP_ID_PLACEHOLDER&amp;output=kml</href>"
			+ "</Url>" + "</NetworkLink>" + "</Document>" + "</kml>";

	public static void main(String[] args) throws Exception {

		Document doc = null;
		DocumentBuilder builder = null;

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Do not resolve external entities from the parsed file
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setExpandEntityReferences(false);
		builder = factory.newDocumentBuilder();
		doc = builder.parse(new File("/home/exampleuser/Masaüstü/kml/doc.kml"));

		NodeList coor = doc.getElementsByTagName("coordinates");
		String data = "";
		// The texts of all coordinates elements are joined with spaces, so tuples from every
		// element end up in one whitespace-separated list.
		for (int i = 0; i < coor.getLength(); i++) {
			data = data + " " + coor.item(i).getTextContent();
		}
		String coordinates = "";
		// Each tuple is split on commas: for "-5.05,50.26,0" the first field -5.05 is the
		// longitude and the second, 50.26, the latitude, giving new
		// google.maps.LatLng(50.26,-5.05),. Any third field is dropped, and every entry, the last
		// one included, ends with a comma.
		String[] value = data.trim().split("\\s+");
		for (int i = 0; i < value.length; i++) {
			String lng = value[i].split(",")[0];
			String lat = value[i].split(",")[1];
			coordinates = coordinates + "new google.maps.LatLng(" + lat + "," + lng + "),";
		}
		System.out.println(coordinates);
	}
}
