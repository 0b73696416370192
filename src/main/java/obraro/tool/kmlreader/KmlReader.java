package obraro.tool.kmlreader;

import java.io.File;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Reads the points of every coordinates element of a KMZ file (the first .kml entry of the zip) or
 * of a plain .kml file. KML writes each point as longitude,latitude[,altitude]; this reader hands
 * them on as latitude,longitude,altitude, the order of google.maps.LatLng.
 */
public class KmlReader {

	private String[] mapDataArray = new String[0];
	private String mapDataString = "";

	public void readKmzDocument(String path) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Do not resolve external entities from the parsed file
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setExpandEntityReferences(false);
		DocumentBuilder builder = factory.newDocumentBuilder();

		Document doc = null;
		if (path.toLowerCase().endsWith(".kml")) {
			doc = builder.parse(new File(path));
		} else {
			try (ZipFile zip = new ZipFile(path)) {
				Enumeration<? extends ZipEntry> entries = zip.entries();
				while (doc == null && entries.hasMoreElements()) {
					ZipEntry entry = entries.nextElement();
					if (entry.getName().toLowerCase().endsWith(".kml")) {
						try (InputStream in = zip.getInputStream(entry)) {
							doc = builder.parse(in);
						}
					}
				}
			}
			if (doc == null) {
				throw new Exception("No KML document in " + path);
			}
		}

		// The text of every coordinates element is joined before it is split.
		NodeList coor = doc.getElementsByTagName("coordinates");
		String data = "";
		for (int i = 0; i < coor.getLength(); i++) {
			data = data + " " + coor.item(i).getTextContent();
		}
		data = data.trim();
		String[] value = data.isEmpty() ? new String[0] : data.split("\\s+");
		mapDataArray = new String[value.length];
		mapDataString = "";
		for (int i = 0; i < value.length; i++) {
			String[] point = value[i].split(",");
			// A point without altitude gets 0, so every point has three values.
			String alt = point.length > 2 ? point[2] : "0";
			mapDataArray[i] = point[1] + "," + point[0] + "," + alt;
			mapDataString = mapDataString + "new google.maps.LatLng(" + point[1] + "," + point[0] + "),";
		}
	}

	/**
	 * The points as JavaScript, e.g. "new google.maps.LatLng(40.7,29.4),", trailing comma included.
	 */
	public String getMapDataString() {
		return mapDataString;
	}

	/**
	 * The points as "latitude,longitude,altitude".
	 */
	public String[] getMapDataArray() {
		return mapDataArray;
	}
}
