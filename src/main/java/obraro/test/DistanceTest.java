/*
 * Converts two slopes to angles and passes them, with fixed image sizes and a pixel location, to a
 * distance calculation, then prints the result.
 */
package obraro.test;

import obraro.drawing.objects.PixelLocation;

public class DistanceTest {
	public static void main(String[] args) throws Exception {
		// atan returns radians; the print below also shows the angle in degrees.
		double angle=Math.atan(0.3387096774193548);
		double angleHor=Math.atan(0.6008771929824561);
		System.out.println("Radial:"+angle+" Grad:"+(angle*180)/Math.PI);
		PixelLocation location=new PixelLocation(2401,1306);
		double distance=location.getDistance1(1.3648474750595658,0,
				angle,angleHor,107,
				5312,2988,
				2656,2988); 
		System.out.println("Dist:"+distance);
	}

}
