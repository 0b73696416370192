/*
 * Loads two photographs, crops each to the same four-sided region and shrinks both to a quarter
 * size, then searches a separately loaded edge image for deformed edges. Each boundary cluster in
 * the thresholded edge map is thinned to about one point per row step and fitted with a regression
 * line. The thinned points are then scanned for runs that stray from that line. For clusters with
 * such a run, colours near each boundary point are compared between the two scaled crops. Clusters
 * whose differing pixels form a shape with interior points are marked in a map shown at the end.
 * The edge map and both scaled arrays are indexed with the same x and y, so they are expected to
 * share coordinates.
 */
package obraro.test;

import obraro.data.DataProcessing;
import obraro.drawing.GraphicsIO;
import obraro.drawing.objects.BoundaryCluster;
import obraro.drawing.objects.PixelLocation;
import obraro.tool.visualization.DataVisualizer;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

public class WinsaScratchTest {
    public static void main(String [] args) throws Exception {
        BufferedImage image = GraphicsIO.readBufferedImage("C:\\Users\\devuser\\workspace\\arvasis_sensor\\w3\\1_15_1.jpg");
        BufferedImage mImage = GraphicsIO.readBufferedImage("C:\\Users\\devuser\\workspace\\arvasis_sensor\\w3\\1_10_1.jpg");

        // Each row holds two x, y, z triples, and each row's end matches the next row's start, so
        // the four segments close a quadrilateral that both crops are cut by.
        int [][] lineList = new int [][] {
                new int [] { 470, 0, 0, 812, 1600, 0 },
                new int [] { 812, 1600, 0, 1867, 1600, 0 },
                new int [] { 1867, 1600, 0, 2055, 0, 0 },
                new int [] { 2055, 0, 0, 470, 0, 0 },
        };

        int [][] imgPart = GraphicsIO.getPartOfImageArray(GraphicsIO.convertToIntegerArray(image), lineList);
        int [][] meanImage = GraphicsIO.getPartOfImageArray(GraphicsIO.convertToIntegerArray(mImage), lineList);

        // Both crops use the same region and the same factor, so an index into one addresses the
        // matching pixel in the other during the colour comparison below.
        imgPart = GraphicsIO.scaleImage(imgPart, 0.25, 0.25);
        meanImage = GraphicsIO.scaleImage(meanImage, 0.25, 0.25);

        // Sized from the scaled mean image, and set true only for the points of clusters judged
        // defective.
        boolean [][] map = new boolean[meanImage.length][meanImage[0].length];

        int [][] scaledInstance = imgPart;
        BufferedImage img = GraphicsIO.convertArrayToImage(GraphicsIO.applyMedianFilter(imgPart));
        GraphicsIO.applyGammaFilter(img, 0.25f);

        BufferedImage edgeImage = GraphicsIO.readBufferedImage("test/edge1.jpg");
        boolean [][] edgeMap = GraphicsIO.applyThresholdForMap(edgeImage, 0xFFA0A0A0, 0xFFFFFFFF);
        DataVisualizer.showImageInNewFrame(edgeMap, "edgeMap");
        BoundaryCluster[] objects = GraphicsIO.detectBoundaries(edgeMap);

        int xOffset = -20;
        for (BoundaryCluster o : objects) {
            PixelLocation[] points;

            // Clusters of fewer than 10 points are erased from edgeMap and skipped; the map was
            // already shown, so the window keeps them.
            if (o.points.length < 10) {
                for (PixelLocation p : o.getPoints()) edgeMap[p.y][p.x] = false;
                continue;
            }

            points = o.getNormalizedPoints();
            int diff;
            int next = 0;
            List<PixelLocation> nPoints = new ArrayList<>();

            // Points whose y rises by 0 or 1 over the previous point are kept. On a drop or a
            // larger jump, the scan skips ahead past every point not below the row of the point
            // before the jump, then to the end of the next run of equal y, and keeps that run's
            // last point. For example, y values 5, 6, 4, 7, 7, 8 jump at 4: 4 is skipped, the run
            // of 7s ends at the second 7, which is kept, and 8 follows normally. If no later point
            // rises, thinning stops. The first point is never kept.
            for (int i = 1; i < points.length; i++) {
                diff = points[i].y - points[i - 1].y;

                if (diff == 0 || diff == 1)
                    nPoints.add(points[i]);
                else {
                    // skip the points until the y value advances again, then to the end of that row
                    next = i + 1;
                    int prev = i - 1;
                    while (next < points.length && points[next].y <= points[prev].y) next++;
                    if (next == points.length) break;

                    next += 1;
                    while (next < points.length && points[next - 1].y == points[next].y) next++;

                    i = next - 1;
                    nPoints.add(points[i]);
                }
            }

            // The check below reads eq as y = eq[0]·x + eq[1] and solves it for x.
            double [] eq = DataProcessing.getRegressionEquation(nPoints);

            int diffCount = 0;
            int diffDepth = 0;
            int deformationCount = 0;

            for (PixelLocation p : nPoints) {
                // For eq = {2, 4} and point (3, 12), the line's x is (12 − 4) / 2 = 4, so diff is
                // 1.
                diff = (int) Math.round(Math.abs((p.y - eq[1]) / eq[0] - p.x));

                if (diff > 0) {
                    diffCount++;

                    if (diffDepth < diff)
                        diffDepth = diff;
                }
                else {
                    // A run counts as a deformation only if more than 5 consecutive points are off
                    // the line and the deepest is more than 1 pixel off. It is counted only when a
                    // point back on the line ends it, so a run reaching the end of nPoints is not
                    // counted.
                    if (diffCount > 5 && diffDepth > 1)
                        deformationCount++;

                    diffCount = 0; diffDepth = 0;
                }
            }

            if (deformationCount > 0) {
                Rectangle r = o.getShapeRectangle();
                // Columns are shifted by 10 so that the window reaching 10 pixels left of the
                // rectangle still lands at index 0 or more.
                boolean [][] diffMap = new boolean[r.height + 1][r.width + 21];

                int countData = 0;

                for (PixelLocation p : o.points) {
                    // Compares the pixels within 10 columns either side of each boundary point,
                    // clipped to the image width.
                    int begin = p.x - 10;
                    int end = p.x + 10;

                    if (begin < 0) begin = 0;
                    if (end > meanImage[0].length) end = meanImage[0].length;

                    for (int x = begin; x < end && x < scaledInstance[0].length && x < meanImage[0].length; x++) {
                        // Pixels equal to 0 in either array are skipped.
                        if (scaledInstance[p.y][x] != 0 && meanImage[p.y][x] != 0) {
                            int rDiff = Math.abs(GraphicsIO.getRed(scaledInstance[p.y][x])
                                      - GraphicsIO.getRed(meanImage[p.y][x]));
                            int gDiff = Math.abs(GraphicsIO.getGreen(scaledInstance[p.y][x])
                                      - GraphicsIO.getGreen(meanImage[p.y][x]));
                            int bDiff = Math.abs(GraphicsIO.getBlue(scaledInstance[p.y][x])
                                      - GraphicsIO.getBlue(meanImage[p.y][x]));
                            System.out.println(rDiff + gDiff + bDiff);

                            // The summed absolute channel differences must exceed 12; differences
                            // of 5, 4 and 4 give 13 and count.
                            if (rDiff + gDiff + bDiff > 12) {
                                countData++;
                                diffMap[p.y - r.y][x - r.x + 10] = true;
                            }
                        }
                    }
                }

                if (countData > 5) {
                    BoundaryCluster[] edgeObjects = GraphicsIO.detectBoundaries(diffMap);
                    boolean noDefect = true;

                    // Stops at the first cluster of more than 10 points whose points are not all
                    // edge points, which means the differing region has interior pixels; that
                    // marks the whole original cluster.
                    for (int i = 0; noDefect && i < edgeObjects.length; i++) {
                        if (edgeObjects[i].points.length > 10) {
                            edgeObjects[i].initShapeStatistics();
                            noDefect = edgeObjects[i].points.length == edgeObjects[i].getEdgePoints().length;
                        }
                    }

                    if (!noDefect) {
                        for (PixelLocation p : o.points)
                            map[p.y][p.x] = true;
                    }
                }
            }
        }

        DataVisualizer.showImageInNewFrame(map, "map");
    }
}
