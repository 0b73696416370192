/*
 * Counts and marks integral signs and parentheses on the first page of a PDF. Each reference image
 * and the rendered page become boolean maps through getMap. Each reference is cropped to one
 * detected cluster and reduced to a feature vector by getSharpeRatioByPoint. Each cluster on the
 * page gets the same vector and is compared against both references with getSimilarity. Matches
 * are drawn in blue or green on the page image, and the counts and all the maps are shown.
 */
package obraro.test;

import obraro.ai.image.SharpePointContainer;
import obraro.drawing.GraphicsIO;
import obraro.drawing.objects.BoundaryCluster;
import obraro.drawing.objects.PixelLocation;
import obraro.tool.visualization.DataVisualizer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;

public class PDFService
{

	public static void main(String[] args) throws Exception
	{
		File file = new File("C:/Users/user/Desktop/formulas.pdf");
		BufferedImage integral = GraphicsIO.readBufferedImage("C:/Users/user/Desktop/integral.png");
		BufferedImage paranthesis = GraphicsIO.readBufferedImage("C:/Users/user/Desktop/paranthesis.png");
		
		
		// This threshold applies to integrals only; the parenthesis branch uses its own literal
		// 0.7.
		double similarity = 0.71;
		PDDocument document = PDDocument.load(file);
		PDFRenderer renderer = new PDFRenderer(document);
		// Only page index 0 is rendered.
		BufferedImage bImage = renderer.renderImage(0);
		boolean[][] iMap = getMap(integral);
		boolean[][] pMap = getMap(paranthesis);
		GraphicsIO.not(iMap);
		GraphicsIO.not(iMap);
		boolean[][] map = getMap(bImage);
		BoundaryCluster[]  objects = GraphicsIO.detectBoundaries(iMap);
		

		// Each cluster's points are shifted by its rectangle's origin into a new map with one
		// extra row and column. iMap is overwritten on every pass, so only the last cluster's crop
		// remains.
		for (BoundaryCluster o : objects)
		{
			Rectangle r = o.getShapeRectangle();
			boolean[][] m = new boolean[r.height+1][r.width+1];
			for (PixelLocation p : o.points)
			{
				m[p.y-r.y][p.x-r.x]  = true;
			}
			iMap =  m;
		}

		objects = GraphicsIO.detectBoundaries(pMap);
		
		for (BoundaryCluster o : objects)
		{
			Rectangle r = o.getShapeRectangle();
			boolean[][] m = new boolean[r.height+1][r.width+1];
			for (PixelLocation p : o.points)
			{
				m[p.y-r.y][p.x-r.x]  = true;
			}
			pMap =  m;
		}

		
		double[] iC = getSharpeRatioByPoint(iMap);
		double[] pC = getSharpeRatioByPoint(pMap);
		
		objects = GraphicsIO.detectBoundaries(map);
		
		Graphics2D g2D = (Graphics2D)bImage.getGraphics();
		
		int countParanthesis =0;
		int countIntegral = 0;
		DataVisualizer.showImageInNewFrame(bImage,"Original");
		for (BoundaryCluster o : objects)
		{
			Rectangle r = o.getShapeRectangle();
			boolean[][] m = new boolean[r.height+1][r.width+1];
			for (PixelLocation p : o.points)
			{
				m[p.y-r.y][p.x-r.x]  = true;
			}
			double[] c = getSharpeRatioByPoint(m);
			double iSimilarity =  getSimilarity(c,iC);
			double pSimilarity =  getSimilarity(c,pC);
			// An integral needs iSimilarity of at least 0.71 and no lower than pSimilarity;
			// otherwise a parenthesis needs pSimilarity of at least 0.7. For example, i=0.75 and
			// p=0.8 fails the first test and is marked green as a parenthesis.
			if (iSimilarity >= similarity && iSimilarity >= pSimilarity)
			{
				countIntegral ++;
				g2D.setColor(Color.BLUE);
				
				for (PixelLocation p : o.points)
				{
					// Each cluster pixel gets a 1-by-1 rectangle drawn on the rendered page, which
					// is the image shown as "Marked".
					g2D.drawRect(p.x, p.y, 1, 1);
				}
			} else if (pSimilarity >= 0.7)
			{
				countParanthesis ++;
				g2D.setColor(Color.GREEN);
				for (PixelLocation p : o.points)
				{
					g2D.drawRect(p.x, p.y, 1, 1);
				}
			}
			System.out.println(iSimilarity+"\t"+pSimilarity);
		}
		System.out.println("Paranthesis Count:"+countParanthesis+" "+"Integral Count:"+countIntegral);
		DataVisualizer.showImageInNewFrame(map,"map");
		DataVisualizer.showImageInNewFrame(bImage,"Marked");
		DataVisualizer.showImageInNewFrame(pMap);
		DataVisualizer.showImageInNewFrame(iMap);
	}
	
