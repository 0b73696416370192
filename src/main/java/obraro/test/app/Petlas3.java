/*
 * Loads a frame and a background image, then builds a table of every 24-bit RGB colour and times
 * it. It clusters that table and prints the node count. Finally it shows the frame, its Canny edge
 * map and its difference map against the background, compared from point (0,0) with limit 50.
 */
package obraro.test.app;

import obraro.drawing.GraphicsIO;
import obraro.drawing.objects.ColorCluster;
import obraro.drawing.objects.ColorClusterNode;
import obraro.tool.visualization.DataVisualizer;

import java.awt.Point;
import java.awt.image.BufferedImage;

public class Petlas3 {

	public static void main(String[] args) throws Exception {
		
		BufferedImage bim = GraphicsIO.readBufferedImage("C:\\Users\\devuser\\Documents\\GomPlayer\\Capture\\clip2.mp4_000022965.jpg");
		BufferedImage bimBack = GraphicsIO.readBufferedImage("C:\\Users\\devuser\\Documents\\GomPlayer\\Capture\\clip1_background.jpg");
		int [][] image = GraphicsIO.convertToIntegerArray(bim);
		int [][] result = new int[image.length][image[0].length];
				
		long begin = System.nanoTime();
		// Row is red and column is green*256+blue, all at alpha 255. That gives 256 × 65536 =
		// 16,777,216 entries.
		int[][] colImage = new int[256][65536];
		for(int r=0;r<256;r++){
			for(int g=0;g<256;g++){				
				for(int b=0;b<256;b++){
					colImage[r][g * 256 + b] = GraphicsIO.getARGB(255, r, g, b);					
				}				
			}		
		}
		
		long end = System.nanoTime();
		System.out.println((end-begin)/1000000000.0);
		
		// Clustering the full table covers the whole colour space, not only the colours in the
		// photo.
		ColorCluster cluster = GraphicsIO.getColorClusters(colImage, 0.95, 0.05);
		System.out.println(cluster.nodes.size());
		for(ColorClusterNode node : cluster.nodes){
		}
		
		int [][] background = GraphicsIO.convertToIntegerArray(bimBack);
		
		boolean [][] diff = GraphicsIO.getImageDifferenceMap(image, background, new Point(0,0), 50); 	
		
		GraphicsIO.getImageMaxDifferenceMap(image, background, new Point(0,0), 50); 	

		boolean [][] map = GraphicsIO.applyCannyForMap(image,60,220, 220, 36);
		DataVisualizer.showImageInNewFrame(image, "Image");			
		DataVisualizer.showImageInNewFrame(map, "Map");			
		DataVisualizer.showImageInNewFrame(diff, "Diff");			
		
	}
	
	

}
