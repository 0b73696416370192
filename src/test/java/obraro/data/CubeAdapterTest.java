/*
 * Runs a one-shot service on loopback that reads a length-prefixed request and answers with a
 * length-prefixed key. It then checks that CubeAdapter returns those key bytes and sent
 * "getNextKey".
 */
package obraro.data;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.Test;

public class CubeAdapterTest {

	@Test
	public void readsKeyFromService() throws Exception {
		byte[] key = { 7, -1, 0, 42 };
		AtomicReference<String> request = new AtomicReference<String>();
		// Port 0 lets the system pick a free port, and the backlog is one connection.
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			Thread service = new Thread(() -> {
				try (Socket s = server.accept()) {
					DataInputStream in = new DataInputStream(s.getInputStream());
					byte[] r = new byte[in.readInt()];
					in.readFully(r);
					request.set(new String(r));
					DataOutputStream out = new DataOutputStream(s.getOutputStream());
					// The first four bytes are the big-endian int 4 that DataInputStream.readInt
					// reads as the length, followed by the key itself.
					out.write(new byte[] { 0, 0, 0, (byte) key.length, key[0], key[1], key[2], key[3] });
					out.flush();
				} catch (Exception e) {
					e.printStackTrace();
				}
			});
			service.start();
			CubeAdapter adapter = new CubeAdapter();
			adapter.connect("127.0.0.1", server.getLocalPort());
			assertArrayEquals(key, adapter.getNextKey());
			// The join waits up to five seconds for the service to record the request before it is
			// checked.
			service.join(5000);
			assertEquals("getNextKey", request.get());
		}
	}
}
