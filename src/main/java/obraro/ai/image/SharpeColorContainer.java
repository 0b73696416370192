package obraro.ai.image;

/**
 * The colour counterpart of SharpePointContainer: the input array holds the red, green and blue
 * Sharpe ratios (channel mean over standard deviation) in that order.
 */
public class SharpeColorContainer extends IndexContainer {

	public SharpeColorContainer(double redRatio, double greenRatio, double blueRatio, Object output) {
		super(output, redRatio, greenRatio, blueRatio);
	}
}
