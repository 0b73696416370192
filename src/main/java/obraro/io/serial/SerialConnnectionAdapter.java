package obraro.io.serial;

import obraro.io.IOManager;

import gnu.io.CommPort;
import gnu.io.CommPortIdentifier;
import gnu.io.SerialPort;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;

/**
 * A class that handles the details of a serial connection. Reads from one
 * InputStream and writes to one OutputStream.
 */
public class SerialConnnectionAdapter {
	// **************************************************************************
	// * constructors
	// **************************************************************************
	public SerialConnnectionAdapter() 
	{

	}
	/**
	 * Each constructor chains to the simpler one; unset values keep the field defaults of 9600
	 * baud and "COM1".
	 */
	public SerialConnnectionAdapter(int baudRate)
	{
		this();
		this.setBaudRate(baudRate);
	}
	
	public SerialConnnectionAdapter(String portName, int baudRate)
	{
		this(baudRate);
		this.setPortName(portName);
	}
	
	// **************************************************************************
	// * variables
	// **************************************************************************
	public int baudRate = 9600;
	/**
	 * Size of the reader thread's buffer, so one read returns at most this many bytes.
	 */
	public int bufferSize = 128;
	public String portName = "COM1";

	/**
	 * Every listener gets one ActionEvent per burst of incoming data, with the received text as
	 * its command string.
	 */
	public List<ActionListener> serialPortActionAdapter = new ArrayList<ActionListener>();
	private OutputStream out;
	private InputStream in;
	
	public static HashSet<CommPortIdentifier> getAvailablePortIdentifiers()
	{
		return SerialPortInspector.getAvailableSerialPorts();
	}
	
	/**
	 * The names come out in HashSet iteration order, which is not stable between calls.
	 */
	public static String[] getAvailablePorts()
	{
		HashSet<CommPortIdentifier> list = getAvailablePortIdentifiers();
		String[] result = new String[list.size()];
		int i = 0;
		for (CommPortIdentifier cid : list) {
			result[i++] = cid.getName();
		}
		return result;
	}

	/**
	 * Returns all port identifiers known to the system.
	 */
	
	public static CommPortIdentifier[] listPorts() {
		List<CommPortIdentifier> identifierList = new ArrayList<CommPortIdentifier>();
		CommPortIdentifier currPortId;
		Enumeration<CommPortIdentifier> portEnum = CommPortIdentifier
				.getPortIdentifiers();
		while (portEnum.hasMoreElements()) {
			currPortId = portEnum.nextElement();
			identifierList.add(currPortId);
		}
		return identifierList.toArray(new CommPortIdentifier[0]);
	}

	/**
	 * Returns the type of port as a string.
	 * 
	 * @param portType
	 * @return
	 */
	public static String getPortTypeName(int portType) {
		switch (portType) {
		case CommPortIdentifier.PORT_I2C:
			return "I2C";
		case CommPortIdentifier.PORT_PARALLEL:
			return "Parallel";
		case CommPortIdentifier.PORT_RAW:
			return "Raw";
		case CommPortIdentifier.PORT_RS485:
			return "RS485";
		case CommPortIdentifier.PORT_SERIAL:
			return "Serial";
		default:
			// Any type constant not matched above, including ones added by a later RXTX, maps to
			// this text.
			return "unknown type";
		}
	}

	/**
	 * Connects to the serial port using the current baud rate.
	 * 
	 * @param serialPortId
	 * @throws Exception
	 */
	public void connect(String serialPortId) throws Exception {
		// Uses 8 data bits, 1 stop bit and no parity, and starts the reader thread.
		this.connect(serialPortId, this.baudRate);
	}

	public void closeConnection() {
		commPort.close();

		if (serialReadThread != null) {
			serialReadThread.stop();
		}
	}

	/**
	 * Connects to the serial port.
	 * 
	 * @param serialPortId
	 * @param baud
	 *            in baud (bits per second)
	 * @throws Exception
	 */
	public void connect(String serialPortId, int baud) throws Exception {
		this.connectContinuously(serialPortId, baud, SerialPort.DATABITS_8,
				SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);
	}

