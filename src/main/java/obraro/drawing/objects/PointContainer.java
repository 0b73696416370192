/*
 * Holds a final, initially empty, mutable list of AWT points.
 */
package obraro.drawing.objects;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

public class PointContainer {
	
	public final List<Point> points = new ArrayList<Point>();
	
}
