/*
 * Points the JVM's http proxy at a local server that gives canned directions answers. It checks
 * the parsed leg, the distance and duration texts, and the failure on an empty route list. It also
 * checks that the map's view follows a resize.
 */
package obraro.tool.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import javafx.application.Platform;

public class MapTest {

	/** The directions service is reached through the JVM's http proxy, here a server that answers leg by leg. */
	@Test
	public void readsTheRouteOfEachLegFromTheDirectionsAnswer() throws Exception {
		// The OK answer has one leg of 12345 m and 5400 s, and the second answer is NOT_FOUND with
		// no routes.
		String[] answers = {
				"{\"status\":\"OK\",\"routes\":[{\"legs\":[{\"duration\":{\"value\":5400},\"distance\":{\"value\":12345},"
						+ "\"start_location\":{\"lat\":40.5,\"lng\":30.25},\"end_location\":{\"lat\":39.9,\"lng\":32.85}}]}]}",
				"{\"status\":\"NOT_FOUND\",\"routes\":[]}" };
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", ex -> {
			// A request naming Nowhere gets the NOT_FOUND answer, and every other request gets the
			// OK one.
			byte[] body = answers[ex.getRequestURI().toString().contains("Nowhere") ? 1 : 0].getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		try {
			Map map = new Map();
			String leg = "new google.maps.LatLng(40.5,30.25),new google.maps.LatLng(39.9,32.85),";
			assertEquals(leg, map.getUrlContent("Sakarya", "Ankara"));
			assertEquals("12.345 km", map.getDistance());
			// 5400 s reads as 1 h 30 min, and 3720 s is 62 min, so 1 h 2 min.
			assertEquals("1 hours 30 mins", map.getDuration());
			map.calcDuration(3720L);
			assertEquals("1 hours 2 mins", map.getDuration());
			// With no routes there is no leg at index 0, so the call ends in
			// IndexOutOfBoundsException.
			assertThrows(IndexOutOfBoundsException.class, () -> map.getUrlContent("Ankara", "Nowhere"));

			map.setData(new String[][] { { "Ankara" }, { "Konya" } });
			// After setData, getThMap is the calling thread, and the route from Ankara to Konya
			// gets the OK answer again.
			assertEquals(Thread.currentThread(), map.getThMap());
			assertEquals(leg, map.getCoordinate());
		} finally {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			server.stop(0);
		}
	}

	@Test
	public void viewFollowsThePanelSizeGivenAfterLoading() throws Exception {
		Map map = new Map();
		CountDownLatch loaded = new CountDownLatch(1);
		// await returns once the JavaFX thread has run a task queued after the map was built.
		Platform.runLater(loaded::countDown);
		loaded.await();
		SwingUtilities.invokeAndWait(() -> map.setSize(800, 500));
		// An empty task lets the events queued by the resize run before the width is read.
		SwingUtilities.invokeAndWait(() -> {});
		assertEquals(800, map.getComponent(4).getWidth());
	}
}
