/*
 * Shows one chart at a time in a single shared window. showChart picks a chart class by type name
 * through getNewChart and loads the rows into it: Gantt rows go through Gantt's own setData in the
 * daily view, and other charts take string rows. It then starts a thread that puts the chart into
 * the static frame and displays it. The frame, the current chart and its type name are all static,
 * so each call replaces the chart and title left by the previous call.
 */
package obraro.tool.visualization;

import obraro.tool.Frame;
import obraro.tool.chart.AreaChart;
import obraro.tool.chart.BarChart;
import obraro.tool.chart.Chart;
import obraro.tool.chart.LineChart;
import obraro.tool.chart.PieChart;
import obraro.tool.chart.PlotChart;
import obraro.tool.chart.gantt.Gantt;

import java.awt.Color;

import javax.swing.JFrame;

public class ChartViewer {
	/**
	 * There is one frame for the whole program. showChart clears its content pane before adding
	 * the new chart, so charts never stack in it.
	 */
	private static Frame chartFrame = new Frame();
	private static String chartType;
	private static Chart chart;

	public static Chart getChart() {
		return chart;
	}

	public static void setChart(Chart chart) {
		ChartViewer.chart = chart;
	}

	/**
	 * chartType must be a Type constant name ("Bar", "Line", "Plot", "Gantt", "Area", "Pie").
	 * Otherwise valueOf throws before any frame work starts. Gantt takes its own rows (see
	 * Gantt.setData) in the daily view; the other charts take String[][] rows.
	 */
	public static void showChart(String chartType, Object[][] data) {
		setChart(getNewChart(chartType));
		// Sized before the data is set, because Gantt scales its bars to the chart's width.
		chart.setBounds(0, 0, 500, 500);
		// If Gantt.setData throws, the exception is printed and the method still goes on to show
		// the chart.
		if (chart instanceof Gantt) {
			try {
				((Gantt) chart).setData(data, "Daily");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// A non-Gantt chart needs String[][] rows; any other array type fails this cast with
			// ClassCastException.
			chart.setData((String[][]) data);
		}

		Thread worker = new Thread() {
			@Override
			public void run() {
				chartFrame.setTitle(getChartType());
				chartFrame.setBackground(Color.white);
				// Closing the chart window ends the whole JVM, not just this frame.
				chartFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				chartFrame.getContentPane().removeAll();
				chartFrame.add(getChart());
				// The frame is made 20 pixels wider and 45 pixels taller than the chart, so a 500
				// by 500 chart gives a 520 by 545 frame.
				chartFrame.setSize(getChart().getWidth() + 20, getChart().getHeight() + 45);
				chartFrame.setVisible(true);
				getChart().showChart();

			}
		};
		worker.start();
	}

	private static void initChartContentPane(Chart chart, Frame chartframe, Object[][] data) {

	};

	private static void initChartContentPane(Frame frame, String[][] data, String type) {

		chart = getNewChart(type);
		chart.setData(data);
	}

	private static Chart getNewChart(String chartType) {
		// The type name is stored first; the worker thread in showChart later reads it as the
		// frame title.
		setChartType(chartType);
		Chart c = null;
		switch (Type.valueOf(chartType)) {
		case Bar:
			c = new BarChart();
			break;
		case Line:
			c = new LineChart();
			break;
		case Plot:
			c = new PlotChart();
			break;
		case Gantt:
			c = new Gantt();
			break;
		case Area:
			c = new AreaChart();
			break;
		case Pie:
			c = new PieChart();
			break;
		default:
			break;
		}
		return c;
	}

	public static String getChartType() {
		return chartType;
	}

	public static void setChartType(String chartType) {
		ChartViewer.chartType = chartType;
	}

	/**
	 * Builds a new chart of this type, then hands the rows to showChart, which builds and shows
	 * its own fresh chart of the same type.
	 */
	public static void refreshData(String chartType, String[][] data) {
		ChartViewer.chart = getNewChart(chartType);
		showChart(chartType, data);
	}

	public static void main(String[] args) {
		Object gantData[][] = new Object[10][];

		gantData[0] = new Object[] { "0", "a", "A", "A1", "01.01.2016", null, 90, new Object[] { "" } };
		gantData[1] = new Object[] { "1", "b", "B", "B1", null, null, 15, new Object[] { "0" } };
		gantData[2] = new Object[] { "3", "c", "C", "C1", null, null, 5, new Object[] { "1" } };
		gantData[3] = new Object[] { "4", "f", "F", "F1", null, null, 25, new Object[] { "0" } };
		gantData[4] = new Object[] { "5", "g", "G", "G1", null, null, 14, new Object[] { "3", "4" } };
		gantData[5] = new Object[] { "6", "d", "D", "D1", null, null, 20, new Object[] { "5" } };
		gantData[6] = new Object[] { "7", "e", "E", "E1", null, null, 21, new Object[] { "6" } };
		gantData[7] = new Object[] { "8", "h", "H", "H1", null, null, 28, new Object[] { "6" } };
		gantData[8] = new Object[] { "9", "i", "I", "I1", null, null, 30, new Object[] { "0" } };
		gantData[9] = new Object[] { "10", "j", "J", "J1", null, null, 45, new Object[] { "6", "9" } };

		String data[][] = { { "1998", "10", "-100", "-50" }, { "1995", "20", "100", "50" }, { "1997", "-50", "10", "5" },
				{ "1996", "30", "10", "50" }, { "1999", "40", "10", "50" } };
		int data1[][] = { { 1998, -10, 100, -50 }, { 1995, -20, -100, -50 }, { 1997, -50, -10, -5 },
				{ 1996, -30, -10, -50 } };

		// Shows a bar chart of five rows, each made of four numeric strings.
		ChartViewer.showChart("Bar", data);

	}

	private enum Type {
		Bar, Line, Plot, Gantt, Area, Pie
	}

}
