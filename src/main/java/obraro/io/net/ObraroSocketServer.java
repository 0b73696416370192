/*
 * Runs a blocking TCP server on its own thread, handling one connection at a time. After binding
 * it tells every listener the server has started. For each connection from an allowed address (any
 * address when noSession is true, otherwise only keys of the shared ipMap), it reads the whole
 * request through IOManager.readAll. It then lets every listener cancel itself through
 * dataReceiving, and writes back the non-null dataReceived results of the listeners that did not
 * cancel. port, addSizeInfo and the listener list are read by run, so they should be in place
 * before the thread starts.
 */
package obraro.io.net;

import obraro.io.IOManager;

import java.io.DataOutputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

public class ObraroSocketServer implements Runnable{
	private ServerSocket serverSocket;
	private Socket socket = null;
	/**
	 * Default port, used unless setPort is called before run binds the socket.
	 */
	private int port = 444;
    public final List<SocketActionListener> socketActions = 
    	new ArrayList<SocketActionListener>();
    public void addSocketAction(SocketActionListener sal){
    	this.socketActions.add(sal);
    }
    public void removeSocketAction(SocketActionListener sal){
    	this.socketActions.remove(sal);
    }
    public void removeSocketActionAt(int index){
    	this.socketActions.remove(index);
    }
    /**
     * Builds one argument per listener; all share the same cancel set, and argument i belongs to
     * the listener at position i.
     */
    private SocketReceivingEventArgument[] initReceivingArguments(int lengthSocketActions,Socket socket,SortedSet<Integer> cancelledSocketIndex){    	
    	SocketReceivingEventArgument[] socketArgs = 
        	new SocketReceivingEventArgument[lengthSocketActions];
        for(int i=0;i<socketArgs.length;i++){
        	socketArgs[i] = new SocketReceivingEventArgument(socket,cancelledSocketIndex,i);
        }
        return socketArgs;
    }
    /**
     * Holds the arguments of the most recent connection only; it is replaced for each request.
     */
    SocketReceivingEventArgument[] socketArgs = new SocketReceivingEventArgument[0];
	public void run(){
		try{
			this.serverSocket= new ServerSocket(this.port);			
			serverSocket.setReuseAddress(true);			
			for(SocketActionListener l : this.socketActions){
				l.serverStarted(this.serverSocket);				
			}   
        	// The loop has no exit; an exception from accept reaches the outer catch and ends run.
        	while(true){        		
        		socket = this.serverSocket.accept();
        		Socket currentSocket = socket;
        		// Errors inside one connection are printed and the loop goes on to the next
        		// accept.
        		try{
        			currentSocket.setReuseAddress(true);
        			currentSocket.setKeepAlive(false);
        			currentSocket.setTcpNoDelay(true);
        			byte[] response = null;
        			OutputStream out = currentSocket.getOutputStream();
                    DataOutputStream dao = new DataOutputStream(out);
                    // Only the presence of the address key is checked, not its Boolean value; a
                    // refused connection is closed without reading.
                    if(this.noSession || this.ipMap.containsKey(currentSocket.getInetAddress().getHostAddress())){
        				byte[] result = IOManager.readAll(currentSocket,this.addSizeInfo);
        				currentSocket.shutdownInput();
        				if(result != null){
        					SortedSet<Integer> cancelIndex = new TreeSet<Integer>();
        					// arguments are bound to this connection's socket and cancel set
        					this.socketArgs = initReceivingArguments(this.socketActions.size(),currentSocket,cancelIndex);
        					int socketIndex = 0;        					
        					for(SocketActionListener l : this.socketActions){
        						l.dataReceiving(this.socketArgs[socketIndex]);
        						socketIndex++;
        					}
        					// Second pass: a cancelled index is skipped and removed, and every
        					// other listener may answer.
        					socketIndex = 0;
        					for(SocketActionListener l : this.socketActions){
        						if(cancelIndex.contains(socketIndex)){
        							cancelIndex.remove(socketIndex);
        						}else{        							
	        						// Responses are written in listener order; with addSizeInfo,
	        						// two listeners returning 3 and 5 bytes send 4+3+4+5 = 16
	        						// bytes.
	        						response = l.dataReceived(currentSocket,result);
	            					if(response != null){
	            						if(this.addSizeInfo){
	            							dao.writeInt(response.length);
	            						}
	                            		dao.write(response);
	                            		dao.flush();
	                            	}
        						}
        						socketIndex++;
        					}
        					// Half-closing output marks the end of the reply for the client.
        					currentSocket.shutdownOutput();
        				}
        			}
        			currentSocket.close();
        			System.gc();
        		}catch(Exception ex){ex.printStackTrace();}
        	}
		}catch(Exception e){e.printStackTrace();}
	}	
	/**
	 * Shared by reference with the creator, so entries added later apply to subsequent
	 * connections.
	 */
	final HashMap<String,Boolean> ipMap;
    private boolean noSession = true;
	public ServerSocket getServerSocket() {
		return serverSocket;
	}
	public void setServerSocket(ServerSocket serverSocket) {
		this.serverSocket = serverSocket;
	}
	public boolean isNoSession() {
		return noSession;
	}
	public void setNoSession(boolean noSession) {
		this.noSession = noSession;
	}
	public ObraroSocketServer(HashMap<String, Boolean> ipMap) {
		super();
		this.ipMap = ipMap;
	}
	public int getPort() {
		return port;
	}
	public void setPort(int port) {
		this.port = port;
	}
	public HashMap<String, Boolean> getIpMap() {
		return ipMap;
	}
	/**
	 * Passed to IOManager.readAll for each request and, when true, puts a 4-byte length before
	 * each response.
	 */
	public boolean addSizeInfo = false;
}
