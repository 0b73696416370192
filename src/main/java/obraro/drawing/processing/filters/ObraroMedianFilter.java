package obraro.drawing.processing.filters;

import com.jhlabs.image.MedianFilter;
import obraro.drawing.GraphicsIO;

/**
 * The jhlabs MedianFilter for images held as int[row][column] ARGB arrays.
 */
public class ObraroMedianFilter extends MedianFilter {

	/**
	 * Returns a new array of the same size; the input is left unchanged.
	 */
	public int[][] filter(int[][] image) {
		return GraphicsIO.convertToIntegerArray(filter(GraphicsIO.convertArrayToImage(image), null));
	}
}
