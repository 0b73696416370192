/*
 * Drives DataVisualizer's terminal and image frame, and ChartViewer's bar and Gantt charts, with
 * sample data. For a task with no dates, the Gantt case checks its derived end date and its bar
 * width.
 */
package obraro.tool.visualization;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;

import obraro.tool.chart.BarChart;
import obraro.tool.chart.gantt.Gantt;

import org.junit.jupiter.api.Test;

public class VisualizationTest {

	@Test
	public void terminalShowsEachText() {
		DataVisualizer.showText("asdfghj");
		DataVisualizer.showText("qwgthhaj");
		String text = DataVisualizer.getTerminal().getTerminalText().getText();
		// Each text ends up on its own line after a >> prompt, with the lines split by CRLF.
		assertTrue(text.endsWith(">>asdfghj\r\n>>qwgthhaj"), text);
		DataVisualizer.getTerminal().hide();
	}

	@Test
	public void multipleImageFrameTakesMoreImagesLater() {
		BufferedImage image = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
		DataVisualizer.showMultipleImage(new BufferedImage[] { image }, "one", 1, 1, false);
		// A second call with two images in a 1x2 grid; only the absence of an exception is
		// checked.
		DataVisualizer.showMultipleImage(new BufferedImage[] { image, image }, "two", 1, 2, false);
		DataVisualizer.hideMultipleImageFrame();
	}

	@Test
	public void chartViewerSizesTheChartAndHandsGanttItsRows() throws Exception {
		ChartViewer.showChart("Bar", new String[][] { { "1996", "3" }, { "1995", "2" } });
		assertTrue(ChartViewer.getChart() instanceof BarChart);
		assertEquals(500, ChartViewer.getChart().getWidth());

		Object[][] rows = {
				{ "0", "a", "A", "A1", "01.01.2016", null, 90, new Object[] { "" } },
				{ "1", "b", "B", "B1", null, null, 15, new Object[] { "0" } } };
		ChartViewer.showChart("Gantt", rows);
		Gantt gantt = (Gantt) ChartViewer.getChart();
		// Task b follows task a (prerequisite 0) once a's 90 days are over and lasts 15 days, so
		// it ends 105 days after 1.1.2016. Its 15 of 105 days over 410 px give 58.57, cut to 58.
		assertEquals("15.4.2016", rows[1][5]);
		// 105 days over 410 px
		assertEquals(58, gantt.getTaskArray()[1].getEndPoint().x - gantt.getTaskArray()[1].getStartingPoint().x);
		// Gives the chart window time to show.
		Thread.sleep(500);
		assertTrue(gantt.isShowing());
	}
}
