/*
 * Holds two normalized points, each with its own array of lines and its own boundary cluster, plus
 * next and previous links that chain pairs into a doubly linked list. isRoot marks a pair, and
 * sequence is a plain counter. firstObject, lastObject and sequence have no accessors and are used
 * only through their public fields.
 */
package obraro.drawing.objects;

public class PointPair {
	public NormalizedPoint first = null;
	public NormalizedPoint last = null;
	public Line[] firstArea = null;
	public Line[] lastArea = null;
	public BoundaryCluster firstObject = null;
	public BoundaryCluster lastObject = null;
	public boolean isRoot = false;
	/**
	 * The setters change only this pair's own link, so the matching back link on the neighbouring
	 * pair has to be set separately.
	 */
	public PointPair next = null;
	public PointPair previous = null;
	public long sequence = 0;

	public NormalizedPoint getFirst() {
		return first;
	}

	public void setFirst(NormalizedPoint first) {
		this.first = first;
	}

	public NormalizedPoint getLast() {
		return last;
	}

	public void setLast(NormalizedPoint last) {
		this.last = last;
	}

	public Line[] getFirstArea() {
		return firstArea;
	}

	public void setFirstArea(Line[] firstArea) {
		this.firstArea = firstArea;
	}

	public Line[] getLastArea() {
		return lastArea;
	}

	public void setLastArea(Line[] lastArea) {
		this.lastArea = lastArea;
	}

	public boolean isRoot() {
		return isRoot;
	}

	public void setRoot(boolean isRoot) {
		this.isRoot = isRoot;
	}

	public PointPair getNext() {
		return next;
	}

	public void setNext(PointPair next) {
		this.next = next;
	}

	public PointPair getPrevious() {
		return previous;
	}

	public void setPrevious(PointPair previous) {
		this.previous = previous;
	}

}
