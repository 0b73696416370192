/*
 * Tests the image routines on small ARGB arrays and images that can be traced by hand. It covers
 * colour thresholds, blur, median, sharpen, bump and Sobel filters, three Canny implementations,
 * and image parts. It also covers boundary clusters and their neighbour links, stereo depth, LAB
 * conversion, scaling, image differences and colour clusters. black and white are opaque ARGB
 * values shared across the tests.
 */
package obraro.drawing;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ComponentColorModel;
import java.util.List;
import java.util.concurrent.Executors;

import org.junit.jupiter.api.Test;

import boofcv.struct.calib.CameraPinholeRadial;
import boofcv.struct.calib.StereoParameters;
import georegression.struct.se.Se3_F64;
import obraro.drawing.objects.BoundaryCluster;
import obraro.drawing.objects.ColorCluster;
import obraro.drawing.objects.ColorClusterNode;
import obraro.drawing.objects.PixelLocation;
import obraro.drawing.processing.CudaCannyAdapter;
import obraro.drawing.processing.LABConverter;

public class ImageProcessingTest {
	private static final int black = 0xFF000000, white = 0xFFFFFFFF;

	/** Black on the left half, white on the right half. */
	private static int[][] halves(int size) {
		int[][] image = new int[size][size];
		for (int i = 0; i < size; i++)
			for (int j = 0; j < size; j++)
				image[i][j] = j < size / 2 ? black : white;
		return image;
	}

	@Test
	public void thresholdMapsColoursInsideTheRangeAndSkipsBackground() {
		int red = 0xFFDC1E1E, blue = 0xFF1E1EDC;
		int[][] image = { { red, blue }, { black, red } };
		// Red 0xDC1E1E falls inside the range and blue 0x1E1EDC falls below it; black is false in
		// both this map and the inverse map, so it is left out either way.
		boolean[][] map = GraphicsIO.applyThresholdForMap(image, 0xC80000, 0xFF3232);
		assertArrayEquals(new boolean[] { true, false }, map[0]);
		assertArrayEquals(new boolean[] { false, true }, map[1]);
		boolean[][] inverse = GraphicsIO.applyInverseThresholdForMap(image, 0xC80000, 0xFF3232);
		assertArrayEquals(new boolean[] { false, true }, inverse[0]);
		assertArrayEquals(new boolean[] { false, false }, inverse[1]);
	}

	@Test
	public void arrayFiltersWorkOnArgbArrays() {
		int[][] dot = new int[7][7];
		for (int[] row : dot)
			java.util.Arrays.fill(row, black);
		dot[3][3] = white;
		// A single white pixel on black must get darker at its centre and spread into the next
		// column when blurred, and the median filter must remove it.
		int[][] blurred = GraphicsIO.applyGaussianBlurFilter(dot, 2f);
		assertTrue(GraphicsIO.getRed(blurred[3][3]) < 255 && GraphicsIO.getRed(blurred[3][4]) > 0);
		assertEquals(black, GraphicsIO.applyMedianFilter(dot)[3][3]);

		int dark = 0xFF646464, light = 0xFF969696;
		int[][] step = new int[5][6];
		for (int[] row : step)
			for (int j = 0; j < 6; j++)
				row[j] = j < 3 ? dark : light;
		// On a step from grey 100 to 150, sharpening must push the two sides of the edge past 100
		// and 150, while column 0, away from the edge, keeps its value under both sharpen and
		// bump.
		int[][] sharp = GraphicsIO.applySharpenFilter(step);
		assertTrue(GraphicsIO.getRed(sharp[2][2]) < 100 && GraphicsIO.getRed(sharp[2][3]) > 150);
		assertEquals(dark, sharp[2][0]);
		assertEquals(dark, GraphicsIO.applyBumpFilter(step)[2][0]);

		// In the 20-wide halves image, column 3 is far from the edge and stays black, while column
		// 10, the first white column, comes out white.
		java.awt.image.BufferedImage sobel = GraphicsIO.applySobel(GraphicsIO.convertArrayToImage(halves(20)));
		assertEquals(black, sobel.getRGB(3, 5));
		assertEquals(white, sobel.getRGB(10, 5));
	}

