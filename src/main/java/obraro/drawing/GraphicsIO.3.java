package obraro.drawing;
import obraro.data.DataProcessing;
import obraro.drawing.objects.PixelLocation;
import obraro.drawing.processing.CannyAdapter;
import obraro.drawing.processing.ParallelCannyAdapter;
import obraro.drawing.processing.Sobel;
import obraro.drawing.processing.filters.ObraroGaussianFilter;
import obraro.drawing.processing.filters.ObraroMedianFilter;
import obraro.drawing.processing.filters.ObraroSharpenFilter;
import com.jhlabs.image.MedianFilter;
import com.jhlabs.image.ReduceNoiseFilter;
import com.jhlabs.image.SharpenFilter;
import com.jhlabs.image.SolarizeFilter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.RescaleOp;
import java.awt.image.WritableRaster;
import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers over BufferedImage, over int[][] ARGB arrays indexed [row][column], and over
 * boolean maps indexed the same way. Most return a new image; the dilation and erosion methods
 * change the array or image passed in and return that same object.
 */
public class GraphicsIO {

    public static int[][] applyGaussianBlurFilter(int[][] image, float radius) {
        ObraroGaussianFilter gf = new ObraroGaussianFilter();
        gf.setRadius(radius);
        return gf.filter(image);
    }

    public static BufferedImage applyMedianFilter(BufferedImage image) {
        MedianFilter mf = new MedianFilter();
        // The filter writes into a fresh image of the same size and type, so the input is left
        // unchanged. BufferedImage rejects TYPE_CUSTOM here, so the source must have a standard
        // type; the same applies to the other copies below.
        BufferedImage result = new BufferedImage(
                image.getWidth(), image.getHeight(),
                image.getType());
        mf.filter(image, result);
        return result;
    }

    public static int[][] applyMedianFilter(int[][] image) {
        ObraroMedianFilter mf = new ObraroMedianFilter();
        return mf.filter(image);
    }

    public static BufferedImage applyReduceNoiseFilter(BufferedImage image) {
        ReduceNoiseFilter rf = new ReduceNoiseFilter();
        BufferedImage result = new BufferedImage(
                image.getWidth(), image.getHeight(),
                image.getType());
        rf.filter(image, result);
        return result;
    }

    public static BufferedImage applySharpenFilter(BufferedImage image) {
        SharpenFilter sf = new SharpenFilter();
        BufferedImage result = new BufferedImage(
                image.getWidth(), image.getHeight(),
                image.getType());
        sf.filter(image, result);
        return result;
    }

    public static BufferedImage applySolarizeFilter(BufferedImage image) {
        SolarizeFilter sf = new SolarizeFilter();
        BufferedImage result = new BufferedImage(
                image.getWidth(), image.getHeight(),
                image.getType());
        sf.filter(image, result);
        return result;
    }

    public static int[][] applySharpenFilter(int[][] image) {
        ObraroSharpenFilter sf = new ObraroSharpenFilter();
        return sf.filter(image);
    }

    public static BufferedImage applyBrightnessByReference(BufferedImage image, int referanceRGB, int x, int y) {

        // Scales brightness by how far the pixel at (x, y) sits from the reference value. For
        // example, with ref 200 and curr 250 the factor is 1 - 50/200 = 0.75, and with curr 150 it
        // is 1.25.
        long ref = DataProcessing.getUnsignedValue(referanceRGB);
        long curr = DataProcessing.getUnsignedValue(image.getRGB(x, y));
        return applyBrightness(image, 1 - (float) ((double) (curr - ref) / (double) ref), 0);
    }

    public static BufferedImage applyBrightness(BufferedImage image, float scaleFactor, float offset) {
        // With one factor, RescaleOp scales every color band and clamps each result to the band's
        // range. Passing a null destination makes it return a new image.
        RescaleOp op = new RescaleOp(scaleFactor, offset, null);
        return op.filter(image, null);
    }

    public static boolean[][] applyCannyForMap(BufferedImage image) {
        return applyCannyForMap(convertToIntegerArray(image));
    }

