/*
 * Loads one image pair, times a single OpenImaj.calculateDepth call on it and prints the elapsed
 * seconds.
 */
package obraro.test;

import obraro.drawing.GraphicsIO;
import obraro.drawing.OpenImaj;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.MalformedURLException;

public class KeyPointTest3 {
	
	public static void main(String[] args) throws MalformedURLException, IOException, InterruptedException {
		BufferedImage q = null, t = null;
		
		try {
			q = GraphicsIO.readBufferedImage("C:\\Users\\user\\Desktop\\mall1.jpg");
			t = GraphicsIO.readBufferedImage("C:\\Users\\user\\Desktop\\mall_ajax.jpg");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		long begin = System.nanoTime();
		OpenImaj.calculateDepth(q, t);
		long end = System.nanoTime();
		
		// Converts nanoseconds to seconds by dividing by 10^9.
		System.out.println((end - begin) / (double) (1000 * 1000 * 1000));
	}
}
