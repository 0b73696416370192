/*
 * Tests the calls behind ten more console mains: centre lines of field markings, tyre detection
 * against a background, barcode reading, object listing with a grid overlay, Canny edge painting,
 * scratch finding, OCR, box tracking, file renumbering and channel arithmetic. Each test draws its
 * input with the image and draw helpers, so the expected positions follow from the drawing
 * coordinates. The boxes helper turns detected clusters into bounding rectangles, keeping those
 * with a minimum point count. The OCR test runs only on x86-64, and the renumbering test runs
 * SortTest in a child JVM started in a temporary working directory.
 */
package obraro.test;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.asprise.ocr.Ocr;

import boofcv.io.image.ConvertBufferedImage;
import boofcv.struct.image.GrayU8;
import georegression.struct.shapes.Quadrilateral_F64;
import obraro.drawing.BoofCV;
import obraro.drawing.GraphicsIO;
import obraro.drawing.objects.BoundaryCluster;
import obraro.drawing.objects.ColorCluster;
import obraro.drawing.objects.ColorClusterNode;
import obraro.drawing.objects.PixelLocation;
import obraro.io.FileManager;
import obraro.test.app.FieldScanner;

/**
 * Jobs J21-J30: the library calls of FieldScanner, Petlas, PetlasBarkodTest, OpticalTest,
 * WinsaTest, SumerPlastikTest, OCRTest, TrackerTest, SortTest and ARGBTest on images made here.
 */
public class ImageJobs21to30Test {