    public static BufferedImage applyCanny(BufferedImage image) {
        return convertMapToImage(applyCannyForMap(image));
    }

    public static boolean[][] applyCannyForMap(int[][] image) {
        return new CannyAdapter().applyCanny(image);
    }

    public static boolean[][] applyParallelCannyForMap(int[][] image) {
        return new ParallelCannyAdapter().applyCanny(image);
    }

    public static boolean[][] applyParallelCannyForMap(int[][] image, int threshold, int gaussianKernel) {
        // A new adapter is built on each call, so these settings never carry over to a later call.
        ParallelCannyAdapter adapter = new ParallelCannyAdapter();
        adapter.setThreshold(threshold);
        adapter.setWidGaussianKernel(gaussianKernel);
        return adapter.applyCanny(image);
    }

    public static boolean[][] applyParallelCannyForMap(int[][] image, int threshold, int threshold1, int threshold2, int gaussianKernel) {
        ParallelCannyAdapter adapter = new ParallelCannyAdapter();
        adapter.setThreshold(threshold);
        adapter.setThreshold1(threshold1);
        adapter.setThreshold2(threshold2);
        adapter.setWidGaussianKernel(gaussianKernel);
        return adapter.applyCanny(image);
    }

    public static boolean[][] applyCannyForMap(int[][] image, int threshold) {
        CannyAdapter adapter = new CannyAdapter();
        adapter.setThreshold(threshold);
        return adapter.applyCanny(image);
    }

    public static boolean[][] applyCannyForMap(int[][] image, int threshold, int gaussianKernel) {
        CannyAdapter adapter = new CannyAdapter();
        adapter.setThreshold(threshold);
        adapter.setWidGaussianKernel(gaussianKernel);
        return adapter.applyCanny(image);
    }

    public static boolean[][] applyCannyForMap(int[][] image, int threshold, int threshold1, int threshold2, int gaussianKernel) {
        CannyAdapter adapter = new CannyAdapter();
        adapter.setThreshold(threshold);
        adapter.setThreshold1(threshold1);
        adapter.setThreshold2(threshold2);
        adapter.setWidGaussianKernel(gaussianKernel);
        return adapter.applyCanny(image);
    }

    public static BufferedImage applySobel(BufferedImage image) {
        return Sobel.getSobelImage(image);
    }

    public static BufferedImage rotateImage(BufferedImage image, double angle) {
        double rotationRequired = Math.toRadians(angle);

        int width = image.getWidth();
        int height = image.getHeight();
        // Rotates about the image center. The angle is in degrees, and positive values turn
        // clockwise in screen coordinates.
        AffineTransform tx = AffineTransform.getRotateInstance(rotationRequired, width / 2.0, height / 2.0);
        AffineTransformOp op = new AffineTransformOp(tx, AffineTransformOp.TYPE_BILINEAR);
        // The output keeps the input's width and height, so corners rotated outside that frame are
        // clipped.
        BufferedImage result = new BufferedImage(width, height, image.getType());
        Graphics2D g2D = result.createGraphics();
        g2D.drawImage(op.filter(image, null), 0, 0, null);
        return result;
    }

