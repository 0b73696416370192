package obraro.drawing.objects;

import java.awt.Point;

/**
 * Point with double coordinates, normally in the 0..1 range of an image's width and height. The
 * double x and y hide the int fields of Point, so equals and hashCode compare them instead: Polygon
 * keys its maps by point value.
 */
@SuppressWarnings("serial")
public class NormalizedPoint extends Point {
	public double x, y, z;

	public NormalizedPoint() {
	}

	public NormalizedPoint(double x, double y) {
		this.x = x;
		this.y = y;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof NormalizedPoint))
			return false;
		NormalizedPoint p = (NormalizedPoint) obj;
		return x == p.x && y == p.y;
	}

	@Override
	public int hashCode() {
		return java.util.Objects.hash(x, y);
	}
}
