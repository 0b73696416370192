package obraro.ai.image;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * Matches rows of colour statistics against trained rows. A row, as NormalDistanceAdapter writes
 * it, holds a level (row or band index) at 0, a weight (width or pixel count) at 1, and then
 * (mean, standard deviation) pairs. Two rows are related when their levels differ by at most
 * levelTolerance and, in every pair, the means differ by at most reliability times the joint
 * deviation sqrt(sd1*sd1 + sd2*sd2). For a single pixel (deviation 0) this is the band that
 * GraphicsIO.applyNormalDistanceThresholdForMap uses. E.g. means 100 and 104 with deviations 3 and
 * 4 are 4/5 = 0.8 apart, so related from reliability 0.8 on.
 */
public class NormalDistanceClassifier {
	private static final int defaultLevelTolerance = 0;
	private static final double defaultReliability = 0.075;

	private final List<NormalDistanceContainer> memory = new ArrayList<NormalDistanceContainer>();

	public void wipeMemory() {
		memory.clear();
	}

	public void addTrainingElements(NormalDistanceContainer[] data) {
		for (NormalDistanceContainer c : data)
			memory.add(c);
	}

	public void addTrainingElements(Object[] outputs, double[][] inputs) {
		for (int i = 0; i < outputs.length; i++)
			memory.add(new NormalDistanceContainer(memory.size(), (NormalDistanceContainer.BoundaryType) null, outputs[i], inputs[i]));
	}

	/**
	 * The largest mean distance over the pairs from index begin on, in joint deviations. Equal
	 * means count 0 even with no deviation; different means with no deviation count as infinite.
	 */
	private static double getDistance(double[] input, double[] trained, int begin) {
		double distance = 0;
		for (int k = begin; k + 1 < input.length && k + 1 < trained.length; k += 2) {
			double diff = Math.abs(input[k] - trained[k]);
			if (diff != 0)
				distance = Math.max(distance, diff / Math.sqrt(input[k + 1] * input[k + 1] + trained[k + 1] * trained[k + 1]));
		}
		return distance;
	}

	public Object[][] getAllRelatedElements(NormalDistanceContainer[] inputs) {
		return getAllRelatedElements(inputs, defaultLevelTolerance, defaultReliability);
	}

	public Object[][] getAllRelatedElements(NormalDistanceContainer[] inputs, int levelTolerance) {
		return getAllRelatedElements(inputs, levelTolerance, defaultReliability);
	}

	/**
	 * One row per input: the distinct outputs of the related trained rows, closest first. An input
	 * with no related row gets an empty row.
	 */
	public Object[][] getAllRelatedElements(NormalDistanceContainer[] inputs, int levelTolerance, double reliability) {
		Object[][] result = new Object[inputs.length][];
		for (int i = 0; i < inputs.length; i++) {
			final double[] input = inputs[i].inputArray;
			List<NormalDistanceContainer> related = new ArrayList<NormalDistanceContainer>();
			for (NormalDistanceContainer m : memory)
				if (Math.abs(input[0] - m.inputArray[0]) <= levelTolerance && getDistance(input, m.inputArray, 2) <= reliability)
					related.add(m);
			related.sort(Comparator.comparingDouble(m -> getDistance(input, m.inputArray, 2)));
			LinkedHashSet<Object> outputs = new LinkedHashSet<Object>();
			for (NormalDistanceContainer m : related)
				outputs.add(m.output);
			result[i] = outputs.toArray();
		}
		return result;
	}

	public Object memorize(NormalDistanceContainer[] inputs) {
		return memorize(inputs, defaultLevelTolerance, defaultReliability);
	}

	/**
	 * Each input votes for the output of its closest related trained row, and the output with the
	 * most votes is returned; null when no input has a related row.
	 */
	public Object memorize(NormalDistanceContainer[] inputs, int levelTolerance, double reliability) {
		Object[][] related = getAllRelatedElements(inputs, levelTolerance, reliability);
		for (int i = 0; i < related.length; i++)
			if (related[i].length > 1)
				related[i] = new Object[] { related[i][0] };
		return memorize(new Object[][][] { related }, new double[] { 1 });
	}

	/**
	 * classifierResults holds one getAllRelatedElements result per classifier. Every output in a
	 * row adds that classifier's weight to its score, and the output with the highest score is
	 * returned (the first one met on a tie); null when all rows are empty.
	 */
	public Object memorize(Object[][][] classifierResults, double[] weights) {
		Map<Object, Double> scores = new LinkedHashMap<Object, Double>();
		for (int c = 0; c < classifierResults.length; c++)
			for (Object[] row : classifierResults[c])
				for (Object output : row)
					scores.merge(output, weights[c], Double::sum);
		Object result = null;
		double best = -Double.MAX_VALUE;
		for (Map.Entry<Object, Double> e : scores.entrySet())
			if (e.getValue() > best) {
				best = e.getValue();
				result = e.getKey();
			}
		return result;
	}

	/**
	 * Finds the trained row whose first (mean, standard deviation) pair, at index 0 as the
	 * NormalDistanceContainer(id, output, mean, standardDeviation) layout has it, lies closest to
	 * the given mean and standardDeviation[0]. Returns its output, or null when every row is
	 * infinitely far.
	 */
	public Object memorize(double mean, double[] standardDeviation) {
		double[] input = { mean, standardDeviation[0] };
		Object result = null;
		double best = Double.POSITIVE_INFINITY;
		for (NormalDistanceContainer m : memory) {
			double distance = getDistance(input, m.inputArray, 0);
			if (distance < best) {
				best = distance;
				result = m.output;
			}
		}
		return result;
	}
}
