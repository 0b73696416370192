package obraro.test;

import obraro.drawing.GraphicsIO;
import obraro.drawing.objects.BoundaryCluster;
import obraro.drawing.objects.PixelLocation;
import obraro.tool.visualization.DataVisualizer;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;

public class SimpleClassifierTest {

	public static void main(String[] args) throws Exception {

		// 1- Shape image is read
		BufferedImage image=GraphicsIO.readBufferedImage("test/5threshold.jpg");
		
		// 2- Predefined threshold is applied for find out which pixel is belongs to object and which one is not.
		boolean[][] map=GraphicsIO.applyThresholdForMap(image, -986896, -1);
		
		// 3- Connected objects are detected
		BoundaryCluster[] cluster = GraphicsIO.detectBoundaries(map);
		int size=0;
		int minSize=0;
		BoundaryCluster object=null;
		// Keeps only the largest cluster. minSize holds the largest size seen so far; smaller or
		// equal clusters are erased at once, and the previous best is erased when a larger one
		// appears.
		for(BoundaryCluster c:cluster)
		{
			size=c.points.length;
			if(minSize>=size)
			{
				for(PixelLocation pl:c.getPoints())
				{
					map[pl.y][pl.x]=false;// 4- Noisies on map are marked as eliminated
				}
			}
			else
			{
				if(object!=null)
				{
					for(PixelLocation pl:object.getPoints())
					{
						map[pl.y][pl.x]=false;// 5- Noisies on map are marked as eliminated
					}
				}
				object=c;
				minSize=size;
			}
		}
		// After erasing, one object is left on the map, so it is detected again and read from
		// index 0.
		object=GraphicsIO.detectBoundaries(map)[0];
		
		Rectangle r=object.getShapeRectangle();
		
		// One larger than the rectangle each way, so normalized coordinates equal to width or
		// height still fit; the map is indexed [y][x].
		boolean[][] result=new boolean[r.height+1][r.width+1];

		
		for(PixelLocation p:object.getNormalizedPoints())
		{
			result[p.y][p.x]=true;// 6- Object pixels are copied to new map
		}
				
		GraphicsIO.loadSimpleClassifierTrainingData("test/shape.csv");
		
		String res=(String)GraphicsIO.detectObjectBySimpleClassifier(0,0.1,result);
		DataVisualizer.showImage(result,res);
		
	}
}
