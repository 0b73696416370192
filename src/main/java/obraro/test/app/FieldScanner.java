/*
 * Extracts thin center lines from the edges inside a centered active area of an image. main builds
 * a Canny edge map, clears the margins outside the area, and crops to it. It then alternates
 * clearLines, which erases small connected clusters, with dilation/erosion pairs, and reduces
 * strokes to midpoints with getCenterLineMap before showing and saving the result. Maps are
 * indexed [row][column]; fillAreaofMap and clearLines write into the array passed in and return
 * it.
 */
package obraro.test.app;

import obraro.drawing.GraphicsIO;
import obraro.drawing.objects.BoundaryCluster;
import obraro.drawing.objects.PixelLocation;
import obraro.tool.visualization.DataVisualizer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FieldScanner
{
	public static boolean[][] wipeAreaofMap(boolean[][] map, int x, int y, int width, int height)
	{
		return fillAreaofMap(map, false, x, y, width, height);
	}
	
	public static boolean[][] fillAreaofMap(boolean[][] map, boolean value, int x, int y, int width, int height)
	{
		boolean[] line = new boolean[width];
		Arrays.fill(line, value);
		return fillAreaofMap(map, line, x, y, width , height);
	}
	
	/**
	 * Clips the rectangle to the map: rows stop at map.length, and the copied width shrinks by the
	 * overflow past the last column, never below zero; with 10 columns, x=8 and width=5, w is 13,
	 * so width becomes 2 and only columns 8 and 9 are set.
	 */
	public static boolean[][] fillAreaofMap(boolean[][] map, boolean[] line, int x, int y, int width, int height)
	{
		int h = y + height;
		int w = x + width;
		
		if(h > map.length)
			h = map.length;
		
		if(w > map[0].length)
		{
			width -= w - map[0].length;
			if(width < 0)
				width = 0;
		}
		
		for(int i = y; i < h; i++)
			System.arraycopy(line, 0, map[i], x, width);
		
		return map;
	}
	
	/**
	 * Erases every boundary cluster with fewer than sizeThreshold points; with 16, a 15-point
	 * speck is cleared and a 16-point one stays.
	 */
	public static boolean[][] clearLines(boolean[][] map, int sizeThreshold)
	{
		BoundaryCluster[] objects = GraphicsIO.detectBoundaries(map);
		
		for (BoundaryCluster o : objects)
		{
			if (o.points.length < sizeThreshold)
			{
				for (PixelLocation pl : o.getPoints())
					map[pl.y][pl.x] = false;
			}
		}
		
		return map;
	}
	
	public static void main(String[] args) 
	{
		String fileName = "field.jpeg";
		int activeAreaW = 1000;
		int activeAreaH = 1000;
		
		if(args.length > 0)
		{
			fileName = args[0];
			activeAreaW = Integer.parseInt(args[1]);
			activeAreaH = Integer.parseInt(args[2]);
		}
		
		try 
		{
			BufferedImage bImage = GraphicsIO.readBufferedImage(fileName);
			DataVisualizer.showImageInNewFrame(bImage);
			
			int[][] image = GraphicsIO.convertToIntegerArray(bImage);
			boolean[][] map = GraphicsIO.applyCannyForMap(image, 20, 45, 45, 40);
			
			// Margins split the surplus evenly, so a 1080-row map with a 1000-row active area
			// clears 40 rows at the top and 40 at the bottom.
			int wipeH = (map.length - activeAreaH) / 2;
			int wipeW = (map[0].length - activeAreaW) / 2;
			
			map = wipeAreaofMap(map, 0, 0, map[0].length, wipeH);
			map = wipeAreaofMap(map, 0, map.length - wipeH, map[0].length, wipeH);
			
			map = wipeAreaofMap(map, 0, 0, wipeW, map.length);
			map = wipeAreaofMap(map, map[0].length - wipeW, 0, wipeW, map.length);
			
			boolean[][] scanMap = GraphicsIO.getPartOfMap(map, wipeW, wipeH, activeAreaW, activeAreaH);
			scanMap = clearLines(scanMap, 16);
			
			scanMap = GraphicsIO.applyDilationToMap(scanMap, 2);
			scanMap = GraphicsIO.applyErosionToMap(scanMap, 2);
			
			scanMap = GraphicsIO.applyDilationToMap(scanMap, 3);
			scanMap = GraphicsIO.applyErosionToMap(scanMap, 3);
			
			scanMap = clearLines(scanMap, 11);
			DataVisualizer.showImageInNewFrame(scanMap);
			
			boolean[][] result = getCenterLineMap(scanMap);
			result = clearLines(result, 16);
			
			scanMap = GraphicsIO.applyDilationToMap(scanMap, 2);
			scanMap = GraphicsIO.applyErosionToMap(scanMap, 2);
			
			result = getCenterLineMap(result);
			
			
			GraphicsIO.saveImage(GraphicsIO.convertMapToImage(result, Color.WHITE.getRGB(), Color.BLACK.getRGB(), BufferedImage.TYPE_3BYTE_BGR), "JPEG", "result.jpg");
			DataVisualizer.showImageInNewFrame(result);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Marks the center points in a fresh map, then drops clusters under 5 points so that isolated
	 * midpoints disappear.
	 */
	public static boolean[][] getCenterLineMap(boolean[][] map)
	{
		boolean[][] result = new boolean[map.length][map[0].length];
		PixelLocation[] points = getCenterLinePoints(map);
		
		for(PixelLocation pl : points)
			result[pl.y][pl.x] = true;
		
		result = clearLines(result, 5);
		return result;
	}
	
	public static PixelLocation[] getCenterLinePoints(boolean[][] shapeMap)
	{
		List<PixelLocation> result = new ArrayList<>();
		int height = shapeMap.length;
		int width = shapeMap[0].length;
		int[][] xMap = new int[height][width];
		int[][] yMap = new int[height][width];
		int begin;
		int end;
		int diff;
		
		// xMap stores, for each set pixel, the length of the horizontal run it belongs to, and
		// unset pixels stay 0; a row F T T T F writes 3 into columns 1 to 3.
		for(int j = 0; j < height; j++)
		{
			for(int w = 0; w < width; w++)
			{
				begin = w;
				for(; w < width && shapeMap[j][w]; w++);
				end = w;
				diff = end - begin;

				for(int i = begin; i < end; i++)
					xMap[j][i] = diff;
			}
		}
		
		// yMap stores the same lengths for vertical runs, column by column.
		for(int i = 0; i < width; i++)
		{
			for(int h = 0; h < height; h++)
			{
				begin = h;
				for(; h < height && shapeMap[h][i]; h++);
				end = h;
				diff = end - begin;
				
				for(int j = begin; j < end; j++)
					yMap[j][i] = diff;
			}
		}
		
		int cnt;
		int pos;
		for(int j = 0; j < height; j++)
		{
			for(int w = 0; w < width; w++)
			{
				// A pixel whose horizontal run is shorter than its vertical run lies across a
				// vertical stroke; consecutive such pixels in the row collapse to one middle
				// point, so cnt=3 from w=5 gives x=6.
				if(xMap[j][w] > 0 && xMap[j][w] < yMap[j][w])
				{
					cnt = 1;
					pos = w + 1;
					
					for(; pos < width && xMap[j][pos] > 0 && xMap[j][pos] < yMap[j][pos]; pos++)
						cnt++;
					
					result.add(new PixelLocation(w + (cnt / 2), j));
					
					for(int i = 0; i < cnt; i++)
						xMap[j][w] = yMap[j][w] = 0;
					
					w += cnt;
				}
			}
		}
		
		for(int i = 0; i < width; i++)
		{
			for(int h = 0; h < height; h++)
			{
				// Pixels whose horizontal run is at least as long belong to horizontal strokes and
				// collapse to the middle of their vertical stretch.
				if(yMap[h][i] > 0 && xMap[h][i] >= yMap[h][i])
				{
					cnt = 1;
					pos = h + 1;
					
					for(; pos < height && xMap[pos][i] > 0 && xMap[pos][i] >= yMap[pos][i]; pos++)
						cnt++;
					
					result.add(new PixelLocation(i, h + (cnt / 2)));
					
					for(int j = 0; j < cnt; j++)
						xMap[h][i] = yMap[h][i] = 0;
					
					h += cnt;
				}
			}
		}
 		
		return result.toArray(new PixelLocation[0]);
	}
}
