/*
 * Times one request and reply with a device on port 2111. It sends a command framed by control
 * bytes 2 and 3, then reads the reply as text. It prints the reply, the elapsed seconds, and the
 * reply's last space-separated field without its final character.
 */
package obraro.test;

import obraro.io.net.SocketManager;

import java.io.IOException;

public class RFIDSocketTest {

	public static void main(String[] args) throws IOException {
		long begin=System.nanoTime();
		// The rfid.host system property overrides the default host.
		SocketManager sm=new SocketManager(System.getProperty("rfid.host", "169.254.128.203"), 2111);// rfid cihazinin ip si
		//STX sMN TAreadTagData 0 1 2 6 32 ETX
		sm.sendText(new String(new byte[]{2,(byte)'s',(byte)'M',(byte)'N',(byte)' ',(byte)'T',(byte)'A',(byte)'r',(byte)'e',(byte)'a',(byte)'d',(byte)'T',(byte)'a',(byte)'g',(byte)'D',(byte)'a',(byte)'t',(byte)'a',(byte)' ',(byte)'0',(byte)' ',(byte)'1',(byte)' ',(byte)'2',(byte)' ',(byte)'6',(byte)' ',(byte)'3',(byte)'2',3}));
		
		String frameData=sm.getReceivedString();
		System.out.println(frameData);
		
		String[] tagData=frameData.split(" ");
		// The tag is taken as the last space-separated token of the reply.
		String tag=tagData[tagData.length-1];
		
		long end=System.nanoTime();
		
		System.out.println((end-begin)/1e9);
		// The final character of that token is the reply's closing byte, so it is cut off; an
		// empty reply leaves an empty token, and substring then throws.
		System.out.println(tag.substring(0, tag.length()-1));
	}
}
