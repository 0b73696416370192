/*
 * Builds a 64 by 32 grey ramp with a red excess and a blue shortfall, runs the grey-world white
 * balance on it, and checks that the red and blue channel means each land within 0.5 of the green
 * mean.
 */
package obraro.test.wb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

public class WhiteBalanceTest {

	@Test
	public void greyworldEvensChannelMeans() {
		// a grey ramp with a red and a blue cast
		BufferedImage image = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 32; y++) {
			for (int x = 0; x < 64; x++) {
				int g = 40 + 2 * x;
				// Red is g + 40 and blue is g * 6 / 10, so x = 0 gives (80, 40, 24) and x = 63
				// gives (206, 166, 99), all inside 0–255.
				image.setRGB(x, y, (g + 40) << 16 | g << 8 | (g * 6 / 10));
			}
		}
		double[] mean = new double[3];
		BufferedImage balanced = WhiteBalance.whiteBalanceGreyworld(image);
		for (int y = 0; y < 32; y++) {
			for (int x = 0; x < 64; x++) {
				int rgb = balanced.getRGB(x, y);
				for (int c = 0; c < 3; c++) {
					// Shifts of 16, 8 and 0 pick red, green and blue; dividing each sample by the
					// 2048 pixels sums straight to the mean.
					mean[c] += ((rgb >> (16 - 8 * c)) & 0xff) / (64.0 * 32);
				}
			}
		}
		assertEquals(mean[1], mean[0], 0.5);
		assertEquals(mean[1], mean[2], 0.5);
	}
}
