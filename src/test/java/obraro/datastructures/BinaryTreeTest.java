/*
 * Exercises BinaryTree: ascending inserts with one duplicate, depth, node count and range search.
 * It also covers export to an array and the array searches. Those searches, unlike search on the
 * tree, record the stored values just below and just above the key.
 */
package obraro.datastructures;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;

public class BinaryTreeTest {

	@Test
	public void insertBalancesAndRangeSearchFindsBounds() {
		BinaryTree<Integer> tree = new BinaryTree<Integer>();
		for (int i = 1; i <= 7; i++) {
			tree.insert(i);
		}
		// Inserting 4 a second time must leave the count at 7, so a duplicate is not stored again.
		tree.insert(4);
		// ascending inserts leave a full tree of three levels once rotated
		assertEquals(3, tree.getDepth());
		assertEquals(7, tree.countNodes());
		List<Integer> found = tree.rangeSearch(3, 5);
		assertEquals(new TreeSet<Integer>(List.of(3, 4, 5)), new TreeSet<Integer>(found));
		assertEquals(3, found.size());
	}

	@Test
	public void exportedArraySearchesFindWhatTheTreeHolds() {
		BinaryTree<Integer> tree = new BinaryTree<Integer>();
		for (int v : new int[] { 50, 30, 70, 20, 60, 80, 65 }) {
			tree.insert(v);
		}
		// The slots follow heap layout, with the children of i at 2i+1 and 2i+2: 70 at 2, 60 at
		// 2*2+1 = 5, and 65 at 2*5+2 = 12.
		Integer[] array = tree.exportToArray(Integer.class);
		assertEquals(65, array[12]);
		assertEquals(List.of(70, 60, 65), tree.searchRangeInArray(60, 70));

		// searchArray(0, key) returns the key's slot, 2 for 70, and sets the lower and upper
		// values to its in-order neighbours, 65 and 80.
		assertEquals(2, tree.searchArray(0, 70));
		assertEquals(List.of(65, 80), List.of(tree.getLowerValue(), tree.getUpperValue()));
		// search on the tree must not change the neighbours recorded by the last array search.
		assertTrue(tree.search(70));
		assertEquals(List.of(65, 80), List.of(tree.getLowerValue(), tree.getUpperValue()));
		// 62 is not stored, so the neighbours become the values on either side of it, 60 and 65.
		tree.searchArray(0, 62);
		assertEquals(List.of(60, 65), List.of(tree.getLowerValue(), tree.getUpperValue()));
		assertEquals(0, tree.searchArray(0, 50));
		assertEquals(List.of(30, 60), List.of(tree.getLowerValue(), tree.getUpperValue()));
	}
}
