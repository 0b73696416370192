/*
 * Tests PixelLocation's ground-distance methods. It checks the gradient and distance the
 * DistanceTest program prints, zero distance from a pixel to itself, and the same result when
 * start and end swap. A final case expects both variants to return plain pixel lengths.
 */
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
		// System.out is redirected to a buffer while main runs and restored in finally, so later
		// tests keep the console even if main throws.
		System.setOut(new PrintStream(out, true));
		try {
			DistanceTest.main(new String[0]);
		} finally {
			System.setOut(old);
		}
		String text = out.toString();
		assertTrue(text.contains("Grad:18.71"), text);
		// Everything after the first "Dist:" must parse as a single double, so nothing but
		// whitespace may follow the number.
		double distance = Double.parseDouble(text.substring(text.indexOf("Dist:") + 5).trim());
		assertEquals(605.74, distance, 0.01);
	}

	@Test
	public void distanceToItselfIsZero() {
		PixelLocation location = new PixelLocation(2656, 2988);
		assertEquals(0, location.getDistance1(1.36, 0, 0.33, 0.54, 107, 5312, 2988, 2656, 2988), 1e-9);
	}

	@Test
	public void distanceIsTheSameBothWays() {
		PixelLocation a = new PixelLocation(100, 400), b = new PixelLocation(500, 300);
		assertEquals(a.getDistance(0.5, 0.4, 0.6, 2, 640, 480, 500, 300), b.getDistance(0.5, 0.4, 0.6, 2, 640, 480, 100, 400), 1e-9);
	}

	@Test
	public void equalZoneRatiosGiveThePixelLength() {
		// tan a is 320, half of 640, and each expected value is the plain pixel length: 400 by 300
		// gives 500, and a straight 400 gives 400.
		double a = Math.atan(320);
		PixelLocation start = new PixelLocation(100, 100), row = new PixelLocation(100, 320);
		assertEquals(500, start.getDistance2(0, 0, a, a, 1, 640, 640, 500, 400), 1e-6);
		assertEquals(500, start.getDistance1(0, 0, a, a, 1, 640, 640, 500, 400), 1e-6);
		assertEquals(400, start.getDistance2(0, 0, a, a, 1, 640, 640, 100, 500), 1e-6);
		assertEquals(400, start.getDistance1(0, 0, a, a, 1, 640, 640, 100, 500), 1e-6);
		assertEquals(400, row.getDistance2(0, 0, a, a, 1, 640, 640, 500, 320), 1e-6);
		assertEquals(400, row.getDistance1(0, 0, a, a, 1, 640, 640, 500, 320), 1e-6);
	}
}
