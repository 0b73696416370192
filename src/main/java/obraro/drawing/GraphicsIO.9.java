package obraro.drawing;

import obraro.drawing.objects.PixelLocation;
import obraro.drawing.objects.PointSearchContainer;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class GraphicsIO {
    
    // Traces paths through set pixels in 8 directions, allowing a limited number of jumps over unset pixels,
    // and keeps the best scoring path that returns to the beginning point.
    public static List<PixelLocation> heuristicFindBoundary(boolean[][] map, int jumpOffset, int horizontalMovementScore, int verticalMovementScore, int penaltyScore, int maxJumpCount
            , int minPointCount, PixelLocation beginningPoint) {
        
        Queue<PointSearchContainer> pointQueue = new LinkedList<>();
        int width = map[0].length, height = map.length;
        
        PointSearchContainer container = null;
        // Neighbours as {dx, dy}. The order decides which neighbour continues a path in place.
        int[][] increment = new int[][]{{1, 0}, {1, 1}, {1, -1}, {0, 1}, {0, -1}, {-1, 0}, {-1, 1}, {-1, -1}};
        PointSearchContainer result = null;
        int tresh = Integer.MIN_VALUE;
        Queue<PointSearchContainer> successQueue = new LinkedList<>();
        Queue<PointSearchContainer> jumpQueue = new LinkedList<>();

        // Holds the best score that reached each pixel, and a pixel may be re-entered by a path
        // scoring at least as much. As the array starts at 0, a path whose score is negative
        // cannot enter a pixel no path has reached.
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
                                    containerScore+penaltyScore+increment[j][0]*horizontalMovementScore+verticalMovementScore*Math.abs(increment[j][1]));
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
        // w and height are inclusive last indices for the bound checks below, so xOffset and
        // yOffset must be at least 1 or map is indexed one past its end.
        int width = map[0].length, w = width-xOffset;
        int height = map.length-yOffset;
        
        int i;
        
        PointSearchContainer container = null;
        int[][] increment = new int[][]{{1, 0}, {1, 1}, {1, -1}, {0, 1}, {0, -1}, {-1, 0}, {-1, 1}, {-1, -1}};
        PointSearchContainer result = null;
        int tresh = Integer.MIN_VALUE;
        Queue<PointSearchContainer> successQueue = new LinkedList<>();
        Queue<PointSearchContainer> jumpQueue = new LinkedList<>();
        
        // Each pixel is claimed once for the whole search and never released, so every queue
        // addition takes a fresh pixel. This bounds the work by the map size and lets the loop
        // end.
        boolean[][] memory = new boolean[map.length][map[0].length];
        List<PixelLocation> l = new ArrayList<>();
        
        int xPos = 0, yPos = 0, containerScore = 0, containerJumpCount, x, y, d, inc = 1;
        boolean notFound;

        for(i=0; i<beginningPoints.length; i++) {
            // A seed with x == -1 fixes a row. For each column from positionBoundaries[1] down to
            // positionBoundaries[0], inclusive, up to yOffset rows are walked from that row toward
            // the vertical middle, and the first set pixel is queued. With 100 rows and y 90, the
            // walk goes 90, 89, 88 and so on.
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
                // With both coordinates given, the xOffset by yOffset window right of and below
                // the point is scanned row by row, and only the first set pixel becomes a seed.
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
            
            // Paths advance in generations. The current queue is drained before the next one is
            // built, and within a generation set-pixel steps come before jumps.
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
                    // The first free set neighbour, in the order of increment, extends this
                    // container in place. Each further one starts a new branch carrying the score
                    // of that step.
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
                        // A jump lowers jumpOffset, so a differing value means the path has just
                        // landed after a jump. That counts as one jump, and the offset is refilled
                        // for the next gap.
                        if(container.jumpOffset != jumpOffset) {
                            container.jumpCount++;
                        }
                        container.jumpOffset = jumpOffset;
                        // Horizontal steps are signed and vertical ones are not. With
                        // horizontalMovementScore 2 and verticalMovementScore 3, a step {1,-1}
                        // adds 5 and a step {-1,0} subtracts 2.
                        container.score += (horizontalMovementScore*increment[j][0]+verticalMovementScore*Math.abs(increment[j][1]));
                        successQueue.add(container);
                    }
                }
            }
            // Jumps branch from the position before any in-place move (curX, curY). jumpOffset
            // caps how many unset pixels one jump may cross, and maxJumpCount caps how many jumps
            // a path may take.
            if(container.jumpOffset > 0 && container.jumpCount < maxJumpCount) {
                //try to jump across discontinuities
                for(int j=0; j<increment.length; j++) {
                    xPos = curX+increment[j][0];
                    yPos = curY+increment[j][1];
                    if(xPos >= 0 && xPos <= w && yPos >= 0 && yPos <= height && !map[yPos][xPos] && !memory[yPos][xPos]) {
                        if(xPos <= w) {
                            memory[yPos][xPos] = true;
                            // Without a set-pixel move the head has not been recorded yet, so it
                            // is added before the path leaves it.
                            if(numBranch == 0) {
                                container.points.add(new PixelLocation(container.x, container.y));
                            }
                            PointSearchContainer c = new PointSearchContainer(xPos,
                                    yPos,
                                    container.points,
                                    container.jumpOffset-1,
                                    containerScore+penaltyScore+increment[j][0]*horizontalMovementScore+verticalMovementScore*Math.abs(increment[j][1]));
                            c.points.add(new PixelLocation(c.x, c.y));
                            c.x = xPos;
                            c.y = yPos;
                            jumpQueue.add(c);
                        }
                    }
                }
            }
            // This tests the head after any in-place move. The strict comparison keeps the
            // earliest path among equal scores.
            if(checkForFinish(container.x, container.y, finishPoints) && container.points.size() >= minPointCount && tresh < container.score) {
                tresh = container.score;
                result = container;
            }
        }
        if(result != null) {
            // The head position is held apart from points, so it is appended once here. The method
            // returns null when no path reached a finish point with enough points.
            result.points.add(new PixelLocation(result.x, result.y));
            return result.points;
        }
        return null;
    }

    public static double[] getColorStat(int[][] image) {
   
        // An image with no rows fails here on image[0].
        int width = image[0].length, height = image.length, i, j;
        double r = 0, g = 0, b = 0, c1, c2, c3, r2 = 0, g2 = 0, b2 = 0, cnt = width*height;
        
        for(i=0; i<height; i++) {
            for(j=0; j<width; j++) {
                c1 = getRed(image[i][j]);
                c2 = getGreen(image[i][j]);
                c3 = getBlue(image[i][j]);
                // Each term is divided by cnt as it is added, so the sums build the means
                // directly.
                r += c1/cnt;
                g += c2/cnt;
                b += c3/cnt;
                
                r2 += c1*c1/cnt;
                g2 += c2*c2/cnt;
                b2 += c3*c3/cnt;
            }
        }
        // Returns mean and population standard deviation per channel as {r, sdR, g, sdG, b, sdB},
        // using sqrt(E[v²] − mean²). For red values 10 and 30: mean 20, E[v²] 500, 500 − 400 =
        // 100, deviation 10.
        double[] result = new double[]{r, Math.sqrt(r2-r*r), g, Math.sqrt(g2-g*g), b, Math.sqrt(b2-b*b)};
        return result;
    }
    
    public static double[] getColorStat(int[][] image, List<PixelLocation> points) {
        
        // An empty list leaves every sum at 0 and returns all zeros.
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
        
        double[] result = new double[]{r, Math.sqrt(r2-r*r), g, Math.sqrt(g2-g*g), b, Math.sqrt(b2-b*b)};
        return result;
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
        
        double[] result = new double[]{r, Math.sqrt(r2-r*r), g, Math.sqrt(g2-g*g), b, Math.sqrt(b2-b*b)};
        return result;
    }

    /**
     * x and y are the column and row of the top-left corner. The window is not clipped, so it must
     * lie inside image.
     */
    public static double[] getColorStat(int[][] image, int x, int y, int width, int height) {
   
        double r = 0, g = 0, b = 0, c1, c2, c3, r2 = 0, g2 = 0, b2 = 0, cnt = 0;
        int i, j, h = y+height, w = x+width;
        
        for(i=y; i<h; i++) {
            for(j=x; j<w; j++) {
                // Pixels equal to 0 are left out of the statistics and the count.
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
        
        // With no counted pixel this avoids 0/0, so the result is all zeros.
        if(cnt == 0)
            cnt = 1;
        
        r /= cnt;
        g /= cnt;
        b /= cnt;
        r2 /= cnt;
        g2 /= cnt;
        b2 /= cnt;
        
        double[] result = new double[]{r, Math.sqrt(r2-r*r), g, Math.sqrt(g2-g*g), b, Math.sqrt(b2-b*b)};
        return result;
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
        
        double[] result = new double[]{r, Math.sqrt(r2-r*r), g, Math.sqrt(g2-g*g), b, Math.sqrt(b2-b*b)};
        return result;
    }
    
    public static String getHex(int data) {
        // toHexString drops leading zeros and prints a negative value as its 32-bit two's
        // complement, so 255 gives 0xff and -1 gives 0xffffffff.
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
        // Components are not masked, so each must be within 0..255 or it spills into the channel
        // above: red 256 sets the lowest alpha bit. An alpha of 128 or more makes the result
        // negative.
        return (alpha << 24) | (red << 16) | (green << 8) | blue;
    }

    // Method to create RGB color with default alpha = 255
    public static int getRGB(int red, int green, int blue) {
        // 255 << 24 sets the sign bit, so every result is a negative int.
        return (255 << 24) | (red << 16) | (green << 8) | blue;
    }
    
    // Method to extract alpha
    public static int getAlpha(int color) {
        // The mask clears the sign bits that >> copies in, so an opaque colour gives 255, not -1.
        return (color >> 24) & 0xFF;
    }

    // Method to extract RGB values from a color integer
    public static int[] getRGBArray(int color) {
        int red = (color >> 16) & 0xFF;   // Shift 16 bits and mask with 0xFF
        int green = (color >> 8) & 0xFF;  // Shift 8 bits and mask with 0xFF
        int blue = color & 0xFF;          // Mask with 0xFF
        return new int[]{red, green, blue};
    }    // Method to extract ARGB values from a color integer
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
