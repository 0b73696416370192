/*
 * Reads images 1 to 6 from one folder. Each is smooth-scaled to a quarter and converted to an int
 * array. A different test runs per index: Canny edges with reference lines for 1 and 5, a polygon
 * crop with small-fragment removal for 3, plain Canny for 4, and a circular threshold for 6. Image
 * 2 matches no branch, so it is loaded and scaled but nothing is shown.
 */
package obraro.test.app;

import obraro.drawing.GraphicsIO;
import obraro.drawing.objects.BoundaryCluster;
import obraro.drawing.objects.PixelLocation;
import obraro.tool.visualization.DataVisualizer;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

public class WinsaTest {

	public static void main(String[] args) throws Exception {

		String imageFolder = "C:\\Users\\devuser\\Desktop\\vision_workspace\\New folder (2)\\sensor_data\\customer_c\\images\\";

		for (int i = 1; i < 7; i++) {

			BufferedImage image = GraphicsIO
					.readBufferedImage(imageFolder + Integer.toString(i) + ".jpg");
			image = GraphicsIO.smoothScaleImage(image, 0.25);
			int[][] img = GraphicsIO.convertToIntegerArray(image);

			if (i == 1) {
				boolean[][] map = GraphicsIO.applyCannyForMap(
						img, 38, 38, 255, 40);

				img = GraphicsIO.colorizeImageByMap(img, map, Color.RED.getRGB());
				// The two green lines run across the quarter-scale image from x 0 to 1320, each
				// falling 60 pixels in y.
				img = GraphicsIO.drawLine(img, Color.GREEN.getRGB(), 0, 250,
						1320, 190);
				img = GraphicsIO.drawLine(img, Color.GREEN.getRGB(), 0, 395,
						1320, 335);

				DataVisualizer.showImageInNewFrame(img,
						Integer.toString(i) + ". original");
				DataVisualizer.showImageInNewFrame(map,
						Integer.toString(i) + ". canny");
			} else if (i == 3) {

				// Eight segments, each starting where the last ended, closing back at (465,330).
				// Every point has z 0.
				int[][] segmentLines = new int[][] {
						{ 465, 330, 0, 735, 320, 0 },
						{ 735, 320, 0, 765, 390, 0 },
						{ 765, 390, 0, 660, 400, 0 },
						{ 660, 400, 0, 650, 460, 0 },
						{ 650, 460, 0, 670, 510, 0 },
						{ 670, 510, 0, 655, 525, 0 },
						{ 655, 525, 0, 510, 530, 0 },
						{ 510, 530, 0, 465, 330, 0 } };

				int[][] imagePart = GraphicsIO.getPartOfImageArray(img,
						segmentLines);
				boolean[][] map = GraphicsIO.applyCannyForMap(
						imagePart, 30, 30, 140, 20);

				DataVisualizer.showImageInNewFrame(image,
						Integer.toString(i) + ". original");
				DataVisualizer.showImageInNewFrame(map,
						Integer.toString(i) + ". canny");

				// Boundaries under 30 points are cleared from the same map, and it is shown again
				// under a new title.
				BoundaryCluster[] objects = GraphicsIO.detectBoundaries(map);
				for (int j = 0; j < objects.length; j++) {
					if (objects[j].points.length < 30) {
						Rectangle r = objects[j].getShapeRectangle();
						for (PixelLocation loc : objects[j].getPoints())
							map[loc.y][loc.x] = false;
					}
				}

				DataVisualizer.showImageInNewFrame(map,
						Integer.toString(i) + ". canny cleared");

			} else if (i == 4) {

				boolean[][] map = GraphicsIO.applyCannyForMap(
						img, 70, 70, 140, 20);

				img = GraphicsIO.colorizeImageByMap(img, map, Color.RED.getRGB());

				DataVisualizer.showImageInNewFrame(img,
						Integer.toString(i) + ". original");
				DataVisualizer.showImageInNewFrame(map,
						Integer.toString(i) + ". canny");

			} else if (i == 5) {

				boolean[][] map = GraphicsIO.applyCannyForMap(
						img, 70, 70, 140, 20);

				img = GraphicsIO.colorizeImageByMap(img, map, Color.RED.getRGB());
				img = GraphicsIO.drawLine(img, Color.GREEN.getRGB(), 90, 305,
						1173, 302);
				img = GraphicsIO.drawLine(img, Color.GREEN.getRGB(), 175, 616,
						1113, 628);

				DataVisualizer.showImageInNewFrame(img,
						Integer.toString(i) + ". original");
				DataVisualizer.showImageInNewFrame(map,
						Integer.toString(i) + ". canny");

			} else {
				if (i == 6) {

					boolean[][] map = GraphicsIO.applyCircularThresholdForMap(
							img, 190, 0.5, Color.BLACK.getRGB(), false);

					// This shows the scaled BufferedImage, not the int array the threshold was
					// computed from.
					DataVisualizer.showImageInNewFrame(image,
							Integer.toString(i) + ". original");
					DataVisualizer.showImageInNewFrame(map,
							Integer.toString(i) + ". treshold");

				}

			}
		}
	}
}
