/*
 * Opens the visualizer's text display twice, once per string.
 */
package obraro.test;

import obraro.tool.visualization.DataVisualizer;

public class VisualizationTest {

	public static void main(String[] args) {
		DataVisualizer.showText("asdfghj");
		DataVisualizer.showText("qwgthhaj");
	}
	
}