	CommPort commPort = null;

	Thread serialReadThread = null;

	/**
	 * Connects to the serial port.
	 * 
	 * @param serialPortId
	 * @param baud
	 *            in baud (bits per second)
	 * @throws Exception
	 */
	public void connectDiscretely(String serialPortId, int baud, int dataBits,
			int stopBits, int parity) throws Exception {
		this.connect(serialPortId, baud, dataBits, stopBits, parity, true);
	}

	/**
	 * Connects to the serial port.
	 * 
	 * @param serialPortId
	 * @param baud
	 *            in baud (bits per second)
	 * @throws Exception
	 */
	public void connectContinuously(String serialPortId, int baud,
			int dataBits, int stopBits, int parity) throws Exception {
		this.connect(serialPortId, baud, dataBits, stopBits, parity, false);
	}

	/**
	 * Connects to the serial port with the given parameters. Unless
	 * instantCommunication is set, a reader thread is started that passes
	 * incoming data to the registered action listeners.
	 */
	public void connect(String serialPortId, int baud, int dataBits,
			int stopBits, int parity, boolean instantCommunication)
			throws Exception {

		// Baud rate and port name are stored before opening, so they hold the last requested
		// values even when the port turns out to be in use.
		this.setBaudRate(baud);
		this.setPortName(serialPortId);
		CommPortIdentifier portIdentifier = CommPortIdentifier
				.getPortIdentifier(portName);
		// A port in use throws, and in, out and commPort keep their earlier values.
		if (portIdentifier.isCurrentlyOwned()) {
			throw new Exception("Error: Port is currently in use");
		} else {

			commPort = portIdentifier.open(this.getClass().getName(),
					baudRate + 9);

			if (commPort instanceof SerialPort) {
				SerialPort serialPort = (SerialPort) commPort;
				// The serial parameters have to be set before the streams are taken, so that reads
				// and writes use the requested framing.
				serialPort.setSerialPortParams(baud, dataBits, stopBits, parity);

				in = serialPort.getInputStream();
				out = serialPort.getOutputStream();
				// Without the reader thread, incoming bytes stay in the stream for sendRequest to
				// read.
				if (!instantCommunication) {
					serialReadThread = (new Thread(new SerialReader(this, in,
							bufferSize, serialPortActionAdapter)));
					serialReadThread.start();
				}
			} else {
				System.out
						.println("Error: Only serial ports are handled by this example.");
			}
		}
	}

	/**
	 * Write data to the serial port using a SerialWriter.
	 * 
	 * @param tStr
	 * @return
	 */
	public boolean write(String tStr) {
		return write(tStr.getBytes());
	}

