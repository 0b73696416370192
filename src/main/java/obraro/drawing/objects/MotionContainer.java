/*
 * Pairs a ShapeContainer with a long time value. getObject, getImageArray and getImage pass
 * straight through to that ShapeContainer, so after the no-argument constructor they throw
 * NullPointerException until setShapeContainer is called.
 */
package obraro.drawing.objects;

import obraro.drawing.processing.ShapeContainer;

import java.awt.image.BufferedImage;

public class MotionContainer {
	
	ShapeContainer shapeContainer;
	long time;
	
	public MotionContainer() {
	}

	public MotionContainer( ShapeContainer shapeContainer,  long time) {
		this();
		setShapeContainer(shapeContainer);
		setTime(time);
	}

	/**
	 * Wraps the cluster and grid in a new ShapeContainer, then chains to the two-argument
	 * constructor.
	 */
	public MotionContainer( BoundaryCluster object,  int[][] imageArray, long time){
		this(new ShapeContainer(object, imageArray), time);
	}
	
	public BoundaryCluster getObject() {
		return shapeContainer.getObject();
	}
	
	public int[][] getImageArray() {
		return shapeContainer.getImageArray();
	}
	
	public BufferedImage getImage(){
		return shapeContainer.getImage();
	}

	public ShapeContainer getShapeContainer() {
		return shapeContainer;
	}

	public void setShapeContainer(ShapeContainer shapeContainer) {
		this.shapeContainer = shapeContainer;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

}
