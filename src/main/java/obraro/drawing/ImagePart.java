package obraro.drawing;

import obraro.drawing.objects.PixelLocation;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.Arrays;

/**
 * Represents a part of a bitmap image to be studied
 */
public class ImagePart {
	
	/**
	 * Original bitmap image
	 */
	public BufferedImage originalImage;

	/**
	 * Original bitmap image transformed to an array of integers
	 */
	public int[][] originalImageArray;

	public boolean[][] originalImageMap;

	/**
	 * A rectangle to cut the part from original image
	 */
	public Rectangle partRectangle;
	
	/**
	 * Specifies the points to be included in the part. Anything else will be
	 * excluded!
	 */
	public PixelLocation[] includedPoints;
	
	/**
	 * Specifies the points to be excluded of the part. Anything else will be
	 * included!
	 */
	public PixelLocation[] excludedPoints;

	/**
	 * Empty constructor
	 */
	public ImagePart() {
	}

	/**
	 * Another constructor, just to make sure we have the minimum requirement
	 * 
	 * @param partRectangle
	 *            a rectangle to be used as a part
	 * @param includedPoints
	 *            points to be included in the part
	 */
	public ImagePart(Rectangle partRectangle, PixelLocation[] includedPoints) {
		this();
		// Sets the rectangle (growing it by one) and the included points, then computes the
		// excluded points at once rather than lazily.
		excludePoints(partRectangle, includedPoints);
	}

	/**
	 * A constructor that accepts a rectangle for cutting
	 * 
	 * @param partRectangle
	 *            a rectangle to be used as a part
	 */
	public ImagePart(Rectangle partRectangle) {
		this();
		// The part keeps a copy of the caller's Rectangle, its width and height each grown by one.
		setPartRectangle(partRectangle);
	}

	/**
	 * Again, a constructor
	 * 
	 * @param partRectangle
	 *            a rectangle to be used as a part
	 * @param includedPoints
	 *            points to be included in the part
	 * @param excludedPoints
	 *            the points to be excluded in the part
	 */
	public ImagePart(Rectangle partRectangle, PixelLocation[] includedPoints,
			PixelLocation[] excludedPoints) {
		this();
		// Excluded points are stored as given; if null, the getters derive them from the included
		// points on first use.
		setPartRectangle(partRectangle);
		setIncludedPoints(includedPoints);
		setExcludedPoints(excludedPoints);
	}

	/**
	 * Yet another constructor!
	 * 
	 * @param originalImage
	 *            original bitmap image
	 * @param partRectangle
	 *            a rectangle to be used as a part
	 * @param includedPoints
	 *            points to be included in the part
	 * @param excludedPoints
	 *            the points to be excluded in the part
	 */
	public ImagePart(BufferedImage originalImage, Rectangle partRectangle,
			PixelLocation[] includedPoints, PixelLocation[] excludedPoints) {
		// The rectangle grows only once, in the delegated constructor.
		this(partRectangle, includedPoints, excludedPoints);
		setOriginalImage(originalImage);
	}

	/**
	 * Make the image part from the original image and return it in the form of
	 * a two-dimensional array
	 * 
	 * @return the part of the image as a two-dimensional array
	 */
	public int[][] getPartOfImageArray() {
		// default color for excluded points is black
		return getPartOfImageArray(0xFF000000);
	}

	/**
	 * Make the image part from the original image and return it in the form of
	 * a two-dimensional array
	 * 
	 * @param excludeColor
	 *            color value indicating excluded points
	 * @return the part of the image as a two-dimensional array
	 */
	public int[][] getPartOfImageArray(int excludeColor) {
		// originalImageArray must be set through its setter first; no constructor fills it.
		int[][] partialImage = GraphicsIO.getPartOfImageArray(originalImageArray,
				partRectangle.x, partRectangle.y, partRectangle.width,
				partRectangle.height);

		// calculate excluded points
		if (excludedPoints == null) {
			// If includedPoints is also null, excludedPoints stays null and no pixel is
			// recoloured.
			excludePoints();
		}

		// exclude points
		if (excludedPoints != null) {
			// Points computed by excludePoints() are relative to the rectangle's top-left corner,
			// not to the original image.
			for (PixelLocation p : excludedPoints) {
				if ((p.x > -1) && (p.y > -1)) {
					partialImage[p.y][p.x] = excludeColor;
				}
			}
		}
		return partialImage;
	}

	public boolean[][] getPartOfImageMap() {
		// Sized by the grown rectangle. Included points are in original image coordinates, and any
		// point outside the rectangle throws ArrayIndexOutOfBoundsException.
		boolean[][] partialImage = new boolean[partRectangle.height][partRectangle.width];
		if (includedPoints != null) {
			for (PixelLocation p : includedPoints) {
				partialImage[p.y - partRectangle.y][p.x - partRectangle.x] = true;
			}
		}
		return partialImage;
	}

	/**
	 * Make the image part from the original image and return it in the form of
	 * a bitmap image
	 * 
	 * @return return the part of the original image
	 */
	public BufferedImage getPartOfImage() {
		// default color for excluded points is black
		return getPartOfImage(0xFF000000);
	}