	private static BufferedImage image(int w, int h, Color background) {
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_3BYTE_BGR);
		Graphics2D g = image.createGraphics();
		g.setColor(background);
		g.fillRect(0, 0, w, h);
		return image;
	}

	/**
	 * Returns a new Graphics2D already set to colour c, so a caller can draw one shape in a single
	 * expression.
	 */
	private static Graphics2D draw(BufferedImage image, Color c) {
		Graphics2D g = image.createGraphics();
		g.setColor(c);
		return g;
	}

	/**
	 * Keeps the bounding rectangle of each cluster with at least minPoints points, in cluster
	 * order.
	 */
	private static List<Rectangle> boxes(BoundaryCluster[] objects, int minPoints) {
		List<Rectangle> result = new ArrayList<>();
		for (BoundaryCluster o : objects)
			if (o.points.length >= minPoints)
				result.add(o.getShapeRectangle());
		return result;
	}

	@Test
	public void fieldLinesShrinkToTheirCentreLines() {
		// J21: a line 7 pixels wide around column 20 and a shorter one 5 pixels high around row 30
		boolean[][] map = new boolean[60][60];
		// Vertical band: columns 17 to 23, centred on 20, rows 5 to 54.
		for (int i = 5; i < 55; i++)
			for (int j = 17; j < 24; j++)
				map[i][j] = true;
		// Horizontal band: rows 28 to 32, centred on 30, columns 30 to 54.
		for (int i = 28; i < 33; i++)
			for (int j = 30; j < 55; j++)
				map[i][j] = true;
		boolean[][] lines = FieldScanner.getCenterLineMap(map);
		// Every centre-line point must lie on column 20 or row 30. The samples at both ends of the
		// long band and inside the short one must be set.
		for (int i = 0; i < 60; i++)
			for (int j = 0; j < 60; j++)
				if (lines[i][j])
					assertTrue(j == 20 || i == 30, "off-centre point " + j + "," + i);
		assertTrue(lines[10][20] && lines[50][20] && lines[30][40]);
		// a band running past the right edge is clipped there
		assertFalse(FieldScanner.wipeAreaofMap(map, 10, 0, 200, 60)[40][20]);
	}

	@Test
	public void tyreDifferingFromTheBackgroundIsBoxed() {
		// J22: a dark tyre on a conveyor frame, against the empty conveyor
		BufferedImage background = image(600, 400, new Color(170, 165, 150));
		BufferedImage frame = image(600, 400, new Color(170, 165, 150));
		draw(frame, new Color(25, 25, 28)).fillOval(300, 100, 200, 200);
		// Scaling by 0.25 turns the 600 by 400 frames into 150 by 100. The tyre, of diameter 200
		// centred at (400, 200), becomes one of about 50 centred at (100, 50).
		int[][] bg = GraphicsIO.convertToIntegerArray(GraphicsIO.scaleImageByInterpolation(background, .25));
		int[][] image = GraphicsIO.convertToIntegerArray(GraphicsIO.scaleImageByInterpolation(frame, .25));
		ColorCluster cluster = GraphicsIO.getColorClusters(image, .94, .06);
		ColorClusterNode node = cluster.nodes.get(cluster.nodes.size() - 1);
		boolean[][] cMap = GraphicsIO.applyColorIndexThresholdForMap(cluster.indexMap, node.lowerColorIndex, node.upperColorIndex, false);
		// The difference from the empty conveyor is thresholded into a map of changed pixels;
		// closing by 2 and then erosion by 1 tidy it.
		boolean[][] bMap = GraphicsIO.applyThresholdForMap(GraphicsIO.diff(bg, image), 0xFF323232, 0xFFFFFFFF);
		bMap = GraphicsIO.applyErosionToMap(GraphicsIO.applyClosingToMap(bMap, 2), 1);
		// Only clusters of 1000 points or more count, and the scaled tyre, about 3.14 * 25 * 25 =
		// 1960 pixels, clears that.
		List<Rectangle> tyres = boxes(GraphicsIO.detectBoundaries(GraphicsIO.and(cMap, bMap)), 1000);
		assertEquals(1, tyres.size());
		Rectangle r = tyres.get(0);
		assertEquals(100, r.getCenterX(), 3);
		assertEquals(50, r.getCenterY(), 3);
	}

	@Test
	public void labelCroppedFromTheTyrePhotoDecodes() {
		// J23: a Code-128 label at the spot the program crops, on a dark tyre
		BufferedImage photo = image(2230, 2650, new Color(45, 45, 48));
		draw(photo, Color.WHITE).fillRect(2040, 2550, 190, 100);
		// The 160 by 60 barcode sits at (2060, 2575), on the white label.
		photo.createGraphics().drawImage(GraphicsIO.generateCode128BarCode("2412", 160, 60, false), 2060, 2575, null);
		// The crop at (2060, 2570), 160 by 70, covers rows 2570 to 2639, so the bars on rows 2575
		// to 2634 are fully inside.
		int[][] part = GraphicsIO.getPartOfImageArray(GraphicsIO.convertToIntegerArray(photo), 2060, 2570, 160, 70);
		boolean[][] map = GraphicsIO.applyThresholdForMap(part, 0xFF000000, 0xFFB0B0B0, 0x00000000, true);
		assertEquals("2412", GraphicsIO.readBarcode(GraphicsIO.convertMapToImage(map)));
		// no label there: nothing is read
		int[][] bare = GraphicsIO.convertToIntegerArray(image(160, 70, new Color(45, 45, 48)));
		// With no barcode the read gives an empty string, not null.
		assertEquals("", GraphicsIO.readBarcode(GraphicsIO.convertMapToImage(GraphicsIO.applyThresholdForMap(bare, 0xFF000000, 0xFFB0B0B0, 0x00000000, true))));
	}

	@Test
	public void brightObjectsAreListedAndTheGridIsLaidOver() {
		// J24: two bright parts on a dark photo, then a grid with one black line moved up and right
		BufferedImage photo = image(120, 80, new Color(40, 40, 60));
		draw(photo, new Color(235, 235, 230)).fillRect(10, 10, 30, 20);
		draw(photo, new Color(235, 235, 230)).fillRect(70, 40, 40, 30);
		int[][] img = GraphicsIO.convertToIntegerArray(photo);
		// A minimum of 1 point keeps every cluster, so a count of exactly two shows that no noise
		// blobs pass the threshold.
		List<Rectangle> parts = boxes(GraphicsIO.detectBoundaries(GraphicsIO.applyThreshold(img, 0xFFC5C5C5, 0x00FFFFFF, false)), 1);
		assertEquals(2, parts.size());
		assertTrue(parts.get(0).contains(20, 20) || parts.get(1).contains(20, 20));
		BufferedImage grid = image(20, 40, Color.WHITE);
		// A 20 by 40 grid whose only black row is row 30.
		draw(grid, Color.BLACK).fillRect(0, 30, 20, 1);
		// Offsets 100 and -10 put grid columns 0..19 at image columns 100..119 and grid row 30 at
		// image row 20, and the black map pixels are painted black.
		img = GraphicsIO.fillImageArrayByMap(img, GraphicsIO.convertImageToMap(grid, 0xFF000000), 100, -10, 0xFF000000);
		assertEquals(0xFF000000, img[20][110]);
		assertEquals(0xFF000000, img[20][119]);
		// Column 99 lies just left of the placed grid and keeps its colour.
		assertFalse(img[20][99] == 0xFF000000);
	}

	@Test
	public void edgesOfTheScaledPanelArePaintedAndLined() {
		// J25: a bright panel on a grey sheet at four times the size the program works at
		BufferedImage sheet = image(400, 240, new Color(90, 95, 100));
		draw(sheet, new Color(200, 200, 195)).fillRect(100, 80, 200, 80);
		// Scaling 400 by 240 by 0.25 gives 100 by 60, with the panel at x 25..74, y 20..39.
		int[][] img = GraphicsIO.convertToIntegerArray(GraphicsIO.smoothScaleImage(sheet, 0.25));
		assertEquals(60, img.length);
		boolean[][] map = GraphicsIO.applyCannyForMap(img, 70, 70, 140, 20);
		img = GraphicsIO.colorizeImageByMap(img, map, -65536);
		int red = 0;
		// Rows 19 to 21, around the top edge at row 20, across columns 30 to 69, must hold at
		// least 30 red pixels.
		for (int j = 30; j < 70; j++)
			for (int i = 19; i <= 21; i++)
				if (img[i][j] == -65536)
					red++;
		assertTrue(red >= 30, "top edge of the panel: " + red);
		// (50, 30) lies inside the flat panel, where Canny finds no edge.
		assertFalse(map[30][50]);
		img = GraphicsIO.drawLine(img, -16711936, 0, 5, 99, 5);
		// OR-ing in the alpha byte compares only the colour, whatever alpha drawLine writes.
		assertEquals(-16711936, img[5][50] | 0xFF000000);
		// only the inside of the polygon goes on: the corner outside it stays empty
		int[][] part = GraphicsIO.getPartOfImageArray(img, new int[][] { { 20, 10, 0, 80, 10, 0 }, { 80, 10, 0, 50, 50, 0 }, { 50, 50, 0, 20, 10, 0 } });
		assertEquals(0, part[part.length - 1][0]);
		// part[5][30] is image (50, 15), inside the triangle. The bottom-left corner of the cut,
		// near image (20, 50), is outside it and 0.
		assertTrue(part[5][30] != 0);
	}

	@Test
	public void scratchOnPlasticIsPaintedRedAndSpecksAreDropped() {
		// J26: a long scratch and a lone dot on a light surface
		BufferedImage surface = image(200, 160, new Color(200, 200, 205));
		Graphics2D g = draw(surface, new Color(120, 120, 125));
		// Scratch: 150 by 3 at (20, 60). Dot: 2 by 2 at (100, 130).
		g.fillRect(20, 60, 150, 3);
		g.fillRect(100, 130, 2, 2);
		int[][] img = GraphicsIO.convertToIntegerArray(surface);
		boolean[][] map = GraphicsIO.applyCannyForMap(img, 18, 18, 255, 40);
		map = GraphicsIO.applyErosionToMap(GraphicsIO.applyDilationToMap(map, 1), 1);
		// Clusters under 30 points are erased from the map, which drops the dot's short edge ring
		// and keeps the scratch's long edges.
		for (BoundaryCluster o : GraphicsIO.detectBoundaries(map))
			if (o.points.length < 30)
				for (PixelLocation loc : o.getPoints())
					map[loc.y][loc.x] = false;
		// The cut starts at (10, 40), so the scratch's rows 60..62 become rows 20..22 at cut
		// column 80 (image x 90), and the dot lands near cut (90, 90).
		img = GraphicsIO.getPartOfImageArray(GraphicsIO.colorizeImageByMap(img, map, -65536), 10, 40, 180, 110);
		boolean scratch = false, speck = false;
		for (int i = 15; i < 28; i++)
			scratch |= img[i][80] == -65536;
		for (int i = 85; i < 95; i++)
			for (int j = 85; j < 97; j++)
				speck |= img[i][j] == -65536;
		assertTrue(scratch);
		assertFalse(speck);
	}

	@Test
	public void documentTextIsRecognised() {
		// J27: the OCR engine's native library is built for x86-64 only
		assumeTrue(System.getProperty("os.arch").matches("amd64|x86_64"));
		BufferedImage page = image(900, 200, Color.WHITE);
		Graphics2D g = draw(page, Color.BLACK);
		g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 48));
		g.drawString("HELLO WORLD", 60, 120);
		Ocr.setUp();
		Ocr ocr = new Ocr();
		ocr.startEngine("eng", "fast", new Object[0]);
		String text = ocr.recognize(page, "all", "text", new Object[0]);
		ocr.stopEngine();
		// Whitespace is removed before comparing, so the engine may split or join the two words
		// with any spacing.
		assertEquals("HELLOWORLD", text.replaceAll("\\s", ""));
	}

	@Test
	public void trackedBoxMovesWithTheShape() {
		// J28: a checked box on a mottled background moves 6 pixels right between two frames
		BufferedImage[] frames = new BufferedImage[2];
		java.util.Random random = new java.util.Random(3);
		int[] tiles = new int[16 * 12];
		// A fixed-seed 16 by 12 grid of 20-pixel grey tiles, the same in both frames, so only the
		// box moves.
		for (int k = 0; k < tiles.length; k++)
			tiles[k] = 80 + random.nextInt(60);
		for (int f = 0; f < 2; f++) {
			frames[f] = image(320, 240, Color.GRAY);
			for (int k = 0; k < tiles.length; k++)
				draw(frames[f], new Color(tiles[k], tiles[k], tiles[k])).fillRect(k % 16 * 20, k / 16 * 20, 20, 20);
			// A 4 by 4 checkerboard of 16-pixel squares, 64 pixels wide, at x 100 + 6f. The k / 4
			// term flips the colour pattern on each new row.
			for (int k = 0; k < 16; k++)
				draw(frames[f], (k + k / 4) % 2 == 0 ? Color.WHITE : Color.BLACK).fillRect(100 + f * 6 + k % 4 * 16, 80 + k / 4 * 16, 16, 16);
		}
		// The starting box matches the board's corners in frame 0, and both trackers must move its
		// first corner to about (106, 80).
		Quadrilateral_F64 location = new Quadrilateral_F64(100, 80, 164, 80, 164, 144, 100, 144);
		GrayU8 source = ConvertBufferedImage.convertFrom(frames[0], (GrayU8) null);
		GrayU8 target = ConvertBufferedImage.convertFrom(frames[1], (GrayU8) null);
		location = BoofCV.trackObject(source, target, location, BoofCV.TrackingAlgorithm.Circulant, null, frames[1]);
		assertEquals(106, location.a.x, 2);
		assertEquals(80, location.a.y, 2);
		// The same check through the overload that takes the BufferedImage frames directly, with
		// the mean-shift tracker.
		location = BoofCV.trackObject(frames[0], frames[1], new Quadrilateral_F64(100, 80, 164, 80, 164, 144, 100, 144), BoofCV.TrackingAlgorithm.MeanShiftComaniciu2003, null);
		assertEquals(106, location.a.x, 2);
	}

	@Test
	public void folderFilesAreRenumberedInListingOrder(@TempDir Path wd) throws Exception {
		// J29: SortTest run where its folder holds three images, one already named 1.jpg
		File dir = wd.resolve("C:\\Users\\devuser\\workspace\\arvasis_sensor\\w3\\b61").toFile();
		dir.mkdirs();
		String[] names = { "b.png", "c.bmp", "1.jpg" };
		for (int k = 0; k < names.length; k++)
			ImageIO.write(image(8, 8, new Color(k * 100, 0, 0)), names[k].substring(2), new File(dir, names[k]));
		// Red values are recorded in FileManager's listing order, and the renumbered files must
		// follow that order.
		List<Integer> reds = new ArrayList<>();
		for (File file : FileManager.getFileList(dir.getPath()))
			reds.add(GraphicsIO.getRed(ImageIO.read(file).getRGB(4, 4)));
		Process sort = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"), SortTest.class.getName())
				.directory(wd.toFile()).redirectErrorStream(true).start();
		// The output is drained so the child cannot stall on a full pipe before waitFor.
		sort.getInputStream().readAllBytes();
		assertEquals(0, sort.waitFor());
		String[] left = dir.list();
		Arrays.sort(left);
		assertArrayEquals(new String[] { "1.jpg", "2.jpg", "3.jpg" }, left);
		// File k + 1 must hold the k-th listed image; the 8 allows for JPEG changing the red
		// value.
		for (int k = 0; k < 3; k++)
			assertEquals(reds.get(k), GraphicsIO.getRed(ImageIO.read(new File(dir, (k + 1) + ".jpg")).getRGB(4, 4)), 8);
	}

	@Test
	public void halfDifferenceSplitsIntoChannels() {
		// J30
		int avg = (new Color(255, 255, 255).getRGB() - new Color(5, 1, 3).getRGB()) >> 1;
		assertArrayEquals(new int[] { 0, 125, 127, 126 },
				new int[] { GraphicsIO.getAlpha(avg), GraphicsIO.getRed(avg), GraphicsIO.getGreen(avg), GraphicsIO.getBlue(avg) });
	}
}
