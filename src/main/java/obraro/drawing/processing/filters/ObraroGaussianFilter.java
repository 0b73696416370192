package obraro.drawing.processing.filters;

import com.jhlabs.image.GaussianFilter;
import obraro.drawing.GraphicsIO;

/**
 * The jhlabs GaussianFilter for images held as int[row][column] ARGB arrays.
 */
public class ObraroGaussianFilter extends GaussianFilter {

	/**
	 * Returns a new array of the same size; the input is left unchanged.
	 */
	public int[][] filter(int[][] image) {
		return GraphicsIO.convertToIntegerArray(filter(GraphicsIO.convertArrayToImage(image), null));
	}
}
