package obraro.drawing;

import obraro.ai.image.IndexContainer;
import obraro.ai.image.NormalDistanceAdapter;
import obraro.ai.image.NormalDistanceClassifier;
import obraro.ai.image.NormalDistanceContainer;
import obraro.ai.image.SharpePointAdapter;
import obraro.ai.image.SharpePointContainer;
import obraro.ai.image.SimpleClassifier;
import obraro.drawing.objects.BoundaryCluster;
import obraro.drawing.objects.Line;
import obraro.drawing.objects.NormalizedPoint;
import obraro.drawing.objects.PixelLocation;
import obraro.drawing.processing.ObraroBarcodeReader;
import obraro.tool.visualization.DataVisualizer;

import com.asprise.ocr.Ocr;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.awt.image.RenderedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Image and map utilities: classifier setup and training, text reading through
 * OCR, barcode helpers, line and pixel geometry, and image cropping and
 * encoding.
 */
public class GraphicsIO {

    /**
     * Packed ARGB values: -1 is 0xFFFFFFFF, opaque white, and -16777216 is 0xFF000000, opaque
     * black.
     */
    public static final int white = -1;
    public static final int black = -16777216;

    /**
     * Shared by all callers. A classifier's index is its position in the list, i.e. how many were
     * added before it.
     */
    public static final List<SimpleClassifier> simpleClassifier = new ArrayList<SimpleClassifier>();
    public static final List<NormalDistanceClassifier> normalClassifierList = new ArrayList<NormalDistanceClassifier>();

    public static boolean hasNormalDistanceClassifier(int index) {
        if (index < normalClassifierList.size()) {
            return true;
        }
        return false;
    }

    public static boolean hasSimpleClassifier(int index) {
        if (index < simpleClassifier.size()) {
            return true;
        }
        return false;
    }

    public static SharpePointContainer[] getSharpeContainerList(boolean[][] map, String objectDefinition) {
        return new SharpePointAdapter().parseContainer(map, objectDefinition);
    }

    public static void saveSimpleClassifierTrainingData(String fileName, String objectDefinition, boolean[][] map) {
        saveSimpleClassifierTrainingData(fileName, getSharpeContainerList(map, objectDefinition));
    }

    /**
     * Write failures are shown as text and are not passed to the caller.
     */
    public static void saveSimpleClassifierTrainingData(String fileName, SharpePointContainer[] data) {
        SharpePointAdapter nad = new SharpePointAdapter();
        try {
            nad.writeData(fileName, data);
        } catch (URISyntaxException | IOException e) {
            DataVisualizer.showText(e.getMessage());
        }
    }

    public static void saveSimpleClassifierTrainingData(String fileName, IndexContainer[] data) {
        SharpePointAdapter nad = new SharpePointAdapter();
        try {
            nad.writeData(fileName, data);
        } catch (URISyntaxException | IOException e) {
            DataVisualizer.showText(e.getMessage());
        }
    }

    public static void initSimpleClassifier(int index, Object[] outputs, double[][] trainingData) {
        SimpleClassifier c = new SimpleClassifier();
        c.addTrainingElements(outputs, trainingData);
        simpleClassifier.add(c);
    }

    /**
     * On a read failure the message is shown and no classifier is added, so classifiers added
     * after it get a lower index than expected.
     */
    public static void loadSimpleClassifierTrainingData(String fileName) {
        SharpePointAdapter nad = new SharpePointAdapter();
        try {
            SimpleClassifier sClassifier = new SimpleClassifier();
            sClassifier.addTrainingElements(nad.readInputFile(fileName));
            simpleClassifier.add(sClassifier);
        } catch (URISyntaxException | IOException e) {
            DataVisualizer.showText(e.getMessage());
        }
    }

    public static void wipeSimpleClassifierMemory(int index) {
        simpleClassifier.get(index).wipeMemory();
    }

    public static Object detectObjectBySimpleClassifier(int index, double threshold, boolean[][] map) {
        SharpePointContainer spc = SharpePointAdapter.getSharpeRatioByPoint(map);
        return detectObjectBySimpleClassifier(index, threshold, spc.getInputArray());
    }

    public static Object detectObjectBySimpleClassifier(int index, double threshold, double... inputs) {
        return simpleClassifier.get(index).memorize(threshold, inputs);
    }

