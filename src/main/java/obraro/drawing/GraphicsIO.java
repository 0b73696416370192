/*
 * Static image helpers over three pixel forms: BufferedImage, int[][] arrays of packed ARGB
 * indexed [row][column], and boolean[][] maps of selected cells, with converters between them.
 * Threshold methods turn pixel arrays into maps, morphology and detectBoundaries work on maps, and
 * the BoundaryCluster results feed cropping, clearing, counting and text reading. Two static lists
 * act as classifier registries: init and load methods append, while detect, wipe and query methods
 * fetch by position, so a classifier must be appended before its index is used. Several methods
 * split work into per-row or per-column tasks and busy-wait for their pool to terminate before
 * returning.
 */
package obraro.drawing;

import obraro.ai.image.IndexContainer;
import obraro.ai.image.NormalDistanceAdapter;
import obraro.ai.image.NormalDistanceClassifier;
import obraro.ai.image.NormalDistanceContainer;
import obraro.ai.image.SharpeColorContainer;
import obraro.ai.image.SharpePointAdapter;
import obraro.ai.image.SharpePointContainer;
import obraro.ai.image.SimpleClassifier;
import obraro.data.DataProcessing;
import obraro.data.transform.DataTransaction;
import obraro.drawing.objects.BoundaryCluster;
import obraro.drawing.objects.ColorCluster;
import obraro.drawing.objects.ColorClusterNode;
import obraro.drawing.objects.FilledMapContainer;
import obraro.drawing.objects.Line;
import obraro.drawing.objects.NormalizedPoint;
import obraro.drawing.objects.PixelLocation;
import obraro.drawing.objects.PointSearchContainer;
import obraro.drawing.processing.CannyAdapter;
import obraro.drawing.processing.LABConverter;
import obraro.drawing.processing.ObraroBarcodeReader;
import obraro.drawing.processing.ParallelCannyAdapter;
import obraro.drawing.processing.Sobel;
import obraro.drawing.processing.filters.ObraroBumpFilter;
import obraro.drawing.processing.filters.ObraroGaussianFilter;
import obraro.drawing.processing.filters.ObraroMedianFilter;
import obraro.drawing.processing.filters.ObraroSharpenFilter;
import obraro.tool.visualization.DataVisualizer;

import com.asprise.ocr.Ocr;
import com.jhlabs.image.BoxBlurFilter;
import com.jhlabs.image.BumpFilter;
import com.jhlabs.image.ContrastFilter;
import com.jhlabs.image.DespeckleFilter;
import com.jhlabs.image.EdgeFilter;
import com.jhlabs.image.GainFilter;
import com.jhlabs.image.GammaFilter;
import com.jhlabs.image.GaussianFilter;
import com.jhlabs.image.MedianFilter;
import com.jhlabs.image.ReduceNoiseFilter;
import com.jhlabs.image.SharpenFilter;
import com.jhlabs.image.SolarizeFilter;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.DataBufferByte;
import java.awt.image.DataBufferInt;
import java.awt.image.MemoryImageSource;
import java.awt.image.RenderedImage;
import java.awt.image.RescaleOp;
import java.awt.image.WritableRaster;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Stack;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

/**
 * Image and map utilities: classifier setup and training, text reading through
 * OCR, barcode helpers, line and pixel geometry, and image cropping and
 * encoding.
 */
public class GraphicsIO {
    /**
     * Opaque white in packed ARGB: -1 has all 32 bits set, so alpha, red, green and blue are each
     * 255. It is the default foreground of convertMapToImage and the default match colour of
     * convertImageToMap.
     */
    public static final int white = -1;
    /**
     * Opaque black in packed ARGB, with alpha 255 and zero colour channels. It is the default
     * background of convertMapToImage and the dark reference point that getBinaryImage measures
     * each pixel against.
     */
    public static final int black = -16777216;

    /**
     * Registry of simple classifiers addressed by list position. initSimpleClassifier and
     * loadSimpleClassifierTrainingData append, so the first classifier added is index 0; no shown
     * method removes entries, and the ArrayList is shared by every caller without synchronisation.
     */
    public static final List<SimpleClassifier> simpleClassifier = new ArrayList<SimpleClassifier>();
    /**
     * Registry of normal distance classifiers, filled by initNormalClassifier and
     * loadNormalDistanceTrainingData. The overloads that combine earlier classifier results read
     * entry 0, so that entry must exist before they are called.
     */
    public static final List<NormalDistanceClassifier> normalClassifierList = new ArrayList<NormalDistanceClassifier>();

    /**
     * True when index is below the list size; for a non-negative index this means
     * normalClassifierList.get(index) will succeed.
     */
    public static boolean hasNormalDistanceClassifier(int index) {
        if (index < normalClassifierList.size()) {
            return true;
        }
        return false;
    }

    /**
     * Same size check as hasNormalDistanceClassifier, applied to the simple classifier list.
     */
    public static boolean hasSimpleClassifier(int index) {
        if (index < simpleClassifier.size()) {
            return true;
        }
        return false;
    }

    /**
     * A fresh SharpePointAdapter parses the map; objectDefinition is forwarded unchanged, and how
     * the map is split into containers is decided by that adapter.
     */
    public static SharpePointContainer[] getSharpeContainerList(boolean[][] map, String objectDefinition) {
        return new SharpePointAdapter().parseContainer(map, objectDefinition);
    }

    /**
     * Parse and write in one step: the map is turned into containers by getSharpeContainerList,
     * then handed to the container-writing overload.
     */
    public static void saveSimpleClassifierTrainingData(String fileName, String objectDefinition, boolean[][] map) {
        saveSimpleClassifierTrainingData(fileName, getSharpeContainerList(map, objectDefinition));
    }

    /**
     * Write errors from a bad URI or from I/O are caught, their message is shown through
     * DataVisualizer and the method returns normally, so a caller cannot tell a failed write from
     * a successful one.
     */
    public static void saveSimpleClassifierTrainingData(String fileName, SharpePointContainer[] data) {
        SharpePointAdapter nad = new SharpePointAdapter();
        try {
            nad.writeData(fileName, data);
        } catch (URISyntaxException | IOException e) {
            DataVisualizer.showText(e.getMessage());
        }
    }

    /**
     * Same write path as the SharpePointContainer overload, for IndexContainer data; errors are
     * shown, not thrown.
     */
    public static void saveSimpleClassifierTrainingData(String fileName, IndexContainer[] data) {
        SharpePointAdapter nad = new SharpePointAdapter();
        try {
            nad.writeData(fileName, data);
        } catch (URISyntaxException | IOException e) {
            DataVisualizer.showText(e.getMessage());
        }
    }

    /**
     * Trains a new classifier on outputs and trainingData through addTrainingElements and appends
     * it; its position in the list is the list size before the call.
     */
    public static void initSimpleClassifier(int index, Object[] outputs, double[][] trainingData) {
        SimpleClassifier c = new SimpleClassifier();
        c.addTrainingElements(outputs, trainingData);
        simpleClassifier.add(c);
    }

    /**
     * Builds a classifier from the elements read out of fileName and appends it. On a read error
     * nothing is appended and the message is only shown, so every classifier loaded afterwards
     * gets a smaller index than it otherwise would.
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

    /**
     * Clears one classifier's memory but keeps it in the list, so other indexes are unaffected; an
     * index that was never appended makes ArrayList.get throw IndexOutOfBoundsException.
     */
    public static void wipeSimpleClassifierMemory(int index) {
        simpleClassifier.get(index).wipeMemory();
    }

    /**
     * Reduces the whole map to one SharpePointContainer via
     * SharpePointAdapter.getSharpeRatioByPoint and matches its input array against classifier
     * index with the given threshold.
     */
    public static Object detectObjectBySimpleClassifier(int index, double threshold, boolean[][] map) {
        SharpePointContainer spc = SharpePointAdapter.getSharpeRatioByPoint(map);
        return detectObjectBySimpleClassifier(index, threshold, spc.getInputArray());
    }

    /**
     * Returns whatever memorize yields for these inputs; how threshold limits a match is defined
     * by SimpleClassifier.
     */
    public static Object detectObjectBySimpleClassifier(int index, double threshold, double... inputs) {
        return simpleClassifier.get(index).memorize(threshold, inputs);
    }

    /**
     * Uses getPointDeviation as the feature vector: standard deviations of x, y and of the
     * distance to the centroid, followed by the number of set cells, then matches by similarity.
     */
    public static Object detectObjectBySimpleClassifier(int index, double similarityThreshold, double threshold, boolean[][] map) {
        double[] inputs = getPointDeviation(map);
        return detectObjectBySimpleClassifier(index, similarityThreshold, threshold, inputs);
    }

    /**
     * Both thresholds are passed straight to memorizeBySimilarity; their meaning belongs to
     * SimpleClassifier.
     */
    public static Object detectObjectBySimpleClassifier(int index, double similarityThreshold, double threshold, double... inputs) {
        return simpleClassifier.get(index).memorizeBySimilarity(similarityThreshold, threshold, inputs);
    }

    /**
     * A null match is turned into a single space, so the method never returns null and an
     * unmatched glyph still yields one character.
     */
    public static String readCharacterBySimpleClassifier(int index, double threshold, double... inputs) {
        Object res = simpleClassifier.get(index).memorize(threshold, inputs);      //Comparing the Input with what's inside mem
        if (res == null) {
            res = " ";
        }
        return res.toString();
    }

    /**
     * Cleans a map before OCR: pixels whose red, green and blue each lie between the channels of
     * the first constant and 255 are kept, except exact opaque black, connected groups under 70
     * cells are erased as specks, and an erosion then dilation of one step removes thin strands.
     * The map is drawn white on black, scaled to 0.4 of its size and recognised; the engine is set
     * up, started and stopped on every call, so each call pays its start-up cost.
     */
    public static String readText(BufferedImage img) {
        boolean[][] map = GraphicsIO.applyThresholdForMap(img, -12698050, GraphicsIO.white);
        BoundaryCluster[] objects = GraphicsIO.detectBoundaries(map);
        for (int j = 0; j < objects.length; j++) {
            // The test is strictly below 70, while clearMap removes groups up to and including its
            // limit; cells are cleared directly in map.
            if (objects[j].points.length < 70) {
                for (PixelLocation loc : objects[j].getPoints()) {
                    map[loc.y][loc.x] = false;
                }
            }
        }
        // Erosion followed by dilation with the same step is an opening: features thinner than the
        // step vanish while larger shapes return to roughly their former size.
        map = GraphicsIO.applyErosionToMap(map, 1);
        map = GraphicsIO.applyDilationToMap(map, 1);
        // Starts the Ocr Engine
        Ocr.setUp();
        Ocr ocr = new Ocr();
        ocr.startEngine("eng", "fast");
        // scaleImageByInterpolation keeps the aspect ratio, so both sides shrink to 0.4; the
        // premultiplied ARGB result is what the engine receives.
        RenderedImage rImage = GraphicsIO.scaleImageByInterpolation(GraphicsIO.convertMapToImage(map), 0.4);
        String result = ocr.recognize(rImage, "all", "text");
        // Stops the Ocr Engine
        ocr.stopEngine();
        return result;
    }

    /**
     * Trains a normal distance classifier on outputs and trainingData and appends it; its index is
     * the list size before the call.
     */
    public static void initNormalClassifier(Object[] outputs, double[][] trainingData) {
        NormalDistanceClassifier normalClassifier = new NormalDistanceClassifier();
        normalClassifier.addTrainingElements(outputs, trainingData);
        normalClassifierList.add(normalClassifier);
    }

    /**
     * minimumObjectSize is given to the adapter's constructor; the adapter decides how small
     * objects are treated while parsing.
     */
    public static NormalDistanceContainer[] getNormalDistanceContainerList(boolean[][] map, String objectDefinition, int minimumObjectSize) {
        return new NormalDistanceAdapter(minimumObjectSize).parseContainer(map, objectDefinition);
    }

    /**
     * Colour image variant: the adapter parses the packed ARGB array instead of a boolean map.
     */
    public static NormalDistanceContainer[] getNormalDistanceContainerList(int[][] image, String objectDefinition) {
        return new NormalDistanceAdapter().parseContainer(image, objectDefinition);
    }

    /**
     * count is forwarded to the adapter's three-argument parseContainer; its effect is defined
     * there.
     */
    public static NormalDistanceContainer[] getNormalDistanceContainerList(int[][] image, int count, String objectDefinition) {
        return new NormalDistanceAdapter().parseContainer(image, count, objectDefinition);
    }

    /**
     * Restricts parsing to the given points; the adapter receives the points before
     * objectDefinition.
     */
    public static NormalDistanceContainer[] getNormalDistanceContainerList(int[][] image, String objectDefinition, PixelLocation[] points) {
        return new NormalDistanceAdapter().parseContainer(image, points, objectDefinition);
    }

    /**
     * Parses the map with the size limit and writes the containers through the container overload,
     * so errors are shown rather than thrown.
     */
    public static void saveNormalDistanceTrainingData(String fileName, String objectDefinition, boolean[][] map, int minimumObjectSize) {
        saveNormalDistanceTrainingData(fileName, getNormalDistanceContainerList(map, objectDefinition, minimumObjectSize));
    }

    /**
     * Same as the map variant but parses a packed ARGB image.
     */
    public static void saveNormalDistanceTrainingData(String fileName, String objectDefinition, int[][] image) {
        saveNormalDistanceTrainingData(fileName, getNormalDistanceContainerList(image, objectDefinition));
    }

    /**
     * Parses only the listed points of the image before writing.
     */
    public static void saveNormalDistanceTrainingData(String fileName, String objectDefinition, int[][] image, PixelLocation[] points) {
        saveNormalDistanceTrainingData(fileName, getNormalDistanceContainerList(image, objectDefinition, points));
    }

    /**
     * Write failures are shown through DataVisualizer and swallowed, as in the simple classifier
     * writers.
     */
    public static void saveNormalDistanceTrainingData(String fileName, NormalDistanceContainer[] data) {
        NormalDistanceAdapter nad = new NormalDistanceAdapter();
        try {
            nad.writeData(fileName, data);
        } catch (URISyntaxException | IOException e) {
            DataVisualizer.showText(e.getMessage());
        }
    }

    /**
     * Appends a classifier built from the file; on failure nothing is appended, which shifts the
     * indexes of classifiers loaded later.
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

    /**
     * Clears the classifier's stored memory in place; the list keeps the same entry, so indexes
     * stay stable.
     */
    public static void wipeNormalClassifierMemory(int index) {
        NormalDistanceClassifier normalClassifier = normalClassifierList.get(index);
        normalClassifier.wipeMemory();
    }

    /**
     * Parses the map without an object definition and returns what classifier index memorizes for
     * the resulting containers.
     */
    public static Object detectObjectByNormalClassifier(int index, boolean[][] map, int minimumObjectSize) {
        NormalDistanceClassifier normalClassifier = normalClassifierList.get(index);
        return normalClassifier.memorize(getNormalDistanceContainerList(map, null, minimumObjectSize));
    }

    /**
     * levelTolerance and reliability go to the three-argument memorize; the image is parsed whole.
     */
    public static Object detectObjectByNormalClassifier(int index, int[][] image, int levelTolerance, double reliability) {
        NormalDistanceClassifier normalClassifier = normalClassifierList.get(index);
        return normalClassifier.memorize(getNormalDistanceContainerList(image, null), levelTolerance, reliability);
    }

    /**
     * Like the previous overload, but the image is parsed with count, which the adapter
     * interprets.
     */
    public static Object detectObjectByNormalClassifier(int index, int[][] image, int levelTolerance, double reliability, int count) {
        NormalDistanceClassifier normalClassifier = normalClassifierList.get(index);
        return normalClassifier.memorize(getNormalDistanceContainerList(image, count, null), levelTolerance, reliability);
    }

    /**
     * Gives every result set the same weight 1/n: with four sets each weight is 0.25. The count is
     * a double so 1 / count is not integer division; with no sets the weight array is empty.
     */
    public static Object detectObjectByNormalClassifier(Object[][][] classifierResults) {
        double count = classifierResults.length;
        double[] weights = new double[(int) count];
        for (int i = 0; i < weights.length; i++) {
            weights[i] = 1 / count;
        }
        return detectObjectByNormalClassifier(classifierResults, weights);
    }

    /**
     * Always combines through the classifier at position 0, whichever classifiers produced
     * classifierResults; weights are expected to hold one entry per first-level element, as the
     * overload above builds them.
     */
    public static Object detectObjectByNormalClassifier(Object[][][] classifierResults, double[] weights) {
        NormalDistanceClassifier normalClassifier = normalClassifierList.get(0);
        return normalClassifier.memorize(classifierResults, weights);
    }

    /**
     * Passes 0 as the second argument of getAllRelatedElements; the overloads below vary
     * tolerance, reliability, count or points, and all parse with a null object definition.
     */
    public static Object[][] getRelatedObjectsByNormalClassifier(int index, boolean[][] map, int minimumObjectSize) {
        NormalDistanceClassifier normalClassifier = normalClassifierList.get(index);
        return normalClassifier.getAllRelatedElements(getNormalDistanceContainerList(map, null, minimumObjectSize), 0);
    }

