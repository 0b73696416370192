/*
 * Tests SocketManager as both server and client over loopback. It covers request and reply rounds,
 * including one after closeConnection, a server in session mode, and the separate ObraroServerTest
 * program. It also covers failures with no peer, with a closed peer and with a framed reply cut
 * short. start registers a listener that reports the bound port through a future and answers each
 * request with the given function, so only the external program uses a fixed port.
 */
package obraro.io.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BiFunction;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import obraro.test.app.ObraroServerTest;

public class SocketManagerTest {

	@Test
	@Timeout(value = 20, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
	public void serverAnswersEachRequestOfAClient() throws Exception {
		// The handler first sends "got " over the accepted socket and then returns the reversed
		// request; the client must read both together as "got cba".
		SocketManager client = new SocketManager("127.0.0.1", start(new SocketManager(), (source, data) -> {
			new SocketManager(source).sendData("got ".getBytes(), false);
			return new StringBuilder(new String(data)).reverse().toString().getBytes();
		}));
		client.sendData("abc".getBytes(), true);
		assertEquals("got cba", client.getReceivedString());
		client.sendText("xyz");
		assertEquals("got zyx", client.getReceivedString());
		// After closeConnection, a further sendText must still get its answer, "got 21".
		client.closeConnection();
		client.sendText("12");
		assertEquals("got 21", client.getReceivedString());
	}

	@Test
	@Timeout(value = 20, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
	public void sessionServerAnswersAnAllowedAddress() throws Exception {
		SocketManager server = new SocketManager();
		server.server.setNoSession(false);
		server.server.getIpMap().put("127.0.0.1", true);
		SocketManager client = new SocketManager("127.0.0.1", start(server, (source, data) -> "ok".getBytes()));
		client.sendData("abc".getBytes(), true);
		assertEquals("ok", client.getReceivedString());
	}

	/** Starts the server on a free port that answers each request by reply, and gives that port. */
	private static int start(SocketManager server, BiFunction<Socket, byte[], byte[]> reply) throws Exception {
		CompletableFuture<Integer> port = new CompletableFuture<Integer>();
		server.server.addSocketAction(new SocketActionListener() {
			public void serverStarted(ServerSocket source) { port.complete(source.getLocalPort()); }
			public byte[] dataReceived(Socket source, byte[] data) { return reply.apply(source, data); }
			public void dataReceiving(SocketReceivingEventArgument e) {}
			public void dataSending(Socket source, String data) {}
			public void dataSending(Socket source, byte[] data) {}
			public void dataSent(Socket source, String data) {}
			public void dataSent(Socket source, byte[] data) {}
		});
		server.startServer(0);
		// Waits at most 5 seconds for serverStarted; a server that never starts fails the test
		// with a TimeoutException.
		return port.get(5, TimeUnit.SECONDS);
	}

	@Test
	public void obraroServerAnswersBytesThatAreNoImage() throws Exception {
		// J34: ObraroServerTest started on its port 3000
		Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
				ObraroServerTest.class.getName()).start();
		try {
			// The child's first printed line shows it is listening, so the client connects only
			// after reading it.
			assertEquals("Server started!!!", new BufferedReader(new InputStreamReader(server.getInputStream())).readLine());
			SocketManager client = new SocketManager();
			client.connect("127.0.0.1", 3000);
			// A 10-second read timeout keeps a silent server from hanging the test.
			client.clientSocket.setSoTimeout(10000);
			client.sendData("no image".getBytes(), true);
			assertEquals("readed", client.getReceivedString());
		} finally {
			server.destroy();
		}
	}

	@Test
	public void requestWithoutPeerFails() throws Exception {
		int port;
		// Binding and closing a ServerSocket finds a free port where nothing listens afterwards.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		SocketManager client = new SocketManager("127.0.0.1", port);
		// With nothing listening, the send methods return false and getReceivedString returns null
		// instead of throwing.
		assertFalse(client.sendData("abc".getBytes(), true));
		assertNull(client.getReceivedString());
		assertFalse(client.sendText("abc"));
	}

	@Test
	public void writeToAClosedPeerFails() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			SocketManager client = new SocketManager();
			client.connect("127.0.0.1", s.getLocalPort());
			s.accept().close();
			// The peer is accepted and closed at once; a 64 MiB write (1 << 26 bytes) is far
			// larger than the socket buffers, so it meets the closed peer and sendData must return
			// false.
			assertFalse(client.sendData(new byte[1 << 26], false));
		}
	}

	@Test
	@Timeout(value = 20, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
	public void framedReplyCutShortYieldsNull() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			CompletableFuture.runAsync(() -> {
				try (Socket c = s.accept()) {
					c.getInputStream().readNBytes(7);
					// The peer reads 7 bytes and then answers with the header 0,0,0,10, a
					// big-endian int of 10, followed by only 3 bytes before closing.
					c.getOutputStream().write(new byte[] { 0, 0, 0, 10, 1, 2, 3 });
				} catch (Exception e) {}
			});
			// The third argument, true, makes the client expect a framed reply; a body shorter
			// than its header must give null.
			SocketManager client = new SocketManager("127.0.0.1", s.getLocalPort(), true);
			client.sendData("abc".getBytes(), true);
			assertNull(client.getReceivedData());
		}
	}
}
