/*
 * Turns a two-dimensional array of packed RGB pixels into a boolean edge map using Canny-style
 * stages: grayscale conversion, Gaussian smoothing, gradients from a derivative kernel,
 * non-maximum suppression, hysteresis tracing, and a final cut at threshold. Each stage submits
 * one task per column to a fixed thread pool sized to the processor count. It then spins until the
 * pool terminates, so the next stage reads finished arrays. The stages pass data through instance
 * fields. sourceImage must be set, through applyCanny or setSourceImage, before process runs.
 */
package obraro.drawing.processing;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ParallelCannyAdapter {

    /**
     * picsize is width*height and is the length of every flat per-pixel array, indexed as
     * row*width+column.
     */
    private int height, width, picsize;
    /**
     * Holds grayscale intensities from image2pixels during smoothing, then is zeroed and reused as
     * the hysteresis output that the final threshold reads.
     */
    private int[] data;
    /**
     * Gradient magnitude (0..255) for pixels that survive non-maximum suppression, and 0
     * everywhere else; it is the input to hysteresis.
     */
    private int[] magnitude;
    private int[] orientation;
    private int[] derivative_mag;
    private boolean[][] mapImage;
    private int[][] sourceImage;
    private int threshold, widGaussianKernel;
    private float[] smoothedEven;
    private float[] smoothedOdd;
    private float[] gradientX;
    private float[] gradientY;
    private float[] gaussianKernel;
    private float[] derivativeKernel;
    private float[] dogKernel;
    /**
     * Loop bounds shared with the worker tasks. They are first set for a margin of radius-1
     * (smoothing, gradients), then for a margin of radius (suppression), and are reassigned only
     * after the previous pool has terminated.
     */
    private int colLimit;
    private int rowStart;
    private int rowEnd;
    private int[] pixelBuffer;

    /**
     * Defaults: hysteresis low 50 and high 230, final cut 128, kernel length cap 25.
     */
    public ParallelCannyAdapter() {
        threshold1 = 50;
        threshold2 = 230;
        threshold = 128;
        widGaussianKernel = 25;
    }

    /**
     * Exceptions, such as a setting out of its valid range, are passed on to the caller, unchecked.
     */
    public boolean[][] applyCanny(int[][] image) {
        sourceImage = image;

        try {
            this.process();
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
        // get the map image
        return mapImage;
    }

    /**
     * Rebuilds every working array on each call and nulls data, magnitude and orientation at the
     * end, so only mapImage keeps results between calls.
     */
    public void process() throws Exception {
        // sanity check
        if (this.threshold < 0 || this.threshold > 255) {
            throw new Exception("The value of the threshold is out of its valid range.");
        }
        if (this.widGaussianKernel < 3 || this.widGaussianKernel > 40) {
            throw new Exception("The value of the widGaussianKernel is out of its valid range.");
        }

        height = sourceImage.length;

        // With zero rows, width is not reassigned and keeps its earlier value.
        if (0 < height) {
            width = sourceImage[0].length;
        }

        picsize = width * height;

        // initialise the output image
        mapImage = new boolean[height][width];

        // these outputs are the one channel output
        data = new int[picsize];
        magnitude = new int[picsize];
        orientation = new int[picsize];

        float sigma = 1.0f;
        // Sigma is fixed at 1.0; widGaussianKernel only caps how many kernel entries may be
        // filled.
        canny_core(sigma, widGaussianKernel);

        // hysteresis thresholding
        thresholding_tracker(threshold1, threshold2);

        // Row-major unpacking: with width 640, i=1925 gives row 3, column 5. A pixel kept by
        // hysteresis with magnitude 100 still ends up false under the default threshold of 128.
        for (int i = 0; i < picsize; i++) {
            mapImage[i / width][i % width] = (data[i] > threshold);
        }

        data = null;
        magnitude = null;
        orientation = null;
    }

    private void canny_core(float sigma, int kernel_size) {
        final int width2 = width;
        data = image2pixels(sourceImage);

        derivative_mag = new int[picsize];

        derivativeKernel = new float[kernel_size];
        dogKernel = new float[kernel_size];
        gaussianKernel = new float[kernel_size];

        int radius;

        // The loop stops at the first radius of at least 2 whose centre weight is 0.005 or less.
        // With sigma 1 the weights are 1, 0.607, 0.135, 0.011 and then 0.0003, so the break
        // happens at radius 4 and entries 0..3 are filled.
        for (radius = 0; radius < kernel_size; radius++) {
            final float gcc = gaussian(radius, sigma);
            if ((gcc <= .005f) && (radius >= 2)) {
                break;
            }

            final float gc = gaussian(radius - 0.5f, sigma);
            final float gn = gaussian(radius + 0.5f, sigma);
            final float gcs = gaussian(radius, sigma * 0.5f);

            final float gauss = (gcc + gc + gn) / 3.0f;

            // Averages the Gaussian at r-0.5, r and r+0.5, then divides by 2π·sigma².
            gaussianKernel[radius] = gauss / (6.283185f * sigma * sigma);
            derivativeKernel[radius] = gn - gc;
            dogKernel[radius] = (1.6f * gcs) - gcc;
        }

        // effective kernel radius, used by the worker tasks
        final int kernelRadius = radius;

        smoothedEven = new float[picsize];

        smoothedOdd = new float[picsize];

        // With radius 4 this covers columns 3..width-4 and rows 3..height-4, so every offset up to
        // 3 stays inside the image.
        colLimit = width2 - (radius - 1);
        rowStart = width2 * (radius - 1);
        rowEnd = width2 * (height - (radius - 1));

        // Each task handles one column and writes only that column's entries, so tasks never write
        // the same index.
        ExecutorService executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());

        for (int col = radius - 1; col < colLimit; col++) {
            final int column = col;
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    for (int row = rowStart; row < rowEnd; row += width2) {
                        int p = column + row;

                        float sume = data[p] * gaussianKernel[0];
                        float sumo = sume;

                        // sume blurs vertically (up/down) and sumo blurs horizontally
                        // (left/right); both start from the same centre term.
                        for (int offset = 1, up = p - width2, down = p + width2; offset < kernelRadius; offset++, up -= width2, down += width2) {
                            final float dgk = gaussianKernel[offset];
                            sume += dgk * (data[up] + data[down]);
                            sumo += dgk * (data[p - offset] + data[p + offset]);
                        }

                        smoothedEven[p] = sume;
                        smoothedOdd[p] = sumo;
                    }
                }
            }
            );
        }
        // Waits by spinning until every submitted task has finished, so gradientX sees all
        // smoothed values.
        executor.shutdown();
        while (!executor.isTerminated()) {
        }

        executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
        gradientX = new float[picsize];

        for (int col = radius - 1; col < colLimit; col++) {
            final int column = col;
            executor.submit(new Runnable() {

                @Override
                public void run() {
                    for (int row = rowStart; row < rowEnd; row += width2) {
                        float sum = 0;
                        int p = column + row;
                        for (int i = 1; i < kernelRadius; i++) {
                            // Horizontal derivative of the vertically blurred image: left value
                            // minus right value, weighted per offset.
                            sum += derivativeKernel[i] * (smoothedEven[p - i] - smoothedEven[p + i]);
                        }

                        gradientX[p] = sum;
                    }
                }
            });
        }

        executor.shutdown();
        while (!executor.isTerminated()) {
        }

        smoothedEven = null;

        gradientY = new float[picsize];

        executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
        // Vertical derivative of the horizontally blurred image, stepping iw2 one row at a time.
        for (int col = radius; col < width - radius; col++) {
            final int column = col;
            executor.submit(new Runnable() {

                @Override
                public void run() {
                    for (int row = rowStart; row < rowEnd; row += width2) {
                        float sum = 0;
                        int p = column + row;
                        for (int i = 1, iw2 = width2; i < kernelRadius; i++, iw2 += width2) {
                            sum += derivativeKernel[i] * (smoothedOdd[p - iw2] - smoothedOdd[p + iw2]);
                        }

                        gradientY[p] = sum;
                    }
                }
            });
        }

        executor.shutdown();
        while (!executor.isTerminated()) {
        }

        smoothedOdd = null;

        // The margin grows by one so that the 3x3 neighbourhood of each suppressed pixel lies
        // inside the region where gradients were written.
        colLimit = width2 - radius;
        rowStart = width2 * radius;
        rowEnd = width2 * (height - radius);

        executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
        for (int col = radius; col < colLimit; col++) {
            final int nmsColumn = col;

            executor.submit(new Runnable() {

                @Override
                public void run() {
                    for (int row = rowStart; row < rowEnd; row += width2) {
                        // p and n are the pixels above and below, q and s are left and right, and
                        // qp, pp, qn and sn are the four diagonal pixels.
                        int nmsP = nmsColumn + row;
                        int p = nmsP - width2;
                        int n = nmsP + width2;
                        int q = nmsP - 1;
                        int s = nmsP + 1;
                        int qp = p - 1;
                        int pp = p + 1;
                        int qn = n - 1;
                        int sn = n + 1;

                        float omag = gradientX[nmsP];
                        float amag = gradientY[nmsP];
                        float mag2 = hypotenuse(omag, amag);
                        // Scales the magnitude by 20 and clamps it to 255: a gradient of 5.0
                        // becomes 100, and 13.0 becomes 260, which is stored as 255.
                        int mag1 = (int) (mag2 * 20.0);

                        derivative_mag[nmsP] = (mag1 >= 256) ? 255 : mag1;

                        float z1 = hypotenuse(gradientX[p], gradientY[p]);
                        float z2 = hypotenuse(gradientX[n], gradientY[n]);
                        float z3 = hypotenuse(gradientX[q], gradientY[q]);
                        float z4 = hypotenuse(gradientX[s], gradientY[s]);
                        float z5 = hypotenuse(gradientX[qp], gradientY[qp]);
                        float z6 = hypotenuse(gradientX[pp], gradientY[pp]);
                        float z7 = hypotenuse(gradientX[qn], gradientY[qn]);
                        float z8 = hypotenuse(gradientX[sn], gradientY[sn]);

                        float u, v, w;
                       
                        // The sign of gx·gy and the dominant axis choose which neighbour pair to
                        // interpolate along the gradient. The pixel is kept only if u is at least
                        // |v| and greater than |w|; otherwise magnitude stays 0 from allocation.
                        if (omag * amag <= 0) {
                            if (Math.abs(omag) >= Math.abs(amag)) {
                                u = Math.abs(omag * mag2);
                                v = amag * z6 - (omag + amag) * z4;
                                w = amag * z7 - (omag + amag) * z3;
                                if (u >= Math.abs(v) && u > Math.abs(w)) {
                                    magnitude[nmsP] = derivative_mag[nmsP];
                                    orientation[nmsP] = (int) (Math.atan2(amag, omag) * 40.0);
                                }
                            } else {
                                u = Math.abs(amag * mag2);
                                v = omag * z6 - (amag + omag) * z1;
                                w = omag * z7 - (amag + omag) * z2;
                                
                                if (u >= Math.abs(v) && u > Math.abs(w)) {
                                    magnitude[nmsP] = derivative_mag[nmsP];
                                    orientation[nmsP] = (int) (Math.atan2(amag, omag) * 40.0);
                                }
                            }
                        } else {
                            if (Math.abs(omag) >= Math.abs(amag)) {
                                u = Math.abs(omag * mag2);
                                v = amag * z8 + (omag - amag) * z4;
                                w = amag * z5 + (omag - amag) * z3;
                                if (u >= Math.abs(v) && u > Math.abs(w)) {
                                    magnitude[nmsP] = derivative_mag[nmsP];
                                    orientation[nmsP] = (int) (Math.atan2(amag, omag) * 40.0);
                                }
                            } 
                            else {
                                u = Math.abs(amag * mag2);
                                v = omag * z8 + (amag - omag) * z2;
                                w = omag * z5 + (amag - omag) * z1;
                                if (u >= Math.abs(v) && u > Math.abs(w)) {
                                    magnitude[nmsP] = derivative_mag[nmsP];
                                    orientation[nmsP] = (int) (Math.atan2(amag, omag) * 40.0);
                                }
                            }
                        }
                    }
                }
            });
        }

        executor.shutdown();
        while (!executor.isTerminated()) {
        }

        derivative_mag = null;
        gradientX = null;
        gradientY = null;
    }

    /**
     * Column-major n×n product: C(i,j) = alpha·sum over k of A(i,k)·B(k,j) + beta·C(i,j), where
     * element (r,c) sits at c*n+r.
     */
    private static void sgemmJava(int n, float alpha, float A[], float B[], float beta, float C[]) {
        for (int i = 0; i < n; i++) {
            for (int j = 0; j < n; j++) {
                float prod = 0;
                for (int k = 0; k < n; k++) {
                    prod += A[k * n + i] * B[j * n + k];
                }
                C[j * n + i] = alpha * prod + beta * C[j * n + i];
            }
        }
    }

    /**
     * Returns 0 directly when both components are zero, without calling sqrt.
     */
    private float hypotenuse(float x, float y) {
        if (x == 0 && y == 0) {
            return 0.0f;
        }

        return (float) Math.sqrt((x * x) + (y * y));
    }

    
    /**
     * Unnormalised Gaussian exp(-x²/(2σ²)); normalisation happens in canny_core.
     */
    private float gaussian(float x, float sigma) {
        return (float) Math.exp(-(x * x) / (2.0f * sigma * sigma));
    }

    /**
     * data is reused as the hysteresis output: 0 means not yet visited, and any other value is the
     * copied magnitude. Tracing starts from every pixel at or above the high threshold.
     */
    private void thresholding_tracker(int lowThreshold, int highThreshold) {
        // Clears the visited markers left by the grayscale contents of data.
        for (int i = 0; i < picsize; i++) {
            data[i] = 0;
        }

        ExecutorService executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());

        // Every column is scanned for seed pixels; tracing from a seed may reach pixels in other
        // columns.
        for (int col = 0; col < width; col++) {
            final int columnCopy = col;

            executor.submit(new Runnable() {
                @Override
                public void run() {
                    for (int row = 0; row < height; row++) {
                        int i = columnCopy + row * width;
                        if (magnitude[i] >= highThreshold) {
                            follow(columnCopy, row, lowThreshold); // find weak neighbors & connect them
                        }
                    }
                }
            }
            );
        }
        executor.shutdown();
        while (!executor.isTerminated()) {
        }
    }

   /**
    * Returns true when pixel (x,y) was newly marked, and false if it was already visited.
    */
   private boolean follow(int x, int y, int thresholdC) {
        int x1 = x + 1;
        int x2 = x - 1;
        int y1 = y + 1;
        int y2 = y - 1;

        int i = x + y * width;
        int j;

        // Clamps the 3x3 window to the image: at x=0 the columns checked are 0 and 1.
        if (y1 >= height) {
            y1 = height - 1;
        }
        if (y2 < 0) {
            y2 = 0;
        }

        if (x1 >= width) {
            x1 = width - 1;
        }

        if (x2 < 0) {
            x2 = 0;
        }

        // Marks the pixel before recursing, so a neighbour that leads back here stops on the
        // visited check instead of looping.
        if (data[i] == 0) {
            data[i] = magnitude[i];
            for (int x3 = x2; x3 <= x1; x3++) {
                for (int y3 = y2; y3 <= y1; y3++) {
                    j = x3 + (y3) * width;
                    if (y3 == y && x3 == x) {
                        continue;
                    }

                    if (magnitude[j] >= thresholdC) {
                        follow(x3, y3, thresholdC); // connect it and its own neighbours
                    }
                }
            }
            return true;
        } else {
            return false;
        }
    }

