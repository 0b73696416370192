/*
 * Finds stable edges and colour changes in a series of numbered JPEG frames taken in clusters of
 * ten, using the same crop rectangle for every frame. The first pass runs a Canny edge map on each
 * frame, ORs the ten maps of a cluster into one map, then ANDs and ORs the cluster maps across all
 * clusters and shows the resulting pixel counts. After a ten-second pause, the second pass reads
 * the frames again. It adds up RGB differences within each cluster and between the cluster
 * averages. Both totals are blended into one grayscale map, where darker pixels changed more.
 */
package obraro.test;

import obraro.drawing.GraphicsIO;
import obraro.thread.ProcessManager;
import obraro.tool.visualization.DataVisualizer;

import java.awt.image.BufferedImage;

public class DeepLearningTest {
	/**
	 * Builds every combination of parameter values as a cartesian product, where each input row is
	 * {start, end, step} and the row's value count is (end-start)/step+1, with integer division.
	 * For example, {20,120,25},{140,240,25},{10,40,10} gives 5, 5 and 4 values, so the result has
	 * 100 rows. Every row needs a nonzero step, and at least one row must be given.
	 */
	public static int[][] getParameters(int[][] parameters){
		int range=1;
		int[] parameterRange=new int[parameters.length];
		int[] cartesianRange=new int[parameters.length];
		for (int i=0;i<parameters.length;i++){
			int pRange=(parameters[i][1]-parameters[i][0])/parameters[i][2]+1;
			parameterRange[i]=pRange;
			range*=pRange;}
		// The last column changes fastest; each earlier column's stride is the product of the
		// counts after it, which gives strides 20, 4 and 1 for the example above.
		cartesianRange[cartesianRange.length-1]=1;
		for (int i=parameters.length-2,j=i+1;i>-1;i--,j--){
			cartesianRange[i]=parameterRange[j]*cartesianRange[j];}
	
		int[][] result=new int[range][parameters.length];
		for(int i=0;i<result.length;i++){
			for (int j=0;j<parameters.length;j++){
				// Result row i picks value index (i/stride)%count in each column; for i=27 this
				// gives indices 1, 1 and 3, so the row is {45,165,40}.
				result[i][j]=parameters[j][0]+parameters[j][2]*((i/cartesianRange[j])%parameterRange[j]);
			}
		}
		return result;
	}
	public static void main(String[] args) throws Exception {String path="C:/Users/user/Desktop/project_workspace/New folder (2)/sensor_data/customer/images";
		int left=0;
		int top=1344;
		int width=2500;
		int height=600;
		int imageCount=270;
		
		// Frames 1 to 270 in steps of ten give 27 clusters, so inx=x/10 runs from 0 to 26 and
		// indexes the per-cluster arrays directly.
		int bufferSize=imageCount/10;
		boolean[][][] globalMaps=new boolean[bufferSize][][];
		int[][] parameterSet=new int[][]{
				new int[]{20,120,25},new int[]{140,240,25},new int[]{10,40,10}
		};
		int[][] parameters=getParameters(parameterSet);
		for(int x=1;x<imageCount;x+=10){int inx=x/10;
			{
				boolean[][] localMap=new boolean[height][width];
				// The accumulator starts all false so that the OR below marks only pixels that are
				// edges in at least one frame of the cluster.
				localMap=GraphicsIO.fillMap(localMap, false);
				int[][][] images=new int[10][][];
				boolean[][][] maps=new boolean[10][][]; 
			{//reading images
				for(int i=0;i<images.length;i++)
				{//filling image array
					BufferedImage image=GraphicsIO.readBufferedImage(path+"/"+(i+x)+".jpg");
					images[i]=GraphicsIO.getPartOfImageArray(
							GraphicsIO.convertToIntegerArray(image),
							left, top, width, height);
				for(int j=0;i==-1 && j<parameters.length;j++)
				{maps[i]=GraphicsIO.applyCannyForMap(images[i],
					parameters[j][0], parameters[j][0], parameters[j][1], parameters[j][2]
						);
				DataVisualizer.showImage(maps[i],
						"Analyzing Images ["+(inx+1)+"("+(i+1)+":"+(j+1)+"/"+parameters.length+")/("+(imageCount/10)+")]... " +
						"Parameters:"+parameters[j][0]+" "+parameters[j][0]+" "+parameters[j][1]+" "+parameters[j][2]);
				}
				// Every frame uses the same fixed Canny settings, so the maps of all clusters can
				// be compared with each other.
				maps[i]=GraphicsIO.applyCannyForMap(images[i],
						 90,90,240,40
    						);
				
				DataVisualizer.showImage(maps[i],
						"Analyzing Images ["+(inx+1)+"("+(i+1)+")/"+bufferSize+"]...");
				}
			}
			{//adding together into the map
				// A pixel set in any of the ten frame maps is set in the cluster map.
				for(int i=0;i<maps.length;i++)
					localMap=GraphicsIO.or(localMap, maps[i]);
			}
			{//store the local map of this cluster
				globalMaps[x/10]=localMap;}
		}}
		//compare the cluster maps
		boolean[][] allOneList=new boolean[height][width];
		boolean[][] allZeroList=new boolean[height][width];
		allOneList=GraphicsIO.fillMap(allOneList, true);
		allZeroList=GraphicsIO.fillMap(allZeroList, false);
		// OR over all clusters marks pixels that are edges in at least one cluster; the title of
		// each window shows the running count.
		for(int i=0;i<globalMaps.length;i++)
		{allZeroList=GraphicsIO.or(allZeroList, globalMaps[i]);
		DataVisualizer.showImage(allZeroList, "Zeros Total: "+GraphicsIO.getPixelCount(allZeroList));
		}
		// AND over all clusters starts from all true and keeps only pixels that are edges in every
		// cluster.
		for(int i=0;i<globalMaps.length;i++)
		{allOneList=GraphicsIO.and(allOneList, globalMaps[i]);
		DataVisualizer.showImage(allOneList, "Ones Total: "+GraphicsIO.getPixelCount(allOneList));}
		// The final map is the inverse of the OR of the two accumulated maps.
		boolean[][] res=GraphicsIO.not(GraphicsIO.or(allOneList, allZeroList));
		DataVisualizer.showImage(res, "Total: "+GraphicsIO.getPixelCount(res));

		DataVisualizer.showText("Color anlysis begins after 10 seconds...");
		ProcessManager.sleep(10000);
		
		// Per cluster, diffImages holds the summed pairwise frame differences and diffClusters
		// holds the average brightness of its frames.
		int[][][] diffImages=new int[bufferSize][][];
		int[][][] diffClusters=new int[bufferSize][][];
		int minDiff=Integer.MAX_VALUE;
		int maxDiff=Integer.MIN_VALUE;
		int minDiffC=Integer.MAX_VALUE;
		int maxDiffC=Integer.MIN_VALUE;
		DataVisualizer.showText("Calculating RGB differences...");
		for(int x=1;x<imageCount;x+=10)
		{int inx=x/10;
			diffImages[inx]=new int[height][width];
			diffImages[inx]=GraphicsIO.fillImageArray(diffImages[inx], 0);
			diffClusters[inx]=new int[height][width];
			diffClusters[inx]=GraphicsIO.fillImageArray(diffClusters[inx], 0);
			int[][][] images=new int[10][][];
			{//reading images
				for(int i=0;i<images.length;i++)
				{//filling image array
					BufferedImage image=GraphicsIO.readBufferedImage(path+"/"+(i+x)+".jpg");
					images[i]=GraphicsIO.getPartOfImageArray(
							GraphicsIO.convertToIntegerArray(image),
							left, top, width, height);
				DataVisualizer.showImage(images[i],
						"Analyzing Images ["+(inx+1)+"("+(i+1)+")/"+bufferSize+"]...");}
			}
			{
				// Each of the 45 frame pairs adds |dR|+|dG|+|dB|, at most 765 per pixel. That is
				// at most 34425 per cluster and 929475 over 27 clusters. Even after the *255
				// below, this stays well within int.
				for(int k=0;k<images.length;k++)
				for(int l=k+1;l<images.length;l++)
				for(int i=0;i<height;i++)
				for(int j=0;j<width;j++)
				{diffImages[inx][i][j]+=Math.abs(GraphicsIO.getRed(images[k][i][j])-GraphicsIO.getRed(images[l][i][j]))+
						Math.abs(GraphicsIO.getGreen(images[k][i][j])-GraphicsIO.getGreen(images[l][i][j]))+
						Math.abs(GraphicsIO.getBlue(images[k][i][j])-GraphicsIO.getBlue(images[l][i][j]));
				}
			}
			{
				// Sums R+G+B over the ten frames and then divides by ten with integer division,
				// giving the mean channel sum per pixel, 0 to 765.
				for(int k=0;k<images.length;k++)
				for(int i=0;i<height;i++)
				for(int j=0;j<width;j++)
				{diffClusters[inx][i][j]+=GraphicsIO.getRed(images[k][i][j])+
						GraphicsIO.getGreen(images[k][i][j])+GraphicsIO.getBlue(images[k][i][j]);
				}
				for(int i=0;i<height;i++)
				for(int j=0;j<width;j++)
					diffClusters[inx][i][j]=diffClusters[inx][i][j]/10;
			}
		}
		DataVisualizer.showText("Analyzing difference among cluster members(1/4)...");
		int[][] result=new int[height][width]; 
		result=GraphicsIO.fillImageArray(result, 0);
		// Adds the within-cluster difference totals of all clusters into one map per pixel.
		for(int x=0;x<diffImages.length;x++)
		{for(int i=0;i<height;i++)
		 for(int j=0;j<width;j++)
			result[i][j]+=diffImages[x][i][j];
		}
		DataVisualizer.showText("Analyzing difference among clusters(2/4)...");
		int[][] resultC=new int[height][width]; 
		resultC=GraphicsIO.fillImageArray(resultC, 0);
		// Adds the absolute difference of the mean brightness for each of the 351 cluster pairs.
		for(int k=0;k<diffClusters.length;k++)
		for(int l=k+1;l<diffClusters.length;l++)
		for(int i=0;i<height;i++)
		for(int j=0;j<width;j++)
			resultC[i][j]+=Math.abs(diffClusters[k][i][j]-diffClusters[l][i][j]);
		DataVisualizer.showText("Finding differenge range(3/4)...");
		// Minimum and maximum of both maps are found in one pass and used only for the scaling
		// below.
		for(int i=0;i<height;i++)
		for(int j=0;j<width;j++)
		{if(minDiff>result[i][j]) minDiff=result[i][j];
		if(maxDiff<result[i][j]) maxDiff=result[i][j];
		if(minDiffC>resultC[i][j]) minDiffC=resultC[i][j];
		if(maxDiffC<resultC[i][j]) maxDiffC=resultC[i][j];}
		DataVisualizer.showText("Painting map(4/4)...");
		int rgb=0;
		for(int i=0;i<height;i++)
		for(int j=0;j<width;j++)
		{rgb=255-((result[i][j]-minDiff)*255/maxDiff
				+255-(resultC[i][j]-minDiffC)*255/maxDiffC)/2;
		result[i][j]=GraphicsIO.getRGB(rgb, rgb, rgb);
		}
		DataVisualizer.showImage(result);
		
	}

}