    /**
     * Fills in 0.075 as the default reliability.
     */
    public static Object[][] getRelatedObjectsByNormalClassifier(int index, boolean[][] map, int minimumObjectSize, int levelTolerance) {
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

    /**
     * Queries memorize with the mean as first argument and the standard deviation wrapped in a
     * one-element array; a null match becomes a single space.
     */
    public static String readCharacterByNormalClassifier(int index, double mean, double stdDeviation) {
        NormalDistanceClassifier normalClassifier = normalClassifierList.get(index);
        Object res = normalClassifier.memorize(mean, new double[]{stdDeviation});      //Comparing the Input with what's inside mem
        if (res == null) {
            res = " ";
        }
        return res.toString();
    }

    /**
     * A new ObraroBarcodeReader is created per call, so no reader state is shared between calls.
     */
    public static BufferedImage generateCode128BarCode(final String data, final int width, final int height, boolean hasText) {
        return new ObraroBarcodeReader().generateCode128BarCode(data, width, height, hasText);
    }

    /**
     * Decoding is delegated to a fresh ObraroBarcodeReader; the return value is whatever it
     * reports.
     */
    public static String readBarcode(BufferedImage image) {
        return new ObraroBarcodeReader().readBarcode(image);
    }

    /**
     * Each row must hold at least six values, passed in order to the Line constructor.
     * getPolygonalRectangle treats indexes 0 and 1 and indexes 3 and 4 as x,y pairs of the two
     * ends; indexes 2 and 5 are only passed through.
     */
    public static Line[] parseLines(int[][] lineList) {
        Line[] list = new Line[lineList.length];
        for (int i = 0; i < lineList.length; i++) {
            list[i] = new Line(lineList[i][0], lineList[i][1], lineList[i][2], lineList[i][3], lineList[i][4], lineList[i][5]);
        }
        return list;
    }

    /**
     * Parses the rows into lines and collects the pixels inside the polygon they form.
     */
    public static PixelLocation[] getDeterminedPoints(int[][] lineList) {
        Line[] list = parseLines(lineList);
        return getDeterminedPoints(list);
    }

    /**
     * Enumerates the integer pixels inside the polygon. The scan box starts at the smallest
     * reference point coordinates and ends at the largest ending point coordinates, and each pixel
     * in it is kept when isInBounds finds edges on all four sides. Hits go into a temporary array
     * sized to the whole box, later trimmed, and come out column by column, top to bottom within
     * each column.
     */
    public static PixelLocation[] getDeterminedPoints(Line[] lines) {
        Point minP = new Point(Integer.MAX_VALUE, Integer.MAX_VALUE);
        Point maxP = new Point(Integer.MIN_VALUE, Integer.MIN_VALUE);
        for (Line l : lines) {
            // Coordinates are truncated to int, so fractional line ends round toward zero when the
            // box is formed.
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
        // Makes the upper bounds exclusive: for x from 2 to 5, maxP.x becomes 6 and the box is 6 -
        // 2 = 4 columns wide.
        maxP.x++;
        maxP.y++;
        PixelLocation[] temp = new PixelLocation[(maxP.x - minP.x) * (maxP.y - minP.y)];
        int cursor = 0;//keeps the position in the array
        for (int i = minP.x; i < maxP.x; i++) {
            for (int j = minP.y; j < maxP.y; j++) {
                if (isInBounds(i, j, lines)) {
                    temp[cursor] = new PixelLocation(i, j);
                    cursor++;
                }
            }
        }

        PixelLocation[] result = new PixelLocation[cursor];
        System.arraycopy(temp, 0, result, 0, cursor);
        return result;
    }

    /**
     * Delegates with the point's coordinates.
     */
    public static boolean isInBounds(NormalizedPoint point, Line[] lines) {
        return isInBounds(point.x, point.y, lines);
    }

    /**
     * A point is inside when, among the lines whose y range covers it, one crosses that row at or
     * right of x and one at or left of x, and among the lines whose x range covers it, one crosses
     * that column at or below y and one at or above. The crossing values come from getNormalX2D
     * and getNormalY2D. A point exactly on a crossing sets both flags for that axis, so boundary
     * pixels count as inside.
     */
    public static boolean isInBounds(double x, double y, Line[] lines) {
        boolean xR = false;
        boolean xL = false;
        boolean yT = false;
        boolean yB = false;
        Line l = null;
        for (int i = 0; i < lines.length; i++) {
            l = lines[i];
            // The range test accepts either direction, so a line may run from its larger
            // coordinate to its smaller one.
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
     * Bounding box of both ends of every row, read from columns 0, 1 and 3, 4. Width and height
     * count pixels inclusively: ends at x = 2 and x = 5 give width 5 - 2 + 1 = 4.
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

    /**
     * Copies the masked pixels with no offset.
     */
    public static int[][] getPartOfImageArray(int[][] image, boolean[][] map) {
        return getPartOfImageArray(image, map, 0, 0);
    }

    /**
     * Result cell (i, j) takes image cell (i + yOffset, j + xOffset) when map[i][j] is set and
     * stays 0 otherwise. The result is the image size minus the offsets, and map must cover at
     * least that many rows and columns.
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

    /**
     * Crops to the polygon's inclusive bounding box and copies only pixels that isInBounds
     * accepts; every other cell of the result stays 0.
     */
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
     * Each point is shifted by the offsets into the result, so every point must lie inside the
     * width by height box starting at (xOffset, yOffset).
     */
    public static int[][] getPartOfImageArray(int[][] image, int xOffset, int yOffset, int width, int height, PixelLocation[] determinedPoints) {
        int[][] result = new int[height][width];
        for (PixelLocation pl : determinedPoints) {
            result[pl.y - yOffset][pl.x - xOffset] = image[pl.y][pl.x];
        }
        return result;
    }

    /**
     * ImagePart performs the crop from the rectangle as given.
     */
    public static BufferedImage getPartOfImage(BufferedImage image, int x, int y, int width, int height) {
        ImagePart part = new ImagePart(new Rectangle(x, y, width, height));
        part.setOriginalImage(image);
        return part.getPartOfImage();
    }

    /**
     * Builds the lines and their bounding box in one pass. Here width and height are max minus
     * min, without the extra pixel that getPolygonalRectangle adds, and ImagePart also receives
     * the inside points.
     */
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

    /**
     * Crops to the cluster's stored shape rectangle using ImagePart's four-argument constructor
     * with null for the last two arguments.
     */
    public static BufferedImage getPartOfImage(BufferedImage image, BoundaryCluster cluster) {
        ImagePart part = new ImagePart(image, cluster.getShapeRectangle(), null, null);
        part.setOriginalImage(image);
        return part.getPartOfImage();
    }

    /**
     * The URI string is used as a file path.
     */
    public static void saveImage(BufferedImage img, String fileType, String uri) throws IOException {
        saveImage(img, fileType, new File(uri));
    }

    public static void saveImage(BufferedImage img, String fileType, File file) throws IOException {
        // No JPEG writer takes an alpha channel, so such an image is written without it.
        if (!ImageIO.write(img, fileType, file) && img.getColorModel().hasAlpha()) {
            // ImageIO.write returns false when it finds no writer for the image; only then, and
            // only for images with alpha, the pixels are redrawn into an RGB copy and written
            // again.
            BufferedImage rgb = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_RGB);
            rgb.getGraphics().drawImage(img, 0, 0, null);
            ImageIO.write(rgb, fileType, file);
        }
    }

    /**
     * Returns the BufferedImage typed as Image.
     */
    public static Image readImage(String uri) throws Exception {
        return readBufferedImage(uri);
    }

    /**
     * ImageIO.read returns null when no registered reader recognises the file, so callers need to
     * check the result.
     */
    public static BufferedImage readBufferedImage(String uri) throws Exception {
        return ImageIO.read(new File(uri));
    }

    /**
     * Reads from the stream with the same null result for an unknown format.
     */
    public static BufferedImage readBufferedImage(BufferedInputStream bis) throws Exception {
        return ImageIO.read(bis);
    }

    /**
     * Returns the raster's own backing array, not a copy, so writes to it change the image. Images
     * not backed by bytes, such as int-packed types, give null.
     */
    public static byte[] getRawBytes(BufferedImage image) {
        if (image.getRaster().getDataBuffer() instanceof DataBufferByte) {
            return ((DataBufferByte) image.getRaster().getDataBuffer()).getData();
        }
        return null;
    }

    /**
     * Defaults to JPEG encoding.
     */
    public static byte[] getBytes(BufferedImage image) throws IOException {
        return getBytes(image, "jpg");
    }

    /**
     * If ImageIO has no writer for imageType, write returns false, nothing is written and an empty
     * array comes back.
     */
    public static byte[] getBytes(BufferedImage image, String imageType) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ImageIO.write(image, imageType, baos);
        baos.flush();

        byte[] imageBytes = baos.toByteArray();
        baos.close();

        return imageBytes;
    }

    /**
     * Returns null when the bytes are in no format ImageIO can read.
     */
    public static BufferedImage getImage(byte[] imageBytes) throws IOException {
        InputStream is = new ByteArrayInputStream(imageBytes);
        return ImageIO.read(is);
    }

	/**
	 * Gets line equation parameters for y = mx + n. m is first (index 0) value,
	 * n is second (index 1) value.
	 * 
	 * @param x1 First line pixel X.
	 * @param y1 First line pixel Y.
	 * @param x2 Second line pixel X.
	 * @param y2 Second line pixel Y.
	 * @return double array contains equation parameters (m and n; index 0 is m,
	 *         index 1 is n).
	 */
	public static double[] getLineEquation(int x1, int y1, int x2, int y2) {
		double xDiff = x2 - x1;
		double yDiff = y2 - y1;
		double[] result = { 0.0, 0.0 };
		// Slope is rise over run and the intercept is solved from the second point: for (1, 2) to
		// (3, 6), m = 4 / 2 = 2 and n = 6 - 2 * 3 = 0.
		result[0] = yDiff / xDiff;
		result[1] = y2 - (result[0] * x2);
		return result;
	}
	
	/**
	 * Draw a line at image for coordinates (x1,y1) - (x2,y2) by blue color.
	 * @param image input image.
	 * @param x1 First line pixel X.
	 * @param y1 First line pixel Y.
	 * @param x2 Second line pixel X.
	 * @param y2 Second line pixel Y.
	 * @return result image.
	 */
	public static BufferedImage drawLine(BufferedImage image, int x1, int y1, int x2, int y2){
		// 0xFF0000FF is opaque blue in packed ARGB.
		return drawLine(image, 0xFF0000FF, x1, y1, x2, y2);
	}

	/**
	 * Draw a line at image for coordinates (x1,y1) - (x2,y2) by blue color.
	 * @param image input image.
	 * @param x1 First line pixel X.
	 * @param y1 First line pixel Y.
	 * @param x2 Second line pixel X.
	 * @param y2 Second line pixel Y.
	 * @return result image.
	 */
	public static int[][] drawLine(int[][] image, int x1, int y1, int x2, int y2){
		return drawLine(image, 0xFF0000FF, x1, y1, x2, y2);
	}
	
	public static int[][] fillRectangle(int[][] image, int color, int x, int y, int width, int height){
		for(int i=y;i<height;i++){
			for(int j=x;j<width;j++){
				image[i][j] = color;
			}
		}
		return image;
	}
	
	/**
	 * Draw a line at image for coordinates (x1,y1) - (x2,y2) by specific color.
	 * @param image input image.
	 * @param x1 First line pixel X.
	 * @param y1 First line pixel Y.
	 * @param x2 Second line pixel X.
	 * @param y2 Second line pixel Y.
	 * @return result image.
	 */
	public static BufferedImage drawLine(BufferedImage image, int color, int x1, int y1, int x2, int y2){
		// Converts to a packed array, draws there, and converts back into a new ARGB image, so the
		// input image is not modified.
		return convertArrayToImage(drawLine(convertToIntegerArray(image),color, x1, y1, x2, y2));
	}
	
	/**
	 * Draw a rectangle at image for specific coordinates (x1,y1) - (x2,y2) by specific color.
	 * @param image input image.
	 * @param color RGBA color.
	 * @param rectangle Rectangle shape.
	 * @return result image.
	 */
	public static int[][] drawRectangle(int[][] image, int color, Rectangle rectangle) {
		return drawRectangle(image, color, rectangle.x, rectangle.y, rectangle.width, rectangle.height);
	}
	
	/**
	 * Draw a rectangle at image for specific coordinates (x1,y1) - (x2,y2) by specific color.
	 * @param image input image.
	 * @param color RGBA color.
	 * @param x rectangle pixel X.
	 * @param y rectangle pixel Y.
	 * @param width rectangle width.
	 * @param height rectangle height.
	 * @return result image.
	 */
	public static int[][] drawRectangle(int[][] image, int color, int x, int y, int width, int height) {
		// The top and bottom edges run over columns x to x + width - 1, the left and right edges
		// over rows y to y + height - 1. The right and bottom edges sit at x + width and y +
		// height, so those indexes must exist in the image.
		int x2 = x + width;
		int y2 = y + height;
		int w = x + width;
		int h = y + height;
		for (int i = x; i < w; i++) {
			image[y][i] = color;
			image[y2][i] = color;
		}
		for (int i = y; i < h; i++) {
			image[i][x] = color;
			image[i][x2] = color;
		}
		return image;
	}
	
	/**
	 * Draw a line at image for coordinates (x1,y1) - (x2,y2) by specific color.
	 * @param image input image.
	 * @param x1 First line pixel X.
	 * @param y1 First line pixel Y.
	 * @param x2 Second line pixel X.
	 * @param y2 Second line pixel Y.
	 * @return result image.
	 */
	public static int[][] drawLine(int[][] image, int color, int x1, int y1, int x2, int y2){
		// Plots one pixel per column from the smaller x up to but not including the larger x,
		// taking y from the line equation truncated toward zero. For (0, 0) to (4, 2) the slope is
		// 0.5 and columns 0 to 3 get rows 0, 0, 1, 1.
		int minX, maxX;
		if(x1<x2){
			minX = x1;
			maxX = x2;
		}
		else{
			minX = x2;
			maxX = x1;
		}
		double []eq = getLineEquation(x1, y1, x2, y2);
		for(int i=minX;i<maxX;i++){
			int j = (int)((eq[0]*i)+eq[1]);
			image[j][i] = color;
		}
		return image;
	}

	/**
	 * draw string on thresholded array image.<br />
	 * set max value for min and max (threshold) value fields equals -1.
	 * @param map until that time thresholded array image.
	 * @param text string value.
	 * @param x x coordinate of start point for drawing string.
	 * @param y y coordinate of start point for drawing string.
	 * @param font font of text.
	 * @return new boolean map including text.
	 */
	public static boolean[][] drawString(boolean[][] map, String text, int x, int y, Font font){
		// Measures the text with the font's metrics on a 1x1 scratch image, renders it in white on
		// an ARGB image two pixels wider and taller than the measured size with the baseline four
		// pixels above the bottom, and keeps only pixels whose red, green and blue are all 255.
		// The resulting text map is ORed into map with its top-left at (x, y).
		BufferedImage img = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
		FontMetrics metrics = img.getGraphics().getFontMetrics(font);
		int hgt = metrics.getHeight();
		int adv = metrics.stringWidth(text);
		Dimension size = new Dimension(adv+2, hgt+2);
		BufferedImage txtImage = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2D = (Graphics2D)txtImage.getGraphics();
		g2D.setColor(Color.WHITE);
		g2D.setFont(font);
		g2D.drawString(text, 1, size.height-4);
		boolean[][] textMap = applyThresholdForMap(txtImage, white, white);
		int w = map[0].length, h=map.length;
		int ty=0, tx=0;
		for(int i=0;i<size.height;i++){
			ty = y+i;
			boolean goOnLoop = true;
			// goOnLoop ends a row at the right edge; for rows below the bottom it turns false on
			// the first column, so those rows write nothing. x and y must be non-negative.
			for(int j=0;goOnLoop && j<size.width;j++){
				tx = x+j;
				goOnLoop = ty<h && tx<w;
				if(goOnLoop){
					map[ty][tx] |= textMap[i][j];
				}
			}
		}
		return map;
	}
	
	/**
	 * draw string on integer array image.
	 * @param image integer array image.
	 * @param text string value.
	 * @param x x coordinate of start point for drawing string.
	 * @param y y coordinate of start point for drawing string.
	 * @param font font of text.
	 * @param color color for doing.
	 * @return integer array image including text (by color parameter).
	 */
	public static int[][] drawString(int[][] image, String text, int x, int y, Font font, int color){
		// Same rendering and clipping as the map version, but each text pixel overwrites image
		// with color instead of being ORed into a map.
		BufferedImage img = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
		FontMetrics metrics = img.getGraphics().getFontMetrics(font);
		int hgt = metrics.getHeight();
		int adv = metrics.stringWidth(text);
		Dimension size = new Dimension(adv+2, hgt+2);
		BufferedImage txtImage = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2D = (Graphics2D)txtImage.getGraphics();
		g2D.setColor(Color.WHITE);
		g2D.setFont(font);
		g2D.drawString(text, 1, size.height-4);
		boolean[][] textMap = applyThresholdForMap(txtImage, white, white);
		int w = image[0].length, h=image.length;
		int ty=0, tx=0;
		for(int i=0;i<size.height;i++){
			ty = y+i;
			boolean goOnLoop = true;
			for(int j=0;goOnLoop && j<size.width;j++){
				tx = x+j;
				goOnLoop = ty<h && tx<w;
				if(goOnLoop && textMap[i][j]){
					image[ty][tx] = color;
				}
			}
		}
		return image;
	}
	
	/**
	 * colorize integer array image by boolean (thresholded) array map parameter by given color.
	 * @param image input image.
	 * @param map boolean array (thresholded) map.
	 * @param color RGBA color (with alpha).
	 * @return colorized image.
	 */
	public static int[][] colorizeImageByMap(int[][] image, boolean[][] map, int color){
		// Sets every pixel whose map cell is true to color, modifying image in place. Map cells
		// beyond the image are ignored and image cells beyond the map are left alone; the column
		// check uses the first map row's length, so all map rows should be that long.
		int height = image.length;
		int width = image[0].length;
		for(int i=0;i<height;i++){
			for(int j=0;j<width;j++){
				if(i<map.length && j<map[0].length && map[i][j]){
					image[i][j] = color;
				}
			}
		}
		return image;
	}
	
	/**
	 * invert image to negative.
	 * @param image input image.
	 * @return negative image.
	 */
	public static BufferedImage invertImage(BufferedImage image){
		return invertImage(image, 1);
	}
	
	/**
	 * invert image to negative with intensity ratio.
	 * @param image inpu image.
	 * @param ratio intensity ratio for negative (invert) image. This field must be positive. If less 1 image is getting lighter; otherwise more 1 image is getting darker.
	 * @return negative image.
	 */
	public static BufferedImage invertImage(BufferedImage image, double ratio){
		// Each channel becomes 255 minus the channel times ratio, truncated: with ratio 0.5 a red
		// of 200 becomes 255 - 100 = 155. Alpha is not carried over; getRGB packs every result
		// pixel with alpha 255.
		int w = image.getWidth();
		int h = image.getHeight();
		// The output has the input's type; BufferedImage rejects TYPE_CUSTOM here, so such images
		// must be converted first.
		BufferedImage result = new BufferedImage(w, h, image.getType());
		int color = 0xFFFFFFFF;
		for(int i=0;i<w;i++){
			for(int j=0;j<h;j++){
				color = image.getRGB(i, j);
				result.setRGB(i, j, getRGB(255-(int)(getRed(color)*ratio),255-(int)(getGreen(color)*ratio),255-(int)(getBlue(color)*ratio)));
			}
		}
		return result;
	}
	
	/**
	 * invert image to negative.
	 * @param image input image.
	 * @return negative image.
	 */
	public static int[][] invertImage(int[][] image){
		return invertImage(image, 1);
	}
	
	/**
	 * invert image to negative with intensity ratio.
	 * @param image inpu image.
	 * @param ratio intensity ratio for negative (invert) image. This field must be positive. If less 1 image is getting lighter; otherwise more 1 image is getting darker.
	 * @return negative image.
	 */
	public static int[][] invertImage(int[][] image, double ratio){
		// Same formula on a new packed array; the input array is left unchanged.
		int w = image[0].length;
		int h = image.length;
		int[][] result = new int[h][w];
		for(int i=0;i<h;i++){
			for(int j=0;j<w;j++){
				result[i][j] = getRGB(255-(int)(getRed(image[i][j])*ratio),255-(int)(getGreen(image[i][j])*ratio),255-(int)(getBlue(image[i][j])*ratio));
			}
		}
		return result;
	}
	
	/**
	 * apply thresholding to image on a white background.
	 * @param image input image.
	 * @param thresholdRGB threshold value (r,g,b). pixels whose r, g and b are all greater than or equal to this value become black.
	 * @param ratio intensity ratio for negative (invert) image. This field must be positive.
	 * @return threshold applied image as white background and black front.
	 */
	public static BufferedImage applyInverseThreshold(BufferedImage image, int thresholdRGB, float ratio){
		// The inverted copy is painted fully white before the pass, so the output holds only white
		// and opaque black: every source pixel whose red, green and blue are each at least those
		// of thresholdRGB is set to black. Reads come from the original image, not the inverted
		// one.
		int w = image.getWidth();
		int h = image.getHeight();
		BufferedImage result = invertImage(image,  ratio);
		int color = 0xFFFFFFFF;
		int tr = getRed(thresholdRGB);
		int tg = getGreen(thresholdRGB);
		int tb = getBlue(thresholdRGB);
		Graphics2D graphics = result.createGraphics();
		graphics.setPaint(Color.WHITE);
		graphics.fillRect(0, 0, w, h);
		graphics.dispose();
		for(int i=0;i<w;i++){
			for(int j=0;j<h;j++){
				color = image.getRGB(i, j);
				if(thresholdCheckColor(color, tr, tg, tb))
					result.setRGB(i, j, 0xFF000000);
			}
		}
		return result;
	}
	
	/**
	 * Gets value of integer color. Value is the maximum value R, G or B. <br />
	 * Example 0xFFFF0000 this is red color. It's value is 1.
	 * @param color hexadecimal ARGB value as integer.
	 * @return value of input pixel value (its maximum value).
	 */
	public static double getValue(int color){
		// Largest channel scaled to 0..1: for 0xFF336699 the channels are 51, 102 and 153, giving
		// 153 / 255 = 0.6.
		double tr = getRed(color)/255.0;
		double tg = getGreen(color)/255.0;
		double tb = getBlue(color)/255.0;
		return tr > tg ? (tr>tb ? tr : tb) : (tg>tb ? tg : tb); // gets maximum value of RGB.
	}
	
	/**
	 * Value field is the maximum value of pixels in R,G,B. If value field greater equals minValue and
	 * less equals maxValue than pixel value field will be selected ( result array[i][j] = true ),
	 * otherwise that pixel is marked as not selected ( result array[i][j] = false ).
	 * @param image input integer array image.
	 * @param minValue The lower bound, inclusive.
	 * @param maxValue The upper bound, inclusive.
	 * @param isInverse inverts the selection if true.
	 * @return value thresholded image array (binary).
	 */
	public static boolean[][] applyValueThresholdForMap(int[][] image, double minValue, double maxValue, boolean isInverse){
		// Uses the same largest-channel value as getValue, computed inline. Bounds are on the 0..1
		// scale, so minValue 0.5 keeps pixels whose brightest channel is at least 128; isInverse
		// flips every cell.
		int w = image[0].length;
		int h = image.length;
		boolean[][] result = new boolean[h][w]; 
		for(int i=0;i<w;i++){
			for(int j=0;j<h;j++){
				double tr = getRed(image[j][i])/255.0;
				double tg = getGreen(image[j][i])/255.0;
				double tb = getBlue(image[j][i])/255.0;
				double val = tr > tg ? (tr>tb ? tr : tb) : (tg>tb ? tg : tb); // gets maximum value of RGB.
				boolean res = val >= minValue && val <= maxValue;
				result[j][i] = isInverse ? !res : res;
			}
		}
		return result;
	}
	
	/**
	 * Value field is the minimum value of pixels in R,G,B. If value field greater equals minValue and
	 * less equals maxValue than pixel value field will be selected ( result array[i][j] = true ),
	 * otherwise that pixel is marked as not selected ( result array[i][j] = false ).
	 * @param image input integer array image.
	 * @param minValue The lower bound, inclusive.
	 * @param maxValue The upper bound, inclusive.
	 * @param isInverse inverts the selection if true.
	 * @return value thresholded image array (binary).
	 */
	public static boolean[][] applyMinValueThresholdForMap(int[][] image, double minValue, double maxValue, boolean isInverse){
		// The smallest channel decides here, so a pixel passes minValue only if all three channels
		// reach it: minValue 0.5 requires each channel to be at least 128.
		int w = image[0].length;
		int h = image.length;
		boolean[][] result = new boolean[h][w]; 
		for(int i=0;i<w;i++){
			for(int j=0;j<h;j++){
				double tr = getRed(image[j][i])/255.0;
				double tg = getGreen(image[j][i])/255.0;
				double tb = getBlue(image[j][i])/255.0;
				double val = tr < tg ? (tr<tb ? tr : tb) : (tg<tb ? tg : tb); // gets minimum value of RGB.
				boolean res = val >= minValue && val <= maxValue;
				result[j][i] = isInverse ? !res : res;
			}
		}
		return result;
	}
	
	/**
	 * Check b = r/g, b = r/b, b = g/r, b = g/b, b = b/r, b = b/g. The greater ratio of each channel
	 * is checked against the lower and upper limits.
	 * @param color (RGB) Color value.
	 * @param lowerRed b= r/g or r/b (b value) has a lower limit. Negative value means no limit.
	 * @param lowerGreen b= g/r or g/b (b value) has a lower limit. Negative value means no limit.
	 * @param lowerBlue b= b/r or b/g (b value) has a lower limit. Negative value means no limit.
	 * @param upperRed b= r/g or r/b (b value) has a upper limit. Negative value means no limit.
	 * @param upperGreen b= g/r or g/b (b value) has a upper limit. Negative value means no limit.
	 * @param upperBlue b= b/r or b/g (b value) has a upper limit. Negative value means no limit.
	 * @return true if satisfy all conditions; otherwise false.
	 */
	public static boolean thresholdCheckMaxRatio(int color, double lowerRed, double lowerGreen, double lowerBlue, double upperRed, double upperGreen, double upperBlue){
		double r = getRed(color);
		double g = getGreen(color);
		double b = getBlue(color);
		
		// divisors avoid zero
		double rr = (r==0) ? 1 : r;
		double gg = (g==0) ? 1 : g;
		double bb = (b==0) ? 1 : b;
		
		// Each channel is divided by the other two and the larger quotient kept. For r = 200, g =
		// 100, b = 50: red max(2, 4) = 4, green max(0.5, 2) = 2, blue max(0.5, 0.25) = 0.5. A zero
		// divisor becomes 1, so a channel over a zero channel yields the channel value itself.
		double r1 = r/gg;
		double r2 = r/bb;
		double tr = r1>r2?r1:r2;
		r1 = g/rr;
		r2 = g/bb;
		double tg = r1>r2?r1:r2;
		r1 = b/gg;
		r2 = b/rr;
		double tb = r1>r2?r1:r2;
		return thresholdCheckRatio(tr, tg, tb, lowerRed, lowerGreen, lowerBlue, upperRed, upperGreen, upperBlue);
	}
		
	/**
	 * Check b = r/g, b = r/b, b = g/r, b = g/b, b = b/r, b = b/g. The smaller ratio of each channel
	 * is checked against the lower and upper limits.
	 * @param color (RGB) Color value.
	 * @param lowerRed b= r/g or r/b (b value) has a lower limit. Negative value means no limit.
	 * @param lowerGreen b= g/r or g/b (b value) has a lower limit. Negative value means no limit.
	 * @param lowerBlue b= b/r or b/g (b value) has a lower limit. Negative value means no limit.
	 * @param upperRed b= r/g or r/b (b value) has a upper limit. Negative value means no limit.
	 * @param upperGreen b= g/r or g/b (b value) has a upper limit. Negative value means no limit.
	 * @param upperBlue b= b/r or b/g (b value) has a upper limit. Negative value means no limit.
	 * @return true if satisfy all conditions; otherwise false.
	 */
	public static boolean thresholdCheckMinRatio(int color, double lowerRed, double lowerGreen, double lowerBlue, double upperRed, double upperGreen, double upperBlue){
		double r = getRed(color);
		double g = getGreen(color);
		double b = getBlue(color);
		
		// divisors avoid zero
		double rr = (r==0) ? 1 : r;
		double gg = (g==0) ? 1 : g;
		double bb = (b==0) ? 1 : b;
		
		// Same quotients keeping the smaller one; for r = 200, g = 100, b = 50 this gives red 2,
		// green 0.5 and blue 0.25.
		double r1 = r/gg;
		double r2 = r/bb;
		double tr = r1<r2?r1:r2;
		r1 = g/rr;
		r2 = g/bb;
		double tg = r1<r2?r1:r2;
		r1 = b/gg;
		r2 = b/rr;
		double tb = r1<r2?r1:r2;
		return thresholdCheckRatio(tr, tg, tb, lowerRed, lowerGreen, lowerBlue, upperRed, upperGreen, upperBlue);
	}
		
	/**
	 * Check fail conditions. If value of r,g or b is fail for any lower or upper return false; otherwise return true.
	 * @param r b= r/g or r/b (b value).
	 * @param g b= g/r or g/b (b value).
	 * @param b b= b/r or b/g (b value).
	 * @param lowerRed b= r/g or r/b (b value) has a lower limit. Negative value means no limit.
	 * @param lowerGreen b= g/r or g/b (b value) has a lower limit. Negative value means no limit.
	 * @param lowerBlue b= b/r or b/g (b value) has a lower limit. Negative value means no limit.
	 * @param upperRed b= r/g or r/b (b value) has a upper limit. Negative value means no limit.
	 * @param upperGreen b= g/r or g/b (b value) has a upper limit. Negative value means no limit.
	 * @param upperBlue b= b/r or b/g (b value) has a upper limit. Negative value means no limit.
	 * @return true if satisfy all conditions; otherwise false.
	 */
	public static boolean thresholdCheckRatio(double r, double g, double b, double lowerRed, double lowerGreen, double lowerBlue, double upperRed, double upperGreen, double upperBlue){
		// A limit is skipped only when it is -1 or lower; 0 and fractions such as -0.5 still count
		// as active limits. Every active limit must hold, so a lower limit above its upper limit
		// rejects everything.
		boolean result = true;
		if(lowerRed > -1) result &= r>=lowerRed;
		if(lowerGreen > -1) result &= g>=lowerGreen;
		if(lowerBlue > -1) result &= b>=lowerBlue;
		if(upperRed > -1) result &= r<=upperRed;
		if(upperGreen > -1) result &= g<=upperGreen;
		if(upperBlue > -1) result &= b<=upperBlue;
		return result;
	} 
	
	/**
	 * Check color against threshold range.
	 * @param color color value (RGB).
	 * @param lowerThreshold (r,g,b) as int.
	 * @param upperThreshold (r,g,b) as int.
	 * @return true if satisfy all conditions; otherwise false.
	 */
	public static boolean thresholdCheckColor(int color, int lowerThreshold, int upperThreshold){
		// Unpacks both thresholds and tests each channel inclusively; the alpha bytes of all three
		// values play no part.
		int lr = getRed(lowerThreshold);
		int lg = getGreen(lowerThreshold);
		int lb = getBlue(lowerThreshold);
		int ur = getRed(upperThreshold);
		int ug = getGreen(upperThreshold);
		int ub = getBlue(upperThreshold);
		return thresholdCheckColor(color, lr, lg, lb, ur, ug, ub);
	}
	
	/**
	 * Check color against threshold range.
	 * @param color color value (RGB).
	 * @param lowerRed lower threshold of red.
	 * @param lowerGreen lower threshold of green.
	 * @param lowerBlue lower threshold of blue.
	 * @param upperRed upper threshold of red.
	 * @param upperGreen upper threshold of green.
	 * @param upperBlue upper threshold of blue.
	 * @return true if satisfy all conditions; otherwise false.
	 */
	public static boolean thresholdCheckColor(int color, int lowerRed, int lowerGreen, int lowerBlue, int upperRed, int upperGreen, int upperBlue){
		// Integer.MAX_VALUE disables the spread test, because the spread can be at most 510.
		return thresholdCheckColor(color, lowerRed, lowerGreen, lowerBlue, upperRed, upperGreen, upperBlue, Integer.MAX_VALUE);
	}
	
	/**
	 * Check color against threshold range and channel difference.
	 * @param color color value (RGB).
	 * @param lowerRed lower threshold of red.
	 * @param lowerGreen lower threshold of green.
	 * @param lowerBlue lower threshold of blue.
	 * @param upperRed upper threshold of red.
	 * @param upperGreen upper threshold of green.
	 * @param upperBlue upper threshold of blue.
	 * @param rgbDiff mustBe(r,g,b) greater than (lowerRed,lowerGreen,lowerBlue) and less than(upperRed,upperGreen,upperBlue). |r-g| + |r-b| + |b-g|.
	 * @return true if satisfy all conditions; otherwise false.
	 */
	public static boolean thresholdCheckColor(int color, int lowerRed, int lowerGreen, int lowerBlue, int upperRed, int upperGreen, int upperBlue, int rgbDiff){
		int r = getRed(color);
		int g = getGreen(color);
		int b = getBlue(color);
		// The spread equals twice the gap between the largest and smallest channel: (200, 100, 50)
		// gives 100 + 150 + 50 = 300 and a grey pixel gives 0, so a small rgbDiff keeps only
		// near-grey colours.
		int total = Math.abs(r-g)+Math.abs(r-b)+Math.abs(b-g);
		if(r >= lowerRed && r <= upperRed && g >= lowerGreen && g <= upperGreen
				&& b >= lowerBlue && b <= upperBlue 
				&& total <= rgbDiff
				){
			return true;
		}
		return false;
	}
	
	/**
	 * Check color against any of multiple threshold ranges.
	 * @param color color value (RGB).
	 * @param lowerRed lower threshold (multiple) of red.
	 * @param lowerGreen lower threshold (multiple) of green.
	 * @param lowerBlue lower threshold (multiple) of blue.
	 * @param upperRed upper threshold (multiple) of red.
	 * @param upperGreen upper threshold (multiple) of green.
	 * @param upperBlue upper threshold (multiple) of blue.
	 * @return true if satisfy all conditions of any range; otherwise false.
	 */
	public static boolean thresholdCheckColorRange(int color, int[] lowerRed, int[] lowerGreen, int[] lowerBlue, int[] upperRed, int[] upperGreen, int[] upperBlue){
		// Stops at the first range that accepts the colour. All six arrays are indexed up to
		// lowerRed.length, so none may be shorter; with empty arrays the result is false.
		boolean result = false;
		int i=0;
		while(!result && i<lowerRed.length){
			result =  thresholdCheckColor(color, lowerRed[i], lowerGreen[i], lowerBlue[i], upperRed[i], upperGreen[i], upperBlue[i]);
			i++;
		}
		return result;
	}
	
	/**
	 * Check color against lower threshold.
	 * @param color color value (RGB).
	 * @param threshold threshold value.
	 * @return true if satisfy all conditions; otherwise false.
	 */
	public static boolean thresholdCheckColor(int color, int threshold) {
		// Inclusive lower bounds per channel only; there is no upper limit and alpha is ignored.
		int r = getRed(color);
		int g = getGreen(color);
		int b = getBlue(color);
		int tr = getRed(threshold);
		int tg = getGreen(threshold);
		int tb = getBlue(threshold);
		if(r >= tr && g >= tg && b >= tb){
			return true;
		}
		return false;
	}
	
	/**
	 * Check color against lower threshold.
	 * @param color color value (RGB).
	 * @param thresholdRed lower threshold of red.
	 * @param thresholdGreen lower threshold of green.
	 * @param thresholdBlue lower threshold of blue.
	 * @return true if satisfy all conditions; otherwise false.
	 */
	public static boolean thresholdCheckColor(int color, int thresholdRed, int thresholdGreen, int thresholdBlue) {
		// Upper bounds of 255 make this a lower-bound-only test.
		return thresholdCheckColor(color, thresholdRed, thresholdGreen, thresholdBlue, 255, 255, 255);
	}
	
	/**
	 * Convert to binary image with default black closeness ratio.
	 * @param image Input image.
	 * @return binary image.
	 */
	public static BufferedImage getBinaryImage(BufferedImage image) {
		return getBinaryImage(image, 1);
	}

	/**
	 * Convert to binary image with defined black closeness ratio.
	 * @param image Input image.
	 * @param blackClosenessRatio Background/foreground black ratio.
	 * @return binary image.
	 */
	public static BufferedImage getBinaryImage(BufferedImage image, double blackClosenessRatio) {
		// Treats each pixel as an unsigned 32-bit number, alpha included, and sets it black when
		// its distance to white divided by its distance to black reaches blackClosenessRatio.
		// Alpha and red occupy the top bytes and dominate: with ratio 1 the midpoint between black
		// and white is 0xFF7FFFFF, so any opaque pixel with red up to 127 turns black whatever its
		// green and blue. A pixel equal to black divides by zero, giving infinity, and also turns
		// black. Only black is written.
		int w = image.getWidth();
		int h = image.getHeight();
		BufferedImage result = new BufferedImage(w, h, image.getType());
		long bl = DataProcessing.getUnsignedValue(black);
		long wh = DataProcessing.getUnsignedValue(white);
		for (int i = 0; i < w; i++) {
			for (int j = 0; j < h; j++) {
				long current = DataProcessing.getUnsignedValue(image.getRGB(i, j)); // unsigned int.
				double blackDiff = Math.abs(bl - current);
				double whiteDiff = Math.abs(wh - current);
				if (blackClosenessRatio <= whiteDiff / blackDiff) {
					result.setRGB(i, j, black);
				} 
			}
		}
		return result;
	}

	/**
	 * Apply box blur filter to image.
	 * @param image input image.
	 * @param radius radius of blur box.
	 * @return Box blured image.
	 */
	public static BufferedImage applyBoxBlurFilter(BufferedImage image, float radius) {
		// The output is created with the input's type, so TYPE_CUSTOM images are rejected by the
		// BufferedImage constructor; the other filter wrappers below share this rule.
		BoxBlurFilter bf = new BoxBlurFilter();
		BufferedImage result = new BufferedImage(image.getWidth(), image.getHeight(), image.getType());
		bf.setRadius(radius);
		bf.filter(image, result);
		return result;
	}
	
	/**
	 * Apply auto white balance (AWB).
	 * @param image Input image.
	 * @return Result image (AWB changed).
	 */
	public static int[][] applyAutoWhiteBalance(int[][] image){
		// Stretches each channel on its own so its smallest value among pixels with nonzero alpha
		// maps to 0 and its largest to 255, using 255 * (c - min) / (max - min) truncated. With
		// red spanning 50 to 150, a red of 100 becomes 127. Fully transparent pixels are skipped
		// in both passes and stay 0; every written pixel gets alpha 255.
		int height = image.length;
		int width = image[0].length;
		int minR = Integer.MAX_VALUE;
		int minG = minR;
		int minB = minR;		
		int maxR = Integer.MIN_VALUE;
		int maxG = maxR;
		int maxB = maxR;
		int[][][] rgb = new int[height][width][3];
		int[][] result = new int[height][width];
		for(int i=0;i<height;i++){
			for(int j=0;j<width;j++){
				if(getAlpha(image[i][j]) != 0){
					rgb[i][j][0] = getRed(image[i][j]);
					rgb[i][j][1] = getGreen(image[i][j]);
					rgb[i][j][2] = getBlue(image[i][j]);
					if(rgb[i][j][0] < minR) minR = rgb[i][j][0];
					if(rgb[i][j][1] < minG) minG = rgb[i][j][1];
					if(rgb[i][j][2] < minB) minB = rgb[i][j][2];
					if(rgb[i][j][0] > maxR) maxR = rgb[i][j][0];
					if(rgb[i][j][1] > maxG) maxG = rgb[i][j][1];
					if(rgb[i][j][2] > maxB) maxB = rgb[i][j][2];
				}
			}
		}
		// used for channels without range, where the stretch would divide by zero
		DataTransaction zeroTransaction = new DataTransaction();
		// data arrives as (channel value, channel minimum, channel range), the order used in the
		// loop below.
		DataTransaction autoTransaction = new DataTransaction(){
			@Override
			public int[] intTransaction(int... data){
				return new int[]{(int)(255*((double)(data[0]-data[1]))/(data[2]))};
			}
		};
		DataTransaction[] rgbTransaction = new DataTransaction[3];
		int diffR = maxR - minR;
		int diffG = maxG - minG;
		int diffB = maxB - minB;
		if(diffR == 0) rgbTransaction[0] = zeroTransaction;
		else rgbTransaction[0] = autoTransaction;
		if(diffG == 0) rgbTransaction[1] = zeroTransaction;
		else rgbTransaction[1] = autoTransaction;
		if(diffB == 0) rgbTransaction[2] = zeroTransaction;
		else rgbTransaction[2] = autoTransaction;
		for(int i=0;i<height;i++){
			for(int j=0;j<width;j++){
				if(getAlpha(image[i][j]) != 0){
					// If no pixel has nonzero alpha the bounds keep their start values, but this
					// loop then writes nothing either, so the result is all 0.
					result[i][j] = getARGB(255,
						rgbTransaction[0].intTransaction(rgb[i][j][0],minR,diffR)[0],
						rgbTransaction[1].intTransaction(rgb[i][j][1],minG,diffG)[0],
						rgbTransaction[2].intTransaction(rgb[i][j][2],minB,diffB)[0]);
				}
			}
		}
		return result;
	}
		
	/**
	 * Folds every channel above 127 back to 255 minus its value, so 200 becomes 55 while 100 stays
	 * 100, and no channel exceeds 127 afterwards. Fully transparent pixels are skipped and stay 0;
	 * others get alpha 255.
	 */
	public static int[][] applySolarizeFilter(int[][] image){
		int height = image.length;
		int width = image[0].length;
		int[][] result = new int[height][width];
		for(int i=0;i<height;i++){
			for(int j=0;j<width;j++){
				if(getAlpha(image[i][j]) != 0){
					int r = getRed(image[i][j]);
					int g = getGreen(image[i][j]);
					int b = getBlue(image[i][j]);
					if(r > 127) r = 255-r;
					if(g > 127) g = 255-g;
					if(b > 127) b = 255-b;
					result[i][j] = getARGB(255, r, g, b);
				}
			}
		}
		return result;
	}
	
	/**
	 * Apply bump filter.
	 * @param image Input image.
	 * @return Bumped image.
	 */
	public static BufferedImage applyBumpFilter(BufferedImage image) {
		// Filter defaults are used; the output keeps the input's type.
		BumpFilter bf = new BumpFilter();
		BufferedImage result = new BufferedImage(image.getWidth(), image.getHeight(), image.getType());
		bf.filter(image, result);
		return result;
	}
	
	/**
	 * Apply bump filter.
	 * @param image Input image.
	 * @return Bumped image.
	 */
	public static int[][] applyBumpFilter(int[][] image) {
		// The Obraro filter works directly on the packed array and returns its own result.
		ObraroBumpFilter bf = new ObraroBumpFilter();
		return bf.filter(image);
	}

	/**
	 * Apply contrast filter to image.
	 * @param image input image.
	 * @param brightness brightness value. negative value means undefined (old value will continueous).
	 * @param contrast contrast value. negative value means undefined (old value will continueous).
	 * @return Contrasted image.
	 */
	public static BufferedImage applyContrastFilter(BufferedImage image, float brightness, float contrast) {
		// A setter is called only for a non-negative argument; a negative one leaves the filter at
		// its default setting, not at an earlier call's value, because each call uses a fresh
		// filter.
		ContrastFilter cf = new ContrastFilter();
		BufferedImage result = new BufferedImage(image.getWidth(), image.getHeight(), image.getType());
		if(brightness>=0){ // negative value means undefined (old value will continueous).
			cf.setBrightness(brightness);
		}
		if(contrast>=0){ // negative value means undefined (old value will continueous).
			cf.setContrast(contrast);
		}
		cf.filter(image, result);
		return result;
	}
	
	/**
	 * Apply despeckle filter to image.
	 * @param image input image.
	 * @return result image.
	 */
	public static BufferedImage applyDespeckleFilter(BufferedImage image) {
		// Default despeckle settings into a new image of the same type.
		DespeckleFilter df = new DespeckleFilter();
		BufferedImage result = new BufferedImage(image.getWidth(), image.getHeight(), image.getType());
		df.filter(image, result);
		return result;
	}
	
	/**
	 * Apply edge filter to image.
	 * @param image input image.
	 * @return result image.
	 */
	public static BufferedImage applyEdgeFilter(BufferedImage image) {
		// Default edge filter settings into a new image of the same type.
		EdgeFilter ef = new EdgeFilter();
		BufferedImage result = new BufferedImage(image.getWidth(), image.getHeight(), image.getType());
		ef.filter(image, result);
		return result;
	}
	
	/**
	 * Apply gain filter to image.
	 * @param image input image.
	 * @param gain negative value means undefined (old value will continueous).
	 * @return result image.
	 */
	public static BufferedImage applyGainFilter(BufferedImage image, float gain){
		// A negative gain leaves the fresh filter's default in place.
		GainFilter gf = new GainFilter();
		BufferedImage result = new BufferedImage(image.getWidth(), image.getHeight(), image.getType());
		if(gain >= 0.0f){ // negative value means undefined (old value will continueous).
			gf.setGain(gain);
		}
		gf.filter(image, result);
		return result;
	}
	
	/**
	 * Apply gamma filter to image.
	 * @param image input image.
	 * @param gamma negative value means undefined (old value will continueous).
	 * @return result image.
	 */
	public static BufferedImage applyGammaFilter(BufferedImage image, float gamma){
		// A negative gamma leaves the fresh filter's default in place.
		GammaFilter gf = new GammaFilter();
		BufferedImage result = new BufferedImage(image.getWidth(), image.getHeight(), image.getType());
		if(gamma >= 0.0f){ // negative value means undefined (old value will continueous).
			gf.setGamma(gamma);
		}
		gf.filter(image, result);
		return result;
	}
	
	/**
	 * Apply gaussian blur filter to image.
	 * @param image input image.
	 * @param radius blur radius.
	 * @return result image.
	 */
	public static BufferedImage applyGaussianBlurFilter(BufferedImage image, float radius){
		GaussianFilter gf = new GaussianFilter();
		BufferedImage result = new BufferedImage(image.getWidth(), image.getHeight(), image.getType());
		gf.setRadius(radius);
		gf.filter(image, result);
		return result;
	}

    /**
     * Radius is set on a fresh Obraro filter that works on the packed array.
     */
    public static int[][] applyGaussianBlurFilter(int[][] image, float radius) {
        ObraroGaussianFilter gf = new ObraroGaussianFilter();
        gf.setRadius(radius);
        return gf.filter(image);
    }

    public static BufferedImage applyMedianFilter(BufferedImage image) {
        MedianFilter mf = new MedianFilter();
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

    /**
     * Default noise reduction into a new image of the input's type.
     */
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

    /**
     * Builds a single scale factor 1 - (current - reference) / reference from the pixel at (x, y)
     * and the reference, both read as unsigned 32-bit values including alpha. With both opaque,
     * alpha dominates the magnitudes and the factor stays close to 1: reference 0xFF000000 and
     * current 0xFF010000 give about 0.999985.
     */
    public static BufferedImage applyBrightnessByReference(BufferedImage image, int referanceRGB, int x, int y) {

        long ref = DataProcessing.getUnsignedValue(referanceRGB);
        long curr = DataProcessing.getUnsignedValue(image.getRGB(x, y));
        return applyBrightness(image, 1 - (float) ((double) (curr - ref) / ref), 0);
    }

    /**
     * RescaleOp multiplies by scaleFactor and adds offset per sample, clipping to the sample
     * range; a null destination makes it allocate a compatible result, so the input is left
     * unchanged.
     */
    public static BufferedImage applyBrightness(BufferedImage image, float scaleFactor, float offset) {
        RescaleOp op = new RescaleOp(scaleFactor, offset, null);
        return op.filter(image, null);
    }

    /**
     * Converts to a packed array first, so the Canny adapter always works on int[][] input.
     */
    public static boolean[][] applyCannyForMap(BufferedImage image) {
        return applyCannyForMap(convertToIntegerArray(image));
    }

    /**
     * Edge cells become opaque white on opaque black through convertMapToImage.
     */
    public static BufferedImage applyCanny(BufferedImage image) {
        return convertMapToImage(applyCannyForMap(image));
    }

    /**
     * A fresh CannyAdapter with its defaults; the overloads below set only the threshold, the two
     * secondary thresholds and the Gaussian kernel width they are given.
     */
    public static boolean[][] applyCannyForMap(int[][] image) {
        return new CannyAdapter().applyCanny(image);
    }

    /**
     * ParallelCannyAdapter takes the same settings as CannyAdapter and is created fresh per call.
     */
    public static boolean[][] applyParallelCannyForMap(int[][] image) {
        return new ParallelCannyAdapter().applyCanny(image);
    }

    public static boolean[][] applyParallelCannyForMap(int[][] image, int threshold, int gaussianKernel) {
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

    /**
     * The static Sobel helper works on the BufferedImage directly.
     */
    public static BufferedImage applySobel(BufferedImage image) {
        return Sobel.getSobelImage(image);
    }

    /**
     * Rotates by angle degrees about the image centre with bilinear interpolation.
     * AffineTransformOp creates its own destination, which is then drawn at (0, 0) onto a new
     * image of the original size and type, so the output always has the input's dimensions.
     */
    public static BufferedImage rotateImage(BufferedImage image, double angle) {
        double rotationRequired = Math.toRadians(angle);

        int width = image.getWidth();
        int height = image.getHeight();
        AffineTransform tx = AffineTransform.getRotateInstance(rotationRequired, width / 2.0, height / 2.0);
        AffineTransformOp op = new AffineTransformOp(tx, AffineTransformOp.TYPE_BILINEAR);
        BufferedImage result = new BufferedImage(width, height, image.getType());
        Graphics2D g2D = result.createGraphics();
        g2D.drawImage(op.filter(image, null), 0, 0, null);
        return result;
    }

    /**
     * Box-scales a packed array: each source pixel adds its red, green and blue to every target
     * cell it covers and increments that cell's count, then each target cell becomes the
     * per-channel sums divided by its count, packed with alpha 255. Source alpha is ignored.
     */
    public static int[][] scaleImage(int[][] image, double widthScaleRatio, double heightScaleRatio) {
        int w = (int) Math.round(image[0].length * widthScaleRatio);
        // Target sizes round to the nearest integer: 10 columns at 0.75 give 7.5, rounded to 8.
        int h = (int) Math.round(image.length * heightScaleRatio);
        int[][][] scaledInstance = new int[h][w][3]; // per-pixel red, green and blue sums
        int[][] count = new int[h][w];
        // Each source pixel is spread over a block of ceil(ratio) cells in each direction. When
        // enlarging, this lets neighbouring sources cover every target cell between them. For
        // example, at ratio 2, column 1 fills target columns 2 and 3. The last row and column also
        // fill the cells that rounding the size up adds, e.g. column 7 of 10 columns at 0.75.
        int wScaleSize = (int) Math.ceil(widthScaleRatio);
        int hScaleSize = (int) Math.ceil(heightScaleRatio);
        for (int i = 0, y1, x1, k, l, x, y; i < image.length; i++) {
            // The start cell truncates the scaled index: at ratio 0.5 source rows 4 and 5 both
            // start at row 2, so their colours are averaged there.
            y1 = (int) (i * heightScaleRatio);
            for (int j = 0; j < image[0].length; j++) {
                x1 = (int) (j * widthScaleRatio);
                y = y1;
                for (k = 0; (k < hScaleSize || i == image.length - 1) && y < h; k++, y++) {
                    x = x1;
                    for (l = 0; (l < wScaleSize || j == image[0].length - 1) && x < w; l++, x++) {
                        count[y][x]++;
                        scaledInstance[y][x][0] += getRed(image[i][j]);
                        scaledInstance[y][x][1] += getGreen(image[i][j]);
                        scaledInstance[y][x][2] += getBlue(image[i][j]);
                    }
                }
            }
        }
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

    /**
     * Keeps the aspect ratio: the longer source side gets its requested size and the shorter side
     * is derived from it, so the other requested dimension is ignored. A 400x200 source asked for
     * 100x100 becomes 100x50; a square source uses h for both sides.
     */
    public static BufferedImage scaleImageByInterpolation(BufferedImage src, int w, int h) {
        int finalw = w;
        int finalh = h;
        double factor = 1.0;
        if (src.getWidth() > src.getHeight()) {
            factor = ((double) src.getHeight() / src.getWidth());
            finalh = (int) (finalw * factor);
        } else {
            factor = ((double) src.getWidth() / src.getHeight());
            finalw = (int) (finalh * factor);
        }
        BufferedImage resizedImg = new BufferedImage(finalw, finalh, BufferedImage.TYPE_INT_ARGB_PRE);
        Graphics2D g2 = resizedImg.createGraphics();
        g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g2.drawImage(src, 0, 0, finalw, finalh, null);
        g2.dispose();
        return resizedImg;
    }

    public static BufferedImage scaleImage(BufferedImage image, double scaleRatio) {
        return scaleImageByInterpolation(image, scaleRatio);
    }

    /**
     * Scales both sides by the ratio, then recomputes the shorter one from the longer to hold the
     * aspect: a 400x200 image at 0.4 gives width 160 and height 160 * 0.5 = 80. Output is
     * premultiplied ARGB whatever the input type.
     */
    public static BufferedImage scaleImageByInterpolation(BufferedImage image, double scaleRatio) {
        double w = image.getWidth();
        double h = image.getHeight();
        int finalw = (int) (scaleRatio * w);
        int finalh = (int) (scaleRatio * h);
        double factor = 1.0;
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

    /**
     * SCALE_SMOOTH asks getScaledInstance for its smoother, slower algorithm; the target size is
     * truncated.
     */
    public static BufferedImage smoothScaleImage(BufferedImage img, double scaleRatio) {
        return scaleImage(img, scaleRatio, Image.SCALE_SMOOTH);
    }

    /**
     * SCALE_FAST favours speed over quality; sizes are truncated to int.
     */
    public static BufferedImage fastScaleImage(BufferedImage img, double scaleRatio) {
        return scaleImage(img, (int) (img.getWidth() * scaleRatio), (int) (img.getHeight() * scaleRatio), Image.SCALE_FAST);
    }

    public static BufferedImage scaleImage(BufferedImage img, double scaleRatio, int scaleType) {
        return scaleImage(img, (int) (img.getWidth() * scaleRatio), (int) (img.getHeight() * scaleRatio), scaleType);
    }

    /**
     * The scaled Image is drawn onto a new image of the input's type, so TYPE_CUSTOM inputs are
     * rejected by the BufferedImage constructor.
     */
    public static BufferedImage scaleImage(BufferedImage img, int width, int height, int scaleType) {
        BufferedImage result = new BufferedImage(width, height, img.getType());
        Graphics2D g2D = result.createGraphics();
        Image sImg = img.getScaledInstance(width, height, scaleType);
        g2D.drawImage(sImg, 0, 0, null);
        g2D.dispose();
        return result;
    }

    /**
     * Copies by drawing onto a new image of the same type; cloneImage copies the raster data and
     * colour model instead.
     */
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
        // First pass: every cell of a horizontal run of set cells stores that run's length, so a
        // run of 5 gives 5 in each of its cells, and unset cells keep 0. The inner loop leaves w
        // on the unset cell after the run, which the outer increment then steps past.
        for (int j = 0, w, whiteCount, begin, end; j < height; j++) {
            for (w = 0; w < width; w++) {
                begin = w;
                for (; w < width && shapeMap[j][w]; w++) ;
                end = w;
                whiteCount = end - begin;
                for (int i = begin; i < end; i++) {
                    xMap[j][i] = whiteCount;
                }
            }
        }

        // Second pass stores vertical run lengths in yMap the same way, column by column.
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
                // Where the horizontal run is the shorter, the shape is narrower along the row
                // here, so consecutive such cells form a segment whose middle is recorded: columns
                // 10 to 14 give cnt = 5 and a point at column 10 + 5 / 2 = 12.
                if (xMap[j][w] > 0 && xMap[j][w] < yMap[j][w]) {
                    cnt = 1;
                    for (int pos = w + 1; pos < width && xMap[j][pos] > 0 && xMap[j][pos] < yMap[j][pos]; pos++) {
                        cnt++;
                    }
                    result.add(new PixelLocation(w + cnt / 2, j));
                    for (int i = 0; i < cnt; i++) {
                        xMap[j][w] = 0;
                        yMap[j][w] = 0;
                    }

                    w += cnt;
                }
            }
        }

        for (int i = 0, h, cnt; i < width; i++) {
            for (h = 0; h < height; h++) {
                // Cells whose horizontal run is at least as long as the vertical one are handled
                // by column, taking the middle of each vertical segment; ties therefore belong to
                // this pass.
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

    /**
     * clearRect fills with the background colour, so every pixel starts opaque white.
     */
    public static BufferedImage createWhiteInstance(int width, int height, int type) {
        BufferedImage result = new BufferedImage(width, height, type);
        Graphics2D g2D = result.createGraphics();
        g2D.setBackground(Color.WHITE);
        g2D.clearRect(0, 0, width, height);
        return result;
    }

    /**
     * copyData(null) allocates a new raster holding the same samples, so the clone shares no pixel
     * storage with the source; the colour model object itself is reused and properties are not
     * copied.
     */
    public static BufferedImage cloneImage(BufferedImage image) {
        ColorModel cm = image.getColorModel();
        boolean isAlphaPremultiplied = cm.isAlphaPremultiplied();
        WritableRaster raster = image.copyData(null);
        return new BufferedImage(cm, raster, isAlphaPremultiplied, null);
    }

    /**
     * Defaults the background to opaque black, 0xFF000000.
     */
    public static BufferedImage applyDilation(BufferedImage image, int dilationValue) {
        return applyDilation(image, dilationValue, 0xFF000000);
    }

    public static BufferedImage applyDilation(BufferedImage image, int dilationValue, Color backgroundColor) {
        return applyDilation(image, dilationValue, backgroundColor.getRGB());
    }

    /**
     * Grows every non-background pixel: for each step k below dilationValue it checks the eight
     * cells at distance k + 1 along the rows, columns and diagonals, and each background cell
     * found is queued to take the source pixel's colour. A value of 2 therefore reaches a star of
     * 16 cells, not the full 5x5 square. Changes are applied after the scan, so new pixels do not
     * spread again within one call, and the input image itself is modified and returned.
     */
    public static BufferedImage applyDilation(BufferedImage image, int dilationValue, int backgroundColor) {
        int height = image.getHeight();
        int width = image.getWidth();
        // The queue holds width * height * dilationValue entries, and the cursor < size tests stop
        // queuing once it is full. When several sources reach the same cell, the last one queued
        // sets its colour.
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
                color = image.getRGB(i, j);
                if (color != backgroundColor) {
                    for (k = 0; k < dilationValue; k++) {
                        ik1 = i1 - k;
                        ik2 = i2 + k;
                        jk1 = j1 - k;
                        jk2 = j2 + k;
                        boolean bi1 = ik1 > -1;
                        boolean bj1 = jk1 > -1;
                        boolean bi2 = ik2 < width;
                        boolean bj2 = jk2 < height;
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

    /**
     * Queues a non-background pixel for clearing when any of its eight directional neighbours at
     * distance k + 1, for some step k, is background. Clearing happens after the scan, so every
     * test sees the original image. Neighbours outside the image are not tested, so the image
     * border by itself never erodes a pixel.
     */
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
        for (int k = 0; k < cursor; k++) {
            image.setRGB(erosionX[k], erosionY[k], colors[k]);
        }
        return image;
    }

    /**
     * Erosion then dilation; both steps change and return the same array, so the caller's map is
     * modified in place.
     */
    public static boolean[][] applyOpeningToMap(boolean[][] image, int openingValue) {
        image = applyErosionToMap(image, openingValue);
        image = applyDilationToMap(image, openingValue);
        return image;
    }

    /**
     * Dilation then erosion, which closes gaps narrower than the step; also in place.
     */
    public static boolean[][] applyClosingToMap(boolean[][] image, int closingValue) {
        image = applyDilationToMap(image, closingValue);
        image = applyErosionToMap(image, closingValue);
        return image;
    }

    /**
     * Map counterpart of applyDilation: each set cell marks the eight directional cells at
     * distances 1 to dilationValue, and the marks are applied after the scan. With value 1 a lone
     * set cell grows into a 3x3 block.
     */
    public static boolean[][] applyDilationToMap(boolean[][] image, int dilationValue) {
        int height = image.length;
        int width = image[0].length;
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
        for (int k = 0; k < cursor; k++) {
            image[dilationY[k]][dilationX[k]] = true;
        }
        return image;
    }

    /**
     * Clears a set cell when any directional neighbour within erosionValue steps that lies inside
     * the map is unset; cells outside the map do not count. With value 1, a 3x3 block of set cells
     * surrounded by unset ones shrinks to its centre cell.
     */
    public static boolean[][] applyErosionToMap(boolean[][] image, int erosionValue) {
        int height = image.length;
        int width = image[0].length;
				
        int size = width * height * erosionValue;
        int[] erosionX = new int[size];
        int[] erosionY = new int[size];
				
        int cursor = 0;
        int i1, i2, j1, j2, ik1, ik2, jk1, jk2;
        boolean bi1, bj1, bi2, bj2;
        for(int i=0;i<width;i++) {
            i1 = (i - 1); i2 = (i + 1);
            for(int j=0;j<height;j++) {
                j1 = (j - 1); j2 = (j + 1);
                if (image[j][i]) {
                    for(int k=0;k<erosionValue;k++) {
                        ik1 = (i1 - k);
                        ik2 = (i2 + k);
                        jk1 = (j1 - k);
                        jk2 = (j2 + k);
                        bi1 = ik1 > -1;
                        bj1 = jk1 > -1;
                        bi2 = ik2 < width;
                        bj2 = jk2 < height;
                        // A cell is queued at most once per step k, so width * height *
                        // erosionValue entries always suffice without a capacity check.
                        if ((bi1 & bj1 && !image[jk1][ik1]) || 
                            (bj1 && !image[jk1][i]) ||      
                            (bi2 & bj1 && !image[jk1][ik2]) ||
                            (bi1 && !image[j][ik1]) ||
                            (bi2 && !image[j][ik2]) ||
                            (bi1 & bj2 && !image[jk2][ik1]) ||
                            (bj2 && !image[jk2][i]) ||
                            (bi2 & bj2 && !image[jk2][ik2]))
                        {
                            erosionX[cursor] = i;
                            erosionY[cursor] = j;
                            cursor++;
                        }	        
                    }
                }
            }
        }
		
        for (int k=0;k < cursor;k++) {
            image[erosionY[k]][erosionX[k]] = false;
        }		
        return image;
    }
	
    public static BufferedImage applyThreshold(BufferedImage img) {
        // White as both bounds keeps only pixels whose channels are all 255.
        return applyThreshold(img, Color.WHITE);
    }
	
    public static BufferedImage applyThreshold(BufferedImage img, Color color) {
        int thresholdRGB = color.getRGB();
        return applyThreshold(img, thresholdRGB, thresholdRGB, false);
    }
	
    public static BufferedImage applyThreshold(BufferedImage img, int thresholdRGB) {
        return applyThreshold(img, thresholdRGB, thresholdRGB, false);
    }
	
    public static BufferedImage applyThreshold(BufferedImage img, int lowerThresholdRGB, int upperThresholdRGB) {
        return applyThreshold(img, lowerThresholdRGB, upperThresholdRGB, false);
    }
	
    public static BufferedImage applyInverseThreshold(BufferedImage img, int thresholdRGB) {
        return applyThreshold(img, thresholdRGB, thresholdRGB, true);
    }
	
    public static BufferedImage applyInverseThreshold(BufferedImage img, int lowerThresholdRGB, int upperThresholdRGB) {
        return applyThreshold(img, lowerThresholdRGB, upperThresholdRGB, true);
    }
	
    /**
     * Thresholds into a map, in which exact opaque black pixels are never selected, then renders
     * selected cells white and the rest black; in inverse mode opaque black pixels therefore still
     * come out black.
     */
    public static BufferedImage applyThreshold(BufferedImage image, int lowerThresholdRGB, int upperThresholdRGB, boolean isInverse) {
        int[][] imageArray = convertToIntegerArray(image);
        return convertMapToImage(
            applyThresholdForMap(imageArray, lowerThresholdRGB, upperThresholdRGB, Color.BLACK.getRGB(), isInverse));
    }
	
    public static BufferedImage applyThreshold(int[][] image, int lowerThresholdRGB, int upperThresholdRGB, boolean isInverse) {
        return convertMapToImage(
            applyThresholdForMap(image, lowerThresholdRGB, upperThresholdRGB, Color.BLACK.getRGB(), isInverse));
    }
	
    /**
     * Pixels equal to backgroundColor stay false without conversion; every other pixel is
     * converted by LABConverter and kept when L, a and b each fall in their inclusive range.
     */
    public static boolean[][] applyLabThresholdForMap(int[][] image, int backgroundColor, 
            double minL, double maxL, double minA, double maxA, double minB, double maxB) {
        LABConverter conv = new LABConverter();
        int w = image[0].length;
        int h = image.length;
        boolean[][] result = new boolean[h][w];
        double[] lab;
        for(int i=0;i<h;i++) {
            for(int j=0;j<w;j++) {
                if (image[i][j] != backgroundColor) {                    
                    lab = conv.RGBtoLAB(getRed(image[i][j]), getGreen(image[i][j]), getBlue(image[i][j]));
                    result[i][j] = (lab[0] >= minL && lab[0] <= maxL) &&
                                   (lab[1] >= minA && lab[1] <= maxA) &&
                                   (lab[2] >= minB && lab[2] <= maxB);
                }
            }
        }
        return result;
    }
	
    public static boolean[][] applyThresholdForMap(BufferedImage image, int lowerThresholdRGB, int upperThresholdRGB) {
        return applyThresholdForMap(convertToIntegerArray(image), lowerThresholdRGB, upperThresholdRGB);
    }
		
    public static boolean[][] applyInverseThresholdForMap(BufferedImage image, int lowerThresholdRGB, int upperThresholdRGB) {
        return applyInverseThresholdForMap(convertToIntegerArray(image), lowerThresholdRGB, upperThresholdRGB);
    }
	
    public static boolean[][] applyThresholdForMap(int[][] image, int lowerThresholdRGB, int upperThresholdRGB) {
        // The overloads without a background argument use exact opaque black as the background,
        // which is never selected.
        return applyThresholdForMap(image, lowerThresholdRGB, upperThresholdRGB, Color.BLACK.getRGB(), false);
    }
		
    public static boolean[][] applyInverseThresholdForMap(int[][] image, int lowerThresholdRGB, int upperThresholdRGB) {
        return applyThresholdForMap(image, lowerThresholdRGB, upperThresholdRGB, Color.BLACK.getRGB(), true);
    }
	
    /**
     * colorStatistics follows the layout of getColorStat: red mean and deviation, then green, then
     * blue, at indexes 0 to 5.
     */
    public static boolean[][] applyNormalDistanceThresholdForMap(int[][] image, double[] colorStatistics, double reliability) {
        return applyNormalDistanceThresholdForMap(image, colorStatistics, reliability, Color.BLACK.getRGB(), false);
    }
	
    public static boolean[][] applyNormalDistanceThresholdForMap(int[][] image, double[] colorStatistics, double reliability, boolean isInverse) {
        return applyNormalDistanceThresholdForMap(image, colorStatistics, reliability, Color.BLACK.getRGB(), isInverse);
    }
	
    /**
     * Accepts channels within reliability standard deviations of their mean, truncated and clamped
     * to 0..255: with red mean 100, deviation 20 and reliability 2, red must lie in 60..140.
     * Background pixels are never selected, even in inverse mode.
     */
    public static boolean[][] applyNormalDistanceThresholdForMap(int[][] image, double[] colorStatistics, double reliability, int background, boolean isInverse) {
        int height = image.length;
        int width = image[0].length;
        
        double redInterval = reliability * colorStatistics[1];
        double greenInterval = reliability * colorStatistics[3];
        double blueInterval = reliability * colorStatistics[5];
        
        int lr = (int) (colorStatistics[0] - redInterval); 
        int lg = (int) (colorStatistics[2] - greenInterval);
        int lb = (int) (colorStatistics[4] - blueInterval);
        int ur = (int) (colorStatistics[0] + redInterval);
        int ug = (int) (colorStatistics[2] + greenInterval);
        int ub = (int) (colorStatistics[4] + blueInterval);

        if (lr < 0) lr = 0;
        if (lg < 0) lg = 0;
        if (lb < 0) lb = 0;
        if (ur > 255) ur = 255;
        if (ug > 255) ug = 255;
        if (ub > 255) ub = 255;		
		
        boolean[][] result = new boolean[height][width];
		
        for(int i=0; i<height; i++) {
            for(int j=0; j<width; j++) {
                result[i][j] = image[i][j] != background && (isInverse ?
                    !thresholdCheckColor(image[i][j], lr, lg, lb, ur, ug, ub) :
                    thresholdCheckColor(image[i][j], lr, lg, lb, ur, ug, ub));
            }
        }		
        return result;
    }
	
    /**
     * Measures the distance, in the plane of (255 - blue, max(red, green)), from the point where
     * blue is 255 and red and green are 0. A pixel passes when that distance, truncated, is below
     * threshold and its brightest channel over 255 reaches vThreshold. For (0, 30, 200) the
     * distance is sqrt(55^2 + 30^2), about 62.6, kept as 62. Background pixels never pass.
     */
    public static boolean[][] applyCircularThresholdForMap(int[][] image, int threshold, double vThreshold, int background, boolean isInverse) {
        int height = image.length;
        int width = image[0].length;
		
        int r, g, b, ib, maxVal;
        boolean overThreshold = false;		
        boolean[][] result = new boolean[height][width];
		
        for(int i=0; i<height; i++) {
            for(int j=0; j<width; j++) {
                r = getRed(image[i][j]);
                g = getGreen(image[i][j]);
                b = getBlue(image[i][j]);                
                ib = 255 - b;
                maxVal = r > g ? r : g;
                overThreshold = (int)Math.sqrt(ib * ib + maxVal * maxVal) < threshold && Math.max(maxVal, b) / 255.0 >= vThreshold;
                result[i][j] = image[i][j] != background && (isInverse ? !overThreshold : overThreshold);
            }
        }		
        return result;
    }
	
    /**
     * Each pixel is tested with thresholdCheckMinRatio, so every limit applies to the smaller of a
     * channel's two quotients; background pixels never pass.
     */
    public static boolean[][] applyMinRatioThresholdForMap(int[][] image, 
            double lowerThresholdRed, double lowerThresholdGreen, double lowerThresholdBlue, 
            double upperThresholdRed, double upperThresholdGreen, double upperThresholdBlue,
            int background, boolean isInverse) {
        int height = image.length;
        int width = image[0].length;		
        boolean[][] result = new boolean[height][width];
		
        for(int i=0; i<height; i++) {
            for(int j=0; j<width; j++) {
                result[i][j] = image[i][j] != background && (isInverse ? 
                    !thresholdCheckMinRatio(image[i][j], lowerThresholdRed, lowerThresholdGreen, lowerThresholdBlue,  
                                      upperThresholdRed, upperThresholdGreen, upperThresholdBlue) : 
                    thresholdCheckMinRatio(image[i][j], lowerThresholdRed, lowerThresholdGreen, lowerThresholdBlue,  
                                      upperThresholdRed, upperThresholdGreen, upperThresholdBlue));
            }
        }
        return result;
    }
	
	
    public static boolean[][] applyRedThresholdForMap(BufferedImage image, int redLowerBound, int redUpperBound) {
        return applyRedThresholdForMap(convertToIntegerArray(image), redLowerBound, redUpperBound);
    }
	
    /**
     * The shorter overloads fill in a brightness threshold of 0.8, a channel lead of 1, background
     * 0 and no inversion.
     */
    public static boolean[][] applyRedThresholdForMap(int[][] image, int redLowerBound, int redUpperBound) {
        return applyRedThresholdForMap(image, redLowerBound, redUpperBound, 0.8);
    }
	
    public static boolean[][] applyRedThresholdForMap(int[][] image, int redLowerBound, int redUpperBound, double brightnessThreshold) {
        return applyRedThresholdForMap(image, redLowerBound, redUpperBound, brightnessThreshold, 1);
    }
	
    public static boolean[][] applyRedThresholdForMap(int[][] image, int redLowerBound, int redUpperBound, double brightnessThreshold, int redDiffThreshold) {
        return applyRedThresholdForMap(image, redLowerBound, redUpperBound, brightnessThreshold, redDiffThreshold, 0, false);
    }
	
    /**
     * A pixel passes when it is not background, its red lies within the bounds (outside them with
     * isInverse), red exceeds green and blue each by at least diffThreshold, and the channel sum
     * over 765 reaches brightnessThreshold. Inversion flips only the bound test. For (220, 200,
     * 150) with the defaults, the lead holds but 570 / 765, about 0.745, fails the 0.8 brightness.
     */
    public static boolean[][] applyRedThresholdForMap(int[][] image, int lowerBound, int upperBound, double brightnessThreshold, int diffThreshold, int background, boolean isInverse) {
        int height = image.length;
        int width = image[0].length;
		
        boolean[][] result = new boolean[height][width];
        int red, green, blue;
		
        for(int i=0; i<height; i++)
            for(int j=0; j<width; j++) {
                red = getRed(image[i][j]);
                green = getGreen(image[i][j]);
                blue = getBlue(image[i][j]);
				
                result[i][j] = image[i][j] != background &&
                    (isInverse ? red < lowerBound || red > upperBound : 
                     red >= lowerBound && red <= upperBound) && 
                     red >= green + diffThreshold && 
                     red >= blue + diffThreshold &&
                     (red + green + blue) / 765.0 >= brightnessThreshold;
            }
		
        return result;
    }
	
    /**
     * Defaults to background 0 and no inversion.
     */
    public static boolean[][] applyGreenThresholdForMap(int[][] image, int lowerBound, int upperBound, double brightnessThreshold, int diffThreshold) {
        return applyGreenThresholdForMap(image, lowerBound, upperBound, brightnessThreshold, diffThreshold, 0, false);
    }
	
    /**
     * Green counterpart of the red test: bounds apply to green, green must lead red and blue by
     * diffThreshold, and brightness is the channel sum over 765.
     */
    public static boolean[][] applyGreenThresholdForMap(int[][] image, int lowerBound, int upperBound, double brightnessThreshold, int diffThreshold, int background, boolean isInverse) {
        int height = image.length;
        int width = image[0].length;
		
        boolean[][] result = new boolean[height][width];
        int red, green, blue;
		
        for(int i=0; i<height; i++)
            for(int j=0; j<width; j++) {
                red = getRed(image[i][j]);
                green = getGreen(image[i][j]);
                blue = getBlue(image[i][j]);
				
                result[i][j] = image[i][j] != background &&
                    (isInverse ? green < lowerBound || green > upperBound : 
                     green >= lowerBound && green <= upperBound) && 
                     green >= red + diffThreshold && 
                     green >= blue + diffThreshold &&
                     (red + green + blue) / 765.0 >= brightnessThreshold;
            }
		
        return result;
    }
	
    /**
     * Defaults to background 0 and no inversion.
     */
    public static boolean[][] applyBlueThresholdForMap(int[][] image, int lowerBound, int upperBound, double brightnessThreshold, int diffThreshold) {
        return applyBlueThresholdForMap(image, lowerBound, upperBound, brightnessThreshold, diffThreshold, 0, false);
    }
	
    /**
     * Blue counterpart of the red test, with blue bounded and leading the other two channels.
     */
    public static boolean[][] applyBlueThresholdForMap(int[][] image, int lowerBound, int upperBound, double brightnessThreshold, int diffThreshold, int background, boolean isInverse) {
        int height = image.length;
        int width = image[0].length;
		
        boolean[][] result = new boolean[height][width];
        int red, green, blue;
		
        for(int i=0; i<height; i++)
            for(int j=0; j<width; j++) {
                red = getRed(image[i][j]);
                green = getGreen(image[i][j]);
                blue = getBlue(image[i][j]);
				
                result[i][j] = image[i][j] != background &&
                    (isInverse ? blue < lowerBound || blue > upperBound : 
                     blue >= lowerBound && blue <= upperBound) && 
                     blue >= red + diffThreshold && 
                     blue >= green + diffThreshold &&
                     (red + green + blue) / 765.0 >= brightnessThreshold;
            }
		
        return result;
    }
	
    /**
     * Compares raw int values, suited to index maps such as those from getColorIndex rather than
     * packed colours; XOR with isInverse flips every cell.
     */
    public static boolean[][] applyColorIndexThresholdForMap(int[][] image, int lowerThreshold, int upperThreshold, boolean isInverse) {
        int height = image.length;
        int width = image[0].length;		
        boolean[][] result = new boolean[height][width];		
        for(int i=0; i<height; i++)
            for(int j=0; j<width; j++)
                result[i][j] = (image[i][j] <= upperThreshold & image[i][j] >= lowerThreshold) ^ isInverse;		
        return result;
    }			
	
    /**
     * Unpacks the channel bounds once, then tests every pixel that differs from background
     * inclusively per channel; in inverse mode background pixels are still never selected.
     */
    public static boolean[][] applyThresholdForMap(int[][] image, int lowerThresholdRGB, int upperThresholdRGB, int background, boolean isInverse) {
        int height = image.length;
        int width = image[0].length;
		
        int lr = getRed(lowerThresholdRGB); 
        int lg = getGreen(lowerThresholdRGB);
        int lb = getBlue(lowerThresholdRGB);
        int ur = getRed(upperThresholdRGB);
        int ug = getGreen(upperThresholdRGB);
        int ub = getBlue(upperThresholdRGB);
		
        boolean[][] result = new boolean[height][width];
		
        for(int i=0; i<height; i++)
            for(int j=0; j<width; j++)
                result[i][j] = image[i][j] != background && (isInverse ?
                    !thresholdCheckColor(image[i][j], lr, lg, lb, ur, ug, ub) :
                     thresholdCheckColor(image[i][j], lr, lg, lb, ur, ug, ub));
		
        return result;
    }
	
    /**
     * Only the listed points are tested and every other cell stays false; there is no background
     * exclusion here, and rgbDiff caps the channel spread as in thresholdCheckColor.
     */
    public static boolean[][] applyThresholdForMap(int[][] image, PixelLocation[] points, int lowerThresholdRGB, int upperThresholdRGB, 
             int rgbDiff, boolean isInverse) {
        int height = image.length;
        int width = image[0].length;
		
        int lr = getRed(lowerThresholdRGB); 
        int lg = getGreen(lowerThresholdRGB);
        int lb = getBlue(lowerThresholdRGB);
        int ur = getRed(upperThresholdRGB);
        int ug = getGreen(upperThresholdRGB);
        int ub = getBlue(upperThresholdRGB);
		
        boolean[][] result = new boolean[height][width];
		
        for(PixelLocation p : points)
            result[p.y][p.x] = (isInverse ?
                !thresholdCheckColor(image[p.y][p.x], lr, lg, lb, ur, ug, ub, rgbDiff) :
                 thresholdCheckColor(image[p.y][p.x], lr, lg, lb, ur, ug, ub, rgbDiff));
		        
        return result;
    }	
	
    public static boolean[][] applyThresholdForMap(BufferedImage image, int[] lowerThresholdRGB, int[] upperThresholdRGB) {
        return applyThresholdForMap(convertToIntegerArray(image), lowerThresholdRGB, upperThresholdRGB);
    }
	
    public static boolean[][] applyThresholdForMap(int[][] image, int[] lowerThresholdRGB, int[] upperThresholdRGB) {
        return applyThresholdForMap(image, lowerThresholdRGB, upperThresholdRGB, Color.BLACK.getRGB(), false);
    }
	
    /**
     * lowerThresholdRGB[k] pairs with upperThresholdRGB[k], so the upper array must be at least as
     * long. In inverse mode a pixel passes when any one range rejects it, not only when all do,
     * because the loop stops at the first true result.
     */
    public static boolean[][] applyThresholdForMap(int[][] image, int[] lowerThresholdRGB, int[] upperThresholdRGB, int background, boolean isInverse) {
        int height = image.length;
        int width = image[0].length;	
		
		
        int[] lr = new int[lowerThresholdRGB.length]; 
        int[] lg = new int[lowerThresholdRGB.length];
        int[] lb = new int[lowerThresholdRGB.length];
        int[] ur = new int[lowerThresholdRGB.length];
        int[] ug = new int[lowerThresholdRGB.length];
        int[] ub = new int[lowerThresholdRGB.length];
		
        for(int i=0; i<ub.length; i++) {
            lr[i] = getRed(lowerThresholdRGB[i]); 
            lg[i] = getGreen(lowerThresholdRGB[i]);
            lb[i] = getBlue(lowerThresholdRGB[i]);
            ur[i] = getRed(upperThresholdRGB[i]);
            ug[i] = getGreen(upperThresholdRGB[i]);
            ub[i] = getBlue(upperThresholdRGB[i]);
        }			
		
        boolean[][] result = new boolean[height][width];
        boolean res = false;
        for(int i=0; i<height; i++)
            for(int j=0; j<width; j++) {
                // a pixel matches if any of the threshold ranges accepts it
                res = false;
                for(int k=0; !res && k < ub.length; k++)
                    res = (image[i][j] != background &&	(isInverse ?
                        !thresholdCheckColor(image[i][j], lr[k], lg[k], lb[k], ur[k], ug[k], ub[k]) :
                         thresholdCheckColor(image[i][j], lr[k], lg[k], lb[k], ur[k], ug[k], ub[k])));		            
                result[i][j] = res;
            }
		
        return result;
    }
	
	
    /**
     * Wraps the raster's backing bytes, not an encoded image file; rasters not backed by bytes
     * make the cast throw ClassCastException.
     */
    public static ByteArrayInputStream getByteArrayInputSream(BufferedImage image) {
        byte[] data = ((DataBufferByte) image.getRaster().getDataBuffer()).getData();
        return new ByteArrayInputStream(data);
    }
	
    /**
     * Averages the channels with integer division and keeps each pixel's alpha: (100, 101, 101)
     * becomes 302 / 3 = 100 in every channel. The input image is modified and returned.
     */
    public static BufferedImage applyGrayScale(BufferedImage img) {		
        int height = img.getHeight();
        int width = img.getWidth();		
        int color, avg;
        for(int i=0; i<height; i++)
            for(int j=0; j<width; j++) {
                color = img.getRGB(j, i);
                avg = (getRed(color) + getGreen(color) + getBlue(color)) / 3;
                img.setRGB(j, i, getARGB(getAlpha(color), avg, avg, avg));
            }		
        return img;
    }
	
    public static int getPixelCount(BoundaryCluster c) {
        return c.points.length;
    }
	
    public static BoundaryCluster getShapeAsSingleCluster(BufferedImage image) {
        int[][] imageArray = convertToIntegerArray(image);
        return getShapeAsSingleCluster(imageArray, Color.BLACK.getRGB());
    }
	
    public static BoundaryCluster getShapeAsSingleCluster(BufferedImage image, int backgroundColor) {
        int[][] imageArray = convertToIntegerArray(image);
        return getShapeAsSingleCluster(imageArray, backgroundColor);
    }
	
    public static BoundaryCluster getShapeAsSingleCluster(int[][] image) {
        return getShapeAsSingleCluster(image, Color.BLACK.getRGB());
    }
	
    /**
     * Collects every pixel that differs from backgroundColor into one cluster with id and
     * clusterId 0. The loops start at 1, so row 0 and column 0 are not scanned; unlike the map
     * overload, no shape rectangle is set.
     */
    public static BoundaryCluster getShapeAsSingleCluster(int[][] image, int backgroundColor) {
        BoundaryCluster cluster = new BoundaryCluster();
        int width = image[0].length;
        int height = image.length;        
        List<PixelLocation> points = new ArrayList<PixelLocation>();
        for (int i=1; i<height; i++)
            for (int j=1; j<width; j++)
                if (image[i][j] != backgroundColor)
                    points.add(new PixelLocation(j, i));
            
        cluster.points = points.toArray(new PixelLocation[0]);
	cluster.clusterId = 0;
	cluster.id = 0;
		
        return cluster;
    }
	
    /**
     * Also tracks the bounding box, whose width and height are max minus min, so a single set cell
     * yields a 0x0 rectangle at that cell. Row 0 and column 0 are not scanned. With no set cells
     * the box is built from the untouched MAX and MIN start values.
     */
    public static BoundaryCluster getShapeAsSingleCluster(boolean[][] imageMap) {
        BoundaryCluster cluster = new BoundaryCluster();
        int width = imageMap[0].length;
        int height = imageMap.length;        
        List<PixelLocation> points = new ArrayList<PixelLocation>();
        
        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int maxY = Integer.MIN_VALUE;
        
        for (int i=1; i<height; i++)
            for (int j=1; j<width; j++)
                if (imageMap[i][j]) {
                    points.add(new PixelLocation(j, i));
                    if (minX > j) minX = j;
                    if (minY > i) minY = i;
                    if (maxX < j) maxX = j;
                    if (maxY < i) maxY = i;                    
                }
            
        cluster.points = points.toArray(new PixelLocation[0]);
	cluster.clusterId = 0;
	cluster.id = 0;
        cluster.setShapeRectangle(new Rectangle(minX, minY, maxX-minX, maxY-minY));
		
        return cluster;
    }
		
    /**
     * Counts set cells over the same area as getShapeAsSingleCluster, from row 1 and column 1.
     */
    public static int getPixelCount(boolean[][] imageMap) {
        int res=0;
        int width = imageMap[0].length;
        int height = imageMap.length;        
        
        for (int i=1; i<height; i++)
            for (int j=1; j<width; j++)
                if (imageMap[i][j]) res++;
            
        return res;
    }
	
    /**
     * Integer mean of set cell coordinates, truncated: cells at x 1 and 2 give x 1. Scans from row
     * 1 and column 1 like the other map counters; an empty map returns (0, 0).
     */
    public static PixelLocation getCentroid(boolean[][] imageMap) {
        PixelLocation res = new PixelLocation(0, 0);
        int cnt = 0;
        int width = imageMap[0].length;
        int height = imageMap.length;        
        
        for (int i=1; i<height; i++)
            for (int j=1; j<width; j++)
                if (imageMap[i][j]) {
                    res.x += j;
                    res.y += i;
                    cnt++;
                }
            
        if (cnt > 0) {
            res.x /= cnt;
            res.y /= cnt;
        }
        return res;
    }
	
    /**
     * Rounded mean, accumulated as each coordinate over the count: x values 1 and 2 add up to 1.5,
     * rounded to 2. With no points nothing is added and the result is (0, 0).
     */
    public static PixelLocation getCentroid(PixelLocation[] points) {
        double x=0.0;
        double y=0.0;
        double cnt = points.length;
        
        for (PixelLocation p : points) {
            x += p.x / cnt;
            y += p.y / cnt;
        }
        
        return new PixelLocation((int)Math.round(x), (int)Math.round(y));
    }
	
    public static SharpeColorContainer getSharpeRatioByColor(int[][] image) {
        return getSharpeRatioByColor(image, getMeanColor(image));
    }
	

    /**
     * Per channel, mean over population standard deviation: the mean comes from meanColor and the
     * mean square from the image, so with getMeanColor's rounded mean the variance is slightly
     * approximate. A channel whose pixels are all equal has no spread, giving an infinite or NaN
     * ratio. The last container argument is null.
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

                r2 += r*r/cnt;
                g2 += g*g/cnt;
                b2 += b*b/cnt;
            }
        }
        double r = getRed(meanColor);
        double g = getGreen(meanColor);
        double b = getBlue(meanColor);
        return new SharpeColorContainer(
                r/Math.sqrt(r2-r*r),
                g/Math.sqrt(g2-g*g),
                b/Math.sqrt(b2-b*b),
                null
        );
    }

    public static SharpePointContainer getSharpeRatioByPoint(boolean[][] imageMap) {
        // The centroid from getCentroid is truncated and skips row 0 and column 0.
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
     * Draws each point shifted by the rectangle's corner onto an RGB image one pixel larger in
     * each dimension, which fits the max-minus-min rectangles built by detectBoundaries; every
     * other pixel stays black.
     */
    public static BufferedImage drawShape(BoundaryCluster shape, Color color) {
        Rectangle r = shape.getShapeRectangle();
        BufferedImage result = new BufferedImage(r.width+1, r.height+1, BufferedImage.TYPE_INT_RGB);
        Graphics2D g2D = result.createGraphics();
        g2D.setColor(color);
        for(PixelLocation p : shape.points){
            int x = p.x - r.x;
            int y = p.y - r.y;
            g2D.drawLine(x, y, x, y);
        }
        g2D.dispose();
        return result;
    }


    /**
     * Decodes interleaved bytes in the layouts of 4-byte ABGR and 3-byte BGR rasters: with alpha
     * each pixel is alpha, blue, green, red; without, blue, green, red with alpha fixed at 255.
     * Pixels fill the result row by row, wrapping at width.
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
                // Adding the shifted bytes equals ORing them because they occupy separate bits; an
                // alpha of 255 shifted by 24 makes the packed int negative, as ARGB ints normally
                // are.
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
     * int path, and the byte path for one- or two-band images such as grey ones, go through getRGB,
     * which yields default ARGB values.
     */
    public static int[][] convertToIntegerArray(BufferedImage image, int width, int height) {
        if (image.getRaster().getDataBuffer() instanceof DataBufferByte && image.getRaster().getNumBands() > 2) {
            final byte[] pixels = ((DataBufferByte) image.getRaster().getDataBuffer()).getData();
            // getAlphaRaster is non-null exactly when the colour model has alpha, which selects
            // the 4-byte decoding.
            final boolean hasAlphaChannel = image.getAlphaRaster() != null;
            return convertToIntegerArray(pixels, width, height, hasAlphaChannel);
        }
        else if (image.getRaster().getDataBuffer() instanceof DataBufferInt || image.getRaster().getDataBuffer() instanceof DataBufferByte) {
            // getRGB converts through the colour model into default ARGB, one int per pixel in row
            // order with scan width equal to width.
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
     * Despite the name, returns the packed pixels flattened in row order, decoded as in
     * convertToIntegerArray, not counts per colour value. Byte rasters are decoded by hand, int
     * rasters through getRGB, and any other buffer gives null.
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
     * Unflattens a row-order array; pixels.length must not exceed width * height, or the row index
     * runs past the result.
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
     * Any nonzero byte counts as set, so 1 and 255 (which is -1 as a Java byte) both mark a cell.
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

    /**
     * Draws the icon's image scaled to the icon's own size onto a new ARGB image.
     */
    public static BufferedImage convertIconToImage(ImageIcon icon){
        final int width = icon.getIconWidth();
        final int height = icon.getIconHeight();
        BufferedImage result = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2D = (Graphics2D) result.getGraphics();
        g2D.drawImage(icon.getImage(), 0, 0, width, height, null);
        g2D.dispose();
        return result;
    }

    public static BufferedImage convertImageBytesToImage(byte[] imageBytes) throws IOException {
        ByteArrayInputStream in = new ByteArrayInputStream(imageBytes);
        // Same as getImage: null for bytes no ImageIO reader understands.
        return ImageIO.read(in);
    }

    /**
     * Rounded channel mean with alpha 255: (10, 11, 11) gives 32 / 3, about 10.67, rounded to 11.
     * Cells equal to 0 are skipped and stay 0.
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
     * Unrounded channel mean as a float for every cell, 0 cells included; alpha is ignored.
     */
    public static float[][] applyGrayscale(int[][] image){
        int w = image[0].length;
        int h = image.length;
        float[][] res = new float[h][w];
        for(int i = 0; i < h; i++){
            for(int j = 0; j < w; j++){
                int color = image[i][j];
                res[i][j] = (getRed(color) + getGreen(color) + getBlue(color))/3f;
            }
        }
        return res;
    }

    public static BufferedImage convertArrayToImage(int[][] image) {
        return convertArrayToImage(image, BufferedImage.TYPE_INT_ARGB);
    }

    /**
     * TYPE_3BYTE_BGR has no alpha channel, so the result can go to writers that reject alpha, such
     * as JPEG ones.
     */
    public static BufferedImage convertArrayToJPEGImage(int[][] image) {
        return convertArrayToImage(image, BufferedImage.TYPE_3BYTE_BGR);
    }

    /**
     * Flattens the array row by row, wraps it in a MemoryImageSource using the default ARGB colour
     * model, and draws the produced image onto a new image of the requested type. Array alpha is
     * honoured while drawing, so cells with alpha 0 leave the new image's initial pixels in place.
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
     * Each packed pixel as a non-negative long, so opaque colours compare by magnitude: opaque
     * white is 4294967295 and opaque black 4278190080.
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
     * Set cells are opaque white and the background is opaque black.
     */
    public static BufferedImage convertMapToImage(boolean[][] image) {
        return convertMapToImage(image, white);
    }

    public static BufferedImage convertMapToImage(boolean[][] image, Color color) {
        return convertMapToImage(image, color.getRGB());
    }

    public static BufferedImage convertMapToImage(boolean[][] image, int color) {
        return convertMapToImage(image, color, black);
    }

    public static BufferedImage convertMapToImage(boolean[][] image, int color, int backgroundColor) {
        return convertArrayToImage(convertMapToImageArray(image, color, backgroundColor));
    }

    public static BufferedImage convertMapToImage(boolean[][] image, int color, int backgroundColor, int type) {
        return convertArrayToImage(convertMapToImageArray(image, color, backgroundColor), type);
    }

    /**
     * Fills every row in place and returns the same array.
     */
    public static int[][] fillImageArray(int[][] image, int color) {
        for(int[] row : image) {
            Arrays.fill(row, color);
        }
        return image;
    }

    /**
     * Stamps map onto image with map cell (i, j) landing on image cell (yOffset + i, xOffset + j).
     * The loop ranges are clipped so no index leaves the image: a negative offset skips the map's
     * first rows or columns, and for a 10-wide image a 4-wide map at xOffset 8 is limited to
     * columns j < 2.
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

    /**
     * Sets every cell to val in place.
     */
    public static boolean[][] fillMap(boolean[][] map, boolean val) {
        for(boolean[] row : map){
            Arrays.fill(row, val);
        }
        return map;
    }

    public static int[][] convertMapToImageArray(boolean[][] image) {
        return convertMapToImageArray(image, white, black);
    }

    /**
     * Fills with the background first, then overwrites set cells, so only the two given colours
     * occur in the result.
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
        return convertImageToMap(convertToIntegerArray(image), white);
    }

    public static boolean[][] convertImageToMap(BufferedImage image, int color) {
        return convertImageToMap(convertToIntegerArray(image), color);
    }

    public static boolean[][] convertImageToMap(int[][] image) {
        return convertImageToMap(image, white);
    }

    /**
     * Strictly greater in all three channels: threshold 200 keeps (201, 201, 201) but not (200,
     * 255, 255).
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
     * Matches the whole packed value including alpha, so the default white matches opaque white only.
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
        return convertLocationsToImage(locations, width, height, white);
    }

    public static BufferedImage convertLocationsToImage(PixelLocation[] locations, int width, int height, Color color) {
        return convertLocationsToImage(locations, width, height, color.getRGB());
    }

    /**
     * Points must lie inside width by height, or setRGB throws; pixels not listed stay black in
     * the RGB image.
     */
    public static BufferedImage convertLocationsToImage(PixelLocation[] locations, int width, int height, int color) {
        BufferedImage result = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for(PixelLocation location : locations) {
            result.setRGB(location.x, location.y, color);
        }
        return result;
    }

    /**
     * Column-major order: every set cell of column 0 from top to bottom, then column 1, and so on.
     * A buffer of width * height entries is trimmed to the number of hits.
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
        // Defaults: no offset and a per-channel threshold of 20.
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
     * Marks a cell only when red, green and blue all differ by at least threshold, so a change in
     * one channel alone is not marked. Source column i is paired with target column i - offset.x,
     * and rows likewise: with offset (3, 0) source column 3 meets target column 0. Results are
     * indexed by target position, and cells without a partner stay false.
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
     * Marks a cell when the integer mean of the three absolute differences reaches threshold:
     * differences (30, 30, 0) give 20 and pass at 20, although getImageDifferenceMap would reject
     * them since blue is unchanged. The size is taken from source alone, so target must be at
     * least as large.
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
     * Marks a cell when the largest channel difference reaches threshold, so a change in one
     * channel is enough; the size is the overlap of both arrays.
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
    
    /**
     * Defaults: changed pixels white on a black background.
     */
    public static BufferedImage getImageDifference(BufferedImage source, BufferedImage target, Point offset, int tolerance) {
        return getImageDifference(source, target, offset, tolerance, white, black);
    }
    
    public static BufferedImage getImageDifference(BufferedImage source, BufferedImage target, Point offset, int threshold, int thresholdColor, int backgroundColor) {
        // The result takes the source's type, so a TYPE_CUSTOM source is rejected by the
        // BufferedImage constructor.
        return getImageDifference(convertToIntegerArray(source), convertToIntegerArray(target), source.getType(), offset, threshold, thresholdColor, backgroundColor);
    }
    
     public static BufferedImage getImageDifference(BufferedImage source, BufferedImage target, int type, Point offset, int threshold, int thresholdColor, int backgroundColor) {
        return getImageDifference(convertToIntegerArray(source), convertToIntegerArray(target), type, offset, threshold, thresholdColor, backgroundColor);
    }

    /**
     * Opposite selection to getImageDifference: pixels within threshold in every channel become
     * encodeColor, while changed pixels keep the target's value, giving a frame of only the
     * changes. Results are indexed by source position, cells without a partner stay 0, and the
     * size comes from source alone.
     */
    public static int[][] encodeImageDifference(int[][] source, int[][] target, Point offset, int threshold, int encodeColor) {
        int width = source[0].length;
        int height = source.length;
        int[][] result = new int[height][width];
        int i = offset.x, x = 0;
        int sourceStartY = offset.y, targetStartY = 0;
        if(i < 0) {
            x = -i;
            i = 0;
        }
        if(sourceStartY < 0) {
            targetStartY = -sourceStartY;
            sourceStartY = 0;
        }
        for (; i < width && x < width; i++, x++) {
            for (int k = sourceStartY, y = targetStartY; k < height && y < height; k++, y++) {
                if (Math.abs(getRed(source[k][i]) - getRed(target[y][x])) <= threshold
                        && Math.abs(getGreen(source[k][i]) - getGreen(target[y][x])) <= threshold
                        && Math.abs(getBlue(source[k][i]) - getBlue(target[y][x])) <= threshold) {
                    result[k][i] = encodeColor;
                } else {
                    result[k][i] = target[y][x];
                }
            }
        }
        return result;
    }

    /**
     * Same encoding as encodeImageDifference, but sized to the overlap of both arrays and split
     * into one task per source column on a pool with one thread per processor. Each task writes
     * only its own column of result, so no two tasks touch the same cell; the caller busy-waits
     * until the pool has terminated.
     */
    public static int[][] parallelEncodeImageDifference(int[][] source, int[][] target, Point offset, int threshold, int encodeColor) {
        int width = Math.min(source[0].length, target[0].length);
        int height = Math.min(source.length, target.length);
        int[][] result = new int[height][width];
        int i = offset.x, x = 0;
        int sourceStartY = offset.y, targetStartY = 0;
        if(i < 0) {
            x = -i;
            i = 0;
        }
        if(sourceStartY < 0) {
            targetStartY = -sourceStartY;
            sourceStartY = 0;
        }
        // Copied into final locals because the anonymous tasks can capture only effectively final
        // values, and the originals were reassigned above.
        final int capturedSourceStartY = sourceStartY;
        final int capturedTargetStartY = targetStartY;
        final ExecutorService executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
        for (; i < width && x < width; i++, x++) {
            final int column = i, targetColumn = x;
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    int y, k;
                    for (k = capturedSourceStartY, y = capturedTargetStartY; k < height && y < height; k++, y++) {
                        if (Math.abs(getRed(source[k][column]) - getRed(target[y][targetColumn])) <= threshold
                                && Math.abs(getGreen(source[k][column]) - getGreen(target[y][targetColumn])) <= threshold
                                && Math.abs(getBlue(source[k][column]) - getBlue(target[y][targetColumn])) <= threshold) {
                            result[k][column] = encodeColor;
                        } else {
                            result[k][column] = target[y][targetColumn];
                        }
                    }
                }
            });
        }
        executor.shutdown();
        while (!executor.isTerminated()) {
        }
        return result;
    }

    /**
     * Works on a copy of target: pixels that match the source within threshold in every channel
     * are set to thresholdColor, and changed pixels keep the target's colour. Positions are paired
     * through offset as in getImageDifferenceMap.
     */
    public static BufferedImage getBufferedImageDifference(BufferedImage source, BufferedImage target, Point offset, int threshold, int thresholdColor) {
        int width = Math.min(source.getWidth(), target.getWidth());
        int height = Math.min(source.getHeight(), target.getHeight());
        BufferedImage result = cloneImage(target);
        Graphics2D graphics = result.createGraphics();
        graphics.setPaint(new Color(thresholdColor));
        int i = offset.x, x = 0;
        int sourceStartY = offset.y, targetStartY = 0;
        if(i < 0) {
            x = -i;
            i = 0;
        }
        if(sourceStartY < 0) {
            targetStartY = -sourceStartY;
            sourceStartY = 0;
        }
        for (; i < width && x < width; i++, x++) {
            for (int k = sourceStartY, y = targetStartY; k < height && y < height; k++, y++) {
                int colorS = source.getRGB(i, k);
                int colorT = target.getRGB(x, y);
                if (Math.abs(getRed(colorS) - getRed(colorT)) <= threshold
                        && Math.abs(getGreen(colorS) - getGreen(colorT)) <= threshold
                        && Math.abs(getBlue(colorS) - getBlue(colorT)) <= threshold) {
                    result.setRGB(x, y, thresholdColor);
                }
            }
        }
        return result;
    }

    /**
     * Changed pixels, differing by at least threshold in all three channels, are set to
     * thresholdColor at target coordinates. The background fill is skipped when backgroundColor is
     * opaque black, leaving the new image's initial zero pixels.
     */
    public static BufferedImage getImageDifference(int[][] source, int[][] target, int type, Point offset, int threshold, int thresholdColor, int backgroundColor) {
        int width = Math.min(source[0].length, target[0].length);
        int height = Math.min(source.length, target.length);
        BufferedImage result = new BufferedImage(width, height, type);
        Graphics2D graphics = result.createGraphics();
        if (backgroundColor != 0xff000000) {
            graphics.setPaint(new Color(backgroundColor));
            graphics.fillRect(0, 0, width, height);
        }
        graphics.setPaint(new Color(thresholdColor));
        int i = offset.x, x = 0;
        int sourceStartY = offset.y, targetStartY = 0;
        if(i < 0) {
            x = -i;
            i = 0;
        }
        if(sourceStartY < 0) {
            targetStartY = -sourceStartY;
            sourceStartY = 0;
        }
        for (; i < width && x < width; i++, x++) {
            for (int k = sourceStartY, y = targetStartY; k < height && y < height; k++, y++) {
                if (Math.abs(getRed(source[k][i]) - getRed(target[y][x])) >= threshold
                        && Math.abs(getGreen(source[k][i]) - getGreen(target[y][x])) >= threshold
                        && Math.abs(getBlue(source[k][i]) - getBlue(target[y][x])) >= threshold) {
                    result.setRGB(x, y, thresholdColor);
                }
            }
        }
        return result;
    }

    /**
     * Aligns before counting: both images are reduced to Canny edges, imageOffset estimates the
     * shift from the white edge pixels within maxOffsetSize, and the difference map at that shift
     * is counted through getShapeAsSingleCluster, which skips row 0 and column 0. The map is also
     * shown in a new window on every call.
     */
    public static int getNormalizedDifferenceAmount(BufferedImage source, BufferedImage target, int threshold, int maxOffsetSize) {
        boolean[][] map = getImageDifferenceMap(source, target, imageOffset(applyCanny(source), applyCanny(target), maxOffsetSize), threshold);
        BoundaryCluster difference = GraphicsIO.getShapeAsSingleCluster(map);
        DataVisualizer.showImageInNewFrame(convertMapToImage(map));
        return difference.points.length;
    }

    /**
     * Counts cells whose three channels all differ by at least 20, with no offset.
     */
    public static int getDifferenceAmount(BufferedImage source, BufferedImage target) {
        BoundaryCluster difference = GraphicsIO.getShapeAsSingleCluster(getImageDifferenceMap(source, target));
        return difference.points.length;
    }

    public static int getDifferenceAmount(BufferedImage source, BufferedImage target, int threshold) {
        BoundaryCluster difference = GraphicsIO.getShapeAsSingleCluster(getImageDifferenceMap(source, target, threshold));
        return difference.points.length;
    }

    /**
     * Both images are reduced with getBinaryImage at ratio 1 before counting.
     */
    public static int getDifferenceAmountByBinaryImage(BufferedImage source, BufferedImage target, int threshold) {
        source = getBinaryImage(source);
        target = getBinaryImage(target);
        return getDifferenceAmount(source, target, threshold);
    }

    public static int getDifferenceAmountByBinaryImage(BufferedImage source, BufferedImage target) {
        source = getBinaryImage(source);
        target = getBinaryImage(target);
        return getDifferenceAmount(source, target, 20);
    }

    /**
     * Keeps the three deviations and the count from getPointStat: x spread, y spread, spread of
     * the distance to the centroid, and the number of set cells.
     */
    public static double[] getPointDeviation(boolean[][] image) {
        double[] stat = getPointStat(image);
        return new double[]{stat[1], stat[3], stat[5], stat[6]};
    }

    /**
     * Layout: [0] mean x, [1] std x, [2] mean y, [3] std y, [4] mean distance to the centroid, [5]
     * its std, [6] number of set cells. Deviations are population ones from sqrt(E[v^2] - E[v]^2),
     * each term divided by the count as it is added. For x values 1 and 3 the mean is 2, E[x^2] is
     * 5 and the std is sqrt(5 - 4) = 1. An empty map adds nothing, so every entry is 0.
     */
    public static double[] getPointStat(boolean[][] image) {
        int width = image[0].length;
        int height = image.length;
        double eX = 0, eY = 0, eL = 0;
        double eX2 = 0, eY2 = 0, eL2 = 0;
        PixelLocation centroid = getCentroid(image);
        double cnt = 0;
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                if (image[j][i]) {
                    cnt++;
                }
            }
        }
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                if (image[j][i]) {
                    double xDiff = i - centroid.x;
                    double yDiff = j - centroid.y;
                    double distance = Math.sqrt(xDiff * xDiff + yDiff * yDiff);
                    eX += i / cnt;
                    eX2 += (i * i) / cnt;
                    eY += j / cnt;
                    eY2 += (j * j) / cnt;
                    eL += distance / cnt;
                    eL2 += (distance * distance) / cnt;
                }
            }
        }
        double[] stat = new double[7];
        stat[0] = eX;
        stat[1] = Math.sqrt(eX2 - eX * eX);
        stat[2] = eY;
        stat[3] = Math.sqrt(eY2 - eY * eY);
        stat[4] = eL;
        stat[5] = Math.sqrt(eL2 - eL * eL);
        stat[6] = cnt;
        return stat;
    }

    /**
     * Per row, adds x / width and x^2 / width for each pixel exactly equal to color, so the
     * divisor is the image width, not the number of matches; per column it does the same with y
     * and height. Each entry is then that mean over sqrt(mean square - squared mean). Result [0]
     * has one value per row and [1] one per column; a row or column without matches gives 0 / 0 =
     * NaN, which imageOffset skips.
     */
    public static double[][] getSharpeRatio(BufferedImage image, int color) {
        int width = image.getWidth();
        int height = image.getHeight();
        double[] hLineEx = new double[height];
        double[] vLineEx = new double[width];
        double[] hLineEx2 = new double[height];
        double[] vLineEx2 = new double[width];
        double pos = -1;
        double h = height, w = width;
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                if (image.getRGB(i, j) == color) {
                    pos = i;
                    hLineEx[j] += pos / w;
                    hLineEx2[j] += (pos * pos) / w;
                    pos = j;
                    vLineEx[i] += pos / h;
                    vLineEx2[i] += (pos * pos) / h;
                }
            }
        }
        double[][] lineSimilarity = new double[2][];
        lineSimilarity[0] = new double[height];
        lineSimilarity[1] = new double[width];
        for (int i = 0; i < height; i++) {
            lineSimilarity[0][i] = hLineEx[i] / Math.sqrt(hLineEx2[i] - hLineEx[i] * hLineEx[i]);
        }
        for (int i = 0; i < width; i++) {
            lineSimilarity[1][i] = vLineEx[i] / Math.sqrt(vLineEx2[i] - vLineEx[i] * vLineEx[i]);
        }
        return lineSimilarity;
    }

    public static Point imageOffsetBySinglePoint(BufferedImage sourceImage, BufferedImage targetImage) {
        return imageOffsetBySinglePoint(sourceImage, targetImage, white);
    }

    public static Point imageOffsetBySinglePoint(BufferedImage sourceImage, BufferedImage targetImage, int referenceColor) {
        int height = sourceImage.getHeight();
        int width = sourceImage.getWidth();
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                sourceImage.getRGB(i, j);
            }
        }
        return null;
    }

    public static Point imageOffset(BufferedImage source, BufferedImage target, int maxOffsetSize) {
        // Defaults the reference colour to opaque white.
        return imageOffset(source, target, maxOffsetSize, white);
    }

    /**
     * Compares the row and column profiles that getSharpeRatio builds from pixels equal to
     * referenceColor.
     */
    public static Point imageOffset(BufferedImage source, BufferedImage target, int maxOffsetSize, int referenceColor) {
        return imageOffset(getSharpeRatio(source, referenceColor), getSharpeRatio(target, referenceColor), maxOffsetSize);
    }

    public static Point imageOffset(double[][] sharpeRatioSource, double[][] sharpeRatioTarget) {
        // Defaults the search window to 4.
        return imageOffset(sharpeRatioSource, sharpeRatioTarget, 4);
    }

    /**
     * For each defined source row i, compares with target rows from i - maxOffsetSize to just
     * below i + maxOffsetSize and keeps y = i - j for the closest profile value over all rows;
     * columns give x the same way. The sign matches getImageDifferenceMap, where source index i
     * meets target index i - offset. Each axis stops searching at an exact match, and an axis with
     * no defined pair leaves its coordinate at Integer.MIN_VALUE.
     */
    public static Point imageOffset(double[][] sharpeRatioSource, double[][] sharpeRatioTarget, int maxOffsetSize) {
        int height = sharpeRatioSource[0].length;
        int width = sharpeRatioSource[1].length;
        int y = Integer.MIN_VALUE;
        double minDistY = Double.MAX_VALUE;
        for (int i = 0; minDistY != 0 && i < height; i++) {
            if (!Double.isNaN(sharpeRatioSource[0][i])) {
                // The window is asymmetric: with maxOffsetSize 4 and row 10, target rows 6 through
                // 13 are tried.
                int j = i - maxOffsetSize, upper = i + maxOffsetSize;
                if (j < 0) {
                    j = 0;
                }
                if (upper > height) {
                    upper = height;
                }
                for (; minDistY != 0 && j < upper; j++) {
                    if (!Double.isNaN(sharpeRatioTarget[0][j])) {
                        double tmp = Math.abs(sharpeRatioSource[0][i] - sharpeRatioTarget[0][j]);
                        if (minDistY > tmp) {
                            y = i - j;
                            minDistY = tmp;
                        }
                    }
                }
            }
        }
        // The result from index 0 (rows) is stored in y above, and the result from index 1
        // (columns) in x.
        int x = Integer.MIN_VALUE;
        double minDistX = Double.MAX_VALUE;
        for (int i = 0; minDistX != 0 && i < width; i++) {
            if (!Double.isNaN(sharpeRatioSource[1][i])) {
                int j = i - maxOffsetSize, upper = i + maxOffsetSize;
                if (j < 0) {
                    j = 0;
                }
                if (upper > width) {
                    upper = width;
                }
                for (; minDistX != 0 && j < upper; j++) {
                    if (!Double.isNaN(sharpeRatioTarget[1][j])) {
                        double tmp = Math.abs(sharpeRatioSource[1][i] - sharpeRatioTarget[1][j]);
                        if (minDistX > tmp) {
                            x = i - j;
                            minDistX = tmp;
                        }
                    }
                }
            }
        }
        return new Point(x, y);
    }

    /**
     * Erases, in place, every 8-connected group of set cells with at most sizeThreshold cells, as
     * found by detectBoundaries.
     */
    public static boolean[][] clearMap(boolean[][] map, int sizeThreshold) {
        BoundaryCluster[] objects = detectBoundaries(map);
        for (BoundaryCluster cluster : objects) {
            if (cluster.points.length <= sizeThreshold) {
                for (PixelLocation pl : cluster.getPoints()) {
                    map[pl.y][pl.x] = false;
                }
            }
        }
        return map;
    }

    public static BoundaryCluster[] detectBoundaries(boolean[][] image) {
        return detectBoundaries(image, false);
    }

    public static int[][] fillBoundary(int[][] image, BoundaryCluster object) {
        // Defaults to opaque black with no offset.
        return fillBoundary(image, object, 0xff000000, 0, 0);
    }

    /**
     * Paints each cluster point shifted by the offsets, in place; every shifted point must lie
     * inside the image.
     */
    public static int[][] fillBoundary(int[][] image, BoundaryCluster object, int color, int offsetX, int offsetY) {
        for (PixelLocation point : object.points) {
            image[point.y + offsetY][point.x + offsetX] = color;
        }
        return image;
    }

    public static boolean[][] fillBoundary(boolean[][] image, BoundaryCluster object) {
        // Clears the cluster's cells in place.
        return fillBoundary(image, object, false);
    }

    public static boolean[][] fillBoundary(boolean[][] image, BoundaryCluster object, boolean val) {
        for (PixelLocation point : object.points) {
            image[point.y][point.x] = val;
        }
        return image;
    }

    public static BufferedImage fillImageByThreshold(BufferedImage image, int lowerThresholdRGB, int upperThresholdRGB, int background, boolean isInverse, int color) {
        return convertArrayToImage(fillArrayByThreshold(convertToIntegerArray(image), lowerThresholdRGB, upperThresholdRGB, background, isInverse, color));
    }

    public static BufferedImage fillImageByThreshold(int[][] image, int lowerThresholdRGB, int upperThresholdRGB, int background, boolean isInverse, int color) {
        return convertArrayToImage(fillArrayByThreshold(image, lowerThresholdRGB, upperThresholdRGB, background, isInverse, color));
    }

    /**
     * In place: every pixel other than background that passes the range test, or fails it when
     * isInverse is set, is replaced by color.
     */
    public static int[][] fillArrayByThreshold(int[][] image, int lowerThresholdRGB, int upperThresholdRGB, int background, boolean isInverse, int color) {
        int height = image.length;
        int width = image[0].length;
        int lr = getRed(lowerThresholdRGB), lg = getGreen(lowerThresholdRGB), lb = getBlue(lowerThresholdRGB);
        int ur = getRed(upperThresholdRGB), ug = getGreen(upperThresholdRGB), ub = getBlue(upperThresholdRGB);
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                if (image[i][j] != background) {
                    if ((isInverse ? !thresholdCheckColor(image[i][j], lr, lg, lb, ur, ug, ub) : thresholdCheckColor(image[i][j], lr, lg, lb, ur, ug, ub))) {
                        image[i][j] = color;
                    }
                }
            }
        }
        return image;
    }

    /**
     * The image is first reduced to a map of pixels exactly equal to opaque white, then labelled.
     */
    public static BoundaryCluster[] detectBoundaries(BufferedImage image) {
        return detectBoundaries(convertImageToMap(image), false);
    }

    public static BoundaryCluster[] detectBoundaries(int[][] image) {
        return detectBoundaries(image, false);
    }

    /**
     * Labels 8-connected regions of equal packed colour in one raster pass with union-find. Each
     * cell checks its upper-left, upper, upper-right and left neighbours; the first neighbour root
     * of the same colour becomes its cluster, and any further same-coloured root with another id
     * is merged into whichever has the lower id, carrying its point count. clusterCount tracks the
     * number of roots, so the result has one entry per region, each given a points array of
     * exactly its size before a parallel pass fills it.
     */
    public static BoundaryCluster[] detectBoundaries(int[][] image, boolean detectNeighbours) {
        int width = image[0].length;
        int height = image.length;
        BoundaryCluster[][] clusterMap = new BoundaryCluster[height][width];
        BoundaryCluster[] clusterList = new BoundaryCluster[width * height];
        int[] pointCount = new int[width * height];
        int i, j, k, posX = 0, posY = 0;
        int clusterId = 0;
        int[][] neighbourOffsets = new int[][]{
            new int[]{-1, -1},
            new int[]{0, -1},
            new int[]{1, -1},
            new int[]{-1, 0}
        };
        BoundaryCluster cluster;
        int clusterCount = 0;
        for (i = 0; i < height; i++) {
            j = 0;
            for (; j < width; j++) {
                cluster = null;
                for (k = 0; k < neighbourOffsets.length; k++) {
                    posX = j + neighbourOffsets[k][0];
                    posY = i + neighbourOffsets[k][1];
                    if (posY > -1 && posX > -1 && posY < height && posX < width && clusterMap[posY][posX] != null) {
                        // clusterMap keeps the cluster a cell was first assigned, which may since
                        // have been merged; following clusterId links until id equals clusterId
                        // reaches the current root.
                        BoundaryCluster source = clusterList[clusterMap[posY][posX].clusterId];
                        while (source.id != source.clusterId) {
                            source = clusterList[source.clusterId];
                        }

                        // If the first neighbour has a different colour, cluster stays null and a
                        // later matching neighbour can still be adopted.
                        if (cluster == null && source.color == image[i][j]) {
                            cluster = source;
                        } else if (cluster != null && cluster.clusterId != source.clusterId && cluster.color == source.color) {
                            while (cluster.id != cluster.clusterId) {
                                cluster = clusterList[cluster.clusterId];
                            }
                            //we will try to conjoin clusters
                            if (cluster.clusterId > source.clusterId) {
                                // The root with the larger id is linked to the smaller: roots 3
                                // and 7 meeting make 7 point at 3 and add count slot 7 into slot
                                // 3. A root's id thus always equals its clusterId and links always
                                // lead to lower ids, which ends every root walk.
                                pointCount[source.clusterId] += pointCount[cluster.clusterId];
                                cluster.clusterId = source.clusterId;
                            } else {
                                pointCount[cluster.clusterId] += pointCount[source.clusterId];
                                source.clusterId = cluster.clusterId;
                            }
                            clusterCount--;
                        }
                    }
                }
                if (cluster == null) {
                    //non connected point
                    clusterCount++;
                    cluster = new BoundaryCluster(clusterId);
                    // A single-cell rectangle to start; the real rectangle is rebuilt from the
                    // collected corners at the end.
                    cluster.setShapeRectangle(new Rectangle(j, i, 0, 0));
                    cluster.setColor(image[i][j]);
                    clusterList[clusterId] = cluster;
                    clusterId++;
                }
                // Counted on the cluster's current clusterId, which is the root after any merge
                // above.
                pointCount[cluster.clusterId]++;
                clusterMap[i][j] = cluster;
            }
        }
        final ExecutorService neighbourDetector = Executors.newWorkStealingPool();
        final ExecutorService topExecutor = Executors.newWorkStealingPool();
        // Neighbour collection runs on topExecutor alongside the point collection below and is
        // waited for only just before returning; each neighbours map is locked while added to, and
        // links are recorded in both directions.
        if (detectNeighbours) {
            //detect neighbours
            topExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < height; i++) {
                        final int row = i;
                        neighbourDetector.execute(new Runnable() {
                            @Override
                            public void run() {
                                for (int j = 0; j < width; j++) {
                                    // Merging is finished before this task is started, so roots
                                    // are stable and each pair of adjacent regions is stored under
                                    // root ids once, however many cells touch.
                                    BoundaryCluster current = clusterList[clusterMap[row][j].clusterId];
                                    while (current.id != current.clusterId) {
                                        current = clusterList[current.clusterId];
                                    }
                                    for (int k = 0; k < neighbourOffsets.length; k++) {
                                        int posX = j + neighbourOffsets[k][0];
                                        int posY = row + neighbourOffsets[k][1];
                                        if (posY > -1 && posX > -1 && posY < height && posX < width) {
                                            BoundaryCluster e = clusterList[clusterMap[posY][posX].clusterId];
                                            while (e.id != e.clusterId) {
                                                e = clusterList[e.clusterId];
                                            }
                                            if (e != current) {
                                                synchronized (current.neighbours) {
                                                    current.neighbours.put(e.clusterId, e);
                                                }
                                                synchronized (e.neighbours) {
                                                    e.neighbours.put(current.clusterId, current);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        });
                    }
                    neighbourDetector.shutdown();
                    while (!neighbourDetector.isTerminated()) {
                    }
                }
            });
        }
        // Roots are the clusters whose id equals clusterId; scanning ids in creation order lists
        // regions in the raster order of their first cell.
        BoundaryCluster[] clusters = new BoundaryCluster[clusterCount];
        for (i = 0, j = 0; i < clusterId; i++) {
            if (clusterList[i].id == clusterList[i].clusterId) {
                clusters[j] = clusterList[i];
                clusters[j].points = new PixelLocation[pointCount[clusterList[i].clusterId]];
                j++;
            }
        }
        // One task per row resolves each cell's root and, holding that root's points array as a
        // lock, widens the min and max corners and appends the cell. Rows run in any order, so the
        // points of a cluster are not necessarily in raster order.
        final ExecutorService executor = Executors.newWorkStealingPool();
        for (i = 0; i < height; i++) {
            final int row = i;
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    for (int j = 0; j < width; j++) {
                        BoundaryCluster root = clusterList[clusterMap[row][j].clusterId];
                        while (root.id != root.clusterId) {
                            root = clusterList[root.clusterId];
                        }
                        synchronized (root.points) {
                            if (root.minPoint.y > row) {
                                root.minPoint.y = row;
                            }
                            if (root.minPoint.x > j) {
                                root.minPoint.x = j;
                            }
                            if (root.maxPoint.y < row) {
                                root.maxPoint.y = row;
                            }
                            if (root.maxPoint.x < j) {
                                root.maxPoint.x = j;
                            }
                            root.points[root.pointCount] = new PixelLocation(j, row);
                            root.pointCount++;
                        }
                    }
                }
            });
        }
        executor.shutdown();
        while (!executor.isTerminated()) {
        }
        // Width and height are max minus min, so a one-cell region has a 0x0 rectangle.
        for (k = 0; k < clusters.length; k++) {
            clusters[k].shapeRectangle = new Rectangle(clusters[k].minPoint.x, clusters[k].minPoint.y,
                    clusters[k].maxPoint.x - clusters[k].minPoint.x, clusters[k].maxPoint.y - clusters[k].minPoint.y);
        }
        topExecutor.shutdown();
        while (!topExecutor.isTerminated()) {
        }
        return clusters;
    }

	/**
	 * Same labelling applied to the values of clusterData.indexMap instead of packed colours. When
	 * neighbours are requested, a NeighbourLinker runs on esNSMain with esNS as its worker pool
	 * and is waited for just before returning.
	 */
	public static BoundaryCluster[] detectBoundaries(ColorCluster clusterData,boolean detectNeighbours){
		int width = clusterData.indexMap[0].length;
		int height = clusterData.indexMap.length;

		HashMap<Integer,Integer> neighbourMap = new HashMap<Integer,Integer>();
		BoundaryCluster [][] clusterMap = new BoundaryCluster[height][width];
		BoundaryCluster [] clusterList = new BoundaryCluster[width*height];
		int[] pointCount = new int[width*height];
		int clusterCount = 0, posX = 0, posY = 0, clusterId = 0;
		int [][] neighbourOffsets = new int[][]{{-1,-1},{0,-1},{1,-1},{-1,0}};
		BoundaryCluster cluster = null,source = null;

		for(int i=0;i<height;i++)
			for(int j=0;j<width;j++){
				cluster = null;
				for(int k=0;k<neighbourOffsets.length;k++){
					posX = j + neighbourOffsets[k][0];
					posY = i + neighbourOffsets[k][1];
					if(posY>-1 && posX>-1 && posY<height && posX<width && clusterMap[posY][posX] != null){
						for(source = clusterList[clusterMap[posY][posX].clusterId];
								source.id!=source.clusterId;source = clusterList[source.clusterId]);


						if(cluster==null && source.color==clusterData.indexMap[i][j])
							cluster = source;
						else if(cluster!=null && cluster.clusterId!=source.clusterId && cluster.color==source.color){
							for(;cluster.id!=cluster.clusterId;cluster = clusterList[cluster.clusterId]);
							if(cluster.clusterId > source.clusterId){
								pointCount[source.clusterId] += pointCount[cluster.clusterId];
								cluster.clusterId = source.clusterId;
							}
							else{
								pointCount[cluster.clusterId] += pointCount[source.clusterId];
								source.clusterId = cluster.clusterId;
							}
							clusterCount--;
						}
					}
				}
				
				if(cluster==null){
					clusterCount++;
					cluster = new BoundaryCluster(clusterId);
					cluster.setShapeRectangle(new Rectangle(j,i, 0, 0));
					cluster.setColor(clusterData.indexMap[i][j]);
					clusterList[clusterId] = cluster;
					clusterId++;
				}
				
				pointCount[cluster.clusterId]++;
				
				clusterMap[i][j] = cluster;
			}
		
		//Get boundary clusters
		final ExecutorService esNS = Executors.newWorkStealingPool();
		final ExecutorService esNSMain = Executors.newWorkStealingPool();
		final int h = height,w = width;
		if(detectNeighbours)
			esNSMain.execute(new NeighbourLinker( height, esNS, width, clusterMap, neighbourOffsets, clusterList));
		BoundaryCluster[] clusters = new BoundaryCluster[clusterCount];
		int index = 0;

		for(int i=0;i<clusterId;i++)
			if(clusterList[i].id==clusterList[i].clusterId){
				clusters[index] = clusterList[i];
				clusters[index].points = new PixelLocation[pointCount[clusterList[i].clusterId]];
				index++;
			}


		final ExecutorService es = Executors.newWorkStealingPool();
		for(int rowNum=0;rowNum<h;rowNum++) {
			final int rowIndex = rowNum;
			es.execute(new Runnable() {
				@Override
				public void run() {
					for(int j=0;j<w;j++){
						BoundaryCluster c = clusterList[clusterMap[rowIndex][j].clusterId];
						for(;c.id!=c.clusterId;c = clusterList[c.clusterId]);
						synchronized(c.points){
							if(c.minPoint.y > rowIndex)
								c.minPoint.y = rowIndex;
							if(c.minPoint.x > j)
								c.minPoint.x = j;
							if(c.maxPoint.y < rowIndex)
								c.maxPoint.y = rowIndex;
							if(c.maxPoint.x < j)
								c.maxPoint.x = j;
							c.points[c.pointCount] = new PixelLocation(j, rowIndex);
							c.pointCount++;
						}
					}

				}
			});
		}
		es.shutdown();
		while(!es.isTerminated());
		
		//Calculate and update shape bounding rectangles according to the point coordinates of the cluster
		for(int i=0;i<clusters.length;i++){
			clusters[i].shapeRectangle = new Rectangle(clusters[i].minPoint.x,clusters[i].minPoint.y,
					clusters[i].maxPoint.x - clusters[i].minPoint.x,
					clusters[i].maxPoint.y - clusters[i].minPoint.y);
			clusterCount++;
		}
		esNSMain.shutdown();
		while(!esNSMain.isTerminated());

		return clusters;
	}

	/**
	 * 
	 * @param image : a boolean two-dimensional array that represents the image. Boolean values indicate whether 
	 * if pixel data exists at the subject coordinates. Order of the coordinate must be (y,x)
	 * @param isInverse : If true, then all inverse objects (spaces among objects) on a binary image will
	 * be detected as clusters, otherwise individual clusters representing the objects will be detected.
	 * @return An array of Boundary Cluster objects that represent the rectilinear (orthogonal) boundaries of
	 * image clusters.
	 * 
	 */
	public static BoundaryCluster[] detectBoundaries(boolean[][] image,boolean isInverse){
		// Labels 8-connected regions of cells where isInverse ^ image[i][j] is true; other cells
		// get no cluster and are skipped when points are collected. There is no colour test, so
		// every labelled neighbour root joins, merged toward the lower id as in the int version,
		// and each root's points array is sized from its count before a parallel row pass fills
		// it.
		int width = image[0].length;
		int height = image.length;

		BoundaryCluster [][] clusterMap = new BoundaryCluster[height][width];
		BoundaryCluster [] clusterList = new BoundaryCluster[width*height];
		int[] pointCount = new int[width*height];
		int clusterCount = 0, posX = 0, posY = 0, clusterId = 0;
		int [][] neighbourOffsets = new int[][]{{-1,-1},{0,-1},{1,-1},{-1,0}};
		BoundaryCluster cluster = null,source = null;

		for(int i=0;i<height;i++)
			for(int j=0;j<width;j++){
				cluster = null;
				// With isInverse false the set cells are labelled, with true the unset ones, such
				// as holes and the gaps between objects.
				if(isInverse ^ image[i][j]){
					for(int k=0;k<neighbourOffsets.length;k++){
						posX = j + neighbourOffsets[k][0];
						posY = i + neighbourOffsets[k][1];
						if(posY>-1 && posX>-1 && posY<height && posX<width && clusterMap[posY][posX] != null){
							for(source = clusterList[clusterMap[posY][posX].clusterId];
									source.id!=source.clusterId;source = clusterList[source.clusterId]);
							if(cluster==null)
								cluster = source;
							else {
								for(;cluster.id!=cluster.clusterId;cluster = clusterList[cluster.clusterId]);
								if(cluster.clusterId != source.clusterId){
									if(cluster.clusterId > source.clusterId){
										pointCount[source.clusterId] += pointCount[cluster.clusterId];
										cluster.clusterId = source.clusterId;
									}
									else{
										pointCount[cluster.clusterId] += pointCount[source.clusterId];
										source.clusterId = cluster.clusterId;
									}
									clusterCount--;
								}
							}
						}
					}
					if(cluster==null){
						clusterCount++;
						cluster = new BoundaryCluster(clusterId);
						cluster.setShapeRectangle(new Rectangle(j,i, 0, 0));
						clusterList[clusterId] = cluster;
						clusterId++;
					}
					clusterMap[i][j] = cluster;
					pointCount[cluster.clusterId]++;
				}
			}
		//Get boundary clusters

		BoundaryCluster[] clusters = new BoundaryCluster[clusterCount];
		int index = 0;

		for(int i=0;i<clusterId;i++)
			if(clusterList[i].id==clusterList[i].clusterId){
				clusters[index] = clusterList[i];
				clusters[index].points = new PixelLocation[pointCount[clusterList[i].clusterId]];
				index++;
			}


		final ExecutorService es = Executors.newWorkStealingPool();
		for(int rowNum=0;rowNum<height;rowNum++) {
			final int rowIndex = rowNum;
			es.execute(new Runnable() {
				@Override
				public void run() {
					for(int j=0;j<width;j++){
						// Cells without a cluster are the unlabelled ones and are skipped.
						BoundaryCluster c = clusterMap[rowIndex][j];
						if(c!=null) {
							for(c = clusterList[c.clusterId];c.id!=c.clusterId;c = clusterList[c.clusterId]);
							synchronized(c.points){
								if(c.minPoint.y > rowIndex)
									c.minPoint.y = rowIndex;
								if(c.minPoint.x > j)
									c.minPoint.x = j;
								if(c.maxPoint.y < rowIndex)
									c.maxPoint.y = rowIndex;
								if(c.maxPoint.x < j)
									c.maxPoint.x = j;
								c.points[c.pointCount] = new PixelLocation(j, rowIndex);
								c.pointCount++;
							}

						}
					}

				}
			});
		}
		es.shutdown();
		while(!es.isTerminated());

		//Calculate and update shape bounding rectangles according to the point coordinates of the cluster
		for(int i=0;i<clusters.length;i++){
			clusters[i].shapeRectangle = new Rectangle(clusters[i].minPoint.x,clusters[i].minPoint.y,
					clusters[i].maxPoint.x - clusters[i].minPoint.x,
					clusters[i].maxPoint.y - clusters[i].minPoint.y);
			clusterCount++;
		}

		return clusters;
	}

	/**
	 * 
	 * @param image :  A 2D integer array that is usually used to represent color data presented in an image.
	 * @return An integer 2D array that shows intensities of the red component of the image. All intensity values
	 * in a red color component layer correspond to ARGB color model since all of the green and blue layers are cemented.
	 */
	public static int[][] getRedImage(int[][] image){
		int[][] result = new int[image.length][image[0].length];
		for(int i=0;i<result.length;i++)
			for(int j=0;j<result[0].length;j++)
				result[i][j] = getARGB(255, getRed(image[i][j]), 0, 0);
		return result;
	}

	public static int[][] getGreenImage(int[][] image){
		int[][] result = new int[image.length][image[0].length];
		for(int i=0;i<result.length;i++)
			for(int j=0;j<result[0].length;j++)
				result[i][j] = getARGB(255, 0, getGreen(image[i][j]), 0);
		return result;
	}
	
	public static int[][] getBlueImage(int[][] image){
		int[][] result = new int[image.length][image[0].length];
		for(int i=0;i<result.length;i++)
			for(int j=0;j<result[0].length;j++)
				result[i][j] = getARGB(255, 0, 0, getBlue(image[i][j]));
		return result;
	}
	
	/**
	 * Raw red values 0..255 rather than packed colours; the green and blue versions below do the
	 * same for their channels.
	 */
	public static int[][] getRedValue(int[][] image){
		int[][] result = new int[image.length][image[0].length];
		for(int i=0;i<result.length;i++)
			for(int j=0;j<result[0].length;j++)
				result[i][j] = getRed(image[i][j]);
		return result;
	}

	public static int[][] getGreenValue(int[][] image){
		int[][] result = new int[image.length][image[0].length];
		for(int i=0;i<result.length;i++)
			for(int j=0;j<result[0].length;j++)
				result[i][j] = getGreen(image[i][j]);
		return result;
	}
	
	public static int[][] getBlueValue(int[][] image){
		int[][] result = new int[image.length][image[0].length];
		for(int i=0;i<result.length;i++)
			for(int j=0;j<result[0].length;j++)
				result[i][j] = getBlue(image[i][j]);
		return result;
	}
	
	/**
	 * Gives each pixel round(sqrt(2r^2 + 4g^2 + 3b^2 + r(r^2 - b^2) / 256)). Black maps to 0 and
	 * white to sqrt(9 * 65025) = 765; the last term shifts weight from blue toward red as red
	 * grows, so pure red gives about 441 and pure blue about 442.
	 */
	public static int[][] getColorIndex(int[][] image){
		int width = image[0].length;
		int height = image.length;
		int[][] colorIndexMap  = new int[image.length][image[0].length];
		double r2,b2;
		for(int i=0;i<height;i++)
			for(int j=0;j<width;j++){
				double r = getRed(image[i][j]);
				double g = getGreen(image[i][j]);
				double b = getBlue(image[i][j]);
				r2 = r*r;
				b2 = b*b;
				colorIndexMap[i][j] = (int)Math.round(Math.sqrt(2*r2+4*g*g+3*b2+r*(r2-b2)/256));
			}

		return colorIndexMap;
	}
	
	/**
	 * Drops every index outside all given ranges by setting it to -1 in colorIndex, in place, then
	 * regroups the distinct surviving indexes by gap exactly as getColorClusters does. If no index
	 * survives, the first next() on the empty set throws NoSuchElementException.
	 */
	public static ColorCluster reorganizeColorClusters(int[][] colorIndex,List<ColorClusterNode> clusters,
			double minDiffCoeff, double maxDiffCoeff){
		int width = colorIndex[0].length;
		int height = colorIndex.length;
		List<ColorClusterNode> result = new ArrayList<ColorClusterNode>();
		TreeSet<Integer> colorMap = new TreeSet<Integer>();
		TreeSet<Integer> diffSet = new TreeSet<Integer>();
		int[][] boundaries = new int[clusters.size()][2];
		for(int i=0;i<boundaries.length;i++){
			ColorClusterNode node = clusters.get(i);
			boundaries[i][0] = node.lowerColorIndex;
			boundaries[i][1] = node.upperColorIndex;
		}
		for(int i=0;i<height;i++)
			for(int j=0;j<width;j++){
				if(colorIndex[i][j]>-1){
					int c = 0;
					boolean eliminate = true;
					// The loop stops at the first range whose upper bound lies below the index, so
					// the ranges must be listed with upper bounds in descending order.
					for(;c<boundaries.length && eliminate && colorIndex[i][j] <= boundaries[c][1];c++)
						eliminate = colorIndex[i][j] < boundaries[c][0] || colorIndex[i][j] > boundaries[c][1];
					
					if(!eliminate)
						colorMap.add(colorIndex[i][j]);
					else
						colorIndex[i][j] = -1;
				}
			}
		
		Iterator<Integer> desIter = colorMap.descendingIterator();
		int oldVal = desIter.next();
		int minDiff = Integer.MAX_VALUE, maxDiff = Integer.MIN_VALUE;
		int currVal = 0, diff = 0;
		while(desIter.hasNext()){
			currVal = desIter.next();
			diff = oldVal - currVal;
			oldVal = currVal;
			diffSet.add(diff);
			if(minDiff > diff)
				minDiff = diff;
			if(maxDiff < diff)
				maxDiff = diff;
		}
		
		desIter = colorMap.descendingIterator();
		oldVal = desIter.next();
		
		int clusterIndex = 0;
		ColorClusterNode clusterInfo = new ColorClusterNode(clusterIndex,0,oldVal, 0);
		result.add( clusterInfo);
		
		// Normalises the weights to sum to 1: weights 1 and 3 become 0.25 and 0.75, so the split
		// threshold is 0.25 * smallest gap + 0.75 * largest gap.
		minDiffCoeff /= (maxDiffCoeff + minDiffCoeff);
		maxDiffCoeff = 1 - minDiffCoeff;
		
		double threshold = minDiffCoeff*minDiff + maxDiffCoeff*maxDiff;
		int oldSize = 0, size = 1;
		while(desIter.hasNext()){
			currVal = desIter.next();
			diff = oldVal - currVal;
			// A gap strictly above the threshold closes the current group at the previous value
			// and opens a new one at the current value; count is the number of distinct indexes in
			// a group, not of pixels.
			if(diff > threshold){
				clusterInfo.lowerColorIndex = oldVal;
				clusterInfo.count = size-oldSize;
				oldSize = size;
				clusterIndex++;
				clusterInfo = new ColorClusterNode(clusterIndex,0,currVal,0);
				result.add( clusterInfo);
			}
			oldVal = currVal;
			size++;
		}
		
		clusterInfo.lowerColorIndex = oldVal;
		clusterInfo.count = size-oldSize;
		
		return new ColorCluster(result,colorIndex);
	}
	
	/**
	 * This method inputs an ARGB pixel formatted image and assigns every color with an index that helps
	 * to visually determine if the color represents an object on the image. These indexes are sorted and
	 * grouped in clusters according to their distances within the TreeSet container: a new cluster starts
	 * where the distance between two neighbouring indexes exceeds a threshold calculated from the minimum
	 * and maximum index distances.
	 * @param image A 2D integer array corresponding to a pixel image
	 * @param minDiffCoeff Weight of the minimum index distance in the threshold
	 * @param maxDiffCoeff Weight of the maximum index distance in the threshold
	 * See the formula below, 
	 * threshold = (minDiffCoeff*minIndexDiff + maxDiffCoeff*maxIndexDiff) / (minDiffCoeff + maxDiffCoeff)
	 * @return A ColorCluster object that contains a color index map that is converted from the input image.
	 * 
	 */
	public static ColorCluster getColorClusters(int[][] image,double minDiffCoeff, double maxDiffCoeff){
		int width = image[0].length;
		int height = image.length;
		List<ColorClusterNode> result = new ArrayList<ColorClusterNode>();
		TreeSet<Integer> colorMap = new TreeSet<Integer>();
		TreeSet<Integer> diffSet = new TreeSet<Integer>();
		int[][] colorIndexMap  = new int[image.length][image[0].length];
		double r2,b2;
		for(int i=0;i<height;i++)
			for(int j=0;j<width;j++){
				double r = getRed(image[i][j]);
				double g = getGreen(image[i][j]);
				double b = getBlue(image[i][j]);
				r2 = r*r;
				b2 = b*b;
				int colorIndex = (int)Math.round(Math.sqrt(2*r2+4*g*g+3*b2+r*(r2-b2)/256));
				colorIndexMap[i][j] = colorIndex;
				colorMap.add(colorIndex);
			}
		
		
		
		// First pass over the distinct indexes from high to low finds the smallest and largest gap
		// between neighbours.
		Iterator<Integer> desIter = colorMap.descendingIterator();
		int oldVal = desIter.next();
		int minDiff = Integer.MAX_VALUE, maxDiff = Integer.MIN_VALUE;
		int currVal = 0, diff = 0;
		while(desIter.hasNext()){
			currVal = desIter.next();
			diff = oldVal - currVal;
			oldVal = currVal;
			diffSet.add(diff);
			if(minDiff > diff)
				minDiff = diff;
			if(maxDiff < diff)
				maxDiff = diff;
		}
		
		desIter = colorMap.descendingIterator();
		oldVal = desIter.next();
		
		int clusterIndex = 0;
		ColorClusterNode clusterInfo = new ColorClusterNode(clusterIndex,0,oldVal, 0);
		result.add( clusterInfo);
		
		minDiffCoeff /= (maxDiffCoeff + minDiffCoeff);
		maxDiffCoeff = 1 - minDiffCoeff;
		
		double threshold = minDiffCoeff*minDiff + maxDiffCoeff*maxDiff;
		int oldSize = 0, size = 1;
		while(desIter.hasNext()){
			currVal = desIter.next();
			diff = oldVal - currVal;
			// For distinct indexes 760, 758, 700 and 698 the gaps are 2, 58 and 2; with equal
			// weights the threshold is 30, so only the 58 gap splits, giving groups 760..758 and
			// 700..698 with count 2 each.
			if(diff > threshold){
				clusterInfo.lowerColorIndex = oldVal;
				clusterInfo.count = size-oldSize;
				oldSize = size;
				clusterIndex++;
				clusterInfo = new ColorClusterNode(clusterIndex,0,currVal,0);
				result.add( clusterInfo);
			}
			oldVal = currVal;
			size++;
		}
		
		clusterInfo.lowerColorIndex = oldVal;
		clusterInfo.count = size-oldSize;
		
		return new ColorCluster(result,colorIndexMap);
	}
	
	/**
	 * Null points mean the whole image is inspected.
	 */
	public static int[][] detectObjectCluster(int[][] image){
		return detectObjectCluster(image,null);
	}
	
	/**
	 * Prints the color data that exist on the image at the subject points
	 * @param image the image to inspect
	 * @param pointArray the points to inspect, or null for the whole image
	 * @return An array of the image size
	 */
	public static int[][] detectObjectCluster(BufferedImage image,PixelLocation[] pointArray){
		return detectObjectCluster(convertToIntegerArray(image),pointArray);
	}
	
	/**
	 * Prints the color data that exist on the image at the subject points
	 * @param image the image to inspect
	 * @param pointArray the points to inspect, or null for the whole image
	 * @return An array of the image size
	 */
	public static int[][] detectObjectCluster(int[][] image,PixelLocation[] pointArray){
		// Collects the distinct colours at the given points, or in the whole image, prints the
		// image size and each colour in hex to standard output, and returns an array of the image
		// size whose cells are all 0.
		int w = image[0].length;
		int h = image.length;
		System.out.println(w + " " + h);
		int [][] result = new int[h][w];
		
		HashMap<Integer,Boolean> colorMap = new HashMap<Integer, Boolean>();
		
		if(pointArray == null) {
			for(int i=0;i<h;i++)
				for(int j=0;j<w;j++)
					if(!colorMap.containsKey(image[i][j]))
						colorMap.put(image[i][j], true);
		}
		else {
			for(PixelLocation p : pointArray)
				if(!colorMap.containsKey(image[p.y][p.x]))
					colorMap.put(image[p.y][p.x], true);
		}
		
		Integer[] abstractColors = colorMap.keySet().toArray(new Integer[0]);
		
		System.out.println("Abstract...");
		for(int colorValue : abstractColors)
			System.out.println(getHex(colorValue));
		
		
		int[] diff = new int[abstractColors.length*(abstractColors.length+1)/2];
		int cursor = 0;
		
		for(int i=0;i<abstractColors.length;i++)
			for(int j=i+1;j<abstractColors.length;j++){
				diff[cursor] = abstractColors[i] - abstractColors[j];
				cursor++;
			}
		
		return result;
	}
	
	/**
	 * Only the region shared by both arrays is computed; the result has the size of the first array.
	 * @param map1
	 * @param map2
	 * @return A new two dimensional array of which each element is the result of the OR operation between the input array
	 * pair elements at the subject location
	 */
	public static boolean[][] or(boolean[][] map1,boolean[][] map2) {
		// An empty first map gives null; cells of map1 that map2 does not cover stay false.
		if(map1.length==0)
			return null;
		int w = Math.min(map1[0].length, map2[0].length);
		int h = Math.min(map1.length, map2.length);
		boolean[][] result = new boolean[map1.length][map1[0].length];
		for(int j=0;j<h;j++)
			for(int i=0;i<w;i++)
				result[j][i] = map1[j][i] | map2[j][i];
		return result;
	}
	
	/**
	 * Only the region shared by both arrays is computed; the result has the size of the first array.
	 * @param map1
	 * @param map2
	 * @return A new two dimensional array of which each element is the result of the XOR operation between the input array
	 * pair elements at the subject location
	 */
	public static boolean[][] xor(boolean[][] map1,boolean[][] map2) {
		// Same sizing rules as or; uncovered cells stay false.
		if(map1.length==0)
			return null;
		int w = Math.min(map1[0].length, map2[0].length);
		int h = Math.min(map1.length, map2.length);
		boolean[][] result = new boolean[map1.length][map1[0].length];
		for(int j=0;j<h;j++)
			for(int i=0;i<w;i++)
				result[j][i] = map1[j][i] ^ map2[j][i];
		return result;
	}
	
	/**
	 * 
	 * @param map
	 * @return An array of boolean values which are complements of the subject array
	 */
	public static boolean[][] not(boolean[][] map){
		// An empty map gives null; every row is read up to the first row's length.
		if(map.length==0)
			return null;
		boolean[][] result = new boolean[map.length][map[0].length];
		for(int j=0;j<map.length;j++)
			for(int i=0;i<map[0].length;i++)
				result[j][i] = !map[j][i];
		return result;
	}
	
	/**
	 * Only the region shared by both arrays is computed; the result has the size of the first array.
	 * @param map1
	 * @param map2
	 * @return A new two dimensional array of which each element is the result of the AND operation between the input array
	 * pair elements at the subject location
	 */
	public static boolean[][] and(boolean[][] map1,boolean[][] map2) {
		// Same sizing rules as or; uncovered cells stay false.
		if(map1.length==0)
			return null;
		int w = Math.min(map1[0].length, map2[0].length);
		int h = Math.min(map1.length, map2.length);
		boolean[][] result = new boolean[map1.length][map1[0].length];
		for(int j=0;j<h;j++)
			for(int i=0;i<w;i++)
				result[j][i] = map1[j][i] & map2[j][i];
		return result;
	}
	
	public static int[][] diff(int[][] image1,int[][] image2){
		if(image1.length==0)
			return null;
		int w = Math.min(image1[0].length, image2[0].length);
		int h = Math.min(image1.length, image2.length);
		int[][] result = new int[image1.length][image1[0].length];
		int r = 0,g = 0,b = 0;
		for(int j=0;j<h;j++)
			for(int i=0;i<w;i++){
				if(image1[j][i]!=0 && image2[j][i]!=0){
					r = Math.abs(getRed(image1[j][i]) - getRed(image2[j][i]));
					g = Math.abs(getGreen(image1[j][i]) - getGreen(image2[j][i]));
					b = Math.abs(getBlue(image1[j][i]) - getBlue(image2[j][i]));
					result[j][i] = getARGB(255, r, g, b);
				}
			}
		return result;
	}

    public static int[][] getPartOfImageArray(int[][] image, int x, int y, int width, int height) {
        int[][] result = new int[height][width];
        for (int i = 0; i < height; i++, y++) {
            System.arraycopy(image[y], x, result[i], 0, width);
        }
        return result;
    }

    public static int[][] getPartOfImageArray(int[][] image, BoundaryCluster object) {
        Rectangle r = object.getShapeRectangle();
        return getPartOfImageArray(image, object.getPoints(), r.x, r.y, r.width, r.height);
    }

    public static int[][] getPartOfImageArray(int[][] image, List<PixelLocation> points, int x, int y, int width, int height) {
        int[][] result = new int[height + 1][width + 1];
        for (PixelLocation p : points) {
            result[p.y - y][p.x - x] = image[p.y][p.x];
        }
        return result;
    }

    public static int[][] getPartOfImageArray(int[][] image, PixelLocation[] points, int x, int y, int width, int height) {
        int[][] result = new int[height + 1][width + 1];
        for (PixelLocation p : points) {
            result[p.y - y][p.x - x] = image[p.y][p.x];
        }
        return result;
    }

    public static boolean[][] getPartOfMap(boolean[][] image, int x, int y, int width, int height) {
        boolean[][] result = new boolean[height][width];
        for (int i = 0; i < height; i++, y++) {
            System.arraycopy(image[y], x, result[i], 0, width);
        }
        return result;
    }

    public static boolean[][] getPartOfMap(boolean[][] map, BoundaryCluster object) {
        Rectangle r = object.getShapeRectangle();
        return getPartOfMap(map, object.getPoints(), r.x, r.y, r.width, r.height);
    }

    public static boolean[][] getPartOfMap(boolean[][] map, List<PixelLocation> points, int x, int y, int width, int height) {
        boolean[][] result = new boolean[height + 1][width + 1];
        for (PixelLocation p : points) {
            result[p.y - y][p.x - x] = map[p.y][p.x];
        }
        return result;
    }

    public static boolean[][] getPartOfMap(boolean[][] map, PixelLocation[] points, int x, int y, int width, int height) {
        boolean[][] result = new boolean[height + 1][width + 1];
        for (PixelLocation p : points) {
            result[p.y - y][p.x - x] = map[p.y][p.x];
        }
        return result;
    }

    public static int[] convertArrayToHistogram(int[][] image) {
        int width = image[0].length;
        int height = image.length;

        int[] result = new int[width * height];

        for (int i = 0, cursor = 0; i < height; i++, cursor += width) {
            System.arraycopy(image[i], 0, result, cursor, width);
        }

        return result;
    }

    public static int[][] convertHistogramToArrayByBlock(int[] image, int width, int height) {
        int[][] result = new int[height][width];

        for (int i = 0, cursor = 0; i < height; i++, cursor += width) {
            System.arraycopy(image, cursor, result[i], 0, width);
        }

        return result;
    }

    public static int[] convertArrayToHistogramParalelly(final int[][] image) {
        int width = image[0].length;
        int height = image.length;
        final int[] result = new int[width * height];

        ExecutorService es = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
        for (int i = 0, cursor = 0; i < height; i++, cursor += width) {
            final int row = i;
            final int start = cursor;
            es.submit(new Runnable() {

                @Override
                public void run() {
                    System.arraycopy(image[row], 0, result, start, width);
                }
            });
        }
        es.shutdown();
        while (!es.isTerminated()) {
            // active loop
        }

        return result;
    }

    public static int[][] convertHistogramToArrayParalelly(final int[] image, int width, int height) {
        final int[][] result = new int[height][width];

        ExecutorService es = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
        for (int i = 0, cursor = 0; i < height; i++, cursor += width) {
            final int row = i;
            final int start = cursor;
            es.submit(new Runnable() {

                @Override
                public void run() {
                    System.arraycopy(image, start, result[row], 0, width);
                }
            });
        }
        es.shutdown();
        while (!es.isTerminated()) {
            // active loop
        }

        return result;
    }


    public static int[][] getLocalMeanColorSubtractionParalelly(final int[][] image, final int rangeX, final int rangeY) {
        final int width = image[0].length;
        final int height = image.length;
        final int[][] result = new int[height][width];
        ExecutorService es = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
        for (int i = 0; i < height; i++) {

            final int row = i;
            es.submit(new Runnable() {
                @Override
                public void run() {
                    double r = 0;
                    double g = 0;
                    double b = 0;
                    double cnt = 0;
                    for (int j = 0; j < width; j++) {
                        int lbX = j - rangeX, lbY = row - rangeY;
                        int ubX = j + rangeX, ubY = row + rangeY;
                        if (lbX < 0) {
                            lbX = 0;
                        }
                        if (lbY < 0) {
                            lbY = 0;
                        }
                        if (ubX >= width) {
                            ubX = width - 1;
                        }
                        if (ubY >= height) {
                            ubY = height - 1;
                        }
                        r = 0;
                        g = 0;
                        b = 0;
                        cnt = (ubX - lbX + 1) * (ubY - lbY + 1);
                        for (int y = lbY; y <= ubY; y++) {
                            for (int x = lbX; x <= ubX; x++) {
                                r += getRed(image[y][x]);
                                g += getGreen(image[y][x]);
                                b += getBlue(image[y][x]);
                            }
                        }
                        // get mean color
                        r /= cnt;
                        r = getRed(image[row][j]) - r;
                        if (r < 0) {
                            r = 0;
                        }
                        g /= cnt;
                        g = getGreen(image[row][j]) - g;
                        if (g < 0) {
                            g = 0;
                        }
                        b /= cnt;
                        b = getBlue(image[row][j]) - b;
                        if (b < 0) {
                            b = 0;
                        }

                        result[row][j] = getRGB((int) r, (int) g, (int) b);
                    }
                }
            });

        }
        es.shutdown();
        while (!es.isTerminated()) {
            // active loop
        }

        return result;

    }

    /**
     * This method calculates local mean of pixels over specified range and returns
     * finding for each pixel over the whole image
     *
     * @param image input image that shall be processed
     * @param rangeX radius of the area which will be examined within single iteration
     * @param rangeY radius of the area which will be examined within single iteration
     * @return result obtained by this operation
     */
    public static int[][] getLocalMeanColorParallely(final int[][] image, final int rangeX, final int rangeY) {
        final int width = image[0].length;
        final int height = image.length;
        final int[][] result = new int[height][width];
        ExecutorService es = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
        for (int i = 0; i < height; i++) {

            final int row = i;
            es.submit(new Runnable() {

                @Override
                public void run() {
                    double r = 0;
                    double g = 0;
                    double b = 0;
                    double cnt = 0;
                    for (int j = 0; j < width; j++) {
                        int lbX = j - rangeX, lbY = row - rangeY;
                        int ubX = j + rangeX, ubY = row + rangeY;
                        if (lbX < 0) {
                            lbX = 0;
                        }
                        if (lbY < 0) {
                            lbY = 0;
                        }
                        if (ubX >= width) {
                            ubX = width - 1;
                        }
                        if (ubY >= height) {
                            ubY = height - 1;
                        }
                        r = 0;
                        g = 0;
                        b = 0;
                        cnt = (ubX - lbX + 1) * (ubY - lbY + 1);
                        for (int y = lbY; y <= ubY; y++) {
                            for (int x = lbX; x <= ubX; x++) {
                                r += getRed(image[y][x]);
                                g += getGreen(image[y][x]);
                                b += getBlue(image[y][x]);
                            }
                        }
                        // get mean color
                        r /= cnt;
                        g /= cnt;
                        b /= cnt;
                        result[row][j] = getRGB((int) r, (int) g, (int) b);
                    }
                }
            });

        }
        es.shutdown();
        while (!es.isTerminated()) {
            // active loop


        }

        return result;

    }


    /**
     * This method calculates local mean of pixels over specified range and returns
     * finding for each pixel over the whole image
     *
     * @param image  input image that shall be processed
     * @param rangeX radius of the area which will be examined within single iteration
     * @param rangeY radius of the area which will be examined within single iteration
     * @return result obtained by this operation
     */
    public static int[][] getLocalMeanColor(final int[][] image, int rangeX, int rangeY) {
        final int width = image[0].length;
        final int height = image.length;
        final int[][] result = new int[height][width];
        double r = 0;
        double g = 0;
        double b = 0;
        double cnt = 0;
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                int lbX = j - rangeX, lbY = i - rangeY;
                int ubX = j + rangeX, ubY = i + rangeY;
                if (lbX < 0) {
                    lbX = 0;
                }
                if (lbY < 0) {
                    lbY = 0;
                }
                if (ubX >= width) {
                    ubX = width - 1;
                }
                if (ubY >= height) {
                    ubY = height - 1;
                }
                r = 0;
                g = 0;
                b = 0;
                cnt = (ubX - lbX + 1) * (ubY - lbY + 1);
                for (int y = lbY; y <= ubY; y++) {
                    for (int x = lbX; x <= ubX; x++) {
                        r += getRed(image[y][x]);
                        g += getGreen(image[y][x]);
                        b += getBlue(image[y][x]);
                    }
                }
                //get mean
                r /= cnt;
                g /= cnt;
                b /= cnt;
                result[i][j] = getRGB((int) r, (int) g, (int) b);
            }
        }

        return result;

    }

    public static int getMeanColor(int[][] image, List<PixelLocation> points) {
        double r = 0;
        double g = 0;
        double b = 0;
        double cnt = points.size();
        for (PixelLocation p : points) {
            r += getRed(image[p.y][p.x]);
            g += getGreen(image[p.y][p.x]);
            b += getBlue(image[p.y][p.x]);
        }
        r /= cnt;
        g /= cnt;
        b /= cnt;
        return getRGB((int) Math.round(r), (int) Math.round(g), (int) Math.round(b));
    }

    public static int getMeanColor(int[][] image) {
        int width = image[0].length;
        int height = image.length;
        double r = 0;
        double g = 0;
        double b = 0;
        double cnt = width * height;
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                r += getRed(image[i][j]);
                g += getGreen(image[i][j]);
                b += getBlue(image[i][j]);
            }
        }
        r /= cnt;
        g /= cnt;
        b /= cnt;
        return getRGB((int) Math.round(r), (int) Math.round(g), (int) Math.round(b));
    }


    public static int[][] meanColorSubtraction(int[][] image) {
        int width = image[0].length;
        int height = image.length;
        int[][] result = new int[height][width];
        int avgColor = getMeanColor(image);
        double r = 0;
        double g = 0;
        double b = 0;
        double ar = getRed(avgColor);
        double ag = getGreen(avgColor);
        double ab = getBlue(avgColor);
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                r = getRed(image[i][j]) - ar;
                if (r < 0) {
                    r = 0;
                }
                g = getGreen(image[i][j]) - ag;
                if (g < 0) {
                    g = 0;
                }
                b = getBlue(image[i][j]) - ab;
                if (b < 0) {
                    b = 0;
                }
                result[i][j] = getRGB((int) r, (int) g, (int) b);
            }
        }
        return result;
    }


    public static List<PixelLocation> findHorizontalBoundary(boolean[][] map, int offset) {
        int width = map[0].length, w = width - offset - 1;
        int height = map.length - offset;
        PointSearchContainer container = null;
        PointSearchContainer result = null;
        int[][] increment = new int[][]{{-1, -1}, {0, -1}, {1, -1}, {-1, 0}, {1, 0}, {-1, 1}, {0, 1}, {1, 1}};
        int searchBegin = -1;
        for (int i = height; result == null && i >= offset; i--) {
            searchBegin = -1;
            for (int j = 0; searchBegin == -1 && j <= offset; j++) {
                if (map[i][j]) {
                    searchBegin = j;
                }
            }
            if (searchBegin > -1) {
                Stack<PointSearchContainer> pointStack = new Stack<PointSearchContainer>();
                boolean[][] memory = new boolean[height][width];
                pointStack.add(new PointSearchContainer(searchBegin, i));
                final int dimIn = increment.length;
                while (pointStack.size() > 0) {
                    container = pointStack.pop();
                    int numBranch = 0;
                    int curX = container.x;
                    int curY = container.y;
                    for (int j = 0; j < dimIn; j++) {
                        int xPos = curX + increment[j][0];
                        int yPos = curY + increment[j][1];
                        if ((xPos > 0 && xPos < width && yPos > 0 && yPos < height) && (map[yPos][xPos] && !memory[yPos][xPos])) {
                            numBranch++;
                            memory[yPos][xPos] = true;
                            if (numBranch > 1) {
                                pointStack.add(new PointSearchContainer(xPos, yPos, container.points));
                            } else {
                                container.points.add(new PixelLocation(container.x, container.y));
                                container.x = xPos;
                                container.y = yPos;
                                pointStack.add(container);
                            }
                        }
                    }
                    if (container.x >= w) {
                        result = container;
                        break;
                    }
                }
            }
        }

        return result == null ? null : result.points;
    }

    public static boolean[][] getMapByPoints(PixelLocation[] points, int width, int height) {
        boolean[][] res = new boolean[height][width];
        for (PixelLocation l : points) {
            res[l.y][l.x] = true;
        }
        return res;
    }

    public static FilledMapContainer fillShapeByBoundary(boolean[][] map, int jumpOffset,
                                                         int horizontalMovementScore, int verticalMovementScore,
                                                         int penaltyScore, int maxJumpCount, int minPointCount) {
        PixelLocation result = null;
        for (int i = 0; result == null && i < map.length; i++) {
            for (int j = 0; result == null && j < map[0].length; j++) {
                if (map[i][j]) {
                    result = new PixelLocation(j, i);
                }
            }
        }
        return fillShapeByBoundary(map, jumpOffset, horizontalMovementScore, verticalMovementScore, penaltyScore, maxJumpCount, minPointCount, result);
    }

    public static FilledMapContainer fillShapeByBoundary(boolean[][] map, int jumpOffset,
                                                         int horizontalMovementScore, int verticalMovementScore,
                                                         int penaltyScore, int maxJumpCount, int minPointCount, PixelLocation beginningPoint) {
        List<PixelLocation> loc = heuristicFindBoundary(map, jumpOffset, horizontalMovementScore, verticalMovementScore, penaltyScore, maxJumpCount, minPointCount, beginningPoint);
        // This changes the caller's beginningPoint, so the flood starts one row above the point
        // passed in. The point must therefore not be in row 0, or the fill indexes row -1.
        beginningPoint.y--;
        boolean[][] filledMap = new boolean[map.length][map[0].length];
        for (PixelLocation l : loc) {
            filledMap[l.y][l.x] = true;
        }
        int h = map.length;
        int w = map[0].length;
        Queue<PixelLocation> pointQueue = new LinkedList<PixelLocation>();
        pointQueue.add(beginningPoint);
        boolean[][] memory = new boolean[map.length][map[0].length];
        boolean[][] res = new boolean[map.length][map[0].length];
        memory[h - 1][w - 1] = true;
        int[][] increment = new int[][]{{1, 0}, {0, 1}, {0, -1}, {-1, 0}};
        while (pointQueue.size() > 0) {
            PixelLocation currentPoint = pointQueue.poll();
            filledMap[currentPoint.y][currentPoint.x] = true;
            for (int i = 0; i < increment.length; i++) {
                int xPos = currentPoint.x + increment[i][0];
                int yPos = currentPoint.y + increment[i][1];
                if ((xPos >= 0 && xPos < w && yPos >= 0 && yPos < h) &&
                        (!memory[yPos][xPos] && !filledMap[yPos][xPos])) {
                    pointQueue.add(new PixelLocation(xPos, yPos));
                    memory[yPos][xPos] = true;
                }
            }
        }
        List<PixelLocation> result = new ArrayList<PixelLocation>();
        for (int i = 0; i < h; i++) {
            for (int j = 0; j < w; j++) {
                if (filledMap[i][j]) {
                    result.add(new PixelLocation(j, i));
                }
            }
        }
        return new FilledMapContainer(result.toArray(new PixelLocation[0]), res, filledMap);
    }

    public static FilledMapContainer fillShapeBySideBoundaries(boolean[][] map,
                                                               int[][] searchParameters,
                                                               int offset,
                                                               int[][][] beginningPoints,
                                                               int[][][] finishPoints,
                                                               int[][] searchRange,
                                                               int[][][] fillRef) {
        boolean[][] res = new boolean[map.length][map[0].length];
        boolean[][] filledMap = new boolean[map.length][map[0].length];
        boolean[][] memory = new boolean[map.length][map[0].length];
        List<PixelLocation> points = null;
        Queue<PixelLocation> pointQueue = new LinkedList<PixelLocation>();
        for (int i = 0; i < searchParameters.length; i++) {

            PixelLocation[] bP = new PixelLocation[beginningPoints[i].length];
            for (int j = 0; j < bP.length; j++) {
                bP[j] = new PixelLocation(beginningPoints[i][j][0], beginningPoints[i][j][1]);
            }
            PixelLocation[] fP = new PixelLocation[finishPoints[i].length];
            for (int j = 0; j < fP.length; j++) {
                fP[j] = new PixelLocation(finishPoints[i][j][0], finishPoints[i][j][1]);
            }

            points = heuristicFindBoundary(map,
                    searchParameters[i][0], searchParameters[i][1], searchParameters[i][2], searchParameters[i][3], searchParameters[i][4], searchParameters[i][5], searchParameters[i][6],
                    searchParameters[i][7], bP, fP, searchRange[i]);
            if (points != null) {
                for (int j = 0; j < fillRef[i].length; j++) {
                    pointQueue.add(new PixelLocation(fillRef[i][j][0], fillRef[i][j][1]));
                    memory[fillRef[i][j][1]][fillRef[i][j][0]] = true;
                }
                for (PixelLocation l : points) {
                    res[l.y][l.x] = true;
                    filledMap[l.y][l.x] = true;
                }
            }
        }
        int h = map.length - offset;
        int w = map[0].length - offset;
        if (pointQueue.size() == 0) {
            pointQueue.add(new PixelLocation(w - 1, h - 1));
            memory[h - 1][w - 1] = true;
        }

        int[][] increment = new int[][]{{1, 0}, {0, 1}, {0, -1}, {-1, 0}};
        while (pointQueue.size() > 0) {
            PixelLocation currentPoint = pointQueue.poll();
            filledMap[currentPoint.y][currentPoint.x] = true;
            for (int i = 0; i < increment.length; i++) {
                int xPos = currentPoint.x + increment[i][0];
                int yPos = currentPoint.y + increment[i][1];
                if ((xPos >= offset && xPos < w && yPos >= offset && yPos < h) &&
                        (!memory[yPos][xPos] && !filledMap[yPos][xPos])) {
                    pointQueue.add(new PixelLocation(xPos, yPos));
                    memory[yPos][xPos] = true;
                }
            }
        }
        List<PixelLocation> result = new ArrayList<PixelLocation>();
        for (int i = offset; i < h; i++) {
            for (int j = offset; j < w; j++) {
                if (filledMap[i][j]) {
                    result.add(new PixelLocation(j, i));
                }
            }
        }
        return new FilledMapContainer(result.toArray(new PixelLocation[0]), res, filledMap);
    }

    // A coordinate of -1 in a finish point matches any value on that axis.
    private static boolean checkForFinish(int x, int y, PixelLocation[] points) {
        boolean res = false;
        for (PixelLocation l : points) {
            res |= (l.y == -1 && l.x == x) || (l.x == -1 && l.y == y) || (l.y == y && l.x == x);
        }
        return res;
    }

    
    // Traces paths through set pixels in 8 directions, allowing a limited number of jumps over unset pixels,
    // and keeps the best scoring path that returns to the beginning point.
    public static List<PixelLocation> heuristicFindBoundary(boolean[][] map, int jumpOffset, int horizontalMovementScore, int verticalMovementScore, int penaltyScore, int maxJumpCount
            , int minPointCount, PixelLocation beginningPoint) {
        
        Queue<PointSearchContainer> pointQueue = new LinkedList<>();
        int width = map[0].length, height = map.length;
        
        PointSearchContainer container = null;
        int[][] increment = new int[][]{{1, 0}, {1, 1}, {1, -1}, {0, 1}, {0, -1}, {-1, 0}, {-1, 1}, {-1, -1}};
        PointSearchContainer result = null;
        int tresh = Integer.MIN_VALUE;
        Queue<PointSearchContainer> successQueue = new LinkedList<>();
        Queue<PointSearchContainer> jumpQueue = new LinkedList<>();

        int[][] memory = new int[map.length][map[0].length];
        int xPos, yPos, containerScore = 0, containerJumpCount;

        while(true) {
            if(pointQueue.size() <= 0) {
                pointQueue.addAll(successQueue);
                pointQueue.addAll(jumpQueue);
                successQueue.clear();
                jumpQueue.clear();
                if(pointQueue.size() <= 0 ) {
                    break;
                }
            }
            container = pointQueue.poll();
            int numBranch = 0;
            int curX = container.x, curY = container.y;
            containerScore = container.score;
            containerJumpCount = container.jumpCount;

            for(int j=0; j<increment.length; j++) {
                xPos = curX+increment[j][0];
                yPos = curY+increment[j][1];

                if(xPos >= 0 && xPos < width && yPos >= 0 && yPos < height && map[yPos][xPos] && memory[yPos][xPos] <= containerScore) {
                    memory[yPos][xPos] = containerScore;
                    if(++numBranch > 1) {
                        if(xPos < width)
                            successQueue.add(new PointSearchContainer(xPos, 
                                yPos, 
                                container.points, 
                                jumpOffset, 
                                containerScore+horizontalMovementScore*increment[j][0]+verticalMovementScore*Math.abs(increment[j][1]),
                                containerJumpCount));
                    } else if(xPos < width) {
                        container.points.add(new PixelLocation(container.x, container.y));
                        container.x = xPos;
                        container.y = yPos;
                        if(container.jumpOffset != jumpOffset) {
                            container.jumpCount++;
                        }
                        container.jumpOffset = jumpOffset;
                        container.score += (horizontalMovementScore*increment[j][0]+verticalMovementScore*Math.abs(increment[j][1]));
                        successQueue.add(container);
                    }
                }
            }
            if(container.jumpOffset > 0 && container.jumpCount < maxJumpCount) {
                //try to jump across discontinuities
                for(int j=0; j<increment.length; j++) {
                    xPos = curX+increment[j][0];
                    yPos = curY+increment[j][1];
                    if(xPos >= 0 && xPos < width && yPos >= 0 && yPos < height && !map[yPos][xPos] && memory[yPos][xPos] <= containerScore) {
                        if(xPos < width) {
                            memory[yPos][xPos] = containerScore;
                            if(numBranch == 0) {
                                container.points.add(new PixelLocation(container.x, container.y));
                            }
                            PointSearchContainer c = new PointSearchContainer(xPos,
                                    yPos,
                                    container.points,
                                    container.jumpOffset-1,
                                    containerScore+penaltyScore+increment[j][0]*horizontalMovementScore+verticalMovementScore*Math.abs(increment[j][1]),
                                    containerJumpCount);
                            c.points.add(new PixelLocation(c.x, c.y));
                            c.x = xPos;
                            c.y = yPos;
                            jumpQueue.add(c);
                        }
                    }
                }
            }
            if((container.x == beginningPoint.x && container.y == beginningPoint.y) && container.points.size() >= minPointCount && tresh < container.score) {
                tresh = container.score;
                result = container;
            }
        }
        if(result != null) {
            result.points.add(new PixelLocation(result.x, result.y));
            return result.points;
        }
        return null;
    }

    // Seeds the search from the given beginning points and keeps the best scoring path that ends at one of the finish points.
    public static List<PixelLocation> heuristicFindBoundary(boolean[][] map, int xOffset, int yOffset, int jumpOffset, int horizontalMovementScore, int verticalMovementScore, int penaltyScore, int maxJumpCount
            , int minPointCount, PixelLocation[] beginningPoints, PixelLocation[] finishPoints, int[] positionBoundaries) {
        
        Queue<PointSearchContainer> pointQueue = new LinkedList<>();
        int width = map[0].length, w = width-xOffset;
        int height = map.length-yOffset;
        
        int i;
        
        PointSearchContainer container = null;
        int[][] increment = new int[][]{{1, 0}, {1, 1}, {1, -1}, {0, 1}, {0, -1}, {-1, 0}, {-1, 1}, {-1, -1}};
        PointSearchContainer result = null;
        int tresh = Integer.MIN_VALUE;
        Queue<PointSearchContainer> successQueue = new LinkedList<>();
        Queue<PointSearchContainer> jumpQueue = new LinkedList<>();
        
        boolean[][] memory = new boolean[map.length][map[0].length];
        List<PixelLocation> l = new ArrayList<>();
        
        int xPos = 0, yPos = 0, containerScore = 0, containerJumpCount, x, y, d, inc = 1;
        boolean notFound;

        for(i=0; i<beginningPoints.length; i++) {
            if(beginningPoints[i].x == -1 && beginningPoints[i].y > -1) {
                if(beginningPoints[i].y > map.length/2)
                    inc = -1;
                else
                    inc = 1;
                for(x=positionBoundaries[1]; x >= positionBoundaries[0]; x--) {
                    int j = beginningPoints[i].y;
                    for(int c=0; c<yOffset; c++) {
                        if(map[j][x]) {
                            pointQueue.add(new PointSearchContainer(x,
                                    j,
                                    l,
                                    jumpOffset,
                                    0,
                                    0));
                            break;
                        }
                        else
                            j += inc;
                    }
                }
            } else if(beginningPoints[i].x > -1 && beginningPoints[i].y == -1) {
                if(beginningPoints[i].x > map[0].length/2)
                    inc = -1;
                else
                    inc = 1;
                for(y=positionBoundaries[1]; y >= positionBoundaries[0]; y--) {
                    int j = beginningPoints[i].x;
                    for(int c=0; c<xOffset; c++) {
                        if(map[y][j]) {
                            pointQueue.add(new PointSearchContainer(j,
                                    y,
                                    l,
                                    jumpOffset,
                                    0,
                                    0));
                            break;
                        }
                        else
                            j += inc;
                    }
                }
            } else {
                notFound = true;
                y = beginningPoints[i].y;
                for(d=0; notFound && d<yOffset; d++) {
                    int j = beginningPoints[i].x;
                    for(int c=0; notFound && c<xOffset; c++) {
                        if(map[y][j]) {
                            pointQueue.add(new PointSearchContainer(j,
                                    y,
                                    l,
                                    jumpOffset,
                                    0,
                                    0));
                            notFound = false;
                        }
                        j++;
                    }
                    y++;
                }
            }
        }

        while(true) {
            
            if(pointQueue.size() <= 0) {
                pointQueue.addAll(successQueue);
                pointQueue.addAll(jumpQueue);
                successQueue.clear();
                jumpQueue.clear();
                if(pointQueue.size() <= 0 ) {
                    break;
                }
            }
            container = pointQueue.poll();
            int numBranch = 0;
            int curX = container.x, curY = container.y;
            containerScore = container.score;
            containerJumpCount = container.jumpCount;

            for(int j=0; j<increment.length; j++) {
                xPos = curX+increment[j][0];
                yPos = curY+increment[j][1];

                if(xPos >= 0 && xPos <= w && yPos >= 0 && yPos <= height && map[yPos][xPos] && !memory[yPos][xPos]) {
                    memory[yPos][xPos] = true;
                    if(++numBranch > 1) {
                        if(xPos <= w)
                            successQueue.add(new PointSearchContainer(xPos, 
                                yPos, 
                                container.points, 
                                jumpOffset, 
                                containerScore+horizontalMovementScore*increment[j][0]+verticalMovementScore*Math.abs(increment[j][1]),
                                containerJumpCount));
                    } else if(xPos <= w) {
                        container.points.add(new PixelLocation(container.x, container.y));
                        container.x = xPos;
                        container.y = yPos;
                        if(container.jumpOffset != jumpOffset) {
                            container.jumpCount++;
                        }
                        container.jumpOffset = jumpOffset;
                        container.score += (horizontalMovementScore*increment[j][0]+verticalMovementScore*Math.abs(increment[j][1]));
                        successQueue.add(container);
                    }
                }
            }
            if(container.jumpOffset > 0 && container.jumpCount < maxJumpCount) {
                //try to jump across discontinuities
                for(int j=0; j<increment.length; j++) {
                    xPos = curX+increment[j][0];
                    yPos = curY+increment[j][1];
                    if(xPos >= 0 && xPos <= w && yPos >= 0 && yPos <= height && !map[yPos][xPos] && !memory[yPos][xPos]) {
                        if(xPos <= w) {
                            memory[yPos][xPos] = true;
                            if(numBranch == 0) {
                                container.points.add(new PixelLocation(container.x, container.y));
                            }
                            PointSearchContainer c = new PointSearchContainer(xPos,
                                    yPos,
                                    container.points,
                                    container.jumpOffset-1,
                                    containerScore+penaltyScore+increment[j][0]*horizontalMovementScore+verticalMovementScore*Math.abs(increment[j][1]),
                                    containerJumpCount);
                            c.points.add(new PixelLocation(c.x, c.y));
                            c.x = xPos;
                            c.y = yPos;
                            jumpQueue.add(c);
                        }
                    }
                }
            }
            if(checkForFinish(container.x, container.y, finishPoints) && container.points.size() >= minPointCount && tresh < container.score) {
                tresh = container.score;
                result = container;
            }
        }
        if(result != null) {
            result.points.add(new PixelLocation(result.x, result.y));
            return result.points;
        }
        return null;
    }

    public static double[] getColorStat(int[][] image) {
   
        int width = image[0].length, height = image.length, i, j;
        double r = 0, g = 0, b = 0, c1, c2, c3, r2 = 0, g2 = 0, b2 = 0, cnt = width*height;
        
        for(i=0; i<height; i++) {
            for(j=0; j<width; j++) {
                c1 = getRed(image[i][j]);
                c2 = getGreen(image[i][j]);
                c3 = getBlue(image[i][j]);
                r += c1/cnt;
                g += c2/cnt;
                b += c3/cnt;
                
                r2 += c1*c1/cnt;
                g2 += c2*c2/cnt;
                b2 += c3*c3/cnt;
            }
        }
        return new double[]{r, Math.sqrt(r2-r*r), g, Math.sqrt(g2-g*g), b, Math.sqrt(b2-b*b)};
    }
    
    public static double[] getColorStat(int[][] image, List<PixelLocation> points) {
        
        double r = 0, g = 0, b = 0, c1, c2, c3, r2 = 0, g2 = 0, b2 = 0, cnt = points.size();
        
        for(PixelLocation p: points) {
            c1 = getRed(image[p.y][p.x]);
            c2 = getGreen(image[p.y][p.x]);
            c3 = getBlue(image[p.y][p.x]);
            r += c1/cnt;
            g += c2/cnt;
            b += c3/cnt;
            
            r2 += c1*c1/cnt;
            g2 += c2*c2/cnt;
            b2 += c3*c3/cnt;
        }
        
        return new double[]{r, Math.sqrt(r2-r*r), g, Math.sqrt(g2-g*g), b, Math.sqrt(b2-b*b)};
    }
    
    public static double[] getColorStat(int[][] image, PixelLocation[] points) {
        
        double r = 0, g = 0, b = 0, c1, c2, c3, r2 = 0, g2 = 0, b2 = 0, cnt = points.length;
        
        for(PixelLocation p: points) {
            c1 = getRed(image[p.y][p.x]);
            c2 = getGreen(image[p.y][p.x]);
            c3 = getBlue(image[p.y][p.x]);
            r += c1/cnt;
            g += c2/cnt;
            b += c3/cnt;
            
            r2 += c1*c1/cnt;
            g2 += c2*c2/cnt;
            b2 += c3*c3/cnt;
        }
        
        return new double[]{r, Math.sqrt(r2-r*r), g, Math.sqrt(g2-g*g), b, Math.sqrt(b2-b*b)};
    }

    public static double[] getColorStat(int[][] image, int x, int y, int width, int height) {
   
        double r = 0, g = 0, b = 0, c1, c2, c3, r2 = 0, g2 = 0, b2 = 0, cnt = 0;
        int i, j, h = y+height, w = x+width;
        
        for(i=y; i<h; i++) {
            for(j=x; j<w; j++) {
                if(image[i][j] != 0) {
                    c1 = getRed(image[i][j]);
                    c2 = getGreen(image[i][j]);
                    c3 = getBlue(image[i][j]);
                    r += c1;
                    g += c2;
                    b += c3;
                    
                    r2 += c1*c1;
                    g2 += c2*c2;
                    b2 += c3*c3;
                    cnt++;
                }
            }
        }
        
        if(cnt == 0)
            cnt = 1;
        
        r /= cnt;
        g /= cnt;
        b /= cnt;
        r2 /= cnt;
        g2 /= cnt;
        b2 /= cnt;
        
        return new double[]{r, Math.sqrt(r2-r*r), g, Math.sqrt(g2-g*g), b, Math.sqrt(b2-b*b)};
    }

    public static double[] getColorStat(int[] image) {
   
        int width = image.length, i;
        double r = 0, g = 0, b = 0, c1, c2, c3, r2 = 0, g2 = 0, b2 = 0, cnt = width;
        
        for(i=0; i<width; i++) {
            c1 = getRed(image[i]);
            c2 = getGreen(image[i]);
            c3 = getBlue(image[i]);
            r += c1/cnt;
            g += c2/cnt;
            b += c3/cnt;
            
            r2 += c1*c1/cnt;
            g2 += c2*c2/cnt;
            b2 += c3*c3/cnt;
        }
        
        return new double[]{r, Math.sqrt(r2-r*r), g, Math.sqrt(g2-g*g), b, Math.sqrt(b2-b*b)};
    }
    
    public static String getHex(int data) {
        return "0x"+Integer.toHexString(data);
    }
    
    public static String getHex(byte[] data) {
        StringBuilder sb = new StringBuilder(data.length * 2);
        for(byte b: data)
            sb.append(String.format("%02x", b & 0xff));
        return "0x"+sb.toString();
    }
    
    // Method to create ARGB color
    public static int getARGB(int alpha, int red, int green, int blue) {
        // Each component is clamped to 0..255 so it cannot spill into its neighbour. An alpha of
        // 128 or more makes the result negative.
        return (clamp(alpha) << 24) | (clamp(red) << 16) | (clamp(green) << 8) | clamp(blue);
    }

    private static int clamp(int component) {
        return Math.max(0, Math.min(255, component));
    }

    // Method to create RGB color with default alpha = 255
    public static int getRGB(int red, int green, int blue) {
        return (255 << 24) | (red << 16) | (green << 8) | blue;
    }
    
    // Method to extract alpha
    public static int getAlpha(int color) {
        return (color >> 24) & 0xFF;
    }

    // Method to extract RGB values from a color integer
    public static int[] getRGBArray(int color) {
        int red = (color >> 16) & 0xFF;   // Shift 16 bits and mask with 0xFF
        int green = (color >> 8) & 0xFF;  // Shift 8 bits and mask with 0xFF
        int blue = color & 0xFF;          // Mask with 0xFF
        return new int[]{red, green, blue};
    }

    // Method to extract ARGB values from a color integer
    public static int[] getARGBArray(int color) {
        int alpha = (color >> 24) & 0xFF; // Shift 24 bits and mask with 0xFF
        int red = (color >> 16) & 0xFF;   // Shift 16 bits and mask with 0xFF
        int green = (color >> 8) & 0xFF;  // Shift 8 bits and mask with 0xFF
        int blue = color & 0xFF;          // Mask with 0xFF
        return new int[]{alpha, red, green, blue};
    }

    // Method to extract Red value
    public static int getRed(int color) {
        return (color >> 16) & 0xFF;
    }

    // Method to extract Green value
    public static int getGreen(int color) {
        return (color >> 8) & 0xFF;
    }

    // Method to extract Blue value
    public static int getBlue(int color) {
        return color & 0xFF;
    }
}
