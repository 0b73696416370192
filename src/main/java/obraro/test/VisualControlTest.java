/*
 * Reads one photo, cuts a region from it, builds a boolean edge map of that region with the Canny
 * routine, prints the elapsed time and shows the region and the map in frames.
 */
package obraro.test;

import obraro.drawing.GraphicsIO;
import obraro.tool.visualization.DataVisualizer;

import java.awt.image.BufferedImage;

public class VisualControlTest {

	public static void main(String[] args) {
		BufferedImage im=null;
		int[][] image=null;
		
		// The timed span covers reading, cropping and edge detection; nanoseconds are divided by
		// 1e9 to print seconds.
		long begin=System.nanoTime();
		
		try {
			im=GraphicsIO.readBufferedImage("C:\\Users\\jdoe\\Desktop\\arva_workspace\\New folder (2)\\sensor_data\\client_a\\images\\06014484.jpg");
			image=GraphicsIO.convertToIntegerArray(im);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		int[][] imagePart=GraphicsIO.getPartOfImageArray(image, 2800, 4220, 1200, 100);
		boolean[][] map=GraphicsIO.applyCannyForMap(imagePart, 160,40);
		
		long end=System.nanoTime();
		
		System.out.println((end-begin)/1000000000.0);
		
		DataVisualizer.showImageInNewFrame(imagePart);
		DataVisualizer.showImageInNewFrame(map);
		
		
	}

}
