package obraro.tool.grid;

/**
 * A script that GridScriptAgent runs on grid cells. targetRow and targetColumn are model indexes;
 * -1 stands for every row or every column.
 */
public class CellScript {
	int targetRow;
	int targetColumn;
	String script;

	public CellScript(int targetRow, int targetColumn, String script) {
		this.targetRow = targetRow;
		this.targetColumn = targetColumn;
		this.script = script;
	}
}
