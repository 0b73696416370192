/*
 * Loads a captured video frame, scales it to 320 by 240 and runs applyCannyForMap on the pixel
 * array with four numeric arguments. It shows the resulting boolean map next to the scaled image.
 */
package obraro.test;

import obraro.drawing.GraphicsIO;
import obraro.tool.visualization.DataVisualizer;

import java.awt.image.BufferedImage;

public class PetlasTireTest
{

	public static void main(String[] args) throws Exception
	{
		BufferedImage bImage = GraphicsIO.readBufferedImage("C:\\Users\\user\\Documents\\GomPlayer\\Capture\\tire_yeni1.mp4_003275557.jpg");
		bImage = GraphicsIO.scaleImageByInterpolation(bImage, 320,240);
		int[][] image = GraphicsIO.convertToIntegerArray(bImage);
		
		boolean[][] map = GraphicsIO.applyCannyForMap(image, 20, 60, 60, 36);
		DataVisualizer.showImageInNewFrame(map);
		DataVisualizer.showImageInNewFrame(image);
	}

}