    public static Object detectObjectBySimpleClassifier(int index, double similarityThreshold, double threshold, boolean[][] map) {
        double[] inputs = getPointDeviation(map);
        return detectObjectBySimpleClassifier(index, similarityThreshold, threshold, inputs);
    }

    public static Object detectObjectBySimpleClassifier(int index, double similarityThreshold, double threshold, double... inputs) {
        return simpleClassifier.get(index).memorizeBySimilarity(similarityThreshold, threshold, inputs);
    }

    public static String readCharacterBySimpleClassifier(int index, double threshold, double... inputs) {
        // A miss gives a single space, so the result is never null and the character still takes
        // up a position in the text.
        Object res = simpleClassifier.get(index).memorize(threshold, inputs);      //Comparing the Input with what's inside mem
        if (res == null) {
            res = " ";
        }
        return res.toString();
    }

    /**
     * Pixels are read as [y][x]. Clusters under 70 points are cleared as noise before erosion and
     * then dilation with radius 1. This drops specks and smooths edges before OCR.
     */
    public static String readText(BufferedImage img) {
        boolean[][] map = GraphicsIO.applyThresholdForMap(img, -12698050, GraphicsIO.white);
        BoundaryCluster[] objects = GraphicsIO.detectBoundaries(map);
        for (int j = 0; j < objects.length; j++) {
            if (objects[j].points.length < 70) {
                for (PixelLocation loc : objects[j].getPoints()) {
                    map[loc.y][loc.x] = false;
                }
            }
        }
        map = GraphicsIO.applyErosionToMap(map, 1);
        map = GraphicsIO.applyDilationToMap(map, 1);
        // Starts the Ocr Engine
        com.asprise.ocr.Ocr.setUp();
        Ocr ocr = new Ocr();
        ocr.startEngine("eng", "fast");
        // The cleaned map is shrunk to 0.4 of its size before recognition.
        RenderedImage rImage = GraphicsIO.scaleImageByInterpolation(GraphicsIO.convertMapToImage(map), 0.4);
        String result = ocr.recognize(rImage, "all", "text");
        // Stops the Ocr Engine
        ocr.stopEngine();
        return result;
    }

    public static void initNormalClassifier(Object[] outputs, double[][] trainingData) {
        NormalDistanceClassifier normalClassifier = new NormalDistanceClassifier();
        normalClassifier.addTrainingElements(outputs, trainingData);
        normalClassifierList.add(normalClassifier);
    }

    public static NormalDistanceContainer[] getNormalDistanceContainerList(boolean[][] map, String objectDefinition, int minimumObjectSize) {
        NormalDistanceContainer[] result = new NormalDistanceAdapter(minimumObjectSize).parseContainer(map, objectDefinition);

        return result;
    }

    public static NormalDistanceContainer[] getNormalDistanceContainerList(int[][] image, String objectDefinition) {
        return new NormalDistanceAdapter().parseContainer(image, objectDefinition);
    }

    public static NormalDistanceContainer[] getNormalDistanceContainerList(int[][] image, int count, String objectDefinition) {
        return new NormalDistanceAdapter().parseContainer(image, count, objectDefinition);
    }

    public static NormalDistanceContainer[] getNormalDistanceContainerList(int[][] image, String objectDefinition, PixelLocation[] points) {
        return new NormalDistanceAdapter().parseContainer(image, points, objectDefinition);
    }

    public static void saveNormalDistanceTrainingData(String fileName, String objectDefinition, boolean[][] map, int minimumObjectSize) {
        saveNormalDistanceTrainingData(fileName, getNormalDistanceContainerList(map, objectDefinition, minimumObjectSize));
    }

    public static void saveNormalDistanceTrainingData(String fileName, String objectDefinition, int[][] image) {
        saveNormalDistanceTrainingData(fileName, getNormalDistanceContainerList(image, objectDefinition));
    }

    public static void saveNormalDistanceTrainingData(String fileName, String objectDefinition, int[][] image, PixelLocation[] points) {
        saveNormalDistanceTrainingData(fileName, getNormalDistanceContainerList(image, objectDefinition, points));
    }

