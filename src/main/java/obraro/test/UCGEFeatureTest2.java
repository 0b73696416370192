/*
 * Quantizes image colours, splits a quantized image into connected regions of equal colour, and
 * times these steps on sample photos. detectBoundaries first makes one raster-order pass that
 * gives each pixel a cluster and merges touching clusters of equal colour through clusterId links.
 * It can then link clusters of different colour as neighbours on a separate pool while the calling
 * thread gathers each root's pixels and bounds in parallel. main chains reading, scaling,
 * quantizing and boundary detection, then runs shape statistics and a grayscale max-pooling pass.
 */
package obraro.test;

import obraro.drawing.GraphicsIO;
import obraro.drawing.objects.BoundaryCluster;
import obraro.drawing.objects.PixelLocation;
import obraro.tool.visualization.DataVisualizer;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UCGEFeatureTest2 {

	/**
	 * Averages the three channels and rounds half up, e.g. 10, 11, 11 gives 32/3 = 10.67, which
	 * rounds to 11; alpha is ignored.
	 */
	static int getGrayScale(int color) {
		return (int) Math.round((GraphicsIO.getRed(color) + GraphicsIO.getGreen(color) + GraphicsIO.getBlue(color)) / 3.0);
	}

	/**
	 * Snaps each channel down to a multiple of range by integer division, e.g. with range 32 a red
	 * of 200 becomes 6*32 = 192; alpha is always 255 and range must be non-zero.
	 */
	static int getColorCluster(int color, int range) {
		int[] rgb = { (GraphicsIO.getRed(color) / range) * range, (GraphicsIO.getGreen(color) / range) * range,
				(GraphicsIO.getBlue(color) / range) * range };
		return GraphicsIO.getARGB(255, rgb[0], rgb[1], rgb[2]);
	}

	/**
	 * Returns one root cluster per 8-connected region of equal value and needs a rectangular,
	 * non-empty image. clusterList keeps every created cluster at the index of its id; one whose
	 * clusterId differs from its id was merged into the cluster at that index, and pointCount is
	 * kept at root indices.
	 */
	public static BoundaryCluster[] detectBoundaries(int[][] image, boolean detectNeighbours) {
		final int width = image[0].length;
		final int height = image.length;
		final BoundaryCluster[][] clusterMap = new BoundaryCluster[height][width];
		final BoundaryCluster[] clusterList = new BoundaryCluster[width * height];
		int[] pointCount = new int[width * height];

		// Pairs are {dy, dx}; these four are the only neighbours already visited in row-major
		// order.
		final int[][] neighbourOffsets = new int[4][];// {0,-1},{-1,-1},{-1,0},{-1,1}
		neighbourOffsets[0] = new int[] { 0, -1 };
		neighbourOffsets[1] = new int[] { -1, -1 };
		neighbourOffsets[2] = new int[] { -1, 0 };
		neighbourOffsets[3] = new int[] { -1, 1 };

		// clusterCount is the number of live roots, raised on creation and lowered on each merge;
		// clusterId is the next id and ends as the number created.
		int clusterCount = 0;
		int clusterId = 0;

		BoundaryCluster cluster, imgCluster;

		int posX, posY;

		// initiate clusterId and budd neighbourhood
		for (int i = 0; i < height; i++) {
			for (int ii = 0; ii < width; ii++) {
				cluster = null;

				for (int f = 0; f < neighbourOffsets.length; f++) {
					posX = ii + neighbourOffsets[f][1];
					posY = i + neighbourOffsets[f][0];
					if (posY > -1 && posX > -1 && posY < image.length && posX < image[0].length
							&& clusterMap[posY][posX] != null) {
						imgCluster = clusterList[clusterMap[posY][posX].clusterId];
						while (imgCluster.id != imgCluster.clusterId) {
							imgCluster = clusterList[imgCluster.clusterId];
						}
						// The first neighbour root of the pixel's colour is adopted; a later root
						// of that colour means two clusters touch here, so the larger root id is
						// pointed at the smaller and hands over its count. Example: rows A B A
						// over A A A give ids 0, 1, 2; the second row's middle pixel adopts 0 from
						// the left, then merges root 2 from the upper-right into 0, so
						// clusterCount goes from 3 to 2.
						if (cluster == null && imgCluster.color == image[i][ii]) {
							cluster = imgCluster;
						} else if (cluster != null && cluster.clusterId != imgCluster.clusterId
								&& cluster.color == imgCluster.color) {
							if (cluster.clusterId > imgCluster.clusterId) {
								pointCount[imgCluster.clusterId] += pointCount[cluster.clusterId];
								cluster.clusterId = imgCluster.clusterId;
							} else {
								pointCount[cluster.clusterId] += pointCount[imgCluster.clusterId];
								imgCluster.clusterId = cluster.clusterId;
							}
							clusterCount--;
						}
					}
				}
				if (cluster == null) {
					clusterCount++;
					cluster = new BoundaryCluster(clusterId);
					cluster.setShapeRectangle(new java.awt.Rectangle(ii, i, 0, 0));
					cluster.setColor(image[i][ii]);
					clusterList[clusterId] = cluster;
					clusterId++;
				}
				// Counted at the current root's index, which after a merge in this step is the
				// smaller id.
				pointCount[cluster.clusterId]++;
				clusterMap[i][ii] = cluster;

			}
		}

		// The neighbour pass runs on esNSMain while this thread collects points; it is awaited
		// only before returning.
		final ExecutorService esNS = Executors.newWorkStealingPool();
		ExecutorService esNSMain = Executors.newWorkStealingPool();
		if (detectNeighbours) {
			// link adjacent clusters of different colours as neighbours
			esNSMain.execute(new Runnable() {
				@Override
				public void run() {
					for (int i = 0; i < height; i++) {
						final int fi = i;
						esNS.execute(new Runnable() {
							@Override
							public void run() {
								int posX, posY;
								BoundaryCluster imgCluster;
								BoundaryCluster cluster;
								for (int ii = 0; ii < width; ii++) {
									cluster = clusterMap[fi][ii];
									for (int f = 0; f < neighbourOffsets.length; f++) {
										posX = ii + neighbourOffsets[f][1];
										posY = fi + neighbourOffsets[f][0];
										if (posY > -1 && posX > -1 && posY < height && posX < width
												&& clusterMap[posY][posX] != null) {
											imgCluster = clusterList[clusterMap[posY][posX].clusterId];
											while (imgCluster.id != imgCluster.clusterId) {
												imgCluster = clusterList[imgCluster.clusterId];
											}
											if (cluster.clusterId != imgCluster.clusterId
													&& cluster.color != imgCluster.color) {
												// Links are stored both ways and keyed by clusterId,
												// so repeated adjacency overwrites rather than
												// duplicates.
												cluster.neighbours.put(imgCluster.clusterId, imgCluster);
												imgCluster.neighbours.put(cluster.clusterId, cluster);
											}
										}
									}
								}
							}
						});

					}
					// Stops new row tasks and spins until all of them have finished.
					esNS.shutdown();
					while (!esNS.isTerminated()) {
					}
				}

			});
		}

		// Indexed by id like clusterList, with merged ids left null; each points array is sized
		// from the root's final count, which the fill below matches exactly.
		BoundaryCluster[] clusters = new BoundaryCluster[clusterId];
		for (int id = 0; id < clusters.length; id++) {
			if (clusterList[id].id == clusterList[id].clusterId) {
				clusters[id] = clusterList[id];
				clusters[id].points = new PixelLocation[pointCount[clusterList[id].clusterId]];
			}
		}

		// Rows run in parallel, so locking on the points array serialises each cluster's bounds
		// and appends; points end up in no fixed row order.
		ExecutorService es = Executors.newWorkStealingPool();
		for (int i = 0; i < height; i++) {
			final int fi = i;
			es.execute(new Runnable() {
				@Override
				public void run() {
					BoundaryCluster c;
					for (int ii = 0; ii < width; ii++) {
						c = clusterList[clusterMap[fi][ii].clusterId];
						while (c.id != c.clusterId) {
							c = clusterList[c.clusterId];
						}
						c = clusters[c.clusterId];
						synchronized (c.points) {
							if (c.minPoint.y > fi) {
								c.minPoint.y = fi;// yMin
							}
							if (c.minPoint.x > ii) {
								c.minPoint.x = ii;// xMin
							}
							if (c.maxPoint.y < fi) {
								c.maxPoint.y = fi;// yMax
							}
							if (c.maxPoint.x < ii) {
								c.maxPoint.x = ii;// xMax
							}
							c.points[c.pointCount] = new PixelLocation(ii, fi);
							c.pointCount++;
						}
					}
				}
			});
		}
		es.shutdown();
		while (!es.isTerminated()) {
		}

		// Compacts the roots into exactly clusterCount entries. Width and height are max minus
		// min, so a cluster spanning x 3 to 7 gets width 4 and a single pixel gets 0 by 0.
		BoundaryCluster[] result = new BoundaryCluster[clusterCount];
		clusterCount = 0;
		for (int i = 0; i < clusterId; i++) {
			if (clusters[i] != null) {
				result[clusterCount] = clusters[i];
				result[clusterCount].shapeRectangle = new java.awt.Rectangle(result[clusterCount].minPoint.x,
						result[clusterCount].minPoint.y,
						result[clusterCount].maxPoint.x - result[clusterCount].minPoint.x,
						result[clusterCount].maxPoint.y - result[clusterCount].minPoint.y);
				clusterCount++;
			}
		}
		esNSMain.shutdown();
		while (!esNSMain.isTerminated()) {
		}
		return result;
	}

	/**
	 * Quantizes each pixel into a new array of the same size, one task per row, blocking until
	 * every row is written.
	 */
	public static int[][] getClusterImage(final int image[][], final int range) {
		final int[][] clusterImage = new int[image.length][image[0].length];
		ExecutorService es = Executors.newWorkStealingPool();
		for (int y = 0; y < image.length; y++) {
			final int row = y;
			es.execute(new Runnable() {
				@Override
				public void run() {
					for (int x = 0; x < image[0].length; x++) {
						clusterImage[row][x] = getColorCluster(image[row][x], range);
					}
				}
			});
		}
		es.shutdown();
		while (!es.isTerminated()) {
		}
		return clusterImage;
	}

	public static void main(String[] args) throws Exception {

		String[] imagePath = {

				"C:\\Users\\jdoe\\Documents\\ucge\\gazoz_turuncu\\IMG_6125.JPG",
				"C:\\Users\\jdoe\\Documents\\ucge\\frutti_limon\\IMG_20190717_084246.jpg",
				"C:\\Users\\jdoe\\Documents\\ucge\\börülce\\IMG_6002.jpg",
				"C:\\Users\\jdoe\\Documents\\ucge\\dove\\IMG_20190717_084954.jpg",
				"C:\\Users\\jdoe\\Documents\\ucge\\gazoz_beyaz\\IMG_6163.JPG",

				"C:\\Users\\jdoe\\Documents\\GomPlayer\\Capture\\petl1.mp4_000469956.jpg",
				"C:\\Users\\jdoe\\Documents\\GomPlayer\\Capture\\IMSS2019.jpg",
				"C:\\Users\\jdoe\\Documents\\GomPlayer\\Capture\\Bergensbanen full HD_023513817.jpg",
				"C:\\Users\\jdoe\\Documents\\GomPlayer\\Capture\\yaridolu_1.avi_000004425.jpg",
				"C:\\Users\\jdoe\\Documents\\GomPlayer\\Capture\\surus_video1.mp4\\100.jpg",
				"C:\\Users\\jdoe\\Desktop\\IMSS\\Kaynaklar\\matrix.jpg",
				"C:\\Users\\jdoe\\workspace\\arvasis_sensor\\img1\\Urban2_07.jpg",
				"C:\\Users\\jdoe\\workspace\\arvasis_sensor\\img1\\Urban2_08.jpg" };

		// Takes the last two paths and shrinks each to a quarter in both directions before timing.
		BufferedImage bImage1 = GraphicsIO.readBufferedImage(imagePath[11]);

		int[][] img1 = GraphicsIO.convertToIntegerArray(bImage1);
		img1 = GraphicsIO.scaleImage(img1, 0.25, 0.25);

		BufferedImage bImage2 = GraphicsIO.readBufferedImage(imagePath[12]);
		int[][] img2 = GraphicsIO.convertToIntegerArray(bImage2);
		img2 = GraphicsIO.scaleImage(img2, 0.25, 0.25);

		long startMs = System.currentTimeMillis();
		final int[][] clusterImage1 = getClusterImage(img1, 32);
		long endMs = System.currentTimeMillis();
		System.out.println(endMs - startMs);

		startMs = System.currentTimeMillis();
		final int[][] clusterImage2 = getClusterImage(img2, 32);
		endMs = System.currentTimeMillis();
		System.out.println(endMs - startMs);

		startMs = System.currentTimeMillis();
		// Uses the GraphicsIO boundary detection with neighbour linking, not the one in this
		// class.
		BoundaryCluster[] objects1 = GraphicsIO.detectBoundaries(clusterImage1, true);
		endMs = System.currentTimeMillis();
		System.out.println(endMs - startMs);

		startMs = System.currentTimeMillis();
		BoundaryCluster[] objects2 = GraphicsIO.detectBoundaries(clusterImage2, true);
		endMs = System.currentTimeMillis();
		System.out.println(endMs - startMs);

		String s = "";
		// Shape statistics are initialised before the index is read; the index values are not
		// kept.
		for (BoundaryCluster cluster : objects1) {
			cluster.initShapeStatistics();
			cluster.getSharpeIndex();
		}

		s = "";
		for (BoundaryCluster cluster : objects2) {
			cluster.initShapeStatistics();
			cluster.getSharpeIndex();
		}

		// Reloads the first image at full size for sequential quantization and a run of the local
		// detectBoundaries without neighbour links.
		BufferedImage bImage = GraphicsIO.readBufferedImage(imagePath[11]);
		int[][] image = GraphicsIO.convertToIntegerArray(bImage);
		int h = image.length, w = image[0].length;
		int[][] image2 = new int[h][w], image3;

		HashMap<Integer, ColorContainer> colorClusters = new HashMap<Integer, ColorContainer>();
		ColorContainer cc;

		startMs = System.currentTimeMillis();
		for (int i = 0; i < image2.length; i++) {
			for (int j = 0; j < image2[0].length; j++) {
				image2[i][j] = getColorCluster(image[i][j], 32);
			}
		}

		endMs = System.currentTimeMillis();
		System.out.println(endMs - startMs);

		long begin = System.currentTimeMillis();
		BoundaryCluster[] objects = detectBoundaries(image2, false);
		long end = System.currentTimeMillis();

		System.out.println(((end - begin) + " ms " + objects.length + " clusters"));

		image3 = new int[image2.length][image2[0].length];
		int cursor = 0;
		// image3 is never cleared, so each frame shows every container drawn so far; the sleep
		// spaces the windows out.
		for (Map.Entry<Integer, ColorContainer> e : colorClusters.entrySet()) {
			cc = e.getValue();

			for (PixelLocation p : cc.pointList) {
				image3[p.y][p.x] = cc.color;
			}
			DataVisualizer.showImage(image3, "cluster" + cursor);
			cursor++;
			Thread.sleep(50);
		}

		// max pooling over the grayscale image
		int[][] pooledImage = new int[h][w];

		// poolingSize 2 gives a 5 by 5 window, clipped at borders, so corner (0,0) takes the max
		// over 9 pixels; the centre pixel is always inside, so maxVal never stays -1.
		int poolingSize = 2, y, x, grayScale;
		for (int i = 0; i < image.length; i++) {
			for (int j = 0; j < image[0].length; j++) {
				int maxVal = -1;
				for (int k = -poolingSize; k <= poolingSize; k++) {
					y = i + k;
					for (int l = -poolingSize; l <= poolingSize; l++) {
						x = j + l;
						if (y >= 0 && y < h && x >= 0 && x < w) {
							grayScale = getGrayScale(image[y][x]);
							if (maxVal < grayScale) {
								maxVal = grayScale;
							}
						}
					}
				}
				pooledImage[i][j] = GraphicsIO.getARGB(255, maxVal, maxVal, maxVal);

			}
		}

	}

}
