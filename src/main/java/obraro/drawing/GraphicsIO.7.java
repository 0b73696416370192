package obraro.drawing;
import obraro.drawing.objects.BoundaryCluster;
import obraro.drawing.objects.ColorCluster;
import obraro.drawing.objects.ColorClusterNode;
import obraro.drawing.objects.PixelLocation;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Image boundaries, object and color detection transactions over buffered image and pixel arrays 
 */
public class GraphicsIO {

	/**
	 * Labels 8-connected regions of equal color index with a union-find pass, then fills in each
	 * region's points and bounding rectangle. indexMap must have at least one row.
	 */
	public static BoundaryCluster[] detectBoundaries(ColorCluster clusterData,boolean detectNeighbours){
		int width = clusterData.indexMap[0].length;
		int height = clusterData.indexMap.length;

		HashMap<Integer,Integer> neighbourMap = new HashMap<Integer,Integer>();
		BoundaryCluster [][] clusterMap = new BoundaryCluster[height][width];
		// In the worst case every pixel starts its own cluster.
		BoundaryCluster [] clusterList = new BoundaryCluster[width*height];
		int[] pointCount = new int[width*height];
		int clusterCount = 0, posX = 0, posY = 0, clusterId = 0;
		// Only the four 8-connected neighbours already visited in a row-major scan are checked:
		// upper-left, up, upper-right and left. The other four see this pixel when their own turn
		// comes.
		int [][] neighbourOffsets = new int[][]{{-1,-1},{0,-1},{1,-1},{-1,0}};
		BoundaryCluster cluster = null,source = null;

		for(int i=0;i<height;i++)
			for(int j=0;j<width;j++){
				cluster = null;
				for(int k=0;k<neighbourOffsets.length;k++){
					posX = j + neighbourOffsets[k][0];
					posY = i + neighbourOffsets[k][1];
					if(posY>-1 && posX>-1 && posY<height && posX<width && clusterMap[posY][posX] != null){
						// Follow parent links to the root. A cluster is a root only when its id
						// equals its clusterId, so the cluster stored in the map may not be the
						// root and every lookup has to end here.
						for(source = clusterList[clusterMap[posY][posX].clusterId];
								source.id!=source.clusterId;source = clusterList[source.clusterId]);


						// The pixel joins the first neighbouring region with its own index. A
						// later neighbour with the same index but a different root is merged into
						// it, as when the two arms of a V shape meet on this row.
						if(cluster==null && source.color==clusterData.indexMap[i][j])
							cluster = source;
						else if(cluster!=null && cluster.clusterId!=source.clusterId && cluster.color==source.color){
							for(;cluster.id!=cluster.clusterId;cluster = clusterList[cluster.clusterId]);
							// The lower id always stays root and takes over the other root's pixel
							// count. So a region's root is its earliest-created member, and its
							// count is kept at one index.
							if(cluster.clusterId > source.clusterId){
								pointCount[source.clusterId] += pointCount[cluster.clusterId];
								cluster.clusterId = source.clusterId;
							}
							else{
								pointCount[cluster.clusterId] += pointCount[source.clusterId];
								source.clusterId = cluster.clusterId;
							}
							// Each merge joins two former roots, so clusterCount stays equal to
							// the number of roots; it later sizes the result array.
							clusterCount--;
						}
					}
				}
				
				if(cluster==null){
					clusterCount++;
					cluster = new BoundaryCluster(clusterId);
					cluster.setShapeRectangle(new Rectangle(j,i, 0, 0));
					cluster.setColor(clusterData.indexMap[i][j]);
					clusterList[clusterId] = cluster;
					clusterId++;
				}
				
				pointCount[cluster.clusterId]++;
				
				clusterMap[i][j] = cluster;
			}
		
		//Get boundary clusters
		final ExecutorService esNS = Executors.newWorkStealingPool();
		final ExecutorService esNSMain = Executors.newWorkStealingPool();
		final int h = height,w = width;
		if(detectNeighbours)
			esNSMain.execute(new NeighbourLinker( height, esNS, width, clusterMap, neighbourOffsets, clusterList));
		BoundaryCluster[] clusters = new BoundaryCluster[clusterCount];
		int index = 0;

		// Roots are collected in creation order, so clusters come out ordered by their first pixel
		// in the row-major scan.
		for(int i=0;i<clusterId;i++)
			if(clusterList[i].id==clusterList[i].clusterId){
				clusters[index] = clusterList[i];
				// Sized exactly to the merged pixel count, so each pixel written below has a slot.
				clusters[index].points = new PixelLocation[pointCount[clusterList[i].clusterId]];
				index++;
			}


		final ExecutorService es = Executors.newWorkStealingPool();
		for(int rowNum=0;rowNum<h;rowNum++) {
			final int rowIndex = rowNum;
			es.execute(new Runnable() {
				@Override
				public void run() {
					for(int j=0;j<w;j++){
						BoundaryCluster c = clusterList[clusterMap[rowIndex][j].clusterId];
						for(;c.id!=c.clusterId;c = clusterList[c.clusterId]);
						// Rows run in parallel and several can reach the same root. The bounds and
						// the write cursor are therefore updated under a lock on that cluster's
						// points array, and the order of points within a cluster is not fixed.
						synchronized(c.points){
							if(c.minPoint.y > rowIndex)
								c.minPoint.y = rowIndex;
							if(c.minPoint.x > j)
								c.minPoint.x = j;
							if(c.maxPoint.y < rowIndex)
								c.maxPoint.y = rowIndex;
							if(c.maxPoint.x < j)
								c.maxPoint.x = j;
							c.points[c.pointCount] = new PixelLocation(j, rowIndex);
							c.pointCount++;
						}
					}

				}
			});
		}
		// Spin until every row task finishes; only then are the bounds read next complete.
		es.shutdown();
		while(!es.isTerminated());
		
		//Calculate and update shape bounding rectangles according to the point coordinates of the cluster
		for(int i=0;i<clusters.length;i++){
			// Width and height are max minus min, so a single-pixel cluster gets a 0x0 rectangle.
			clusters[i].shapeRectangle = new Rectangle(clusters[i].minPoint.x,clusters[i].minPoint.y,
					clusters[i].maxPoint.x - clusters[i].minPoint.x,
					clusters[i].maxPoint.y - clusters[i].minPoint.y);
			clusterCount++;
		}
		// The neighbour task started earlier runs alongside the point filling, so wait for it
		// before the clusters are returned.
		esNSMain.shutdown();
		while(!esNSMain.isTerminated());

		return clusters;
	}

