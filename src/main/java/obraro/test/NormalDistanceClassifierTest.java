/*
 * Reads a test image into an integer pixel array and gets a list of containers from it with a size
 * argument of 6*6. It then prints each container's input array as one tab-separated line that
 * starts with "#".
 */
package obraro.test;

import obraro.ai.image.NormalDistanceContainer;
import obraro.drawing.GraphicsIO;

import java.awt.image.BufferedImage;

public class NormalDistanceClassifierTest
{

	public static void main(String[] args) throws Exception
	{
		BufferedImage image = GraphicsIO.readBufferedImage("test/im.jpg");
		int[][] rImg = GraphicsIO.convertToIntegerArray(image);

		String trainingResult = "";
		String sep = "";
		for (NormalDistanceContainer c : GraphicsIO.getNormalDistanceContainerList(rImg, 6*6, ""))
		{
			sep = "";
			trainingResult += "#"+"\t";
			for (double d :c.getInputArray())
			{
				trainingResult += sep + d;
				sep = "\t";
			}
			trainingResult += "\n";
		}
		System.out.println(trainingResult);
	}

}
