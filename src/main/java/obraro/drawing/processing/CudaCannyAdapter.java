/*
 * Finds edges in an image given as rows of packed RGB ints and returns them as a boolean grid. It
 * converts to grey, smooths with a Gaussian kernel, estimates gradients, applies non-maximal
 * suppression and then traces edges with hysteresis. applyCanny stores the image and runs process,
 * which checks the settings, sizes the shared arrays and calls canny_core and then
 * thresholding_tracker. Stages pass results through fields, and data is reused: first it holds
 * grey values, then traced edge strengths. Each parallel stage submits one task per column to a
 * new thread pool and waits for all of them before the next stage reads their output.
 */
package obraro.drawing.processing;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * This is an efficient implementation of Canny Edge Detector.
 */
public class CudaCannyAdapter {
	private int height;
	private int width;
	private int picsize;
	private int[] data;
	private int[] derivative_mag;
	private int[] magnitude;
	private int[] orientation;

	private int[][] sourceImage;
	private boolean[][] mapImage;

	/**
	 * threshold1 is the low hysteresis bound and threshold2 the high one; neither is
	 * range-checked. threshold is the final cut on traced strengths, and process rejects it
	 * outside 0 to 255.
	 */
	private int threshold1 = 50;
	private int threshold2 = 230;
	private int threshold = 128;
	/**
	 * Upper bound on the kernel length. process only accepts values from 3 to 40.
	 */
	private int widGaussianKernel = 25;

	private float[] verticalSmooth, horizontalSmooth, gradientX, gradientY,
			gaussianKernel, derivativeKernel, secondDerivativeKernel;

	/**
	 * Loop bounds shared with the column tasks. rowStart and rowEnd are flat offsets (row times
	 * width), and all three are reset before non-maximal suppression.
	 */
	private int colEnd;
	private int rowStart;
	private int rowEnd;
	private int[] pixelBuffer;

	/**
	 * @{docMethod To return result
	 */

