package obraro.data.transform;

/**
 * A step that turns a group of values into new values. Subclasses override intTransaction; the
 * base step hands the values back unchanged.
 */
public class DataTransaction {

	public int[] intTransaction(int... data) {
		return data;
	}
}
