/*
 * Finds edges in one surface photo and drops small edge fragments. It paints the remaining edges
 * red, crops a region, saves it as a JPEG and shows it. The elapsed time for these steps is
 * printed in seconds.
 */
package obraro.test.app;

import obraro.drawing.GraphicsIO;
import obraro.drawing.objects.BoundaryCluster;
import obraro.drawing.objects.PixelLocation;
import obraro.tool.visualization.DataVisualizer;

import java.awt.Color;
import java.awt.image.BufferedImage;

public class SumerPlastikTest {

	public static void main(String[] args) throws Exception {
		BufferedImage image = GraphicsIO
				.readBufferedImage("C:\\Users\\devuser\\Desktop\\vision_workspace\\New folder (2)\\sensor_data\\customer_b\\img\\surface.jpg");

		long begin = System.nanoTime();

		int[][] img = GraphicsIO.convertToIntegerArray(image);
		DataVisualizer.showImageInNewFrame(GraphicsIO.getPartOfImageArray(img, 310, 575, 690, 425));

		boolean[][] map = GraphicsIO.applyCannyForMap(img,18,18, 255, 40);
			
		map = GraphicsIO.applyDilationToMap(map, 1);
		map = GraphicsIO.applyErosionToMap(map, 1);		
		
		BoundaryCluster [] objects = GraphicsIO.detectBoundaries(map);
		// Boundaries with fewer than 30 points are erased from the map, so only longer edges are
		// painted red.
		for(int j=0;j<objects.length;j++){				
			if(objects[j].points.length < 30){
								
				for(PixelLocation loc : objects[j].getPoints()){
					map[loc.y][loc.x] = false;
				}					
			}
		}
		
		img = GraphicsIO.colorizeImageByMap(img, map, Color.RED.getRGB());
		
		// Cropping after colouring keeps the map's coordinates aligned with the full image. The
		// crop uses the same region shown earlier.
		img = GraphicsIO.getPartOfImageArray(img, 310, 575, 690, 425);
		
		long end = System.nanoTime();
		
		GraphicsIO.saveImage(GraphicsIO.convertArrayToImage(img, BufferedImage.TYPE_INT_RGB), "JPEG", "res.jpg");
		
		System.out.println((end-begin)/1000000000.0);
		DataVisualizer.showImageInNewFrame(img);

		
	}
}