    public static void saveNormalDistanceTrainingData(String fileName, NormalDistanceContainer[] data) {
        NormalDistanceAdapter nad = new NormalDistanceAdapter();
        try {
            nad.writeData(fileName, data);
        } catch (URISyntaxException | IOException e) {
            DataVisualizer.showText(e.getMessage());
        }
    }

    /**
     * Same rule as the simple loader: a failed load adds nothing and shifts later indexes.
     */
    public static void loadNormalDistanceTrainingData(String fileName) {
        NormalDistanceAdapter nad = new NormalDistanceAdapter();
        try {
            NormalDistanceClassifier normalClassifier = new NormalDistanceClassifier();
            normalClassifier.addTrainingElements(nad.readInputFile(fileName));
            normalClassifierList.add(normalClassifier);
        } catch (URISyntaxException | IOException e) {
            DataVisualizer.showText(e.getMessage());
        }
    }

    public static void wipeNormalClassifierMemory(int index) {
        NormalDistanceClassifier normalClassifier = normalClassifierList.get(index);
        normalClassifier.wipeMemory();
    }

    public static Object detectObjectByNormalClassifier(int index, boolean[][] map, int minimumObjectSize) {
        NormalDistanceClassifier normalClassifier = normalClassifierList.get(index);
        // No object definition is given because the containers are only compared, not labeled.
        return normalClassifier.memorize(getNormalDistanceContainerList(map, null, minimumObjectSize));
    }

    public static Object detectObjectByNormalClassifier(int index, int[][] image, int levelTolerance, double reliability) {
        NormalDistanceClassifier normalClassifier = normalClassifierList.get(index);
        return normalClassifier.memorize(getNormalDistanceContainerList(image, null), levelTolerance, reliability);
    }

    public static Object detectObjectByNormalClassifier(int index, int[][] image, int levelTolerance, double reliability, int count) {
        NormalDistanceClassifier normalClassifier = normalClassifierList.get(index);
        return normalClassifier.memorize(getNormalDistanceContainerList(image, count, null), levelTolerance, reliability);
    }

    /**
     * Gives every result the same weight, e.g. 4 results get 0.25 each. An empty array gives an
     * empty weight array, and the division never runs.
     */
    public static Object detectObjectByNormalClassifier(Object[][][] classifierResults) {
        double count = classifierResults.length;
        double[] weights = new double[(int) count];
        for (int i = 0; i < weights.length; i++) {
            weights[i] = 1 / count;
        }
        return detectObjectByNormalClassifier(classifierResults, weights);
    }

    public static Object detectObjectByNormalClassifier(Object[][][] classifierResults, double[] weights) {
        // Always uses the first loaded normal classifier, whatever produced the results, so at
        // least one must be loaded.
        NormalDistanceClassifier normalClassifier = normalClassifierList.get(0);
        return normalClassifier.memorize(classifierResults, weights);
    }

    public static Object[][] getRelatedObjectsByNormalClassifier(int index, boolean[][] map, int minimumObjectSize) {
        NormalDistanceClassifier normalClassifier = normalClassifierList.get(index);
        return normalClassifier.getAllRelatedElements(getNormalDistanceContainerList(map, null, minimumObjectSize), 0);
    }

    public static Object[][] getRelatedObjectsByNormalClassifier(int index, boolean[][] map, int minimumObjectSize, int levelTolerance) {
        // Uses a reliability of 0.075 when none is given.
        return getRelatedObjectsByNormalClassifier(index, map, minimumObjectSize, levelTolerance, 0.075);
    }

    public static Object[][] getRelatedObjectsByNormalClassifier(int index, boolean[][] map, int minimumObjectSize, int levelTolerance, double reliability) {
        NormalDistanceClassifier normalClassifier = normalClassifierList.get(index);
        return normalClassifier.getAllRelatedElements(getNormalDistanceContainerList(map, null, minimumObjectSize), levelTolerance, reliability);
    }

    public static Object[][] getRelatedObjectsByNormalClassifier(int index, int[][] image) {
        NormalDistanceClassifier normalClassifier = normalClassifierList.get(index);
        return normalClassifier.getAllRelatedElements(getNormalDistanceContainerList(image, null));
    }

    public static Object[][] getRelatedObjectsByNormalClassifier(int index, int[][] image, int levelTolerance) {
        NormalDistanceClassifier normalClassifier = normalClassifierList.get(index);
        return normalClassifier.getAllRelatedElements(getNormalDistanceContainerList(image, null), levelTolerance);
    }

