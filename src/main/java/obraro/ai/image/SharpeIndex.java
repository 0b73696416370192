/*
 * Holds fifteen double values as a plain record, with public fields plus a getter and setter for
 * each; no method derives, checks or links one value to another, so any relation between them must
 * be kept by the caller. The no-argument constructor delegates to the full one with zeros, and the
 * full constructor routes each argument through its setter.
 */
package obraro.ai.image;

public class SharpeIndex {

	/**
	 * The fields are public, so code can assign them directly without going through the setters.
	 */
	public double eX;
	public double eY;
	public double eX2;
	public double eY2;
	public double eL;
	public double eL2;
	public double eCX;
	public double eCY;
	public double eCX2;
	public double eCY2;
	public double sX;
	public double sY;
	public double sL;
	public double sCX;
	public double sCY;

	public SharpeIndex() {
		// Passes fifteen zeros, one per field, so a default instance has every value at 0.
		this(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
	}

	/**
	 * The fifteen parameters are all double and follow the field declaration order, so swapping
	 * two arguments still compiles and silently stores values in the wrong fields.
	 */
	public SharpeIndex(double eX, double eY, double eX2, double eY2, double eL, double eL2,
			double eCX, double eCY, double eCX2, double eCY2, double sX, double sY, double sL, double sCX,
			double sCY) {
		// Each setter is a plain assignment; a subclass overriding a setter would have its version
		// run here, during construction.
		seteX(eX);
		seteY(eY);
		seteX2(eX2);
		seteY2(eY2);
		seteL(eL);
		seteL2(eL2);
		seteCX(eCX);
		seteCY(eCY);
		seteCX2(eCX2);
		seteCY2(eCY2);
		setsX(sX);
		setsY(sY);
		setsL(sL);
		setsCX(sCX);
		setsCY(sCY);
	}

	public double geteX() {
		return eX;
	}

	public void seteX(double eX) {
		this.eX = eX;
	}

	public double geteY() {
		return eY;
	}

	public void seteY(double eY) {
		this.eY = eY;
	}

	public double geteX2() {
		return eX2;
	}

	public void seteX2(double eX2) {
		this.eX2 = eX2;
	}

	public double geteY2() {
		return eY2;
	}

	public void seteY2(double eY2) {
		this.eY2 = eY2;
	}

	public double getsX() {
		return sX;
	}

	public void setsX(double sX) {
		this.sX = sX;
	}

	public double getsY() {
		return sY;
	}

	public void setsY(double sY) {
		this.sY = sY;
	}

	public double geteL() {
		return eL;
	}

	public void seteL(double eL) {
		this.eL = eL;
	}

	public double geteL2() {
		return eL2;
	}

	public void seteL2(double eL2) {
		this.eL2 = eL2;
	}

	public double getsL() {
		return sL;
	}

	public void setsL(double sL) {
		this.sL = sL;
	}

	public double geteCX() {
		return eCX;
	}

	public void seteCX(double eCX) {
		this.eCX = eCX;
	}

	public double geteCY() {
		return eCY;
	}

	public void seteCY(double eCY) {
		this.eCY = eCY;
	}

	public double getsCX() {
		return sCX;
	}

	public void setsCX(double sCX) {
		this.sCX = sCX;
	}

	public double getsCY() {
		return sCY;
	}

	public void setsCY(double sCY) {
		this.sCY = sCY;
	}

	public double geteCX2() {
		return eCX2;
	}

	public void seteCX2(double eCX2) {
		this.eCX2 = eCX2;
	}

	public double geteCY2() {
		return eCY2;
	}

	public void seteCY2(double eCY2) {
		this.eCY2 = eCY2;
	}
	
}
