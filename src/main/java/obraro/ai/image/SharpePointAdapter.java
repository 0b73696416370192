/*
 * Turns a boolean pixel map into one SharpePointContainer describing the first detected shape. The
 * shape's boundary points give mean-over-spread ratios for x, y and the distance to the centroid,
 * together with the point count and the two regression coefficients. readInputFile reuses the
 * superclass file reader and rewraps each IndexContainer. The boolean parseContainer overload
 * feeds a single image through the same computation.
 */
package obraro.ai.image;

import obraro.drawing.GraphicsIO;
import obraro.drawing.objects.BoundaryCluster;
import obraro.drawing.objects.PixelLocation;

import java.io.IOException;
import java.net.URISyntaxException;

public class SharpePointAdapter extends ImageDataAdapter {
	
	public static PixelLocation getCentroid(boolean[][] imageMap) {
		return GraphicsIO.getCentroid(imageMap);
	}
	
	@Override
	public SharpePointContainer[] readInputFile(String fileName, String encoding) throws IOException,
			URISyntaxException {
		// Only inputArray and output are copied below, so the x, y, l and statistic fields of each
		// result stay at their default zero.
		IndexContainer[] container = super.readInputFile(fileName, encoding);		
		SharpePointContainer[] result = new SharpePointContainer[container.length];
		for (int i = 0; i < container.length; i++){
			result[i] = new SharpePointContainer();
			result[i].setInputArray(container[i].inputArray);
			result[i].setOutput(container[i].output);
		}
		return result;
	}
	
	public static SharpePointContainer getSharpeRatioByPoint(boolean[][] imageMap){
		// Passes a null output, for callers that only need the features and no label.
		return getSharpeRatioByPoint(imageMap,null);
	}
		
	/**
	 * Builds mean/standard-deviation ratios of the first detected shape's
	 * normalized boundary points and their distances to the centroid.
	 */
	public static SharpePointContainer getSharpeRatioByPoint(boolean[][] imageMap, Object output) {
		double eX2 = 0;
		double eY2 = 0;
		double eL = 0;
		double eL2 = 0;
		double sX = 0;
		double sY = 0;
		double sL = 0;
		// The width is taken from row 0, so an image with no rows throws
		// ArrayIndexOutOfBoundsException here.
		int width = imageMap[0].length;
		int height = imageMap.length;
		
		BoundaryCluster[] objects = GraphicsIO.detectBoundaries(imageMap);
		// Only objects[0] is used. When no boundary is found, every value of the result is set to
		// 1.
		if (objects.length > 0) {
			BoundaryCluster object = objects[0];
			// Statistics are initialised before the centroid and the regression equation are read
			// from the cluster.
			object.initShapeStatistics();
			PixelLocation centroid = object.getCentroid();
			double[] regEq = object.getRegressionEquation();
			// This loop sums x², y², the distance l to the centroid and l² over the normalized
			// points. The sums become means after the division below.
			for (PixelLocation p: object.normalizedPoints) {
				eX2 += p.x*p.x;
				eY2 += p.y*p.y;
				double xDiff = (p.x - centroid.x);
				double yDiff = (p.y - centroid.y);
				double l = Math.sqrt(xDiff*xDiff + yDiff*yDiff);
				double l2 = l*l;
				eL += l;
				eL2 += l2;
			}
			for (int i = 0; i < height; i++) {
				for (int j = 0; j < width; j++) {
					boolean isItDrawn = imageMap[i][j];
				}
			}
			if (object.normalizedPoints.length > 0) {
				eX2 /= object.normalizedPoints.length;
				eY2 /= object.normalizedPoints.length;
				eL /= object.normalizedPoints.length;
				eL2 /= object.normalizedPoints.length;
			}
			
			double mx = centroid.x;
			double my = centroid.y;
			// The spread is taken as sqrt(E[x²] − cx²), using the centroid as the mean. For
			// example, points at x=1 and x=3 with cx=2 give eX2=(1+9)/2=5, so sX=sqrt(5−4)=1 and
			// mx/sX=2.
			sX = Math.sqrt(eX2 - centroid.x * centroid.x);
			sY = Math.sqrt(eY2 - centroid.y * centroid.y);
			// For distances 1 and 3, eL=2 and eL2=5, so sL=sqrt(5−4)=1 and the ratio eL/sL is 2.
			sL = Math.sqrt(eL2 - eL * eL);
			
			// The arguments are, in order: the three ratios, the means, the spreads, the point
			// count as size, then regA and regB.
			return new SharpePointContainer(mx/sX, my/sY, eL/sL, mx, my, eL, sX, sY, sL,
					object.normalizedPoints.length, regEq[0], regEq[1], output);
		}
		else
			return new SharpePointContainer(1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, output);
	}

	@Override
	public SharpePointContainer[] parseContainer(int[][] image, Object output) {
		return null;
	}

	@Override
	public SharpePointContainer[] parseContainer(boolean[][] image, Object output) {
		return new SharpePointContainer[]{getSharpeRatioByPoint(image, output)};
	}

	@Override
	public SharpePointContainer[] parseContainer(int[][] image,
			PixelLocation[] points, Object output) {
		return null;
	}

	@Override
	public NormalDistanceContainer[] parseContainer(int[][] image,
			int count, Object output) {
		return null;
	}


}
