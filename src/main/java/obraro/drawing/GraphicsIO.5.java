package obraro.drawing;
import obraro.ai.image.SharpeColorContainer;
import obraro.ai.image.SharpePointAdapter;
import obraro.ai.image.SharpePointContainer;
import obraro.data.DataProcessing;
import obraro.drawing.objects.BoundaryCluster;
import obraro.drawing.objects.PixelLocation;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.DataBufferByte;
import java.awt.image.DataBufferInt;
import java.awt.image.MemoryImageSource;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

public class GraphicsIO {

    /**
     * For each channel, divides the meanColor value by sqrt(mean of squares - value^2). When
     * meanColor holds the true channel means, this is mean over standard deviation. A uniform
     * image gives a zero denominator, so the ratio is Infinity, or NaN for a channel whose mean is
     * 0. A zero-height array throws on image[0].
     */
    public static SharpeColorContainer getSharpeRatioByColor(int[][] image, int meanColor){
        int width = image[0].length;
        int height = image.length;
        double cnt = width*height;
        double r2 = 0;
        double g2 = 0;
        double b2 = 0;
        for(int i = 0; i < height; i++){
            for(int j = 0; j < width; j++){
                double r = getRed(image[i][j]);
                double g = getGreen(image[i][j]);
                double b = getBlue(image[i][j]);

                // Dividing each square by cnt as it is added builds the mean of squares directly.
                // Example: red values 10 and 30 give r2 = 50 + 450 = 500; with mean 20, 500 - 400
                // = 100, sqrt is 10 and the ratio is 2.
                r2 += r*r/cnt;
                g2 += g*g/cnt;
                b2 += b*b/cnt;
            }
        }
        double r = getRed(meanColor);
        double g = getGreen(meanColor);
        double b = getBlue(meanColor);
        SharpeColorContainer res = new SharpeColorContainer(
                r/Math.sqrt(r2-r*r),
                g/Math.sqrt(g2-g*g),
                b/Math.sqrt(b2-b*b),
                null
        );
        return res;
    }

    public static SharpePointContainer getSharpeRatioByPoint(boolean[][] imageMap) {
        return getSharpeRatioByPoint(imageMap, getCentroid(imageMap));
    }

    public static SharpePointContainer getSharpeRatioByPoint(boolean[][] imageMap, PixelLocation centroid) {
         return SharpePointAdapter.getSharpeRatioByPoint(imageMap, centroid);
    }

    public static BufferedImage drawShape(BoundaryCluster shape) {
        return drawShape(shape, Color.WHITE);
    }

    public static BufferedImage drawShape(BoundaryCluster shape, int color) {
        return drawShape(shape, new Color(color));
    }

    /**
     * The image is one pixel larger than the rectangle each way so that points on its far edges
     * still fit. Points are shifted by the rectangle origin, and unpainted pixels stay black.
     */
    public static BufferedImage drawShape(BoundaryCluster shape, Color color) {
        Rectangle r = shape.getShapeRectangle();
        BufferedImage result = new BufferedImage(r.width+1, r.height+1, BufferedImage.TYPE_INT_RGB);
        Graphics2D g2D = result.createGraphics();
        g2D.setColor(color);
        for(PixelLocation p : shape.points){
            int x = p.x - r.x;
            int y = p.y - r.y;
            // A line whose two endpoints are the same paints a single pixel.
            g2D.drawLine(x, y, x, y);
        }
        g2D.dispose();
        return result;
    }