	/**
	 * 
	 * @param image : a boolean two-dimensional array that represents the image. Boolean values indicate whether 
	 * if pixel data exists at the subject coordinates. Order of the coordinate must be (y,x)
	 * @param isInverse : If true, then all inverse objects (spaces among objects) on a binary image will
	 * be detected as clusters, otherwise individual clusters representing the objects will be detected.
	 * @return An array of Boundary Cluster objects that represent the rectilinear (orthogonal) boundaries of
	 * image clusters.
	 * 
	 */
	public static BoundaryCluster[] detectBoundaries(boolean[][] image,boolean isInverse){
		int width = image[0].length;
		int height = image.length;

		BoundaryCluster [][] clusterMap = new BoundaryCluster[height][width];
		BoundaryCluster [] clusterList = new BoundaryCluster[width*height];
		int[] pointCount = new int[width*height];
		int clusterCount = 0, posX = 0, posY = 0, clusterId = 0;
		int [][] neighbourOffsets = new int[][]{{-1,-1},{0,-1},{1,-1},{-1,0}};
		BoundaryCluster cluster = null,source = null;

		for(int i=0;i<height;i++)
			for(int j=0;j<width;j++){
				cluster = null;
				// With isInverse false only true pixels are labelled, and with it true only false
				// pixels; all other cells stay null in clusterMap.
				if(isInverse ^ image[i][j]){
					for(int k=0;k<neighbourOffsets.length;k++){
						posX = j + neighbourOffsets[k][0];
						posY = i + neighbourOffsets[k][1];
						if(posY>-1 && posX>-1 && posY<height && posX<width && clusterMap[posY][posX] != null){
							for(source = clusterList[clusterMap[posY][posX].clusterId];
									source.id!=source.clusterId;source = clusterList[source.clusterId]);
							// Any two foreground neighbours belong together here, so merging needs
							// no color check.
							if(cluster==null)
								cluster = source;
							else {
								for(;cluster.id!=cluster.clusterId;cluster = clusterList[cluster.clusterId]);
								if(cluster.clusterId != source.clusterId){
									if(cluster.clusterId > source.clusterId){
										pointCount[source.clusterId] += pointCount[cluster.clusterId];
										cluster.clusterId = source.clusterId;
									}
									else{
										pointCount[cluster.clusterId] += pointCount[source.clusterId];
										source.clusterId = cluster.clusterId;
									}
									clusterCount--;
								}
							}
						}
					}
					if(cluster==null){
						clusterCount++;
						cluster = new BoundaryCluster(clusterId);
						cluster.setShapeRectangle(new Rectangle(j,i, 0, 0));
						clusterList[clusterId] = cluster;
						clusterId++;
					}
					clusterMap[i][j] = cluster;
					pointCount[cluster.clusterId]++;
				}
			}
		//Get boundary clusters

		BoundaryCluster[] clusters = new BoundaryCluster[clusterCount];
		int index = 0;

		for(int i=0;i<clusterId;i++)
			if(clusterList[i].id==clusterList[i].clusterId){
				clusters[index] = clusterList[i];
				clusters[index].points = new PixelLocation[pointCount[clusterList[i].clusterId]];
				index++;
			}


		final ExecutorService es = Executors.newWorkStealingPool();
		for(int rowNum=0;rowNum<height;rowNum++) {
			final int rowIndex = rowNum;
			es.execute(new Runnable() {
				@Override
				public void run() {
					for(int j=0;j<width;j++){
						// Background cells have no cluster and are skipped.
						BoundaryCluster c = clusterMap[rowIndex][j];
						if(c!=null) {
							for(c = clusterList[c.clusterId];c.id!=c.clusterId;c = clusterList[c.clusterId]);
							synchronized(c.points){
								if(c.minPoint.y > rowIndex)
									c.minPoint.y = rowIndex;
								if(c.minPoint.x > j)
									c.minPoint.x = j;
								if(c.maxPoint.y < rowIndex)
									c.maxPoint.y = rowIndex;
								if(c.maxPoint.x < j)
									c.maxPoint.x = j;
								c.points[c.pointCount] = new PixelLocation(j, rowIndex);
								c.pointCount++;
							}

						}
					}

				}
			});
		}
		es.shutdown();
		while(!es.isTerminated());

		//Calculate and update shape bounding rectangles according to the point coordinates of the cluster
		for(int i=0;i<clusters.length;i++){
			clusters[i].shapeRectangle = new Rectangle(clusters[i].minPoint.x,clusters[i].minPoint.y,
					clusters[i].maxPoint.x - clusters[i].minPoint.x,
					clusters[i].maxPoint.y - clusters[i].minPoint.y);
			clusterCount++;
		}

		return clusters;
	}

