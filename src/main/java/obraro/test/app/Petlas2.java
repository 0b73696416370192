/*
 * Runs two passes on a background thread. Each pass segments a quarter-scale frame, keeps large
 * compact shapes, matches them to the previous pass's shapes by corner distance, and keeps a
 * signed count drawn on the full-size image. The first pass only builds the masks. From the second
 * pass on, shapes are detected, matched, counted and labelled.
 */
package obraro.test.app;

import obraro.drawing.GraphicsIO;
import obraro.drawing.objects.BoundaryCluster;
import obraro.drawing.objects.ColorCluster;
import obraro.drawing.objects.ColorClusterNode;
import obraro.drawing.objects.Line;
import obraro.drawing.objects.NormalizedPoint;
import obraro.drawing.objects.PointPair;
import obraro.tool.visualization.DataVisualizer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

public class Petlas2 {

	public static void main(String[] args) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				int[][] imageOld = null;
				// Running total kept across passes. It moves by one per qualifying match and can
				// go below zero.
				int count = 0;

				List<PointPair> oldPos = new ArrayList<PointPair>();
				
				int xOffset = 0, yOffset = 0;
				
				// Largest corner shift, in quarter-scale pixels, that still counts as the same
				// shape. The test is strict, so exactly 50 does not match.
				int movementThreshold = 50;
				
