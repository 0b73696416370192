/*
 * Builds a unit square from four lines, each starting where the previous one ends. It checks that
 * addAll links them into a closed ring: four nextLine steps return to root, and root's
 * previousLine is the fourth line.
 */
package obraro.drawing.objects;

import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

public class PolygonTest {

	@Test
	public void squareClosesOnItsRoot() {
		double[] x = { 0, 1, 1, 0 }, y = { 0, 0, 1, 1 };
		List<Line> lines = new ArrayList<Line>();
		for (int i = 0; i < 4; i++)
			lines.add(new Line(x[i], y[i], 0, x[(i + 1) % 4], y[(i + 1) % 4], 0));
		Polygon square = new Polygon();
		square.addAll(lines);
		assertSame(square.root, square.root.nextLine.nextLine.nextLine.nextLine);
		assertSame(square.root.nextLine.nextLine.nextLine, square.root.previousLine);
	}
}
