/*
 * Tests the image, optical flow, PDF and drawing calls behind ten more console mains on pictures
 * and a PDF page made in the test. Most tests draw known rectangles with the image and fill
 * helpers and turn them into int pixel arrays. These are thresholded or edge-detected into boolean
 * maps, and the tests check blob counts, positions or pixel values worked out from the drawing
 * coordinates. One test starts a second JVM that runs this class's main, and the exit code of that
 * JVM carries the result.
 */
package obraro.test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.IIOException;
import javax.imageio.ImageIO;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import boofcv.abst.flow.DenseOpticalFlow;
import boofcv.factory.flow.FactoryDenseOpticalFlow;
import boofcv.struct.flow.ImageFlow;
import boofcv.struct.image.GrayF32;
import obraro.data.DataProcessing;
import obraro.drawing.GraphicsIO;
import obraro.drawing.objects.BoundaryCluster;
import obraro.drawing.objects.PixelLocation;

/**
 * Jobs J11-J20: the library calls of DisparityTest, DeepLearningTest, WinsaCalibrationTest,
 * WinsaScratchTest, PDFService, WhiteBalanceTest, DensityTest, DrawStringTest, BoshokuBarcode and
 * DepthTest on images and documents made here.
 */
public class ImageJobs11to20Test {

	private static BufferedImage image(int w, int h, Color background) {
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_3BYTE_BGR);
		Graphics2D g = image.createGraphics();
		g.setColor(background);
		g.fillRect(0, 0, w, h);
		return image;
	}

	private static void fill(BufferedImage image, Color c, int x, int y, int w, int h) {
		Graphics2D g = image.createGraphics();
		g.setColor(c);
		g.fillRect(x, y, w, h);
	}

	@Test
	public void denseFlowFollowsAShiftedPair() {
		// J11: a blurred random texture and the same texture moved 2 pixels to the right
		GrayF32 previous = new GrayF32(64, 48), current = previous.createSameShape();
		java.util.Random random = new java.util.Random(1);
		// Rows are 70 wide, so x + 3 stays inside the row for every x up to 63.
		float[] noise = new float[70 * 48];
		for (int i = 0; i < noise.length; i++)
			noise[i] = random.nextFloat() * 255;
		for (int y = 0; y < 48; y++)
			for (int x = 0; x < 64; x++) {
				// Each pixel averages two neighbouring noise values. previous(x) uses x + 2 and x
				// + 3, and current(x) uses x and x + 1, so current(x + 2) equals previous(x): the
				// content moves 2 pixels right.
				previous.set(x, y, (noise[y * 70 + x + 2] + noise[y * 70 + x + 3]) / 2);
				current.set(x, y, (noise[y * 70 + x] + noise[y * 70 + x + 1]) / 2);
			}
		DenseOpticalFlow<GrayF32> denseFlow = FactoryDenseOpticalFlow.hornSchunckPyramid(null, GrayF32.class);
		ImageFlow flow = new ImageFlow(64, 48);
		denseFlow.process(previous, current, flow);
		double meanX = 0;
		// The mean is taken over a 44 by 28 interior, 10 pixels in from each border, away from the
		// columns where shifted-in content has no match.
		for (int y = 10; y < 38; y++)
			for (int x = 10; x < 54; x++)
				meanX += flow.get(x, y).x / (28 * 44);
		assertEquals(2, meanX, 0.7);
	}

	@Test
	public void stabilityMapKeepsOnlyPixelsWithoutEdges() throws Exception {
		// J12: three frames with a square that moves; the map is NOT(OR of the Canny maps)
		boolean[][] union = GraphicsIO.fillMap(new boolean[60][120], false);
		// The white square sits at x 20, 50 and 80 in the three frames, always on rows 20 to 39.
		for (int f = 0; f < 3; f++) {
			BufferedImage frame = image(120, 60, Color.GRAY);
			fill(frame, Color.WHITE, 20 + 30 * f, 20, 20, 20);
			// After the loop, union marks every pixel that was an edge in any frame.
			union = GraphicsIO.or(union, GraphicsIO.applyCannyForMap(GraphicsIO.convertToIntegerArray(frame), 90, 90, 240, 40));
		}
		boolean[][] res = GraphicsIO.not(union);
		for (int f = 0; f < 3; f++) {
			boolean edge = false;
			// Row 30 at columns 17 to 22, around each square's left side, must hold at least one
			// unstable pixel.
			for (int x = 17 + 30 * f; x < 23 + 30 * f; x++)
				edge |= !res[30][x];
			assertTrue(edge);
		}
		// Far corners never see an edge and stay stable, and a count below the 7200 total shows
		// that some pixels were removed.
		assertTrue(res[5][5] && res[55][115]);
		assertTrue(GraphicsIO.getPixelCount(res) < 120 * 60);
	}

	@Test
	public void railPairGivesScaleAndLine() {
		// J13: two dark rails on a grey panel, 30 by 10 pixels each, at the same height
		BufferedImage panel = image(100, 40, new Color(200, 200, 200));
		fill(panel, new Color(26, 26, 26), 10, 15, 30, 10);
		fill(panel, new Color(26, 26, 26), 60, 15, 30, 10);
		// Both rails are 30 by 10, at x 10..39 and 60..89, on rows 15 to 24.
		boolean[][] map = GraphicsIO.applyThresholdForMap(GraphicsIO.convertToIntegerArray(panel), -16777216, -13619152);
		// Closing and then opening with size 1 must leave these solid rectangles whole, as the
		// 300-point check shows: each rail's points are its 30 * 10 pixels.
		map = GraphicsIO.applyOpeningToMap(GraphicsIO.applyClosingToMap(map, 1), 1);
		BoundaryCluster[] rails = GraphicsIO.detectBoundaries(map);
		assertEquals(2, rails.length);
		List<PixelLocation> pList = new ArrayList<PixelLocation>();
		for (BoundaryCluster rail : rails) {
			assertEquals(300, rail.points.length);
			for (PixelLocation p : rail.getPoints())
				pList.add(p);
		}
		// The 600 points fill rows 15 to 24 evenly, so the fit is flat: eq[0] is 0 and eq[1] is
		// the mean row, (15 + 24) / 2 = 19.5.
		double[] eq = DataProcessing.getRegressionEquation(pList);
		assertEquals(0, eq[0], 1e-9);
		assertEquals(19.5, eq[1], 1e-9);
	}

	@Test
	public void scratchShowsAsADiffBlobInTheScaledCut() {
		// J14: the same outline cut from a reference and from a test image with a dark patch
		BufferedImage reference = image(200, 160, new Color(150, 150, 150));
		BufferedImage test = image(200, 160, new Color(150, 150, 150));
		// The dark patch covers x 80..119, y 60..99; the reference has none.
		fill(test, new Color(60, 60, 60), 80, 60, 40, 40);
		// Each row holds the two end points of one side of a trapezoid whose top runs from (20, 0)
		// to (199, 0) and whose bottom runs from (40, 159) to (180, 159); pixels outside it come
		// out as 0.
		int[][] lineList = { { 20, 0, 0, 40, 159, 0 }, { 40, 159, 0, 180, 159, 0 }, { 180, 159, 0, 199, 0, 0 }, { 199, 0, 0, 20, 0, 0 } };
		// The cut starts at column 20, so after scaling by 0.25 the patch begins near ((80 - 20) *
		// 0.25, 60 * 0.25) = (15, 15).
		int[][] part = GraphicsIO.scaleImage(GraphicsIO.getPartOfImageArray(GraphicsIO.convertToIntegerArray(test), lineList), 0.25, 0.25);
		int[][] mean = GraphicsIO.scaleImage(GraphicsIO.getPartOfImageArray(GraphicsIO.convertToIntegerArray(reference), lineList), 0.25, 0.25);
		boolean[][] diffMap = new boolean[mean.length][mean[0].length];
		// A pixel counts as different when both cuts have it inside the outline and its channel
		// differences add up to more than 12; the patch differs by 90 per channel, 270 in all.
		for (int y = 0; y < mean.length; y++)
			for (int x = 0; x < mean[0].length; x++)
				diffMap[y][x] = part[y][x] != 0 && mean[y][x] != 0 && Math.abs(GraphicsIO.getRed(part[y][x]) - GraphicsIO.getRed(mean[y][x]))
						+ Math.abs(GraphicsIO.getGreen(part[y][x]) - GraphicsIO.getGreen(mean[y][x]))
						+ Math.abs(GraphicsIO.getBlue(part[y][x]) - GraphicsIO.getBlue(mean[y][x])) > 12;
		BoundaryCluster[] blobs = GraphicsIO.detectBoundaries(diffMap);
		assertEquals(1, blobs.length);
		blobs[0].initShapeStatistics();
		// Fewer edge points than points shows that the blob is filled, not just an outline.
		assertTrue(blobs[0].getEdgePoints().length < blobs[0].points.length);
		assertEquals(15, blobs[0].getShapeRectangle().x, 1);
		assertEquals(15, blobs[0].getShapeRectangle().y, 1);
	}

	@Test
	public void scratchLoopEndsOnPointsOutOfRowOrder(@TempDir Path wd) throws Exception {
		// J14 started on 130 columns of short dashes; with 16 pool workers detectBoundaries
		// fills the dashes' points out of row order
		BufferedImage photo = image(2056, 1601, Color.GRAY), edges = image(396, 400, Color.BLACK);
		// The photos and the edge image go under wd, which becomes the working directory of the
		// child JVM, so relative paths resolve there.
		for (String name : new String[] { "1_15_1", "1_10_1" })
			ImageIO.write(photo, "jpg", wd.resolve("C:\\Users\\devuser\\workspace\\arvasis_sensor\\w3\\" + name + ".jpg").toFile());
		// Draws 130 columns, three pixels apart, at x 1, 4, ..., 388. Each column is dashes of 12
		// set rows and 2 clear, and 7 * c shifts every other column by half a period so the gaps
		// do not line up.
		for (int c = 0; c < 130; c++)
			for (int y = 0; y < 400; y++)
				if ((y + 7 * c) % 14 < 12)
					edges.setRGB(1 + 3 * c, y, -1);
		wd.resolve("test").toFile().mkdir();
		ImageIO.write(edges, "png", wd.resolve("test/edge1.jpg").toFile());
		// -XX:ActiveProcessorCount=16 makes the child JVM report 16 available processors on any
		// host.
		Process main = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-XX:ActiveProcessorCount=16", "-cp",
				System.getProperty("java.class.path"), ImageJobs11to20Test.class.getName()).directory(wd.toFile()).redirectErrorStream(true).start();
		// Reading all the output before waitFor keeps the child from stalling on a full pipe, and
		// the output becomes the failure message.
		String out = new String(main.getInputStream().readAllBytes());
		assertEquals(0, main.waitFor(), out);
	}

	/**
	 * Runs WinsaScratchTest for the test above and gives its outcome as the exit code, since its
	 * windows would keep the JVM open.
	 */
	public static void main(String[] args) {
		try {
			WinsaScratchTest.main(args);
			System.exit(0);
		} catch (Exception e) {
			// The stack trace goes into the merged output, which the test shows when the exit code
			// is not 0.
			e.printStackTrace();
			System.exit(1);
		}
	}

	@Test
	public void pdfSymbolsAreCountedByTemplate() throws Exception {
		// J15: a page "( x ( o (" and the first page blob as the parenthesis template
		BufferedImage page;
		try (PDDocument document = new PDDocument()) {
			// The page is 300 by 100 points; renderImage at its default 72 dpi turns it into a 300
			// by 100 pixel picture.
			PDPage p = new PDPage(new PDRectangle(300, 100));
			document.addPage(p);
			try (PDPageContentStream cs = new PDPageContentStream(document, p)) {
				cs.beginText();
				cs.setFont(PDType1Font.HELVETICA, 40);
				cs.newLineAtOffset(20, 40);
				// Five glyphs, three parentheses, an x and an o, which make one blob each.
				cs.showText("( x ( o (");
				cs.endText();
			}
			page = new PDFRenderer(document).renderImage(0);
		}
		BoundaryCluster[] objects = GraphicsIO.detectBoundaries(PDFService.getMap(page));
		assertEquals(5, objects.length);
		double[] template = PDFService.getSharpeRatioByPoint(crop(objects[0]));
		int count = 0;
		for (BoundaryCluster o : objects)
			if (PDFService.getSimilarity(PDFService.getSharpeRatioByPoint(crop(o)), template) >= 0.7)
				count++;
		assertEquals(3, count);
	}

	/**
	 * Redraws a blob's points into a map the size of its bounding box, moved to the origin. The
	 * extra row and column keep points on the rectangle's far edges inside the array.
	 */
	private static boolean[][] crop(BoundaryCluster o) {
		java.awt.Rectangle r = o.getShapeRectangle();
		boolean[][] m = new boolean[r.height + 1][r.width + 1];
		for (PixelLocation p : o.points)
			m[p.y - r.y][p.x - r.x] = true;
		return m;
	}

	@Test
	public void colourShiftSaturatesInsteadOfSpilling() {
		// J16: red+50 and blue+30 on a bright pixel stop at 255
		BufferedImage bright = image(2, 1, new Color(240, 100, 220));
		// The pixels as one flat array; each entry is changed in turn, and convertHistogramToArray
		// rebuilds the 2 by 1 picture.
		int[] hist = GraphicsIO.convertToHistogram(bright);
		for (int i = 0; i < hist.length; i++)
			hist[i] = GraphicsIO.getARGB(0xff, GraphicsIO.getRed(hist[i]) + 50, GraphicsIO.getGreen(hist[i]), GraphicsIO.getBlue(hist[i]) + 30);
		// Red 240 + 50 stops at 255 (FF), green stays 100 (64) and blue becomes 250 (FA), with
		// alpha FF.
		assertEquals(0xFFFF64FA, GraphicsIO.convertHistogramToArray(hist, 2, 1)[0][1]);
	}

	@Test
	public void densityIsTheBrightestChannel() {
		// J17
		BufferedImage image = new BufferedImage(2, 1, BufferedImage.TYPE_INT_RGB);
		image.setRGB(0, 0, 0x2080C0);
		image.setRGB(1, 0, 0x000000);
		int[][] img = GraphicsIO.convertToIntegerArray(image);
		// getValue gives the largest channel as a fraction. Of 0x20, 0x80 and 0xC0 the largest is
		// 0xC0 = 192, so 255 times it is 192; black gives 0.
		assertEquals(0xC0, (int) (255.0 * GraphicsIO.getValue(img[0][0])));
		assertEquals(0, GraphicsIO.getValue(img[0][1]));
	}

	@Test
	public void textIsDrawnIntoMapAndImage() {
		// J18
		Font font = new Font("Dialog", Font.BOLD, 12);
		boolean[][] map = DrawStringTest.drawString(new boolean[20][100], "Jane Doe", 0, 0, font);
		int[][] image = DrawStringTest.drawString(new int[20][100], "Jane Doe", 0, 0, font, Color.GREEN.getRGB());
		int set = 0;
		for (int i = 0; i < 20; i++)
			for (int j = 0; j < 100; j++) {
				// The map and the green image must mark exactly the same pixels, so both overloads
				// draw the text the same way.
				assertEquals(map[i][j], image[i][j] == Color.GREEN.getRGB());
				if (map[i][j])
					set++;
			}
		assertTrue(set > 40);
		// A 30-column map is too narrow for the text, and the call throws instead of clipping.
		assertThrows(ArrayIndexOutOfBoundsException.class, () -> DrawStringTest.drawString(new boolean[20][30], "Jane Doe", 0, 0, font));
	}

	@Test
	public void labelsAreBoxedAndSavedAsJpeg(@TempDir Path dir) throws Exception {
		// J19: one label-sized blob kept, a speck and a panel dropped, the result saved as JPEG
		BufferedImage photo = image(300, 200, new Color(60, 60, 70));
		// A 40 by 25 label at (200, 50), a 5 by 5 speck and a 100 by 60 panel, all light on a dark
		// photo.
		fill(photo, new Color(240, 240, 235), 200, 50, 40, 25);
		fill(photo, new Color(240, 240, 235), 20, 20, 5, 5);
		fill(photo, new Color(240, 240, 235), 40, 120, 100, 60);
		int[][] pixels = GraphicsIO.convertToIntegerArray(photo);
		// Light pixels (240 / 255, about 0.94) pass the 0.63-1.00 value range; the background (70
		// / 255, about 0.27) does not.
		boolean[][] map = GraphicsIO.applyValueThresholdForMap(pixels, 0.63, 1.00, false);
		map = GraphicsIO.applyErosionToMap(GraphicsIO.applyDilationToMap(map, 2), 2);
		int kept = 0;
		for (BoundaryCluster o : GraphicsIO.detectBoundaries(map)) {
			// ratio is the left edge divided by 100, times the point count. The label gives 200 /
			// 100 * 1000 = 2000 when its 40 * 25 pixels are its points, inside 1300-2500. The
			// speck's 25 points and the panel's 6000 fall outside 300-1500.
			double ratio = o.getShapeRectangle().x / 100.0 * o.points.length;
			if (o.points.length >= 300 && o.points.length <= 1500 && ratio >= 1300 && ratio <= 2500) {
				kept++;
				pixels = GraphicsIO.drawRectangle(pixels, 0xFFFF0000, o.getShapeRectangle());
			}
		}
		assertEquals(1, kept);
		File file = dir.resolve("1.jpg").toFile();
		GraphicsIO.saveImage(GraphicsIO.convertArrayToImage(pixels), "JPG", file.getPath());
		BufferedImage saved = ImageIO.read(file);
		assertEquals(300, saved.getWidth());
		// JPEG does not keep exact colours, so the red frame is checked only as red well above
		// green, at a pixel on the box's left side.
		assertTrue(GraphicsIO.getRed(saved.getRGB(200, 60)) > GraphicsIO.getGreen(saved.getRGB(200, 60)) + 50);
	}

	@Test
	public void laserLineMidpointIsFound() throws Exception {
		// J20: a bright red band over rows 30 to 38 and a dark red speck
		BufferedImage photo = image(40, 80, new Color(30, 25, 25));
		// The band covers rows 30 to 38 across the full width; the speck is 3 by 3 at x 5..7, y
		// 60..62.
		fill(photo, new Color(255, 215, 205), 0, 30, 40, 9);
		fill(photo, new Color(200, 20, 20), 5, 60, 3, 3);
		boolean[][] map = GraphicsIO.applyRedThresholdForMap(GraphicsIO.convertToIntegerArray(photo), 165, 255, 0.8);
		// Erosion by 1 and then dilation by 3 grow the band evenly on both sides, so its midpoint
		// stays at (30 + 38) / 2 = 34.
		map = GraphicsIO.applyDilationToMap(GraphicsIO.applyErosionToMap(map, 1), 3);
		int begin = -1, end = -1;
		// begin ends up as the first set row in column 20 and end as the last.
		for (int j = 0; j < map.length; j++)
			if (map[j][20] && begin == -1)
				begin = j;
			else if (map[j][20])
				end = j;
		assertEquals(34, (begin + end) / 2);
		// (6, 61) is the speck's centre, and it must be gone, whether the threshold or the erosion
		// removes it.
		assertFalse(map[61][6]);
		// A missing file makes the read throw IIOException instead of returning null.
		assertThrows(IIOException.class, () -> GraphicsIO.readBufferedImage("test/boshoku/none.bmp"));
	}
}
