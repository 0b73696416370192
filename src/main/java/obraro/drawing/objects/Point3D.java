package obraro.drawing.objects;

/**
 * Point in space, e.g. a pixel's position recovered from stereo disparity.
 */
public class Point3D {
	public double x, y, z;

	public Point3D(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
}
