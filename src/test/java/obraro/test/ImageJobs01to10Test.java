/*
 * Tests the image library behind ten console mains on pictures drawn in memory with Java2D, so
 * each test knows where every edge, colour region or moved object must be. The image and noisy
 * helpers build the inputs. Most tests go from an int pixel array, through a threshold or edge
 * step, to a boolean map. That map then goes to BoundaryCluster objects or a classifier, and the
 * asserted positions come from the drawing coordinates. Training files are written and read under
 * a JUnit temporary folder, and the classifier tests that go through GraphicsIO use the last entry
 * of its static classifier list.
 */
package obraro.test;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Random;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.openimaj.image.FImage;
import org.openimaj.image.ImageUtilities;
import org.openimaj.image.MBFImage;
import org.openimaj.image.colour.Transforms;
import org.openimaj.image.feature.local.keypoints.Keypoint;
import org.openimaj.image.processing.face.detection.keypoints.FKEFaceDetector;
import org.openimaj.image.processing.face.detection.keypoints.FacialKeypoint;
import org.openimaj.image.processing.face.detection.keypoints.KEDetectedFace;
import org.openimaj.util.pair.Pair;

import obraro.ai.image.NormalDistanceAdapter;
import obraro.ai.image.NormalDistanceContainer;
import obraro.ai.image.SharpePointAdapter;
import obraro.ai.image.SimpleClassifier;
import obraro.drawing.GraphicsIO;
import obraro.drawing.OpenImaj;
import obraro.drawing.objects.BoundaryCluster;
import obraro.drawing.objects.FilledMapContainer;
import obraro.drawing.objects.MotionContainer;
import obraro.drawing.processing.MotionAnalyzer;

/**
 * Jobs J01-J10: the library calls of the Canny, threshold, colour-cluster, centre-line, side
 * boundary, simple-classifier, face, normal-distance, motion and ASIFT mains on images made here.
 */
public class ImageJobs01to10Test {

