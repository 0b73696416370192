/*
 * Serves a SOAP reply from the JDK's built-in HTTP server and calls it through
 * asyncCallbackWebService. The handler puts the masterView text into the returned element, so the
 * expected answer proves both that the parameter was sent and that the reply was read. After the
 * server stops, the same call must return null.
 */
package obraro.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.net.InetSocketAddress;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

public class CommunicationManagerTest {

	@Test
	public void serviceCallReturnsTheAnswerToItsParameters() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/ws/services/IO", ex -> {
			// The regex captures the text of the first masterView element up to the next '<'; if
			// nothing matches, the reply carries "?".
			Matcher m = Pattern.compile("<masterView[^>]*>([^<]*)<").matcher(new String(ex.getRequestBody().readAllBytes()));
			byte[] out = ("<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><n:getDataResponse xmlns:n=\"http://service.obraro/\"><return>view "
					+ (m.find() ? m.group(1) : "?") + "</return></n:getDataResponse></s:Body></s:Envelope>").getBytes();
			ex.sendResponseHeaders(200, out.length);
			ex.getResponseBody().write(out);
			ex.close();
		});
		server.start();
		// Port 0 given to create makes the system pick a free port, which is read back here.
		String host = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		try {
			assertEquals("view Inventory View", CommunicationManager.asyncCallbackWebService(host, "ws/services/IO", "getData", "http://service.obraro/", false,
					new String[] { "masterView", "formContent" }, new String[] { "Inventory View", "<Cube/>" }));
		} finally {
			server.stop(0);
		}
		assertNull(CommunicationManager.asyncCallbackWebService(host, "ws/services/IO", "getData", "http://service.obraro/", false,
				new String[] { "masterView" }, new String[] { "x" }));
	}
}
