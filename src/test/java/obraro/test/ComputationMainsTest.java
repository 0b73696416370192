/*
 * Runs two console mains with replaced standard input and output and checks the printed lines: one
 * rebuilds a number from its logarithm, the other prints neural network outputs. Each test goes
 * through the output helper, handing it the text to feed in and a lambda that calls the main.
 */
package obraro.test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.math.BigInteger;

import org.junit.jupiter.api.Test;

public class ComputationMainsTest {

	/**
	 * Lets a lambda call a main that declares checked exceptions, which Runnable would not allow.
	 */
	interface Main {
		void run() throws Exception;
	}

	/**
	 * Swaps System.out and System.in for in-memory streams, runs the main and restores both in
	 * finally, so a throwing main still leaves the JVM streams as they were; the capture is then
	 * split on any line break.
	 */
	private static String[] output(String stdin, Main main) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream oldOut = System.out;
		InputStream oldIn = System.in;
		System.setOut(new PrintStream(out, true));
		System.setIn(new ByteArrayInputStream(stdin.getBytes()));
		try {
			main.run();
		} finally {
			System.setOut(oldOut);
			System.setIn(oldIn);
		}
		return out.toString().split("\\R");
	}

	@Test
	public void compressionRebuildsTheNumberFromItsLog() throws Exception {
		String[] lines = output("\n", () -> CompressionTest.main(new String[0]));
		assertEquals("140185576636287", lines[4]);
		assertTrue(lines[9].startsWith("46.994331249913"), lines[9]);
		long rebuilt = new BigInteger(lines[12]).longValue();
		// Rebuilding from a rounded logarithm can miss the integer, so an error of one either way
		// is accepted.
		assertTrue(Math.abs(rebuilt - 140185576636287L) <= 1, lines[12]);
	}

	@Test
	public void brainNetPrintsItsScaledOutputs() throws Exception {
		// worked with tanh hidden and sigmoid output neurons over the 2x25x1 weights
		String line = output("", () -> BrainTest.main(new String[0]))[0];
		double[] expected = { 5.79547793, 9.63000293, 9.52458657 };
		// The printed line has Arrays.toString form, so the brackets are stripped and the values
		// split on comma and space.
		String[] values = line.replaceAll("[\\[\\]]", "").split(", ");
		assertEquals(3, values.length, line);
		for (int i = 0; i < 3; i++)
			assertEquals(expected[i], Double.parseDouble(values[i]), 1e-6);
	}
}
