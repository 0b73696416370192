package obraro.drawing.processing.filters;

import com.jhlabs.image.BumpFilter;
import obraro.drawing.GraphicsIO;

/**
 * The jhlabs BumpFilter for images held as int[row][column] ARGB arrays.
 */
public class ObraroBumpFilter extends BumpFilter {

	/**
	 * Returns a new array of the same size; the input is left unchanged.
	 */
	public int[][] filter(int[][] image) {
		return GraphicsIO.convertToIntegerArray(filter(GraphicsIO.convertArrayToImage(image), null));
	}
}