	@Test
	public void cannyKeepsAWeakEdgeOnlyWhereItJoinsAStrongOne() {
		// a block edge strong at the top and weak below, and a lone weak edge
		int[][] image = new int[60][60];
		for (int y = 0; y < 60; y++)
			for (int x = 0; x < 60; x++) {
				// The block spans columns 20 to 39 and is 160 in rows 0 to 19 and 130 below that;
				// a separate 130 area starts at column 45, row 30; the background is 100. The
				// block's left edge is therefore a step of 60 at the top and 30 lower down, and
				// the lone edge is a step of 30.
				int v = x >= 20 && x < 40 ? (y < 20 ? 160 : 130) : x >= 45 && y >= 30 ? 130 : 100;
				image[y][x] = GraphicsIO.getARGB(255, v, v, v);
			}
		CudaCannyAdapter cuda = new CudaCannyAdapter();
		cuda.setThreshold(50);
		// Both implementations must mark row 45, column 19, where the weak part of the block edge
		// joins its strong top, and must leave the lone weak edge at column 44 unmarked.
		for (boolean[][] map : new boolean[][][] { GraphicsIO.applyCannyForMap(image, 50, 50, 230, 25), cuda.applyCanny(image) }) {
			assertTrue(map[45][19]);
			assertFalse(map[45][44]);
		}
		// A 3x3 all-zero image must make both implementations throw a RuntimeException.
		assertThrows(RuntimeException.class, () -> GraphicsIO.applyCannyForMap(new int[3][3]));
		assertThrows(RuntimeException.class, () -> new CudaCannyAdapter().applyCanny(new int[3][3]));
	}

