/*
 * Starts a socket server on port 444 that logs events and answers each received message with the
 * same fixed text. The listener is added to sm.server before startServer is called. It prints on
 * startup and on receiving, ignores send events, and dataReceived prints the incoming bytes,
 * decoded with the platform charset, before returning the reply bytes.
 */
package obraro.test;

import obraro.io.net.SocketActionListener;
import obraro.io.net.SocketManager;
import obraro.io.net.SocketReceivingEventArgument;

import java.net.ServerSocket;
import java.net.Socket;

public class SocketServerTest {
	public static void main(String[] args) {
		SocketManager sm = new obraro.io.net.SocketManager();
		sm.server.socketActions.add(new SocketActionListener() {
			@Override
			public void dataSent(Socket source, String data) {
			}

			@Override
			public void dataSent(Socket source, byte[] data) {
			}

			@Override
			public void dataSending(Socket source, String data) {
			}

			@Override
			public void dataSending(Socket source, byte[] data) {
			}

			@Override
			public void serverStarted(ServerSocket source) {
				System.out.println("Server started!!!");
			}

			@Override
			public void dataReceiving(SocketReceivingEventArgument source) {
				System.out.println("data receiving");
			}

			@Override
			public byte[] dataReceived(Socket source, byte[] data) {
				System.out.println(new String(data));
				return "035 kg U/W: 0 g pcs: 0 Tare: kg net: 2.035 kg U/W: 0 g pcs: 0 Tare: kg net: 2.035 kg U/W: 0 g pcs: 0 "
						.getBytes();
			}
		});
		sm.startServer(444);
	}
}
