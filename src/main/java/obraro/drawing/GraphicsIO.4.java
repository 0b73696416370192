package obraro.drawing;
import obraro.ai.image.SharpeColorContainer;
import obraro.drawing.objects.BoundaryCluster;
import obraro.drawing.objects.PixelLocation;
import obraro.drawing.processing.LABConverter;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers that turn images or packed-RGB arrays into boolean maps and work on those maps.
 * Arrays are indexed [row][column], and the first row sets the width, so an empty array throws.
 */
public class GraphicsIO {

    /**
     * Erodes in place: a set pixel is cleared when, for some k below erosionValue, any of its
     * eight neighbours at distance k+1 (straight or diagonal) is unset. Neighbours outside the map
     * are ignored, so the border alone never erodes a pixel. The input array is changed and
     * returned, and an erosionValue of 0 leaves it unchanged.
     */
    public static boolean[][] applyErosionToMap(boolean[][] image, int erosionValue) {
        int height = image.length;
        int width = image[0].length;
				
        // One slot per pixel per k, because a pixel can be recorded once for each k. For example,
        // 100x50 with erosionValue 3 gives 15000 entries.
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
		
        // Clearing waits until the scan ends so that pixels removed in this pass do not expose
        // their neighbours in the same pass. A pixel recorded several times is simply cleared
        // again.
        for (int k=0;k < cursor;k++) {
            image[erosionY[k]][erosionX[k]] = false;
        }		
        return image;
    }
	
