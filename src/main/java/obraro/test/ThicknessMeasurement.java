/*
 * Loads one image, crops the fixed region given to getPartOfImageArray, runs
 * applyParallelCannyForMap with 90 and 15, and shows the resulting boolean edge map.
 */
package obraro.test;

import obraro.drawing.GraphicsIO;
import obraro.tool.visualization.DataVisualizer;

import java.awt.image.BufferedImage;

public class ThicknessMeasurement {

	public static void main(String[] args) throws Exception {
		String path = "C:\\Users\\devuser\\Desktop\\arva_workspace\\New folder (2)\\sensor_data\\mmk\\t1.jpg";
		BufferedImage image = GraphicsIO.readBufferedImage(path);
		int[][] img = GraphicsIO.convertToIntegerArray(image);
		img = GraphicsIO.getPartOfImageArray(img,1570, 430, 230, 80);
		boolean[][] map = GraphicsIO.applyParallelCannyForMap(img, 90, 15);
		DataVisualizer.showImage(map);
	}
}
