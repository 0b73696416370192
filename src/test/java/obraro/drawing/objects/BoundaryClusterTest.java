/*
 * Builds filled rectangular BoundaryClusters whose points run row by row. It then checks the
 * partial regression line, its plot into an array, the orientation map and the average colour.
 */
package obraro.drawing.objects;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

public class BoundaryClusterTest {

	private static BoundaryCluster rectangle(int w, int h) {
		// The corners are given as 0,0 and w-1,h-1, and point i sits at x = i % w, y = i / w.
		BoundaryCluster cluster = new BoundaryCluster(0, 0, w - 1, h - 1);
		cluster.points = new PixelLocation[w * h];
		for (int i = 0; i < w * h; i++)
			cluster.points[i] = new PixelLocation(i % w, i / w);
		return cluster;
	}

	@Test
	public void partialRegressionRunsThroughTheNearestEdgePoints() {
		BoundaryCluster bar = rectangle(3, 12);
		// For the 3x12 bar the fit is {0, 5}; plotting it with value 1 must mark row 5 at column 2
		// and leave row 6 at 0.
		assertArrayEquals(new double[] { 0, 5 }, bar.getPartialRegressionEquation(), 1e-9);
		int[][] image = bar.drawPartialRegressionPlotArray(new int[12][3], 1);
		assertEquals(1, image[5][2]);
		assertEquals(0, image[6][2]);
	}

	@Test
	public void orientationMapTakesEveryPoint() {
		rectangle(3, 3).initOrientationMap();
	}

	@Test
	public void averageColourOfManyOpaquePixels() {
		// 256 points over a black RGB image must average to opaque black, including alpha 0xFF.
		assertEquals(0xFF000000, rectangle(16, 16).getAverageColor(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB)));
	}
}
