package obraro.data;

import obraro.io.net.SocketManager;

/**
 * Client of the Cube key service. A key request is the text "getNextKey", and the service answers
 * with the key bytes. Both directions carry SocketManager's 4-byte length prefix.
 */
public class CubeAdapter {
	private static final String KEY_REQUEST = "getNextKey";
	private final SocketManager socketManager = new SocketManager();

	public CubeAdapter() {
		this.socketManager.setAddSizeInfo(true);
	}

	public boolean connect(String host, int port) {
		return this.socketManager.connect(host, port);
	}

	/**
	 * Returns null when the service cannot be reached or sends nothing back.
	 */
	public byte[] getNextKey() {
		if (!this.socketManager.sendData(KEY_REQUEST.getBytes(), true)) {
			return null;
		}
		return this.socketManager.getReceivedData();
	}
}