    public static Object[][] getRelatedObjectsByNormalClassifier(int index, int[][] image, int levelTolerance, double reliability) {
        NormalDistanceClassifier normalClassifier = normalClassifierList.get(index);
        return normalClassifier.getAllRelatedElements(getNormalDistanceContainerList(image, null), levelTolerance, reliability);
    }

    public static Object[][] getRelatedObjectsByNormalClassifier(int index, int[][] image, int levelTolerance, double reliability, int count) {
        NormalDistanceClassifier normalClassifier = normalClassifierList.get(index);
        return normalClassifier.getAllRelatedElements(getNormalDistanceContainerList(image, count, null), levelTolerance, reliability);
    }

    public static Object[][] getRelatedObjectsByNormalClassifier(int index, int[][] image, PixelLocation[] points, int levelTolerance, double reliability) {
        NormalDistanceClassifier normalClassifier = normalClassifierList.get(index);
        return normalClassifier.getAllRelatedElements(getNormalDistanceContainerList(image, null, points), levelTolerance, reliability);
    }

    public static String readCharacterByNormalClassifier(int index, double mean, double stdDeviation) {
        NormalDistanceClassifier normalClassifier = normalClassifierList.get(index);
        Object res = normalClassifier.memorize(mean, new double[]{stdDeviation});      //Comparing the Input with what's inside mem
        // A miss becomes a space, as in the simple classifier reader.
        if (res == null) {
            res = " ";
        }
        return res.toString();
    }

    public static BufferedImage generateCode128BarCode(final String data, final int width, final int height, boolean hasText) {
        return new ObraroBarcodeReader().generateCode128BarCode(data, width, height, hasText);
    }

    public static String readBarcode(BufferedImage image) {
        return new ObraroBarcodeReader().readBarcode(image);
    }

    /**
     * Each row needs at least six values, passed to Line in order.
     */
    public static Line[] parseLines(int[][] lineList) {
        Line[] list = new Line[lineList.length];
        for (int i = 0; i < lineList.length; i++) {
            list[i] = new Line(lineList[i][0], lineList[i][1], lineList[i][2], lineList[i][3], lineList[i][4], lineList[i][5]);
        }
        return list;
    }

    public static PixelLocation[] getDeterminedPoints(int[][] lineList) {
        Line[] list = parseLines(lineList);
        return getDeterminedPoints(list);
    }

    /**
     * Builds a box from the lines' smallest reference point and largest ending point, then tests
     * every pixel in it against the lines. For x 2..5 and y 1..3 the box gives 4 * 3 = 12 slots,
     * and only the pixels that pass are kept.
     */
    public static PixelLocation[] getDeterminedPoints(Line[] lines) {
        Point minP = new Point(Integer.MAX_VALUE, Integer.MAX_VALUE);
        Point maxP = new Point(Integer.MIN_VALUE, Integer.MIN_VALUE);
        for (Line l : lines) {
            int x1 = (int) l.referencePoint.x;
            int y1 = (int) l.referencePoint.y;
            int x2 = (int) l.endingPoint.x;
            int y2 = (int) l.endingPoint.y;
            if (minP.y > y1) {
                minP.y = y1;
            }
            if (minP.x > x1) {
                minP.x = x1;
            }
            if (maxP.y < y2) {
                maxP.y = y2;
            }
            if (maxP.x < x2) {
                maxP.x = x2;
            }
        }
        // The loops below use exclusive upper bounds, so the maximum is moved one past the last
        // pixel to keep the ending point.
        maxP.x++;
        maxP.y++;
        PixelLocation[] temp = new PixelLocation[(maxP.x - minP.x) * (maxP.y - minP.y)];
        int cursor = 0;//keeps the position in the array
        // x is the outer loop, so the result is ordered column by column.
        for (int i = minP.x; i < maxP.x; i++) {
            for (int j = minP.y; j < maxP.y; j++) {
                if (isInBounds(i, j, lines)) {
                    temp[cursor] = new PixelLocation(i, j);
                    cursor++;
                }
            }
        }

        // Trims the array to the pixels that passed, so unused slots are never returned.
        PixelLocation[] result = new PixelLocation[cursor];
        System.arraycopy(temp, 0, result, 0, cursor);
        return result;
    }

