/*
 * Callbacks used by the socket server, which calls serverStarted once after binding, and
 * dataReceiving then dataReceived for each accepted request.
 */
package obraro.io.net;

import java.net.ServerSocket;
import java.net.Socket;

public interface SocketActionListener {
	public void serverStarted(ServerSocket serverSocket);
	public void dataReceiving(SocketReceivingEventArgument arg);
	public byte[] dataReceived(Socket source, byte[] content);
	public void dataSending(Socket target, String content);
	public void dataSending(Socket target, byte[] content);
	public void dataSent(Socket target, String content);
	public void dataSent(Socket target, byte[] content);
}
