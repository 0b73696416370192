/*
 * Passed to each listener's dataReceiving; cancel adds this listener's index to the set shared by
 * one connection's arguments, so the server skips its dataReceived.
 */
package obraro.io.net;

import java.net.Socket;
import java.util.SortedSet;

public class SocketReceivingEventArgument {
	public SocketReceivingEventArgument(){}
	public SocketReceivingEventArgument(Socket source, SortedSet<Integer> cancelledProcessIndex,int argumentIndex){
		this.source = source;
		this.cancelledProcessIndex = cancelledProcessIndex;
		this.argumentIndex = argumentIndex;
	}
	public Socket source;
	public SortedSet<Integer> cancelledProcessIndex;
	public int argumentIndex;
	public void cancel(){
		this.cancelledProcessIndex.add(this.argumentIndex);
	}
}
