package jal.objects;

/**
 * Stand-in for the JAL library's BinaryPredicate (no package registry this project uses serves
 * it), which OpenIMAJ's KD-tree code implements: apply(a, b) is true when a goes before b.
 */
public interface BinaryPredicate {
	boolean apply(Object a, Object b);
}
