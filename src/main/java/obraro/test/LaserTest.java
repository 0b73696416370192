/*
 * Loads one image, builds a mask with GraphicsIO.applyRedThresholdForMap and shows the mask next
 * to the original pixels.
 */
package obraro.test;

import obraro.drawing.GraphicsIO;
import obraro.tool.visualization.DataVisualizer;

import java.awt.image.BufferedImage;

public class LaserTest {
	public static void main(String[] args) throws Exception {
		BufferedImage bim = GraphicsIO.readBufferedImage("C:\\Users\\user\\workspace\\sensor_project\\client_b\\50.jpg");
		int[][] image = GraphicsIO.convertToIntegerArray(bim);
		
		boolean[][] map = GraphicsIO.applyRedThresholdForMap(image, 120, 255, 0.45);
		
		DataVisualizer.showImageInNewFrame(map);
		DataVisualizer.showImageInNewFrame(image);
	}
}
