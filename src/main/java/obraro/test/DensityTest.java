/*
 * Reads an image, converts each pixel's value to a gray level scaled by 255 and shows the gray
 * image. It prints progress for each row as it goes.
 */
package obraro.test;

import obraro.drawing.GraphicsIO;
import obraro.tool.visualization.DataVisualizer;

import java.awt.image.BufferedImage;
import java.net.URI;
import java.text.DecimalFormat;

public class DensityTest {
	public static void main(String[] args) throws Exception {
		BufferedImage image=GraphicsIO.readBufferedImage("test/density.png");
		int[][] img=GraphicsIO.convertToIntegerArray(image);
		new URI("test/result.txt");
		DecimalFormat df = new DecimalFormat("#.##");
		      System.out.println("Begin writing");
		    String output="";
		    int[][] res=new int[img.length][img[0].length];
		    for(int i=0;i<img.length;i++)
			{
		    	output="";
		    	for(int j=0;j<img[i].length;j++)
				{int data=(int)(255.0*GraphicsIO.getValue(img[i][j]));
				// The same byte fills blue, green and red under an opaque alpha; a value of 0.5
				// gives data 127 and the pixel 0xff7f7f7f.
				res[i][j]=0xff000000 | data | (data<<8) | (data<<16);
					output=output+df.format(GraphicsIO.getValue(img[i][j]))+" ";
				}
		    	System.out.println((i+1)+"/"+img.length+" finished");
			}   
		    DataVisualizer.showImage(res);

		    System.out.println("finished");
	}
}
