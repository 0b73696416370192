/*
 * Runs a stereo image sequence through depth calculation, timing each frame and, from the second
 * frame on, finding moving regions by comparing each right-hand image with the previous one.
 * getSortedDiffMap, getDiffMap, getDiffMap1 and getDiffMap2 turn an image into a boolean mask.
 * Each splits the work into one pool task per row, waits for the pool to finish, then applies a
 * threshold. getDiffMap and getDiffMap2 keep a running minimum and maximum in the static minDiff
 * and maxDiff fields, and getDiffMap1 reads that same range. getMovementRectangle chains the
 * GraphicsIO mask operations and keeps only large clusters.
 */
package obraro.test;

import obraro.drawing.GraphicsIO;
import obraro.drawing.OpenImaj;
import obraro.drawing.objects.BoundaryCluster;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class KeyPointTest2 {
	/**
	 * Facial landmark positions, each carrying a fixed index that equals its declaration order.
	 */
	public static enum PartOfFace {
		EYE_LEFT_LEFT(0),	
		EYE_LEFT_RIGHT(1),		
		EYE_RIGHT_LEFT(2),
		EYE_RIGHT_RIGHT(3),
		NOSE_LEFT(4),
		NOSE_MIDDLE(5),
		NOSE_RIGHT(6),
		MOUTH_LEFT(7),
		MOUTH_RIGHT(8);
		
		int index;
		PartOfFace(int index){
			this.index = index;
		}
	}
	
	/**
	 * Marks pixels whose colour differs from every one of their 8 neighbours by more than a
	 * midpoint threshold. Each pixel's value is the smallest neighbour distance, where distance is
	 * the sum of absolute red, green and blue differences.
	 */
	private static boolean[][] getSortedDiffMap(final int[][] image){
		ExecutorService es = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
		final TreeSet<Integer> qIndex = new TreeSet<Integer>();
		
		final int[][] diffImage = new int[image.length][image[0].length]; 
		
		for(int row = 0; row < image.length; row++){
			final int y = row;
			Runnable r = new Runnable() {
				public void run() {
					for(int x = 0; x < image[0].length; x++){
						// The start value, the centre pixel and off-image neighbours all use
						// MAX_VALUE, so they never lower the minimum. A 1x1 image therefore keeps
						// MAX_VALUE.
						int diff = Integer.MAX_VALUE;
						for(int yDiff = -1; yDiff < 2; yDiff++){
							for(int xDiff = -1; xDiff < 2; xDiff++){
								int yVal = y + yDiff;
								int xVal = x + xDiff;
								int temp = Integer.MAX_VALUE;
								if(!(xDiff == 0 && yDiff == 0) && yVal > -1 && yVal < image.length && xVal > -1 && xVal < image[0].length){
									temp = Math.abs(GraphicsIO.getRed(image[y][x]) - GraphicsIO.getRed(image[yVal][xVal]))
											 +  Math.abs(GraphicsIO.getGreen(image[y][x]) - GraphicsIO.getGreen(image[yVal][xVal]))
											 + Math.abs(GraphicsIO.getBlue(image[y][x]) - GraphicsIO.getBlue(image[yVal][xVal]));
								}
								if(diff > temp){
									diff = temp;
								}
							}
						}
						// Each task writes only its own row of diffImage, so only the shared
						// TreeSet needs the lock.
						diffImage[y][x] = diff;			
						synchronized(qIndex){
							qIndex.add(diff);
						}
					}
				}
			};
			es.submit(r);
		}
		
		es.shutdown();
		// Spins until every row task has finished, so diffImage is complete before thresholding.
		while(!es.isTerminated()){}
		
		boolean[][] map = new boolean[diffImage.length][diffImage[0].length];
		// Midpoint of the smallest and largest distinct distances, e.g. 0 and 300 give 150. Only
		// pixels strictly above it become true.
		int treshold = (qIndex.first() + qIndex.last()) / 2;
		
		for(int y = 0; y < diffImage.length; y++){
			for(int x = 0; x  < diffImage[0].length; x++){
				map[y][x] = diffImage[y][x] > treshold;
			}
		}		
		return map;
	}
	/**
	 * Running range shared by getDiffMap and getDiffMap2 and read by getDiffMap1. Nothing shown
	 * resets it, so it spans every image processed since class load.
	 */
	static int minDiff = Integer.MAX_VALUE;
	static int maxDiff = Integer.MIN_VALUE;
	public static BoundaryCluster[] cluster1, cluster2;
	
	static boolean[][] map, map2;
	/**
	 * Like getSortedDiffMap, but uses the largest neighbour distance and scales the global min+max
	 * range by tresholdRatio instead of taking the midpoint.
	 */
	private static boolean[][] getDiffMap(final int[][] image, final double tresholdRatio){
		ExecutorService es = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
		final int[][] diffImage = new int[image.length][image[0].length]; 
		
		for(int row = 0; row < image.length; row++){
			final int y = row;
			Runnable r = new Runnable() {
				public void run() {
					for(int x = 0; x < image[0].length; x++){
						// MIN_VALUE is the identity for the maximum, so the centre pixel and
						// off-image neighbours never win.
						int diff = Integer.MIN_VALUE;
						for(int yDiff = -1; yDiff < 2; yDiff++){
							for(int xDiff = -1; xDiff < 2; xDiff++){
								int yVal = y + yDiff;
								int xVal = x + xDiff;
								int temp = Integer.MIN_VALUE;
								if(!(xDiff == 0 && yDiff == 0) && yVal > -1 && yVal < image.length && xVal > -1 && xVal < image[0].length){
									temp = Math.abs(GraphicsIO.getRed(image[y][x]) - GraphicsIO.getRed(image[yVal][xVal]))
											 +  Math.abs(GraphicsIO.getGreen(image[y][x]) - GraphicsIO.getGreen(image[yVal][xVal]))
											 + Math.abs(GraphicsIO.getBlue(image[y][x]) - GraphicsIO.getBlue(image[yVal][xVal]));
								}
								if(diff < temp){
									diff = temp;
								}
							}
						}
						diffImage[y][x] = diff;	
						
						// Locks the class because minDiff and maxDiff are static and updated from
						// every row task.
						synchronized(KeyPointTest2.class){
							if(diff > maxDiff){
								maxDiff = diff;
							}
							
							if(diff < minDiff){
								minDiff = diff;
							}	
						}
					}
				}
			};
			es.submit(r);
		}
		
		es.shutdown();
		while(!es.isTerminated()){}
		
		boolean[][] map = new boolean[diffImage.length][diffImage[0].length];
		// For example, min 10, max 200 and ratio 0.5 give a threshold of 105.
		int treshold = (int) ((maxDiff + minDiff) * tresholdRatio);
		
		for(int y = 0; y < diffImage.length; y++){
			for(int x = 0; x  < diffImage[0].length; x++){
				map[y][x] = diffImage[y][x] > treshold;
			}
		}		
		
		System.out.println(minDiff + " " + maxDiff);
		return map;
	}
	
	/**
	 * Uses each pixel's brightness (R+G+B) as its value and thresholds it against the static
	 * minDiff/maxDiff range scaled by tresholdRatio.
	 */
	private static boolean[][] getDiffMap1(final int[][] image, final double tresholdRatio){
		ExecutorService es = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
		final int[][] diffImage = new int[image.length][image[0].length];
		final TreeSet<Integer> qIndex = new TreeSet<Integer>();
		
		for(int row = 0; row < image.length; row++){
			final int y = row;
			Runnable r = new Runnable() {
				public void run() {
					for(int x = 0; x < image[0].length; x++){
						diffImage[y][x] = GraphicsIO.getRed(image[y][x]) + GraphicsIO.getGreen(image[y][x]) + GraphicsIO.getBlue(image[y][x]);
						synchronized(qIndex){
							qIndex.add(diffImage[y][x]);
						}
					}
				}
			};
			es.submit(r);
		}
		
		es.shutdown();
		while(!es.isTerminated()){}
		Integer[] data = qIndex.toArray(new Integer[0]);
		
		boolean[][] map = new boolean[diffImage.length][diffImage[0].length];
		int treshold = (int) ((maxDiff + minDiff) * tresholdRatio);
		
		for(int y = 0; y < diffImage.length; y++){
			for(int x = 0; x  < diffImage[0].length; x++){
				map[y][x] = diffImage[y][x] > treshold;
			}
		}		
		System.out.println(minDiff + " " + maxDiff);
		return map;
	}
	
	/**
	 * Like getDiffMap, but looks only at four neighbours and inverts the test, so low-difference
	 * pixels become true. Thresholding runs on a second pool, one task per row.
	 */
	private static boolean[][] getDiffMap2(final int[][] image, final double tresholdRatio){
		ExecutorService es = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
		final int[][] diffImage = new int[image.length][image[0].length];
		
		for(int row = 0; row < image.length; row++){
			final int y = row;
			Runnable r = new Runnable() {
				public void run() {
					// neighbour offsets as {x, y}
					int[][] posArray = new int[][]{
							{-1,-1},
							{0,-1},
							{0,1},
							{-1,0},
					};
					// The offsets cover upper-left, above, below and left. An off-image offset
					// keeps MIN_VALUE and is ignored by the maximum.
					for(int x = 0; x < image[0].length; x++){
						int diff = Integer.MIN_VALUE;
						for(int i = 0; i < posArray.length; i++){
							int yVal = y + posArray[i][1];
							int xVal = x + posArray[i][0];
							int temp = Integer.MIN_VALUE;
							if(yVal > -1 && xVal > -1 && yVal < image.length && xVal < image[0].length){
								temp = Math.abs(GraphicsIO.getRed(image[y][x]) - GraphicsIO.getRed(image[yVal][xVal]))
										 +  Math.abs(GraphicsIO.getGreen(image[y][x]) - GraphicsIO.getGreen(image[yVal][xVal]))
										 + Math.abs(GraphicsIO.getBlue(image[y][x]) - GraphicsIO.getBlue(image[yVal][xVal]));
							}
							if(diff < temp){
								diff = temp;
							}
						}
						diffImage[y][x] = diff;			
						
						synchronized(KeyPointTest2.class){
							if(diff > maxDiff){
								maxDiff = diff;
							}
							if(diff < minDiff){
								minDiff = diff;
							}
						}
					}
				}
			};
			es.submit(r);
		}
		
		es.shutdown();
		while(!es.isTerminated()){}
		
		final boolean[][] map = new boolean[diffImage.length][diffImage[0].length];
		final int treshold = (int) ((maxDiff + minDiff) * tresholdRatio);
		
		// The first pool is shut down, so a fresh one is needed. Each task fills a single row of
		// map, so no locking is required.
		es = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
		for(int y = 0; y < diffImage.length; y++){
			final int rowIndex = y;
			es.submit(new Runnable() {
				public void run() {
					for(int x = 0; x  < diffImage[0].length; x++){
						map[rowIndex][x] = diffImage[rowIndex][x] < treshold;
					}
				}
			});
		}
		
		es.shutdown();
		while(!es.isTerminated()){}
		return map;
	}
	
	/**
	 * Builds a frame difference mask (parameter 30), runs dilation 6, erosion 9 and dilation 9,
	 * and returns the bounding rectangles of clusters with at least 300 points.
	 */
	private static List<Rectangle> getMovementRectangle(BufferedImage current, BufferedImage previous){
		List<Rectangle> movementPoints = new ArrayList<Rectangle>();
		boolean[][] map = GraphicsIO.getImageDifferenceMap(current, previous, 30);
		
		map = GraphicsIO.applyDilationToMap(map, 6);
		map = GraphicsIO.applyErosionToMap(map, 9);
		map = GraphicsIO.applyDilationToMap(map, 9);
		
		BoundaryCluster[] data = GraphicsIO.detectBoundaries(map);
		for(BoundaryCluster object : data){
			if(object.points.length > 299){
				movementPoints.add(object.getShapeRectangle());				
				System.out.println(object.getShapeRectangle() + " " + object.points.length);
			}
		}
		return movementPoints;
	}

	public static void main(String[] args) throws MalformedURLException, IOException, InterruptedException {
		BufferedImage q = null, t = null, previous = null, previous1 = null;
		
			// Frames 380 to 479, each with an "r" and an "l" image.
			for(int i = 380; i < 480; i++){
				try {
					q = GraphicsIO.readBufferedImage("C:\\Users\\user\\Desktop\\project_workspace\\New folder (2)\\sensor_data\\optik\\img\\r" + i + ".jpg");
					t = GraphicsIO.readBufferedImage("C:\\Users\\user\\Desktop\\project_workspace\\New folder (2)\\sensor_data\\optik\\img\\l" + i + ".jpg");
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				long begin = System.nanoTime();
				List<Rectangle> movementPoints = null;
				
				// Motion needs a previous frame, so the first frame gets an empty list.
				if(previous != null){
					movementPoints = getMovementRectangle(q, previous);
				} else {
					movementPoints = new ArrayList<Rectangle>();
				}
				
				// Stores a copy of the current right image as the reference for the next frame's
				// motion search.
				previous = GraphicsIO.cloneImage(q);

				OpenImaj.calculateDepth(q, t);
				
				long end = System.nanoTime();
				// Nanoseconds divided by 10^9 gives seconds per frame.
				System.out.println((end - begin) / (double) (1000 * 1000 * 1000));
			}
	}
}
