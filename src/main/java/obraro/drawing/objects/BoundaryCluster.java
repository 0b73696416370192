/*
 * Holds a cluster of pixels, kept as absolute image points plus a bounding rectangle, and derives
 * geometry from it: an occupancy map, edge pixels found by an eight-neighbour test, their mean
 * centre and spread, regression lines, a run-length skeleton and mean/spread statistics.
 * initShapeStatistics is the central step; it fills shapeMap, edgePoints, center, centroid, the
 * deviations and the ShapeFactor, and several getters call it when its results are absent.
 * Normalized points, shapeMap, edge and skeleton points are relative to the rectangle's top-left
 * corner, so drawing methods add an offset back. Array drawers write in place, while BufferedImage
 * drawers convert through GraphicsIO and return a new image.
 */
package obraro.drawing.objects;

import obraro.ai.image.SharpeIndex;
import obraro.data.DataProcessing;
import obraro.drawing.GraphicsIO;
import obraro.drawing.ImagePart;
import obraro.drawing.processing.ShapeFactor;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BoundaryCluster {

	public String name;
	public int clusterId;
	public int id;
	public int color;

	/**
	 * Mean position of the edge pixels in the normalized frame, truncated to int; null until
	 * initShapeStatistics or setCenter runs.
	 */
	private PixelLocation center;
	/**
	 * Mean of all normalized points, truncated to int by calcuateCentroid.
	 */
	private PixelLocation centroid;
	/**
	 * Indexed [y][x] in the normalized frame and sized one larger than the rectangle on each axis,
	 * so a coordinate equal to width or height still fits.
	 */
	private boolean[][] shapeMap;
	/**
	 * Population standard deviations of the edge pixels' x and y, written by initShapeStatistics
	 * and 0 before it.
	 */
	private double centralDeviationX = 0;
	private double centralDeviationY = 0;
	/**
	 * Result of the most recent getRegressionEquation(PixelLocation[]) call, read as y = [0] * x +
	 * [1]. The drawing and zonal methods overwrite it too, so getShapeAngle and getSymmetryRatio
	 * use whichever line was fitted last.
	 */
	private double[] regressionEquation;

	private ShapeFactor shapeFactor;
	public java.awt.Rectangle shapeRectangle;
	public PixelLocation[] points;
	public PixelLocation[] normalizedPoints;
	public PixelLocation[] edgePoints;

	/**
	 * orientationMapX counts points per normalized row (indexed by y) and orientationMapY counts
	 * points per column (indexed by x).
	 */
	private int[] orientationMapX;
	private int[] orientationMapY;

	/**
	 * getNeighbours returns this same map, so changes through it show here.
	 */
	public HashMap<Integer, BoundaryCluster> neighbours = new HashMap<Integer, BoundaryCluster>();
	/**
	 * Sentinel starts: any real pixel coordinate is below MAX_VALUE and above -1, so a min/max
	 * pass replaces both on its first point.
	 */
	public PixelLocation minPoint = new PixelLocation(Integer.MAX_VALUE, Integer.MAX_VALUE);
	public PixelLocation maxPoint = new PixelLocation(-1, -1);
	
	public int pointCount = 0;
	

	public BoundaryCluster() {
	}

	public BoundaryCluster(int id) {
		clusterId = id;
		this.id = id;
	}
	
	/**
	 * Sets only the rectangle; points stays null, so methods that read points need it assigned
	 * first.
	 */
	public BoundaryCluster(int x, int y, int width, int height){
		this.shapeRectangle = 
				new Rectangle(x, y, width, height);
	}
	

	/**
	 * Built only once, while either array is still null. Normalized coordinates are used as
	 * indices, so both maps hold the rectangle's edges as initShapeMap does.
	 */
	public void initOrientationMap() {
		if (orientationMapX == null || orientationMapY == null) {
			orientationMapX = new int[shapeRectangle.height + 1];
			orientationMapY = new int[shapeRectangle.width + 1];

			for (PixelLocation point : getNormalizedPoints()) {
				orientationMapY[point.x]++;
				orientationMapX[point.y]++;
			}
		}
	}

	/**
	 * Subtracts the rectangle origin from each point and caches the result; with the rectangle at
	 * (100, 40), point (105, 42) becomes (5, 2). Later changes to points or shapeRectangle do not
	 * refresh the cache.
	 */
	public PixelLocation[] getNormalizedPoints() {
		if (normalizedPoints == null) {
			normalizedPoints = new PixelLocation[points.length];
			for (int i = 0; i < points.length; i++) {
				normalizedPoints[i] = new PixelLocation();
				normalizedPoints[i].x = points[i].x - shapeRectangle.x;
				normalizedPoints[i].y = points[i].y - shapeRectangle.y;
			}
		}
		return normalizedPoints;
	}

	/**
	 * Converts the slope's arctangent to degrees, giving a value between -90 and 90; slope 1 gives
	 * 45. The edge-point fit runs only when no equation is cached.
	 */
	public double getShapeAngle() {
		if (regressionEquation == null) {
			getRegressionEquation();
		}

		return (Math.atan(regressionEquation[0]) / Math.PI) * 180;
	}

	/**
	 * Counts points on each side of the line in the normalized frame; a positive residual means
	 * the line's y is above the point's y. Points exactly on the line count on neither side. With
	 * 30 and 20 the ratio is 1.5; as double division, a zero denominator gives Infinity, or NaN
	 * when both are zero.
	 */
	public double getSymmetryRatio() {
		if (this.regressionEquation == null) {
			getRegressionEquation();
		}

		double leftCounter = 0;
		double rigtCounter = 0;

		double res = 0;
		for (PixelLocation point : points) {
			int y = point.y - shapeRectangle.y;
			int x = point.x - shapeRectangle.x;

			res = regressionEquation[0] * x + regressionEquation[1] - y;
			if (res > 0) {
				rigtCounter++;
			} else if (res < 0) {
				leftCounter++;
			}

		}

		return rigtCounter / leftCounter;
	}

	/**
	 * Same statistics as getSharpeIndex, taken over the skeleton from getCenterLinePoints, so
	 * shapeMap must already exist.
	 */
	public SharpeIndex getSharpeIndexOfSkeleton() {
		SharpeIndex result = new SharpeIndex();

		PixelLocation[] skeleton = this.getCenterLinePoints();
		for (PixelLocation pl : skeleton) {
			result.eX += pl.x;
			result.eY += pl.y;
			result.eX2 += pl.x * pl.x;
			result.eY2 += pl.y * pl.y;
		}

		result.eX /= skeleton.length;
		result.eY /= skeleton.length;
		result.eX2 /= skeleton.length;
		result.eY2 /= skeleton.length;

		result.sX = Math.sqrt(result.eX2 - result.eX * result.eX);
		result.sY = Math.sqrt(result.eY2 - result.eY * result.eY);

		for (PixelLocation pl : skeleton) {
			double diffX = Math.abs(result.eX - pl.x);
			double diffY = Math.abs(result.eY - pl.y);

			double diffX2 = diffX * diffX;
			double diffY2 = diffY * diffY;
			double dist = Math.sqrt(diffX2 + diffY2);

			result.eCX += diffX;
			result.eCY += diffY;

			result.eCX2 += diffX2;
			result.eCY2 += diffY2;

			result.eL += dist;
			result.eL2 += dist * dist;
		}

		result.eCX /= skeleton.length;
		result.eCY /= skeleton.length;

		result.eCX2 /= skeleton.length;
		result.eCY2 /= skeleton.length;

		result.eL /= skeleton.length;
		result.eL2 /= skeleton.length;

		result.sCX = Math.sqrt(result.eCX2 - result.eCX * result.eCX);
		result.sCY = Math.sqrt(result.eCY2 - result.eCY * result.eCY);
		result.sL = Math.sqrt(result.eL2 - result.eL * result.eL);

		return result;
	}

	/**
	 * First pass takes the means of x, y, x² and y² and the population spread sqrt(E[x²] - E[x]²);
	 * for x values 1 and 3, mean 2, mean square 5, spread 1. Second pass does the same for each
	 * point's absolute distance from the mean on each axis and for its Euclidean distance to the
	 * mean point.
	 */
	public SharpeIndex getSharpeIndex() {
		SharpeIndex result = new SharpeIndex();

		PixelLocation[] normalized = this.getNormalizedPoints();
		for (PixelLocation pl : normalized) {
			result.eX += pl.x;
			result.eY += pl.y;
			result.eX2 += pl.x * pl.x;
			result.eY2 += pl.y * pl.y;
		}

		result.eX /= normalized.length;
		result.eY /= normalized.length;
		result.eX2 /= normalized.length;
		result.eY2 /= normalized.length;

		result.sX = Math.sqrt(result.eX2 - result.eX * result.eX);
		result.sY = Math.sqrt(result.eY2 - result.eY * result.eY);

		for (PixelLocation pl : normalized) {
			double diffX = Math.abs(result.eX - pl.x);
			double diffY = Math.abs(result.eY - pl.y);

			double diffX2 = diffX * diffX;
			double diffY2 = diffY * diffY;
			double dist = Math.sqrt(diffX2 + diffY2);

			result.eCX += diffX;
			result.eCY += diffY;

			result.eCX2 += diffX2;
			result.eCY2 += diffY2;

			result.eL += dist;
			result.eL2 += dist * dist;
		}

		result.eCX /= normalized.length;
		result.eCY /= normalized.length;

		result.eCX2 /= normalized.length;
		result.eCY2 /= normalized.length;

		result.eL /= normalized.length;
		result.eL2 /= normalized.length;

		result.sCX = Math.sqrt(result.eCX2 - result.eCX * result.eCX);
		result.sCY = Math.sqrt(result.eCY2 - result.eCY * result.eCY);
		result.sL = Math.sqrt(result.eL2 - result.eL * result.eL);

		return result;
	}

	/**
	 * Skeleton points are normalized, so the rectangle origin is the offset that puts them back in
	 * image coordinates; colour is a fixed opaque green.
	 */
	public BufferedImage drawCenterLine(BufferedImage image) {
		return drawCenterLine(image, this.shapeRectangle.x, this.shapeRectangle.y, 0xFF00FF00);
	}

	/**
	 * Works on a converted copy and returns a new image; an offset pushing a point off the array
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public BufferedImage drawCenterLine(BufferedImage image, int xOffset, int yOffset, int color) {
		int[][] pixels = GraphicsIO.convertToIntegerArray(image);

		for (PixelLocation pl : getCenterLinePoints()) {
			pixels[yOffset + pl.y][xOffset + pl.x] = color;
		}

		return GraphicsIO.convertArrayToImage(pixels);
	}

	public int[][] drawCenterLine(int[][] image) {
		return drawCenterLine(image, this.shapeRectangle.x, this.shapeRectangle.y, 0xFF00FF00);
	}

	/**
	 * Writes into the given array and returns the same array.
	 */
	public int[][] drawCenterLine(int[][] image, int xOffset, int yOffset, int color) {
		for (PixelLocation pl : getCenterLinePoints()) {
			image[yOffset + pl.y][xOffset + pl.x] = color;
		}

		return image;
	}

	/**
	 * A portrait image gets the row-wise centre line, otherwise the column-wise one. The window is
	 * a square around center on both axes, in the normalized frame, so center must be set first.
	 */
	public BufferedImage drawCenterLineByAxis(BufferedImage image, int color, int lowerOffset, int upperOffset) {
		int width = image.getWidth();
		int height = image.getHeight();

		if (width < height) {
			return drawCenterLineByX(image, color, center.x - lowerOffset, center.x + upperOffset, center.y
					- lowerOffset, center.y + upperOffset);
		} else {
			return drawCenterLineByY(image, color, center.x - lowerOffset, center.x + upperOffset, center.y
					- lowerOffset, center.y + upperOffset);
		}
	}

	/**
	 * For each row from lowerBoundY to upperBoundY, averages the normalized x of points inside the
	 * window, giving one point per row; x values 4, 5 and 9 give 18 / 3 = 6, with integer division
	 * truncating. The points argument must be absolute, since the rectangle origin is subtracted
	 * here.
	 */
	public PixelLocation[] getCenterLinePointsX(PixelLocation[] points,int lowerBoundX, int upperBoundX, int lowerBoundY,
			int upperBoundY) {
		int length = upperBoundY - lowerBoundY + 1;

		int[] centerlineX = new int[length];
		int[] countX = new int[length];

		for (PixelLocation point : points) {

			int y = point.y - this.shapeRectangle.y;
			int x = point.x - this.shapeRectangle.x;

			if (x >= lowerBoundX && x <= upperBoundX && y >= lowerBoundY && y <= upperBoundY) {
				// Shifts the row to a zero-based index into arrays that are one entry per row of
				// the window.
				y -= lowerBoundY;

				centerlineX[y] += x;
				countX[y]++;
			}
		}

		PixelLocation[] result = new PixelLocation[length];
		for (int i = 0; i < length; i++) {
			// Rows with no points skip the division and keep x 0, and they still enter the result
			// at x 0.
			if (countX[i] > 0) {
				centerlineX[i] /= countX[i];
			}

			result[i] = new PixelLocation(centerlineX[i], i + lowerBoundY);
		}

		return result;
	}

	/**
	 * Uses the whole image size as the window, though the window is then compared with normalized
	 * coordinates.
	 */
	public BufferedImage drawCenterLineByX(BufferedImage image, int color) {
		int height = image.getHeight();
		int width = image.getWidth();

		return drawCenterLineByX(image, color, 0, width - 1, 0, height - 1);
	}

	/**
	 * The fitted line is drawn by drawLine at raw array columns, with no rectangle offset added.
	 */
	public BufferedImage drawCenterLineByX(BufferedImage image, int color, int lowerBoundX, int upperBoundX,
			int lowerBoundY, int upperBoundY) {
		int[][] pixels = GraphicsIO.convertToIntegerArray(image);

		PixelLocation[] centerlineX = getCenterLinePointsX(this.points, lowerBoundX, upperBoundX, lowerBoundY, upperBoundY);
		double[] regEq = getRegressionEquation(centerlineX);
		pixels = this.drawLine(pixels, regEq, color);

		return GraphicsIO.convertArrayToImage(pixels);
	}

	public BufferedImage drawCenterLineByY(BufferedImage image) {
		return drawCenterLineByY(image, 0xFFFF0000);
	}

	/**
	 * Column-wise counterpart of getCenterLinePointsX: one point per column, holding the truncated
	 * mean normalized y; empty columns keep y 0.
	 */
	public PixelLocation[] getCenterLinePointsY(PixelLocation[] points,int lowerBoundX, int upperBoundX, int lowerBoundY,
			int upperBoundY) {
		int length = upperBoundX - lowerBoundX + 1;

		int[] centerlineY = new int[length];
		int[] countY = new int[length];

		for (PixelLocation point : points) {

			int x = point.x - this.shapeRectangle.x;
			int y = point.y - this.shapeRectangle.y;

			if (x >= lowerBoundX && x <= upperBoundX && y >= lowerBoundY && y <= upperBoundY) {
				x -= lowerBoundX;

				centerlineY[x] += y;
				countY[x]++;
			}
		}

		PixelLocation[] result = new PixelLocation[length];
		for (int i = 0; i < length; i++) {
			if (countY[i] > 0) {
				centerlineY[i] /= countY[i];
			}

			result[i] = new PixelLocation(i + lowerBoundX, centerlineY[i]);
		}

		return result;
	}

	public BufferedImage drawCenterLineByY(BufferedImage image, int color) {
		int height = image.getHeight();
		int width = image.getWidth();

		return drawCenterLineByY(image, color, 0, width - 1, 0, height - 1);
	}

	/**
	 * Fits a line through the per-column means and draws it across the full width of the converted
	 * image.
	 */
	public BufferedImage drawCenterLineByY(BufferedImage image, int color, int lowerBoundX, int upperBoundX,
			int lowerBoundY, int upperBoundY) {
		int[][] pixels = GraphicsIO.convertToIntegerArray(image);

		PixelLocation[] centerlineY = getCenterLinePointsY(this.points, lowerBoundX, upperBoundX, lowerBoundY, upperBoundY);
		double[] regEq = getRegressionEquation(centerlineY);
		pixels = this.drawLine(pixels, regEq, color);

		return GraphicsIO.convertArrayToImage(pixels);
	}

	/**
	 * The two bound arguments act only as offsets added to each edge point.
	 */
	public BufferedImage drawEdgePoints(BufferedImage image, int color, int lowerBoundX, int lowerBoundY) {
		int[][] pixels = GraphicsIO.convertToIntegerArray(image);
		return drawEdgePoints(pixels, color, lowerBoundX, lowerBoundY);
	}

	public BufferedImage drawEdgePoints(int[][] image){
		return drawEdgePoints(image, 0xFFFF0000);
	}
	
	/**
	 * Offsetting by the rectangle origin turns normalized edge points back into image coordinates.
	 */
	public BufferedImage drawEdgePoints(int[][] image, int color) {
		Rectangle r = getShapeRectangle();
		return drawEdgePoints(image, color, r.x, r.y);
	}

	public BufferedImage drawEdgePoints(int[][] image, int color, int lowerBoundX, int lowerBoundY) {
		return GraphicsIO.convertArrayToImage(drawEdgePointsToArray(image, color, lowerBoundX, lowerBoundY));
	}

	public int[][] drawEdgePointsToArray(int[][] image) {
		return drawEdgePointsToArray(image, 0xFFFF0000);
	}
	
	public int[][] drawEdgePointsToArray(int[][] image, int color){
		Rectangle r = getShapeRectangle();
		return drawEdgePointsToArray(image, color, r.x, r.y);
	}
	
	/**
	 * Needs edgePoints from initShapeStatistics; with it still null the loop throws
	 * NullPointerException. Writes in place.
	 */
	public int[][] drawEdgePointsToArray(int[][] image, int color, int lowerBoundX, int lowerBoundY) {
		for (PixelLocation edge : this.edgePoints) {
			image[edge.y + lowerBoundY][edge.x + lowerBoundX] = color;
		}

		return image;
	}

	/**
	 * Draws one pixel per column, with the row truncated by the cast; slope 0.5 and intercept 3
	 * put column 4 at row 5. Rows off the array are skipped, so steep lines show as sparse dots,
	 * and an empty array draws nothing.
	 */
	private int[][] drawLine(int[][] pixels, double[] equation, int color) {
		int width = pixels.length > 0 ? pixels[0].length : 0;
		int y = 0;

		for (int i = 0; i < width; i++) {

			y = (int) (equation[0] * i + equation[1]);
			if (y < 0 || y >= pixels.length) {
				continue;
			}

			pixels[y][i] = color;
		}

		return pixels;
	}

	/**
	 * Writes each point as given, with no offset or bounds check.
	 */
	public int[][] drawLine(int[][] pixels, PixelLocation[] points, int color) {

		for (PixelLocation point : points) {
			pixels[point.y][point.x] = color;
		}

		return pixels;
	}

	public BufferedImage drawRegressionPlot(BufferedImage image) {
		return drawRegressionPlot(image, 0xFFFF0000);
	}

	public BufferedImage drawRegressionPlot(BufferedImage image, int color) {
		int[][] pixels = GraphicsIO.convertToIntegerArray(image);
		pixels = drawRegressionPlotArray(pixels, color);
		return GraphicsIO.convertArrayToImage(pixels);
	}

	public int[][] drawRegressionPlotArray(int[][] image) {
		return drawRegressionPlotArray(image, 0xFFFF0000);
	}
	
	public int[][] drawRegressionPlotArray(int[][] image, int color) {
		return drawRegressionPlotArray(image, color, this.shapeRectangle.x, this.shapeRectangle.y);
	}

	/**
	 * Fits the edge-point line, which also replaces the cached equation, then plots it shifted by
	 * the offsets.
	 */
	public int[][] drawRegressionPlotArray(int[][] image, int color, int xOffset, int yOffset) {
		int width = image[0].length;
		int height = image.length;

		double[] regEq = this.getRegressionEquation();
		image = drawRegressionPlot(image, regEq, color, xOffset, yOffset, width, height);

		return image;
	}

	public BufferedImage drawPartialRegressionPlot(BufferedImage image) {
		return drawPartialRegressionPlot(image, 0xFFFF0000);
	}

	public BufferedImage drawPartialRegressionPlot(BufferedImage image, int color) {
		int[][] pixels = GraphicsIO.convertToIntegerArray(image);
		pixels = drawPartialRegressionPlotArray(pixels, color);
		return GraphicsIO.convertArrayToImage(pixels);
	}

	public int[][] drawPartialRegressionPlotArray(int[][] image, int color) {
		return drawPartialRegressionPlotArray(image, color, this.shapeRectangle.x, this.shapeRectangle.y);
	}

	public int[][] drawPartialRegressionPlotArray(int[][] image, int color, int xOffset, int yOffset) {
		int width = image[0].length;
		int height = image.length;

		double[] regEq = this.getPartialRegressionEquation();
		image = drawRegressionPlot(image, regEq, color, xOffset, yOffset, width, height);

		return image;
	}

	/**
	 * Plots the line twice: per column solving y, and per row solving x from (y - intercept) /
	 * slope, so shallow and steep lines both come out continuous. Example: slope 2, intercept 1,
	 * offsets (10, 20): column 3 gives (13, 27) and row 5 gives (12, 25). The bounds checks use
	 * the offset positions.
	 */
	private int[][] drawRegressionPlot(int[][] pixels, double[] regEq, int color, int x, int y, int width, int height) {

		for (int i = 0; i < width; i++) {
			int posY = (int) Math.round(regEq[0] * i + regEq[1]) + y;
			int posX = i + x;

			if (posY > -1 && posY < height) {
				if (posX > -1 && posX < width) {
					pixels[posY][posX] = color;
				}
			}
		}

		for (int j = 0; j < height; j++) {
			int posX = (int) Math.round((j - regEq[1]) / regEq[0]) + x;
			int posY = j + y;

			if (posY > -1 && posY < height) {
				if (posX > -1 && posX < width) {
					pixels[posY][posX] = color;
				}
			}
		}

		return pixels;
	}

	/**
	 * Fits the edge pixels, which are normalized, running initShapeStatistics first if they are
	 * absent.
	 */
	public double[] getRegressionEquation() {
		if (this.edgePoints == null) {
			initShapeStatistics();
		}

		return getRegressionEquation(edgePoints);
	}

	/**
	 * Fits all points in absolute image coordinates, unlike the normalized edge fit, and replaces
	 * the cached equation.
	 */
	public double[] getZonalRegressionEquation() {
		return getRegressionEquation(points);
	}

	/**
	 * Delegates the fit to DataProcessing; index 0 is read as slope and index 1 as intercept
	 * throughout the class.
	 */
	public double[] getRegressionEquation(PixelLocation[] points) {
		this.regressionEquation = DataProcessing.getRegressionEquation(points);
		return this.regressionEquation;
	}

	/**
	 * initShapeStatistics sets centroid and center together, so checking centroid also covers
	 * center. Along the vertical line through center it finds the farthest edge point (held in
	 * maxX), along the horizontal line the farthest (maxY), and takes the smaller distance as
	 * radius r. It then keeps edge points inside the circle x² + y² + dx + ey + f <= 0, which
	 * equals (x - cx)² + (y - cy)² <= r². Example: center (10, 8), r 4 gives f = 100 + 64 - 16 =
	 * 148, and edge point (14, 8) scores exactly 0 and is kept.
	 */
	public double[] getPartialRegressionEquation() {
		if (centroid == null) {
			initShapeStatistics();
		}

		PixelLocation maxX = new PixelLocation(center.x, center.y);
		PixelLocation maxY = new PixelLocation(center.x, center.y);

		for (PixelLocation point : edgePoints) {
			if (point.x == center.x) {
				if (Math.abs(center.y - point.y) > Math.abs(center.y - maxX.y)) {
					maxX = point;
				}
			} else if (point.y == center.y) {
				if (Math.abs(center.x - point.x) > Math.abs(center.x - maxY.x)) {
					maxY = point;
				}
			}
		}

		double r = 0;

		double aX = Math.abs(center.x - maxY.x);
		double aY = Math.abs(center.y - maxX.y);

		if (aY > aX) {
			r = aX;
		} else {
			r = aY;
		}

		double d = -2 * center.x;
		double e = -2 * center.y;
		double f = (d * d + e * e) / 4 - r * r;

		List<PixelLocation> partialEdgeList = new ArrayList<PixelLocation>();

		for (PixelLocation point : edgePoints) {
			if (point.x * point.x + point.y * point.y + d * point.x + e * point.y + f <= 0) {
				partialEdgeList.add(point);
			}
		}

		PixelLocation[] partialEdgePoints = partialEdgeList.toArray(new PixelLocation[0]);
		// With one or two points, the line is taken directly through them (a single point pairs
		// with the center) instead of running a regression.
		if (partialEdgePoints.length == 1) {
			double[] result = new double[2];
			// With equal x values the double division gives an infinite or NaN slope.
			result[0] = (partialEdgePoints[0].y - center.y) / (double) (partialEdgePoints[0].x - center.x);
			result[1] = center.y - result[0] * center.x;
			return result;
		} else if (partialEdgePoints.length == 2) {
			double[] result = new double[2];
			result[0] = (partialEdgePoints[0].y - partialEdgePoints[1].y)
					/ (double) (partialEdgePoints[0].x - partialEdgePoints[1].x);
			result[1] = partialEdgePoints[0].y - result[0] * partialEdgePoints[0].x;
			return result;
		}

		return getRegressionEquation(partialEdgePoints);
	}

	
	/**
	 * Builds a skeleton from run lengths in shapeMap, which must already exist. xMap gets each
	 * cell's horizontal run length and yMap its vertical one. Rows then yield the midpoint of each
	 * stretch where the horizontal run is not longer than the vertical one, and columns yield
	 * midpoints where it is at least as long. Results are normalized, rows first and then columns,
	 * not in path order.
	 */
	public PixelLocation[] getCenterLinePoints(){
		List<PixelLocation> result = new ArrayList<PixelLocation>();
		
		int height = shapeMap.length;
		int width = shapeMap[0].length;
		int end, begin, diff;
		
		int[][] xMap = new int[height][width];
		int[][] yMap = new int[height][width];
		
		for(int j = 0; j < height; j++){
			for(int w = 0; w < width; w++){
				begin = w;
				
				// An unset cell leaves w unchanged, giving a zero-length run that writes nothing;
				// after a run, the loop increment steps past the unset cell that ended it.
				while (w < width && shapeMap[j][w]){
					w++;
				}
				
				end = w;
				
				
				diff = end - begin;
				for(int i = begin; i < end; i++){
					xMap[j][i] = diff;
				}
			}
		}
		
		for(int i = 0; i < width; i++){
			for(int h = 0; h < height; h++){
				begin = h;
				
				while (h < height && shapeMap[h][i]){
					h++;
				}
				
				end = h;
				
				
				diff = end - begin;
				for(int j = begin; j < end; j++){
					yMap[j][i] = diff;
				}
			}
		}

		int pos;
		int cnt;
		
		for(int j = 0; j < height; j++){
			for(int w = 0; w < width; w++){				
				// The first cell is accepted with <=, while the stretch only grows over cells with
				// strictly shorter horizontal runs.
				if (xMap[j][w] > 0 && xMap[j][w] <= yMap[j][w]){
					cnt = 1;
					pos = w + 1;
					while (pos < width && xMap[j][pos] > 0 && xMap[j][pos] < yMap[j][pos]){
						cnt++;
						pos++;
					}
					
					// Midpoint of the stretch: start 2 and cnt 5 give x 2 + 5 / 2 = 4.
					result.add(new PixelLocation(w + cnt / 2, j));
					
					for(int i = 0; i < cnt; i++){
						xMap[j][w] = 0;
						yMap[j][w] = 0;
					}
					
					// Together with the loop increment, the next cell examined is w + cnt + 1.
					w += cnt;
				}
			}
		}
		
		for(int i = 0; i < width; i++){
			for(int h = 0; h < height; h++){
				// Column pass: cells whose horizontal run is at least as long as the vertical one,
				// counted down the column.
				if (yMap[h][i] > 0 && xMap[h][i] >= yMap[h][i]){
					cnt = 1;
					pos = h + 1;
					while (pos < height && xMap[pos][i] > 0 && xMap[pos][i] >= yMap[pos][i]){
						cnt++;
						pos++;
					}
					
					result.add(new PixelLocation(i, h + cnt / 2));
					
					for(int j = 0; j < cnt; j++){
						xMap[h][i] = 0;
						yMap[h][i] = 0;
					}
					
					h += cnt;
				}
			}
		}
		
		return result.toArray(new PixelLocation[0]);
	}
	
	/**
	 * Rebuilt on every call from the normalized points; a point outside the rectangle would index
	 * past the map and throw.
	 */
	public void initShapeMap(){
		shapeMap = new boolean[shapeRectangle.height + 1][shapeRectangle.width + 1];
		
		for (PixelLocation point : getNormalizedPoints()) {
			shapeMap[point.y][point.x] = true;
		}
	}
	
	/**
	 * Averages normalized coordinates and truncates toward zero; points (0,0), (1,0) and (2,1)
	 * give (1, 0.33), stored as (1, 0).
	 */
	public PixelLocation calcuateCentroid() {
		double cX = 0;
		double cY = 0;

		for (PixelLocation point : getNormalizedPoints()) {
			cX += point.x;
			cY += point.y;
		}

		cX /= points.length;
		cY /= points.length;

		centroid = new PixelLocation((int) cX, (int) cY);
		return centroid;
	}

	/**
	 * shapeMap must be built before the neighbour scan, which marks a set pixel as an edge when
	 * any of its eight neighbours is unset or off the map. Perimeter is the edge-pixel count,
	 * center is their truncated mean and the deviations are their population spreads. For a filled
	 * 3x3 block only the middle cell is interior: 8 edges, center (1, 1), x deviation sqrt(14 / 8
	 * - 1) ≈ 0.87.
	 */
	public void initShapeStatistics() {
		initShapeMap();
		
		// The ShapeFactor is created on the first call and reused by later calls.
		if (shapeFactor == null) {
			shapeFactor = new ShapeFactor();
		}

		shapeFactor.setArea(points.length);

		// offsets of the eight neighbouring pixels as {dy, dx}
		final int[][] location = new int[][]{{-1, -1}, {-1, 0}, {-1, 1}, {0, -1}, {0, 1}, {1, -1}, {1, 0}, {1, 1}};
		centroid = calcuateCentroid();

		shapeFactor.perimeter = 0;
		boolean result = true;

		double cX = 0;
		double cY = 0;
		centralDeviationX = 0;
		centralDeviationY = 0;

		// Edge pixels are a subset of the set cells, and there are never more set cells than
		// points, so this buffer cannot overflow.
		PixelLocation[] edgeBuffer = new PixelLocation[points.length];

		int cursor = 0;
		int yt, xt;

		for (int j = 0; j < shapeMap.length; j++) {
			for (int i = 0; i < shapeMap[0].length; i++) {
				if (shapeMap[j][i]) {

					result = true;
					// The loop stops at the first missing neighbour, since one is enough to make
					// an edge.
					for (int j2 = 0; result && j2 < location.length; j2++) {
						yt = j + location[j2][0];
						xt = i + location[j2][1];

						// Off-map counts as missing, so every set pixel on the map border is an
						// edge.
						result = yt > -1 && xt > -1 && yt < shapeMap.length && xt < shapeMap[0].length
								&& shapeMap[yt][xt];
					}

					if (!result) {
						cX += i;
						cY += j;

						centralDeviationX += i * i;
						centralDeviationY += j * j;

						edgeBuffer[cursor] = new PixelLocation(i, j);
						cursor++;
					}
				}
			}
		}

		edgePoints = new PixelLocation[cursor];
		System.arraycopy(edgeBuffer, 0, edgePoints, 0, cursor);

		shapeFactor.perimeter = cursor;

		// With no edge pixels these divisions are 0 / 0 and leave NaN.
		cX /= cursor;
		cY /= cursor;
		centralDeviationX /= cursor;
		centralDeviationY /= cursor;

		centralDeviationX = Math.sqrt(centralDeviationX - cX * cX);
		centralDeviationY = Math.sqrt(centralDeviationY - cY * cY);

		center = new PixelLocation((int) cX, (int) cY);
	}

	/**
	 * Each channel mean is truncated by long division (reds 10 and 11 give 10) and alpha is fixed
	 * at 255. Points are read as image coordinates, and an empty points array throws
	 * ArithmeticException.
	 */
	public int getAverageColor(BufferedImage image) {
		long r = 0, g = 0, b = 0;

		// Reads the points in image coordinates, summing each channel on its own.
		for (PixelLocation loc : points) {
			int rgb = image.getRGB(loc.x, loc.y);
			r += GraphicsIO.getRed(rgb);
			g += GraphicsIO.getGreen(rgb);
			b += GraphicsIO.getBlue(rgb);
		}

		return GraphicsIO.getARGB(255, (int) (r / points.length), (int) (g / points.length), (int) (b / points.length));
	}

	/**
	 * Hands the rectangle and points to ImagePart and returns what it extracts from the given
	 * image.
	 */
	public BufferedImage getPartialImage(BufferedImage image) {
		ImagePart part = new ImagePart(shapeRectangle, points);
		part.setOriginalImage(image);
		return part.getPartOfImage();
	}

	public int[][] getPartialImageArray(int[][] image) {
		ImagePart part = new ImagePart(shapeRectangle, points);
		part.setOriginalImageArray(image);
		return part.getPartOfImageArray();
	}

	public boolean[][] getPartialImageMap(boolean[][] image) {
		ImagePart part = new ImagePart(shapeRectangle, points);
		part.setOriginalImageMap(image);
		return part.getPartOfImageMap();
	}

	/**
	 * Same as getPartialImageMap, but with no original map given to ImagePart.
	 */
	public boolean[][] drawPartialImageMap() {
		ImagePart part = new ImagePart(shapeRectangle, points);
		return part.getPartOfImageMap();
	}
	
	/**
	 * Passes only the rectangle, without the points, to ImagePart.
	 */
	public int[][] getFullPartialImageArray(int[][] image) {
		ImagePart part = new ImagePart(shapeRectangle);
		part.setOriginalImageArray(image);
		return part.getPartOfImageArray();
	}
	
	/**
	 * Reads the array as [y][x] with absolute point coordinates; an empty points array throws
	 * ArithmeticException as in the image variant.
	 */
	public int getAverageColor(int[][] image) {
		long r = 0, g = 0, b = 0;

		// Each channel is summed on its own, so packed colours cannot carry into each other.
		for (PixelLocation loc : points) {
			r += GraphicsIO.getRed(image[loc.y][loc.x]);
			g += GraphicsIO.getGreen(image[loc.y][loc.x]);
			b += GraphicsIO.getBlue(image[loc.y][loc.x]);
		}

		return GraphicsIO.getARGB(255, (int) (r / points.length), (int) (g / points.length), (int) (b / points.length));
	}

	public PixelLocation[] getPoints() {
		return points;
	}

	public HashMap<Integer, BoundaryCluster> getNeighbours() {
		return neighbours;
	}

	public PixelLocation getCenter() {
		return center;
	}

	public void setCenter(PixelLocation center) {
		this.center = center;
	}

	public ShapeFactor getShapeFactor() {
		return shapeFactor;
	}

	public void setShapeFactor(ShapeFactor shapeFactor) {
		this.shapeFactor = shapeFactor;
	}

	public java.awt.Rectangle getShapeRectangle() {
		return shapeRectangle;
	}

	public void setShapeRectangle(java.awt.Rectangle shapeRectangle) {
		this.shapeRectangle = shapeRectangle;
	}

	/**
	 * Null until initShapeStatistics runs.
	 */
	public PixelLocation[] getEdgePoints() {
		return edgePoints;
	}

	public PixelLocation getCentroid() {
		return centroid;
	}

	public double getCentralDeviationX() {
		return centralDeviationX;
	}

	public double getCentralDeviationY() {
		return centralDeviationY;
	}

	/**
	 * Throws a checked Exception until initShapeMap has run, directly or through
	 * initShapeStatistics.
	 */
	public boolean[][] getShapeMap() throws Exception {
		if (shapeMap == null) {
			throw new Exception("Shape statistics must be initialized first.");
		}
		
		return shapeMap;
	}

	public PixelLocation getMinPoint() {
		return minPoint;
	}

	public PixelLocation getMaxPoint() {
		return maxPoint;
	}
	
	public int getColor(){
		return color;
	}
	
	public void setColor(int color){
		this.color = color;
	}
}
