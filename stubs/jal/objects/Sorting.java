package jal.objects;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Stand-in for the JAL library's Sorting (no package registry this project uses serves it), with
 * the partial_sort that OpenIMAJ's KD-tree code calls.
 */
public class Sorting {

	/**
	 * Puts the (middle - first) elements of array[first, last) that come first by the predicate,
	 * in order, at array[first, middle). This is done by ordering the whole range, which also
	 * meets that.
	 */
	public static void partial_sort(Object[] array, int first, int middle, int last, final BinaryPredicate comp) {
		Arrays.sort(array, first, last, new Comparator<Object>() {
			@Override
			public int compare(Object a, Object b) {
				return comp.apply(a, b) ? -1 : comp.apply(b, a) ? 1 : 0;
			}
		});
	}
}
