package obraro.drawing;
import obraro.drawing.objects.BoundaryCluster;
import obraro.drawing.objects.FilledMapContainer;
import obraro.drawing.objects.PixelLocation;
import obraro.drawing.objects.PointSearchContainer;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Stack;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Static image and map helpers: sub-array extraction, local and mean colour computation,
 * boundary search and shape filling.
 */
public class GraphicsIO {

    public static int[][] getPartOfImageArray(int[][] image, int x, int y, int width, int height) {
        int[][] result = new int[height][width];
        // y is a local copy, so this copies rows y to y + height - 1 and columns x to x + width -
        // 1. Any part beyond the image throws.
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
        // The size is one larger than the rectangle in each direction, so points on its right and
        // bottom edges still fit. Cells not listed in points stay 0, and a point outside the
        // rectangle throws.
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
        // The same layout as the int version applies, and unlisted cells stay false.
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

        // This flattens the image row by row: row i occupies [i * width, (i + 1) * width). Every
        // row must be at least as long as row 0, and an empty image throws at image[0].
        int[] result = new int[width * height];

        for (int i = 0, cursor = 0; i < height; i++, cursor += width) {
            System.arraycopy(image[i], 0, result, cursor, width);
        }

        return result;
    }

    public static int[][] convertHistogramToArrayByBlock(int[] image, int width, int height) {
        int[][] result = new int[height][width];

        // image must hold at least width * height values, and any extra values are ignored.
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
            // Each task writes its own disjoint slice of result, so the tasks share no written
            // data.
            es.submit(new Runnable() {

                @Override
                public void run() {
                    System.arraycopy(image[row], 0, result, start, width);
                }
            });
        }
        // The pool is created for each call, and the method returns only after every submitted
        // task has run.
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
                    // Each task fills one whole row, so no two tasks write the same array.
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
            // One task per row computes that row's windows; the tasks only read image and write
            // their own row of result.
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
                        // The window is clipped at the image edges before counting. For example,
                        // with rangeX 2 and rangeY 1 the corner (0,0) of a 10x10 image averages 3
                        // * 2 = 6 pixels, and an interior pixel averages 15.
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
                        // A channel below its local mean becomes 0. A result can never exceed the
                        // pixel's own channel, and the cast truncates toward zero.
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
                        // The window is clipped at the borders the same way as the subtraction
                        // variant, so edge pixels average fewer neighbours.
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
                        // The means are truncated here, whereas getMeanColor rounds them.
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
                // The cost is (2 * rangeX + 1) * (2 * rangeY + 1) reads per pixel, since every
                // window is summed afresh.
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
        // An empty list gives 0.0 / 0.0 = NaN, and Math.round(NaN) is 0, so the channels passed to
        // getRGB are all 0.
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
        // An image with no rows throws at image[0], and rows shorter than row 0 throw.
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
        // The global mean is rounded before subtraction, so each channel is reduced by a whole
        // number and clamped at 0.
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
        // Start rows are tried from map.length - offset upward to offset. The first row whose walk
        // reaches the right side ends the search, and null means no row did.
        for (int i = height; result == null && i >= offset; i--) {
            searchBegin = -1;
            // A start pixel must lie in columns 0 to offset inclusive, and the leftmost set pixel
            // in that range is taken.
            for (int j = 0; searchBegin == -1 && j <= offset; j++) {
                if (map[i][j]) {
                    searchBegin = j;
                }
            }
            if (searchBegin > -1) {
                Stack<PointSearchContainer> pointStack = new Stack<PointSearchContainer>();
                // Visited marks are fresh for each start row, so a pixel explored from a lower row
                // can be walked again from a higher one.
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
                        // Row 0 and column 0 are never entered. The yPos < height test also keeps
                        // the walk above the bottom offset rows, which matches the size of memory.
                        if ((xPos > 0 && xPos < width && yPos > 0 && yPos < height) && (map[yPos][xPos] && !memory[yPos][xPos])) {
                            numBranch++;
                            memory[yPos][xPos] = true;
                            // The first unvisited neighbour extends the current path in place, and
                            // each further one is pushed as a new branch built from
                            // container.points.
                            if (numBranch > 1) {
                                pointStack.add(new PointSearchContainer(xPos, yPos, container.points));
                            } else {
                                // The pixel recorded is the one being left, so the final position
                                // that meets x >= w is not in the returned list.
                                container.points.add(new PixelLocation(container.x, container.y));
                                container.x = xPos;
                                container.y = yPos;
                                pointStack.add(container);
                            }
                        }
                    }
                    // The walk stops once x reaches width - offset - 1. For example, width 100 and
                    // offset 5 stop it at x >= 94.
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
            // A point outside width by height throws, and duplicate points are harmless.
            res[l.y][l.x] = true;
        }
        return res;
    }

    public static FilledMapContainer fillShapeByBoundary(boolean[][] map, int jumpOffset,
                                                         int horizontalMovementScore, int verticalMovementScore,
                                                         int penaltyScore, int maxJumpCount, int minPointCount) {
        PixelLocation result = null;
        // This takes the first set pixel scanning rows top-down and columns left-to-right, and it
        // is null when the map has none.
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
        // passed in. The point must therefore not be in row 0, or line 515 indexes row -1.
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
        // The bottom-right cell is marked visited before the flood starts, so it is only set if
        // the boundary covers it.
        memory[h - 1][w - 1] = true;
        int[][] increment = new int[][]{{1, 0}, {0, 1}, {0, -1}, {-1, 0}};
        // This is a 4-connected breadth-first fill that cannot cross boundary pixels already set
        // in filledMap. Marking memory when a pixel is queued keeps it from being queued twice.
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
        // The result holds the boundary plus every pixel the flood reached, in row-major order.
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

            // Each entry of beginningPoints[i] and finishPoints[i] is {x, y}.
            PixelLocation[] bP = new PixelLocation[beginningPoints[i].length];
            for (int j = 0; j < bP.length; j++) {
                bP[j] = new PixelLocation(beginningPoints[i][j][0], beginningPoints[i][j][1]);
            }
            PixelLocation[] fP = new PixelLocation[finishPoints[i].length];
            for (int j = 0; j < fP.length; j++) {
                fP[j] = new PixelLocation(finishPoints[i][j][0], finishPoints[i][j][1]);
            }

            points = heuristicFindBoundary(map,
                    searchParameters[0][0], searchParameters[0][1], searchParameters[0][2], searchParameters[0][3], searchParameters[0][4], searchParameters[0][5], searchParameters[0][6],
                    searchParameters[0][7], bP, fP, searchRange[i]);
            // Fill seeds for a search are queued only when its boundary was found, and only found
            // boundaries are written to res and filledMap.
            if (points != null) {
                for (int j = 0; j < fillRef[i].length; j++) {
                    pointQueue.add(new PixelLocation(fillRef[i][j][0], fillRef[i][j][1]));
                    // Seeds are marked visited but not bounds-checked, so they must lie inside
                    // map.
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
        // With no seed from any search, the fill starts at the last cell inside the offset margin,
        // (w - 1, h - 1).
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
                // The flood stays inside [offset, w) x [offset, h), so the outer offset rows and
                // columns are never filled.
                if ((xPos >= offset && xPos < w && yPos >= offset && yPos < h) &&
                        (!memory[yPos][xPos] && !filledMap[yPos][xPos])) {
                    pointQueue.add(new PixelLocation(xPos, yPos));
                    memory[yPos][xPos] = true;
                }
            }
        }
        List<PixelLocation> result = new ArrayList<PixelLocation>();
        // Only points inside the offset margin are listed, even if a boundary pixel lies outside
        // it.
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


}
