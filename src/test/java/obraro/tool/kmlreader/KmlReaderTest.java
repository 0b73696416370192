package obraro.tool.kmlreader;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class KmlReaderTest {

	@Test
	public void readsCoordinatesOfKmz(@TempDir Path dir) throws Exception {
		String kml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><kml xmlns=\"http://www.opengis.net/kml/2.2\"><Document>"
				+ "<Placemark><LineString><coordinates>29.4,40.7,0\n 29.5,40.8,10</coordinates></LineString></Placemark>"
				+ "<Placemark><Point><coordinates>30,41</coordinates></Point></Placemark></Document></kml>";
		File kmz = dir.resolve("route.kmz").toFile();
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(kmz))) {
			zip.putNextEntry(new ZipEntry("doc.kml"));
			zip.write(kml.getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
		}

		KmlReader reader = new KmlReader();
		reader.readKmzDocument(kmz.getPath());

		assertArrayEquals(new String[] { "40.7,29.4,0", "40.8,29.5,10", "41,30,0" }, reader.getMapDataArray());
		assertEquals("new google.maps.LatLng(40.7,29.4),new google.maps.LatLng(40.8,29.5),new google.maps.LatLng(41,30),",
				reader.getMapDataString());
	}
}
