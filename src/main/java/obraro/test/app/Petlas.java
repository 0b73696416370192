/*
 * On a background thread, marks regions of one frame that both differ from a background image and
 * fall in one color cluster. Both images are scaled to a quarter. A color-index map keeps the
 * pixels of the last cluster node, a thresholded difference keeps the changed pixels, and the two
 * masks are ANDed after cleanup. Clusters of at least 1000 points then get green bounding boxes on
 * the frame.
 */
package obraro.test.app;

import obraro.drawing.GraphicsIO;
import obraro.drawing.objects.BoundaryCluster;
import obraro.drawing.objects.ColorCluster;
import obraro.drawing.objects.ColorClusterNode;
import obraro.tool.visualization.DataVisualizer;

import java.awt.image.BufferedImage;

public class Petlas 
{
	
	public static void main(String[] args)
	{
		new Thread
		(
			new Runnable() 
			{
				@Override
				public void run() 
				{
					int[][] imageOld = null;
					int count = 0;
					
					// The loop runs only for seq 0, and any exception in that pass is printed and
					// ends it.
					for(long seq = 0; seq < 1; seq++)
					{
						try
						{
							BufferedImage bg = GraphicsIO.readBufferedImage("C:\\Users\\user\\workspace\\vision_sensor\\sample4\\11.jpg");
							
							// The background gets the same .25 scaling as the frame, so the two
							// arrays line up pixel for pixel when the originals share a size.
							int[][] bgIm = 	GraphicsIO.convertToIntegerArray(GraphicsIO.scaleImageByInterpolation(bg, .25));
							
							
							BufferedImage img = GraphicsIO.readBufferedImage("C:\\Users\\user\\Documents\\GomPlayer\\Capture\\sample.mp4\\sample.mp4_000020080.jpg");
							
							BufferedImage sImage = GraphicsIO.scaleImageByInterpolation(img, .25); 
							int[][] image = GraphicsIO.convertToIntegerArray(sImage);
							
							ColorCluster cluster = GraphicsIO.getColorClusters(image, .94, .06);
							
							
							ColorClusterNode node;
							// Takes the last node; an empty node list throws, and the catch only
							// prints it.
							node = cluster.nodes.get(cluster.nodes.size() - 1);
							
							// The printed time covers mask building through the AND, not loading
							// or boundary detection.
							long begin = System.nanoTime();
							boolean[][] cMap = GraphicsIO.applyColorIndexThresholdForMap(cluster.indexMap, node.lowerColorIndex, node.upperColorIndex, false);
							int[][] res = GraphicsIO.diff(bgIm, image);
							
							boolean[][] bMap = GraphicsIO.applyThresholdForMap(res, 0xFF323232, 0xFFFFFFFF);
	
							bMap = GraphicsIO.applyClosingToMap(bMap, 2);
							bMap = GraphicsIO.applyErosionToMap(bMap, 1);
								
							bMap = GraphicsIO.and(cMap, bMap);
							
							long end = System.nanoTime();
							System.out.println((end - begin) / 1000000000D);
							
							DataVisualizer.showImageInNewFrame(bMap, "bMap2");	
							
							BoundaryCluster[] objects = GraphicsIO.detectBoundaries(bMap);
							
							for(BoundaryCluster o : objects)
							{
								if(o.points.length >= 1000)
								{
									image = GraphicsIO.drawRectangle(image, 0xFF00FF00, o.getShapeRectangle());
									System.out.println(o.points.length);
								}
							}
							
							DataVisualizer.showImageInNewFrame(image, "image");
							
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
					}
				}
			}
		).start();
	}
}