	public boolean[][] applyCanny(int[][] image) {
		// Runs the whole pipeline on rows of packed RGB ints. Any exception is passed on to the
		// caller, unchecked.
		this.sourceImage = image;
		// process throws checked exceptions, so any failure reaches the caller wrapped in a
		// RuntimeException.
		try {
			process();
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
		return mapImage;
	}

	/**
	 * @{docMethod To do all preprocessing works
	 * 
	 * @throws Exception
	 */

	public void process() throws Exception {
		if (threshold < 0 || threshold > 255)
			throw new Exception(
					"The value of the threshold is out of its valid range.");
		if (widGaussianKernel < 3 || widGaussianKernel > 40)
			throw new Exception(
					"The value of the widGaussianKernel is out of its valid range.");
		// With no rows, width keeps its earlier value (0 on a new instance) and picsize is 0.
		// Every row is assumed to be as long as the first, because each copy takes exactly width
		// values.
		this.height = this.sourceImage.length;

		if (height > 0) {
			this.width = this.sourceImage[0].length;
		}
		this.picsize = this.width * this.height;
		this.mapImage = new boolean[height][width];
		this.data = new int[picsize];
		this.magnitude = new int[picsize];
		this.orientation = new int[picsize];
		float sigma = 1;
		canny_core(sigma, this.widGaussianKernel);

		thresholding_tracker(threshold1, threshold2);
		// Flat index i maps to row i / width and column i % width; with width 640, i = 1300 is row
		// 2, column 20. Only pixels reached by the trace have non-zero data.
		for (int i = 0; i < picsize; i++) {
			mapImage[i / width][i % width] = data[i] > threshold;
		}
		data = null;
		magnitude = null;
		orientation = null;
	}

	/**
	 * @{docMethod Does the smoothing and non-edge suppression.
	 * @param sigma
	 * @param kernelSize
	 */

	private void canny_core(float sigma, int kernelSize) {
		derivative_mag = new int[picsize];
		secondDerivativeKernel = new float[kernelSize];
		derivativeKernel = new float[kernelSize];
		gaussianKernel = new float[kernelSize];
		data = image2pixels(this.sourceImage);
		int r, c, // Counter variables
		i;
		float g1, g2, g3, g4;
		// The loop stops once a sample falls to 0.005 or below, but never before r reaches 2. With
		// sigma 1, exp(-4.5) ≈ 0.011 keeps r = 3, and exp(-8) ≈ 0.0003 stops at r = 4, so radius
		// becomes 4. A kernelSize of 3 or 4 caps radius at kernelSize.
		for (r = 0; r < kernelSize; r++) {
			g1 = this.gaussian(r, sigma);
			if ((g1 <= 0.005f) && (r >= 2))
				break;
			g2 = this.gaussian(r - 0.5f, sigma);
			g3 = this.gaussian(r + 0.5f, sigma);
			g4 = this.gaussian(r, 0.5f * sigma);
			// Each tap averages the Gaussian at r - 0.5, r and r + 0.5, then divides by 2π·sigma².
			gaussianKernel[r] = (g1 + g2 + g3) / 3.0f / (6.283185f
					* sigma * sigma);
			derivativeKernel[r] = g3 - g2;
			secondDerivativeKernel[r] = 1.6f * g4 - g1;
		}
		final int radius = r;
		verticalSmooth = new float[picsize];
		horizontalSmooth = new float[picsize];
		// With width 100 and radius 4, columns 3 to 96 are smoothed, so col ± (radius - 1) stays
		// inside the row. Rows are limited the same way, and pixels outside these bounds stay 0 in
		// the smoothed arrays.
		colEnd = width - (radius - 1);
		rowStart = (radius - 1) * width;
		rowEnd = (height - (radius - 1)) * width;
		ExecutorService es = Executors.newFixedThreadPool(Runtime.getRuntime()
				.availableProcessors());

		// Each task writes only the cells of its own column, so no two tasks write the same cell.
		for (i = radius - 1; i < colEnd; i++) {
			final int colCopy = i;
			es.submit(new Runnable() {
				@Override
				public void run() {
					for (int row = rowStart; row < rowEnd; row += width) {
						// The centre tap is counted once and feeds both sums. The loop then adds
						// matching pixel pairs: above and below for the vertical sum, left and
						// right for the horizontal sum.
						float sumv = data[colCopy + row] * gaussianKernel[0]; // value
																				// for
																				// convolving
																				// in
																				// the
																				// vertical
																				// direction
						float sumh = sumv; // value for convolving in the
											// horizontal direction
						int row_offset = -width;
						int col_offset = 1;
						for (int rr = 1; rr < radius; rr++) {
							int idx = colCopy + row + row_offset;
							int idx2 = colCopy + row + col_offset;
							int idx3 = colCopy + row - col_offset;
							sumv += gaussianKernel[rr]
									* (data[idx] + data[colCopy + row
											+ Math.abs(row_offset)]);
							sumh += gaussianKernel[rr]
									* (data[idx2] + data[idx3]);
							row_offset -= width;
							col_offset++;
						}
						verticalSmooth[colCopy + row] = sumv;
						horizontalSmooth[colCopy + row] = sumh;
					}
				}
			});
		}
		// The next stage reads verticalSmooth and horizontalSmooth, so this loop spins until every
		// submitted task has finished.
		es.shutdown();
		while (!es.isTerminated()) {
		}
		es = Executors.newFixedThreadPool(Runtime.getRuntime()
				.availableProcessors());
		gradientX = new float[picsize];
		// ---- Compute the X-Gradient and Y-Gradient ----
		for (i = radius - 1; i < colEnd; i++) {
			final int colCopy = i;
			es.submit(new Runnable() {
				@Override
				public void run() {
					for (int row = rowStart; row < rowEnd; row += width) {
						float sum = 0f;
						int x = colCopy + row;
						// The X gradient is taken on the vertically smoothed values, as weighted
						// differences between the left and right neighbours.
						for (int idx = 1; idx < radius; idx++)
							sum += derivativeKernel[idx]
									* (verticalSmooth[x - idx] - verticalSmooth[x
											+ idx]);
						gradientX[x] = sum;
					}
				}
			});
		}
		es.shutdown();
		while (!es.isTerminated()) {
		}
		verticalSmooth = null;
		gradientY = new float[picsize];
		es = Executors.newFixedThreadPool(Runtime.getRuntime()
				.availableProcessors());
		// These columns run one narrower on each side than the X-gradient columns. Columns radius
		// - 1 and width - radius therefore keep a zero Y gradient.
		for (i = radius; i < width - radius; i++) {
			final int colCopy = i;
			es.submit(new Runnable() {
				@Override
				public void run() {
					for (int row = rowStart; row < rowEnd; row += width) {
						float sum = 0f;
						int y = colCopy + row;
						int row_offset = width;
						for (int idx = 1; idx < radius; idx++) {
							sum += derivativeKernel[idx]
									* (horizontalSmooth[y - row_offset] - horizontalSmooth[y
											+ row_offset]);
							row_offset += width;
						}
						gradientY[y] = sum;
					}
				}
			});
		}
		es.shutdown();
		while (!es.isTerminated()) {
		}
		horizontalSmooth = null;
		// ---- Perform non-maximal suppression ----
		colEnd = width - radius;
		rowStart = radius * width;
		rowEnd = (height - radius) * width;
		es = Executors.newFixedThreadPool(Runtime.getRuntime()
				.availableProcessors());
		for (c = radius; c < colEnd; c++) {
			final int colOffset = c;
			es.submit(new Runnable() {
				@Override
				public void run() {
					for (int x = rowStart; x < rowEnd; x += width) {
						int y = colOffset + x;
						int up = y - width;
						int down = y + width;
						int left = y - 1;
						int right = y + 1;
						int ulp = up - 1;
						int urp = up + 1;
						int dlp = down - 1;
						int drp = down + 1;
						float xGrad = gradientX[y];
						float yGrad = gradientY[y];
						float gradMag = hypotenuse(xGrad, yGrad);
						// The magnitude is scaled by 20 and capped at 255. For example, 5.3 gives
						// 106, and 13 gives 260, which is clamped to 255.
						int tmp = (int) (gradMag * 20.0);
						if (tmp >= 256)
							tmp = 255;
						derivative_mag[y] = tmp;
						float nMag = hypotenuse(gradientX[up], gradientY[up]);
						float sMag = hypotenuse(gradientX[down],
								gradientY[down]);
						float wMag = hypotenuse(gradientX[left],
								gradientY[left]);
						float eMag = hypotenuse(gradientX[right],
								gradientY[right]);
						float neMag = hypotenuse(gradientX[urp],
								gradientY[urp]);
						float seMag = hypotenuse(gradientX[drp],
								gradientY[drp]);
						float swMag = hypotenuse(gradientX[dlp],
								gradientY[dlp]);
						float nwMag = hypotenuse(gradientX[ulp],
								gradientY[ulp]);
						float tmp2;
						float xGrad_yGrad = xGrad * yGrad;
						// Perform the non-maximal suppression
						if (xGrad_yGrad <= 0f) // Have gradients of opposite
												// signs
						{
							if (Math.abs(xGrad) >= Math.abs(yGrad)) // If the
																	// horizontal
																	// gradient is
																	// larger than
																	// the vertical
																	// gradient
							{
								tmp2 = Math.abs(xGrad * gradMag);
								if ((tmp2 >= Math.abs(yGrad * neMag
										- (xGrad + yGrad) * eMag))
										&& (tmp2 > Math.abs(yGrad * swMag
												- (xGrad + yGrad) * wMag))) {
									magnitude[y] = derivative_mag[y];
									// atan2 returns values in -π to π, so orientation falls within
									// about -125 to 125.
									orientation[y] = (int) (40 * Math.atan2(
											yGrad, xGrad));
								}
							} else // If the vertical gradient is larger than
									// the horizontal gradient
							{
								tmp2 = Math.abs(yGrad * gradMag);
								if ((tmp2 >= Math.abs(xGrad * neMag
										- (yGrad + xGrad) * nMag))
										&& (tmp2 > Math.abs(xGrad * swMag
												- (yGrad + xGrad) * sMag))) {
									magnitude[y] = derivative_mag[y];
									orientation[y] = (int) (40 * Math.atan2(
											yGrad, xGrad));
								}
							}
						} else // Have gradients of the same signs
						{
							if (Math.abs(xGrad) >= Math.abs(yGrad)) // If the
																	// horizontal
																	// gradient is
																	// larger than
																	// the vertical
																	// gradient
							{
								tmp2 = Math.abs(xGrad * gradMag);
								if ((tmp2 >= Math.abs(yGrad * seMag
										+ (xGrad - yGrad) * eMag))
										&& (tmp2 > Math.abs(yGrad * nwMag
												+ (xGrad - yGrad) * wMag))) {
									magnitude[y] = derivative_mag[y];
									orientation[y] = (int) (40 * Math.atan2(
											yGrad, xGrad));
								}
							} else // If the vertical gradient is larger than
									// the horizontal gradient
							{
								tmp2 = Math.abs(yGrad * gradMag);
								if ((tmp2 >= Math.abs(xGrad * seMag
										+ (yGrad - xGrad) * sMag))
										&& (tmp2 > Math.abs(xGrad * nwMag
												+ (yGrad - xGrad) * nMag))) {
									magnitude[y] = derivative_mag[y];
									orientation[y] = (int) (40 * Math.atan2(
											yGrad, xGrad));
								}
							}
						}
					}
				}
			});
		}
		es.shutdown();
		while (!es.isTerminated()) {
		}
		derivative_mag = null;
		gradientX = null;
		gradientY = null;
	}

	private float hypotenuse(float x, float y) {

		// A zero vector returns 0 at once, without calling sqrt.
		if ((x == 0.0f) && (y == 0.0f))
			return 0.0f;

		return (float) Math.sqrt(((x * x) + (y * y)));
	}

	private float gaussian(float x, float sigma) {

		// This Gaussian is not normalized, so its peak at x = 0 is 1.
		return (float) Math.exp((-(x * x)) / (2f * sigma * sigma));

	}

	/**
	 * @{docMethod Determine edges by using thresholding.
	 * @param t1
	 *            Starting value
	 * @param t2
	 *            ending value
	 */
	private void thresholding_tracker(final int t1, final int t2) {
		int i;
		// follow treats data == 0 as unvisited, so the grey values still held in data must be
		// cleared first.
		for (i = 0; i < picsize; ++i) {
			data[i] = 0;
		}
		ExecutorService es = Executors.newFixedThreadPool(Runtime.getRuntime()
				.availableProcessors());
		// A trace starts at each pixel with magnitude at least t2 and spreads to neighbours with
		// magnitude at least t1.
		for (i = 0; i < width; ++i) {
			final int iCopy = i;
			es.submit(new Runnable() {
				@Override
				public void run() {
					for (int j = 0; j < height; ++j) {
						// Each task scans one column, starting a trace at every pixel whose
						// magnitude reaches t2.
						if (magnitude[iCopy + width * j] >= t2) {
							follow(iCopy, j, t1);
						}
					}
				}
			});
		}
		es.shutdown();
		while (!es.isTerminated()) {

		}
	}

	/**
	 * Marks an unvisited pixel by copying its magnitude into data, then recurses into each
	 * neighbour in its 3x3 window whose magnitude is at least osLow. Returns true if it marked the
	 * pixel and false if the pixel was already marked.
	 */
	private boolean follow(int x1, int y1, int osLow) {
		int x, y, nx, ny;
		int neighbour, y_offset, i, j, i2, j2;

		x = x1;
		y = y1;
		i = x + y * width;
		// The window is clipped to the image. At x = 0, y = 0 it covers columns 0 to 1 and rows 0
		// to 1.
		i2 = y + 1;
		if (i2 >= height)
			i2 = height - 1;
		y_offset = y - 1;
		if (y_offset < 0)
			y_offset = 0;
		j2 = x + 1;
		if (j2 >= width)
			j2 = width - 1;
		j = x - 1;
		if (j < 0)
			j = 0;
		if (data[i] == 0) {
			data[i] = magnitude[i];
			for (nx = j; nx <= j2; ++nx) {
				for (ny = y_offset; ny <= i2; ++ny) {
					neighbour = nx + ny * width;

					if (((ny != y) || (nx != x))
							&& (magnitude[neighbour] >= osLow)) {
						follow(nx, ny, osLow);
					}
				}
			}
			return true;
		}

		return false;
	}

	/**
	 * @{docMethod Grayscale
	 * @param image
	 *            the source image
	 * @return one dimension image array
	 */
	private int[] image2pixels(final int[][] image) {
		// Row i is copied into pixelBuffer starting at offset i * width, giving one flat array.
		pixelBuffer = new int[picsize];
		ExecutorService es = Executors.newFixedThreadPool(Runtime.getRuntime()
				.availableProcessors());
		int cursor = 0;
		for (int i = 0; i < this.height; i++) {
			final int srcRow = i;
			final int destOffset = cursor;
			es.submit(new Runnable() {
				@Override
				public void run() {
					System.arraycopy(image[srcRow], 0, pixelBuffer,
							destOffset, width);
				}
			});
			cursor += width;
		}
		es.shutdown();
		while (!es.isTerminated()) {

		}// copy the rows in first

		boolean isColorImage = false;
		int r, g, b;
		// Only the first 16 pixels decide the mode, so the image needs at least 16 pixels. If any
		// of them has unequal red, green and blue, every pixel is converted with the weights;
		// otherwise the low byte is taken as the grey value.
		for (int x = 0; x < 16; x++) {
			r = (pixelBuffer[x] & 0x00FF0000) >> 16;
			g = (pixelBuffer[x] & 0x0000FF00) >> 8;
			b = (pixelBuffer[x] & 0x000000FF);
			if (r != g || g != b) {
				isColorImage = true;
				break;
			}
		}
		if (isColorImage) {
			for (int x = 0; x < this.picsize; x++) {
				r = (pixelBuffer[x] & 0x00FF0000) >> 16;
				g = (pixelBuffer[x] & 0x0000FF00) >> 8;
				b = (pixelBuffer[x] & 0x000000FF);
				// For r = 200, g = 100 and b = 50, the sum is 59.6 + 58.6 + 5.65 = 123.85, which
				// truncates to 123.
				pixelBuffer[x] = (int) (0.298 * r + 0.586 * g + 0.113 * b);
				// to gray scale;
			}
		} else {
			for (int x = 0; x < this.picsize; x++) {
				pixelBuffer[x] = pixelBuffer[x] & 0x000000FF;
				// 0~255
			}
		}
		return pixelBuffer;
	}

	/**
	 * @{docMethod Accessories
	 * 
	 */
	public void setSourceImage(int[][] image) {
		// Sets the image that process reads. applyCanny sets it as well, so this is needed only
		// when process is called directly.
		this.sourceImage = image;
	}

	public void setThreshold(int newThreshold) {
		this.threshold = newThreshold;
	}

	public void setWidGaussianKernel(int newWidGaussianKernel) {
		this.widGaussianKernel = newWidGaussianKernel;
	}

	public int getThreshold() {
		return this.threshold;
	}

	public int getWidGaussianKernel() {
		return this.widGaussianKernel;
	}

	public int getThreshold1() {
		return this.threshold1;
	}

	public void setThreshold1(int threshold1) {
		this.threshold1 = threshold1;
	}

	public int getThreshold2() {
		return this.threshold2;
	}

	public void setThreshold2(int threshold2) {
		this.threshold2 = threshold2;
	}

}
