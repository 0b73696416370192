/*
 * Serializable record of four public int fields, reachable directly or through getter and setter
 * pairs.
 */
package obraro.drawing.objects;

import java.io.Serializable;

public class ColorClusterNode implements Serializable {

	private static final long serialVersionUID = 1L;

	public int index;

	public int lowerColorIndex;

	public int upperColorIndex;

	public int count;
	
	public ColorClusterNode(){
		
	}
	/**
	 * Fills each field through its setter, in the order index, lower, upper, count; the
	 * no-argument constructor leaves all four at 0.
	 */
	public ColorClusterNode( int index,  int lowerColorIndex,
			int upperColorIndex,  int count) {
		setIndex(index);
		setLowerColorIndex(lowerColorIndex);
		setUpperColorIndex(upperColorIndex);
		setCount(count);
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getLowerColorIndex() {
		return lowerColorIndex;
	}

	public void setLowerColorIndex(int lowerColorIndex) {
		this.lowerColorIndex = lowerColorIndex;
	}

	public int getUpperColorIndex() {
		return upperColorIndex;
	}

	public void setUpperColorIndex(int upperColorIndex) {
		this.upperColorIndex = upperColorIndex;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