    /**
     * Expects A,B,G,R bytes per pixel with alpha and B,G,R without, and packs each pixel as
     * 0xAARRGGBB. Pixels fill the result row by row, so width must be positive.
     */
    public static int[][] convertToIntegerArray(byte[] pixels, int width, int height, boolean hasAlphaChannel) {
        final int[][] result = new int[height][width];
        int size = Math.min(width * height, pixels.length);
        if (hasAlphaChannel) {
            final int pixelLength = 4;
            size *= pixelLength;
            int row = 0;
            int col = 0;
            for (int pixel = 0; pixel < size; pixel += pixelLength) {
                int argb = 0;
                // The & 0xff stops sign extension, so byte -56 becomes 200. Each channel lands in
                // its own 8 bits, so adding them equals OR-ing them.
                argb += (((int) pixels[pixel] & 0xff) << 24); // alpha
                argb += ((int) pixels[pixel + 1] & 0xff); // blue
                argb += (((int) pixels[pixel + 2] & 0xff) << 8); // green
                argb += (((int) pixels[pixel + 3] & 0xff) << 16); // red
                result[row][col] = argb;
                col++;
                if (col == width) {
                    col = 0;
                    row++;
                }
            }
        } else {
            final int pixelLength = 3;
            size *= pixelLength;
            int row = 0;
            int col = 0;
            for (int pixel = 0; pixel < size; pixel += pixelLength) {
                int argb = 0;
                // -16777216 is 0xFF000000, a fully opaque alpha with all colour bits zero.
                argb += -16777216; // 255 alpha
                argb += ((int) pixels[pixel] & 0xff); // blue
                argb += (((int) pixels[pixel + 1] & 0xff) << 8); // green
                argb += (((int) pixels[pixel + 2] & 0xff) << 16); // red
                result[row][col] = argb;
                col++;
                if (col == width) {
                    col = 0;
                    row++;
                }
            }
        }
        return result;
    }

    public static int[][] convertToIntegerArray(BufferedImage image) {
        final int width = image.getWidth();
        final int height = image.getHeight();
        return convertToIntegerArray(image, width, height);
    }

    /**
     * Only byte-backed and int-backed rasters are handled; any other buffer type returns null. The
     * int path goes through getRGB, which yields default ARGB values.
     */
    public static int[][] convertToIntegerArray(BufferedImage image, int width, int height) {
        if (image.getRaster().getDataBuffer() instanceof DataBufferByte) {
            final byte[] pixels = ((DataBufferByte) image.getRaster().getDataBuffer()).getData();
            final boolean hasAlphaChannel = image.getAlphaRaster() != null;
            return convertToIntegerArray(pixels, width, height, hasAlphaChannel);
        }
        else if (image.getRaster().getDataBuffer() instanceof DataBufferInt) {
            final int[] pixels = image.getRGB(0, 0, width, height, null, 0, width);
            int[][] result = new int[height][width];
            int size = Math.min(width * height, pixels.length);
            int row = 0;
            int col = 0;
            for (int pixel = 0; pixel < size; pixel++) {
                result[row][col] = pixels[pixel];
                col++;
                if (col == width) {
                    col = 0;
                    row++;
                }
            }
            return result;
        }
        return null;

    }

    /**
     * Returns a flat row-major ARGB array of width*height pixels, not counts per value. Byte data
     * is decoded the same way as in convertToIntegerArray.
     */
    public static int[] convertToHistogram(BufferedImage image) {
        final int width = image.getWidth();
        final int height = image.getHeight();
        if (image.getRaster().getDataBuffer() instanceof DataBufferByte) {
            final byte[] pixels = ((DataBufferByte) image.getRaster().getDataBuffer()).getData();
            final boolean hasAlphaChannel = image.getAlphaRaster() != null;
            final int[] result = new int[height * width];
            if (hasAlphaChannel) {
                final int pixelLength = 4;
                int inx = 0;
                for (int pixel = 0; pixel < pixels.length; pixel += pixelLength) {
                    int argb = 0;
                    argb += (((int) pixels[pixel] & 0xff) << 24); // alpha
                    argb += ((int) pixels[pixel + 1] & 0xff); // blue
                    argb += (((int) pixels[pixel + 2] & 0xff) << 8); // green
                    argb += (((int) pixels[pixel + 3] & 0xff) << 16); // red
                    result[inx] = argb;
                    inx++;
                }
            } else {
                final int pixelLength = 3;
                int inx = 0;
                for (int pixel = 0; pixel < pixels.length; pixel += pixelLength) {
                    int argb = 0;
                    argb += -16777216; // 255 alpha
                    argb += ((int) pixels[pixel] & 0xff); // blue
                    argb += (((int) pixels[pixel + 1] & 0xff) << 8); // green
                    argb += (((int) pixels[pixel + 2] & 0xff) << 16); // red
                    result[inx] = argb;
                    inx++;
                }
            }
            return result;
        }else if (image.getRaster().getDataBuffer() instanceof DataBufferInt) {
            return image.getRGB(0, 0, width, height, null, 0, width);
        }
        return null;
    }
    /**
     * Unflattens a row-major array. pixels.length must not exceed width*height or the row index
     * runs past the last row.
     */
    public static int[][] convertHistogramToArray(int[] pixels, int width, int height) {
        int[][] result = new int[height][width];
        int row = 0;
        int col = 0;
        for (int pixel = 0; pixel < pixels.length; pixel++) {
            result[row][col] = pixels[pixel];
            col++;
            if (col == width) {
                col = 0;
                row++;
            }
        }
        return result;
    }

