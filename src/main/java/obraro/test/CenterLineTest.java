/*
 * Reads a PNG, converts it to a boolean map and detects boundary clusters. For each cluster it
 * computes shape statistics, draws the center line onto the shared image, and shows that image
 * with three ratios taken from the skeleton's SharpeIndex.
 */
package obraro.test;

import obraro.ai.image.SharpeIndex;
import obraro.drawing.GraphicsIO;
import obraro.drawing.objects.BoundaryCluster;
import obraro.tool.visualization.DataVisualizer;

import java.awt.image.BufferedImage;

public class CenterLineTest {
	public static void main(String[] args) throws Exception {
		BufferedImage image = GraphicsIO.readBufferedImage("C:\\Users\\devuser\\Desktop\\3.png");
		boolean[][] map = GraphicsIO.convertImageToMap(image);
		BoundaryCluster[] clusters = GraphicsIO.detectBoundaries(map);
		System.out.println(clusters.length);
		for (BoundaryCluster object : clusters) {
			object.initShapeStatistics();
			image = object.drawCenterLine(image);
			SharpeIndex index = object.getSharpeIndexOfSkeleton();
			DataVisualizer.showImage(image);
			DataVisualizer.showText(index.eCX/index.sCX + "\t" + index.eCY/index.sCY + "\t" + index.eL/index.sL);
		}
	}
}
