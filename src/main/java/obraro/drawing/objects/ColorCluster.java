/*
 * Serializable holder pairing a list of ColorClusterNode entries with a 2D int grid; the full
 * constructor stores both through their setters.
 */
package obraro.drawing.objects;

import java.io.Serializable;
import java.util.List;

public class ColorCluster implements Serializable {

	private static final long serialVersionUID = 1L;

	public List<ColorClusterNode> nodes;
	/**
	 * Getter and setter keep and return this exact array reference, so edits by any holder are
	 * shared.
	 */
	public int[][] indexMap;

	public ColorCluster() {
	}

	public ColorCluster(List<ColorClusterNode> nodes, int[][] indexMap) {
		setNodes(nodes);
		setIndexMap(indexMap);
	}

	public List<ColorClusterNode> getNodes() {
		return nodes;
	}

	public void setNodes(List<ColorClusterNode> nodes) {
		this.nodes = nodes;
	}

	public int[][] getIndexMap() {
		return indexMap;
	}

	public void setIndexMap(int[][] indexMap) {
		this.indexMap = indexMap;
	}
}
