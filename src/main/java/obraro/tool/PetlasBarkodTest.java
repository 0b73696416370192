/*
 * Standalone barcode reading test that loads an image and crops one region of it. From the crop it
 * builds a Canny edge map and a threshold map, then decodes a barcode from the threshold map.
 * Finally it shows the full image, both maps and the crop in separate frames.
 */
package obraro.tool;

import obraro.drawing.GraphicsIO;
import obraro.tool.visualization.DataVisualizer;

import java.awt.image.BufferedImage;

public class PetlasBarkodTest {
	 
    public static void main(String[] args) throws Exception {
 
        BufferedImage bImage = GraphicsIO.readBufferedImage("test/barkod.jpg");
        
	  	int[][] image = GraphicsIO.convertToIntegerArray(bImage);
	  			  	
	  	// The crop, not the full image, feeds both maps and the decoding below.
	  	int[][] pImage = GraphicsIO.getPartOfImageArray(image, 2060, 2570, 160, 70);
	  	
	  	for (int i = 0; i < pImage.length; i++) {
			for (int j = 0; j < pImage[0].length; j++) {
				int i1 = (GraphicsIO.getRed(pImage[i][j])+GraphicsIO.getGreen(pImage[i][j])+GraphicsIO.getBlue(pImage[i][j]))/3;
			}			
		}
	  	
	  	boolean[][] barMap = GraphicsIO.applyCannyForMap(pImage,15,30,30,4);
	  	
	  	boolean[][] map = GraphicsIO.applyThresholdForMap(pImage, 0xFF000000, 0xFFB0B0B0, 0x00000000, true);
	  									  	
	  	String res = GraphicsIO.readBarcode(GraphicsIO.convertMapToImage(map));
	  	
		DataVisualizer.showImageInNewFrame(image);
	  	DataVisualizer.showImageInNewFrame(map, res);
	  	DataVisualizer.showImageInNewFrame(barMap);
	  	DataVisualizer.showImageInNewFrame(pImage);
	  	
 
    }
 
}
