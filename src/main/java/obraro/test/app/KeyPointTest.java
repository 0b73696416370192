/*
 * Matches ASIFT keypoints between two photos and shows the result. The same horizontal band is cut
 * from both images, keypoints are found on its grayscale version and matched, and the matches are
 * filtered for geometric consistency. The whole analysis is timed. Each match is then boxed in red
 * on the query photo and labelled with its displacement, and the matches are also drawn side by
 * side.
 */
package obraro.test.app;

import obraro.drawing.GraphicsIO;
import obraro.tool.visualization.DataVisualizer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.MalformedURLException;

import org.openimaj.feature.local.list.LocalFeatureList;
import org.openimaj.feature.local.matcher.FastBasicKeypointMatcher;
import org.openimaj.feature.local.matcher.LocalFeatureMatcher;
import org.openimaj.feature.local.matcher.MatchingUtilities;
import org.openimaj.feature.local.matcher.consistent.ConsistentLocalFeatureMatcher2d;
import org.openimaj.image.DisplayUtilities;
import org.openimaj.image.FImage;
import org.openimaj.image.ImageUtilities;
import org.openimaj.image.MBFImage;
import org.openimaj.image.colour.RGBColour;
import org.openimaj.image.feature.local.engine.asift.ASIFTEngine;
import org.openimaj.image.feature.local.keypoints.Keypoint;
import org.openimaj.math.geometry.transforms.estimation.RobustAffineTransformEstimator;
import org.openimaj.math.model.fit.RANSAC;
import org.openimaj.util.pair.Pair;

public class KeyPointTest
{
	public static void main(String[] args) throws MalformedURLException, IOException
	{
		BufferedImage q = null;
		BufferedImage t = null;
		
		try 
		{
			q = GraphicsIO.readBufferedImage("C:\\Users\\user\\Desktop\\vision_workspace\\New folder (2)\\sensor_data\\optik\\distance\\image1.jpg");
			t = GraphicsIO.readBufferedImage("C:\\Users\\user\\Desktop\\vision_workspace\\New folder (2)\\sensor_data\\optik\\distance\\image2.jpg");
		} 
		catch (Exception e1) 
		{
			e1.printStackTrace();
		}
		
		long begin = System.nanoTime();
		// Both images are cut to rows 440 to 639 across 1920 columns, so each must be at least
		// 1920 wide and 640 high.
		FImage fimageQ = ImageUtilities.createFImage(q.getSubimage(0, 440, 1920, 200));
		FImage fimageT = ImageUtilities.createFImage(t.getSubimage(0, 440, 1920, 200));
		
		// Three copies of the gray band form colour images on which drawMatches can draw red
		// lines.
		MBFImage query = new MBFImage(new FImage[]{fimageQ, fimageQ, fimageQ});
		MBFImage target = new MBFImage(new FImage[]{fimageT, fimageT, fimageT});
		
		ASIFTEngine engine = new ASIFTEngine(true, 1);
		System.nanoTime();
		LocalFeatureList<Keypoint> queryKeypoints = engine.findKeypoints(fimageQ);
		LocalFeatureList<Keypoint> targetKeypoints = engine.findKeypoints(fimageT);
		LocalFeatureMatcher<Keypoint> matcher = null;
		System.nanoTime();
		
		// A match is kept only if it fits one affine transform estimated by RANSAC, which stops
		// once half the matches are inliers.
		RobustAffineTransformEstimator modelFitter = new RobustAffineTransformEstimator(5.0, 1500, new RANSAC.PercentageInliersStoppingCondition(0.5));
		matcher = new ConsistentLocalFeatureMatcher2d<Keypoint>(new FastBasicKeypointMatcher<Keypoint>(8), modelFitter);

		matcher.setModelFeatures(queryKeypoints);
		matcher.findMatches(targetKeypoints);
		
		long end = System.nanoTime();
		System.out.println("Analysis Duration: " + ((end - begin) / 1000000000D));
		
		for(Pair<Keypoint> pair : matcher.getMatches())
		{
			// Keypoint y is relative to the band, so 440 is added back: a keypoint at (100, 50)
			// gets a 20x20 box at (90, 480), labelled 5.0 if its match is at (103, 54).
			int x = (int)(pair.firstObject().x - 10);
			int y = ((int)(pair.firstObject().y - 10)) + 440;
			
			Graphics g = q.getGraphics();
			g.setColor(Color.RED);
			g.drawRect(x, y, 20, 20);
			double diffX =  (pair.firstObject().x - pair.secondObject().x);
			double diffY =  (pair.firstObject().y - pair.secondObject().y);
			
			g.drawString(Double.toString( Math.sqrt((diffY * diffY) + (diffX * diffX)) ), x, y - 10);
		}
		
		DataVisualizer.showImage(q);
		
		MBFImage consistentMatches = MatchingUtilities.drawMatches(query, target, matcher.getMatches(), RGBColour.RED);
		DisplayUtilities.display(consistentMatches);
				
		
	}
}
