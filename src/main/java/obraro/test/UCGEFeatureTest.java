/*
 * Loads the second listed image, scales it to a fifth per axis, and builds a neighbour-difference
 * image. It then clusters the gray-scale image by colour index and, for each cluster's index
 * range, thresholds the index map and finds boundary objects. Objects with more than 15 points are
 * marked in a combined map. The gray-scale image, the index image, the per-cluster maps that hold
 * a large object, the final image and the combined map are shown.
 */
package obraro.test;

import obraro.drawing.GraphicsIO;
import obraro.drawing.objects.BoundaryCluster;
import obraro.drawing.objects.ColorCluster;
import obraro.drawing.objects.ColorClusterNode;
import obraro.drawing.objects.PixelLocation;
import obraro.tool.visualization.DataVisualizer;

import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.TreeSet;

public class UCGEFeatureTest {
	/**
	 * Rounded mean of the three channels; for red 10, green 20 and blue 31, 61/3 is about 20.33,
	 * which gives 20.
	 */
	static int getGrayScale(int color) {
		return (int) Math.round((GraphicsIO.getRed(color) + GraphicsIO.getGreen(color) + GraphicsIO.getBlue(color)) / 3d);
	}

	public static void main(String[] args) throws Exception {
		String[] imagePath = new String[] { "C:\\Users\\devuser\\Documents\\ucge\\gazoz_turuncu\\IMG_6125.JPG",
				"C:\\Users\\devuser\\Documents\\ucge\\frutti_limon\\IMG_20190717_084246.jpg",
				"C:\\Users\\devuser\\Documents\\ucge\\börülce\\IMG_6002.jpg",
				"C:\\Users\\devuser\\Documents\\ucge\\dove\\IMG_20190717_084954.jpg",
				"C:\\Users\\devuser\\Documents\\ucge\\gazoz_beyaz\\IMG_6163.JPG",
				"C:\\Users\\devuser\\Documents\\GomPlayer\\Capture\\petl1.mp4_000469956.jpg",
				"C:\\Users\\devuser\\Documents\\GomPlayer\\Capture\\IMSS2019.jpg",
				"C:\\Users\\devuser\\Documents\\GomPlayer\\Capture\\Bergensbanen full HD_023513817.jpg",
				"C:\\Users\\devuser\\Documents\\GomPlayer\\Capture\\yaridolu_1.avi_000004425.jpg",
				"C:\\Users\\devuser\\Documents\\GomPlayer\\Capture\\surus_video1.mp4\\100.jpg",
				"C:\\Users\\devuser\\Desktop\\IMSS\\Kaynaklar\\matrix.jpg" };
		BufferedImage bImage = GraphicsIO.readBufferedImage(imagePath[1]);
		int[][] image = GraphicsIO.convertToIntegerArray(bImage);
		// w and h are read after scaling, so every later array matches the scaled size; image[0]
		// requires at least one row.
		image = GraphicsIO.scaleImage(image, 0.2d, 0.2d);
		TreeSet<Integer> diffSet = new TreeSet<>();
		TreeSet<ColorContainer> colorSet = new TreeSet<>();
		HashMap<Integer, Integer> diffHash = new HashMap<>();
		int w = image[0].length;
		int h = image.length;
		int[][] diffImage = new int[h][w];
		boolean[][] diffMap = new boolean[h][w];

		for (int i = 0; i < h; i++) {
			for (int j = 0; j < w; j++) {
				colorSet.add(new ColorContainer(image[i][j]));
				int r = GraphicsIO.getRed(image[i][j]);
				int g = GraphicsIO.getGreen(image[i][j]);
				int b = GraphicsIO.getBlue(image[i][j]);
				for (int i2 = -1; i2 < 2; i2++) {
					int y = i + i2;
					for (int j2 = -1; j2 < 2; j2++) {
						int x = j + j2;
						if (y > 0 && x > 0 && y < h && x < w) {
							// Mean absolute channel difference with integer division; differences
							// of 30, 0 and 3 give 33/3 = 11, which is above 10 and marks diffMap.
							int diff = (Math.abs(r - GraphicsIO.getRed(image[y][x]))
									+ Math.abs(g - GraphicsIO.getGreen(image[y][x]))
									+ Math.abs(b - GraphicsIO.getBlue(image[y][x]))) / 3;
							diffSet.add(diff);
							if (!diffHash.containsKey(diff)) {
								diffHash.put(diff, 0);
							}
							diffHash.put(diff, diffHash.get(diff) + 1);
							if (diff > 10) {
								diffMap[i][j] = true;
							}
							if (diffImage[y][x] < diff) {
								diffImage[i][j] = diff;
							}
						}
					}
				}
			}
		}

		ColorContainer prev = null;
		for (int i = 0; i < h; i++) {
			for (int j = 0; j < w; j++) {
				// Pixels with a difference above 8 become gray at 255 minus the difference, so 20
				// gives 235; the rest keep their original colour.
				if (diffImage[i][j] > 8) {
					diffImage[i][j] = GraphicsIO.getARGB(255, 255 - diffImage[i][j], 255 - diffImage[i][j], 255 - diffImage[i][j]);
				} else {
					diffImage[i][j] = image[i][j];
				}
			}
		}
		ColorCluster cluster = null;
		ColorClusterNode node = null;

		image = GraphicsIO.applyGrayScale(image);
		cluster = GraphicsIO.getColorClusters(image, 0.7, 0.3);
		int max = -1;
		int min = Integer.MAX_VALUE;
		for (int i = 0; i < h; i++) {
			for (int j = 0; j < w; j++) {
				if (max < cluster.indexMap[i][j]) {
					max = cluster.indexMap[i][j];
				}
				if (min > cluster.indexMap[i][j]) {
					min = cluster.indexMap[i][j];
				}
			}
		}
		// The range is held as a double so the division is floating; with max 6, min 0 and index
		// 3, 0.5 times 255 is 127.5, which rounds to 128.
		double diff = max - min;
		int[][] indexImage = new int[h][w];
		for (int i = 0; i < h; i++) {
			for (int j = 0; j < w; j++) {
				int val = (int) Math.round((cluster.indexMap[i][j] / diff) * 255d);
				// The gray view goes to its own array, so indexMap keeps the raw indices the node
				// ranges below are compared with.
				indexImage[i][j] = GraphicsIO.getARGB(255, val, val, val);
			}
		}
		
		DataVisualizer.showImageInNewFrame(GraphicsIO.applyGrayScale(image), "grayscale");
		DataVisualizer.showImageInNewFrame(indexImage, "colorIndex");

		int cursor = 0;
		boolean[][] map = new boolean[h][w];
		node = cluster.nodes.get(cluster.nodes.size() - 1);
		for (ColorClusterNode n : cluster.getNodes()) {
			cursor++;
			boolean[][] cMap = GraphicsIO.applyColorIndexThresholdForMap(cluster.indexMap, n.lowerColorIndex, n.upperColorIndex, false);
			BoundaryCluster[] objects = GraphicsIO.detectBoundaries(cMap);
			boolean showImage = true;
			for (int i = 0; i < objects.length; i++) {
				BoundaryCluster o = objects[i];
				// Objects with more than 15 points are added to map; smaller ones clear their
				// pixels in both maps, which can also clear pixels that an earlier cluster set in
				// map.
				if (o.points.length > 15) {
					showImage = false;
					for (PixelLocation p : o.getPoints()) {
						map[p.y][p.x] = true;
					}
				} else {
					for (PixelLocation p : o.getPoints()) {
						map[p.y][p.x] = false;
						cMap[p.y][p.x] = false;
					}
				}
			}
			// After this flip, showImage is true only if at least one object in this cluster had
			// more than 15 points.
			showImage = !showImage;
			if(showImage) {
				DataVisualizer.showImage(cMap, "cMap " + cursor);
			}
		}
		DataVisualizer.showImageInNewFrame(image, "image");
		DataVisualizer.showImageInNewFrame(map, "map");
		// Prints the number of cluster nodes.
		System.out.println(cluster.nodes.size());
	}
}
