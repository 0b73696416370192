/*
 * Checks that KmlReader reads coordinates from a KMZ zip or a plain KML file, swaps each lon,lat
 * pair to lat,lon and writes them out as Google Maps LatLng calls, and that both location viewers
 * put the points they read into their map.
 */
package obraro.tool.kmlreader;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import obraro.tool.project.LocationViewer;
import obraro.tool.web.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class KmlReaderTest {

	@Test
	public void readsCoordinatesOfKmz(@TempDir Path dir) throws Exception {
		// Coordinates are lon,lat[,alt], split by a newline and a space; the Point omits altitude.
		String kml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><kml xmlns=\"http://www.opengis.net/kml/2.2\"><Document>"
				+ "<Placemark><LineString><coordinates>29.4,40.7,0\n 29.5,40.8,10</coordinates></LineString></Placemark>"
				+ "<Placemark><Point><coordinates>30,41</coordinates></Point></Placemark></Document></kml>";
		File kmz = dir.resolve("route.kmz").toFile();
		// A KMZ is a zip archive; the KML is stored as its doc.kml entry.
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(kmz))) {
			zip.putNextEntry(new ZipEntry("doc.kml"));
			zip.write(kml.getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
		}

		KmlReader reader = new KmlReader();
		reader.readKmzDocument(kmz.getPath());

		// Each point becomes lat,lon,alt, with a missing altitude written as 0; the string form
		// drops altitude and ends every call with a comma.
		assertArrayEquals(new String[] { "40.7,29.4,0", "40.8,29.5,10", "41,30,0" }, reader.getMapDataArray());
		assertEquals("new google.maps.LatLng(40.7,29.4),new google.maps.LatLng(40.8,29.5),new google.maps.LatLng(41,30),",
				reader.getMapDataString());
	}

	@Test
	public void readsPlainKmlAndFailsOnAMissingFile(@TempDir Path dir) throws Exception {
		File kml = dir.resolve("doc.kml").toFile();
		// No XML declaration or namespace here, and the same method still reads it.
		Files.writeString(kml.toPath(), "<kml><Document><Placemark><LineString><coordinates>30.40333,40.78056,0 32.85427,39.91987,0"
				+ "</coordinates></LineString></Placemark></Document></kml>");
		KmlReader reader = new KmlReader();
		reader.readKmzDocument(kml.getPath());
		assertEquals("new google.maps.LatLng(40.78056,30.40333),new google.maps.LatLng(39.91987,32.85427),", reader.getMapDataString());

		// A path that does not exist raises FileNotFoundException, not an empty result.
		assertThrows(FileNotFoundException.class, () -> reader.readKmzDocument(dir.resolve("none.kml").toString()));
	}

	/** As TestLocation's read button, twice: the second path replaces the first. */
	@Test
	public void locationViewerDrawsOnlyTheLastPathRead() {
		LocationViewer v = new LocationViewer();
		v.setMap(new Map());
		v.getCompletedPath(40, new String[] { "40.7,29.4,0", "40.8,29.5,10" });
		v.getCompletedPath(40, new String[] { "41,30,0", "41,31,0" });
		// After the second call the field holds a single LatLng, built from the first point of the
		// second array, and nothing from the first call.
		assertEquals("new google.maps.LatLng(41,30,0),", v.completedCoor);
	}

	/** The library's LocationViewer draws the points of the file it reads. */
	@Test
	public void toolLocationViewerShowsThePathRead(@TempDir Path dir) throws Exception {
		File kml = dir.resolve("doc.kml").toFile();
		Files.writeString(kml.toPath(), "<kml><coordinates>30.4,40.7,0 30.5,40.8,0</coordinates></kml>");
		// Written out in full because the project LocationViewer imported above has the same
		// simple name.
		obraro.tool.LocationViewer v = new obraro.tool.LocationViewer();
		v.setMap(new Map());
		v.loadKmzFile(kml.getPath());
		// The map HTML holds the points as one bracketed array, with a trailing comma before the
		// bracket.
		assertTrue(v.getMap().getHtml().contains("[new google.maps.LatLng(40.7,30.4),new google.maps.LatLng(40.8,30.5),]"));
	}
}
