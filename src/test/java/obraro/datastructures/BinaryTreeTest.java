package obraro.datastructures;

import static org.junit.jupiter.api.Assertions.assertEquals;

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
		tree.insert(4);
		// ascending inserts leave a full tree of three levels once rotated
		assertEquals(3, tree.getDepth());
		assertEquals(7, tree.countNodes());
		List<Integer> found = tree.rangeSearch(3, 5);
		assertEquals(new TreeSet<Integer>(List.of(3, 4, 5)), new TreeSet<Integer>(found));
		assertEquals(3, found.size());
	}
}
