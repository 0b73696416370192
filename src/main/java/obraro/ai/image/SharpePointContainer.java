/*
 * Holds one shape's feature values, alongside the output label and input array inherited from
 * IndexContainer. Both value constructors copy {x, y, l, size, regA, regB} into the input array.
 * Only the thirteen-argument constructor also stores the means and spreads, which stay out of that
 * array.
 */
package obraro.ai.image;

public class SharpePointContainer extends IndexContainer {

	public double x;
	public double y;
	public double l;
	public double size;
	public double regA;
	public double regB;
	public double mx;
	public double my;
	public double ml;
	public double sx;
	public double sy;
	public double sl;

	public SharpePointContainer(double x, double y, double l, double size,
			double regA, double regB, Object output) {
		setX(x);
		setY(y);
		setL(l);
		setSize(size);
		setRegA(regA);
		setRegB(regB);
		setOutput(output);
		// The array is built once from the arguments, so calling setX or another setter later does
		// not change inputArray, which is what SimpleClassifier compares.
		double[] inputs = { x, y, l, size, regA, regB };
		setInputArray(inputs);
	}

	public SharpePointContainer(double x, double y, double l, double mx,
			double my, double ml, double sx, double sy, double sl, double size,
			double regA, double regB, Object output) {
		setX(x);
		setY(y);
		setL(l);
		setSize(size);
		setRegA(regA);
		setRegB(regB);
		setOutput(output);
		double[] inputs = { x, y, l, size, regA, regB };
		setInputArray(inputs);
		this.mx = mx;
		this.my = my;
		this.ml = ml;
		this.sx = sx;
		this.sy = sy;
		this.sl = sl;
	}
	
	/**
	 * Leaves all fields and inputArray unset; readInputFile fills in the input array and output
	 * afterwards.
	 */
	public SharpePointContainer() {
	}

	public double getX() {
		return x;
	}

	public void setX(double x) {
		this.x = x;
	}

	public double getY() {
		return y;
	}

	public void setY(double y) {
		this.y = y;
	}

	public double getL() {
		return l;
	}

	public void setL(double l) {
		this.l = l;
	}

	public double getSize() {
		return size;
	}

	public void setSize(double size) {
		this.size = size;
	}

	public double getRegA() {
		return regA;
	}

	public void setRegA(double regA) {
		this.regA = regA;
	}

	public double getRegB() {
		return regB;
	}

	public void setRegB(double regB) {
		this.regB = regB;
	}
}
