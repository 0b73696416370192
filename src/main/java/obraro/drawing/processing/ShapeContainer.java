/*
 * Pairs a BoundaryCluster with the image it was found in, held as an int array, a BufferedImage,
 * or both. The array form can be supplied directly, converted once in the constructor, or
 * converted lazily on first request. setContent swaps the cluster and the array together.
 */
package obraro.drawing.processing;

import obraro.drawing.GraphicsIO;
import obraro.drawing.objects.BoundaryCluster;

import java.awt.image.BufferedImage;

public class ShapeContainer {

	private BoundaryCluster object;
	private int[][] imageArray;
	private BufferedImage image;

	public ShapeContainer() {
	}

	public ShapeContainer(BoundaryCluster object, int[][] image) {
		setObject(object);
		setImageArray(image);
	}

	public ShapeContainer(BoundaryCluster object, BufferedImage image) {
		setObject(object);
		setImageArray(GraphicsIO.convertToIntegerArray(image));
	}

	public BoundaryCluster getObject() {
		return object;
	}
        
        /**
         * Replaces the cluster and its pixels together.
         */
        public void setContent(BoundaryCluster object,int[][] imageArray){
            this.object = object;
            this.imageArray = imageArray;
        }

	public void setObject(BoundaryCluster object) {
		this.object = object;
	}

	/**
	 * Converts and caches the BufferedImage only while no array is set; after that, setImage does
	 * not change what this returns.
	 */
	public int[][] getImageArray() {
		if (imageArray == null) {
			imageArray = GraphicsIO.convertToIntegerArray(image);
		}
		return imageArray;
	}

	public void setImageArray(int[][] imageArray) {
		this.imageArray = imageArray;
	}

	public BufferedImage getImage() {
		return image;
	}

	public void setImage(BufferedImage image) {
		this.image = image;
	}
}
