/*
 * Saves red and blue training images to a temporary file, loads it, and checks that slightly
 * shifted colours are recalled while an untrained green gives no label. It tests both the direct
 * call and the per-row related labels followed by a vote.
 */
package obraro.ai.image;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import obraro.drawing.GraphicsIO;

public class NormalDistanceClassifierTest {

	/** A 6x6 image of one colour with a small per-pixel pattern, so every row has a spread. */
	private static int[][] draw(int r, int g, int b, int step) {
		int[][] image = new int[6][6];
		for (int i = 0; i < 6; i++)
			for (int j = 0; j < 6; j++) {
				// n runs from -5 to 5. For example, with step 7, i=1 and j=2 it is (7+6)%11-5 =
				// -3. Queries use step 5, so they differ from the training pattern in every row.
				int n = (i * step + j * 3) % 11 - 5;
				image[i][j] = GraphicsIO.getARGB(255, r + n, g + n, b + n);
			}
		return image;
	}

	@Test
	public void savedTrainingIsLoadedAndRecalled() throws Exception {
		Path dir = Files.createTempDirectory("ndc");
		String file = dir.resolve("training.txt").toString();
		GraphicsIO.saveNormalDistanceTrainingData(file, "red", draw(200, 40, 40, 7));
		GraphicsIO.saveNormalDistanceTrainingData(file, "blue", draw(40, 40, 200, 7));
		GraphicsIO.loadNormalDistanceTrainingData(file);
		// normalClassifierList is static and may hold earlier entries, so the test takes the last
		// one.
		int index = GraphicsIO.normalClassifierList.size() - 1;

		assertEquals("red", GraphicsIO.detectObjectByNormalClassifier(index, draw(201, 41, 39, 5), 0, 1.0));
		assertEquals("blue", GraphicsIO.detectObjectByNormalClassifier(index, draw(39, 40, 202, 5), 0, 1.0));
		// Green was never saved under any label, so nothing is recalled.
		assertNull(GraphicsIO.detectObjectByNormalClassifier(index, draw(40, 200, 40, 5), 0, 1.0));

		// The path DeepMind takes: related labels per row, then a vote over them.
		Object[][] related = GraphicsIO.getRelatedObjectsByNormalClassifier(index, draw(201, 41, 39, 5), 0, 1.0);
		// There is one entry per image row, six in all.
		assertEquals(6, related.length);
		assertArrayEquals(new Object[] { "red" }, related[0]);
		assertEquals("red", GraphicsIO.detectObjectByNormalClassifier(new Object[][][] { related }));
	}
}
