/*
 * Loads stereo calibration and a left/right image pair, shows both images, then runs Horn–Schunck
 * pyramid dense optical flow from the right image to the left one. The flow is shown next to an
 * animated toggle of the two frames. The per-pixel flow vectors are also handed to an STL viewer
 * as 3D points, and the time taken by the flow computation is reported in a dialog. A helper
 * computes z statistics over a list of pixel locations.
 */
package obraro.test;

import obraro.drawing.GraphicsIO;
import obraro.drawing.objects.Line;
import obraro.drawing.objects.PixelLocation;
import obraro.drawing.objects.Point3D;
import obraro.stl.STLViewer;
import obraro.tool.visualization.DataVisualizer;

import boofcv.abst.distort.FDistort;
import boofcv.abst.flow.DenseOpticalFlow;
import boofcv.factory.flow.FactoryDenseOpticalFlow;
import boofcv.gui.PanelGridPanel;
import boofcv.gui.feature.VisualizeOpticalFlow;
import boofcv.gui.image.AnimatePanel;
import boofcv.gui.image.ShowImages;
import boofcv.io.UtilIO;
import boofcv.io.calibration.CalibrationIO;
import boofcv.io.image.ConvertBufferedImage;
import boofcv.struct.calib.StereoParameters;
import boofcv.struct.flow.ImageFlow;
import boofcv.struct.image.GrayF32;
import boofcv.struct.image.ImageBase;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.JOptionPane;

public class DisparityTest {

    /**
     * Returns {mean, mean of squares, standard deviation} of z over the given pixels. Infinite and
     * NaN values are skipped, but the divisor is still the full count, so they count as zeros.
     */
    static double[] getZStat(Point3D[][] points,PixelLocation[] derterminedArea){
    	double[] result=new double[3];
    	result[0]=0;//mean
    	result[1]=0;//mean of squares
    	result[2]=0;//std
    	
    	// For example, z values 2, 4 and NaN give len 3, mean 2, mean of squares 20/3 and std
    	// sqrt(20/3-4)≈1.63. An empty array leaves all three at 0.
    	double len=derterminedArea.length;
    	for(PixelLocation pl:derterminedArea){
    		double z=points[pl.y][pl.x].z;
    		if(!Double.isInfinite(z) && !Double.isNaN(z)){
    			result[0]+=z/len;
    			result[1]+=z*z/len;
    		}
    	}
    	result[2]=Math.sqrt(result[1]-result[0]*result[0]);
    	return result;
    }
   
    public static void main( String args[] ) throws Exception {
        //Load calibration files. This file is specific to the dataset being used
        String calibDir = UtilIO.pathExample("C:\\Users\\user\\Desktop\\project_workspace\\New folder (2)\\sensor_data\\stereo_cam\\");
        StereoParameters param = CalibrationIO.load(new File(calibDir,"stereo.yaml"));
        
       long begin=0,end=0;
       double avg=0;
       int cnt=0;
       // The four lines join end to end into a closed quadrilateral: (200,150) to (320,150) to
       // (635,250) to (5,250) and back.
       Line[] lineList=new Line[]{
      		  new Line(200,150,0,320,150,0),
      		  new Line(320,150,0,635,250,0),
      		  new Line(635,250,0,5,250,0),
      		  new Line(5,250,0,200,150,0)
      };
       GraphicsIO.getDeterminedPoints(lineList);
    	int lineColor=Color.ORANGE.getRGB();
    	int areaColor=Color.RED.getRGB();
       
    	int i= 20;
    	// With i fixed at 20, this block runs exactly once, so cnt ends at 1.
    	if (i<601) {
	       cnt++;
        		BufferedImage leftImage,rightImage;
    		leftImage = GraphicsIO.readBufferedImage("C:\\Users\\user\\Desktop\\object-detection-deep-learning\\images\\l1.jpg");
     		 rightImage = GraphicsIO.readBufferedImage("C:\\Users\\user\\Desktop\\object-detection-deep-learning\\images\\r1.jpg");
  			 DataVisualizer.showMultipleImage(new BufferedImage[]{leftImage,rightImage}, "Contoso Stereo Image",1, 2,true);
  		DenseOpticalFlow<GrayF32> denseFlow = FactoryDenseOpticalFlow.hornSchunckPyramid(null, GrayF32.class);
		 
		 // The right image is the earlier frame and the left image the later one, so the flow
		 // describes how the view moves from right to left.
		 BufferedImage buff0=rightImage;
		 BufferedImage buff1=leftImage;
		 GrayF32 full = new GrayF32(buff0.getWidth(),buff0.getHeight());
		 		GrayF32 previous = new GrayF32(full.width,full.height);
		 		GrayF32 current = previous.createSameShape();
		 		ImageFlow flow = new ImageFlow(previous.width,previous.height);
		 		ConvertBufferedImage.convertFrom(buff0, full);
		 		// The target has the same size as the source, so this scaling copies the gray
		 		// frame into the buffer used for flow.
		 		new FDistort(full, previous).scaleExt().apply();
		 		ConvertBufferedImage.convertFrom(buff1, full);
		 		new FDistort(full, current).scaleExt().apply();
		 		

		 		PanelGridPanel gui = new PanelGridPanel(1,2);
		 		BufferedImage converted_previous = new BufferedImage(current.width,current.height,BufferedImage.TYPE_INT_RGB);
		 		BufferedImage converted_current = new BufferedImage(current.width,current.height,BufferedImage.TYPE_INT_RGB);
		 		BufferedImage visualized = new BufferedImage(current.width,current.height,BufferedImage.TYPE_INT_RGB);
		 		begin=System.currentTimeMillis();
		 		denseFlow.process(previous,current,flow);
		 		end=System.currentTimeMillis();
		 		avg+=end-begin;
		 		ConvertBufferedImage.convertTo(previous, converted_previous,true);
		 		ConvertBufferedImage.convertTo(current, converted_current,true);
		 		// Flow vectors are turned into colours with 50 as the magnitude scale.
		 		VisualizeOpticalFlow.colorized(flow, 50,visualized);
		 		
		 		float[][] meshData=new float[flow.data.length][3];
		 		for(int j=0;j<meshData.length;j++){
		 			meshData[j][0]=flow.data[j].x;
		 			meshData[j][1]=flow.data[j].y;
		 			// Integer division gives the pixel's row divided by five. With a width of 640,
		 			// index 3205 is in row 5, so its z is 1.
		 			meshData[j][2]=j/(5*flow.width);
		 		}
		 		
		 		AnimatePanel animate = new AnimatePanel(150,converted_previous,converted_current);
			gui.add(animate);
			gui.add(visualized);
			animate.start();// alternate between the previous and current frame
			ShowImages.showWindow(gui,"Contoso Dense Optical Flow",true);
		 		// These static viewer settings are set before showViewer so that it uses them when
		 		// it opens.
		 		STLViewer.zoomFactor=0.0075F;
		 		STLViewer.rotateX=-0.25F;
		 		STLViewer.rotateY=0.25F;
		 		STLViewer.moveDuration=10F;
		 		STLViewer.translateZ=-6F;
		 		STLViewer.SCREEN_WIDTH=1024;
		      STLViewer.showViewer(meshData);
        }
 // Since cnt is 1 here, avg is the duration of the single flow computation in milliseconds.
 avg/=cnt;
 JOptionPane.showConfirmDialog(null, avg);

    }
}