	/**
	 * 
	 * @param image :  A 2D integer array that is usually used to represent color data presented in an image.
	 * @return An integer 2D array that shows intensities of the red component of the image. All intensity values
	 * in a red color component layer correspond to ARGB color model since all of the green and blue layers are cemented.
	 */
	public static int[][] getRedImage(int[][] image){
		int[][] result = new int[image.length][image[0].length];
		for(int i=0;i<result.length;i++)
			for(int j=0;j<result[0].length;j++)
				result[i][j] = getARGB(255, getRed(image[i][j]), 0, 0);
		return result;
	}

	public static int[][] getGreenImage(int[][] image){
		int[][] result = new int[image.length][image[0].length];
		for(int i=0;i<result.length;i++)
			for(int j=0;j<result[0].length;j++)
				result[i][j] = getARGB(255, 0, getGreen(image[i][j]), 0);
		return result;
	}
	
	public static int[][] getBlueImage(int[][] image){
		int[][] result = new int[image.length][image[0].length];
		for(int i=0;i<result.length;i++)
			for(int j=0;j<result[0].length;j++)
				result[i][j] = getARGB(255, 0, 0, getBlue(image[i][j]));
		return result;
	}
	
	public static int[][] getRedValue(int[][] image){
		int[][] result = new int[image.length][image[0].length];
		for(int i=0;i<result.length;i++)
			for(int j=0;j<result[0].length;j++)
				result[i][j] = getRed(image[i][j]);
		return result;
	}