    public static boolean isInBounds(NormalizedPoint point, Line[] lines) {
        return isInBounds(point.x, point.y, lines);
    }

    /**
     * The point counts as inside only if the lines fence it in on all four sides. A line crossing
     * row y puts an edge to the left or right, and a line crossing column x puts one above or
     * below. A point lying exactly on a line counts as bounded on both sides of that axis.
     */
    public static boolean isInBounds(double x, double y, Line[] lines) {
        boolean xR = false;
        boolean xL = false;
        boolean yT = false;
        boolean yB = false;
        Line l = null;
        for (int i = 0; i < lines.length; i++) {
            l = lines[i];
            // The endpoints may be given in either order, so both orderings of the span are
            // accepted.
            if (l.referencePoint.y <= y && l.endingPoint.y >= y || l.referencePoint.y >= y && l.endingPoint.y <= y) {
                double xN = l.getNormalX2D(y);
                if (x == xN) {
                    xR = true;
                    xL = true;
                } else if (x < xN) {
                    xR = true;
                } else {
                    xL = true;
                }
            }
            if (l.referencePoint.x <= x && l.endingPoint.x >= x || l.referencePoint.x >= x && l.endingPoint.x <= x) {
                double yN = l.getNormalY2D(x);
                if (y == yN) {
                    yT = true;
                    yB = true;
                } else if (y < yN) {
                    yB = true;
                } else {
                    yT = true;
                }
            }
        }
        if (xR & xL & yT & yB) {
            return true;
        }
        return false;
    }

    /**
     * Columns 0 and 1 and columns 3 and 4 are read as the x and y of a line's two endpoints. Width
     * and height are inclusive, e.g. x from 2 to 5 gives width 4.
     */
    public static Rectangle getPolygonalRectangle(int[][] lineList) {
        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int maxY = Integer.MIN_VALUE;
        for (int i = 0; i < lineList.length; i++) {
            if (minX > lineList[i][0]) {
                minX = lineList[i][0];
            }
            if (minX > lineList[i][3]) {
                minX = lineList[i][3];
            }
            if (minY > lineList[i][1]) {
                minY = lineList[i][1];
            }
            if (minY > lineList[i][4]) {
                minY = lineList[i][4];
            }
            if (maxX < lineList[i][0]) {
                maxX = lineList[i][0];
            }
            if (maxX < lineList[i][3]) {
                maxX = lineList[i][3];
            }
            if (maxY < lineList[i][1]) {
                maxY = lineList[i][1];
            }
            if (maxY < lineList[i][4]) {
                maxY = lineList[i][4];
            }
        }
        int w = maxX - minX + 1;
        int h = maxY - minY + 1;
        return new Rectangle(minX, minY, w, h);
    }

    public static int[][] getPartOfImageArray(int[][] image, boolean[][] map) {
        return getPartOfImageArray(image, map, 0, 0);
    }

    /**
     * The result shrinks by the offsets, and map is read in result coordinates. Map therefore
     * needs at least that size, and pixels where it is false stay 0.
     */
    public static int[][] getPartOfImageArray(int[][] image, boolean[][] map, int xOffset, int yOffset) {
        int[][] result = new int[image.length - yOffset][image[0].length - xOffset];
        for (int i = 0; i < result.length; i++) {
            for (int j = 0; j < result[0].length; j++) {
                if (map[i][j]) {
                    result[i][j] = image[i + yOffset][j + xOffset];
                }
            }
        }
        return result;
    }

    public static int[][] getPartOfImageArray(int[][] image, int[][] lineList) {
        Line[] list = new Line[lineList.length];
        for (int i = 0; i < lineList.length; i++) {
            list[i] = new Line(lineList[i][0], lineList[i][1], lineList[i][2], lineList[i][3], lineList[i][4], lineList[i][5]);
        }
        Rectangle r = getPolygonalRectangle(lineList);
        PixelLocation[] pArray = getDeterminedPoints(list);
        return getPartOfImageArray(image, r.x, r.y, r.width, r.height, pArray);

    }

