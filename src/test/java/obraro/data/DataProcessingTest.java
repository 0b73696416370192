/*
 * Checks the static DataProcessing helpers against values worked out by hand. It covers
 * least-squares fits over a pixel array, a pixel list, {x, y} rows and a two-predictor table. It
 * then checks little-endian byte reading, the unsigned widening of an int, and the parsing of a
 * clock string or a Date into milliseconds.
 */
package obraro.data;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import obraro.drawing.objects.PixelLocation;

public class DataProcessingTest {

	@Test
	public void regressionOfPointsOnALine() {
		// y = 2x + 1 as pixels, as {x, y} rows, and y = x1 + 2*x2 + 3 over two predictors.
		PixelLocation[] points = { new PixelLocation(0, 1), new PixelLocation(1, 3), new PixelLocation(4, 9), new PixelLocation(5, 11) };
		assertArrayEquals(new double[] { 2, 1 }, DataProcessing.getRegressionEquation(points), 1e-9);
		assertArrayEquals(new double[] { 2, 1 }, DataProcessing.getRegressionEquation(Arrays.asList(points)), 1e-9);
		// For the rows, slope (12 - 10) / (4 - 0) = 0.5 and the line meets x = 0 at 10, so the
		// slope again comes before the intercept.
		assertArrayEquals(new double[] { 0.5, 10 }, DataProcessing.getRegressionEquation(new double[][] { { 0, 10 }, { 2, 11 }, { 4, 12 } }), 1e-9);
		double[][] x = { { 2, 4 }, { 3, 6 }, { 5, 9 }, { 7, 12 } };
		double[] y = new double[x.length];
		for (int i = 0; i < x.length; i++)
			y[i] = x[i][0] + 2 * x[i][1] + 3;
		// The predictor coefficients 1 and 2 come first, in column order, and the constant 3 comes
		// last.
		assertArrayEquals(new double[] { 1, 2, 3 }, DataProcessing.getRegressionEquation(y, x), 1e-9);
	}

	@Test
	public void bytesAndTimesAsTheTestProgramReadsThem() throws Exception {
		// The 0xFF byte at offset 3 fills bits 24 to 31, so the first byte of the range is the
		// least significant.
		assertEquals(0xFF000000L, DataProcessing.getLongLE(new byte[] { 0, 0, 0, (byte) 0xFF }, 0, 4));
		assertEquals(4294967295L, DataProcessing.getUnsignedValue(-1));
		// 01:05:3.120 is 3600000 + 300000 + 3000 + 120 = 3903120 ms, and a Date built from that
		// count must give the same number back.
		assertEquals(3903120, DataProcessing.parseMilliseconds("01:05:3.120"));
		assertEquals(3903120, DataProcessing.parseMilliseconds(new java.util.Date(3903120)));
	}
}