	public static int[][] getGreenValue(int[][] image){
		int[][] result = new int[image.length][image[0].length];
		for(int i=0;i<result.length;i++)
			for(int j=0;j<result[0].length;j++)
				result[i][j] = getGreen(image[i][j]);
		return result;
	}
	
	public static int[][] getBlueValue(int[][] image){
		int[][] result = new int[image.length][image[0].length];
		for(int i=0;i<result.length;i++)
			for(int j=0;j<result[0].length;j++)
				result[i][j] = getBlue(image[i][j]);
		return result;
	}
	
	public static int[][] getColorIndex(int[][] image){
		int width = image[0].length;
		int height = image.length;
		int[][] colorIndexMap  = new int[image.length][image[0].length];
		double r2,b2;
		for(int i=0;i<height;i++)
			for(int j=0;j<width;j++){
				double r = getRed(image[i][j]);
				double g = getGreen(image[i][j]);
				double b = getBlue(image[i][j]);
				r2 = r*r;
				b2 = b*b;
				// For pure red (255,0,0): 2*65025 + 255*65025/256 ≈ 194821, whose square root
				// rounds to 441.
				int diff = (int)Math.round(Math.sqrt(2*r2+4*g*g*3*b2+r*(r2-b2)/256));
				colorIndexMap[i][j] = diff;
			}

		return colorIndexMap;
	}
	
