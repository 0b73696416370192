package obraro.test.wb;

import java.awt.image.BufferedImage;

/**
 * White balance of an image, with green as the reference channel: red and blue are mapped so that
 * their statistics match those of green.
 */
public class WhiteBalance {

	/**
	 * Grey world: red and blue are scaled so that their means equal the green mean.
	 */
	public static BufferedImage whiteBalanceGreyworld(BufferedImage image) {
		double[][] s = getChannelStats(image);
		return mapChannels(image, new double[3], new double[] { ratio(s[0][1], s[0][0]), 1, ratio(s[0][1], s[0][2]) });
	}

	/**
	 * Retinex (white patch): red and blue are scaled so that their maxima equal the green maximum.
	 */
	public static BufferedImage whiteBalanceRetinex(BufferedImage image) {
		double[][] s = getChannelStats(image);
		return mapChannels(image, new double[3], new double[] { ratio(s[2][1], s[2][0]), 1, ratio(s[2][1], s[2][2]) });
	}

	/**
	 * Quadratic mapping, grey world and retinex at once: each of red and blue becomes
	 * mu*c*c + nu*c, with mu and nu chosen so that both the channel's sum and its maximum equal
	 * those of green.
	 */
	public static BufferedImage whiteBalanceQM(BufferedImage image) {
		double[][] s = getChannelStats(image);
		double[] mu = new double[3], nu = new double[] { 1, 1, 1 };
		for (int c = 0; c < 3; c += 2) {
			// Cramer's rule for mu*sumSq + nu*sum = sumG and mu*max^2 + nu*max = maxG.
			double det = s[1][c] * s[2][c] - s[0][c] * s[2][c] * s[2][c];
			if (det != 0) {
				mu[c] = (s[0][1] * s[2][c] - s[0][c] * s[2][1]) / det;
				nu[c] = (s[1][c] * s[2][1] - s[2][c] * s[2][c] * s[0][1]) / det;
			} else {
				nu[c] = ratio(s[0][1], s[0][c]);
			}
		}
		return mapChannels(image, mu, nu);
	}

	/**
	 * Rows are sum, sum of squares and maximum; columns are red, green and blue.
	 */
	private static double[][] getChannelStats(BufferedImage image) {
		double[][] s = new double[3][3];
		for (int y = 0; y < image.getHeight(); y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				int rgb = image.getRGB(x, y);
				for (int c = 0; c < 3; c++) {
					int v = (rgb >> (16 - 8 * c)) & 0xff;
					s[0][c] += v;
					s[1][c] += v * v;
					s[2][c] = Math.max(s[2][c], v);
				}
			}
		}
		return s;
	}

	/**
	 * A channel that is zero everywhere is left as it is.
	 */
	private static double ratio(double reference, double value) {
		return value == 0 ? 1 : reference / value;
	}

	/**
	 * Maps every channel value v to a*v*v + b*v, clamped to 0..255; alpha is kept.
	 */
	private static BufferedImage mapChannels(BufferedImage image, double[] a, double[] b) {
		BufferedImage result = new BufferedImage(image.getWidth(), image.getHeight(),
				image.getColorModel().hasAlpha() ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < image.getHeight(); y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				int rgb = image.getRGB(x, y);
				int out = rgb & 0xff000000;
				for (int c = 0; c < 3; c++) {
					int shift = 16 - 8 * c;
					int v = (rgb >> shift) & 0xff;
					long m = Math.round(a[c] * v * v + b[c] * v);
					out |= (int) Math.max(0, Math.min(255, m)) << shift;
				}
				result.setRGB(x, y, out);
			}
		}
		return result;
	}
}
