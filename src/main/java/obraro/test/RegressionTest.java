/*
 * Fits a regression of four y values on two predictor columns through
 * DataProcessing.getRegressionEquation. It ignores the result and prints finished.
 */
package obraro.test;

import obraro.data.DataProcessing;

public class RegressionTest {

	public static void main(String[] args) throws Exception {
		double[] y=new double[]{6,7,10,13};
		double[][] x=new double[][]{{2,4},{3,6},{5,9},{7,12}};
		
		DataProcessing.getRegressionEquation(y, x);
		System.out.println("finished");
	}
}
