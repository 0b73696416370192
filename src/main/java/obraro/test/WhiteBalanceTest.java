/*
 * Loads a test image, shifts the colour of every entry in its flat pixel array and shows the
 * result, then shows three white-balance corrections of the same image, each in its own titled
 * frame, for comparison.
 */
package obraro.test;

import obraro.drawing.GraphicsIO;
import obraro.test.wb.WhiteBalance;
import obraro.tool.visualization.DataVisualizer;

import java.awt.image.BufferedImage;

public class WhiteBalanceTest {

	public static void main(String[] args) throws Exception {
		BufferedImage image=GraphicsIO.readBufferedImage("test/wb2.jpg");
		int[] hist= GraphicsIO.convertToHistogram(image);
		int r,g,b;
		long begin,end;
		
		// The timed span includes the shift loop and rebuilding and showing the shifted image,
		// printed in milliseconds.
		begin=System.nanoTime();
		for(int i=0;i<hist.length;i++) {
			r=GraphicsIO.getRed(hist[i]);
			g=GraphicsIO.getGreen(hist[i]);
			b=GraphicsIO.getBlue(hist[i]);
			
			// Red gains 50 and blue 30 while green is kept, so the image is pushed toward magenta
			// before the corrections are shown.
			hist[i]=GraphicsIO.getARGB(0xff, r+50, g, b+30);
		}
		
		DataVisualizer.showImageInNewFrame(GraphicsIO.convertHistogramToArray(hist, image.getWidth(), image.getHeight()));
		end=System.nanoTime();
		System.out.println((end-begin)/1000000.0+"");
		
		
		DataVisualizer.showImageInNewFrame(WhiteBalance.whiteBalanceGreyworld(image),"GrayW");
		DataVisualizer.showImageInNewFrame(WhiteBalance.whiteBalanceQM(image),"QM");
		DataVisualizer.showImageInNewFrame(WhiteBalance.whiteBalanceRetinex(image),"Retinex");
	}

}