	public static ColorCluster reorganizeColorClusters(int[][] colorIndex,List<ColorClusterNode> clusters,
			double minDiffCoeff, double maxDiffCoeff){
		int width = colorIndex[0].length;
		int height = colorIndex.length;
		List<ColorClusterNode> result = new ArrayList<ColorClusterNode>();
		TreeSet<Integer> colorMap = new TreeSet<Integer>();
		TreeSet<Integer> diffSet = new TreeSet<Integer>();
		int[][] boundaries = new int[clusters.size()][2];
		for(int i=0;i<boundaries.length;i++){
			ColorClusterNode node = clusters.get(i);
			boundaries[i][0] = node.lowerColorIndex;
			boundaries[i][1] = node.upperColorIndex;
		}
		boolean eliminate = true;
		for(int i=0;i<height;i++)
			for(int j=0;j<width;j++){
				// The caller's array is changed in place: rejected pixels become -1 and are
				// skipped here on later calls.
				if(colorIndex[i][j]>-1){
					int c = 0;
					for(;c<boundaries.length && eliminate && colorIndex[i][j] <= boundaries[c][1];c++)
						eliminate = boundaries[c][0] < colorIndex[i][j] || colorIndex[i][j] > boundaries[c][1];
					
					if(!eliminate)
						colorMap.add(colorIndex[i][j]);
					else
						colorIndex[i][j] = -1;
				}
			}
		
		Iterator<Integer> desIter = colorMap.descendingIterator();
		// Throws NoSuchElementException when every pixel was rejected.
		int oldVal = desIter.next();
		int minDiff = Integer.MAX_VALUE, maxDiff = Integer.MIN_VALUE;
		int currVal = 0, diff = 0;
		while(desIter.hasNext()){
			currVal = desIter.next();
			diff = oldVal - currVal;
			oldVal = currVal;
			diffSet.add(diff);
			if(minDiff > diff)
				minDiff = diff;
			if(maxDiff < diff)
				maxDiff = diff;
		}
		
		desIter = colorMap.descendingIterator();
		oldVal = desIter.next();
		
		int clusterIndex = 0;
		ColorClusterNode clusterInfo = new ColorClusterNode(clusterIndex,0,oldVal, 0);
		result.add( clusterInfo);
		
		// Normalizes the weights to sum to 1, so the threshold is a weighted mean of the smallest
		// and largest gap. For weights 1 and 3 with gaps 2 and 10: 0.25*2 + 0.75*10 = 8.
		minDiffCoeff /= (maxDiffCoeff + minDiffCoeff);
		maxDiffCoeff = 1 - minDiffCoeff;
		
		double threshold = minDiffCoeff*minDiff + maxDiffCoeff*maxDiff;
		int oldSize = 0, size = 1;
		while(desIter.hasNext()){
			size++;
			currVal = desIter.next();
			diff = oldVal - currVal;
			// A gap above the threshold closes the current cluster at the previous value and opens
			// a new one at the current value.
			if(diff > threshold){
				clusterInfo.lowerColorIndex = oldVal;
				clusterInfo.count = size-oldSize;
				oldSize = size;
				clusterIndex++;
				clusterInfo = new ColorClusterNode(clusterIndex,0,currVal,0);
				result.add( clusterInfo);
			}
			oldVal = currVal;
		}
		
		clusterInfo.lowerColorIndex = oldVal;
		clusterInfo.count = size-oldSize;
		
		return new ColorCluster(result,colorIndex);
	}
	
