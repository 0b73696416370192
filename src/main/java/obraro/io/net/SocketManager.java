/*
 * Combines a TCP client with an embedded server. As a client it keeps one socket to host and port,
 * reconnecting whenever that socket is missing, closed or has its output shut. It writes data with
 * an optional 4-byte length prefix and, when a reply is wanted, half-closes output and reads the
 * whole reply into receivedData. As a server it owns one ObraroSocketServer and its thread,
 * sharing ipMap with it; addSizeInfo is copied to the server in startServer, so it must be set
 * first and match the peer.
 */
package obraro.io.net;

import obraro.io.IOManager;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.util.HashMap;

public class SocketManager {
	private final HashMap<String,Boolean> ipMap = new HashMap<String, Boolean>();
	/**
	 * Every manager creates a server and thread, even one used only as a client.
	 */
	public final ObraroSocketServer server = new ObraroSocketServer(this.ipMap);
	public final Thread serverThread = new Thread(this.server);
	public SocketManager(Socket socket) {
		super();		
		this.clientSocket = socket;
	}
	public SocketManager() {}
	public SocketManager(String host, int port) {
		super();
		this.host = host;
		this.port = port;
	}
	public SocketManager(String host, int port,boolean addSizeInfo) {
		this(host, port);
		this.setAddSizeInfo(addSizeInfo);
	}
	/**
	 * A Thread can be started only once, so calling this again after the server thread has ended
	 * throws IllegalThreadStateException.
	 */
	public void startServer(int port){
		if(!this.serverThread.isAlive()){
			this.server.setPort(port);
			this.server.addSizeInfo = this.addSizeInfo;
			this.serverThread.start();
		}
	}
	public Socket clientSocket = null;	
	public BufferedInputStream socketInputStream = null;	
	/**
	 * host and port are stored even when connecting fails, so later sends retry the same target.
	 */
	public boolean connect(String host,int port)
	{
		this.host = host;
		this.port = port;
		try {			
			this.clientSocket = new Socket(host, port);
			this.clientSocket.setReuseAddress(true);
			this.clientSocket.setKeepAlive(false);
			this.clientSocket.setTcpNoDelay(true);
			return true;
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
	public boolean sendText(String host,int port,String text)
	{
		this.host = host;
		this.port = port;		
		return this.sendText(text);
	}
	public boolean sendText(String text)
	{
		// Text is encoded with the platform default charset and always waits for a reply;
		// getReceivedString decodes the same way.
		return this.sendData(text.getBytes(), true);
	}
	private byte[] receivedData = null;  	
	public String getReceivedString(){
		if(this.receivedData == null){
			return null;
		}
		return new String(this.receivedData);
	}
	public byte[] getReceivedData(){
		return this.receivedData;
	}
	public boolean sendData(byte[] data){
		return this.sendData(data, false);
	}
	/**
	 * Send data to a connected host, re-connect if disconnected
	 * @param waitForResponse true if you need a response from host.
	 * */
	public boolean sendData(byte[] data,boolean waitForResponse){
		// After a send that waited for a reply, output is shut down, so the next send opens a new
		// socket.
		boolean isConnected = this.clientSocket != null && this.clientSocket.isConnected() && !this.clientSocket.isClosed() && !this.clientSocket.isOutputShutdown();		
		if(!isConnected)
		{
			isConnected = this.connect(this.host, this.port);
		}
		if(isConnected)
		{	
			try {		
				OutputStream out = this.clientSocket.getOutputStream();
				try {
					if(out != null)
					{						
						DataOutputStream dao = new DataOutputStream(out);
						byte[] dataBuff = null;
						if(this.addSizeInfo){						
							// ByteBuffer is big-endian by default: a 5-byte payload becomes 9
							// bytes beginning 0, 0, 0, 5.
							ByteBuffer bb  = ByteBuffer.allocate(data.length+4);
							bb.putInt(data.length);
							bb.put(data);
							dataBuff = bb.array();
						}else{
							dataBuff = data;
						}
						dao.write(dataBuff);
						dao.flush();
						if(waitForResponse){
							// Half-closing output lets the peer's read reach end of stream before
							// it answers.
							this.clientSocket.shutdownOutput();
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
					return false;
				}
				try {
					// A failed read is printed but the method still returns true, and receivedData
					// keeps its previous value.
					if(waitForResponse){
						this.receivedData = IOManager.readAll(this.clientSocket,this.addSizeInfo);
						this.clientSocket.shutdownInput();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}					
                return true;
        	  }catch(Exception e){
          		e.printStackTrace();
          	  }
		}
		return false;
	}
	/**
	 * Stops the server thread if it is running, then closes the client socket; returns false only
	 * when close throws.
	 */
	public boolean closeConnection(){		
		if(this.serverThread.isAlive()){
			this.serverThread.stop();
		}
		try {
			if(this.clientSocket != null){
				this.clientSocket.close();
			}
			return true;
		} catch (IOException e) {			
		}
		return false;
	}	
    
    private String host;
    private int port;    
    public String getHost() {
		return this.host;
	}
	public void setHost(String host) {
		this.host = host;
	}
	public int getPort() {
		return this.port;
	}
	public void setPort(int port) {
		this.port = port;
	}
	public boolean isAddSizeInfo() {
		return addSizeInfo;
	}
	public void setAddSizeInfo(boolean addSizeInfo) {
		this.addSizeInfo = addSizeInfo;
	}
	private boolean addSizeInfo = false;
}
