/*
 * Draws a line chart from the shared traces of Chart.createScript, each given type 'lines'. It
 * appends the Plotly.newPlot call that draws the data array into 'myDiv', which createScene
 * provides. setData must run first, so that the rows are stored and sorted by the x column.
 */
package obraro.tool.chart;

import javax.swing.JFrame;

public class LineChart extends Chart {

    private static final long serialVersionUID = 1L;
    private final String chartType = "lines";

    @Override
    protected String createScript(String type) {
        html = super.createScript(type);
        // The appended text runs after the trace declarations, so data is already defined when
        // Plotly.newPlot is called.
        html += "var layout = { autosize: true, margin: {l: 10, r: 10, b: 10, t: 10 }}; Plotly.newPlot('myDiv', data);";

        return html;
    }

    public void setData(String[][] data) {
        super.setData(data);
    }

    public String getPlotlyScript() {
        return createScript("lines");
    }

    public void showChart() {
        createScene(getPlotlyScript());
    }

    /**
     * Sorts the given rows in place, then builds the script from them.
     */
    public String getPlotlyScript(String[][] data) {
        super.setData(data);
        return createScript("lines");
    }

    public static void main(String[] args) {
        // Sorted by the first column before plotting, so the points run from 1995 to 1999.
        String[][] data = new String[][]{
            {"1998", "50", "100", "50"},
            {"1995", "20", "100", "50"},
            {"1997", "40", "10", "5"},
            {"1996", "30", "10", "50"},
            {"1999", "60", "10", "50"}};

        LineChart l = new LineChart();
        l.setData(data);
        l.showChart();
        JFrame f = new JFrame();
        f.setSize(500, 500);
        f.setVisible(true);
        f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        f.add(l);
    }
}