    public static int[][] scaleImage(int[][] image, double widthScaleRatio, double heightScaleRatio) {
        // The target size is the source size times each ratio, rounded. For example, 10 columns at
        // 0.5 gives w = 5, and at 1.5 gives w = 15.
        int w = (int) Math.round(image[0].length * widthScaleRatio);
        int h = (int) Math.round(image.length * heightScaleRatio);
        int[][][] scaledInstance = new int[h][w][3]; // per-pixel red, green and blue sums
        int[][] count = new int[h][w];
        // Each source pixel is spread over a block of ceil(ratio) cells in each direction. When
        // enlarging, this lets neighbouring sources cover every target cell between them. For
        // example, at ratio 2, column 1 fills target columns 2 and 3.
        int wScaleSize = (int) Math.ceil(widthScaleRatio);
        int hScaleSize = (int) Math.ceil(heightScaleRatio);
        for (int i = 0, y1, x1, k, l, x, y; i < image.length; i++) {
            // Truncation maps several source rows onto one target row when shrinking. For example,
            // at 0.5, rows 0 and 1 both land on row 0.
            y1 = (int) (i * heightScaleRatio);
            for (int j = 0; j < image[0].length; j++) {
                x1 = (int) (j * widthScaleRatio);
                y = y1;
                for (k = 0; k < hScaleSize && y < h; k++, y++) {
                    x = x1;
                    for (l = 0; l < wScaleSize && x < w; l++, x++) {
                        count[y][x]++;
                        scaledInstance[y][x][0] += getRed(image[i][j]);
                        scaledInstance[y][x][1] += getGreen(image[i][j]);
                        scaledInstance[y][x][2] += getBlue(image[i][j]);
                    }
                }
            }
        }
        // Each cell becomes the mean of the source pixels that landed on it, with alpha forced to
        // 255. The division relies on the loops above having reached every cell at least once.
        int[][] result = new int[h][w];
        for (int i = 0; i < h; i++) {
            for (int j = 0; j < w; j++) {
                result[i][j] = getARGB(255,
                        scaledInstance[i][j][0] / count[i][j],
                        scaledInstance[i][j][1] / count[i][j],
                        scaledInstance[i][j][2] / count[i][j]);
            }
        }
        return result;
    }

    public static BufferedImage scaleImageByInterpolation(BufferedImage src, int w, int h) {
        int finalw = w;
        int finalh = h;
        double factor = 1.0;
        // The aspect ratio is kept. A wider source uses w and derives the height, ignoring h.
        // Otherwise, including square sources, h is used and the width is derived. For example, a
        // 400x200 source with w = 100 becomes 100x50.
        if (src.getWidth() > src.getHeight()) {
            factor = ((double) src.getHeight() / (double) src.getWidth());
            finalh = (int) (finalw * factor);
        } else {
            factor = ((double) src.getWidth() / (double) src.getHeight());
            finalw = (int) (finalh * factor);
        }
        // The output is always premultiplied ARGB, whatever the source type.
        BufferedImage resizedImg = new BufferedImage(finalw, finalh, BufferedImage.TYPE_INT_ARGB_PRE);
        Graphics2D g2 = resizedImg.createGraphics();
        g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g2.drawImage(src, 0, 0, finalw, finalh, null);
        g2.dispose();
        return resizedImg;
    }

    public static BufferedImage scaleImage(BufferedImage image, double scaleRatio) {
        // Unlike the three-argument overload, this goes through bilinear drawing, not
        // getScaledInstance.
        return scaleImageByInterpolation(image, scaleRatio);
    }

    public static BufferedImage scaleImageByInterpolation(BufferedImage image, double scaleRatio) {
        double w = image.getWidth();
        double h = image.getHeight();
        // Both sides truncate toward zero. A ratio that leaves a side below one pixel makes the
        // BufferedImage constructor throw.
        int finalw = (int) (scaleRatio * w);
        int finalh = (int) (scaleRatio * h);
        double factor = 1.0;
        // The shorter side is recomputed from the longer one to hold the aspect ratio. For
        // example, 401x200 at 0.5 gives 200 wide, then (int)(200 * 200/401) = 99 high.
        if (w > h) {
            factor = (h / w);
            finalh = (int) (finalw * factor);
        } else {
            factor = (w / h);
            finalw = (int) (finalh * factor);
        }
        BufferedImage resizedImg = new BufferedImage(finalw, finalh, BufferedImage.TYPE_INT_ARGB_PRE);
        Graphics2D g2 = resizedImg.createGraphics();
        g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g2.drawImage(image, 0, 0, finalw, finalh, null);
        g2.dispose();
        return resizedImg;
    }

    public static BufferedImage smoothScaleImage(BufferedImage img, double scaleRatio) {
        return scaleImage(img, scaleRatio, Image.SCALE_SMOOTH);
    }

