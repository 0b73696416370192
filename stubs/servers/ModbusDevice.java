package servers;

import java.net.InetAddress;

import com.ghgande.j2mod.modbus.procimg.SimpleProcessImage;
import com.ghgande.j2mod.modbus.procimg.SimpleRegister;
import com.ghgande.j2mod.modbus.slave.ModbusSlave;
import com.ghgande.j2mod.modbus.slave.ModbusSlaveFactory;

/**
 * Stand-in for the Modbus TCP device test.ModBusTest talks to: 100 holding registers (0..99,
 * starting at 0) that a client can write and read, served by j2mod's Modbus TCP slave on
 * 127.0.0.1:502. Start: -Dmain=servers.ModbusDevice (port 502 needs root).
 */
public class ModbusDevice {
	public static void main(String[] args) throws Exception {
		SimpleProcessImage registers = new SimpleProcessImage();
		for (int i = 0; i < 100; i++) {
			registers.addRegister(new SimpleRegister(0));
		}
		ModbusSlave slave = ModbusSlaveFactory.createTCPSlave(InetAddress.getLoopbackAddress(), 502, 5, false);
		slave.addProcessImage(0, registers);
		slave.addProcessImage(1, registers);
		slave.open();
		System.out.println("Modbus device on 127.0.0.1:502");
	}
}
