package de.re.easymodbus.modbusclient;

import com.ghgande.j2mod.modbus.facade.ModbusTCPMaster;
import com.ghgande.j2mod.modbus.procimg.Register;
import com.ghgande.j2mod.modbus.procimg.SimpleRegister;

/**
 * Stand-in for EasyModbus' ModbusClient (no package registry this project uses serves it): a
 * Modbus TCP client that hands its calls on to j2mod's ModbusTCPMaster.
 */
public class ModbusClient {
	private final ModbusTCPMaster master;

	public ModbusClient(String ipAddress, int port) {
		this.master = new ModbusTCPMaster(ipAddress, port);
	}

	public void Connect() throws Exception {
		this.master.connect();
	}

	public void WriteSingleRegister(int startingAddress, int value) throws Exception {
		this.master.writeSingleRegister(startingAddress, new SimpleRegister(value));
	}

	public int[] ReadHoldingRegisters(int startingAddress, int quantity) throws Exception {
		Register[] registers = this.master.readMultipleRegisters(startingAddress, quantity);
		int[] values = new int[registers.length];
		for (int i = 0; i < registers.length; i++) {
			values[i] = registers[i].getValue();
		}
		return values;
	}
}
