/*
 * Builds NormalDistanceContainer feature vectors from images. They hold colour statistics per row,
 * per horizontal band or per run of pixels sharing a row, and shape statistics for a whole boolean
 * mask, for each large enough object in it, or for each non-empty row. Slot 0 of each vector holds
 * a row, band, object or level index, and later slots hold statistics. readInputFile reuses the
 * parent's file parsing and rewraps the records, while minimumObjectSize only filters
 * parseObjectContainers.
 */
package obraro.ai.image;

import obraro.drawing.GraphicsIO;
import obraro.drawing.objects.BoundaryCluster;
import obraro.drawing.objects.PixelLocation;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class NormalDistanceAdapter extends ImageDataAdapter {
	private int minimumObjectSize=5;
	
	public NormalDistanceAdapter() {
	}

	public NormalDistanceAdapter(int minimumObjectSize) {
		this.minimumObjectSize=minimumObjectSize;
	}
	
	@Override
	public NormalDistanceContainer[] readInputFile(String fileName) throws IOException, URISyntaxException {
		return readInputFile(fileName, defaultEncoding);
	}

	@Override
	public NormalDistanceContainer[] readInputFile(String fileName, String encoding) throws IOException, URISyntaxException {
		// Each parsed record is rewrapped with its position among the non-blank lines as its id.
		IndexContainer[] container = super.readInputFile(fileName, encoding);
		NormalDistanceContainer[] result = new NormalDistanceContainer[container.length];
		for (int i = 0; i < container.length; i++) {
			result[i] = new NormalDistanceContainer(i);
			result[i].setInputArray(container[i].inputArray);
			result[i].setOutput(container[i].output);
		}
		return result;
	}

	@Override
	public NormalDistanceContainer[] parseContainer(int[][] image, int count, Object output) {
		// Splits the rows into count bands: height is h / count rounded down, and slack is the
		// remainder, so the first slack bands get one extra row. For example, h = 10 and count = 3
		// gives height 3 and slack 1, so the bands cover rows 0-3, 4-6 and 7-9.
		int h = image.length;
		int w = image[0].length;
		double rat = h / (double)count;
		int height = (int) Math.floor(rat);
		int slack = h - count * height;
		NormalDistanceContainer[] container = new NormalDistanceContainer[count];
		int c = count - slack - 1;
		int i = 0;
		int cursor = 0;
		height++;
		double[] stat;
		double[] res;
		// Makes slack bands of height + 1 rows each. In the example this is rows 0-3.
		for (; i < slack; i++) {
			stat = GraphicsIO.getColorStat(image, 0, cursor, w, height);
			cursor += height;
			res = new double[] { i, image[0].length, stat[0], stat[1], stat[2], stat[3], stat[4], stat[5] };
			container[i] = new NormalDistanceContainer(0);
			container[i].setInputArray(res);
			container[i].setOutput(output);
		}
		height--;
		c = count - 1;
		for (; i < c; i++) {
			stat = GraphicsIO.getColorStat(image, 0, cursor, w, height);
			cursor += height;
			res = new double[] { i, image[0].length, stat[0], stat[1], stat[2], stat[3], stat[4], stat[5] };
			container[i] = new NormalDistanceContainer(0);
			container[i].setInputArray(res);
			container[i].setOutput(output);
		}
		// The last band takes every remaining row, which is rows 7-9 in the example.
		stat = GraphicsIO.getColorStat(image, 0, cursor, w, h - cursor);
		res = new double[] { c, image[0].length, stat[0], stat[1], stat[2], stat[3], stat[4], stat[5] };
		container[c] = new NormalDistanceContainer(0);
		container[c].setInputArray(res);
		container[c].setOutput(output);
		return container;
	}
	
	@Override
	public NormalDistanceContainer[] parseContainer(int[][] image, Object output) {
		int h = image.length;
		NormalDistanceContainer[] container = new NormalDistanceContainer[h];
		// One container per image row: slot 0 is the row number, slot 1 the image width, then the
		// six values getColorStat returns for that row.
		for (int i = 0; i < h; i++) {
			double[] stat = GraphicsIO.getColorStat(image[i]);
			double[] res = new double[] { i, image[0].length, stat[0], stat[1], stat[2], stat[3], stat[4], stat[5] };
			container[i] = new NormalDistanceContainer(0);
			container[i].setInputArray(res);
			container[i].setOutput(output);
		}
		return container;
	}
	
	@Override
	public NormalDistanceContainer[] parseContainer(boolean[][] image, Object output) {
		double[] stat = GraphicsIO.getPointStat(image);
		BoundaryCluster c = GraphicsIO.getShapeAsSingleCluster(image);
		int width = image[0].length;
		int height = image.length;
		double cnt = width * height;
		// d adds 1 / cnt per set pixel, giving the fraction p of set pixels, and d2 * cnt - d * d
		// equals p(1 - p), whose square root is the spread of a set-or-unset indicator. A 10 x 10
		// mask with 25 set pixels gives p = 0.25 and about 0.433.
		double d = 0, d2 = 0;
		double w = 1d / cnt;
		for (int i = 0; i < height; i++)
			for (int j = 0; j < width; j++)
				if (image[i][j]) {
					d += w;
					d2 += w * w;
				}
		// Slots 8 and 9 are the first two coefficients of the regression for the whole mask taken
		// as one cluster.
		double[] res = new double[] { 0, stat[6], stat[0], stat[1], stat[2], stat[3], stat[4],
				stat[5], c.getZonalRegressionEquation()[0], c.getZonalRegressionEquation()[1], d, Math.sqrt(d2 * cnt - d * d) };
		NormalDistanceContainer result = new NormalDistanceContainer(0);
		result.setOutput(output);
		result.setInputArray(res);
		return new NormalDistanceContainer[] { result };
	}
	
	public NormalDistanceContainer[] parseObjectContainers(boolean[][] image, Object output) {
		BoundaryCluster[] objects = GraphicsIO.detectBoundaries(image);
		List<NormalDistanceContainer> containers = new ArrayList<>();
		int inx = 0;
		// Objects with fewer points than minimumObjectSize are dropped, and inx counts only the
		// kept objects, so their indices stay consecutive.
		for (int x = 0; x < objects.length; x++)
			if (objects[x].points.length >= minimumObjectSize) {
				boolean[][] img = objects[x].getPartialImageMap(image);
				double[] stat = GraphicsIO.getPointStat(img);
				int width = img[0].length;
				int height = img.length;
				double cnt = width * height;
				double d = 0, d2 = 0;
				double w = 1d / cnt;
				for (int i = 0; i < height; i++)
					for (int j = 0; j < width; j++)
						if (img[i][j]) {
							d += w;
							d2 += w * w;
						}
				// Slot 8 is only -200, 0 or 200, taken from the sign of the object's first
				// regression coefficient, and slot 9 is fixed at 50. The other statistics come
				// from the object's own cropped map.
				double[] res = new double[] { inx, stat[6], stat[0], stat[1], stat[2], stat[3],
						stat[4], stat[5], Math.signum(objects[x].getZonalRegressionEquation()[0]) * 200, 50, d,
						Math.sqrt(d2 * cnt - d * d) };
				NormalDistanceContainer result = new NormalDistanceContainer(0);
				result.setOutput(output);
				result.setInputArray(res);
				containers.add(result);
				++inx;
			}
		return containers.toArray(new NormalDistanceContainer[0]);
	}
	
	public NormalDistanceContainer[] parseRowContainers(boolean[][] image, Object output) {
		int width = image[0].length;
		int height = image.length;
		double cnt, w = 1d / width, ex, ex2, d, d2;
		List<NormalDistanceContainer> container = new ArrayList<>();
		for (int i = 0; i < height; i++) {
			ex = ex2 = cnt = d = d2 = 0;
			for (int j = 0; j < width; j++)
				if (image[i][j]) {
					cnt++;
					ex += j;
					ex2 += (j * j);
					d += w;
					d2 += w * w;
				}
			// Empty rows produce nothing, which is why slot 0 keeps the row number. A width-4 row
			// set at columns 1 and 3 gives mean 2, spread sqrt(5 - 4) = 1, fill 0.5 and fill
			// spread 0.5.
			if (cnt > 0) {
				ex /= cnt;
				ex2 /= cnt;

				NormalDistanceContainer c = new NormalDistanceContainer(0);
				double[] res = new double[] { i, 0, ex, Math.sqrt(ex2 - ex * ex), d, Math.sqrt(d2 * width - d * d)};
				c.setInputArray(res);
				c.setOutput(output);
				container.add(c);
			}
		}

		return container.toArray(new NormalDistanceContainer[0]);
	}
	
	@Override
	public NormalDistanceContainer[] parseContainer(int[][] image, PixelLocation[] points, Object output) {
		NormalDistanceContainer container;
		List<NormalDistanceContainer> containers = new ArrayList<>();
		double r, g, b, r2, g2, b2, cnt;
		cnt = r = g = b = r2 = g2 = b2 = 0;
		int oldY = -1;
		int level = 0;
		double c1, c2, c3;
		// The inner loop advances i, so the for statement has no update step.
		for (int i = 0; i < points.length;) {
			// Points must arrive grouped by y. Each run of equal y becomes one container, and the
			// same y appearing again later starts a new one.
			if (oldY != points[i].y) {
				r = g = b = r2 = g2 = b2 = cnt = 0;
				oldY = points[i].y;
			}
			while (i < points.length && oldY == points[i].y) {
				c1 = GraphicsIO.getRed(image[points[i].y][points[i].x]);
				c2 = GraphicsIO.getGreen(image[points[i].y][points[i].x]);
				c3 = GraphicsIO.getBlue(image[points[i].y][points[i].x]);
				r += c1;
				g += c2;
				b += c3;
				r2 += (c1 * c1);
				g2 += (c2 * c2);
				b2 += (c3 * c3);
				i++;
				cnt++;
			}

			// cnt is at least one here, because the inner loop always consumes the point that set
			// oldY.
			r /= cnt;
			g /= cnt;
			b /= cnt;
			r2 /= cnt;
			g2 /= cnt;
			b2 /= cnt;
			// Slot 0 is the level, 0 for the first run and then -1, -2 and so on; slot 1 is the
			// run length, followed by mean and spread for red, green and blue.
			double[] res = new double[] { level, cnt, r, Math.sqrt(r2 - r * r), g, Math.sqrt(g2 - g * g), b, Math.sqrt(b2 - b * b) };
			container = new NormalDistanceContainer(0);
			container.setInputArray(res);
			container.setOutput(output);
			containers.add(container);
			level--;
		}
		return containers.toArray(new NormalDistanceContainer[0]);
	}

	public int getMinimumObjectSize() {
		return minimumObjectSize;
	}
	public void setMinimumObjectSize(int minimumObjectSize) {
		this.minimumObjectSize = minimumObjectSize;
	}
}
