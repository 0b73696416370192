/*
 * Applies each queued cell script to a region of a grid through a JavaScript engine and writes the
 * region back into the grid. For every script the engine receives the target row and column, the
 * grid's data array and, per cell, rowIndex and columnIndex before the script runs. The array is
 * read back from the engine after the cell loop and carried into the next script. run sets stopped
 * to false at the start and back to true after the last script.
 */
package obraro.tool.grid;

import obraro.script.ObraroJavaScriptEngine;

import java.util.ArrayList;
import java.util.List;

public class GridScriptAgent implements Runnable {

	public GridView grid;
	private boolean stopped = true;
	private final List<CellScript> cellScripts = new ArrayList<CellScript>();
	private final ObraroJavaScriptEngine engine = new ObraroJavaScriptEngine();

	public GridScriptAgent() { }

	public GridScriptAgent(GridView grid) {
		this.setGrid(grid);
	}

	public boolean hasScript () {
		if (this.cellScripts.size() > 0) {
			return true;
		}
		return false;
	}

	@Override
	public void run() {

		this.stopped = false;
		Table table = this.grid.getDataTable();
		Object[][] data = this.grid.getData();

		for (CellScript cs :  this.cellScripts) {
			int rowStart;
			int rowEnd;
			// -1 means every row; example: targetRow 4 gives rows 4 up to 5 exclusive, so a single
			// row.
			if (cs.targetRow == -1) {
				rowStart = 0;
				rowEnd = table.getRowCount();
			} else {
				rowStart = cs.targetRow;
				rowEnd = cs.targetRow + 1;
			}

			int columnStart;
			int columnEnd;
			if (cs.targetColumn == -1) {
				columnStart = 0;
				columnEnd = table.getColumnCount();
			} else {
				columnStart = cs.targetColumn;
				columnEnd = cs.targetColumn + 1;
			}

			this.engine.putObject("targetRow", cs.targetRow);
			this.engine.putObject("targetColumn", cs.targetColumn);
			this.engine.putObject("data", data);

			for (int i = rowStart; i < rowEnd; i++) {
				for (int j = columnStart; j < columnEnd; j++) {
					try {
						this.engine.putObject("rowIndex", i);
						this.engine.putObject("columnIndex", j);
						this.engine.runScript(cs.script);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			data = (Object[][]) this.engine.getVar("data");
			for (int i = rowStart; i < rowEnd; i++) {
				for (int j = columnStart; j < columnEnd; j++) {
					this.grid.setCellData(i, j, data[i][j]);
				}
			}
		}

		this.stopped = true;
	}

	public GridView getGrid() {
		return grid;
	}

	public void setGrid(GridView grid) {
		this.grid = grid;
	}

	public List<CellScript> getCellScripts() {
		return cellScripts;
	}

	public ObraroJavaScriptEngine getEngine() {
		return engine;
	}

	public boolean isStopped() {
		return stopped;
	}

}
