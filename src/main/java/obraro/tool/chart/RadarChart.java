package obraro.tool.chart;

import javax.swing.JFrame;

/**
 * Radar chart: one filled polar trace per value column, with the x column naming the spokes.
 */
public class RadarChart extends Chart {

    private static final long serialVersionUID = 1L;
    private final String chartType = "scatterpolar";

    @Override
    protected String createScript(String type) {
        // The base traces give the spoke names (x) and radii (y) that a polar trace reads as theta and r.
        html = super.createScript(type);
        html += "data.forEach(function(t) { t.theta = t.x; t.r = t.y; t.fill = 'toself'; });";
        html += "var layout = {polar: {angularaxis: {type: 'category'}}}; Plotly.newPlot('myDiv', data, layout);";
        return html;
    }

    public void setData(String[][] data) {
        super.setData(data);
    }

    public String getPlotlyScript() {
        return createScript("scatterpolar");
    }

    public void showChart() {
        createScene(getPlotlyScript());
    }

    public String getPlotlyScript(String[][] data) {
        super.setData(data);
        return createScript("scatterpolar");
    }

    public static void main(String[] args) {
        String[][] data = new String[][]{
            {"1998", "10", "-100", "-50"},
            {"1995", "20", "100", "50"},
            {"1997", "-50", "10", "5"},
            {"1996", "30", "10", "50"},
            {"1999", "40", "10", "50"}};

        RadarChart l = new RadarChart();
        l.setBounds(0, 0, 500, 500);
        // The base setData still sorts the rows and requires the first column to parse as int.
        l.setData(data);
        l.showChart();
        JFrame f = new JFrame();
        f.setSize(500, 500);
        f.setVisible(true);
        f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        f.add(l);
    }
}
