/*
 * Times ten image loads with BoofCV's loader and ten with GraphicsIO. It then tracks a fixed
 * quadrilateral, starting from frame 40, through frames 1 to 62 with BoofCV's circulant tracker,
 * printing each step's time. Each step's result becomes the next step's starting location, and the
 * current frame becomes the next source.
 */
package obraro.test.app;

import obraro.drawing.BoofCV;
import obraro.drawing.GraphicsIO;

import boofcv.gui.image.ShowImages;
import boofcv.gui.tracker.TrackerObjectQuadPanel;
import boofcv.io.image.ConvertBufferedImage;
import boofcv.io.image.UtilImageIO;
import boofcv.struct.image.GrayU8;

import georegression.struct.shapes.Quadrilateral_F64;

import java.awt.Dimension;
import java.awt.image.BufferedImage;

public class TrackerTest {

	public static void main(String[] args) throws Exception {

		for(int i=0;i<10;i++){
			long begin = System.nanoTime();
			BufferedImage target = UtilImageIO.loadImage("benzin", "42.jpg");
			long end = System.nanoTime();
			System.out.println((end-begin)/1000000000.0);
		}

		System.out.println();
		for(int i=0;i<10;i++){
			long begin = System.nanoTime();
			BufferedImage image = GraphicsIO.readBufferedImage("test/benzin/42.jpg");
			long end = System.nanoTime();
			System.out.println((end-begin)/1000000000.0);
		}
		
		BufferedImage sourceImage = GraphicsIO.readBufferedImage("test/benzin/40.jpg");
		
		// Corners run clockwise from top-left: (430,265), (685,265), (685,510), (430,510). That is
		// a box 255 wide and 245 high.
		Quadrilateral_F64 location = new Quadrilateral_F64(430, 265, 685, 265, 685, 510, 430, 510);
		
		TrackerObjectQuadPanel gui = new TrackerObjectQuadPanel(null);
		gui.setPreferredSize(new Dimension(sourceImage.getWidth(), sourceImage.getHeight()));
		gui.setBackGround(sourceImage);
		gui.setTarget(location, true);

		ShowImages.showWindow(gui, "Tracking Results", true);
		
		
		GrayU8 graySource = ConvertBufferedImage.convertFrom(sourceImage, (GrayU8) null);

		for(int i=1;i<63;i++){
			
			BufferedImage target = GraphicsIO.readBufferedImage("test/benzin/"+Integer.toString(i)+".jpg");
			GrayU8 grayTarget = ConvertBufferedImage.convertFrom(target, (GrayU8) null);
			
			long begin = System.nanoTime();
			// The returned quadrilateral replaces location, so drift carries forward from frame to
			// frame.
			location = BoofCV.trackObject(graySource, grayTarget, location, BoofCV.TrackingAlgorithm.Circulant, gui, target);
			long end = System.nanoTime();
			System.out.println((end-begin)/1000000000.0);
			
			sourceImage = target;
			graySource = grayTarget;
			Thread.sleep(300);						
		}
		
	}
}
