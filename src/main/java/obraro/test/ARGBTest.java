/*
 * Prints channel values from half the difference of two packed colours, then prints a fixed
 * integer.
 */
package obraro.test;

import obraro.drawing.GraphicsIO;

import java.awt.Color;

public class ARGBTest {

	public static void main(String[] args) {
		int[] colors=new int[]{new Color(5, 1, 3).getRGB(), 
				new Color(255, 255, 255).getRGB()};
		int avg=colors[1]-colors[0];
		// Here 0xFFFFFFFF minus 0xFF050103 is 0x00FAFEFC, and the arithmetic shift halves it to
		// 0x007D7F7E.
		avg>>=1;		
		System.out.println(GraphicsIO.getAlpha(avg)+"\t"+GraphicsIO.getRed(avg)+"\t"+GraphicsIO.getGreen(avg)+"\t"+GraphicsIO.getBlue(avg));
		
		int x=-3618816;
		System.out.println(x);
	}

}
