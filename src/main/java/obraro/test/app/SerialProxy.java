package obraro.test.app;

import obraro.io.net.SocketManager;
import obraro.io.serial.SerialConnnectionAdapter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;

public class SerialProxy {

	static String res = "";
	public static void main(String[] args) throws IOException {
		// Waits for one client on port 1001 and serves its lines.
		final SocketManager sm = new SocketManager(new ServerSocket(1001).accept());
		BufferedReader r = new BufferedReader(new InputStreamReader(sm.clientSocket.getInputStream()));
		SerialConnnectionAdapter adapter = new SerialConnnectionAdapter();
		try {
			// A failed connect is only printed, and the proxy goes on with that adapter.
			adapter.connect( "COM10");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		// Each serial event's text is sent back over the socket.
		adapter.serialPortActionAdapter.add(new ActionListener(){
	
			@Override
			public void actionPerformed(ActionEvent e) {
				sm.sendData(e.getActionCommand().getBytes());
			}});
		
		while(true){				
		// This local res hides the static field. readLine blocks until a whole line arrives.
		String res = r.readLine();
		adapter.write(res);		
		}
	}

}
