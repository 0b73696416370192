package obraro.test.app;

import obraro.io.net.SocketManager;
import obraro.io.serial.SerialConnnectionAdapter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class SerialProxy {

	static String res = "";
	public static void main(String[] args) throws IOException {
		final SocketManager sm = new SocketManager();
		BufferedReader r = new BufferedReader(new InputStreamReader(sm.socketInputStream));
		sm.startServer(1001);
		
		while(true){				
		// This local res hides the static field. readLine blocks until a whole line arrives.
		String res = r.readLine();
		SerialConnnectionAdapter adapter = new SerialConnnectionAdapter();
		try {
			// A failed connect is only printed, and the loop goes on with that adapter.
			adapter.connect( "COM10");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		res = "";
		
		// Each serial event's text is sent back over the socket.
		adapter.serialPortActionAdapter.add(new ActionListener(){
	
			@Override
			public void actionPerformed(ActionEvent e) {
				sm.sendText(e.getActionCommand());
			}});
		
		adapter.write(res);		
		}
	}

}
