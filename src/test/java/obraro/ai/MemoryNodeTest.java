/*
 * Checks that MemoryNode.clone makes a deep copy of a node, its data array and a two-node cycle.
 */
package obraro.ai;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

public class MemoryNodeTest {

	@Test
	public void cloneIsDeepCopy() {
		MemoryNode node = new MemoryNode(new int[] { 1, 2 });
		MemoryNode next = new MemoryNode(new int[] { 3 });
		node.getConnections().add(next);
		next.getConnections().add(node);
		MemoryNode copy = node.clone();
		((int[]) node.getData())[0] = 9;
		// The copy's neighbour must be a new node.
		assertNotSame(next, copy.getConnections().get(0));
		assertArrayEquals(new int[] { 1, 2 }, (int[]) copy.getData());
		assertArrayEquals(new int[] { 3 }, (int[]) copy.getConnections().get(0).getData());
		// The original nodes point at each other, and the copied cycle must lead back to the copy,
		// not the original.
		assertSame(copy, copy.getConnections().get(0).getConnections().get(0));
	}
}
