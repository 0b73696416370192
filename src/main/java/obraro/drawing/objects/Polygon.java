package obraro.drawing.objects;

import java.awt.Point;
import java.util.Collection;
import java.util.HashMap;

public class Polygon {
	public PolygonNode root;
	private PolygonNode cursor;

	// This class only deals with closed shape and straight sights.
	public void addAll(Collection<Line> c) {

		int i;
		// map the collection into 2 maps, 1 containing arrival points and
		// other containing starting points
		Line[] lines = c.toArray(new Line[] {});

		// Keyed by point value, so a repeated start point keeps only the last line put.
		HashMap<Point, Line> referenceIndex = new HashMap<Point, Line>();
		HashMap<Point, Line> endingIndex = new HashMap<Point, Line>();

		for (Line line : lines) {
			referenceIndex.put(line.referencePoint, line);
			endingIndex.put(line.endingPoint, line);
		}
		// An empty collection throws here.
		root = new PolygonNode(lines[0]);
		cursor = root;
		Line nextLine = referenceIndex.get(lines[0].endingPoint);

		// connect these points one by one starting from the first line

		for (i = 1; i < lines.length; i++) {
			PolygonNode node = new PolygonNode(nextLine);
			cursor.setNextLine(node);
			node.setPreviousLine(cursor);
			cursor = node;
			nextLine = referenceIndex.get(cursor.line.endingPoint);
		}
		cursor.setNextLine(root);
		root.setPreviousLine(cursor);
	}
}