	/**
	 * Write data to the serial port using a SerialWriter.
	 * 
	 * @param data
	 * @return
	 */
	public boolean write(byte[] data) {
		// The write runs on its own thread but is joined at once, so the call is blocking. If it
		// is interrupted, the result is whatever success holds at that point, which is false until
		// the writer finishes.
		SerialWriter sw = new SerialWriter(this, out, data);
		Thread t = new Thread(sw);
		t.start();

		try {
			t.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return sw.success;
	}

	/**
	 * Returns null when the write or the read fails, because responseData is then never set.
	 */
	public byte[] sendRequest(byte[] data) {
		SerialWriter sw = new SerialWriter(this, out, data, true);
		Thread t = new Thread(sw);
		t.start();
		try {
			t.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return sw.getResponseData();
	}

	public int getBaudRate() {
		return baudRate;
	}

	public void setBaudRate(int baudRate) {
		this.baudRate = baudRate;
	}

	public String getPortName() {
		return portName;
	}

	public void setPortName(String portName) {
		this.portName = portName;
	}

	/**
	 * A class that handles reading from an InputStream and passing the data to
	 * the registered action listeners.
	 */

	public static class SerialReader implements Runnable {
		public List<ActionListener> serialPortActionAdapter;
		InputStream in;
		int bufferSize = 9600;
		SerialConnnectionAdapter adapter;

		public SerialReader(SerialConnnectionAdapter adapter,
				List<ActionListener> serialPortActionAdapter) {
			this.serialPortActionAdapter = serialPortActionAdapter;
			this.adapter = adapter;
		}

		public SerialReader(SerialConnnectionAdapter adapter, InputStream in) {
			this.in = in;
			this.adapter = adapter;
		}

		public SerialReader(SerialConnnectionAdapter adapter, InputStream in,
				int bufferSize) {
			this.adapter = adapter;
			this.in = in;
			this.bufferSize = bufferSize;
		}

		public SerialReader(SerialConnnectionAdapter adapter, InputStream in,
				List<ActionListener> serialPortActionAdapter) {
			this.adapter = adapter;
			this.in = in;
			this.serialPortActionAdapter = serialPortActionAdapter;

		}

		/**
		 * Creates a reader that reads the input stream and passes the data to
		 * the given action listeners.
		 * 
		 * @param in
		 * @param bufferSize
		 */
		public SerialReader(SerialConnnectionAdapter adapter, InputStream in,
				int bufferSize, List<ActionListener> serialPortActionAdapter) {
			this.adapter = adapter;
			this.in = in;
			this.bufferSize = bufferSize;
			this.serialPortActionAdapter = serialPortActionAdapter;

		}

		@Override
		public void run() {
			byte[] buffer = new byte[bufferSize];
			int len = 0;
			String val = "";
			int cursor = 0;
			// reading goes on after an I/O error
			while (true) {
				try {

					while (true) {
						val = "";
						len = 1;
						cursor = 0;
						// The read blocks outside the lock, so writes go on meanwhile; a burst
						// ends when no more bytes are waiting, the stream at its end (-1).
						while (len > 0) {
							len = this.in.read(buffer);
							if (len > 0) {
								// Each chunk is decoded on its own with the platform default
								// charset.
								val += new String(buffer, 0, len);
								cursor += len;
								if (this.in.available() == 0) {
									break;
								}
							}
						}
						if (len < 0) {
							return;
						}
						synchronized (adapter) {
							// A pass that read nothing raises no event.
							if (cursor > 0 && serialPortActionAdapter != null) {
								for (ActionListener l : serialPortActionAdapter) {
									l.actionPerformed(new ActionEvent(this, 0, val));
								}

							}
						}
					}

				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * A class that handles writing the data to the RXTX OutputStream for
	 * sending data to the serial port.
	 */
	public static class SerialWriter implements Runnable {
		OutputStream out;
		byte[] data;
		byte[] responseData;
		public boolean success;
		public String errorMessage;
		SerialConnnectionAdapter adapter;

		public boolean waitForresponse = false;

		public SerialWriter(SerialConnnectionAdapter adapter, OutputStream out) {
			this.out = out;
			this.adapter = adapter;
		}

		public SerialWriter(SerialConnnectionAdapter adapter, OutputStream out,
				byte[] data) {
			this(adapter, out);
			this.data = data;
		}

		public SerialWriter(SerialConnnectionAdapter adapter, OutputStream out,
				byte[] data, boolean waitForResponse) {
			this(adapter, out);
			this.data = data;
			this.waitForresponse = waitForResponse;
		}

		@Override
		public void run() {
			// Takes the same lock as SerialReader, so a write and its optional response read never
			// interleave with a reader burst.
			synchronized (adapter) {
				try {
					Thread.yield();
					out.write(data);

					out.flush();

					if (this.waitForresponse)
						this.responseData = IOManager
								.readAll(adapter.in);

					success = true;
				} catch (IOException e) {
					this.errorMessage = e.getMessage();
					success = false;
				}
			}

		}

		public byte[] getResponseData() {
			return this.responseData;
		}

		public String getResponseString() {
			// Decodes with the platform default charset.
			return new String(this.responseData);
		}
	}
}
