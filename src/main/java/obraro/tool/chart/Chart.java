/*
 * Base panel for the Plotly charts. The constructor reads the Plotly library source once. setData
 * stores the table and sorts its rows by the x column. createScript turns every other column into
 * a JavaScript trace, which each subclass completes with its own Plotly.newPlot call. createScene
 * then puts the library and the script into an HTML page in a JavaFX WebView and adds it to this
 * panel. setData must come before createScript or showChart, since those read plotlyData, w and h.
 */
package obraro.tool.chart;

import obraro.io.FileManager;
import obraro.tool.FXPanel;
import obraro.tool.Panel;
import obraro.tool.extension.EditableComponent;

import java.awt.GridLayout;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.SwingUtilities;

import javafx.application.Platform;
import javafx.scene.Scene;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;

public abstract class Chart extends Panel implements EditableComponent {

    private static final long serialVersionUID = 1L;
    /**
     * Library source inlined into every page. It stays empty if reading fails.
     */
    protected final String plotlyScript;
    protected String chartType;
    protected String x;
    protected String y;
    protected String mode;
    protected String type;
    protected String html =  "";
    protected String script;
    protected final FXPanel fxPanel = new FXPanel();
    protected WebEngine engine;
    /**
     * Column whose values become the x labels. setData resets it to 0.
     */
    public int xIndex = 0;
    /**
     * w is the column count of the first row and h the row count; createScript loops over both.
     */
    protected int w;
    protected int h;
    public Object[][] data;
    /**
     * The array passed to setData, not a copy, so sorting reorders the caller's rows.
     */
    protected String[][] plotlyData;

    public Chart() {
        String res = "";
        // An IOException or URISyntaxException leaves res empty. The page then carries an empty
        // library script, and the later Plotly calls fail in the browser rather than in Java.
        try {
             res = FileManager.readTextFile(new URI("plotly-latest.min.js"));
        } catch (IOException ex) {
            
        } catch (URISyntaxException ex) {
            
        }
        plotlyScript = res;
    }

    public int getxIndex() {
        return xIndex;
    }

    public void setxIndex(int xIndex) {
        this.xIndex = xIndex;
    }

    /**
     * Returns only the trace declarations and the data array, without a plot call. For rows
     * {"1995","20"} and {"1996","30"} with type 'bar', it yields var trace1 = {
     * x:['1995','1996',],y:[20,30,],type:'bar' ,name:'col1'};var data = [trace1,];
     */
    protected String createScript(String type) {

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


                // The name numbers count traces, not column positions: with xIndex 0, col1 is
                // column 1, but with xIndex 1, col1 is column 0.
                vartrace += "var trace" + traceCount + " = { x:" + x + "," + "y:" + y + "," + "type:'" + type + "'" + " ,name:" + "'col" + traceCount + "'};";
                vardata += "trace" + traceCount + ",";
                y = "";
                traceCount++;
            }
        }
        vardata += "];";
        return vartrace + vardata;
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
        // Matches forms such as 12, -3., .5 and 2E+4. Anything else, such as 1,000 or NaN, is
        // emitted as a quoted string.
        if (s.matches("[-+]?(\\d+\\.?\\d*|\\.\\d+)([eE][-+]?\\d+)?")) {
            return s;
        }
        return jsString(value);
    }

    /**
     * Builds the view on the JavaFX thread and adds it to the panel on the Swing thread. The chart
     * script is placed after myDiv so that the div exists when it runs. Each call adds fxPanel
     * again; the layout keeps it at the chart's size, and the responsive plot is laid out again
     * whenever the view is resized.
     */
    protected void createScene(final String script) {
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                WebView view = new WebView();
                // The engine field is replaced on every call and so refers only to the latest
                // view.
                engine = view.getEngine();
                String pageStart = "<html>" + "<head>" + "<script>" + plotlyScript + "</script>" + "</head>" + "<body>" + "  <div id='myDiv' style='width:100%; height:100%'></div>" + "<script>Plotly.setPlotConfig({responsive: true});";
                String pageEnd = " </script>" + "</body>" + "</html>";
                String html = pageStart + script + pageEnd;
                engine.loadContent(html, "text/html");
                fxPanel.setScene(new Scene(view));
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        setLayout(new GridLayout(1, 1));
                        add(fxPanel);
                        // Prints each generated script to standard output.
                        System.out.println(script);
                        fxPanel.setVisible(true);
                        fxPanel.setBounds(1, 1, getBounds().width, getBounds().height);
                        revalidate();
                    }
                });
            }
        });
    }

    /**
     * Needs at least one row, since w comes from data[0], and rows no shorter than the first,
     * otherwise createScript indexes past a row's end. Every x value must parse as an int, or
     * Integer.parseInt throws a NumberFormatException.
     */
    public void setData(String[][] data) {
        this.plotlyData = data;
        w = data[0].length;
        h = data.length;
        // Resetting to 0 means the sort always uses the first column. A setxIndex call only takes
        // effect if it comes after setData.
        xIndex = 0;

        // sort
        String[] temp;
        // Exchange sort into ascending integer order: each later row with a smaller x is swapped
        // into position i. For example, 1998, 1995, 1997 becomes 1995, 1997, 1998.
        for (int i = 0; i < data.length; i++) {
            for (int j = i + 1; j < data.length; j++) {
                if (Integer.parseInt(data[i][xIndex].toString()) > Integer.parseInt(data[j][xIndex].toString())) {
                    temp = data[i];
                    data[i] = data[j];
                    data[j] = temp;
                }
            }
        }
    }

    /**
     * Each subclass builds its own script and passes it to createScene.
     */
    public abstract void showChart();
}
