/*
 * Runs two image experiments from main. The first clusters the colors of a background-detection
 * picture and builds a mask from the last cluster's color-index range. It cuts the picture with
 * the inverted mask and prints the time taken in seconds. The second white-balances a photo,
 * solarizes it, white-balances it again and runs Canny edge detection, showing each stage in its
 * own frame.
 */
package obraro.test;

import obraro.drawing.GraphicsIO;
import obraro.drawing.objects.ColorCluster;
import obraro.drawing.objects.ColorClusterNode;
import obraro.tool.visualization.DataVisualizer;

import java.awt.image.BufferedImage;

public class WinsaEdgeTest {
	
	
	/**
	 * Averages red, green and blue into one gray level with alpha 255. Pixels whose int value is 0
	 * are skipped and stay 0. Example: (30, 60, 91) sums to 181, and 181/3 = 60.33 rounds to 60.
	 */
	public static int[][] applyGrayScale(int[][] image){
		int [][] result= new int[image.length][image[0].length];
		for(int i=0, j, v;i<result.length;i++){
			for(j=0; j<result[0].length;j++){
				if(image[i][j]==0){
					continue;
				}
				v=(int) Math.round( ((float)(GraphicsIO.getRed(image[i][j])+GraphicsIO.getGreen(image[i][j])+GraphicsIO.getBlue(image[i][j]))/3.0));
				result[i][j]=GraphicsIO.getARGB(255, v, v, v);
			}
		}
		return result;
	}
	

	/**
	 * Keeps only the blue channel, with red and green set to 0 and alpha set to 255. Pixels equal
	 * to 0 stay 0.
	 */
	public static int[][] getBlueImage(int[][] image){
		int [][] result= new int[image.length][image[0].length];
		for(int i=0, j, v;i<result.length;i++){
			for(j=0; j<result[0].length;j++){
				if(image[i][j]==0){
					continue;
				}
				v=GraphicsIO.getBlue(image[i][j]);
				result[i][j]=GraphicsIO.getARGB(255, 0, 0, v);
			}
		}
		return result;
	}
	
	public static void main(String[] args) throws Exception {
		BufferedImage bImage = GraphicsIO.readBufferedImage("test/bg_detection.png");
		int [][] image= GraphicsIO.convertToIntegerArray(bImage);
		DataVisualizer.showImageInNewFrame(getBlueImage(image)); // real image

long begin=System.nanoTime();
		
		
		ColorCluster cluster=GraphicsIO.getColorClusters(image, 0.6, 0.4);
		
		
		ColorClusterNode node=cluster.nodes.get(cluster.nodes.size()-1);
		boolean[][] cMap=GraphicsIO.applyColorIndexThresholdForMap(cluster.indexMap, node.lowerColorIndex, node.upperColorIndex,false);
		int[][] pImage=GraphicsIO.getPartOfImageArray(image, GraphicsIO.not(cMap));

// Dividing nanoseconds by 1.0E9 gives seconds. Only the clustering, masking and cropping between
// the two nanoTime calls are timed.
long end=System.nanoTime();
System.out.println((end-begin)/1.0E9);
		
		DataVisualizer.showMultipleImage(new BufferedImage[]{
				GraphicsIO.convertMapToImage(cMap), 
				GraphicsIO.convertMapToImage(GraphicsIO.not(cMap)),
				GraphicsIO.convertArrayToJPEGImage(pImage)}, "", 1, 3, true);
		
		
		BufferedImage bImage3 = GraphicsIO.readBufferedImage("test/2_1_1.jpg");
		int [][] image3= GraphicsIO.convertToIntegerArray(bImage3);
		DataVisualizer.showImageInNewFrame(getBlueImage(image3),"grayscale"); // real image
		DataVisualizer.showImageInNewFrame(image3,"im3"); // real image
		int[][] image4= GraphicsIO.applyAutoWhiteBalance(image3);

		DataVisualizer.showImageInNewFrame(image4,"wb"); // real image
		
		image4=GraphicsIO.applySolarizeFilter(image4);
		DataVisualizer.showImageInNewFrame(image4,"sol"); // real image
		image4=GraphicsIO.applyAutoWhiteBalance(image4);
		DataVisualizer.showImageInNewFrame(image4,"solWb"); // real image
	
		boolean[][] map2= GraphicsIO.applyCannyForMap(image4, 50, 100, 100, 25);
		DataVisualizer.showImageInNewFrame(map2,"wbMap"); // detected edges
		
	}
}
