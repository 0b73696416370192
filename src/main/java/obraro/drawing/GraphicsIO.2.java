package obraro.drawing;
import obraro.data.DataProcessing;
import obraro.data.transform.DataTransaction;
import obraro.drawing.processing.filters.ObraroBumpFilter;
import com.jhlabs.image.BoxBlurFilter;
import com.jhlabs.image.BumpFilter;
import com.jhlabs.image.ContrastFilter;
import com.jhlabs.image.DespeckleFilter;
import com.jhlabs.image.EdgeFilter;
import com.jhlabs.image.GainFilter;
import com.jhlabs.image.GammaFilter;
import com.jhlabs.image.GaussianFilter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

/**
 * This calss contains information for drawing and processing (method) images.
 * 
 */
@SuppressWarnings("unused")
public class GraphicsIO {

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
		// The division is done in double, so a vertical line (x1 == x2) gives an infinite or NaN
		// slope instead of an exception. Example: (0,1)-(2,5) gives m = 2, n = 1.
		double xDiff = x2 - x1;
		double yDiff = y2 - y1;
		double[] result = { 0.0, 0.0 };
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
		// 0xFF0000FF is opaque blue in ARGB.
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
	
	/**
	 * width and height act as end column and end row, exclusive, not as extents: x=2, width=5
	 * fills columns 2 to 4. Rows are the first index.
	 */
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
		// The right and bottom edges sit at x+width and y+height, so the array needs at least
		// y+height+1 rows and x+width+1 columns.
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
		// One pixel is set per column, from minX up to but not including maxX. Equal x values
		// therefore draw nothing. Each row is the equation result cast to int, which truncates
		// toward zero, and it must lie inside the array.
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
		// This 1x1 image only supplies a Graphics for FontMetrics; nothing is drawn on it.
		BufferedImage img = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
		FontMetrics metrics = img.getGraphics().getFontMetrics(font);
		int hgt = metrics.getHeight();
		int adv = metrics.stringWidth(text);
		// The box is 2 pixels larger than the text in each direction. With a font height of 16 it
		// is 18 tall and the baseline sits at 14.
		Dimension size = new Dimension(adv+2, hgt+2);
		BufferedImage txtImage = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2D = (Graphics2D)txtImage.getGraphics();
		g2D.setColor(Color.WHITE);
		g2D.setFont(font);
		g2D.drawString(text, 1, size.height-4);
		boolean[][] textMap = applyThresholdForMap(txtImage, -1, -1);
		// Only the right and bottom borders are checked, so x and y must not be negative. map
		// needs at least one row. Pixels are OR'ed in, so pixels already true stay true.
		int w = map[0].length, h=map.length;
		int ty=0, tx=0;
		for(int i=0;i<size.height;i++){
			ty = y+i;
			boolean goOnLoop = true;
			// The inner loop stops at the first column past the right edge; rows below the bottom
			// still run but end at their first column.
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
		boolean[][] textMap = applyThresholdForMap(txtImage, -1, -1);
		int w = image[0].length, h=image.length;
		int ty=0, tx=0;
		for(int i=0;i<size.height;i++){
			ty = y+i;
			boolean goOnLoop = true;
			for(int j=0;goOnLoop && j<size.width;j++){
				tx = x+j;
				goOnLoop = ty<h && tx<w;
				// Only pixels covered by the text change; the rest of the image keeps its values.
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
		int height = image.length;
		int width = image[0].length;
		for(int i=0;i<height;i++){
			for(int j=0;j<width;j++){
				// The map may be smaller than the image; pixels outside it stay unchanged. An
				// empty map is allowed because map[0] is read only after i < map.length.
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
		int w = image.getWidth();
		int h = image.getHeight();
		// The result copies the input's image type, and a BufferedImage of TYPE_CUSTOM cannot be
		// constructed, so the input must use a predefined type. The same holds for every method
		// here that builds its result this way.
		BufferedImage result = new BufferedImage(w, h, image.getType());
		int color = 0xFFFFFFFF;
		for(int i=0;i<w;i++){
			for(int j=0;j<h;j++){
				color = image.getRGB(i, j);
				// Each channel becomes 255 - channel*ratio, truncated. Red 200 with ratio 0.5
				// gives 155. The value stays in 0..255 only while channel*ratio is at most 255.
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
		int w = image[0].length;
		int h = image.length;
		int[][] result = new int[h][w];
		for(int i=0;i<h;i++){
			for(int j=0;j<w;j++){
				// Arrays are indexed [row][column]; a new array is returned and the input is left
				// unchanged.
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
		int w = image.getWidth();
		int h = image.getHeight();
		BufferedImage result = invertImage(image,  ratio);
		int color = 0xFFFFFFFF;
		int tr = getRed(thresholdRGB);
		int tg = getGreen(thresholdRGB);
		int tb = getBlue(thresholdRGB);
		Graphics2D graphics = result.createGraphics();
		// The result is painted fully white before the loop; the loop then sets opaque black where
		// a pixel of the input image (not the inverted one) has r, g and b all at or above the
		// threshold. Painting after the loop would erase those pixels.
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
		// The brightest channel scaled to 0..1. Red 128, green 128, blue 0 gives about 0.502.
		double tr = getRed(color)/255.0;
		double tg = getGreen(color)/255.0;
		double tb = getBlue(color)/255.0;
		double val = tr > tg ? (tr>tb ? tr : tb) : (tg>tb ? tg : tb); // gets maximum value of RGB.
		return val;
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
		// Needs at least one row; the column loop is outer, but result is indexed [row][column]
		// like the input.
		int w = image[0].length;
		int h = image.length;
		boolean[][] result = new boolean[h][w]; 
		for(int i=0;i<w;i++){
			for(int j=0;j<h;j++){
				double tr = getRed(image[j][i])/255.0;
				double tg = getGreen(image[j][i])/255.0;
				double tb = getBlue(image[j][i])/255.0;
				double val = tr > tg ? (tr>tb ? tr : tb) : (tg>tb ? tg : tb); // gets maximum value of RGB.
				// Bounds are on the 0..1 scale and inclusive. minValue 0.5 selects pixels whose
				// brightest channel is at least 128, since 127/255 is about 0.498.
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
		int w = image[0].length;
		int h = image.length;
		boolean[][] result = new boolean[h][w]; 
		for(int i=0;i<w;i++){
			for(int j=0;j<h;j++){
				double tr = getRed(image[j][i])/255.0;
				double tg = getGreen(image[j][i])/255.0;
				double tb = getBlue(image[j][i])/255.0;
				// Same test as the maximum-channel version, but on the darkest channel, so a pixel
				// is selected only if all three channels reach minValue.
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
		// A limit applies only when it is above -1, so -1 or lower switches it off, but a value
		// such as -0.5 is still enforced. A lower limit of -0.5 always passes, since the ratios
		// are never negative; an upper limit of -0.5 rejects every pixel.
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
		// Only the red, green and blue bytes of the packed thresholds are used; their alpha plays
		// no part.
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
		// Integer.MAX_VALUE switches off the channel-difference test, because the sum can never
		// exceed 510, as for (255,0,0): 255 + 255 + 0.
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
		// A gray pixel gives 0 here; the sum grows the further the channels are from each other,
		// so rgbDiff bounds how far a pixel may be from gray.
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
		boolean result = false;
		int i=0;
		// Ranges are tried in order and the loop stops at the first match. Every array must be at
		// least as long as lowerRed, and an empty lowerRed yields false.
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
		int r = getRed(color);
		int g = getGreen(color);
		int b = getBlue(color);
		int tr = getRed(threshold);
		int tg = getGreen(threshold);
		int tb = getBlue(threshold);
		// Lower bounds only, all inclusive, and alpha is ignored; 0xFF000000 as threshold accepts
		// every pixel.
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
		// Upper bounds of 255 mean only the lower bounds can reject a pixel.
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
		int w = image.getWidth();
		int h = image.getHeight();
		BufferedImage result = new BufferedImage(w, h, image.getType());
		// Pixels are compared as whole packed ARGB numbers against opaque black and opaque white,
		// so a step of 1 in red outweighs any change in green or blue.
		long bl = DataProcessing.getUnsignedValue(-16777216); // black
		long wh = DataProcessing.getUnsignedValue(-1); // white
		for (int i = 0; i < w; i++) {
			for (int j = 0; j < h; j++) {
				long current = DataProcessing.getUnsignedValue(image.getRGB(i, j)); // unsigned int.
				double blackDiff = Math.abs(bl - current);
				double whiteDiff = Math.abs(wh - current);
				// Pure black gives blackDiff 0, and the double division yields Infinity, so it
				// always turns black. Pure white gives 0 and turns black only when the ratio is 0
				// or less. Pixels that fail keep the value of a freshly created image.
				if (blackClosenessRatio <= whiteDiff / blackDiff) {
					result.setRGB(i, j, -16777216); // black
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
		BoxBlurFilter bf = new BoxBlurFilter();
		// The filter writes into this pre-made image of the same size and type.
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
				// Pixels with alpha 0 are ignored for the minimum and maximum and are never
				// written, so they stay 0 in the result. Written pixels always get alpha 255.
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
		DataTransaction autoTransaction = new DataTransaction(){
			@Override
			public int[] intTransaction(int... data){
				// Linear stretch of one channel: the minimum maps to 0 and the maximum to 255.
				// With min 20, max 220, value 120: 255*100/200 = 127.5, truncated to 127.
				return new int[]{(int)(255*((double)(data[0]-data[1]))/(data[2]))};
			}
		};
		DataTransaction[] rgbTransaction = new DataTransaction[3];
		int diffR = maxR - minR;
		int diffG = maxG - minG;
		int diffB = maxB - minB;
		// The stretch is chosen per channel, so one flat channel does not stop the others from
		// being stretched.
		if(diffR == 0) rgbTransaction[0] = zeroTransaction;
		else rgbTransaction[0] = autoTransaction;
		if(diffG == 0) rgbTransaction[1] = zeroTransaction;
		else rgbTransaction[1] = autoTransaction;
		if(diffB == 0) rgbTransaction[2] = zeroTransaction;
		else rgbTransaction[2] = autoTransaction;
		for(int i=0;i<height;i++){
			for(int j=0;j<width;j++){
				if(getAlpha(image[i][j]) != 0){
					result[i][j] = getARGB(255,
						rgbTransaction[0].intTransaction(rgb[i][j][0],minR,diffR)[0],
						rgbTransaction[1].intTransaction(rgb[i][j][1],minG,diffG)[0],
						rgbTransaction[2].intTransaction(rgb[i][j][2],minB,diffB)[0]);
				}
			}
		}
		return result;
	}
		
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
					// Channels above 127 are mirrored (200 becomes 55) and the rest are kept, so
					// every output channel is at most 127. Alpha-0 pixels stay 0; the others
					// become opaque.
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
		ContrastFilter cf = new ContrastFilter();
		BufferedImage result = new BufferedImage(image.getWidth(), image.getHeight(), image.getType());
		// Zero counts as a value and is passed on; only negative numbers keep the filter's
		// default.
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
		GainFilter gf = new GainFilter();
		BufferedImage result = new BufferedImage(image.getWidth(), image.getHeight(), image.getType());
		// A gain of exactly 0 is applied, not treated as unset.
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
		GammaFilter gf = new GammaFilter();
		BufferedImage result = new BufferedImage(image.getWidth(), image.getHeight(), image.getType());
		// A gamma of exactly 0 is passed to the filter, not treated as unset.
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
}
