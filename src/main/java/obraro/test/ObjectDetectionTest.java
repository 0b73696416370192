/*
 * Runs two images through the same threshold, erosion, dilation and boundary-detection steps and
 * feeds the objects found to one shared MotionAnalyzer. The analyzer is called three times with
 * the first image's objects and once with the second's. After each call the objects it reports as
 * removed are printed with their size, average color and age. Because the analyzer keeps state
 * between calls, what each call reports depends on the calls before it.
 */
package obraro.test;

import obraro.drawing.GraphicsIO;
import obraro.drawing.objects.BoundaryCluster;
import obraro.drawing.objects.MotionContainer;
import obraro.drawing.processing.MotionAnalyzer;
import obraro.tool.visualization.DataVisualizer;

import java.awt.image.BufferedImage;
import java.util.List;

public class ObjectDetectionTest {

	public static void main(String[] args) throws Exception
	{
		BufferedImage image = GraphicsIO.readBufferedImage("C:\\Users\\user\\Desktop\\image2.jpg");
		int[][] imageArray = GraphicsIO.convertToIntegerArray(image);
		MotionAnalyzer motionAnalyzer = new MotionAnalyzer();
		// Pixels are tested against the two integer colors given, producing a boolean map the same
		// shape as the image.
		boolean[][] tresholdMap = GraphicsIO.applyThresholdForMap(imageArray,  -3618816, -1);
		// The map is eroded with size 5 and then dilated with size 7. Both steps happen before
		// boundaries are detected, so detection sees only the filtered map.
		tresholdMap = GraphicsIO.applyErosionToMap(tresholdMap, 5);
		tresholdMap = GraphicsIO.applyDilationToMap(tresholdMap, 7);
		DataVisualizer.showImageInNewFrame(GraphicsIO.convertMapToImage(tresholdMap));
		BoundaryCluster[] objects = GraphicsIO.detectBoundaries(tresholdMap);
		
		// Each call gets the time it runs at, so a removed object's age is the time since it was
		// first seen, in seconds.
		long time = System.nanoTime();
		// The last argument, 15, is passed to the analyzer unchanged in every call in this file.
		motionAnalyzer.detectMotionByDistance(objects, imageArray, time, 15);
		List<MotionContainer> finishedMoves = motionAnalyzer.getRemovedObjects();
		int i = 0;
		for (MotionContainer mc: finishedMoves)
		{
			// The average color is taken from the image array stored in the container, which is
			// the frame it was recorded with, not necessarily the current one.
			int color = mc.getObject().getAverageColor(mc.getImageArray());
			// Columns: point count, index, age (nanoseconds divided by 1e9), then the red,
			// green and blue of the average color.
			DataVisualizer.showText(""+mc.getObject().points.length+'\t'+i+'\t'+((time - mc.getTime())/1.0E9)+" sec\t"+GraphicsIO.getRed(color)+'\t'+GraphicsIO.getGreen(color)+'\t'+GraphicsIO.getBlue(color));
			i++;
		}
		
		// The same objects and the same image are passed again, so any change in the removed list
		// comes from the analyzer's state, not from new input.
		time = System.nanoTime();
		motionAnalyzer.detectMotionByDistance(objects, imageArray, time, 15);
		finishedMoves = motionAnalyzer.getRemovedObjects();
		i = 0;
		for (MotionContainer mc: finishedMoves)
		{
			int color = mc.getObject().getAverageColor(mc.getImageArray());
			DataVisualizer.showText(""+mc.getObject().points.length+'\t'+i+'\t'+((time - mc.getTime())/1.0E9)+" sec\t"+GraphicsIO.getRed(color)+'\t'+GraphicsIO.getGreen(color)+'\t'+GraphicsIO.getBlue(color));
			i++;
		}
		
		time = System.nanoTime();
		motionAnalyzer.detectMotionByDistance(objects, imageArray, time, 15);
		finishedMoves = motionAnalyzer.getRemovedObjects();
		i = 0;
		for (MotionContainer mc: finishedMoves)
		{
			int color = mc.getObject().getAverageColor(mc.getImageArray());
			DataVisualizer.showText(""+mc.getObject().points.length+'\t'+i+'\t'+((time - mc.getTime())/1.0E9)+" sec\t"+GraphicsIO.getRed(color)+'\t'+GraphicsIO.getGreen(color)+'\t'+GraphicsIO.getBlue(color));
			i++;
		}
		// The second image goes through the same threshold, erosion and dilation sizes. Its
		// objects are then matched by the same analyzer instance against what the earlier calls
		// left in it.
		BufferedImage image1 = GraphicsIO.readBufferedImage("C:\\Users\\user\\Desktop\\image1.jpg");
		int[][] imageArray1 = GraphicsIO.convertToIntegerArray(image1);
		boolean[][] tresholdMap1 = GraphicsIO.applyThresholdForMap(imageArray1,  -3618816, -1);
		tresholdMap1 = GraphicsIO.applyErosionToMap(tresholdMap1, 5);
		tresholdMap1 = GraphicsIO.applyDilationToMap(tresholdMap1, 7);
		
		DataVisualizer.showImageInNewFrame(GraphicsIO.convertMapToImage(tresholdMap1));
		BoundaryCluster[] objects1 = GraphicsIO.detectBoundaries(tresholdMap1);
		time = System.nanoTime();
		motionAnalyzer.detectMotionByDistance(objects1, imageArray1, time, 15);
		finishedMoves = motionAnalyzer.getRemovedObjects();
		i = 0;
		for (MotionContainer mc: finishedMoves)
		{
			int color = mc.getObject().getAverageColor(mc.getImageArray());
			DataVisualizer.showText(""+mc.getObject().points.length+'\t'+i+'\t'+((time - mc.getTime())/1.0E9)+" sec\t"+GraphicsIO.getRed(color)+'\t'+GraphicsIO.getGreen(color)+'\t'+GraphicsIO.getBlue(color));
			i++;
		}

	}

}
