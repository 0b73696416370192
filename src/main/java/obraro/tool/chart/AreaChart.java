/*
 * Draws an area chart: every column except the x column becomes one Plotly trace filled down to
 * zero, and all traces share the x column as their labels. createScript replaces the base version
 * rather than extending it and appends its own Plotly.newPlot call. The inherited setData must run
 * first, because it stores the table, sets its size and sorts the rows. showChart then passes the
 * script to the inherited createScene, which shows it in a web view.
 */
package obraro.tool.chart;

import javax.swing.JFrame;

public class AreaChart extends Chart {

    private static final long serialVersionUID = 1L;
    private final String chartType = "scatter";

    @Override
    protected String createScript(String type) {

        // Clears the fields left by an earlier call, so building the script again does not append
        // to old output.
        html = "";
        x = "";
        y = "";

        x += "[";
        int i, j;
        String vardata = "var data = [";
        String vartrace = "";
        // The x array is built once from the xIndex column and reused by every trace. The trailing
        // comma is allowed in JavaScript array literals.
        for (i = 0; i < h; i++) {
            x += jsString(plotlyData[i][xIndex]) + ",";
        }
        x += "]";
        int traceCount = 1;
        // With four columns and xIndex 0, columns 1, 2 and 3 become trace1, trace2 and trace3.
        for (i = 0; i < w; i++) {
            if (i != xIndex) {
                y += "[";
                for (j = 0; j < h; j++) {
                    y += jsNumber(plotlyData[j][i]) + ",";
                }
                y += "]";

                // fill 'tozeroy' shades the area between each line and y = 0, and mode 'none'
                // draws neither lines nor markers, so only the filled area shows.
                vartrace += "var trace" + traceCount + " = { x:" + x + "," + "y:" + y + "," + " fill: 'tozeroy',"
                        + "mode: " + "'none', " + "type:'" + type + "'};";
                vardata += "trace" + traceCount + ",";
                y = "";
                traceCount++;
            }
        }
        vardata += "];";
        // 'myDiv' is the element that createScene places on the page before this script runs.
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

    /**
     * A plain decimal, possibly signed or with an exponent, is written bare after trimming: "
     * 1.5e3 " becomes 1.5e3. Any other text is quoted through jsString, and null becomes the
     * JavaScript literal null.
     */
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
        return createScript("scatter");
    }

    public void showChart() {
        createScene(getPlotlyScript());
    }

    /**
     * Goes through setData, so the array passed in is sorted in place before the script is built.
     */
    public String getPlotlyScript(String[][] data) {
        super.setData(data);
        return createScript("scatter");
    }

    public static void main(String[] args) {
        // setData sorts these rows by year, so the x axis runs from 1995 to 1999.
        String[][] data1 = new String[][]{
            {"1998", "10", "-100", "50"},
            {"1995", "20", "100", "50"},
            {"1997", "-50", "10", "50"},
            {"1996", "30", "10", "50"},
            {"1999", "40", "10", "50"}};

        AreaChart l = new AreaChart();
        l.setData(data1);
        l.showChart();
        JFrame f = new JFrame();
        f.setSize(500, 500);
        f.setVisible(true);
        f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        f.add(l);
    }
}
