package obraro.data;

import obraro.drawing.objects.PixelLocation;
import obraro.script.ObraroPythonEngine;
import obraro.script.ObraroTerminalEngine;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Number, time and regression helpers, and script evaluation through the obraro.script engines.
 */
public class DataProcessing {
	private static final String timeFormat = "HH:mm:ss.SSS";

	/**
	 * The int read as 32 unsigned bits, e.g. -1 gives 4294967295.
	 */
	public static long getUnsignedValue(int value) {
		return value & 0xFFFFFFFFL;
	}

	/**
	 * Reads length bytes from offset, least significant first. E.g. {0, 0, 0, 0xFF} gives
	 * 0xFF000000.
	 */
	public static long getLongLE(byte[] bytes, int offset, int length) {
		long result = 0;
		for (int i = length - 1; i >= 0; i--)
			result = (result << 8) | (bytes[offset + i] & 0xFF);
		return result;
	}

	public static long getCurrentTimeInMillis() {
		return System.currentTimeMillis();
	}

	public static long getTimeInMillis(Date date) {
		return date.getTime();
	}

	/**
	 * Parses "HH:mm:ss.SSS" as a time of day in UTC, so the date's time is the milliseconds since
	 * midnight: "01:05:3.120" gives 3903120.
	 */
	public static Date parseTime(String time) throws ParseException {
		SimpleDateFormat format = new SimpleDateFormat(timeFormat);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.parse(time);
	}

	public static Date parseDate(String date, String pattern) throws ParseException {
		return new SimpleDateFormat(pattern).parse(date);
	}

	public static long parseMilliseconds(String time) throws ParseException {
		return parseTime(time).getTime();
	}

	/**
	 * Milliseconds since midnight UTC of the date's time.
	 */
	public static long parseMilliseconds(Date date) {
		return Math.floorMod(date.getTime(), 24L * 60 * 60 * 1000);
	}

	/**
	 * Least-squares line y = a*x + b through the points, returned as {a, b}.
	 */
	public static double[] getRegressionEquation(PixelLocation... points) {
		double[][] data = new double[points.length][];
		for (int i = 0; i < points.length; i++)
			data[i] = new double[] { points[i].x, points[i].y };
		return getRegressionEquation(data);
	}

	public static double[] getRegressionEquation(List<PixelLocation> points) {
		return getRegressionEquation(points.toArray(new PixelLocation[0]));
	}

	/**
	 * Least-squares line through rows {x, y}, returned as {a, b} of y = a*x + b.
	 */
	public static double[] getRegressionEquation(double[][] data) {
		double[] y = new double[data.length];
		double[][] x = new double[data.length][];
		for (int i = 0; i < data.length; i++) {
			x[i] = new double[] { data[i][0] };
			y[i] = data[i][1];
		}
		return getRegressionEquation(y, x);
	}

	/**
	 * Multiple linear regression y = c0*x0 + c1*x1 + ... + b, where row i of x holds the
	 * predictors of y[i]. Returns {c0, c1, ..., b}, solved from the normal equations.
	 */
	public static double[] getRegressionEquation(double[] y, double[][] x) {
		int n = x[0].length + 1;
		// Augmented normal equations (X'X | X'y), with a constant 1 as the last predictor.
		double[][] m = new double[n][n + 1];
		for (int r = 0; r < y.length; r++) {
			double[] row = new double[n];
			System.arraycopy(x[r], 0, row, 0, n - 1);
			row[n - 1] = 1;
			for (int i = 0; i < n; i++) {
				for (int j = 0; j < n; j++)
					m[i][j] += row[i] * row[j];
				m[i][n] += row[i] * y[r];
			}
		}
		// Gauss-Jordan elimination with partial pivoting.
		for (int c = 0; c < n; c++) {
			int pivot = c;
			for (int r = c + 1; r < n; r++)
				if (Math.abs(m[r][c]) > Math.abs(m[pivot][c]))
					pivot = r;
			double[] t = m[c];
			m[c] = m[pivot];
			m[pivot] = t;
			for (int r = 0; r < n; r++)
				if (r != c) {
					double f = m[r][c] / m[c][c];
					for (int j = c; j <= n; j++)
						m[r][j] -= f * m[c][j];
				}
		}
		double[] result = new double[n];
		for (int i = 0; i < n; i++)
			result[i] = m[i][n] / m[i][i];
		return result;
	}

	/**
	 * Runs the script in ObraroPythonEngine and returns the printed values of the variables, in
	 * the order given.
	 */
	public static String[] evalPythonScript(String[] variables, String script) throws Exception {
		ObraroPythonEngine engine = new ObraroPythonEngine();
		engine.setVariableList(variables);
		engine.runScript(script);
		return engine.getVariableValues();
	}

	/**
	 * Runs the command, split at spaces, through ObraroTerminalEngine and returns what it prints.
	 */
	public static String evalShellScript(String command) throws Exception {
		Process proc = new ObraroTerminalEngine().execCommand(command.split(" "));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (InputStream in = proc.getInputStream()) {
			in.transferTo(out);
		}
		proc.waitFor();
		return out.toString();
	}
}