    public static BufferedImage fastScaleImage(BufferedImage img, double scaleRatio) {
        return scaleImage(img, (int) (img.getWidth() * scaleRatio), (int) (img.getHeight() * scaleRatio), Image.SCALE_FAST);
    }

    public static BufferedImage scaleImage(BufferedImage img, double scaleRatio, int scaleType) {
        return scaleImage(img, (int) (img.getWidth() * scaleRatio), (int) (img.getHeight() * scaleRatio), scaleType);
    }

    /**
     * The size is used exactly as given, with no aspect correction, and the result keeps the
     * source type.
     */
    public static BufferedImage scaleImage(BufferedImage img, int width, int height, int scaleType) {
        BufferedImage result = new BufferedImage(width, height, img.getType());
        Graphics2D g2D = result.createGraphics();
        Image sImg = img.getScaledInstance(width, height, scaleType);
        g2D.drawImage(sImg, 0, 0, null);
        g2D.dispose();
        return result;
    }

    public static BufferedImage redrawImage(BufferedImage image) {
        int width = image.getWidth();
        int height = image.getHeight();
        BufferedImage result = new BufferedImage(width, height, image.getType());
        Graphics2D g2D = result.createGraphics();
        g2D.drawImage(image, 0, 0, null);
        return result;
    }

    // Measures the run length of set pixels along rows and columns, then takes the midpoint
    // of each run across the narrower direction as a center line point.
    public static PixelLocation[] getCenterLinePoints(boolean[][] shapeMap) {
        List<PixelLocation> result = new ArrayList<PixelLocation>();
        int height = shapeMap.length;
        int width = shapeMap[0].length;
        int[][] xMap = new int[height][width];
        int[][] yMap = new int[height][width];
        // Pass one gives each set pixel the length of its horizontal run; clear pixels stay 0. For
        // example, the row F T T T F becomes 0 3 3 3 0.
        for (int j = 0, w, whiteCount, begin, end; j < height; j++) {
            for (w = 0; w < width; w++) {
                begin = w;
                // This advances w through the run. The outer w++ then steps past the clear pixel
                // that ended it.
                for (; w < width && shapeMap[j][w]; w++) ;
                end = w;
                whiteCount = end - begin;
                for (int i = begin; i < end; i++) {
                    xMap[j][i] = whiteCount;
                }
            }
        }

        // Pass two does the same down each column, storing vertical run lengths in yMap.
        for (int i = 0, h, whiteCount, begin, end; i < width; i++) {
            for (h = 0; h < height; h++) {
                begin = h;
                for (; h < height && shapeMap[h][i]; h++) ;
                end = h;
                whiteCount = end - begin;
                for (int j = begin; j < end; j++) {
                    yMap[j][i] = whiteCount;
                }
            }
        }

        for (int j = 0, w, cnt; j < height; j++) {
            for (w = 0; w < width; w++) {
                // Where the horizontal run is shorter than the vertical one, the shape is narrower
                // across x at that pixel. One center point is taken per stretch of such
                // consecutive pixels.
                if (xMap[j][w] > 0 && xMap[j][w] < yMap[j][w]) {
                    cnt = 1;
                    for (int pos = w + 1; pos < width && xMap[j][pos] > 0 && xMap[j][pos] < yMap[j][pos]; pos++) {
                        cnt++;
                    }
                    // The point is the stretch's midpoint. For example, a stretch starting at w =
                    // 2 with cnt = 5 gives x = 4.
                    result.add(new PixelLocation(w + cnt / 2, j));
                    for (int i = 0; i < cnt; i++) {
                        xMap[j][w] = 0;
                        yMap[j][w] = 0;
                    }

                    // The pixel at w + cnt already failed the test, so the outer w++ skipping it
                    // loses nothing.
                    w += cnt;
                }
            }
        }

        for (int i = 0, h, cnt; i < width; i++) {
            for (h = 0; h < height; h++) {
                // Ties go to this column pass, so a pixel whose two runs are equal is handled here
                // and not in the row pass.
                if (yMap[h][i] > 0 && xMap[h][i] >= yMap[h][i]) {
                    cnt = 1;
                    for (int pos = h + 1; pos < height && xMap[pos][i] > 0 && xMap[pos][i] >= yMap[pos][i]; pos++) {
                        cnt++;
                    }
                    result.add(new PixelLocation(i, h + cnt / 2));
                    for (int j = 0; j < cnt; j++) {
                        xMap[h][i] = 0;
                        yMap[h][i] = 0;
                    }

                    h += cnt;
                }
            }
        }

        return result.toArray(new PixelLocation[0]);
    }

