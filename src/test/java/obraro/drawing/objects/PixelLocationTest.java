package obraro.drawing.objects;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

import obraro.test.DistanceTest;

public class PixelLocationTest {

	@Test
	public void distanceTestPrintsGroundDistance() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream old = System.out;
		System.setOut(new PrintStream(out, true));
		try {
			DistanceTest.main(new String[0]);
		} finally {
			System.setOut(old);
		}
		String text = out.toString();
		assertTrue(text.contains("Grad:18.71"), text);
		double distance = Double.parseDouble(text.substring(text.indexOf("Dist:") + 5).trim());
		assertEquals(606.84, distance, 0.01);
	}

	@Test
	public void distanceToItselfIsZero() {
		PixelLocation location = new PixelLocation(2656, 2988);
		assertEquals(0, location.getDistance1(1.36, 0, 0.33, 0.54, 107, 5312, 2988, 2656, 2988), 1e-9);
	}
}
