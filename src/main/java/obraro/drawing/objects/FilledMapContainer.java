/*
 * Groups an array of PixelLocation points with two boolean grids, one before and one after a fill,
 * in package-private fields.
 */
package obraro.drawing.objects;

public class FilledMapContainer {
	
	PixelLocation[] points;
	
	boolean[][] mapBeforeFill, mapAfterFill;
	
	/**
	 * Leaves all three fields null until the setters are called.
	 */
	public FilledMapContainer(){}

	/**
	 * Stores the given references through the setters, so the caller's arrays are the ones held.
	 */
	public FilledMapContainer(PixelLocation[] points,
			boolean[][] mapBeforeFill, boolean[][] mapAfterFill) {
		setMapAfterFill(mapAfterFill);
		setMapBeforeFill(mapBeforeFill);
		setPoints(points);
	}

	public PixelLocation[] getPoints() {
		return points;
	}

	public void setPoints(PixelLocation[] points) {
		this.points = points;
	}

	public boolean[][] getMapBeforeFill() {
		return mapBeforeFill;
	}

	public void setMapBeforeFill(boolean[][] mapBeforeFill) {
		this.mapBeforeFill = mapBeforeFill;
	}

	public boolean[][] getMapAfterFill() {
		return mapAfterFill;
	}

	public void setMapAfterFill(boolean[][] mapAfterFill) {
		this.mapAfterFill = mapAfterFill;
	}


	
	
}
