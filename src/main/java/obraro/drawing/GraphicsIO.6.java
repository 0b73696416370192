package obraro.drawing;
import obraro.drawing.objects.BoundaryCluster;
import obraro.drawing.objects.PixelLocation;
import obraro.tool.visualization.DataVisualizer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GraphicsIO {

    public static int[][] encodeImageDifference(int[][] source, int[][] target, Point offset, int threshold, int encodeColor) {
        int width = source[0].length;
        int height = source.length;
        int[][] result = new int[height][width];
        int i = offset.x, x = 0;
        int sourceStartY = offset.y, targetStartY = 0;
        // A negative offset moves the target's start index instead of the source's. Width and
        // height come from source alone.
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
                if (Math.abs(getRed(source[k][i]) - getRed(target[y][i])) <= threshold
                        && Math.abs(getGreen(source[k][i]) - getGreen(target[y][i])) <= threshold
                        && Math.abs(getBlue(source[k][i]) - getBlue(target[y][i])) <= threshold) {
                    result[k][i] = encodeColor;
                } else {
                    result[k][i] = target[k][i];
                }
            }
        }
        return result;
    }

    /**
     * One task per column; each task writes only its own column of result, so no locking is
     * needed. The busy-wait keeps result from being returned before all columns are done.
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
        final int capturedSourceStartY = sourceStartY;
        final int capturedTargetStartY = targetStartY;
        final ExecutorService executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
        for (; i < width && x < width; i++, x++) {
            final int column = i;
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    int y, k;
                    for (k = capturedSourceStartY, y = capturedTargetStartY; k < height && y < height; k++, y++) {
                        if (Math.abs(getRed(source[k][column]) - getRed(target[y][column])) <= threshold
                                && Math.abs(getGreen(source[k][column]) - getGreen(target[y][column])) <= threshold
                                && Math.abs(getBlue(source[k][column]) - getBlue(target[y][column])) <= threshold) {
                            result[k][column] = encodeColor;
                        } else {
                            result[k][column] = target[k][column];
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
     * The result starts as a copy of target. Pixels whose three channels all lie within threshold
     * of the offset source pixel are painted thresholdColor at their target position.
     */
    public static BufferedImage getBufferedImageDifference(BufferedImage source, BufferedImage target, Point offset, int threshold, int thresholdColor) {
        int width = Math.min(source.getWidth(), target.getWidth());
        int height = Math.min(source.getHeight(), target.getHeight());
        BufferedImage result = cloneImage(target);
        Graphics2D graphics = result.createGraphics();
        graphics.setPaint(new Color(thresholdColor));
        int i = offset.x, x = 0;
        int sourceStartY = offset.y, targetStartY = 0;
        // A negative offset moves the target's start index instead of the source's. With offset.x
        // = -3, source column 0 is compared with target column 3. Scanning stops when either index
        // reaches the shared size.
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
                int colorT = target.getRGB(i, y);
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
     * Opaque black skips the background fill and leaves the new raster untouched. Unlike the other
     * difference methods, a pixel is marked only when all three channels differ by at least
     * threshold. The mark goes at the target coordinate.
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

    public static int getNormalizedDifferenceAmount(BufferedImage source, BufferedImage target, int threshold, int maxOffsetSize) {
        boolean[][] map = getImageDifferenceMap(source, target, imageOffset(applyCanny(source), applyCanny(target), maxOffsetSize), threshold);
        BoundaryCluster difference = GraphicsIO.getShapeAsSingleCluster(map);
        DataVisualizer.showImageInNewFrame(convertMapToImage(map));
        return difference.points.length;
    }

    public static int getDifferenceAmount(BufferedImage source, BufferedImage target) {
        BoundaryCluster difference = GraphicsIO.getShapeAsSingleCluster(getImageDifferenceMap(source, target));
        return difference.points.length;
    }

    public static int getDifferenceAmount(BufferedImage source, BufferedImage target, int threshold) {
        BoundaryCluster difference = GraphicsIO.getShapeAsSingleCluster(getImageDifferenceMap(source, target, threshold));
        return difference.points.length;
    }

    public static int getDifferenceAmountByBinaryImage(BufferedImage source, BufferedImage target, int threshold) {
        source = getBinaryImage(source);
        target = getBinaryImage(target);
        return getDifferenceAmount(source, target, threshold);
    }

    public static int getDifferenceAmountByBinaryImage(BufferedImage source, BufferedImage target) {
        source = getBinaryImage(source);
        target = getBinaryImage(target);
        // Default channel threshold of 20.
        return getDifferenceAmount(source, target, 20);
    }

    /**
     * Returns std x, std y, std of centroid distance, and pixel count.
     */
    public static double[] getPointDeviation(boolean[][] image) {
        double[] stat = getPointStat(image);
        return new double[]{stat[1], stat[3], stat[5], stat[6]};
    }

    /**
     * Layout: [0] mean x, [1] std x, [2] mean y, [3] std y, [4] mean distance to centroid, [5] its
     * std, [6] pixel count. Std is sqrt(E[v²] - E[v]²); set pixels at x = 1 and x = 3 give mean 2,
     * E[x²] 5, std 1. With no set pixel the second loop never runs, and every entry is 0.
     */
    public static double[] getPointStat(boolean[][] image) {
        int width = image[0].length;
        int height = image.length;
        double eX = 0, eY = 0, eL = 0;
        double eX2 = 0, eY2 = 0, eL2 = 0;
        PixelLocation centroid = getCentroid(image);
        double cnt = 0;
        // The count is taken first so the second pass can add each term already divided by it.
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
     * Index 0 holds one value per row (length height), index 1 one per column (length width). Sums
     * are divided by the full image width or height, not by the number of matches. For width 4 and
     * one match at x = 2: 0.5 / sqrt(1 - 0.25) ≈ 0.577. A line with no matching pixel gives 0 / 0
     * = NaN, which imageOffset skips.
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
        // -1 as an ARGB int is opaque white.
        return imageOffsetBySinglePoint(sourceImage, targetImage, -1);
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
        return imageOffset(source, target, maxOffsetSize, -1);
    }

    public static Point imageOffset(BufferedImage source, BufferedImage target, int maxOffsetSize, int referenceColor) {
        return imageOffset(getSharpeRatio(source, referenceColor), getSharpeRatio(target, referenceColor), maxOffsetSize);
    }

    public static Point imageOffset(double[][] sharpeRatioSource, double[][] sharpeRatioTarget) {
        return imageOffset(sharpeRatioSource, sharpeRatioTarget, 4);
    }

    /**
     * Each source line is compared with target lines in [i - maxOffsetSize, i + maxOffsetSize),
     * clipped at 0. With maxOffsetSize 4 and i = 2, lines 0 to 5 are tried. The pair with the
     * smallest absolute difference wins and gives source index minus target index. Search stops at
     * an exact match. With no non-NaN pair, the component stays Integer.MIN_VALUE.
     */
    public static Point imageOffset(double[][] sharpeRatioSource, double[][] sharpeRatioTarget, int maxOffsetSize) {
        int height = sharpeRatioSource[0].length;
        int width = sharpeRatioTarget[0].length;
        int x = Integer.MIN_VALUE;
        double minDistY = Double.MAX_VALUE;
        for (int i = 0; minDistY != 0 && i < height; i++) {
            if (!Double.isNaN(sharpeRatioSource[0][i])) {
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
                            x = i - j;
                            minDistY = tmp;
                        }
                    }
                }
            }
        }
        // The result from index 0 (rows) is stored in x above, and the result from index 1
        // (columns) in y.
        int y = Integer.MIN_VALUE;
        double minDistX = Double.MAX_VALUE;
        for (int i = 0; minDistX != 0 && i < width; i++) {
            if (!Double.isNaN(sharpeRatioSource[1][i])) {
                int j = i - maxOffsetSize, upper = i + maxOffsetSize;
                if (j < 0) {
                    j = 0;
                }
                if (upper > height) {
                    upper = width;
                }
                for (; minDistX != 0 && j < upper; j++) {
                    if (!Double.isNaN(sharpeRatioTarget[1][j])) {
                        double tmp = Math.abs(sharpeRatioSource[1][i] - sharpeRatioTarget[1][j]);
                        if (minDistX > tmp) {
                            y = i - j;
                            minDistX = tmp;
                        }
                    }
                }
            }
        }
        return new Point(x, y);
    }

    /**
     * Clusters with at most sizeThreshold points are set to false in the passed map itself, which
     * is also returned.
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
     * Offsets are added to every point, so the shifted points must lie inside image. The array is
     * changed in place.
     */
    public static int[][] fillBoundary(int[][] image, BoundaryCluster object, int color, int offsetX, int offsetY) {
        for (PixelLocation point : object.points) {
            image[point.y + offsetY][point.x + offsetX] = color;
        }
        return image;
    }

    public static boolean[][] fillBoundary(boolean[][] image, BoundaryCluster object) {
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
     * Pixels equal to background are never changed. isInverse recolours pixels outside the
     * per-channel range instead of inside it. The array is changed in place and returned.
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

    public static BoundaryCluster[] detectBoundaries(BufferedImage image) {
        return detectBoundaries(convertImageToMap(image), false);
    }

    public static BoundaryCluster[] detectBoundaries(int[][] image) {
        return detectBoundaries(image, false);
    }

    public static BoundaryCluster[] detectBoundaries(int[][] image, boolean detectNeighbours) {
        int width = image[0].length;
        int height = image.length;
        BoundaryCluster[][] clusterMap = new BoundaryCluster[height][width];
        BoundaryCluster[] clusterList = new BoundaryCluster[width * height];
        int[] pointCount = new int[width * height];
        int i, j, k, posX = 0, posY = 0;
        int clusterId = 0;
        // Only the four neighbours already visited in the row-major scan (upper-left, up,
        // upper-right, left) are checked, so each one already has a cluster in clusterMap;
        // together with later pixels checking back, this gives 8-connectivity.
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
                        BoundaryCluster source = clusterList[clusterMap[posY][posX].clusterId];
                        // A cluster is a root when its id equals its clusterId; every lookup walks
                        // the clusterId links to the root before comparing or merging.
                        while (source.id != source.clusterId) {
                            source = clusterList[source.clusterId];
                        }

                        // The first earlier neighbour whose root has this pixel's colour becomes
                        // this pixel's cluster.
                        if (cluster == null && source.color == image[i][j]) {
                            cluster = source;
                        } else if (cluster != null && cluster.clusterId != source.clusterId && cluster.color == source.color) {
                            while (cluster.id != cluster.clusterId) {
                                cluster = clusterList[cluster.clusterId];
                            }
                            //we will try to conjoin clusters
                            if (cluster.clusterId > source.clusterId) {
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
                // No same-coloured earlier neighbour, so a new cluster starts here; ids are handed
                // out in order, so clusterList holds entries from 0 up to clusterId, at most width
                // * height of them.
                if (cluster == null) {
                    //non connected point
                    clusterCount++;
                    cluster = new BoundaryCluster(clusterId);
                    cluster.setShapeRectangle(new Rectangle(j, i, 0, 0));
                    cluster.setColor(image[i][j]);
                    clusterList[clusterId] = cluster;
                    clusterId++;
                }
                // The count goes to the root that cluster points to, never to a merged-away entry.
                pointCount[cluster.clusterId]++;
                // clusterMap keeps the cluster as assigned during the scan, which may later stop
                // being a root; readers must resolve it through clusterList.
                clusterMap[i][j] = cluster;
            }
        }
        final ExecutorService pointDetector = Executors.newWorkStealingPool();
        final ExecutorService topExecutor = Executors.newWorkStealingPool();
        // Neighbour collection runs on topExecutor alongside the point collection below and is
        // waited for only just before returning; each edges set is locked while added to, and
        // links are recorded in both directions.
        if (detectNeighbours) {
            //detect neighbours
            topExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < height; i++) {
                        final int row = i;
                        pointDetector.execute(new Runnable() {
                            @Override
                            public void run() {
                                for (int j = 0; j < width; j++) {
                                    // Every pixel got a cluster in the first pass, so clusterMap
                                    // entries are never null here.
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
                                                synchronized (current.edges) {
                                                    current.edges.add(e);
                                                }
                                                synchronized (e.edges) {
                                                    e.edges.add(current);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        });
                    }
                    pointDetector.shutdown();
                    while (!pointDetector.isTerminated()) {
                    }
                }
            });
        }
        // Roots are copied in increasing id order, and each gets a points array sized to its total
        // count.
        BoundaryCluster[] clusters = new BoundaryCluster[clusterCount];
        for (i = 0, j = 0; i < clusterId; i++) {
            if (clusterList[i].id == clusterList[i].clusterId) {
                clusters[j] = clusterList[i];
                clusters[j].points = new PixelLocation[pointCount[clusterList[i].clusterId]];
                j++;
            }
        }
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
                        // Several row tasks write into the same root's points array, so the array
                        // itself is the lock; pointCount is the fill position, and the bounding
                        // box is widened under the same lock.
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
                            // The order of points inside a cluster depends on task scheduling, not
                            // on scan order.
                            root.points[root.pointCount] = new PixelLocation(j, row);
                            root.pointCount++;
                        }
                    }
                }
            });
        }
        // The busy-wait must finish before the rectangles below read minPoint and maxPoint.
        executor.shutdown();
        while (!executor.isTerminated()) {
        }
        for (k = 0; k < clusters.length; k++) {
            // Width and height are max minus min, so a one-pixel cluster gets a 0 x 0 rectangle,
            // like the one set when it was created.
            clusters[k].shapeRectangle = new Rectangle(clusters[k].minPoint.x, clusters[k].minPoint.y,
                    clusters[k].maxPoint.x - clusters[k].minPoint.x, clusters[k].maxPoint.y - clusters[k].minPoint.y);
        }
        // Neighbour links must be complete before the clusters are returned.
        topExecutor.shutdown();
        while (!topExecutor.isTerminated()) {
        }
        return clusters;
    }
}
