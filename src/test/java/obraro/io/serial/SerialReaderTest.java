/*
 * Drives SerialConnnectionAdapter's reader and writer runnables over piped streams in place of a
 * serial port, and checks IOManager.readAll on a closed stream. The reader must raise one action
 * event per burst of input, with the bytes as the command. It must keep reading while another
 * thread holds the adapter's monitor and stop at end of stream. The writer must leave the port
 * open, so a second write still succeeds.
 */
package obraro.io.serial;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import obraro.io.IOManager;

public class SerialReaderTest {

	@Test
	@Timeout(value = 20, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
	public void eachBurstRaisesAnEventAndEndOfStreamEndsTheReader() throws Exception {
		SerialConnnectionAdapter adapter = new SerialConnnectionAdapter();
		PipedOutputStream port = new PipedOutputStream();
		LinkedBlockingQueue<String> events = new LinkedBlockingQueue<String>();
		List<ActionListener> listeners = new ArrayList<ActionListener>();
		listeners.add(e -> events.add(e.getActionCommand()));
		// The listener queues each action command, so the test can wait for it with a timeout
		// instead of sleeping.
		Thread reader = new Thread(new SerialConnnectionAdapter.SerialReader(adapter, new PipedInputStream(port), 128, listeners));
		reader.start();
		port.write("tag-1".getBytes());
		assertEquals("tag-1", events.poll(5, TimeUnit.SECONDS));
		// a write takes the adapter's lock while the reader waits for more input
		synchronized (adapter) {
			port.write("tag-2".getBytes());
		}
		assertEquals("tag-2", events.poll(5, TimeUnit.SECONDS));
		// Closing the writing end gives the piped input end of stream, which must end the reader
		// thread within 5 seconds.
		port.close();
		reader.join(5000);
		assertFalse(reader.isAlive());
	}

	@Test
	public void writerLeavesThePortOpenForTheNextWrite() throws Exception {
		PipedOutputStream port = new PipedOutputStream();
		PipedInputStream device = new PipedInputStream(port);
		SerialConnnectionAdapter adapter = new SerialConnnectionAdapter();
		// Two writers share the adapter and the stream; the second reports success and the device
		// side reads "ab" in order.
		new SerialConnnectionAdapter.SerialWriter(adapter, port, "a".getBytes()).run();
		SerialConnnectionAdapter.SerialWriter second = new SerialConnnectionAdapter.SerialWriter(adapter, port, "b".getBytes());
		second.run();
		assertTrue(second.success);
		assertEquals("ab", new String(device.readNBytes(2)));
	}

	@Test
	@Timeout(value = 20, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
	public void readOfAClosedStreamEnds() throws Exception {
		BufferedInputStream in = new BufferedInputStream(new ByteArrayInputStream(new byte[0]));
		in.close();
		// A BufferedInputStream closed before reading must make readAll return null instead of
		// throwing.
		assertNull(IOManager.readAll(in));
	}
}
