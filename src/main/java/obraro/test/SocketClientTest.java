/*
 * Opens a Frame, then sends a minimal HTTP GET request to port 444 on the local machine. It prints
 * the reply text and closes the connection.
 */
package obraro.test;

import obraro.io.net.SocketManager;
import obraro.tool.Frame;
import obraro.tool.TextBox;

import java.io.IOException;

public class SocketClientTest {

	public static TextBox messageText=new TextBox();
	
	public static void main(String[] args) throws IOException, InterruptedException {
		
		new Frame();
		
		
		// HTTP client örneği
		SocketManager sm=new SocketManager("127.0.0.1", 444);
		try{
			// Lines end in CRLF, and the empty line after the Host header ends the request
			// headers.
			byte[] data="GET / HTTP/1.1\r\nHost: haber7.com\r\n\r\n".getBytes();
			sm.sendData(data, true);
			System.out.println(sm.getReceivedString());
			sm.closeConnection();
		}
		catch(Exception e)
		{
			// Failures are printed and not rethrown.
			e.printStackTrace();
		}
	}
}