    /**
     * Any nonzero byte becomes true.
     */
    public static boolean[][] convertByteHistogramToMap(byte[] pixels, int width, int height) {
        boolean[][] result = new boolean[height][width];
        int row = 0;
        int col = 0;
        for (int pixel = 0; pixel < pixels.length; pixel++) {
            result[row][col] = pixels[pixel] != 0;
            col++;
            if (col == width) {
                col = 0;
                row++;
            }
        }
        return result;
    }

    public static BufferedImage convertIconToImage(ImageIcon icon){
        final int width = icon.getIconWidth();
        final int height = icon.getIconHeight();
        BufferedImage result = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2D = (Graphics2D) result.getGraphics();
        g2D.drawImage(icon.getImage(), 0, 0, width, height, null);
        g2D.dispose();
        return result;
    }

    /**
     * ImageIO.read returns null when no installed reader recognises the bytes.
     */
    public static BufferedImage convertImageBytesToImage(byte[] imageBytes) throws IOException {
        ByteArrayInputStream in = new ByteArrayInputStream(imageBytes);
        BufferedImage result = ImageIO.read(in);
        return result;
    }

    /**
     * Pixels equal to 0 stay 0. Any other pixel becomes opaque gray at the rounded channel
     * average, so (10, 20, 31) gives 61 / 3 = 20.33, which rounds to 20. Opaque black 0xFF000000
     * is not 0, so it is converted too.
     */
    public static int[][] applyGrayScale(int[][] image){
        final int[][] result = new int[image.length][image[0].length];
        for(int i = 0; i < result.length; i++) {
            for(int j = 0; j < result[0].length; j++) {
                if(image[i][j] != 0) {
                    final int value = (int) Math.round((getRed(image[i][j]) + getGreen(image[i][j]) + getBlue(image[i][j])) / 3.0);
                    result[i][j] = getARGB(255, value, value, value);
                }
            }
        }
        return result;
    }

    /**
     * Differs from applyGrayScale only by the case of one letter. This one keeps the unrounded
     * float average, ignores alpha and treats zero pixels like any other.
     */
    public static float[][] applyGrayscale(int[][] image){
        int w = image[0].length;
        int h = image.length;
        float[][] res = new float[h][w];
        for(int i = 0; i < h; i++){
            for(int j = 0; j < w; j++){
                int color = image[i][j];
                res[i][j] = (float)(getRed(color) + getGreen(color) + getBlue(color))/3f;
            }
        }
        return res;
    }

    public static BufferedImage convertArrayToImage(int[][] image) {
        return convertArrayToImage(image, BufferedImage.TYPE_INT_ARGB);
    }

    public static BufferedImage convertArrayToJPEGImage(int[][] image) {
        return convertArrayToImage(image, BufferedImage.TYPE_3BYTE_BGR);
    }

    /**
     * Ints are read through the default RGB colour model as 0xAARRGGBB. With TYPE_3BYTE_BGR the
     * target has no alpha, so the alpha channel is lost.
     */
    public static BufferedImage convertArrayToImage(int[][] image, int type) {
        int width = image[0].length;
        int height = image.length;
        BufferedImage result = new BufferedImage(width, height, type);
        final MemoryImageSource source = new MemoryImageSource(width, height, ColorModel.getRGBdefault(), convertArrayToHistogram(image), 0, width);
        result.createGraphics().drawImage(Toolkit.getDefaultToolkit().createImage(source), 0, 0, null);
        return result;
    }

