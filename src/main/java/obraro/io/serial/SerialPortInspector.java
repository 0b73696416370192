/*
 * Finds the serial ports that can be opened right now by opening and at once closing each one.
 * Every port name is printed, ports of other types are skipped, and ports in use or failing to
 * open are reported and left out.
 */
package obraro.io.serial;

import gnu.io.CommPort;
import gnu.io.CommPortIdentifier;
import gnu.io.PortInUseException;

import java.util.Enumeration;
import java.util.HashSet;

public class SerialPortInspector {

	public static HashSet<CommPortIdentifier> getAvailableSerialPorts() {
		HashSet<CommPortIdentifier> availablePorts = new HashSet<CommPortIdentifier>();
		CommPort thePort = null;
		@SuppressWarnings("unchecked")
		Enumeration<CommPortIdentifier> thePorts = CommPortIdentifier.getPortIdentifiers();
		
		while (thePorts.hasMoreElements()) {
			CommPortIdentifier com = thePorts.nextElement();
			System.out.println(com.getName());
			switch (com.getPortType()) {
			case CommPortIdentifier.PORT_SERIAL:
				try {
					// The port is opened under the owner name "CommUtil" and waits at most 50 ms.
					thePort = com.open("CommUtil", 50);
					thePort.close();
					availablePorts.add(com);
				} catch (PortInUseException e) {
					System.out.println("Port, " + com.getName()
							+ ", is in use.");
				} catch (Exception e) {
					System.err.println("Failed to open port " + com.getName());
					e.printStackTrace();
				}
			}
		}
		return availablePorts;
	}
}
