/*
 * Checks that a ColorCluster holding one node and a 1x1 index array survives a Serializer clone
 * with the node's count of 3 intact.
 */
package obraro.drawing.objects;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import obraro.io.Serializer;

public class ColorClusterTest {

	@Test
	public void clusterWithNodesSerializes() throws Exception {
		ColorCluster cluster = new ColorCluster(List.of(new ColorClusterNode(0, 1, 2, 3)), new int[1][1]);
		assertEquals(3, ((ColorCluster) Serializer.clone(cluster)).nodes.get(0).count);
	}
}
