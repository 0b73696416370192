/*
 * Crops a region of one photo using a four-row line table, smooths the crop with a median filter,
 * sharpens it twice and runs Canny edge detection on it. It then shows the edge map and the
 * processed crop in separate frames.
 */
package obraro.test;

import obraro.drawing.GraphicsIO;
import obraro.tool.visualization.DataVisualizer;

import java.awt.image.BufferedImage;

public class WinsaEdgeDefectTest {
	
	public static double[][] calculateLocalDeviation(int[][] image, int width, int height){
		int w=image[0].length;
		int h= image.length;
		// Ceiling division counts a partial cell at the far edge as a whole cell. For example,
		// w=1000 and width=300 give 4 columns, and the last one covers 100 pixels.
		int sw=(int) Math.ceil(w/(double)width);
		int sh=(int) Math.ceil(h/(double)height);

		double[][] result=new double[sh][sw];
		double[][] ex=new double[sh][sw];
		double[][] count=new double[sh][sw];
		
		double gray;
		for(int i=0,j,x,y; i<h; i+=height){
			for(j=0;j<w; j+=width){
				
				gray= (GraphicsIO.getRed(image[i][j])+GraphicsIO.getGreen(image[i][j])+GraphicsIO.getBlue(image[i][j]));
				
				for(y=0; y<height; y++){
					for(x=0; x<width; x++){
					}
				}
				
			}
		}
		
		
		
		return null;
	}

	
	public static void main(String[] args) throws Exception{
		BufferedImage image=GraphicsIO.readBufferedImage("C:\\Users\\jdoe\\workspace\\sensor_project\\w3\\1_25_1.jpg");
		int[][] lines={
				{118, 0, 0, 812, 1600, 0},
				{475, 1600, 0, 1328, 1600, 0},
				{1328, 1600, 0, 1338, 0, 0},
				{1338, 0, 0, 118, 0, 0}
		};
		
		
		int[][] imgPart=GraphicsIO.getPartOfImageArray(GraphicsIO.convertToIntegerArray(image), lines);
		
		
		
		imgPart=GraphicsIO.applyMedianFilter(imgPart);
		imgPart=GraphicsIO.applySharpenFilter(imgPart);
		
		
		
		imgPart=GraphicsIO.applySharpenFilter(imgPart);
		
		boolean[][] map=GraphicsIO.applyCannyForMap(imgPart, 20, 35, 35, 36);
		
		DataVisualizer.showImageInNewFrame(map,"map");
		
		DataVisualizer.showImageInNewFrame(imgPart,"image");
		

		
	}
	
	
	
	

}
