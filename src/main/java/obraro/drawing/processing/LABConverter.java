package obraro.drawing.processing;

import boofcv.alg.color.ColorLab;

/**
 * sRGB to CIE L*a*b* (D65 white). Channels are first decoded from the sRGB gamma curve to linear
 * light, which BoofCV's conversion expects.
 */
public class LABConverter {

	/**
	 * Channels are 0..255. Returns L (0..100), a and b. E.g. white gives (100, 0, 0) and pure red
	 * about (53.2, 80.1, 67.2).
	 */
	public double[] RGBtoLAB(int r, int g, int b) {
		double[] lab = new double[3];
		ColorLab.srgbToLab(toLinear(r), toLinear(g), toLinear(b), lab);
		return lab;
	}

	private static double toLinear(int channel) {
		double c = channel / 255.0;
		return c <= 0.04045 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4);
	}
}
