package obraro.tool.chart;

import javax.swing.JFrame;

/**
 * Radar chart whose script is empty.
 */
public class RadarChart extends Chart {

    private static final long serialVersionUID = 1L;
    private final String chartType = "";

    /**
     * With an empty script, showChart loads a page holding only the library and an empty myDiv.
     */
    @Override
    protected String createScript(String type) {
        return "";
    }

    public void setData(String[][] data) {
        super.setData(data);
    }

    public String getPlotlyScript() {
        return createScript("");
    }

    public void showChart() {
        createScene(getPlotlyScript());
    }

    public String getPlotlyScript(String[][] data) {
        super.setData(data);
        return createScript("");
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
