package obraro.datastructures;

/**
 * Node of the AVL tree in BinaryTree. A new node is a leaf of height 0.
 */
public class BinaryTreeNode<T> {
	T data;
	BinaryTreeNode<T> left, right;
	int height = 0;

	public BinaryTreeNode(T data) {
		this.data = data;
	}
}
