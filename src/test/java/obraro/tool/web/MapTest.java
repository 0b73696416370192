package obraro.tool.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

public class MapTest {

	/** The directions service is reached through the JVM's http proxy, here a server that answers leg by leg. */
	@Test
	public void readsTheRouteOfEachLegFromTheDirectionsAnswer() throws Exception {
		String[] answers = {
				"{\"status\":\"OK\",\"routes\":[{\"legs\":[{\"duration\":{\"value\":5400},\"distance\":{\"value\":12345},"
						+ "\"start_location\":{\"lat\":40.5,\"lng\":30.25},\"end_location\":{\"lat\":39.9,\"lng\":32.85}}]}]}",
				"{\"status\":\"NOT_FOUND\",\"routes\":[]}" };
		int[] n = { 0 };
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", ex -> {
			byte[] body = answers[Math.min(n[0]++, 1)].getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		try {
			Map map = new Map();
			assertEquals("new google.maps.LatLng(40.5,30.25),new google.maps.LatLng(39.9,32.85),",
					map.getUrlContent("Sakarya", "Ankara"));
			assertEquals("12.345 km", map.getDistance());
			assertEquals("1 hours 30 mins", map.getDuration());
			assertThrows(IndexOutOfBoundsException.class, () -> map.getUrlContent("Ankara", "Nowhere"));

			map.setData(new String[][] { { "Ankara" }, { "Konya" } });
			assertEquals(Thread.currentThread(), map.getThMap());
		} finally {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			server.stop(0);
		}
	}
}