	/**
	 * This method inputs an ARGB pixel formatted image and assigns every color with an index that helps
	 * to visually determine if the color represents an object on the image. These indexes are sorted and
	 * grouped in clusters according to their distances within the TreeSet container: a new cluster starts
	 * where the distance between two neighbouring indexes exceeds a threshold calculated from the minimum
	 * and maximum index distances.
	 * @param image A 2D integer array corresponding to a pixel image
	 * @param minDiffCoeff Weight of the minimum index distance in the threshold
	 * @param maxDiffCoeff Weight of the maximum index distance in the threshold
	 * See the formula below, 
	 * threshold = (minDiffCoeff*minIndexDiff + maxDiffCoeff*maxIndexDiff) / (minDiffCoeff + maxDiffCoeff)
	 * @return A ColorCluster object that contains a color index map that is converted from the input image.
	 * 
	 */
	public static ColorCluster getColorClusters(int[][] image,double minDiffCoeff, double maxDiffCoeff){
		int width = image[0].length;
		int height = image.length;
		List<ColorClusterNode> result = new ArrayList<ColorClusterNode>();
		TreeSet<Integer> colorMap = new TreeSet<Integer>();
		TreeSet<Integer> diffSet = new TreeSet<Integer>();
		int[][] colorIndexMap  = new int[image.length][image[0].length];
		double r2,b2;
		for(int i=0;i<height;i++)
			for(int j=0;j<width;j++){
				double r = getRed(image[i][j]);
				double g = getGreen(image[i][j]);
				double b = getBlue(image[i][j]);
				r2 = r*r;
				b2 = b*b;
				// Uses the same index formula as getColorIndex.
				int diff = (int)Math.round(Math.sqrt(2*r2+4*g*g*3*b2+r*(r2-b2)/256));
				colorIndexMap[i][j] = diff;
				colorMap.add(diff);
			}
		
		
		
		Iterator<Integer> desIter = colorMap.descendingIterator();
		// Throws NoSuchElementException when no index was collected, so the image must have at
		// least one pixel.
		int oldVal = desIter.next();
		int minDiff = Integer.MAX_VALUE, maxDiff = Integer.MIN_VALUE;
		int currVal = 0, diff = 0;
		// Finds the smallest and largest gap between consecutive distinct indices. With only one
		// distinct index there is no gap, and a single cluster is returned.
		while(desIter.hasNext()){
			currVal = desIter.next();
			diff = oldVal - currVal;
			oldVal = currVal;
			diffSet.add(diff);
			if(minDiff > diff)
				minDiff = diff;
			if(maxDiff < diff)
				maxDiff = diff;
		}
		
		desIter = colorMap.descendingIterator();
		oldVal = desIter.next();
		
		int clusterIndex = 0;
		ColorClusterNode clusterInfo = new ColorClusterNode(clusterIndex,0,oldVal, 0);
		result.add( clusterInfo);
		
		minDiffCoeff /= (maxDiffCoeff + minDiffCoeff);
		maxDiffCoeff = 1 - minDiffCoeff;
		
		double threshold = minDiffCoeff*minDiff + maxDiffCoeff*maxDiff;
		int oldSize = 0, size = 1;
		while(desIter.hasNext()){
			size++;
			currVal = desIter.next();
			diff = oldVal - currVal;
			if(diff > threshold){
				clusterInfo.lowerColorIndex = oldVal;
				clusterInfo.count = size-oldSize;
				oldSize = size;
				clusterIndex++;
				clusterInfo = new ColorClusterNode(clusterIndex,0,currVal,0);
				result.add( clusterInfo);
			}
			oldVal = currVal;
		}
		
		clusterInfo.lowerColorIndex = oldVal;
		clusterInfo.count = size-oldSize;
		
		return new ColorCluster(result,colorIndexMap);
	}
	
	public static int[][] detectObjectCluster(int[][] image){
		return detectObjectCluster(image,null);
	}
	
	/**
	 * Prints the color data that exist on the image at the subject points
	 * @param image the image to inspect
	 * @param pointArray the points to inspect, or null for the whole image
	 * @return An array of the image size
	 */
	public static int[][] detectObjectCluster(BufferedImage image,PixelLocation[] pointArray){
		// Converts the whole image to an int array first.
		return detectObjectCluster(convertToIntegerArray(image),pointArray);
	}
	
	/**
	 * Prints the color data that exist on the image at the subject points
	 * @param image the image to inspect
	 * @param pointArray the points to inspect, or null for the whole image
	 * @return An array of the image size
	 */
	public static int[][] detectObjectCluster(int[][] image,PixelLocation[] pointArray){
		int w = image[0].length;
		int h = image.length;
		System.out.println(w + " " + h);
		int [][] result = new int[h][w];
		
		HashMap<Integer,Boolean> colorMap = new HashMap<Integer, Boolean>();
		
		if(pointArray == null) {
			for(int i=0;i<h;i++)
				for(int j=0;j<w;j++)
					if(!colorMap.containsKey(image[i][j]))
						colorMap.put(image[i][j], true);
		}
		else {
			// Points are read as image[p.y][p.x] and must lie inside the image. Only distinct
			// colors are kept.
			for(PixelLocation p : pointArray)
				if(!colorMap.containsKey(image[p.y][p.x]))
					colorMap.put(image[p.y][p.x], true);
		}
		
		Integer[] abstractColors = colorMap.keySet().toArray(new Integer[0]);
		
		System.out.println("Abstract...");
		for(int colorValue : abstractColors)
			System.out.println(getHex(colorValue));
		
		
		int[] diff = new int[abstractColors.length*(abstractColors.length+1)/2];
		int cursor = 0;
		
		for(int i=0;i<abstractColors.length;i++)
			for(int j=i+1;j<abstractColors.length;j++){
				diff[cursor] = abstractColors[i] - abstractColors[j];
				cursor++;
			}
		
		return result;
	}
	