/**
 * Copies rows into a flat row-major buffer, one task per row at offset row*width.
 */
private int[] image2pixels(int[][] image) {
    pixelBuffer = new int[picsize];
        ExecutorService executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
        for(int row = 0, position = 0; row < height; row++,position+=width){
            final int rowCopy = row;
            final int cursorCopy = position;
            executor.submit(new Runnable() {
            @Override
            public void run() {
                System.arraycopy(image[rowCopy], 0, pixelBuffer, cursorCopy, width);
                }
            }
            );
    }
		executor.shutdown();
		while(!executor.isTerminated());
		boolean isColorImage = false;
		// Only the first 16 pixels are sampled: if any of them has differing R, G and B, the whole
		// image is treated as colour.
		for(int p=0; p<16; p++){
			int red = (pixelBuffer[p] & 0x00ff0000) >> 16;
			int green = (pixelBuffer[p] & 0x0000ff00) >> 8;
			int blue = (pixelBuffer[p] & 0x000000ff);
			if(red != green || green != blue){
				isColorImage =true;
				break;
			}
		}
		if(isColorImage){
                    for(int p=0; p<picsize; p++){
                            int red = (pixelBuffer[p] & 0x00ff0000) >> 16;
                            int green = (pixelBuffer[p] & 0x0000ff00) >> 8;
                            int blue = (pixelBuffer[p] & 0x000000ff);
                            
                            // calculate the intensity
                            pixelBuffer[p] = (int)(0.2980 * red + 0.5860 * green + 0.1130 * blue);
                        }
                    }else{
                        // For gray input, all channels are equal, so the low byte alone is the
                        // intensity.
                        for(int p=0; p<picsize; p++){
                            pixelBuffer[p] = (pixelBuffer[p] & 0x000000ff);
                        }
                }
        return pixelBuffer;
	}
 public void setSourceImage(int[][] sourceImage) {
        this.sourceImage = sourceImage;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public void setWidGaussianKernel(int widGaussianKernel) {
        this.widGaussianKernel = widGaussianKernel;
    }

    public int getThreshold() {
        return this.threshold;
    }

    public int getWidGaussianKernel() {
        return this.widGaussianKernel;
    }

    
    /**
     * Low hysteresis threshold: neighbours at or above it are joined to a traced edge.
     */
    public int getThreshold1() {
        return threshold1;
    }

    
    public void setThreshold1(int threshold1) {
        this.threshold1 = threshold1;
    }

    
    /**
     * High hysteresis threshold: pixels at or above it start a trace.
     */
    public int getThreshold2() {
        return threshold2;
    }

    
    public void setThreshold2(int threshold2) {
        this.threshold2 = threshold2;
    }

    private int threshold1;
    private int threshold2;
}
