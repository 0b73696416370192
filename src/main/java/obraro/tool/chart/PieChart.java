/*
 * Draws a pie chart as a single Plotly trace. The x column supplies the slice labels, and the
 * values of every other column, taken column by column, supply the slice sizes. The script builds
 * the data array itself instead of using the base traces and ends with Plotly.newPlot into
 * 'myDiv'. setData must run first, so that the rows are stored and sorted.
 */
package obraro.tool.chart;

import javax.swing.JFrame;

public class PieChart extends Chart {

    private static final long serialVersionUID = 1L;
    private final String chartType = "pie";

    @Override
    protected String createScript(String type) {

        // Unlike the other charts, this builds one object literal rather than one trace per
        // column.
        x = "[";
        int i, j;
        String vardata = "var data = [{";
        for (i = 0; i < h; i++) {
            x += jsString(plotlyData[i][xIndex]) + ",";
        }
        x += "]";
        y = "[";
        // Values are appended column after column. With one value column each label pairs with its
        // own row. With two value columns and two rows, the values array holds four entries
        // against two labels.
        for (i = 0; i < w; i++) {
            if (i != xIndex) {
                for (j = 0; j < h; j++) {
                    y += jsNumber(plotlyData[j][i]) + ",";
                }
            }
        }

        y += "]";

        // For rows {"1995","20"} and {"1996","50"} this produces var data =
        // [{labels:['1995','1996',],values:[20,50,],type:'pie'}].
        vardata += "labels:" + x + "," + "values:" + y + "," + "type:'" + type + "'" + "}]";

        vardata += "; Plotly.newPlot('myDiv', data);";
        return vardata;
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
     * Bare numbers stay unquoted, other text is quoted and null becomes null.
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
        return createScript("pie");
    }

    public void showChart() {
        createScene(getPlotlyScript());
    }

    public String getPlotlyScript(String[][] data) {
        super.setData(data);
        return createScript("pie");
    }

    public static void main(String[] args) {
        // A single value column, so each year gets exactly one slice.
        String[][] data = new String[][]{
            {"1998", "10"},
            {"1995", "20"},
            {"1997", "10"},
            {"1996", "50"},
            {"1999", "40"}};

        PieChart l = new PieChart();
        l.setData(data);

        l.showChart();
        JFrame f = new JFrame();
        f.setSize(500, 500);
        f.setVisible(true);
        f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        f.add(l);
    }
}
