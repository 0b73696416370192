/*
 * Sends one fixed ASCII string to port 3000 on the local host and prints the reply, or null if
 * getResponse swallowed an exception.
 */
package obraro.test;

import obraro.io.net.SocketManager;

public class SocketClientTest5 {
	public static void main(String[] args) {
		String response = getResponse("127.0.0.1", 3000, "asdfghkjlhfdsadfghdsafghdsasfghdsaSFGHKFDSADGHFDFSFDSGFDGSDFSF".getBytes());
		System.out.println(response);
	}
	private static String getResponse(String ip, int port, byte[] data) {
		SocketManager sm = new SocketManager(ip, port);
		String res = null;
		try {
			sm.sendData(data, true);
			sm.closeConnection();
			res = sm.getReceivedString();
		} catch (Exception e) {
		}
		return res;
	}
}
