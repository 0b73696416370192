/*
 * Bundles a pixel position with a list of pixel locations, a score, a jump offset and a jump
 * count. Each longer constructor calls the next shorter one and then sets one more field, down to
 * the (x, y) constructor. Fields left unset keep their zero defaults.
 */
package obraro.drawing.objects;

import java.util.ArrayList;
import java.util.List;

public class PointSearchContainer {
	public final List<PixelLocation> points = new ArrayList<PixelLocation>();
	public int x = 0;
	public int y = 0;
	public int score = 0;
	public int jumpOffset = 0;
	public int jumpCount = 0;

	public PointSearchContainer(int x, int y, List<PixelLocation> points,
			int jumpOffset, int score, int jumpCount) {
		this(x, y, points, jumpOffset, score);
		this.jumpCount = jumpCount;
	}

	public PointSearchContainer(int x, int y, List<PixelLocation> points,
			int jumpOffset, int score) {
		this(x, y, points, jumpOffset);
		this.score = score;

	}

	public PointSearchContainer(int x, int y, List<PixelLocation> points,
			int jumpOffset) {
		this(x, y, points);
		this.jumpOffset = jumpOffset;
	}

	public PointSearchContainer(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public PointSearchContainer() {
	}

	/**
	 * The given list's elements are added to this object's own final list, so later changes to the
	 * caller's list do not show here. A null list makes addAll throw NullPointerException.
	 */
	public PointSearchContainer(int x, int y, List<PixelLocation> points) {
		this(x, y);
		this.points.addAll(points);
	}
}