	/**
	 * TYPE_3BYTE_BGR has no alpha channel, so every pixel of the picture is opaque.
	 */
	private static BufferedImage image(int w, int h, Color background) {
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_3BYTE_BGR);
		Graphics2D g = image.createGraphics();
		g.setColor(background);
		g.fillRect(0, 0, w, h);
		g.dispose();
		return image;
	}

	/**
	 * Adds the same random offset in -amplitude..amplitude to all three channels of each pixel,
	 * with alpha 255. Seed 7 gives the same noise on every run. For the colours used here with
	 * amplitude 12, every channel stays between 28 and 232, away from the 0 and 255 limits.
	 */
	private static int[][] noisy(BufferedImage image, int amplitude) {
		int[][] pixels = GraphicsIO.convertToIntegerArray(image);
		Random random = new Random(7);
		for (int[] row : pixels)
			for (int j = 0; j < row.length; j++) {
				int n = random.nextInt(2 * amplitude + 1) - amplitude;
				row[j] = GraphicsIO.getARGB(255, GraphicsIO.getRed(row[j]) + n, GraphicsIO.getGreen(row[j]) + n, GraphicsIO.getBlue(row[j]) + n);
			}
		return pixels;
	}

	@Test
	public void cannyOfACropOutlinesTheRectangle() {
		// J01 (VisualControlTest): crop, then Canny with threshold 160 and kernel 40
		BufferedImage photo = image(300, 200, new Color(220, 220, 220));
		Graphics2D g = photo.createGraphics();
		g.setColor(new Color(20, 20, 20));
		g.fillRect(140, 90, 60, 40);
		// The crop starts at (100, 60) and is 150 by 100. The square drawn at x 140..199, y
		// 90..129 therefore sits at x 40..99, y 30..69 in it, with its edges on columns 40 and 100
		// and rows 30 and 70.
		int[][] part = GraphicsIO.getPartOfImageArray(GraphicsIO.convertToIntegerArray(photo), 100, 60, 150, 100);
		boolean[][] map = GraphicsIO.applyCannyForMap(part, 160, 40);
		int onBorder = 0;
		for (int y = 0; y < map.length; y++)
			for (int x = 0; x < map[0].length; x++)
				if (map[y][x]) {
					// An edge pixel counts as on the outline when it lies within 2 pixels of a
					// side line and inside that side's span widened by 2, so Canny may put the
					// edge on either side of the step.
					boolean nearX = Math.abs(x - 40) <= 2 || Math.abs(x - 100) <= 2, nearY = Math.abs(y - 30) <= 2 || Math.abs(y - 70) <= 2;
					assertTrue((nearX && y >= 28 && y <= 72) || (nearY && x >= 38 && x <= 102), "edge off the rectangle at " + x + "," + y);
					onBorder++;
				}
		// The full outline is about 2 * (60 + 40) = 200 pixels, so more than 150 means most of it
		// was found, not only the corners.
		assertTrue(onBorder > 150, "only " + onBorder + " edge pixels");
	}

	@Test
	public void redThresholdKeepsTheLaserLineOnly() {
		// J02 (LaserTest): red 120-255 and dominant, brightness at least 0.45
		BufferedImage photo = image(100, 60, new Color(70, 70, 70));
		Graphics2D g = photo.createGraphics();
		g.setColor(new Color(255, 130, 130));
		g.fillRect(0, 20, 100, 4);
		g.setColor(new Color(140, 20, 20));
		g.fillRect(0, 40, 100, 4);
		// The pink line on rows 20-23 passes. The dark red line on rows 40-43 has red 140, inside
		// 120-255, so only the 0.45 brightness limit can drop it. The grey 70 background fails the
		// red range.
		boolean[][] map = GraphicsIO.applyRedThresholdForMap(GraphicsIO.convertToIntegerArray(photo), 120, 255, 0.45);
		// Column 50 crosses both lines, so checking every row there covers the kept line, the
		// dropped line and the background.
		for (int y = 0; y < 60; y++)
			assertEquals(y >= 20 && y < 24, map[y][50], "row " + y);
	}

	@Test
	public void colourClustersSeparateTheObjectFromTheBackground() {
		// J03 (WinsaEdgeTest): the last cluster is the blue background, its inverse the object
		BufferedImage photo = image(80, 60, new Color(40, 60, 200));
		Graphics2D g = photo.createGraphics();
		g.setColor(new Color(220, 200, 60));
		g.fillRect(20, 15, 40, 30);
		// Noise of plus or minus 12 makes the clustering group near colours instead of two exact
		// values.
		int[][] pixels = noisy(photo, 12);
		obraro.drawing.objects.ColorCluster cluster = GraphicsIO.getColorClusters(pixels, 0.6, 0.4);
		obraro.drawing.objects.ColorClusterNode node = cluster.nodes.get(cluster.nodes.size() - 1);
		// The map must match the 40 by 30 rectangle at (20, 15) exactly, checked for all 4800
		// pixels, so no noisy pixel may land in the wrong cluster.
		boolean[][] background = GraphicsIO.applyColorIndexThresholdForMap(cluster.indexMap, node.lowerColorIndex, node.upperColorIndex, false);
		for (int y = 0; y < 60; y++)
			for (int x = 0; x < 80; x++)
				assertEquals(!(x >= 20 && x < 60 && y >= 15 && y < 45), background[y][x], "pixel " + x + "," + y);
	}

	@Test
	public void centreLineRunsThroughTheMiddleOfTheBar() {
		// J04 (CenterLineTest): white blobs on black, centre line drawn in green
		BufferedImage shapes = new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = shapes.createGraphics();
		g.setColor(Color.WHITE);
		// The bar covers rows 10 to 20, whose middle is row 15; the upright block at x 100..110
		// makes the second cluster.
		g.fillRect(10, 10, 80, 11);
		g.fillRect(100, 30, 11, 40);
		BoundaryCluster[] clusters = GraphicsIO.detectBoundaries(GraphicsIO.convertImageToMap(shapes));
		assertEquals(2, clusters.length);
		// The bar is the cluster with more points: 80 by 11 beats 11 by 40, whether points are the
		// area or the outline.
		BoundaryCluster bar = clusters[0].points.length > clusters[1].points.length ? clusters[0] : clusters[1];
		bar.initShapeStatistics();
		BufferedImage drawn = bar.drawCenterLine(shapes);
		int green = 0;
		for (int y = 0; y < 80; y++)
			for (int x = 0; x < 120; x++)
				if (drawn.getRGB(x, y) == 0xFF00FF00) {
					// Every pure green pixel must be within one row of 15, and more than 50 of
					// them show that the line spans most of the 80-pixel bar.
					assertEquals(15, y, 1);
					green++;
				}
		assertTrue(green > 50, "centre line of " + green + " pixels");
	}

	@Test
	public void sideBoundariesUseTheirOwnParameters() {
		// J05 (ClassifierTest): a long left side and a short right side, each with its own search
		boolean[][] map = new boolean[60][60];
		// Left side: column 5, rows 3 to 55. Right side: column 54, rows 6 to 11, much shorter.
		for (int y = 3; y < 56; y++)
			map[y][5] = true;
		for (int y = 6; y < 12; y++)
			map[y][54] = true;
		// Each side has its own row in every parameter array. The start rows {20, 30} and {9, 11}
		// lie inside each side's run, and row 6 is set on both sides, so both traces must climb to
		// the points checked below.
		FilledMapContainer c = GraphicsIO.fillShapeBySideBoundaries(map,
				new int[][] { { 6, 6, 8, 1, 5, -1, 5, 10 }, { 6, 6, 8, 1, 5, -1, 5, 3 } }, 5,
				new int[][][] { { { 3, -1 } }, { { 57, -1 } } }, new int[][][] { { { -1, 6 } }, { { -1, 6 } } },
				new int[][] { { 20, 30 }, { 9, 11 } }, new int[][][] { {}, {} });
		assertTrue(c.getMapBeforeFill()[6][5] && c.getMapBeforeFill()[20][5], "left side not traced");
		assertTrue(c.getMapBeforeFill()[6][54] && c.getMapBeforeFill()[9][54], "right side not traced");
		// (30, 30) lies between the two sides, so the fill must set it.
		assertTrue(c.getMapAfterFill()[30][30]);
	}

	@Test
	public void sideBoundaryCrossesAtMostMaxJumpCountGaps() {
		// J05: a side broken at rows 15, 25 and 35 needs three jumps from rows 40-45 up to row 6
		boolean[][] map = new boolean[60][60];
		// Rows with y % 10 == 5 are cleared only between 10 and 40, which leaves gaps at rows 15,
		// 25 and 35; rows 5 and 45 stay set.
		for (int y = 3; y < 56; y++)
			map[y][5] = y % 10 != 5 || y < 10 || y > 40;
		// Climbing from rows 40-45 to row 6 crosses the gaps at 35, 25 and 15. With 2 jumps the
		// trace stops short and (6, 5) stays unset; with 3 jumps it gets there.
		for (int jumps = 2; jumps <= 3; jumps++)
			assertEquals(jumps == 3, GraphicsIO.fillShapeBySideBoundaries(map, new int[][] { { 6, 6, 8, 1, 5, -1, jumps, 10 } }, 5,
					new int[][][] { { { 3, -1 } } }, new int[][][] { { { -1, 6 } } }, new int[][] { { 40, 45 } }, new int[][][] { {} })
					.getMapBeforeFill()[6][5], jumps + " jumps");
	}

	/**
	 * Draws a filled circle, or a triangle with its base along the bottom and its apex at the top
	 * centre, in a square of side size + 1, then thresholds it to a map. This gives the same
	 * outline at any size.
	 */
	private static boolean[][] shape(boolean circle, int size) {
		BufferedImage image = new BufferedImage(size + 1, size + 1, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		if (circle)
			g.fillOval(0, 0, size + 1, size + 1);
		else
			g.fillPolygon(new int[] { 0, size, size / 2 }, new int[] { size, size, 0 }, 3);
		return GraphicsIO.applyThresholdForMap(image, -986896, -1);
	}

	@Test
	public void simpleClassifierNamesTheShape(@TempDir Path dir) {
		// J06 (SimpleClassifierTest): training rows written and read back by the library
		String file = dir.resolve("shape.csv").toString();
		// Both shapes at five sizes, 80 to 120, go into one file, so each save call must add rows
		// instead of replacing the file.
		for (int size = 80; size <= 120; size += 10) {
			GraphicsIO.saveSimpleClassifierTrainingData(file, "circle", shape(true, size));
			GraphicsIO.saveSimpleClassifierTrainingData(file, "triangle", shape(false, size));
		}
		GraphicsIO.loadSimpleClassifierTrainingData(file);
		// The classifier just loaded is taken as the last entry of the static list, which other
		// tests also add to.
		int index = GraphicsIO.simpleClassifier.size() - 1;
		// Sizes 104 and 96 were never trained, so the shapes can only be named from features that
		// do not depend on size.
		assertEquals("circle", GraphicsIO.detectObjectBySimpleClassifier(index, 0.1, shape(true, 104)));
		assertEquals("triangle", GraphicsIO.detectObjectBySimpleClassifier(index, 0.1, shape(false, 96)));
	}

	@Test
	public void simpleClassifierRangesAndSimilarity() {
		// Ranges of the first training equal those after a wipe: 10..20 gives range 10, so 17 is
		// 0.3 from "b" and outside 0.25.
		SimpleClassifier classifier = new SimpleClassifier();
		classifier.addTrainingElement("a", 10);
		classifier.addTrainingElement("b", 20);
		// 17 is 7/10 = 0.7 from "a" and 3/10 = 0.3 from "b", so neither is within 0.25.
		assertNull(classifier.memorize(0.25, 17));
		classifier.wipeMemory();
		classifier.addTrainingElement("a", 10);
		classifier.addTrainingElement("b", 20);
		assertNull(classifier.memorize(0.25, 17));
		// At 0.35 the 0.3 distance to "b" qualifies, while 0.7 to "a" still does not.
		assertEquals("b", classifier.memorize(0.35, 17));
		// A dimension every element shares has zero range and still lets an exact match qualify.
		classifier = new SimpleClassifier();
		classifier.addTrainingElement("a", 10, 5);
		classifier.addTrainingElement("b", 20, 5);
		assertEquals("a", classifier.memorize(0.25, 10, 5));
		// The most similar element wins: (11, 11) scores 1/3 against "a" and -1/3 against "b".
		GraphicsIO.initSimpleClassifier(0, new Object[] { "a", "b" }, new double[][] { { 10, 10 }, { 13, 13 } });
		assertEquals("a", GraphicsIO.detectObjectBySimpleClassifier(GraphicsIO.simpleClassifier.size() - 1, -1, 3, new double[] { 11, 11 }));
	}

	@Test
	public void faceKeypointsAndGenderGuess(@TempDir Path dir) throws Exception {
		// J07 (AgeGenderTest): a drawn face gives nine keypoints, ratios go to the gender classifier
		BufferedImage photo = image(480, 480, new Color(90, 100, 120));
		Graphics2D g = photo.createGraphics();
		g.setColor(new Color(220, 175, 140));
		// A skin-coloured oval with brows, eyes with dark irises, a nose line and a mouth arc,
		// drawn at sizes a face detector can pick out.
		g.fillOval(140, 110, 200, 260);
		g.setStroke(new BasicStroke(7));
		g.setColor(new Color(70, 45, 30));
		g.drawArc(165, 188, 55, 20, 20, 140);
		g.drawArc(260, 188, 55, 20, 20, 140);
		for (int x : new int[] { 195, 285 }) {
			g.setColor(new Color(245, 245, 240));
			g.fillOval(x - 20, 210, 40, 18);
			g.setColor(new Color(60, 40, 25));
			g.fillOval(x - 8, 210, 16, 17);
		}
		g.setColor(new Color(170, 120, 95));
		g.drawLine(235, 225, 228, 270);
		g.setColor(new Color(160, 60, 60));
		g.fillArc(200, 290, 80, 30, 180, 180);
		FImage gray = ImageUtilities.createFImage(photo);
		// The grey FImage goes into all three bands and back through the intensity transform,
		// which gives the single-band image the detector takes.
		List<KEDetectedFace> faces = new FKEFaceDetector().detectFaces(Transforms.calculateIntensity(new MBFImage(gray, gray, gray)));
		assertEquals(1, faces.size());
		FacialKeypoint[] points = faces.get(0).getKeypoints();
		assertEquals(9, points.length);
		assertTrue(points[0].position.x < points[3].position.x && points[7].position.y > points[0].position.y);

		Path csv = dir.resolve("gender.csv");
		// Each row is a label and three tab-separated ratios. The query (0.44, 0.43, 0.99) is 0.01
		// from "k" in every ratio but 0.11, 0.07 and 0.10 from "e", so under the wide 1.0 limit
		// the nearer "k" wins.
		Files.write(csv, "e\t0.33\t0.36\t1.09\nk\t0.45\t0.44\t0.98\n".getBytes());
		SimpleClassifier classifier = new SimpleClassifier();
		classifier.addTrainingElements(new SharpePointAdapter().readInputFile(csv.toString()));
		assertEquals("k", classifier.memorize(1.0, 0.44, 0.43, 0.99));
	}

	@Test
	public void normalDistanceBandsAndCompaction(@TempDir Path dir) throws Exception {
		// J08 (NormalDistanceClassifierTest): 10 rows in 3 bands are 4/3/3 rows high; red = 10 * row
		int[][] rows = new int[10][4];
		// Row i has red 10 * i, so the band means are (0 + 10 + 20 + 30) / 4 = 15, (40 + 50 + 60)
		// / 3 = 50 and (70 + 80 + 90) / 3 = 80, read back at index 2.
		for (int i = 0; i < 10; i++)
			for (int j = 0; j < 4; j++)
				rows[i][j] = GraphicsIO.getARGB(255, 10 * i, 100, 100);
		NormalDistanceContainer[] bands = GraphicsIO.getNormalDistanceContainerList(rows, 3, "");
		assertEquals(15, bands[0].getInputArray()[2], 1e-9);
		assertEquals(50, bands[1].getInputArray()[2], 1e-9);
		assertEquals(80, bands[2].getInputArray()[2], 1e-9);
		// Five rows still give three bands, so having fewer rows per band does not lower the
		// count.
		assertEquals(3, GraphicsIO.getNormalDistanceContainerList(new int[5][4], 3, "").length);

		// MemoryOptimization: close rows of one label merge, close rows of two labels both go
		Path in = dir.resolve("renk.csv"), out = dir.resolve("opt_renk.csv");
		// Each row is a label and eight tab-separated numbers. The two "red" rows differ by one in
		// two fields. "x" and "y" differ by one in a single field but have different labels. "z"
		// is far from every other row.
		Files.write(in, ("red\t0\t10\t200\t10\t40\t10\t40\t10\nred\t0\t10\t201\t10\t41\t10\t40\t10\n"
				+ "x\t1\t10\t90\t10\t90\t10\t90\t10\ny\t1\t10\t91\t10\t90\t10\t90\t10\nz\t1\t10\t20\t5\t20\t5\t20\t5\n").getBytes());
		MemoryOptimization.mergeRelatedNodes(in.toString(), out.toString());
		NormalDistanceContainer[] kept = new NormalDistanceAdapter().readInputFile(out.toString());
		assertEquals(2, kept.length);
		assertEquals("red", kept[0].getOutput());
		// The merge averages field 2 to (200 + 201) / 2 = 200.5, but adds field 1 to 10 + 10 = 20.
		assertEquals(200.5, kept[0].getInputArray()[2], 1e-9);
		assertEquals(20, kept[0].getInputArray()[1], 1e-9);
		// Neither "x" nor "y" survives, so the second kept row is "z", and the kept rows are in
		// their input order.
		assertEquals("z", kept[1].getOutput());
	}

	/**
	 * Draws one motion frame, 200 by 150. With withFirst it has a small circle at (20, 20), a bar
	 * and a larger circle; without it, only the bar and the larger circle, both 3 pixels further
	 * right. The pixel rows are copied into the caller's 150-row array so the caller keeps the
	 * frame, and the bright blobs are returned as boundary clusters.
	 */
	private static BoundaryCluster[] blobs(int[][] image, boolean withFirst) {
		BufferedImage b = image(200, 150, new Color(40, 40, 60));
		Graphics2D g = b.createGraphics();
		g.setColor(new Color(255, 255, 120));
		int shift = withFirst ? 0 : 3;
		if (withFirst)
			g.fillOval(20, 20, 30, 30);
		g.fillRect(100 + shift, 30, 40, 25);
		g.fillOval(60 + shift, 90, 44, 44);
		int[][] pixels = GraphicsIO.convertToIntegerArray(b);
		for (int i = 0; i < pixels.length; i++)
			image[i] = pixels[i];
		return GraphicsIO.detectBoundaries(GraphicsIO.applyThresholdForMap(pixels, -3618816, -1));
	}

	@Test
	public void motionAnalyzerReportsTheRemovedObject() {
		// J09 (ObjectDetectionTest): the small circle vanishes, the other two move 3 pixels
		MotionAnalyzer analyzer = new MotionAnalyzer();
		int[][] first = new int[150][], second = new int[150][];
		// The first frame, at time 1000, holds three blobs. The second, at time 5000, has lost the
		// circle at x 20, and the other two have moved only 3 pixels.
		analyzer.detectMotionByDistance(blobs(first, true), first, 1000, 15);
		analyzer.detectMotionByDistance(blobs(second, false), second, 5000, 15);
		List<MotionContainer> removed = analyzer.getRemovedObjects();
		assertEquals(1, removed.size());
		BoundaryCluster gone = removed.get(0).getObject();
		assertEquals(20, gone.getShapeRectangle().x, 1);
		// The removed entry keeps the time and pixel array of the first frame, where it was last
		// seen. Its average colour is read from that frame, so it equals the fill colour.
		assertEquals(1000, removed.get(0).getTime());
		int colour = gone.getAverageColor(removed.get(0).getImageArray());
		assertArrayEquals(new int[] { 255, 255, 120 }, new int[] { GraphicsIO.getRed(colour), GraphicsIO.getGreen(colour), GraphicsIO.getBlue(colour) });
		assertEquals(2, analyzer.getFrameList().size());
	}

	@Test
	public void asiftMatchesFollowTheShift() {
		// J10 (KeyPointTest3): two views of one texture, the second 12 right and 6 down
		BufferedImage scene = image(300, 220, Color.GRAY);
		Graphics2D g = scene.createGraphics();
		// Seed 1 fixes 120 random ovals and rectangles, which gives a texture with many corners
		// for keypoints.
		Random random = new Random(1);
		for (int i = 0; i < 120; i++) {
			g.setColor(new Color(random.nextInt(256), random.nextInt(256), random.nextInt(256)));
			int s = 6 + random.nextInt(20);
			if (random.nextBoolean())
				g.fillOval(random.nextInt(300), random.nextInt(220), s, 2 * s);
			else
				g.fillRect(random.nextInt(300), random.nextInt(220), 2 * s, s);
		}
		// The first view starts 12 right and 6 down of the second, so a point at (x, y) in the
		// first view is at (x + 12, y + 6) in the second. Every match must show that offset within
		// 2.5 pixels; absolute values make the order inside a pair irrelevant.
		List<Pair<Keypoint>> matches = OpenImaj.calculateDepth(scene.getSubimage(12, 6, 280, 200), scene.getSubimage(0, 0, 280, 200));
		assertFalse(matches.isEmpty());
		for (Pair<Keypoint> pair : matches) {
			assertEquals(12, Math.abs(pair.secondObject().x - pair.firstObject().x), 2.5);
			assertEquals(6, Math.abs(pair.secondObject().y - pair.firstObject().y), 2.5);
		}
	}
}
