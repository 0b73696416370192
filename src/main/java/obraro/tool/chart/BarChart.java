/*
 * Draws a grouped bar chart. It takes the shared traces from Chart.createScript with trace type
 * 'bar', then appends a layout and the Plotly.newPlot call that draws them into 'myDiv'.
 */
package obraro.tool.chart;

import javax.swing.JFrame;

public class BarChart extends Chart {

    private static final long serialVersionUID = 1L;
    private final String chartType = "bar";

    @Override
    protected String createScript(String type) {
        html = super.createScript(type);
        // barmode 'group' places the bars of each trace side by side for the same x label instead
        // of stacking them.
        html += "var layout = {barmode: 'group'}; Plotly.newPlot('myDiv', data,layout);";
        return html;
    }

    public void setData(String[][] data) {
        super.setData(data);
    }

    public String getPlotlyScript() {
        return createScript("bar");
    }

    public void showChart() {
        createScene(getPlotlyScript());
    }

    /**
     * Replaces and sorts the data before the script is built.
     */
    public String getPlotlyScript(String[][] data) {
        super.setData(data);
        return createScript("bar");
    }

    public static void main(String[] args) {
        // Rows are sorted by the first column before plotting, so the groups appear in order 1995
        // to 1999.
        String[][] data = new String[][]{
            {"1998", "10", "-100", "50"},
            {"1995", "20", "100", "50"},
            {"1997", "50", "10", "50"},
            {"1996", "30", "10", "50"},
            {"1999", "40", "10", "50"}};

        BarChart l = new BarChart();
        l.setBounds(0, 0, 500, 500);
        l.setData(data);
        l.showChart();
        JFrame f = new JFrame();
        f.setSize(400, 400);
        f.setVisible(true);
        f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        f.add(l);
    }
}