    /**
     * Points are shifted by the offsets into the result. Cells not named by any point stay 0.
     */
    public static int[][] getPartOfImageArray(int[][] image, int xOffset, int yOffset, int width, int height, PixelLocation[] determinedPoints) {
        int[][] result = new int[height][width];
        for (PixelLocation pl : determinedPoints) {
            result[pl.y - yOffset][pl.x - xOffset] = image[pl.y][pl.x];
        }
        return result;
    }

    public static BufferedImage getPartOfImage(BufferedImage image, int x, int y, int width, int height) {
        ImagePart part = new ImagePart(new Rectangle(x, y, width, height));
        part.setOriginalImage(image);
        return part.getPartOfImage();
    }

    public static BufferedImage getPartOfImage(BufferedImage image, int[][] lineList) {
        Line[] list = new Line[lineList.length];
        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int maxY = Integer.MIN_VALUE;
        for (int i = 0; i < lineList.length; i++) {
            list[i] = new Line(lineList[i][0], lineList[i][1], lineList[i][2], lineList[i][3], lineList[i][4], lineList[i][5]);
            if (minX > lineList[i][0]) {
                minX = lineList[i][0];
            }
            if (minX > lineList[i][3]) {
                minX = lineList[i][3];
            }
            if (minY > lineList[i][1]) {
                minY = lineList[i][1];
            }
            if (minY > lineList[i][4]) {
                minY = lineList[i][4];
            }
            if (maxX < lineList[i][0]) {
                maxX = lineList[i][0];
            }
            if (maxX < lineList[i][3]) {
                maxX = lineList[i][3];
            }
            if (maxY < lineList[i][1]) {
                maxY = lineList[i][1];
            }
            if (maxY < lineList[i][4]) {
                maxY = lineList[i][4];
            }
        }
        PixelLocation[] pArray = getDeterminedPoints(list);
        ImagePart part = new ImagePart(new Rectangle(minX, minY, maxX - minX, maxY - minY), pArray);
        part.setOriginalImage(image);
        return part.getPartOfImage();
    }

    public static BufferedImage getPartOfImage(BufferedImage image, BoundaryCluster cluster) {
        ImagePart part = new ImagePart(image, cluster.getShapeRectangle(), null, null);
        part.setOriginalImage(image);
        return part.getPartOfImage();
    }

    public static void saveImage(BufferedImage img, String fileType, String uri) throws IOException {
        saveImage(img, fileType, new java.io.File(uri));
    }

    public static void saveImage(BufferedImage img, String fileType, File file) throws IOException {
        ImageIO.write(img, fileType, file);
    }

    public static Image readImage(String uri) throws Exception {
        return readBufferedImage(uri);
    }

    public static java.awt.image.BufferedImage readBufferedImage(String uri) throws Exception {
        java.awt.image.BufferedImage image;
        // ImageIO.read gives null for an unrecognized format and throws if the file cannot be
        // read.
        image = ImageIO.read(new File(uri));

        return image;
    }

    public static java.awt.image.BufferedImage readBufferedImage(BufferedInputStream bis) throws Exception {
        java.awt.image.BufferedImage image;
        image = ImageIO.read(bis);

        return image;
    }

    /**
     * For byte-backed rasters this is the raster's own array, so writing to it changes the image.
     * Other buffer types, such as int-packed RGB, give null.
     */
    public static byte[] getRawBytes(BufferedImage image) {
        if (image.getRaster().getDataBuffer() instanceof DataBufferByte) {
            return ((DataBufferByte) image.getRaster().getDataBuffer()).getData();
        }
        return null;
    }

    /**
     * Encodes as JPEG when no type is given.
     */
    public static byte[] getBytes(BufferedImage image) throws IOException {
        return getBytes(image, "jpg");
    }

    public static byte[] getBytes(BufferedImage image, String imageType) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // ImageIO.write returns false when no writer fits the type. The returned array is then
        // empty.
        ImageIO.write(image, imageType, baos);
        baos.flush();

        byte[] imageBytes = baos.toByteArray();
        baos.close();

        return imageBytes;
    }

    /**
     * ImageIO.read gives null when no reader recognizes the bytes.
     */
    public static BufferedImage getImage(byte[] imageBytes) throws IOException {
        InputStream is = new ByteArrayInputStream(imageBytes);
        return ImageIO.read(is);
    }

}
