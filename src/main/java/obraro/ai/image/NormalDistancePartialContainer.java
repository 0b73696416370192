/*
 * Holds one mean and standard deviation pair taken from a parent NormalDistanceContainer, and
 * orders pairs by their parents' level before their means.
 */
package obraro.ai.image;

public class NormalDistancePartialContainer extends IndexContainer {
	public NormalDistanceContainer parent;

	public NormalDistancePartialContainer() {
	}
	public NormalDistancePartialContainer(NormalDistanceContainer parent, double mean, double standardDeviation) {
		this();
		this.parent = parent;
		setData(mean, standardDeviation);
	}
	public double getMean() {
		return inputArray[0];
	}
	public double getStdDeviation() {
		return inputArray[1];
	}
	public void setData(double mean, double stdDeviation) {
		setInputArray(new double[] { mean, stdDeviation });
	}
	@Override
	public int compareTo(Object o) {
		NormalDistancePartialContainer c = (NormalDistancePartialContainer) o;
		// The parents' level gap is truncated to an int. When it is within the smaller of the two
		// parents' tolerances, the means decide; otherwise only its sign counts, so levels 3 and 1
		// with tolerances 2 and 1 give 1.
		int res = (int) (parent.inputArray[parent.comparisonBegin] - c.parent.inputArray[comparisonBegin]);

		if (Math.abs(res) <= Math.min(c.parent.levelTolerance, parent.levelTolerance))
			res = Double.compare(getMean(), c.getMean());
		else
			res = (int) Math.signum(res);
		return res;
	}
	@Override
	public boolean equals(Object obj) {
		return super.equals(obj);
	}
}
