/*
 * Runs one training JPEG through edge detection and shape filling for visual inspection. The image
 * is scaled to a quarter, converted to an int array and passed to applyCannyForMap to get a
 * boolean edge map. That map goes to fillShapeBySideBoundaries with fixed parameter tables, and
 * the map before and after filling is shown one second apart.
 */
package obraro.test;

import obraro.drawing.GraphicsIO;
import obraro.drawing.objects.FilledMapContainer;
import obraro.thread.ProcessManager;
import obraro.tool.visualization.DataVisualizer;

import java.awt.image.BufferedImage;

public class ClassifierTest {
	public static void main(String[] args) throws Exception {
		BufferedImage sensorData = GraphicsIO.readBufferedImage("C:\\Users\\devuser\\Desktop\\New folder\\New folder (2)\\sensor_data\\client_a\\training\\26.jpg");
		sensorData = GraphicsIO.scaleImage(sensorData, 0.25);
		DataVisualizer.showImage(sensorData);
		int[][] image = GraphicsIO.convertToIntegerArray(sensorData);
		boolean[][] mapA = GraphicsIO.applyCannyForMap(image, 250, 250, 255, 40);
		DataVisualizer.showImage(mapA);
		ProcessManager.sleep(1000);
		// The map is indexed [row][column], so w and h are the width and height less four.
		int w = mapA[0].length - 4;
		int h = mapA.length - 4;
		FilledMapContainer c = GraphicsIO.fillShapeBySideBoundaries(mapA, new int[][] { { 6, 6, 8, 1, 5, -1, 10, 70 }, { 6, 6, 8, 1, 5, -1, 5, 70 }, { 6, 6, 8, 1, 5, -1, 5, 70 }, { 6, 6, 8, 1, 5, -1, 5, 70 } }, 5, new int[][][] { { { 4, -1 } }, { { w, -1 } }, { { -1, h } }, { { 4, -1 } } }, new int[][][] { { { -1, 6 } }, { { -1, 6 } }, { { -1, 6 } }, { { -1, 6 } } }, new int[][] { { 110, 120 }, { 90, 140 }, { 30, 50 }, { 150, 160 } }, new int[][][] { {}, {}, {}, {} });
		DataVisualizer.showImage(c.getMapBeforeFill());
		ProcessManager.sleep(1000);
		DataVisualizer.showImage(c.getMapAfterFill());
	}
}
