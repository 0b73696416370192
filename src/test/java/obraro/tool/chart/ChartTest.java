/*
 * Checks the Plotly script the radar chart writes for a table, and that a line chart shown before
 * it is sized lays its view out to the size set later.
 */
package obraro.tool.chart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

public class ChartTest {

	@Test
	public void radarScriptHoldsTheSortedRowsAsPolarTraces() {
		// Rows come in out of order; the expected traces list 1995 first, so rows are sorted on
		// the first column and each further column becomes one trace.
		String script = new RadarChart().getPlotlyScript(new String[][] { { "1996", "30", "5" }, { "1995", "20", "-1" } });
		assertTrue(script.contains("var trace1 = { x:['1995','1996',],y:[20,30,],type:'scatterpolar'"), script);
		assertTrue(script.contains("var trace2 = { x:['1995','1996',],y:[-1,5,]"), script);
		assertTrue(script.contains("t.theta = t.x; t.r = t.y;"), script);
		assertTrue(script.endsWith("Plotly.newPlot('myDiv', data, layout);"), script);
	}

	/** As LineChart's main: the chart is shown before it has a size, and the view still fills it. */
	@Test
	public void viewFollowsTheChartsSize() throws Exception {
		LineChart chart = new LineChart();
		chart.setData(new String[][] { { "1995", "1" } });
		chart.showChart();
		// Polls every 100 ms, for at most about 10 s, until the chart has added its view, then
		// waits 300 ms more before sizing it.
		for (int i = 0; i < 100 && chart.getComponentCount() == 0; i++) {
			Thread.sleep(100);
		}
		Thread.sleep(300);
		chart.setSize(300, 200);
		chart.doLayout();
		assertEquals(new java.awt.Dimension(300, 200), chart.getComponent(0).getSize());
	}
}
