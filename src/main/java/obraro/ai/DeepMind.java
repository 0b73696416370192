package obraro.ai;

import obraro.drawing.GraphicsIO;
import obraro.drawing.objects.PixelLocation;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DeepMind {

	/**
	 * This method performs a forward-propagation on the network. The activation
	 * function for each layer is predetermined.
	 * <p>
	 * The hidden layer is activated using tangent activation function:
	 * <code> ((Math.exp(x) - Math.exp(-x)) / (Math.exp(x) + Math.exp(-x)))</code>
	 * <p>
	 * The third layer is also known as output layer and it is activated using
	 * sigmoid activation function:
	 * <code> 1.0 / (1.0 + Math.exp(-x))</code>
	 * 
	 * @param input
	 *            this is the first layer of the network and it must be
	 *            normalized before entering.
	 * @param iInput_l01
	 *            weights from the input layer to the hidden layer.
	 * @param iBias_l01
	 *            biases of the hidden layer.
	 * @param iInput_l12
	 *            weights from the hidden layer to the output layer.
	 * @param iBias_l12
	 *            biases of the output layer.
	 * @return Output of the network.
	 */
	public static double[][] simNet(double[][] input, double[][] iInput_l01, double[] iBias_l01, double[][] iInput_l12,
			double[] iBias_l12) {

		// Rows of input are samples. Each row's width must equal the row count of iInput_l01, and
		// an empty input throws on input[0].
		int h1 = input.length;
		int w1 = input[0].length;
		int w2 = iInput_l01[0].length;

		// l1 layer activation value
		double res[][] = new double[h1][w2];
		// New Java arrays start at zero, so each neuron's weighted sum can be built with += and
		// needs no reset.
		int i, j, k;
		for (i = 0; i < h1; i++)
			for (j = 0; j < w2; j++) {
				for (k = 0; k < w1; k++)
					// Computing sum for the activation of each neuron
					res[i][j] += input[i][k] * iInput_l01[k][j];
				// Threshold
				res[i][j] += iBias_l01[j];
				// Computing activation function value for each neuron
				res[i][j] = tangentActivation(res[i][j]);
			}

		double[][] res2;
		// The hidden width becomes the inner dimension of the second product, so iInput_l12 needs
		// one row per hidden neuron.
		w1 = w2;
		w2 = iInput_l12[0].length;

		// l2 layer activation value
		res2 = new double[h1][w2];

		for (i = 0; i < h1; i++)
			for (j = 0; j < w2; j++) {
				for (k = 0; k < w1; k++)
					res2[i][j] += res[i][k] * iInput_l12[k][j];
				res2[i][j] += iBias_l12[j];
				res2[i][j] = sigmoidActivation(res2[i][j]);
			}

		return res2;
	}

	/**
	 * Returns tanh(net) = (e^net - e^-net) / (e^net + e^-net).
	 */
	private static double tangentActivation(double net) {
		double e1 = Math.exp(net);
		double e2 = Math.exp(-net);
		return (e1 - e2) / (e1 + e2);
	}

	public static double sigmoidActivation(double net) {
		double e2 = Math.exp(-net);
		return 1d / (1 + e2);
	}
	
	public static Object[] parallelRunClassifiers(final int[] classifierType, final int[] classifierIndex, Object[][] parameters) {
		final Object[] results = new Object[classifierType.length];
		// The pool size is the smaller of the task count and the processor count. An empty
		// classifierType array gives zero, which newFixedThreadPool rejects.
		ExecutorService es = Executors.newFixedThreadPool(Math.min(classifierType.length, Runtime.getRuntime().availableProcessors()));
		for (int i = 0; i < classifierType.length; i++) {
			final int  cIndex= classifierIndex[i];
			final int x = i;
			final Object[] params = parameters[i];
			
			// Types other than 0 and 1 submit nothing and leave that result null. An exception
			// inside a task is kept in its Future and also leaves the slot null.
			switch (classifierType[i]) {
			case 0:
				es.submit(new Runnable() {
					
					@Override
					public void run() {
						results[x] = GraphicsIO.detectObjectBySimpleClassifier(cIndex, (double)params[0], (boolean[][])params[1]);
					}
				});
				break;
			case 1:
				es.submit(new Runnable() {
					
					@Override
					public void run() {
						Object[][] colorObjects = GraphicsIO.getRelatedObjectsByNormalClassifier(cIndex, (int[][])params[0], (PixelLocation[])params[1], (int)params[2], (double)params[3]);
						results[x] = GraphicsIO.detectObjectByNormalClassifier(new Object[][][] {colorObjects});
					}
				});

			}
		}
		// Blocks until every submitted task has ended, so all writes to results are done before it
		// is returned.
		es.shutdown();
		while(!es.isTerminated());
		
		return results;
	}
}
