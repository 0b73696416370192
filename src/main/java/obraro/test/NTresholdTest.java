/*
 * Loads an image and shrinks it to a tenth of its size. Colour statistics from a cropped patch
 * then drive a normal distance threshold over the whole image, which is shown next to an inverted
 * Canny edge mask.
 */
package obraro.test;

import obraro.drawing.GraphicsIO;
import obraro.tool.visualization.DataVisualizer;

import java.awt.image.BufferedImage;

public class NTresholdTest {

	public static void main(String[] args) throws Exception {

		String path = "C:/Users/user/Desktop/project_workspace/New folder (2)/sensor_data/client_a/images/61.jpg";
					
		BufferedImage sensorData = GraphicsIO.readBufferedImage(path);
		
		BufferedImage sSensorData = GraphicsIO.fastScaleImage(sensorData, 0.1);
		
		DataVisualizer.showImageInNewFrame(sSensorData);
		

		int[][] image = GraphicsIO.convertToIntegerArray(sSensorData);
		int[][] imagePartC = GraphicsIO.getPartOfImageArray(image, 100, 120, 50, 70);
		
		DataVisualizer.showImageInNewFrame(imagePartC);
		// The crop's colour statistics become the reference distribution for the threshold below.
		double[] stat = GraphicsIO.getColorStat(imagePartC);
		
		boolean[][] map = GraphicsIO.applyNormalDistanceThresholdForMap(image, stat, 1.00);
		
		boolean[][] mapC = GraphicsIO.applyCannyForMap(image, 120, 120, 240, 40);
		
		// Inverts the Canny mask so that its true and false pixels swap.
		mapC = GraphicsIO.not(mapC);
	
		DataVisualizer.showImageInNewFrame(map);
		DataVisualizer.showImageInNewFrame(mapC);
	}
}