    public static BufferedImage createWhiteInstance(int width, int height) {
        return createWhiteInstance(width, height, BufferedImage.TYPE_INT_ARGB);
    }

    public static BufferedImage createWhiteInstance(int width, int height, int type) {
        BufferedImage result = new BufferedImage(width, height, type);
        Graphics2D g2D = result.createGraphics();
        // clearRect fills with the background color. Without it, a new ARGB image starts fully
        // transparent.
        g2D.setBackground(Color.WHITE);
        g2D.clearRect(0, 0, width, height);
        return result;
    }

    public static BufferedImage cloneImage(BufferedImage image) {
        ColorModel cm = image.getColorModel();
        boolean isAlphaPremultiplied = cm.isAlphaPremultiplied();
        // copyData(null) allocates a new raster, so the clone shares no pixel storage with the
        // source. Image properties are not carried over.
        WritableRaster raster = image.copyData(null);
        return new BufferedImage(cm, raster, isAlphaPremultiplied, null);
    }

    public static BufferedImage applyDilation(BufferedImage image, int dilationValue) {
        // The default background is opaque black. Matching compares the whole ARGB int, so alpha
        // must match too.
        return applyDilation(image, dilationValue, 0xFF000000);
    }

    public static BufferedImage applyDilation(BufferedImage image, int dilationValue, Color backgroundColor) {
        return applyDilation(image, dilationValue, backgroundColor.getRGB());
    }

    public static BufferedImage applyDilation(BufferedImage image, int dilationValue, int backgroundColor) {
        int height = image.getHeight();
        int width = image.getWidth();
        // The buffer holds at most width*height*dilationValue pending writes. This is int
        // arithmetic, so a large image with a large value can overflow it.
        int size = width * height * dilationValue;
        int[] dilationX = new int[size];
        int[] dilationY = new int[size];
        int[] colors = new int[size];
        int cursor = 0;
        int i1, i2, j1, j2, ik1, ik2, jk1, jk2;
        for (int i = 0, j, k, color; i < width; i++) {
            i1 = i - 1;
            i2 = i + 1;
            for (j = 0; j < height; j++) {
                j1 = j - 1;
                j2 = j + 1;
                // The scan is column by column. When several seeds reach the same pixel, the last
                // recorded color wins, which is the seed from the later column.
                color = image.getRGB(i, j);
                if (color != backgroundColor) {
                    // Ring k checks only the eight rays (corners and edges) at distance k+1, not
                    // the full square. For example, with value 2 at (5,5), it checks (4,4), (5,4),
                    // (6,4), then (3,3), (5,3), (7,3), and so on.
                    for (k = 0; k < dilationValue; k++) {
                        ik1 = i1 - k;
                        ik2 = i2 + k;
                        jk1 = j1 - k;
                        jk2 = j2 + k;
                        boolean bi1 = ik1 > -1;
                        boolean bj1 = jk1 > -1;
                        boolean bi2 = ik2 < width;
                        boolean bj2 = jk2 < height;
                        // Once the buffer is full, further candidates are dropped. A pixel may be
                        // recorded more than once.
                        if (cursor < size && bi1 & bj1 && image.getRGB(ik1, jk1) == backgroundColor) {
                            dilationX[cursor] = ik1;
                            dilationY[cursor] = jk1;
                            colors[cursor] = color;
                            cursor++;
                        }

                        if (cursor < size && bj1 && image.getRGB(i, jk1) == backgroundColor) {
                            dilationX[cursor] = i;
                            dilationY[cursor] = jk1;
                            colors[cursor] = color;
                            cursor++;
                        }

                        if (cursor < size && bi2 & bj1 && image.getRGB(ik2, jk1) == backgroundColor) {
                            dilationX[cursor] = ik2;
                            dilationY[cursor] = jk1;
                            colors[cursor] = color;
                            cursor++;
                        }

                        if (cursor < size && bi1 && image.getRGB(ik1, j) == backgroundColor) {
                            dilationX[cursor] = ik1;
                            dilationY[cursor] = j;
                            colors[cursor] = color;
                            cursor++;
                        }

                        if (cursor < size && bi2 && image.getRGB(ik2, j) == backgroundColor) {
                            dilationX[cursor] = ik2;
                            dilationY[cursor] = j;
                            colors[cursor] = color;
                            cursor++;
                        }

                        if (cursor < size && bi1 & bj2 && image.getRGB(ik1, jk2) == backgroundColor) {
                            dilationX[cursor] = ik1;
                            dilationY[cursor] = jk2;
                            colors[cursor] = color;
                            cursor++;
                        }
                        if (cursor < size && bj2 && image.getRGB(i, jk2) == backgroundColor) {
                            dilationX[cursor] = i;
                            dilationY[cursor] = jk2;
                            colors[cursor] = color;
                            cursor++;
                        }
                        if (cursor < size && bi2 & bj2 && image.getRGB(ik2, jk2) == backgroundColor) {
                            dilationX[cursor] = ik2;
                            dilationY[cursor] = jk2;
                            colors[cursor] = color;
                            cursor++;
                        }
                    }
                }
            }
        }
        // Writes are applied only after the scan, so pixels painted in this call never seed more
        // growth. The reach stays exactly dilationValue.
        for (int k = 0; k < cursor; k++) {
            image.setRGB(dilationX[k], dilationY[k], colors[k]);
        }
        return image;
    }

