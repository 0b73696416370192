package obraro.test;

import obraro.data.DataProcessing;
import obraro.drawing.GraphicsIO;
import obraro.drawing.objects.BoundaryCluster;
import obraro.drawing.objects.PixelLocation;
import obraro.tool.visualization.DataVisualizer;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Calibrates a pixel-to-measure scale from rail objects in one image, then uses it to measure a
 * border width in a second image.
 */
public class WinsaCalibrationTest {

	public static void main(String[] args) throws Exception {
		// first image and calibration
		BufferedImage bImage = GraphicsIO.readBufferedImage("C:\\Users\\jdoe\\workspace\\sensor_project\\w3\\augmented-reality\\1_17_0.jpg");
		int [][] image= GraphicsIO.convertToIntegerArray(bImage, bImage.getWidth(), 1500);
		
		
		boolean[][] mapProfile =getValueMap3(image, 0.5, 0.5,0, -1);
		BoundaryCluster[] obj= GraphicsIO.detectBoundaries(mapProfile);
		
		// find the biggest object in the profile image
		BoundaryCluster biggestObject=null;
		// minSize starts at 0, so the first non-empty cluster becomes biggestObject. On equal size the later
		// cluster is erased, so the first largest cluster survives. Afterwards mapProfile holds
		// only that cluster.
		for(int j=0,minSize=0,size; j<obj.length; j++){
			size=(obj[j].points.length);
			if(minSize>=size){ // remove smaller objects
				for(PixelLocation pl: obj[j].getPoints()){
					mapProfile[pl.y][pl.x]=false;
				}
			}else{
				if(biggestObject!=null){ // just leave the biggest object, remove the previous smaller object
					for(PixelLocation pl: biggestObject.getPoints()){
						mapProfile[pl.y][pl.x]=false;
					}
				}
				// remember the biggest object and new min object size
				biggestObject=obj[j];
				minSize=size;
			}
		}
		
		
		// apply interest filter
		boolean[][] map =GraphicsIO.applyThresholdForMap(image, -16777216,-13619152);
		// Keeps threshold hits only inside the largest profile object.
		map= GraphicsIO.and(map, mapProfile);
		// apply gap filter
		map=GraphicsIO.applyClosingToMap(map, 1);
		map= GraphicsIO.applyOpeningToMap(map, 1);
		
		// detect shapes
		obj= GraphicsIO.detectBoundaries(map);
		List<BoundaryCluster> calibratedObjects=new ArrayList<BoundaryCluster>();
		List<PixelLocation> pList=new ArrayList<PixelLocation>();
		int counter=0;
		// minX and maxX span every detected cluster, including those rejected by size below. They
		// later pick the left and right borders in the second image.
		int minX=Integer.MAX_VALUE;
		int maxX=Integer.MIN_VALUE;
		List<double[]> calibrationData=new ArrayList<double[]>();
		for(int j=0,size,y,w; j<obj.length; j++){
			size=(obj[j].points.length);
			
			Rectangle r=obj[j].getShapeRectangle();
			if(minX>r.x){
				minX=r.x; // for finding borders for edge detection
			}
			w=r.x+r.width;
			if(maxX<w){
				maxX=w; // for finding borders for edge detection
			}
			
			// Only clusters of 20000 to 42000 points count as calibration rails.
			if(size>42000 || size<20000 ){
				for(PixelLocation pl: obj[j].getPoints()){ // remove the other objects
					map[pl.y][pl.x]=false;
				}
				continue;
			}
			calibratedObjects.add(obj[j]);
			
			double[] eq= DataProcessing.getRegressionEquation(obj[j].getPoints());
			System.out.println(eq[0]+" "+eq[1]);
			for(PixelLocation p: obj[j].getPoints()){
				y=(int)Math.round((p.x*eq[0]+eq[1]));
				pList.add(new PixelLocation(p.x,y)); // estimate the line for the calibration rail in image
			}
			
			// Rails are handled in pairs. Every second accepted cluster closes a pair, and the
			// pair's pooled projected points give one fitted line. A trailing unpaired rail adds
			// no calibration row.
			counter++;
			if(counter%2==0){
				HashMap<String, Boolean> posData=new HashMap<String, Boolean>();
				
				// calibration rail line equation
				double[] eq1= DataProcessing.getRegressionEquation(pList);
				for(BoundaryCluster object: calibratedObjects){
					for(PixelLocation p: object.getPoints()){

						// y values calculated in regards to the y=mx+b equation of the line
						y=(int)Math.round((p.x*eq1[0]+eq1[1])); // calculate the rail y position according to x
						// The key is the rounded line y plus x, so points of both rails that
						// project onto the same line pixel count once. posData.size() is therefore
						// the number of distinct line pixels.
						posData.put(y+"_"+p.x, true); // register that position, to not use it again
						map[y][p.x]=false; // make all points of calibration rails as false
					}
				}
				
				// store the y position of the rails in the image and the measure per pixel
				calibrationData.add(new double[]{calibratedObjects.get(0).getShapeRectangle().y, 25000.0/posData.size()});
				System.out.println("Pixel Measure:"+(25000.0/posData.size()));
				pList.clear();
				calibratedObjects.clear();
			}
			
		}	
		
		
		
		// estimate the pixel to measure relation to transform y position to a measure
		int cursor=0;
		double[][] data=new double[calibrationData.size()][];
		for(double[] d:calibrationData){
			data[cursor]=d;
			cursor++;
		}
		// Fits measure-per-pixel against y, so pixelEq[0]*y+pixelEq[1] gives the scale at any row.
		double[] pixelEq=DataProcessing.getRegressionEquation(data);
		System.out.println(pixelEq[0]+" "+pixelEq[1]);
		
		
		
		
		// show result
		DataVisualizer.showImageInNewFrame(image); // first image 
		DataVisualizer.showImageInNewFrame(map); // first image calibration rails
		
		int[][] image2;
		// second image, making measurements
		bImage = GraphicsIO.readBufferedImage("C:\\Users\\jdoe\\workspace\\sensor_project\\w3\\augmented-reality\\1_23_1.jpg"); // second image
		image2= GraphicsIO.convertToIntegerArray(bImage, bImage.getWidth(), 1500);
		
		
		// blacken the pixels outside the value map
		mapProfile = getValueMap3(image2, 0.65, 0.65,0, 1500);
		// The loops use mapProfile's size, which is at most 1500 rows. Any rows of image2 beyond
		// that stay unchanged.
		for(int i=0,k;i<mapProfile.length;i++){
			for(k=0;k<mapProfile[0].length;k++){
				if(!mapProfile[i][k]){
					image2[i][k]=Color.BLACK.getRGB();
				}
			}
		}
		DataVisualizer.showImageInNewFrame(image2,"im2"); // second image
	
		
		
		// edge detect with canny
		boolean[][]edgeMap=GraphicsIO.applyCannyForMap(image2, 40, 100, 100, 9);
		
		// extract boundary points
		obj= GraphicsIO.detectBoundaries(edgeMap);
		
		
		// find left and right sides
		BoundaryCluster left=null;
		BoundaryCluster right=null;
		
		int lX=Integer.MIN_VALUE;
		int rX=Integer.MAX_VALUE;
		Rectangle r;
		int w;
		for(BoundaryCluster o: obj){
			// Edge clusters of 100 points or fewer are erased as noise.
			if(o.points.length<=100){
				for(PixelLocation p: o.getPoints()){ // remove the other objects
					edgeMap[p.y][p.x]=false;
				}
				continue;
			}
			
			r=o.getShapeRectangle();
			// The left border is the cluster starting at or left of the rails' minX with the
			// largest x, so the one nearest the rails wins. The right border mirrors this with the
			// smallest right edge at or beyond maxX. On ties the later cluster wins.
			if(r.x<=minX){
				if(lX<=r.x){
					lX=r.x;
					left=o;
				}
			}
			w=r.x+r.width;
			if(w>=maxX){
				if(rX>=w){
					rX=w;
					right=o;
				}
			}
		}
		
		
		// traverse the perpendicular line from the left border
		PixelLocation begin=left.points[150];
		double[] eq= DataProcessing.getRegressionEquation(left.getPoints());
		
		// The negative reciprocal of the border slope gives the perpendicular. For example, slope
		// 2 gives -0.5.
		double coeff=-(1/eq[0]);
		int x=begin.x, y=begin.y, change=0;
		boolean status=true;
		double measure=0.0;
		int pointCount=0;
		// traverse the line until the edge state has changed twice
		while(change<2){
			if(edgeMap[y][x]!=status){ // count edge transitions
				status=edgeMap[y][x];
				change++;
			}
			// find the measure of the border with a calibration
			measure+=(pixelEq[0]*y+pixelEq[1]); // for every point moved on the line add measure
			pointCount++;
			edgeMap[y][x]=true; // mark as checked
			x++;
			y=(int)Math.round(coeff*(x-begin.x)+begin.y); // y=mx+b
		}
		// print measure
		System.out.println("Measure:"+measure+" Point Count:"+pointCount);
		// The title uses the single scale at begin.y times the step count, which gives a
		// constant-scale figure to compare with the summed measure.
		DataVisualizer.showImageInNewFrame(edgeMap, "Measure:"+(pointCount*(pixelEq[0]*begin.y+pixelEq[1]))+" Point Count:"+pointCount); // detected edges
		
	}
	
	
	/**
	 * A pixel is an edge only when all three channel differences exceed threshold. Each channel
	 * takes its largest difference against any of the 8 neighbours, which need not be the same
	 * neighbour. Zero-valued pixels are skipped as centre and as neighbour, so they stay false.
	 */
	private static boolean[][] detectEdges(int[][] source, int threshold){		
		int h=source.length;
		int w=source[0].length;
		
		boolean[][] map=new boolean[h][w];
		int rD=0;
		int gD=0;
		int bD=0;
		// traverse the array
		for(int j=0, i, y, x, ix, iy; j<h; j++){
			for(i=0; i<w; i++){
				// leave out transparent pixels
				if(source[j][i]==0){
					continue;
				}
				rD=0;				
				gD=0;
				bD=0;
				// traverse y dimension of the surrounding pixels
				for(y=-1; y<2; y++){
					iy=j+y;
					// leave out outside pixles
					if(iy<0 || iy>=h){
						continue;
					}
					// traverse x dimension of the surrounding pixels
					for(x=-1; x<2; x++){
						ix=i+x;
						//  leave out outside pixles and transparent pixels
						if(ix<0 || ix>=w || source[iy][ix]==0){
							continue;
						}
						
						// keep the biggest difference per channel
						int max=Math.abs( GraphicsIO.getRed(source[j][i])-GraphicsIO.getRed(source[iy][ix]) );
						if(rD<max){
							rD=max;
						}
						max=Math.abs( GraphicsIO.getGreen(source[j][i])-GraphicsIO.getGreen(source[iy][ix]) );
						if(gD<max){
							gD=max;
						}
						max=Math.abs( GraphicsIO.getBlue(source[j][i])-GraphicsIO.getBlue(source[iy][ix]) );
						if(bD<max){
							bD=max;
						}
					}
				}				
				map[j][i]= (rD>threshold && gD>threshold && bD>threshold);
			
			}
		}		
		return map;
	}
	
	
	/**
	 * Rounded channel mean. For example, 10, 20 and 31 give 20. Zero pixels stay 0.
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
	 * Uses the brightest channel instead of the mean.
	 */
	public static int[][] applyGrayScale2(int[][] image){
		int [][] result= new int[image.length][image[0].length];
		for(int i=0, j, v;i<result.length;i++){
			for(j=0; j<result[0].length;j++){
				if(image[i][j]==0){
					continue;
				}
				v=Math.max(GraphicsIO.getRed(image[i][j]), Math.max(GraphicsIO.getGreen(image[i][j]), GraphicsIO.getBlue(image[i][j])));
				result[i][j]=GraphicsIO.getARGB(255, v, v, v);
			}
		}
		return result;
	}
	
	
	/**
	 * Row 0 of the map is source row yOffset. When height>0, at most height rows are read.
	 */
	public static boolean[][] getValueMap3(int[][] originalPart, double rThreshold, double gThreshold, int yOffset, int height) {
		int h=originalPart.length;
		if(height>0){
			h=Math.min(height, h-yOffset);
		}
		boolean[][] map = new boolean[h][originalPart[0].length];
		
		
		double r=0; double g=0; double b=0;
		try {
			for (int i=yOffset, row=0,j; row<h; i++, row++) {
				boolean goLoop=true;
				for (j = 0; j<map[0].length && goLoop; j++) {
					if (originalPart[i][j] == 0) {
						continue;
					}
					
					//get rgb values
					r = GraphicsIO.getRed(originalPart[i][j]);				
					g =  GraphicsIO.getGreen(originalPart[i][j]);
					b =  GraphicsIO.getBlue(originalPart[i][j]);
					b=b-0;
					// A blue of 0 is replaced by 1 to avoid dividing by zero. For example, red 100
					// and blue 0 give a ratio of 100.
					if(b<=0){
						b=1;
					}
					
					map[row][j] = ((g/b)>gThreshold || (r/b)>rThreshold);
					
				}
			}
		} catch (Exception e) {
			// Any exception is only printed, and the map is returned as filled so far.
			e.printStackTrace();
		}
		return map;
	}
	
}
