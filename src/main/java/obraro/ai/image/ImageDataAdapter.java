/*
 * Converts images into labelled numeric records and moves those records to and from tab-separated
 * text files. writeData writes each IndexContainer as one line holding its output followed by its
 * input values. readInputFile parses that same layout back. Subclasses supply the parseContainer
 * variants that build records from pixel grids, boolean masks, pixel lists or row bands.
 */
package obraro.ai.image;

import obraro.drawing.objects.PixelLocation;
import obraro.io.FileManager;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public abstract class ImageDataAdapter {
	protected final static String defaultEncoding = "UTF-8";
	private int bufferSize=1000;
	
	/**
	 * Text builds up for at most bufferSize records and is then passed to FileManager.writeFile,
	 * and a final write sends the remainder. An empty data array still reaches that final write,
	 * with an empty string.
	 */
	public void writeData(String fileName, IndexContainer[] data) throws URISyntaxException, IOException {
		String res = "";
		int bufferIndex = 0;
		for (IndexContainer d : data) {
			res += d.output;
			for (double value : d.inputArray)
				res += "\t" + value;
			res += "\n";
			bufferIndex++;
			if (bufferIndex == bufferSize) {
				URI path = new URI(fileName);
				FileManager.createFile(path, FileManager.FileCreateMode.IfNotExists);
				FileManager.writeFile(path, res);
				res = "";
				bufferIndex = 0;
			}
		}
		URI path = new URI(fileName);
		FileManager.createFile(path, FileManager.FileCreateMode.IfNotExists);
		FileManager.writeFile(path, res);
	}
	
	public IndexContainer[] readInputFile(String fileName) throws IOException, URISyntaxException {
		return readInputFile(fileName, defaultEncoding);
	}

	public IndexContainer[] readInputFile(String fileName, String encoding) throws IOException, URISyntaxException {
		URI path = new URI(fileName);
		String data = FileManager.readTextFile(path, encoding);
		String[] lines = data.split("\n");
		List<IndexContainer> result = new ArrayList<>();
		for (String l : lines) {
			l = l.trim();
			if (!l.equals("")) {
				// Blank and whitespace-only lines are skipped. The first column comes back as a
				// String whatever type was written, and any non-numeric later column makes
				// Double.parseDouble throw.
				String[] columns = l.split("\t");
	
				IndexContainer c = new IndexContainer();
				c.output = columns[0];
				c.inputArray = new double[columns.length - 1];
				for (int i = 1; i < columns.length; i++)
					c.inputArray[i - 1] = Double.parseDouble(columns[i]);
				result.add(c);
			}
		}
		return result.toArray(new IndexContainer[0]);
	}
	
	public abstract IndexContainer[] parseContainer(int[][] image, Object output);
	public abstract IndexContainer[] parseContainer(boolean[][] image, Object output);
	public abstract IndexContainer[] parseContainer(int[][] image, PixelLocation[] points, Object output);
	public abstract NormalDistanceContainer[] parseContainer(int[][] image, int levels, Object output);
	
}
