/*
 * Starts a server on port 3000 whose listener logs when it starts. For each message received, the
 * listener prints the sender's address and the text, then writes a reply back. Every other
 * listener callback is left empty.
 */
package obraro.test;

import obraro.io.net.SocketActionListener;
import obraro.io.net.SocketManager;
import obraro.io.net.SocketReceivingEventArgument;

import java.net.ServerSocket;
import java.net.Socket;

public class ServerClientTest {

	public static void main(String[] args) throws InterruptedException {
		// Sunucu örneği
		
		SocketManager sm=new SocketManager();
		
		// The listener is registered before startServer so that it is already in place when the
		// server comes up.
		sm.server.addSocketAction(new SocketActionListener() {
			
			@Override
			public void serverStarted(ServerSocket source) {
				System.out.println("Server started!!!");
			}
			
			@Override
			public void dataSent(Socket source, String data) {}
			
			@Override
			public void dataSent(Socket source, byte[] data) {}
			
			@Override
			public void dataSending(Socket source, String data) {}
			
			@Override
			public void dataSending(Socket source, byte[] data) {}
			
			@Override
			public void dataReceiving(SocketReceivingEventArgument e) {}

			@Override
			public byte[] dataReceived(Socket source, byte[] data) {
				System.out.println(source.getInetAddress().getHostAddress().toString()+": "+new String(data));
				// Wrapping the accepted socket in a new SocketManager lets the reply go out over
				// the same connection.
				SocketManager sm=new SocketManager(source);
				sm.sendData("readed".getBytes(), false);
				// These bytes are returned to whatever invoked dataReceived.
				return "OK".getBytes();
			}
		});
		
		sm.startServer(3000);

	}
}
