package obraro.ai.image;

import java.util.ArrayList;
import java.util.List;

/**
 * Nearest-match lookup over stored training vectors, using per-dimension min, max and range.
 */
public class SimpleClassifier {

	private final List<IndexContainer> memory = new ArrayList<IndexContainer>();
	private IndexContainer[] memoryArray;

	private double[] minArray;
	private double[] maxArray;
	private double[] rangeArray;

	private void wipeStat() {
		if (minArray == null)
			return;
		for (int i = 0; i < minArray.length; i++) {
			// Extreme starting values let the next input replace both min and max.
			minArray[i] = Double.MAX_VALUE;
			maxArray[i] = -Double.MAX_VALUE;
			rangeArray[i] = 0;
		}
	}
	
	private void initMemoryArray() {
		// The cached array is rebuilt only when the memory size changes.
		if (memoryArray == null || memoryArray.length != memory.size())
			memoryArray = memory.toArray(new IndexContainer[0]);
	}
	
	private void initStats(int length) {
		minArray = new double[length];
		maxArray = new double[minArray.length];
		rangeArray = new double[minArray.length];
		wipeStat();
	}
	
	public void wipeMemory() {		
		memory.clear();
		memoryArray = null;
		// Stat arrays keep their length and are only reset.
		wipeStat();
	}

	public void addTrainingElement(Object output, double... inputs) {
		memory.add(new IndexContainer(output, inputs));
		// Stats are sized by the first element's input length, so later elements must not be
		// longer.
		if (minArray == null)
			initStats(inputs.length);		
		for (int i = 0; i < inputs.length; i++) {
			if (inputs[i] < minArray[i])
				minArray[i] = inputs[i];
			if (inputs[i] > maxArray[i])
				maxArray[i] = inputs[i];
			rangeArray[i] = maxArray[i] - minArray[i];
		}
	}
	
	public void addTrainingElements(IndexContainer[] data) {
		for (int i = 0; i < data.length; i++)
			addTrainingElement(data[i].output, data[i].inputArray);
	}
	
	public void addTrainingElements(Object[] outputs, double[][] inputs) {
		for (int i = 0; i < outputs.length; i++)
			addTrainingElement(outputs[i], inputs[i]);
	}

	public Object memorize(double treshold, SharpePointContainer container) {
		return memorize(treshold, container.inputArray);
	}
	
	public Object memorizeBySingleNode(int sourceIndex, int targetIndex, double... inputs) {
		initMemoryArray();
		Object result = null;
		double score = Double.MAX_VALUE;
		for (IndexContainer m: memoryArray) {
			double sc = 0;
			// Only one dimension is compared, scaled by the range of the target dimension. A zero
			// range tells no element apart and adds nothing.
			if (rangeArray[targetIndex] != 0)
				sc += Math.abs((inputs[sourceIndex] - m.inputArray[targetIndex])
						/ rangeArray[targetIndex]);
			if (sc < score){
				score = sc;
				result = m.output;
			}			
		}
		
		return result;
	}
	
	public Object memorizeBySimilarity(double similarityTreshold, double treshold, double... inputs) {
		initMemoryArray();
		Object result = null;
		double score = -Double.MAX_VALUE;
		// Each dimension inside the window adds at most 1/n, so with n=4 an exact match on all
		// dimensions sums to 1. The most similar element is kept.
		double ratio = 1/(double) inputs.length;
		for (IndexContainer m: memoryArray) {
			double sc = 0;
			for (int j = 0; j < inputs.length; j++) {
				if (inputs[j] >= m.inputArray[j] - treshold 
						&& inputs[j] <= m.inputArray[j] + treshold) {
					sc += ratio - Math.abs(inputs[j] - m.inputArray[j]) / treshold;
				}
			}
			if (sc >= similarityTreshold && sc > score){
				score = sc;
				result = m.output;
			}			
		}
		
		return result;
	}
	
	public Object memorize(double treshold, double... inputs) {
		initMemoryArray();
		Object result = null;
		double score = Double.MAX_VALUE;
		for (IndexContainer m: memoryArray) {
			double sc = 0;
			for (int j = 0; j < inputs.length; j++) {
				// The score is the mean range-scaled absolute difference. With ranges of 10 and
				// differences of 2 and 4, it is (0.2+0.4)/2=0.3. A dimension of zero range adds
				// nothing.
				if (rangeArray[j] != 0)
					sc += Math.abs((inputs[j] - m.inputArray[j])
							/ rangeArray[j]);
			}
			sc /= inputs.length;
			// A match counts only at or below the threshold. If nothing qualifies, the result is
			// null.
			if (sc <= treshold && sc < score){
				score = sc;
				result = m.output;
			}			
		}
		System.out.println(((1 - score) * 100) + " similarity");
		return result;
	}

}