    public static BufferedImage applyThreshold(BufferedImage img) {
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
     * Reads the image into packed ints, thresholds it against a black background, and rebuilds an
     * image from the resulting map.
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
	
    public static boolean[][] applyLabThresholdForMap(int[][] image, int backgroundColor, 
            double minL, double maxL, double minA, double maxA, double minB, double maxB) {
        LABConverter conv = new LABConverter();
        int w = image[0].length;
        int h = image.length;
        boolean[][] result = new boolean[h][w];
        double[] lab;
        for(int i=0;i<h;i++) {
            for(int j=0;j<w;j++) {
                // Background pixels are never converted and stay false. All three channel ranges
                // are inclusive.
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
        return applyThresholdForMap(image, lowerThresholdRGB, upperThresholdRGB, Color.BLACK.getRGB(), false);
    }
		
    public static boolean[][] applyInverseThresholdForMap(int[][] image, int lowerThresholdRGB, int upperThresholdRGB) {
        return applyThresholdForMap(image, lowerThresholdRGB, upperThresholdRGB, Color.BLACK.getRGB(), true);
    }
	
    public static boolean[][] applyNormalDistanceThresholdForMap(int[][] image, double[] colorStatistics, double reliability) {
        return applyNormalDistanceThresholdForMap(image, colorStatistics, reliability, Color.BLACK.getRGB(), false);
    }
	
    public static boolean[][] applyNormalDistanceThresholdForMap(int[][] image, double[] colorStatistics, double reliability, boolean isInverse) {
        return applyNormalDistanceThresholdForMap(image, colorStatistics, reliability, Color.BLACK.getRGB(), isInverse);
    }
	
    public static boolean[][] applyNormalDistanceThresholdForMap(int[][] image, double[] colorStatistics, double reliability, int background, boolean isInverse) {
        int height = image.length;
        int width = image[0].length;
        
        // colorStatistics needs at least six entries. Even indices are the red, green and blue
        // centres, and odd indices are spreads scaled by reliability. For example, centre 200,
        // spread 30 and reliability 2 give 140..260, which is then clamped to 255.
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
                // Background pixels stay false in both modes.
                result[i][j] = image[i][j] != background && (isInverse ?
                    !thresholdCheckColor(image[i][j], lr, lg, lb, ur, ug, ub) :
                    thresholdCheckColor(image[i][j], lr, lg, lb, ur, ug, ub));
            }
        }		
        return result;
    }
	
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
                // Takes the distance from the origin to the point (max(r, g), 255 - b). For
                // example, (30, 40, 235) gives sqrt(40*40 + 20*20) = 44, which is under a
                // threshold of 50. The brightest channel must also reach vThreshold as a fraction
                // of 255, here 235/255 = 0.92.
                overThreshold = (int)Math.sqrt(ib * ib + maxVal * maxVal) < threshold && Math.max(maxVal, b) / 255.0 >= vThreshold;
                result[i][j] = image[i][j] != background && (isInverse ? !overThreshold : overThreshold);
            }
        }		
        return result;
    }
	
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
	
    public static boolean[][] applyRedThresholdForMap(int[][] image, int redLowerBound, int redUpperBound) {
        return applyRedThresholdForMap(image, redLowerBound, redUpperBound, 0.8);
    }
	
    public static boolean[][] applyRedThresholdForMap(int[][] image, int redLowerBound, int redUpperBound, double brightnessThreshold) {
        return applyRedThresholdForMap(image, redLowerBound, redUpperBound, brightnessThreshold, 1);
    }
	
    public static boolean[][] applyRedThresholdForMap(int[][] image, int redLowerBound, int redUpperBound, double brightnessThreshold, int redDiffThreshold) {
        // These overloads default the background to 0, not Color.BLACK.getRGB(). That value has
        // full alpha, so opaque black pixels are still tested here.
        return applyRedThresholdForMap(image, redLowerBound, redUpperBound, brightnessThreshold, redDiffThreshold, 0, false);
    }
	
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
				
                // Inverse flips only the range test. Dominance over the other two channels and the
                // brightness floor still apply. For example, (250, 200, 190) gives 640/765 = 0.84,
                // which passes a 0.8 floor.
                result[i][j] = image[i][j] != background &&
                    (isInverse ? red < lowerBound || red > upperBound : 
                     red >= lowerBound && red <= upperBound) && 
                     red >= green + diffThreshold && 
                     red >= blue + diffThreshold &&
                     (red + green + blue) / 765.0 >= brightnessThreshold;
            }
		
        return result;
    }
	
    public static boolean[][] applyGreenThresholdForMap(int[][] image, int lowerBound, int upperBound, double brightnessThreshold, int diffThreshold) {
        return applyGreenThresholdForMap(image, lowerBound, upperBound, brightnessThreshold, diffThreshold, 0, false);
    }
	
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
	
    public static boolean[][] applyBlueThresholdForMap(int[][] image, int lowerBound, int upperBound, double brightnessThreshold, int diffThreshold) {
        return applyBlueThresholdForMap(image, lowerBound, upperBound, brightnessThreshold, diffThreshold, 0, false);
    }
	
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
	
    public static boolean[][] applyColorIndexThresholdForMap(int[][] image, int lowerThreshold, int upperThreshold, boolean isInverse) {
        int height = image.length;
        int width = image[0].length;		
        boolean[][] result = new boolean[height][width];		
        for(int i=0; i<height; i++)
            for(int j=0; j<width; j++)
                result[i][j] = (image[i][j] <= upperThreshold & image[i][j] >= lowerThreshold) ^ isInverse;		
        return result;
    }			
	
    public static boolean[][] applyThresholdForMap(int[][] image, int lowerThresholdRGB, int upperThresholdRGB, int background, boolean isInverse) {
        int height = image.length;
        int width = image[0].length;
		
        // The bounds are packed RGB ints and are split into per-channel limits here.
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
		
        // Only the listed locations are evaluated; every other cell stays false. There is no
        // background test. Each point must lie inside the map, with p.y as the row and p.x as the
        // column.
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
	
    public static boolean[][] applyThresholdForMap(int[][] image, int[] lowerThresholdRGB, int[] upperThresholdRGB, int background, boolean isInverse) {
        int height = image.length;
        int width = image[0].length;	
		
		
        int[] lr = new int[lowerThresholdRGB.length]; 
        int[] lg = new int[lowerThresholdRGB.length];
        int[] lb = new int[lowerThresholdRGB.length];
        int[] ur = new int[lowerThresholdRGB.length];
        int[] ug = new int[lowerThresholdRGB.length];
        int[] ub = new int[lowerThresholdRGB.length];
		
        // The upper array is indexed with the lower array's length, so both arrays must be at
        // least that long.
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
                // Inversion is applied to each range separately. In inverse mode a pixel therefore
                // matches if it lies outside at least one range, not outside all of them. Empty
                // threshold arrays leave every pixel false.
                for(int k=0; !res && k < ub.length; k++)
                    res = (image[i][j] != background &&	(isInverse ?
                        !thresholdCheckColor(image[i][j], lr[k], lg[k], lb[k], ur[k], ug[k], ub[k]) :
                         thresholdCheckColor(image[i][j], lr[k], lg[k], lb[k], ur[k], ug[k], ub[k])));		            
                result[i][j] = res;
            }
		
        return result;
    }
	
	
    public static ByteArrayInputStream getByteArrayInputSream(BufferedImage image) {
        // The raster must be backed by a DataBufferByte, otherwise the cast throws. The stream
        // yields the raw pixel bytes, not an encoded image file.
        byte[] data = ((DataBufferByte) image.getRaster().getDataBuffer()).getData();
        return new ByteArrayInputStream(data);
    }
	
    /**
     * Changes img in place and keeps each pixel's alpha. The integer mean truncates, so (10, 20,
     * 31) becomes 20.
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
	
    public static BoundaryCluster getShapeAsSingleCluster(int[][] image, int backgroundColor) {
        BoundaryCluster cluster = new BoundaryCluster();
        int width = image[0].length;
        int height = image.length;        
        List<PixelLocation> points = new ArrayList<PixelLocation>();
        // Scanning starts at 1, so row 0 and column 0 are never added. Each PixelLocation holds
        // the column as x and the row as y.
        for (int i=1; i<height; i++)
            for (int j=1; j<width; j++)
                if (image[i][j] != backgroundColor)
                    points.add(new PixelLocation(j, i));
            
        cluster.points = points.toArray(new PixelLocation[0]);
	cluster.clusterId = 0;
	cluster.id = 0;
		
        return cluster;
    }
	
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
        // The size is the span between the extreme set pixels. For example, x from 3 to 7 gives a
        // width of 4.
        cluster.setShapeRectangle(new Rectangle(minX, minY, maxX-minX, maxY-minY));
		
        return cluster;
    }
		
    public static int getPixelCount(boolean[][] imageMap) {
        int res=0;
        int width = imageMap[0].length;
        int height = imageMap.length;        
        
        // Row 0 and column 0 are not counted, matching the cluster scans above.
        for (int i=1; i<height; i++)
            for (int j=1; j<width; j++)
                if (imageMap[i][j]) res++;
            
        return res;
    }
	
    public static PixelLocation getCentroid(boolean[][] imageMap) {
        PixelLocation res = new PixelLocation(0, 0);
        int cnt = 0;
        int width = imageMap[0].length;
        int height = imageMap.length;        
        
        for (int i=1; i<height; i++)
            for (int j=1; j<width; j++)
                if (imageMap[i][j]) {
                    // Sums and then divides as integers, so the result truncates. For example, x
                    // values 1 and 2 give 1. A map with no set pixel returns (0, 0).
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
	
    public static PixelLocation getCentroid(PixelLocation[] points) {
        double x=0.0;
        double y=0.0;
        double cnt = points.length;
        
        for (PixelLocation p : points) {
            // Each coordinate is divided before it is added, and the total is rounded at the end.
            // For example, (1, 1) and (2, 4) give (1.5, 2.5), which rounds to (2, 3). An empty
            // array skips the loop and returns (0, 0) without dividing by zero.
            x += p.x / cnt;
            y += p.y / cnt;
        }
        
        return new PixelLocation((int)Math.round(x), (int)Math.round(y));
    }
	
    public static SharpeColorContainer getSharpeRatioByColor(int[][] image) {
        return getSharpeRatioByColor(image, getMeanColor(image));
    }
	
}