	@Test
	public void openCvCannyTakesAnOrdinaryImage() {
		// Loads the OpenCV native library before any OpenCV call; the test passes as long as
		// detectEdges throws nothing on a plain BGR image.
		nu.pattern.OpenCV.loadLocally();
		BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_3BYTE_BGR);
		image.createGraphics().fillRect(10, 10, 20, 10);
		new obraro.drawing.processing.opencv.CannyAdapter().detectEdges(image);
	}

	@Test
	public void partOfImageBlacksOutThePointsNotIncluded() {
		int[][] image = new int[5][5];
		for (int[] row : image)
			java.util.Arrays.fill(row, white);
		PixelLocation corner = new PixelLocation(2, 1);
		Rectangle box = new Rectangle(2, 1, 1, 1);
		// The box covers only (2,1); the points list that pixel twice and also (3,2), which lies
		// outside the box.
		ImagePart part = new ImagePart(box, new PixelLocation[] { corner, corner, new PixelLocation(3, 2) });
		part.setOriginalImageArray(image);
		int[][] cut = part.getPartOfImageArray();
		// The 2x2 cut is white only at listed points, (2,1) at the top left and (3,2) at the
		// bottom right, and the caller's rectangle keeps width 1.
		assertArrayEquals(new int[][] { { white, black }, { black, white } }, cut);
		assertEquals(1, box.width);
		// An image with a gray-plus-alpha colour model; a part asked for at 1,1 with sizes 2 and 2
		// comes back 3 pixels wide.
		ComponentColorModel grayAlpha = new ComponentColorModel(ColorSpace.getInstance(ColorSpace.CS_GRAY), true, false, 3, 0);
		BufferedImage custom = new BufferedImage(grayAlpha, grayAlpha.createCompatibleWritableRaster(5, 5), false, null);
		assertEquals(3, GraphicsIO.getPartOfImage(custom, 1, 1, 2, 2).getWidth());
	}

	@Test
	public void neighboursLinkRootsAndSkipEmptyCells() {
		// the 1s join on the bottom row; the 2 meets only their right arm
		int[][] index = { { 1, 0, 0, 1, 1, 1 }, { 1, 0, 0, 2, 1, 1 }, { 1, 0, 0, 1, 1, 1 }, { 1, 1, 1, 1, 1, 1 } };
		// detectBoundaries on this index grid must give the cluster at position 2 the cluster at
		// position 0 as a neighbour, under that cluster's clusterId.
		BoundaryCluster[] c = GraphicsIO.detectBoundaries(new ColorCluster(null, index), true);
		assertSame(c[0], c[2].neighbours.get(c[0].clusterId));
		for (int k = 0; k < 2; k++) {
			BoundaryCluster[] list = { new BoundaryCluster(0), new BoundaryCluster(1) };
			list[1].color = 1;
			BoundaryCluster[][] map = { { null, list[0], list[1] } };
			int[][] left = { { 0, -1 } };
			(k == 0 ? new NeighbourLinker(1, Executors.newWorkStealingPool(), 3, map, left, list)
					: new NeighbourLinkDispatcherAlt(1, Executors.newWorkStealingPool(), 3, map, left, list)).run();
			// Both linkers are given the same one-row map, whose first cell is null; cluster 1
			// must end up with cluster 0 as its neighbour under key 0.
			assertSame(list[0], list[1].neighbours.get(0));
		}
	}

	@Test
	public void disparityKeepsPixelsNearTheTopOfTheRange() {
		// the right view is the left one moved 17 pixels
		BufferedImage left = new BufferedImage(120, 40, BufferedImage.TYPE_BYTE_GRAY), right = new BufferedImage(120, 40, BufferedImage.TYPE_BYTE_GRAY);
		java.util.Random random = new java.util.Random(1);
		for (int i = 0; i < 4800; i++)
			left.getRaster().setSample(i % 120, i / 120, 0, random.nextInt(256));
		// Drawing at x = -17 shifts the content left, so a feature at column x in the left view
		// appears at column x - 17 in the right view.
		right.getGraphics().drawImage(left, -17, 0, null);
		CameraPinholeRadial camera = new CameraPinholeRadial(100, 100, 0, 60, 20, 120, 40);
		Se3_F64 rightToLeft = new Se3_F64();
		rightToLeft.T.x = 0.1;
		// Both views use focal length 100 and a 0.1 baseline along x, so the depth at pixel 60,20
		// is 0.1 * 100 / 17 ≈ 0.588; 5 and 20 are the disparity settings passed to the method.
		assertEquals(0.1 * 100 / 17, OpenImaj.disparity(left, right, new StereoParameters(camera, camera, rightToLeft), 5, 20)[20][60].z, 0.05);
	}

	@Test
	public void labConversionOfKnownColours() {
		LABConverter converter = new LABConverter();
		// These are standard sRGB-to-CIE-L*a*b* values under D65: white has L 100, black 0, pure
		// red (53.24, 80.09, 67.20), and grey 128 has L 53.59 with a and b at zero.
		assertArrayEquals(new double[] { 100, 0, 0 }, converter.RGBtoLAB(255, 255, 255), 0.01);
		assertArrayEquals(new double[] { 0, 0, 0 }, converter.RGBtoLAB(0, 0, 0), 0.01);
		assertArrayEquals(new double[] { 53.24, 80.09, 67.20 }, converter.RGBtoLAB(255, 0, 0), 0.01);
		assertArrayEquals(new double[] { 53.59, 0, 0 }, converter.RGBtoLAB(128, 128, 128), 0.01);
	}

	@Test
	public void greyImageConvertsToGreyArgb() {
		java.awt.image.BufferedImage grey = new java.awt.image.BufferedImage(3, 2, java.awt.image.BufferedImage.TYPE_BYTE_GRAY);
		// Gray sample 255 at x 2, y 1 must become opaque white at [1][2], since the array is
		// indexed row first.
		grey.getRaster().setSample(2, 1, 0, 255);
		assertEquals(white, GraphicsIO.convertToIntegerArray(grey)[1][2]);
	}

	@Test
	public void scaleByAThreeQuarterRatioFillsTheLastColumn() {
		int[][] row = new int[1][10];
		java.util.Arrays.fill(row[0], white);
		// 10 columns times 0.75 is 7.5, so the result needs at least 8 columns and column 7 must
		// be filled white.
		assertEquals(white, GraphicsIO.scaleImage(row, 0.75, 1)[0][7]);
	}

	@Test
	public void differencesShiftTheTargetByTheOffset() {
		int b = 0xFF808080, d = 0xFF202020, q = 0xFFF0F0F0, red = 0xFFFF0000;
		int[][] source = { { 0, 0, 0 }, { 0, b, q } }, target = { { b, d, 0 }, { 0, 0, 0 } };
		Point offset = new Point(1, 1);
		// Source (1,1) and shifted target (0,0) both hold 0x808080, so that cell matches within
		// tolerance 10 and becomes red; source (1,2) differs from target (0,1) and keeps the
		// target's 0x202020; column 0 has no shifted partner and stays 0.
		assertArrayEquals(new int[] { 0, red, d }, GraphicsIO.encodeImageDifference(source, target, offset, 10, red)[1]);
		assertArrayEquals(new int[] { 0, red, d }, GraphicsIO.parallelEncodeImageDifference(source, target, offset, 10, red)[1]);
		java.awt.image.BufferedImage marked = GraphicsIO.getBufferedImageDifference(GraphicsIO.convertArrayToImage(source),
				GraphicsIO.convertArrayToImage(target), offset, 10, red);
		// The image version marks in target coordinates: (0,0) matched and is red, and (1,0) keeps
		// the target's own value.
		assertEquals(red, marked.getRGB(0, 0));
		assertEquals(d, marked.getRGB(1, 0));
	}

	@Test
	public void offsetOfATallImageIsColumnsThenRows() {
		// rows 1 to 6 move one down in the target, columns 7 to 9 one left
		assertEquals(new Point(1, -1), GraphicsIO.imageOffset(new double[][] { { 1, 2, 3, 4, 5, 6 }, { 7, 8, 9 } },
				new double[][] { { 0, 1, 2, 3, 4, 5 }, { 8, 9, 10 } }, 4));
	}

	@Test
	public void colourClustersCountTheirIndicesAndKeepOnlyIndicesInARange() {
		// grey v has the colour index 3v
		ColorCluster cluster = GraphicsIO.getColorClusters(new int[][] { { 0xFF646464, 0xFF626262, 0xFF0A0A0A } }, 0.5, 0.5);
		// Using the existing rule, greys 100 and 98 map to indices 300 and 294 and share the first
		// node with a count of 2, while grey 10 forms the second node alone.
		assertEquals(2, cluster.nodes.get(0).count);
		assertEquals(1, cluster.nodes.get(1).count);
		// Index 60 lies in neither range, 90 to 100 or 5 to 20, so it is set to -1 in place; each
		// node's bounds then shrink to the indices actually found, 98 to 100 with count 2 and 10
		// to 10 with count 1.
		int[][] index = { { 100, 98, 10, 60 } };
		List<ColorClusterNode> nodes = GraphicsIO.reorganizeColorClusters(index,
				List.of(new ColorClusterNode(0, 90, 100, 0), new ColorClusterNode(1, 5, 20, 0)), 0.5, 0.5).nodes;
		assertArrayEquals(new int[] { 100, 98, 10, -1 }, index[0]);
		assertArrayEquals(new int[] { 98, 100, 2, 10, 10, 1 }, new int[] { nodes.get(0).lowerColorIndex,
				nodes.get(0).upperColorIndex, nodes.get(0).count, nodes.get(1).lowerColorIndex, nodes.get(1).upperColorIndex, nodes.get(1).count });
	}
}