    public static BufferedImage applyErosion(BufferedImage image, int erosionValue) {
        return applyErosion(image, erosionValue, 0xFF000000);
    }

    public static BufferedImage applyErosion(BufferedImage image, int erosionValue, Color backgroundColor) {
        return applyErosion(image, erosionValue, backgroundColor.getRGB());
    }

    public static BufferedImage applyErosion(BufferedImage image, int erosionValue, int backgroundColor) {
        int height = image.getHeight();
        int width = image.getWidth();
        int size = width * height * erosionValue;
        int[] erosionX = new int[size];
        int[] erosionY = new int[size];
        int[] colors = new int[size];
        int cursor = 0;
        int i1, i2, j1, j2, ik1, ik2, jk1, jk2;
        for (int i = 0, j, k, color; i < width; i++) {
            i1 = i - 1;
            i2 = i + 1;
            for (j = 0; j < height; j++) {
                j1 = j - 1;
                j2 = j + 1;
                color = image.getRGB(i, j);
                if (color != backgroundColor) {
                    for (k = 0; k < erosionValue; k++) {
                        ik1 = i1 - k;
                        ik2 = i2 + k;
                        jk1 = j1 - k;
                        jk2 = j2 + k;
                        boolean bi1 = ik1 > -1;
                        boolean bj1 = jk1 > -1;
                        boolean bi2 = ik2 < width;
                        boolean bj2 = jk2 < height;
                        // A foreground pixel becomes background if any of the eight rays, up to
                        // erosionValue away, hits background. Neighbours beyond the image edge are
                        // skipped, so the border itself never erodes a pixel.
                        if ((cursor < size && (bi1 & bj1 && image.getRGB(ik1, jk1) == backgroundColor)) ||
                                (bj1 && image.getRGB(i, jk1) == backgroundColor) ||
                                (bi2 & bj1 && image.getRGB(ik2, jk1) == backgroundColor) ||
                                (bi1 && image.getRGB(ik1, j) == backgroundColor) ||
                                (bi2 && image.getRGB(ik2, j) == backgroundColor) ||
                                (bi1 & bj2 && image.getRGB(ik1, jk2) == backgroundColor) ||
                                (bj2 && image.getRGB(i, jk2) == backgroundColor) ||
                                (bi2 & bj2 && image.getRGB(ik2, jk2) == backgroundColor)) {
                            erosionX[cursor] = i;
                            erosionY[cursor] = j;
                            colors[cursor] = backgroundColor;
                            cursor++;
                        }
                    }
                }
            }
        }
        // As with dilation, changes are deferred so that erosion does not cascade within one call.
        for (int k = 0; k < cursor; k++) {
            image.setRGB(erosionX[k], erosionY[k], colors[k]);
        }
        return image;
    }

