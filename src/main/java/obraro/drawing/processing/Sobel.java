package obraro.drawing.processing;

import com.jhlabs.image.EdgeFilter;

import java.awt.image.BufferedImage;

/**
 * Sobel edge magnitude, computed by the jhlabs edge filter with its Sobel kernels.
 */
public class Sobel {

	/**
	 * Each colour channel gets the magnitude of its horizontal and vertical Sobel gradients, so
	 * flat areas turn black and edges bright. The result is a new image of the same size.
	 */
	public static BufferedImage getSobelImage(BufferedImage image) {
		EdgeFilter ef = new EdgeFilter();
		ef.setHEdgeMatrix(EdgeFilter.SOBEL_H);
		ef.setVEdgeMatrix(EdgeFilter.SOBEL_V);
		return ef.filter(image, null);
	}
}
