package obraro.tool.grid.treegrid;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Moves the dragged node of a tree with a DefaultTreeModel under the node it is dropped on. A node
 * cannot be dropped into itself or its own subtree.
 */
public class TreeTransferHandler extends TransferHandler {
	private static final long serialVersionUID = 1L;
	private DefaultMutableTreeNode node;

	@Override
	public int getSourceActions(JComponent c) {
		return MOVE;
	}

	@Override
	protected Transferable createTransferable(JComponent c) {
		node = (DefaultMutableTreeNode) ((JTree) c).getLastSelectedPathComponent();
		return node == null ? null : new StringSelection(String.valueOf(node.getUserObject()));
	}

	@Override
	public boolean canImport(TransferSupport support) {
		if (!support.isDrop() || node == null || !support.isDataFlavorSupported(DataFlavor.stringFlavor)) {
			return false;
		}
		TreePath path = ((JTree.DropLocation) support.getDropLocation()).getPath();
		return path != null && !node.isNodeDescendant((DefaultMutableTreeNode) path.getLastPathComponent());
	}

	@Override
	public boolean importData(TransferSupport support) {
		if (!canImport(support)) {
			return false;
		}
		JTree tree = (JTree) support.getComponent();
		DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
		JTree.DropLocation location = (JTree.DropLocation) support.getDropLocation();
		DefaultMutableTreeNode parent = (DefaultMutableTreeNode) location.getPath().getLastPathComponent();
		int index = location.getChildIndex();
		if (index == -1) {
			index = parent.getChildCount();
		}
		// Taking the node out first shifts the later children of the same parent up by one.
		if (node.getParent() == parent && parent.getIndex(node) < index) {
			index--;
		}
		model.removeNodeFromParent(node);
		model.insertNodeInto(node, parent, index);
		node = null;
		return true;
	}
}
