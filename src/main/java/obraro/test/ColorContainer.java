/*
 * Holds a color reduced to 4 bits per channel, a packed integer key that compareTo uses for
 * ordering, and a list of pixel locations.
 */
package obraro.test;

import obraro.drawing.GraphicsIO;
import obraro.drawing.objects.PixelLocation;

import java.util.ArrayList;
import java.util.List;

public class ColorContainer implements Comparable<ColorContainer> {
	public int[] rgb;
	public int color;

	public int total = 0;
	public List<PixelLocation> pointList = new ArrayList<PixelLocation>();
	
	public ColorContainer() {}
	
	public ColorContainer(int color) {
		setColor(color);
	}
	
	public void setColor(int color) {
		this.color = color;
		// Dividing by 16 maps each 0–255 channel to 0–15, e.g. red 255, green 128, blue 0 become
		// {15, 8, 0}.
		rgb = new int[] { GraphicsIO.getRed(color) / 16, GraphicsIO.getGreen(color) / 16, GraphicsIO.getBlue(color) / 16 };
		for (int i = 0; i < rgb.length; i++) {
			// total packs the channels as r + 16g + 256b, so {15, 8, 0} gives 143. It is added to
			// rather than reset, so a second setColor call adds onto the earlier value.
			total += (int) (rgb[i] * Math.pow(16, i));
		}
	}
	
	public double getDistance(ColorContainer c) {
		double totalDiff = 0;
		for (int i = 0; i < rgb.length; i++) {
			int diff = rgb[i] - c.rgb[i];
			totalDiff += diff * diff;
		}
		return Math.sqrt(totalDiff);
	}
	
	float oldDiff = -1f;

	@Override
	public int compareTo(ColorContainer c) {
		// order containers by their packed color total
		
		return Integer.compare(this.total, c.total);
	}
}