    public static boolean[][] applyOpeningToMap(boolean[][] image, int openingValue) {
        // Erosion then dilation. Swapping the order gives closing, which is a different result.
        image = applyErosionToMap(image, openingValue);
        image = applyDilationToMap(image, openingValue);
        return image;
    }

    public static boolean[][] applyClosingToMap(boolean[][] image, int closingValue) {
        // Dilation then erosion. This fills gaps and holes narrower than the reach.
        image = applyDilationToMap(image, closingValue);
        image = applyErosionToMap(image, closingValue);
        return image;
    }

    public static boolean[][] applyDilationToMap(boolean[][] image, int dilationValue) {
        int height = image.length;
        int width = image[0].length;
        // This is the same pending-write buffer and ray pattern as the image version, with cells
        // indexed [y][x]. The map must have at least one row.
        int size = width * height * dilationValue;
        int[] dilationX = new int[size];
        int[] dilationY = new int[size];
        int cursor = 0;
        int i1, i2, j1, j2, ik1, ik2, jk1, jk2;
        for (int i = 0, j, k; i < width; i++) {
            i1 = i - 1;
            i2 = i + 1;
            for (j = 0; j < height; j++) {
                j1 = j - 1;
                j2 = j + 1;
                if (image[j][i]) {
                    for (k = 0; k < dilationValue; k++) {
                        ik1 = i1 - k;
                        ik2 = i2 + k;
                        jk1 = j1 - k;
                        jk2 = j2 + k;
                        boolean bi1 = ik1 > -1;
                        boolean bj1 = jk1 > -1;
                        boolean bi2 = ik2 < width;
                        boolean bj2 = jk2 < height;
                        if (cursor < size && bi1 && bj1 && !image[jk1][ik1]) {
                            dilationX[cursor] = ik1;
                            dilationY[cursor] = jk1;
                            cursor++;
                        }

                        if (cursor < size && bj1 && !image[jk1][i]) {
                            dilationX[cursor] = i;
                            dilationY[cursor] = jk1;
                            cursor++;
                        }

                        if (cursor < size && bi2 && bj1 && !image[jk1][ik2]) {
                            dilationX[cursor] = ik2;
                            dilationY[cursor] = jk1;
                            cursor++;
                        }

                        if (cursor < size && bi1 && !image[j][ik1]) {
                            dilationX[cursor] = ik1;
                            dilationY[cursor] = j;
                            cursor++;
                        }

                        if (cursor < size && bi2 && !image[j][ik2]) {
                            dilationX[cursor] = ik2;
                            dilationY[cursor] = j;
                            cursor++;
                        }

                        if (cursor < size && bi1 && bj2 && !image[jk2][ik1]) {
                            dilationX[cursor] = ik1;
                            dilationY[cursor] = jk2;
                            cursor++;
                        }
                        if (cursor < size && bj2 && !image[jk2][i]) {
                            dilationX[cursor] = i;
                            dilationY[cursor] = jk2;
                            cursor++;
                        }
                        if (cursor < size && bi2 && bj2 && !image[jk2][ik2]) {
                            dilationX[cursor] = ik2;
                            dilationY[cursor] = jk2;
                            cursor++;
                        }
                    }
                }
            }
        }
        // The passed array itself is changed and returned.
        for (int k = 0; k < cursor; k++) {
            image[dilationY[k]][dilationX[k]] = true;
        }
        return image;
    }
}
