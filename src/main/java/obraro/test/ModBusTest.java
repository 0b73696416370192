/*
 * Connects to a Modbus TCP server on localhost port 502, writes 15 to register 9, then reads and
 * prints holding register 0 one hundred times.
 */
package obraro.test;

import de.re.easymodbus.modbusclient.ModbusClient;

public class ModBusTest {

	public static void main(String[] args) throws Exception {
		ModbusClient c = new ModbusClient("127.0.0.1", 502);
		c.Connect();
		c.WriteSingleRegister(9, 15);
		for(int i = 0; i < 100; i++){
			int[] registers = c.ReadHoldingRegisters(0, 1);
			for(int j : registers)
				System.out.println(j);
		}
	}
}
