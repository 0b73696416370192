/*
 * Holds one labelled record, an output value with a numeric input vector, and orders records by a
 * sign vote over a strided subset of the inputs. ImageDataAdapter reads and writes the
 * package-private fields directly.
 */
package obraro.ai.image;

@SuppressWarnings("rawtypes")
public class IndexContainer implements Comparable  {
	Object output;

	double[] inputArray;

	protected int comparisonRange;
	protected int comparisonBegin;

	public IndexContainer() {
	}
	public IndexContainer(Object output, double... inputs) {
		this();
		setInputArray(inputs);
		setOutput(output);
	}
	public IndexContainer(int comparisonBegin, int comparisonRange, Object output, double... inputs) {
		this(output, inputs);
		setComparisonBegin(comparisonBegin);
		setComparisonRange(comparisonRange);
	}
	public Object getOutput() {
		return output;
	}
	public void setOutput(Object output) {
		this.output = output;
	}
	public double[] getInputArray() {
		return inputArray;
	}
	public void setInputArray(double[] inputArray) {
		this.inputArray = inputArray;
	}
	
	public int getComparisonRange() {
		return comparisonRange;
	}
	public void setComparisonRange(int comparisonRange) {
		this.comparisonRange = comparisonRange;
	}
	
	public int getComparisonBegin() {
		return comparisonBegin;
	}
	public void setComparisonBegin(int comparisonBegin) {
		this.comparisonBegin = comparisonBegin;
	}
	
	@Override
	public int compareTo(Object o) {
		IndexContainer c = (IndexContainer) o;
		double res = 0;
		// Visits comparisonBegin, then comparisonBegin + comparisonRange and so on, adding -1, 0
		// or 1 for each index. With begin 0 and range 2, {1,5,3} against {2,0,1} gives -1 + 1 = 0.
		// The other record's array must be at least as long as this one.
		for (int i = comparisonBegin; i < inputArray.length; i += comparisonRange)
			res += (int) Math.signum(inputArray[i] - c.inputArray[i]);
		return (int) res;
	}
	
}