	/**
	 * Make the image part from the original image and return it in the form of
	 * a bitmap image
	 * 
	 * @param excludeColor
	 *            color value indicating excluded points
	 * @return return the part of the original image
	 */
	public BufferedImage getPartOfImage(int excludeColor) {
		// The rectangle, including its extra row and column, must lie inside originalImage, or
		// getSubimage throws.
		BufferedImage partialImage = new BufferedImage(partRectangle.width,
				partRectangle.height, originalImage.getType() == BufferedImage.TYPE_CUSTOM
						? BufferedImage.TYPE_INT_ARGB : originalImage.getType());
		Graphics2D graphics = partialImage.createGraphics();
		graphics.drawImage(originalImage.getSubimage(partRectangle.x,
				partRectangle.y, partRectangle.width, partRectangle.height), 0,
				0, null);
		graphics.dispose();
		// calculate excluded points
		if (excludedPoints == null) {
			excludePoints();
		}

		// exclude points
		if (excludedPoints != null) {
			for (PixelLocation p : excludedPoints) {
				// Coordinates are relative to the part, and a point outside it makes setRGB throw.
				partialImage.setRGB(p.x, p.y, excludeColor);
			}
		}
		return partialImage;
	}

	/**
	 * Isolate some points in a rectangle
	 * 
	 * @param partRectangle
	 * @param includedPoints
	 */
	public void excludePoints(Rectangle partRectangle,
			PixelLocation[] includedPoints) {
		setPartRectangle(partRectangle);
		setIncludedPoints(includedPoints);
		excludePoints();
	}

	/**
	 * Calculate excluded points from included points
	 */
	public void excludePoints() {
		if (includedPoints != null) {
			// Boxed Byte is used so that null means unmarked; any non-null value marks a cell as
			// included.
			Byte[][] pointIndex = new Byte[partRectangle.height][partRectangle.width];
			// One slot for each cell, cut down to the cells not included once they are listed: a
			// 5x4 grown rectangle with 3 distinct included points gives 17 points.
			excludedPoints = new PixelLocation[partRectangle.width
					* partRectangle.height];

			// mark the included points
			for (PixelLocation p : includedPoints) {
				pointIndex[p.y - partRectangle.y][p.x - partRectangle.x] = 0;
			}

			// exclude every unmarked point
			int cursor = 0;
			// Points are listed column by column, as (i, j) offsets from the rectangle's corner.
			for (int i = 0; i < partRectangle.width; i++) {
				for (int j = 0; j < partRectangle.height; j++) {
					if (pointIndex[j][i] == null) {
						excludedPoints[cursor++] = new PixelLocation(i, j);
					}
				}
			}
			excludedPoints = Arrays.copyOf(excludedPoints, cursor);
		}
	}

	/**
	 * @return the originalImage
	 */
	public BufferedImage getOriginalImage() {
		return originalImage;
	}

	/**
	 * @param originalImage
	 *            the originalImage to set
	 */
	public void setOriginalImage(BufferedImage originalImage) {
		this.originalImage = originalImage;
	}

	/**
	 * @return the partRectangle
	 */
	public Rectangle getPartRectangle() {
		return partRectangle;
	}

	/**
	 * @param partRectangle
	 *            the partRectangle to set
	 */
	public void setPartRectangle(Rectangle partRectangle) {
		// The rectangle is treated as inclusive of its far edge, so Rectangle(10, 20, 4, 3)
		// becomes 5 by 4. The caller's object is left as it is.
		partRectangle = new Rectangle(partRectangle);
		partRectangle.width++;
		partRectangle.height++;
		this.partRectangle = partRectangle;
	}

	/**
	 * @return the includedPoints
	 */
	public PixelLocation[] getIncludedPoints() {
		return includedPoints;
	}

	/**
	 * @param includedPoints
	 *            the includedPoints to set
	 */
	public void setIncludedPoints(PixelLocation[] includedPoints) {
		this.includedPoints = includedPoints;
	}

	/**
	 * @return the excludedPoints
	 */
	public PixelLocation[] getExcludedPoints() {
		return excludedPoints;
	}

	/**
	 * @param excludedPoints
	 *            the excludedPoints to set
	 */
	public void setExcludedPoints(PixelLocation[] excludedPoints) {
		this.excludedPoints = excludedPoints;
	}

	/**
	 * @return the originalImageArray
	 */
	public int[][] getOriginalImageArray() {
		return originalImageArray;
	}

	/**
	 * @param originalImageArray
	 *            the originalImageArray to set
	 */
	public void setOriginalImageArray(int[][] originalImageArray) {
		this.originalImageArray = originalImageArray;
	}

	/**
	 * @return the originalImageMap
	 */
	public boolean[][] getOriginalImageMap() {
		return originalImageMap;
	}

	/**
	 * @param originalImageMap
	 *            the originalImageMap to set
	 */
	public void setOriginalImageMap(boolean[][] originalImageMap) {
		this.originalImageMap = originalImageMap;
	}
}
