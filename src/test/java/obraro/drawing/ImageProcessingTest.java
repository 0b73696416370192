package obraro.drawing;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import obraro.drawing.processing.LABConverter;

public class ImageProcessingTest {
	private static final int black = 0xFF000000, white = 0xFFFFFFFF;

	/** Black on the left half, white on the right half. */
	private static int[][] halves(int size) {
		int[][] image = new int[size][size];
		for (int i = 0; i < size; i++)
			for (int j = 0; j < size; j++)
				image[i][j] = j < size / 2 ? black : white;
		return image;
	}

	@Test
	public void thresholdMapsColoursInsideTheRangeAndSkipsBackground() {
		int red = 0xFFDC1E1E, blue = 0xFF1E1EDC;
		int[][] image = { { red, blue }, { black, red } };
		boolean[][] map = GraphicsIO.applyThresholdForMap(image, 0xC80000, 0xFF3232);
		assertArrayEquals(new boolean[] { true, false }, map[0]);
		assertArrayEquals(new boolean[] { false, true }, map[1]);
		boolean[][] inverse = GraphicsIO.applyInverseThresholdForMap(image, 0xC80000, 0xFF3232);
		assertArrayEquals(new boolean[] { false, true }, inverse[0]);
		assertArrayEquals(new boolean[] { false, false }, inverse[1]);
	}

	@Test
	public void arrayFiltersWorkOnArgbArrays() {
		int[][] dot = new int[7][7];
		for (int[] row : dot)
			java.util.Arrays.fill(row, black);
		dot[3][3] = white;
		int[][] blurred = GraphicsIO.applyGaussianBlurFilter(dot, 2f);
		assertTrue(GraphicsIO.getRed(blurred[3][3]) < 255 && GraphicsIO.getRed(blurred[3][4]) > 0);
		assertEquals(black, GraphicsIO.applyMedianFilter(dot)[3][3]);

		int dark = 0xFF646464, light = 0xFF969696;
		int[][] step = new int[5][6];
		for (int[] row : step)
			for (int j = 0; j < 6; j++)
				row[j] = j < 3 ? dark : light;
		int[][] sharp = GraphicsIO.applySharpenFilter(step);
		assertTrue(GraphicsIO.getRed(sharp[2][2]) < 100 && GraphicsIO.getRed(sharp[2][3]) > 150);
		assertEquals(dark, sharp[2][0]);
		assertEquals(dark, GraphicsIO.applyBumpFilter(step)[2][0]);

		java.awt.image.BufferedImage sobel = GraphicsIO.applySobel(GraphicsIO.convertArrayToImage(halves(20)));
		assertEquals(black, sobel.getRGB(3, 5));
		assertEquals(white, sobel.getRGB(10, 5));
	}

	@Test
	public void labConversionOfKnownColours() {
		LABConverter converter = new LABConverter();
		assertArrayEquals(new double[] { 100, 0, 0 }, converter.RGBtoLAB(255, 255, 255), 0.01);
		assertArrayEquals(new double[] { 0, 0, 0 }, converter.RGBtoLAB(0, 0, 0), 0.01);
		assertArrayEquals(new double[] { 53.24, 80.09, 67.20 }, converter.RGBtoLAB(255, 0, 0), 0.01);
		assertArrayEquals(new double[] { 53.59, 0, 0 }, converter.RGBtoLAB(128, 128, 128), 0.01);
	}
}
