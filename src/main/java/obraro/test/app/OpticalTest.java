/*
 * Scales a photo down, thresholds it, finds its connected clusters, and prints each one's
 * edge-point count, point count and bounding-box corner. It then turns a grid image into maps and
 * overlays one of them onto the scaled photo in black at offset (220, -108).
 */
package obraro.test.app;

import obraro.drawing.GraphicsIO;
import obraro.drawing.objects.BoundaryCluster;
import obraro.tool.visualization.DataVisualizer;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;

public class OpticalTest 
{
	public static void main(String[] args) throws Exception
	{ 
		BufferedImage image = GraphicsIO.readBufferedImage("C:\\Users\\user\\Desktop\\vision_workspace\\New folder (2)\\sensor_data\\optik\\1.jpg");
		
		image = GraphicsIO.scaleImageByInterpolation(image, .25);
		DataVisualizer.showImageInNewFrame(image);
		
		int[][] img = GraphicsIO.convertToIntegerArray(image);
		
		BufferedImage map = GraphicsIO.applyThreshold(img, 0xFFC5C5C5, 0x00FFFFFF, false);
		DataVisualizer.showImageInNewFrame(map);
		
		BoundaryCluster[] objects = GraphicsIO.detectBoundaries(map);
		Rectangle r;
		
		for(int i = 0; i < objects.length; i++)
		{
			objects[i].initShapeStatistics();
			r = objects[i].getShapeRectangle();
			System.out.println(objects[i].getEdgePoints().length + "\t" + objects[i].getPoints().length+ "\t" +r.x+ "\t" +r.y);
		}
		
		BufferedImage grid = GraphicsIO.readBufferedImage("C:\\Users\\user\\Desktop\\vision_workspace\\New folder (2)\\sensor_data\\optik\\grid.png");
		boolean[][] gm = GraphicsIO.convertImageToMap(grid, 0xFF000000);
		DataVisualizer.showImageInNewFrame(gm);
		
		grid = GraphicsIO.scaleImageByInterpolation(grid, .75);
		boolean[][] gridMap = GraphicsIO.applyInverseThresholdForMap(grid, 0xFFFEFEFE, 0xFFFFFFFF);
		DataVisualizer.showImageInNewFrame(gridMap);
		
		// The overlay uses gm, built from the unscaled grid; gridMap, from the .75-scaled copy, is
		// only displayed.
		img =  GraphicsIO.fillImageArrayByMap(img, gm, 220, -108, 0xFF000000);
		
		DataVisualizer.showImageInNewFrame(img);
		
	}
}
