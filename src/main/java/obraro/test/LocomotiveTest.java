/*
 * Segments one brightened frame using two colour-range masks. Each mask is labelled into clusters,
 * which are outlined and captioned on the image. Clusters outside a size or shape band are cleared
 * from their mask, and the cleaned masks are then ORed together and smoothed. Drawing goes through
 * the image's own Graphics2D, so the image shown later carries the outlines.
 */
package obraro.test;

import obraro.drawing.GraphicsIO;
import obraro.drawing.objects.BoundaryCluster;
import obraro.drawing.objects.PixelLocation;
import obraro.tool.visualization.DataVisualizer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

public class LocomotiveTest {

	public static void main(String[] args) throws Exception {
		BufferedImage img = GraphicsIO.readBufferedImage("C:\\Users\\user\\Documents\\GomPlayer\\Capture\\Bergensbanen full HD_023535983.jpg");
		
		img = GraphicsIO.applyBrightness(img, 1.5f, 1.0f);
						
		int[][] image = GraphicsIO.convertToIntegerArray(img);
		
		boolean[][] map = GraphicsIO.applyThresholdForMap(image, -4144960, -1);
		boolean[][] map2 = GraphicsIO.applyThresholdForMap(image, 0xFF000000, 0xFF999999);
		
		DataVisualizer.showImageInNewFrame(map, "Map Pre");
		
		// Dilates before labelling so that nearby fragments join into one cluster.
		map = GraphicsIO.applyDilationToMap(map, 2);
		
		DataVisualizer.showImageInNewFrame(map, "Map Post");
		
		
		BoundaryCluster[] objects = GraphicsIO.detectBoundaries(map);
		
		Graphics2D g2D = (Graphics2D) img.getGraphics();
		
		for(BoundaryCluster o : objects){
			Rectangle r = o.getShapeRectangle();
			if(r.width > 0){
				g2D.drawRect(r.x, r.y, r.width, r.height);
				// The caption reads point count, height, width.
				g2D.drawString(o.points.length + " " + r.height + " " + r.width, r.x, r.y);
			}

			// Keeps only clusters of 500 to 5000 points.
			if(o.points.length > 5000 || o.points.length < 500){
				for(PixelLocation p : o.getPoints()){
					map[p.y][p.x] = false;
				}
			}
		}
		
		map = GraphicsIO.applyErosionToMap(map, 2);
		
		
		objects = GraphicsIO.detectBoundaries(map2);
		g2D.setColor(Color.GREEN);
		for(BoundaryCluster o : objects){
			// edgePoints is read below, so the shape statistics must be initialised first.
			o.initShapeStatistics();
			Rectangle r = o.getShapeRectangle();
			if(r.width > 0){
				g2D.drawRect(r.x, r.y, r.width, r.height);
				g2D.drawString(o.points.length + " " + r.height + " " + r.width + " " + (o.points.length / o.edgePoints.length), r.x, r.y);
			}
			
			// The integer ratio points/edgePoints must equal 4, i.e. lie in [4,5). For example,
			// 10000 points with 2400 edge points give 4 and the cluster is kept, provided it also
			// has at least 8000 points.
			if(o.points.length < 8000 || (o.points.length / o.edgePoints.length) != 4){
				for(PixelLocation p : o.getPoints()){
					map2[p.y][p.x] = false;
				}
			}
		}
		
		DataVisualizer.showImageInNewFrame(img);
		
		boolean[][] map3 = GraphicsIO.or(map, map2);

		DataVisualizer.showImageInNewFrame(map2, "Map2");
		DataVisualizer.showImageInNewFrame(map3, "Map3 Pre");
		
		// Dilation then erosion with size 1 smooths the combined mask.
		map3 = GraphicsIO.applyDilationToMap(map3, 1);
		map3 = GraphicsIO.applyErosionToMap(map3, 1);
		
		DataVisualizer.showImageInNewFrame(map3, "Map3 Post");
	}
}
