/*
 * Holds a line as coefficients of x * X + y * Y + constant = 0, with z kept alongside, plus a
 * reference point and an ending point. setPoints derives the coefficients from two points. The 2D
 * getters solve the equation for one coordinate given the other in normalized units, and the
 * transform methods scale those results to pixels and shift them by the given offsets.
 */
package obraro.drawing.objects;

import java.awt.Point;

public class Line extends DrawingObject {

	public double x, y, z, constant;

	public NormalizedPoint referencePoint = new NormalizedPoint(), endingPoint = new NormalizedPoint();

	public Line() {
	}

	public Line(double x, double y, double constant) {
		this();
		this.x = x;
		this.y = y;
		this.constant = constant;
	}

	public Line(double x1, double y1, double z1, double x2, double y2, double z2) {
		this();
		setPoints(x1, y1, z1, x2, y2, z2);
	}

	public Line(double x, double y, double z, double constant) {
		this(x, y, constant);
		this.z = z;
	}

	public void setPoints2D(double x1, double y1, double x2, double y2) {
		setPoints(x1, y1, 0, x2, y2, 0);
	}

	public void setPoints(double x1, double y1, double z1, double x2, double y2, double z2) {

		// Line through both points in the form x * X + y * Y + constant = 0

		y = x2 - x1;
		// The direction (x2 - x1, y2 - y1) turned a quarter turn gives the normal; e.g. (0,0) to
		// (1,1) yields x = -1, y = 1, constant = 0, and -1*1 + 1*1 + 0 = 0 holds.
		x = y1 - y2;

		referencePoint.x = x1;
		referencePoint.y = y1;
		referencePoint.z = z1;

		endingPoint.x = x2;
		endingPoint.y = y2;

		constant = -y * y1 - x * x1;
	}

	public double getNormalX2D(double normalY) {
		// Solves for X given Y; with x at 0 the double division gives infinity or NaN, not an
		// exception.
		return (-constant - (y * normalY)) / x;
	}

	public int getX2D(int width, double normalY) {
		return (int) (getNormalX2D(normalY) * width);
	}

	public double getNormalY2D(double normalX) {
		return (-constant - (x * normalX)) / y;
	}

	public int getY2D(int height, double normalX) {
		return (int) (getNormalY2D(normalX) * height);
	}

	public Point transformByX2D(int _x, int _y, int subX, int subY, int width, int height) {

		// resX includes subX before it is divided by width, so the normalized X passed to getY2D
		// carries that offset too.
		int resX = subX + (int) (referencePoint.x * width), resY = subY + getY2D(height, resX / (double) width);

		return new Point(resX - _x, resY - _y);

	}

	public Point transformByY2D(int _x, int _y, int subX, int subY, int width, int height) {

		int resY = subY + (int) (referencePoint.y * height), resX = subX + getX2D(width, resY / (double) height);

		return new Point(resX - _x, resY - _y);

	}

	public double getX() {
		return x;
	}

	public void setX(double x) {
		this.x = x;
	}

	public double getY() {
		return y;
	}

	public void setY(double y) {
		this.y = y;
	}

	public double getZ() {
		return z;
	}

	public void setZ(double z) {
		this.z = z;
	}

	public double getConstant() {
		return constant;
	}

	public void setConstant(double constant) {
		this.constant = constant;
	}

	public NormalizedPoint getReferencePoint() {
		return referencePoint;
	}

	public void setReferencePoint(NormalizedPoint referencePoint) {
		this.referencePoint = referencePoint;
	}

	public NormalizedPoint getEndingPoint() {
		return endingPoint;
	}

	public void setEndingPoint(NormalizedPoint endingPoint) {
		this.endingPoint = endingPoint;
	}
}
