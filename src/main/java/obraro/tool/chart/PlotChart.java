/*
 * Draws a marker plot. Each non-x column becomes a trace whose x values are the x column and whose
 * mode is the type argument, 'markers', so points are drawn without connecting lines. createScript
 * replaces the base version and appends its own Plotly.newPlot into 'myDiv'. setData must run
 * first to store and sort the rows.
 */
package obraro.tool.chart;

import javax.swing.JFrame;

public class PlotChart extends Chart {

    private static final long serialVersionUID = 1L;
    private final String chartType = "markers";

    @Override
    protected String createScript(String type) {

        // Clears the fields left by a previous call so the output is not appended to it.
        html = "";
        x = "";
        y = "";

        x += "[";
        int i, j;
        String vardata = "var data = [";
        String vartrace = "";
        for (i = 0; i < h; i++) {
            x += jsString(plotlyData[i][xIndex]) + ",";
        }
        x += "]";
        int traceCount = 1;
        for (i = 0; i < w; i++) {
            if (i != xIndex) {
                y += "[";
                for (j = 0; j < h; j++) {
                    y += jsNumber(plotlyData[j][i]) + ",";
                }
                y += "]";

                // Here type fills the mode key and no type key is written, so Plotly uses its
                // default scatter trace type.
                vartrace += "var trace" + traceCount + " = { x:" + x + "," + "y:" + y + "," + "mode:" + "'" + type + "'" + " ,name:" + "'col" + traceCount + "'};";
                vardata += "trace" + traceCount + ",";
                y = "";
                traceCount++;
            }
        }
        vardata += "];";
        // The trace declarations and data array come first, so the plot call can read data.
        html += vartrace + vardata + " Plotly.newPlot('myDiv', data);";
        return html;
    }

    private static String jsString(String value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder("'");
        for (char c : s.toCharArray()) {
            if (c == '\\' || c == '\'' || c == '"') {
                sb.append('\\').append(c);
            } else if (c < 0x20 || c == '<' || c == '>' || c == '&' || c == 0x2028 || c == 0x2029) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.append('\'').toString();
    }

    private static String jsNumber(String value) {
        if (value == null) {
            return "null";
        }
        String s = value.trim();
        if (s.matches("[-+]?(\\d+\\.?\\d*|\\.\\d+)([eE][-+]?\\d+)?")) {
            return s;
        }
        return jsString(value);
    }

    public void setData(String[][] data) {
        super.setData(data);
    }

    public String getPlotlyScript() {
        return createScript("markers");
    }

    public void showChart() {
        createScene(getPlotlyScript());
    }

    /**
     * Sorts the given rows in place and then builds the script.
     */
    public String getPlotlyScript(String[][] data) {
        super.setData(data);
        return createScript("markers");
    }

    public static void main(String[] args) {
        // Negative values are bare numbers to jsNumber, so they plot below zero.
        String[][] data = new String[][]{
            {"1998", "10", "-100", "-50"},
            {"1995", "20", "100", "50"},
            {"1997", "-50", "10", "5"},
            {"1996", "30", "10", "50"},
            {"1999", "40", "10", "50"}};

        PlotChart l = new PlotChart();
        l.setBounds(0, 0, 500, 500);
        l.setData(data);
        l.showChart();
        JFrame f = new JFrame();
        f.setSize(500, 500);
        f.setVisible(true);
        f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        f.add(l);
    }
}