	/**
	 * Builds a 17-value feature vector from the first detected cluster. It gives the mean over
	 * standard deviation for x, y and the distance to the centroid, those three deviations, and
	 * the same measures for points on each side of the centroid. Three values relate the map size
	 * to point counts. With no cluster it returns three ones instead.
	 */
	public static double[] getSharpeRatioByPoint(boolean[][] imageMap)
	{
		double l = 0,l2=0;
		int width = imageMap[0].length;
		int height = imageMap.length;
		BoundaryCluster[] objects = GraphicsIO.detectBoundaries(imageMap);
		if (objects.length > 0)
		{
			BoundaryCluster object = objects[0];
			object.initShapeStatistics();

			PixelLocation centroid = object.getCentroid();
			object.getRegressionEquation();
			double x2=0,y2=0;
			for (PixelLocation p : object.normalizedPoints)
			{
				x2 += p.x*p.x;
				y2 += p.y*p.y;
				double xDiff = p.x-centroid.x;
				double yDiff = p.y-centroid.y;
				double length = Math.sqrt(xDiff*xDiff+yDiff*yDiff);
				double length2 = length*length;
				l += length;
				l2+= length2;

			}
			// The guard keeps an empty point list from dividing the sums by zero.
			if (object.normalizedPoints.length > 0)
			{
				x2 /= object.normalizedPoints.length;
				y2 /= object.normalizedPoints.length;
				l  /= object.normalizedPoints.length;
				l2 /= object.normalizedPoints.length;
			}
			double mx = centroid.x;
			double my = centroid.y;
			// The deviation is computed as sqrt(mean of squares minus centroid squared), with the
			// centroid used as the mean. For x values 1 and 3 with a centroid of 2, x2 is 5 and
			// 5-4=1, so sx is 1.
			double sx = Math.sqrt(x2-centroid.x*centroid.x);
			double sy = Math.sqrt(y2-centroid.y*centroid.y);
			double sl = Math.sqrt(l2-l*l);
			double xs=0;
			double ys=0;
			double xb=0;
			double yb=0;
			double xs2=0;
			double ys2=0;
			double xb2=0;
			double yb2=0;
			int cntsx = 0,cntbx = 0;
			int cntsy = 0,cntby = 0;
			for (PixelLocation p : object.normalizedPoints)
			{
				if (p.x <= centroid.x)
				{
					xs += p.x;
					xs2+= p.x*p.x;
					cntsx++;
				} else
				{
					xb += p.x;
					xb2+= p.x*p.x;
					cntbx++;
				}
				if (p.y <= centroid.y)
				{
					ys += p.y;
					ys2+= p.y*p.y;
					cntsy++;
				} else
				{
					yb += p.y;
					yb2+= p.y*p.y;
					cntby++;
				}
			}
			// A side with no points divides by a zero count, which makes its averages and
			// deviations NaN.
			xs/=cntsx;xb/=cntbx;ys/=cntsy;yb/=cntby;
			xs2/=cntsx;xb2/=cntbx;ys2/=cntsy;yb2/=cntby;
			double ssx = Math.sqrt(xs2-xs*xs);
			double ssy = Math.sqrt(ys2-ys*ys);
			
			double sbx = Math.sqrt(xb2-xb*xb);
			double sby = Math.sqrt(yb2-yb*yb);
			// The last entry is empty cells per filled cell: a 10x10 map with 25 points gives
			// (100-25)/25 = 3.0.
			return new double[] {	
					mx/sx,
					my/sy,
					l/sl,
					sx,
					sy,					
					sl,
					xs/ssx,
					ys/ssy,
					xb/sbx,
					yb/sby,
					ssx,
					sbx,
					ssy,
					sby,
					((double)width*centroid.y -cntsy)/cntsy,
					((double)width*centroid.y -cntby)/cntby,
					(double)(width*height-object.points.length)/object.points.length
					};
		}
		return  new double[] {	1,1,1};
	}
	
	 /**
	  * Averages seven terms of the form 1-|1-a/b|. Each term is 1 when the two fields are equal
	  * and drops by the relative difference, so a ratio of 0.8 or 1.2 both give 0.8.
	  */
	 static double getSimilarity(SharpePointContainer c1,SharpePointContainer c2)
	 {
		 return (1-Math.abs(1-c1.sl/c2.sl)+
		 1-Math.abs(1-c1.sx/c2.sx)+
		 1-Math.abs(1-c1.sy/c2.sy)+
		 1-Math.abs(1-c1.ml/c2.ml)+
		 1-Math.abs(1-c1.mx/c2.mx)+
		 1-Math.abs(1-c1.my/c2.my)+
		 1-Math.abs(1-c1.l/c2.l))/7.0;
	 }
	 
	 /**
	  * Uses the same per-element score as the other overload, averaged over c1's length, so c2
	  * must be at least as long as c1. A zero in c2 makes the result infinite or NaN.
	  */
	 static double getSimilarity(double[] c1,double[] c2)
	 {
		 double res = 0;
		 for (int i=0;i < c1.length;i++)
			 res+=1 - Math.abs(1-c1[i]/c2[i]);
		 return res/c1.length;
	 }

	
	 /**
	  * Applies a contrast filter, automatic white balance and grayscale in that order, then
	  * thresholds the image into a boolean map using the three given colors.
	  */
	 static boolean[][] getMap(BufferedImage bImage)
	 {
		 	bImage = GraphicsIO.applyContrastFilter(bImage, 1.0f, 1.2f);
			int[][] image = GraphicsIO.convertToIntegerArray(bImage);
			image = GraphicsIO.applyAutoWhiteBalance(image);
			image = GraphicsIO.applyGrayScale(image);
			return GraphicsIO.applyThresholdForMap(image, 0xff000000,0xffE0E0E0,0xffffffff,false);
	 }

}
