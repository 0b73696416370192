/*
 * Node in a doubly linked ring of lines, where each node holds one Line and its neighbouring
 * nodes. The setters only assign fields, so linking a node in both directions is left to the
 * caller.
 */
package obraro.drawing.objects;

public class PolygonNode extends DrawingObject {
	public Line line;
	public PolygonNode previousLine;
	public PolygonNode nextLine;

	public PolygonNode(Line line, PolygonNode previousLine,
			PolygonNode nextLine) {
		this(line);
		setPreviousLine(previousLine);
		setNextLine(nextLine);
	}

	public PolygonNode(Line line) {
		this();
		setLine(line);
	}

	public PolygonNode() {

	}

	public PolygonNode getPreviousLine() {
		return previousLine;
	}

	public void setPreviousLine(PolygonNode previousLine) {
		this.previousLine = previousLine;
	}

	public PolygonNode getNextLine() {
		return nextLine;
	}

	public void setNextLine(PolygonNode nextLine) {
		this.nextLine = nextLine;
	}

	public Line getLine() {
		return line;
	}

	public void setLine(Line line) {
		this.line = line;
	}
}
