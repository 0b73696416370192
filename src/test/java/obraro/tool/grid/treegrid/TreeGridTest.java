/*
 * Checks that TreeGrid puts its tree inside itself, makes one top row for each Region in the order
 * of first appearance, and inserts a group's City rows when its tree row is expanded; also checks
 * that TreeView builds a model on its root and adds a node.
 */
package obraro.tool.grid.treegrid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;

import obraro.tool.TreeView;

import org.junit.jupiter.api.Test;

public class TreeGridTest {

	@Test
	public void treeStandsBesideTheGridAndExpandingInsertsRows() {
		Object[][] data = { { "Marmara", "Sakarya", "2013", "true" }, { "Ege", "İzmir", "2013", "false" },
				{ "Marmara", "İstanbul", "2014", "false" } };
		TreeGrid pane = new TreeGrid();
		pane.setBounds(0, 5, 400, 400);
		// Marmara appears twice and Ege once, giving two root children and two grid rows.
		pane.setData(data, new Object[] { "Region", "City", "Year", "Bool" }, "Region", "City");

		assertSame(pane, pane.getTree().getParent());
		TreeModel model = pane.getTree().getModel();
		assertEquals(2, model.getChildCount(model.getRoot()));
		assertEquals("Ege", model.getChild(model.getRoot(), 1).toString());
		assertEquals(2, pane.getGrid().getTableModel().getRowCount());

		pane.getTree().expandRow(0);
		// Expanding Marmara adds its two cities under it, so İstanbul is at model row 2, after
		// Sakarya.
		assertEquals(4, pane.getGrid().getTableModel().getRowCount());
		assertEquals("İstanbul", pane.getGrid().getTableModel().getValueAt(2, 1));
	}

	@Test
	public void treeViewShowsItsRowsAndAddsNodesToThem() {
		TreeView tree = new TreeView();
		tree.render();
		assertSame(tree.getRoot(), tree.getModel().getRoot());
		tree.setSelectionRow(0);
		// The new node goes last under the root's first child, and the tree then shows 5 rows.
		tree.addNode("Chairs");
		DefaultMutableTreeNode products = (DefaultMutableTreeNode) tree.getRoot().getChildAt(0);
		assertEquals("Chairs", products.getLastChild().toString());
		assertEquals(5, tree.getRowCount());
	}
}