    /**
     * An image whose buffer is neither byte nor int makes convertToIntegerArray return null, so
     * this throws NullPointerException.
     */
    public static long[][] convertToUnsignedImage(BufferedImage image) {
        int[][] intArray = convertToIntegerArray(image);
        final int width = intArray[0].length;
        final int height = intArray.length;
        long[][] rgbArray = new long[height][width];
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                rgbArray[i][j] = DataProcessing.getUnsignedValue(intArray[i][j]);
            }
        }
        return rgbArray;
    }

    /**
     * -1 is opaque white for set cells, and -16777216 is opaque black for the background.
     */
    public static BufferedImage convertMapToImage(boolean[][] image) {
        return convertMapToImage(image, -1);
    }

    public static BufferedImage convertMapToImage(boolean[][] image, Color color) {
        return convertMapToImage(image, color.getRGB());
    }

    public static BufferedImage convertMapToImage(boolean[][] image, int color) {
        return convertMapToImage(image, color, -16777216);
    }

    public static BufferedImage convertMapToImage(boolean[][] image, int color, int backgroundColor) {
        return convertArrayToImage(convertMapToImageArray(image, color, backgroundColor));
    }

    public static BufferedImage convertMapToImage(boolean[][] image, int color, int backgroundColor, int type) {
        return convertArrayToImage(convertMapToImageArray(image, color, backgroundColor), type);
    }

    public static int[][] fillImageArray(int[][] image, int color) {
        for(int[] row : image) {
            Arrays.fill(row, color);
        }
        return image;
    }

    /**
     * Places the map with its top-left corner at (xOffset, yOffset) and clips it to the image.
     * Example: image width 10, map width 4, xOffset 8 gives w = 2, so map columns 0..1 go to image
     * columns 8..9. xOffset -1 gives x = 1, so map columns 1..3 go to image columns 0..2. Changes
     * and returns the given image.
     */
    public static int[][] fillImageArrayByMap(int[][] image, boolean[][] map, int xOffset, int yOffset, int color){
        int w = Math.min(map[0].length, image[0].length - xOffset);
        int h = Math.min(map.length, image.length - yOffset);
        int x = Math.max(0, -xOffset);
        int y = Math.max(0, -yOffset);
        for(int i = y; i < h; i++){
            for(int j = x; j < w; j++){
                if(map[i][j]) image[yOffset + i][xOffset + j] = color;
            }
        }
        return image;
    }

    public static boolean[][] fillMap(boolean[][] map, boolean val) {
        for(boolean[] row : map){
            Arrays.fill(row, val);
        }
        return map;
    }

    public static int[][] convertMapToImageArray(boolean[][] image) {
        return convertMapToImageArray(image, -1, -16777216);
    }

    /**
     * The background is filled first so that only true cells take color.
     */
    public static int[][] convertMapToImageArray(boolean[][] image, int color, int backgroundColor) {
        final int width = image[0].length;
        final int height = image.length;
        int[][] result = new int[height][width];
        result = fillImageArray(result, backgroundColor);
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                if (image[j][i]) result[j][i] = color;
            }
        }
        return result;
    }

    public static boolean[][] convertImageToMap(BufferedImage image) {
        return convertImageToMap(convertToIntegerArray(image), -1);
    }

    public static boolean[][] convertImageToMap(BufferedImage image, int color) {
        return convertImageToMap(convertToIntegerArray(image), color);
    }

    public static boolean[][] convertImageToMap(int[][] image) {
        return convertImageToMap(image, -1);
    }

    /**
     * A pixel maps to true only when every channel is strictly above threshold.
     */
    public static boolean[][] convertImageToMapByThreshold(int[][] image, int threshold){
        final int width = image[0].length;
        final int height = image.length;
        boolean[][] result = new boolean[height][width];
        for(int i = 0; i < height; i++){
            for(int j = 0; j < width; j++){
                result[i][j] = ((getRed(image[i][j]) > threshold) & (getGreen(image[i][j]) > threshold) & (getBlue(image[i][j]) > threshold));
            }
        }
        return result;
    }

    /**
     * Matches the whole packed value including alpha, so the default -1 matches opaque white only.
     */
    public static boolean[][] convertImageToMap(int[][] image, int color) {
        final int width = image[0].length;
        final int height = image.length;
        boolean[][] result = new boolean[height][width];
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                result[i][j] = image[i][j] == color;
            }
        }
        return result;
    }

    public static BufferedImage convertLocationsToImage(PixelLocation[] locations, int width, int height) {
        return convertLocationsToImage(locations, width, height, -1);
    }

    public static BufferedImage convertLocationsToImage(PixelLocation[] locations, int width, int height, Color color) {
        return convertLocationsToImage(locations, width, height, color.getRGB());
    }

    /**
     * TYPE_INT_RGB drops the alpha of color. A location outside width or height makes setRGB
     * throw.
     */
    public static BufferedImage convertLocationsToImage(PixelLocation[] locations, int width, int height, int color) {
        BufferedImage result = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for(PixelLocation location : locations) {
            result.setRGB(location.x, location.y, color);
        }
        return result;
    }

    /**
     * Visits pixels column by column, so the result is ordered by x and then by y. The buffer is
     * sized for every pixel and then trimmed to the count found.
     */
    public static PixelLocation[] getMapPixelLocations(boolean[][] image){
        final int width = image[0].length;
        final int height = image.length;
        int cursor = 0;
        PixelLocation[] locationList = new PixelLocation[width*height];
        for(int i = 0; i < width; i++){
            for(int j = 0; j < height; j++){
                if(image[j][i]) {
                    locationList[cursor] = new PixelLocation(i, j);
                    cursor++;
                }
            }
        }
        PixelLocation[] result = new PixelLocation[cursor];
        System.arraycopy(locationList, 0, result, 0, result.length);
        return result;
    }

    public static boolean[][] getImageDifferenceMap(BufferedImage source, BufferedImage target) {
        return getImageDifferenceMap(source, target, new Point(0, 0), 20);
    }

    public static boolean[][] getImageDifferenceMap(BufferedImage source, BufferedImage target, Point offset) {
        return getImageDifferenceMap(source, target, offset, 20);
    }

    public static boolean[][] getImageDifferenceMap(BufferedImage source, BufferedImage target, int threshold) {
        return getImageDifferenceMap(source, target, new Point(0, 0), threshold);
    }

    public static boolean[][] getImageDifferenceMap(BufferedImage source, BufferedImage target, Point offset, int threshold){
        return getImageDifferenceMap(convertToIntegerArray(source), convertToIntegerArray(target), offset, threshold);
    }

    public static boolean[][] getImageDifferenceMap(int[][] source, int[][] target) {
        return getImageDifferenceMap(source, target, new Point(0, 0), 20);
    }

    public static boolean[][] getImageDifferenceMap(int[][] source, int[][] target, Point offset) {
        return getImageDifferenceMap(source, target, offset, 20);
    }

    public static boolean[][] getImageDifferenceMap(int[][] source, int[][] target, int threshold) {
        return getImageDifferenceMap(source, target, new Point(0, 0), threshold);
    }

    /**
     * Compares target pixel (x, y) with source pixel (x + offset.x, y + offset.y), only where both
     * images overlap after the shift. The result is indexed like the target, and cells the shifted
     * source does not cover stay false. A cell is true only when all three channels differ by at
     * least threshold.
     */
    public static boolean[][] getImageDifferenceMap(int[][] source, int[][] target, Point offset, int threshold) {
        int width = Math.min(source[0].length, target[0].length);
        int height = Math.min(source.length, target.length);
        boolean[][] result = new boolean[height][width];
        int x = 0;
        int y_start = offset.y, yOff = 0;
        int i = offset.x;
        if (i < 0) {
            x = -i;
            i = 0;
        }
        if (y_start < 0) {
            yOff = -y_start;
            y_start = 0;
        }
        for (; i < width&&x < width; i++, x++) {
            for (int j = y_start, y = yOff; j < height&&y < height; j++, y++) {
                result[y][x] = Math.abs(getRed(source[j][i]) - getRed(target[y][x])) >= threshold &&
                               Math.abs(getGreen(source[j][i]) - getGreen(target[y][x])) >= threshold &&
                               Math.abs(getBlue(source[j][i]) - getBlue(target[y][x])) >= threshold;
            }
        }
        return result;
    }

    public static boolean[][] getImageMeanDifferenceMap(BufferedImage source, BufferedImage target) {
        return getImageMeanDifferenceMap(convertToIntegerArray(source), convertToIntegerArray(target));
    }

    public static boolean[][] getImageMeanDifferenceMap(BufferedImage source, BufferedImage target, int threshold) {
        return getImageMeanDifferenceMap(convertToIntegerArray(source), convertToIntegerArray(target), threshold);
    }

    public static boolean[][] getImageMeanDifferenceMap(int[][] source, int[][] target) {
        return getImageMeanDifferenceMap(source, target, 20);
    }

    public static boolean[][] getImageMeanDifferenceMap(int[][] source, int[][] target, int threshold) {
        return getImageMeanDifferenceMap(source, target, new Point(0, 0), threshold);
    }

    /**
     * Sizes the result from source alone, so target must be at least as large as source. The
     * summed channel differences are divided by 3 in int arithmetic, which truncates: differences
     * 20, 20 and 19 give 59 / 3 = 19, which fails a threshold of 20.
     */
    public static boolean[][] getImageMeanDifferenceMap(int[][] source, int[][] target, Point offset, int threshold) {
        int width = source[0].length;
        int height = source.length;
        boolean[][] result = new boolean[height][width];
        int x = 0;
        int y_start = offset.y, yOff = 0;
        int i = offset.x;
        if (i < 0) {
            x = -i;
            i = 0;
        }
        if (y_start < 0) {
            yOff = -y_start;
            y_start = 0;
        }
        for (; i < width&&x < width; i++, x++) {
            for (int j = y_start, y = yOff; j < height&&y < height; j++, y++) {
                result[y][x] = (Math.abs(getRed(source[j][i]) - getRed(target[y][x])) +
                        Math.abs(getGreen(source[j][i]) - getGreen(target[y][x])) +
                        Math.abs(getBlue(source[j][i]) - getBlue(target[y][x]))) / 3 >= threshold;
            }
        }
        return result;
    }

    public static boolean[][] getImageMaxDifferenceMap(BufferedImage source, BufferedImage target) {
        return getImageMaxDifferenceMap(convertToIntegerArray(source), convertToIntegerArray(target));
    }

    public static boolean[][] getImageMaxDifferenceMap(BufferedImage source, BufferedImage target, int threshold) {
        return getImageMaxDifferenceMap(convertToIntegerArray(source), convertToIntegerArray(target), threshold);
    }

    public static boolean[][] getImageMaxDifferenceMap(int[][] source, int[][] target) {
        return getImageMaxDifferenceMap(source, target, 20);
    }

    public static boolean[][] getImageMaxDifferenceMap(int[][] source, int[][] target, int threshold) {
        return getImageMaxDifferenceMap(source, target, new Point(0, 0), threshold);
    }

    /**
     * Marks a cell true when any single channel differs by at least threshold, which makes it
     * looser than the all-channel rule of getImageDifferenceMap.
     */
    public static boolean[][] getImageMaxDifferenceMap(int[][] source, int[][] target, Point offset, int threshold) {
        int width = Math.min(source[0].length, target[0].length);
        int height = Math.min(source.length, target.length);
        boolean[][] result = new boolean[height][width];
        int x = 0;
        int y_start = offset.y, yOff = 0;
        int i = offset.x;
        if (i < 0) {
            x = -i;
            i = 0;
        }
        if (y_start < 0) {
            yOff = -y_start;
            y_start = 0;
        }
        for (; i < width&&x < width; i++, x++) {
            for (int j = y_start, y = yOff; j < height&&y < height; j++, y++) {
                result[y][x] = Math.max(Math.max(Math.abs(getRed(source[j][i]) - getRed(target[y][x])),
                        Math.abs(getGreen(source[j][i]) - getGreen(target[y][x]))),
                        Math.abs(getBlue(source[j][i]) - getBlue(target[y][x]))) >= threshold;
            }
        }
        return result;
    }
    
    public static BufferedImage getImageDifference(BufferedImage source, BufferedImage target, Point offset) {
        return getImageDifference(source, target, offset, 20);
    }
    
    public static BufferedImage getImageDifference(BufferedImage source, BufferedImage target, Point offset, int tolerance) {
        return getImageDifference(source, target, offset, tolerance, -1, -16777216);
    }
    
    public static BufferedImage getImageDifference(BufferedImage source, BufferedImage target, Point offset, int threshold, int thresholdColor, int backgroundColor) {
        // The result image takes the type of the source image.
        return getImageDifference(convertToIntegerArray(source), convertToIntegerArray(target), source.getType(), offset, threshold, thresholdColor, backgroundColor);
    }
    
     public static BufferedImage getImageDifference(BufferedImage source, BufferedImage target, int type, Point offset, int threshold, int thresholdColor, int backgroundColor) {
        return getImageDifference(convertToIntegerArray(source), convertToIntegerArray(target), type, offset, threshold, thresholdColor, backgroundColor);
    }
}
