/*
 * Runs English text recognition in fast mode on one scanned document image, shows the image, and
 * prints the recognized text before stopping the engine.
 */
package obraro.test.app;

import obraro.drawing.GraphicsIO;
import obraro.tool.visualization.DataVisualizer;

import com.asprise.ocr.Ocr;

import java.awt.image.BufferedImage;

public class OCRTest
{
	public static void main(String[] args) throws Exception
	{
		BufferedImage image = GraphicsIO.readBufferedImage("C:\\Users\\user\\Desktop\\Sample Person_Belgeler\\!!!Taranan Belgeler!!!\\1Sample Doc_a\\Sample Doc 2.jpeg");
		DataVisualizer.showImage(image);
		
		Ocr.setUp(); // one time setup
		Ocr ocr = new Ocr(); // create a new OCR engine
		ocr.startEngine("eng", "fast", new Object[0]);
		
		String result = ocr.recognize(image, "all", "text", new Object[0]);
		System.out.println("Result: " + result);
		
		ocr.stopEngine();
	}
}