				// Each pass handles one frame. oldPos, count and imageOld are declared outside the
				// loop so tracking state carries from one pass to the next; the first pass only sets
				// imageOld, so the second is the one that detects.
				for(long seq=0;seq<2;seq++){
					try{
					BufferedImage bg = GraphicsIO.readBufferedImage("C:\\Users\\devuser\\workspace\\vision_sensor\\customer_a4\\11.jpg");
					int[][] bgIm = GraphicsIO.convertToIntegerArray(GraphicsIO.scaleImageByInterpolation(bg, 0.25));

					BufferedImage img = GraphicsIO.readBufferedImage("C:\\Users\\devuser\\workspace\\vision_sensor\\customer_a4\\1.png");

					BufferedImage sImage = GraphicsIO.scaleImageByInterpolation(img, 0.25);
					int[][] image = GraphicsIO.convertToIntegerArray(sImage);	
					ColorCluster cluster = GraphicsIO.getColorClusters(image, 0.94, 0.06);

					ColorClusterNode node = cluster.nodes.get(cluster.nodes.size()-1);
					
					long begin = System.nanoTime();
					
					boolean[][] cMap = GraphicsIO.applyColorIndexThresholdForMap(cluster.indexMap, node.lowerColorIndex, node.upperColorIndex, false);
					
					int[][] res = GraphicsIO.diff(bgIm, image);
					boolean[][] bMap = GraphicsIO.applyThresholdForMap(res, -13487566,-1);
					bMap = GraphicsIO.applyClosingToMap(bMap, 2);
					bMap = GraphicsIO.applyErosionToMap(bMap, 1);
					
					bMap = GraphicsIO.and(cMap, bMap);
					
					long end = System.nanoTime();
					System.out.println((end-begin)/1000000000.0);
					DataVisualizer.showImageInNewFrame(bMap, "bMap2");			
					
					DataVisualizer.showImageInNewFrame(image, "image");
					
					// This mask drives detection: pixels in the fixed colour range that are not
					// Canny edges, so edges cut regions apart before erosion and dilation.
					boolean[][] map = GraphicsIO.applyThresholdForMap(image, -16777216, -11513776);
					
					boolean[][] map2 = GraphicsIO.applyCannyForMap(image,60,210, 210, 36);
					map2 = GraphicsIO.not(map2);
					map2 = GraphicsIO.and(map, map2);
					map2 = GraphicsIO.applyErosionToMap(map2, 3);		
					map2 = GraphicsIO.applyDilationToMap(map2, 1);		
					
					// Detect tire shapes						
					if(imageOld != null){
											
					BoundaryCluster [] objects = GraphicsIO.detectBoundaries(map2);
					
					Graphics2D g2D = (Graphics2D) img.getGraphics();
					g2D.setColor(Color.GREEN);
					g2D.setFont(new Font("DIALOG", Font.BOLD, 24));

					List<PointPair> oldPosTemp = new ArrayList<PointPair>();
					
					for(BoundaryCluster o : objects){
						
						if(o.points.length > 4000 && o.points.length < 60000){
						o.initShapeStatistics();

						// Ratio of all points to edge points. For example, 6000 points with 800
						// edge points gives 7.5 and passes, while 6000 with 2000 gives 3.0 and is
						// dropped.
						double shapeScore = ((double)o.points.length / o.getEdgePoints().length);
						if(shapeScore >= 4.0 && shapeScore <= 15.0){
							
							Rectangle r = o.getShapeRectangle();
							int iX = r.x+r.width;
							int iY = r.y+r.height;
							Line [] ln = new Line[]{
								new Line(r.x,r.y,0,iX,r.y,0),
								new Line(iX,r.y,0,iX,iY,0),
								new Line(iX,iY,0,r.x,iY,0),
								new Line(r.x,iY,0,r.x,r.y,0)
							};
							
							boolean isNewItem = true;	
							
							g2D.drawRect(r.x, r.y, r.width, r.height);
							
								double tempDist = Double.MAX_VALUE;
								PointPair bestMatch = null;
								NormalizedPoint point = new NormalizedPoint(r.x, r.y);	
								for(int i=0;i<oldPos.size();i++){
									PointPair pp = oldPos.get(i);
									// Compares this rectangle's top-left corner with the reference
									// point of the earlier shape's top side. For example,
									// (130,240) against (100,200) gives sqrt(900+1600) = 50, which
									// fails the strict test.
									double dist = Math.sqrt(Math.pow(pp.firstArea[0].referencePoint.x - r.x,2)+Math.pow(pp.firstArea[0].referencePoint.y - r.y,2));
									if(dist < movementThreshold && tempDist > dist){
										tempDist = dist;
										bestMatch = pp;
										GraphicsIO.isInBounds(point, pp.firstArea);

									}
								}
		
								PointPair pp = new PointPair();
								pp.firstArea = ln;
								pp.first = point;
								pp.isRoot = (bestMatch == null);
								if(bestMatch != null){
									pp.previous = bestMatch;
									// The match's last is now this corner, so the count tests
									// below compare it with the match's own first corner.
									bestMatch.last = point;
								}
								oldPosTemp.add(pp);
								
								String direction = "";
								if(!pp.isRoot){
									int xDiff = (int)(r.x - bestMatch.firstArea[0].referencePoint.x);
									int yDiff = (int)(r.y - bestMatch.firstArea[0].referencePoint.y);
									if(yDiff > 0){
										direction += "Aşağı ";
									}
									else if(yDiff < 0){
										direction += "Yukarı ";
									}																																								
									if(xDiff > 0){
										direction += "Sağ";
									}
									else if(xDiff < 0){
										direction += "Sol";
									}									
									// Count tires
									if(yDiff > 0){
										// Adds one when a shape moving toward larger y is newly
										// seen, or when it reverses from smaller y. A shape moving
										// steadily toward larger y is counted once.
										if(bestMatch.isRoot || ( bestMatch.previous != null && bestMatch.previous.last.y < bestMatch.previous.first.y && bestMatch.last.y > bestMatch.first.y)){
											count ++;
										}
									}
									else if(yDiff < 0){
										// Mirror case for a move toward smaller y, which takes one
										// off the total.
										if(bestMatch.isRoot || ( bestMatch.previous != null && bestMatch.previous.last.y > bestMatch.previous.first.y && bestMatch.last.y < bestMatch.first.y)){
											count --;
										}
									}
								}
								
								g2D.drawString("Lastik:"+Integer.toString(count)+"("+direction+")",r.x, r.y);
						}
						}
					}
					g2D.drawString("Sayı:"+Integer.toString(count),20,20);

					// Only this pass's shapes stay as candidates, so a shape missed for one pass
					// comes back as a root.
					oldPos.clear();
					oldPos.addAll(oldPosTemp);
					
					DataVisualizer.showImage(GraphicsIO.scaleImage(img, 0.5),"customer_a");						
					Thread.sleep(400);

					}
									
					
					// Set only when a pass gets this far. A pass that throws leaves it unchanged,
					// and the catch lets the loop go on.
					imageOld = image;
					}catch(Exception ex){
						ex.printStackTrace();
					}
				}
			}
		}).start();
		
	}

}
