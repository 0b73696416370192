/*
 * Connects to serial port COM6, writes the single byte 0x41, then registers a listener that prints
 * each event's action command.
 */
package obraro.test.app;

import obraro.io.serial.SerialConnnectionAdapter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class RfidApp {

	public static void main(String[] args) throws Exception {
		SerialConnnectionAdapter adapter = new SerialConnnectionAdapter();
		adapter.connect("COM6");
		adapter.write(new byte[]{(byte)0x41});
		adapter.serialPortActionAdapter.add(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e) {
				System.out.println("begin " + e.getActionCommand());				
			}});
	}

}