	/**
	 * Only the region shared by both arrays is computed; the result has the size of the first array.
	 * @param map1
	 * @param map2
	 * @return A new two dimensional array of which each element is the result of the OR operation between the input array
	 * pair elements at the subject location
	 */
	public static boolean[][] or(boolean[][] map1,boolean[][] map2) {
		if(map1.length==0)
			return null;
		int w = Math.min(map1[0].length, map2[0].length);
		int h = Math.min(map1.length, map2.length);
		// Cells outside the overlap stay false. An empty map1 gives null, while an empty map2
		// throws.
		boolean[][] result = new boolean[map1.length][map1[0].length];
		for(int j=0;j<h;j++)
			for(int i=0;i<w;i++)
				result[j][i] = map1[j][i] | map2[j][i];
		return result;
	}
	
	/**
	 * Only the region shared by both arrays is computed; the result has the size of the first array.
	 * @param map1
	 * @param map2
	 * @return A new two dimensional array of which each element is the result of the XOR operation between the input array
	 * pair elements at the subject location
	 */
	public static boolean[][] xor(boolean[][] map1,boolean[][] map2) {
		if(map1.length==0)
			return null;
		int w = Math.min(map1[0].length, map2[0].length);
		int h = Math.min(map1.length, map2.length);
		boolean[][] result = new boolean[map1.length][map1[0].length];
		for(int j=0;j<h;j++)
			for(int i=0;i<w;i++)
				result[j][i] = map1[j][i] ^ map2[j][i];
		return result;
	}
	
	/**
	 * 
	 * @param map
	 * @return An array of boolean values which are complements of the subject array
	 */
	public static boolean[][] not(boolean[][] map){
		if(map.length==0)
			return null;
		boolean[][] result = new boolean[map.length][map[0].length];
		for(int j=0;j<map.length;j++)
			for(int i=0;i<map[0].length;i++)
				result[j][i] = !map[j][i];
		return result;
	}
	
	/**
	 * Only the region shared by both arrays is computed; the result has the size of the first array.
	 * @param map1
	 * @param map2
	 * @return A new two dimensional array of which each element is the result of the AND operation between the input array
	 * pair elements at the subject location
	 */
	public static boolean[][] and(boolean[][] map1,boolean[][] map2) {
		if(map1.length==0)
			return null;
		int w = Math.min(map1[0].length, map2[0].length);
		int h = Math.min(map1.length, map2.length);
		boolean[][] result = new boolean[map1.length][map1[0].length];
		for(int j=0;j<h;j++)
			for(int i=0;i<w;i++)
				result[j][i] = map1[j][i] & map2[j][i];
		return result;
	}
	
	public static int[][] diff(int[][] image1,int[][] image2){
		if(image1.length==0)
			return null;
		int w = Math.min(image1[0].length, image2[0].length);
		int h = Math.min(image1.length, image2.length);
		// Cells outside the overlap, and cells where either pixel is 0, stay 0.
		int[][] result = new int[image1.length][image1[0].length];
		int r = 0,g = 0,b = 0;
		for(int j=0;j<h;j++)
			for(int i=0;i<w;i++){
				if(image1[j][i]!=0 && image2[j][i]!=0){
					r = Math.abs(getRed(image1[j][i]) - getRed(image2[j][i]));
					g = Math.abs(getGreen(image1[j][i]) - getGreen(image2[j][i]));
					b = Math.abs(getBlue(image1[j][i]) - getBlue(image2[j][i]));
					// Alpha is forced to 255 whatever the inputs carried.
					result[j][i] = getARGB(255, r, g, b);
				}
			}
		return result;
	}


}
