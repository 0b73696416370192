/*
 * Shows grouped rows as a tree on the left and a table on the right. Top-level tree nodes are the
 * distinct values of a chosen node column, their children are the values of a chosen child column,
 * and each group also gets a blank table row. Expanding a group inserts its full data rows under
 * that blank row and collapsing removes them, while nodeIndex tracks each group's current table
 * row so later groups shift by the child count. setData drives the whole build and reads the
 * panel's bounds, so setBounds must come first. A text field above the tree selects the node whose
 * text matches what is typed.
 */
package obraro.tool.grid.treegrid;

import obraro.tool.Frame;
import obraro.tool.Panel;
import obraro.tool.TreeView;
import obraro.tool.grid.GridView;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class TreeGrid extends Panel {
	
	private static final long serialVersionUID = 1L;
	public TreeView tree = new TreeView();
	public GridView grid = new GridView();	
	DefaultMutableTreeNode root;
	/**
	 * Maps each group's position in listRoot to its tree node; positions start at 0 and follow the
	 * order in which groups first appear in data.
	 */
	public final HashMap<Integer, DefaultMutableTreeNode> nodeTree = new HashMap<Integer, DefaultMutableTreeNode>();
	/**
	 * Holds the table row of each group's blank row and changes on every expand and collapse; four
	 * groups start at rows 0 to 3.
	 */
	public final HashMap<DefaultMutableTreeNode, Integer> nodeIndex = new HashMap<DefaultMutableTreeNode, Integer>();
	/**
	 * The key is the node value's text followed by the child value's text, and the value is the
	 * whole row joined with commas; a later row with the same key replaces the earlier one.
	 */
	public final HashMap<String, String> nodeData = new HashMap<String, String>();
	public int nodeColumn;
	public int childColumn;
	/**
	 * Holds the distinct node-column values in first-seen order; for the sample data1 these are
	 * Marmara, İç Anadolu, Ege and Karadeniz.
	 */
	ArrayList<Object> listRoot = new ArrayList<Object>();
	private Object[][] data;
	private Object[] column;
	public static Object[] rowData;	
	public int rowIndex;
	/**
	 * Maps each child-column value to a copy of its row, filled by setNodeRowData; when a child
	 * value repeats, only the last row is kept.
	 */
	public HashMap<Object,Object> nodeRowData = new HashMap<Object,Object>();
	
	public TreeGrid() {
		setLayout(null);

	}

	/**
	 * The steps run in a fixed order because each needs the one before. setGridView finds the
	 * column indices and the distinct groups, setTree needs those groups to build nodes and blank
	 * rows, and the nodeData loop needs the indices. data must have at least one row, because
	 * setGridView reads row 0.
	 */
	public void setData(Object[][] data, Object[] column, String nodeColumn, String childColumn) {

		this.setData(data);
		this.setColumn(column);

		
		// The size is read now, so call setBounds before setData, as main does. The tree takes the
		// left 200 px, the grid the rest.
		this.grid.setBounds(200, 0, this.getBounds().width - 200, this.getBounds().height);
		this.add(this.grid);
		this.setGridView(nodeColumn, childColumn);
		this.setTreeHeader();
		this.setTree(this.tree, "Regions");
		// Under the header panel, so the tree rows stand beside the grid rows.
		this.tree.setBounds(0, 40, 200, this.getBounds().height - 40);
		this.add(this.tree);
		String key ="";
		for(int i=0 ; i < data.length ; i++) {
			// For the row Marmara, Sakarya, 2013, true, the key is MarmaraSakarya and the value is
			// Marmara,Sakarya,2013,true; the last column gets no trailing comma.
			key = data[i][this.getNodeColumn()].toString()+data[i][this.getChildColumn()].toString();
			String value="";
			for(int j=0 ; j< column.length ; j++) {
				if (j == column.length-1) {
					value = value + data[i][j];
				}else {
					value = value + data[i][j]+",";
				}
			}
			nodeData.put(key, value);
		}
		
	}

	/**
	 * Places a 200 by 40 panel at the top left with a label in rows 0 to 19 and a search field
	 * below it; the label uses the table header font so both headers match.
	 */
	private void setTreeHeader() {
		// Build a header panel with a label and a search text field
		Panel panel = new Panel();
		JTextField jf = new JTextField();
		// JTextField fires its action on Enter, so the search runs then rather than on each
		// keystroke.
		jf.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Search Tree and get Node
				DefaultMutableTreeNode node = searchNode(jf.getText());

				if (node != null) {

					// If it found, get tree model and get Path to root
					TreeNode[] nodes = ((DefaultTreeModel) tree.getModel()).getPathToRoot(node);
					TreePath path = new TreePath(nodes);
					// change expand situation in the tree
					tree.scrollPathToVisible(path);
					tree.setSelectionPath(path);
				}
			}

		});
		jf.setBounds(0, 20, 200, 19);
		JLabel jl = new JLabel("TreeColumn");
		jl.setFont(this.grid.getDataTable().getTableHeader().getFont());
		jl.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
		panel.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
		jl.setBounds(0, 0, 200, 20);
		panel.add(jl);
		panel.add(jf);
		panel.setLayout(null);
		panel.setBounds(0, 0, 200, 40);
		this.add(panel);
		
	}

	/**
	 * The grid is first given the column names with no rows so the node and child columns can be
	 * found by header name; getColumnIndex throws IllegalArgumentException for a name that is not
	 * in column.
	 */
	public void setGridView(String nodeColumn , String childColumn) {
		this.grid.setData(new Object[0][], this.getColumn());
		int node = this.grid.getDataTable().getColumnModel().getColumnIndex(nodeColumn);
		int child = this.grid.getDataTable().getColumnModel().getColumnIndex(childColumn);
		this.setNodeColumn(node);
		this.setChildColumn(child);
		// Create of Node of rows
		this.listRoot.add(this.getData()[0][this.getNodeColumn()]);

		for (int i = 0; i < this.getData().length; i++) {

			// contains compares with equals, so groups are distinct by value, not by identity.
			boolean b = Arrays.asList(this.listRoot.toArray()).contains(this.getData()[i][this.getNodeColumn()]);

			if (b == false) {
				this.listRoot.add(this.getData()[i][this.getNodeColumn()]);

			}
		}
		this.setNodeRowData();
		// 20 px rows match the tree's row height set in setTree, which keeps each tree row beside
		// its table row.
		this.grid.getDataTable().setRowHeight(20);
		this.grid.getDataTable().setShowGrid(true);
		
	}

	/**
	 * Builds a hidden root named rootName with one node per group and registers each in nodeTree
	 * and nodeIndex at position j. It also inserts a blank table row at j, so group j sits on
	 * table row j before any expansion.
	 */
	public void setTree(TreeView tree, String rootName) {
		tree.setRootVisible(false);
		tree.setRowHeight(20);
		tree.setDragEnabled(true);
		tree.setTransferHandler(new TreeTransferHandler());
		root = new DefaultMutableTreeNode(rootName, true);

		for (int j = 0; j < this.listRoot.toArray().length; j++) {

			DefaultMutableTreeNode node = new DefaultMutableTreeNode(this.listRoot.toArray()[j], true);
			nodeTree.put(j, node);
			nodeIndex.put(node, j);
			root.add(node);

			Object[] rowData = new Object[this.grid.getDataTable().getColumnCount()];
			for (int i = 0; i < rowData.length; i++) {
				rowData[i]= "";
			}
			this.grid.getTableModel().insertRow(j, rowData);

			// create other nodes with using root list data
			// Adding of childNodes
			for (int i = 0; i < this.getData().length; i++) {

				// Adds one child per data row of this group, so Marmara, with two rows in data1,
				// gets two children; the child text is String.valueOf of the child value.
				if (node.getUserObject().equals(this.getData()[i][this.getNodeColumn()])) {

					DefaultMutableTreeNode nodeChild = new DefaultMutableTreeNode(
							String.valueOf(this.getData()[i][this.getChildColumn()]), true);
					node.add(nodeChild);

				}
			}
		}
		TreeModel model = new DefaultTreeModel(root);
		tree.setModel(model);
		// Keeps the table rows in step with the tree: expanding inserts a group's rows, collapsing
		// removes them, and both shift the nodeIndex of later groups.
		tree.addTreeExpansionListener(new TreeExpansionListener() {

			@Override
			public void treeExpanded(TreeExpansionEvent e) {

				Object o = e.getPath().getLastPathComponent();

				TreeNode treeNode = ((DefaultMutableTreeNode) o);

				// indis ends as the table row of the expanded group, found by scanning nodeTree.
				int indis = 0;

				// get node index to show table
				for (int i = 0; i < nodeTree.size(); i++) {

					if (treeNode.equals(nodeTree.get(i))) {
						indis = nodeIndex.get(nodeTree.get(i));
					}
				}

				// Re-order node index due to node of table
				for (int j = 0; j < nodeTree.size(); j++) {

					// Suppose groups sit on rows 0, 1, 2 and 3, and Marmara on row 0 has two
					// children; expanding it moves the other groups to rows 3, 4 and 5, leaving
					// room for two rows.
					if (nodeIndex.get(nodeTree.get(j)) != indis && nodeIndex.get(nodeTree.get(j)) >= indis) {

						nodeIndex.replace(nodeTree.get(j), nodeIndex.get(nodeTree.get(j)) + treeNode.getChildCount());

					} else {
						nodeIndex.replace(nodeTree.get(j), nodeIndex.get(nodeTree.get(j)));
					}

				}

				// k counts the rows already inserted, so they land at indis+1, indis+2 and so on
				// in data order; a row matches when its node value's text equals the expanded
				// node's text.
				int k = 0;
				for (int i = 0; i < getData().length; i++) {

					if (getData()[i][getNodeColumn()].toString().equals(o.toString())) {
						Object[] d = new Object[getData()[0].length];
						for (int j = 0; j < getData()[0].length; j++) {

							d[j] = getData()[i][j];
						}

						grid.getDataTable().getModel().insertRow(indis + k + 1, d);
						k++;

					}

				}

			}

			@Override
			public void treeCollapsed(TreeExpansionEvent e) {
				// Each removal at the row after the group shifts the next row up, so removing that
				// same index childCount times clears just the group's rows; in the example, row 1
				// is removed twice.
				Object o = e.getPath().getLastPathComponent();
				for (int i = 0; i < ((DefaultMutableTreeNode) o).getChildCount(); i++) {
					grid.getDataTable().getModel().removeRow(nodeIndex.get(((DefaultMutableTreeNode) o)) + 1);
				}

				// Groups after the collapsed one move up by its child count, undoing the shift
				// made on expand; in the example, rows 3, 4 and 5 go back to 1, 2 and 3.
				for (int j = 0; j < nodeTree.size(); j++) {

					if (nodeIndex.get(nodeTree.get(j)) != nodeIndex.get(((DefaultMutableTreeNode) o))
							&& nodeIndex.get(nodeTree.get(j)) >= nodeIndex.get(((DefaultMutableTreeNode) o))) {

						nodeIndex.replace(nodeTree.get(j), nodeIndex.get(nodeTree.get(j))
								- ((DefaultMutableTreeNode) o).getChildCount());

					} else {

						nodeIndex.replace(nodeTree.get(j), nodeIndex.get(nodeTree.get(j)));

					}

				}

			}
		});
	}

	/**
	 * Copies every data row into nodeRowData, keyed by its child-column value. It is called from
	 * setGridView after childColumn is set, because the key reads that index.
	 */
	private void setNodeRowData() {
		
		for (int i = 0; i < this.getData().length; i++) {
			Object[] d = new Object[this.getData()[0].length];
			for (int j = 0; j < this.getData()[0].length; j++) {
				
				d[j] = this.getData()[i][j];
			}
			this.nodeRowData.put(this.getData()[i][this.getChildColumn()], d);
			
		}
	}

	public void setNodeColumn(int nodeColumn) {
		this.nodeColumn = nodeColumn;
	}

	public int getNodeColumn() {
		return nodeColumn;
	}

	

	// This method searches the tree node
	public DefaultMutableTreeNode searchNode(String nodeStr) {
		// Walks breadth-first from the root, so top-level groups match before children, and
		// returns the first node whose text equals nodeStr exactly, or null when none does; the
		// hidden root itself is also compared.
		DefaultMutableTreeNode node = null;
		Enumeration<?> e = root.breadthFirstEnumeration();
		while (e.hasMoreElements()) {
			node = (DefaultMutableTreeNode) e.nextElement();
			if (nodeStr.equals(node.getUserObject().toString())) {
				return node;
			}
		}
		return null;
	}

	/**
	 * Builds two tree grids side by side in a frame with null layout; each gets setBounds before
	 * setData, because setData sizes the tree and the grid from those bounds.
	 */
	public static void main(String[] args) {

		Object[][] data1 = { { "Marmara", "Sakarya", "2013", "true" },
				{ "İç Anadolu", "Ankara", "2014", "false" }, 
				{ "Marmara", "İstanbul", "2014", "false" },
				{ "Ege", "İzmir", "2013", "false" }, 
				{ "Karadeniz", "Zonguldak", "2013", "false" }};
		
		Object[][] data = { { "Marmara1", "Sakarya1", "2013", "true" },
				{ "İç Anadolu1", "Ankara1", "2014", "false" }, 
				{ "Marmara1", "İstanbul1", "2014", "false" },
				{ "Ege1", "İzmir1", "2013", "false" }, 
				{ "Karadeniz1", "Zonguldak1", "2013", "false" }};

		Object[] column1 = { "Region", "City", "Year", "Bool" };
		
		
		TreeGrid pane = new TreeGrid();
		pane.setBounds(0, 5, 400, 400);
		pane.setData(data1, column1, "Region", "City");
		TreeGrid pane1 = new TreeGrid();
		pane1.setBounds(450, 5, 400, 400);
		pane1.setData(data, column1, "Region", "City");

		Frame f = new Frame();
		f.setSize(850, 500);
		f.add(pane);
		f.add(pane1);
		f.setLayout(null);
		f.setVisible(true);
		f.getContentPane().setBackground(Color.blue);

	}

	public Object[][] getData() {
		return data;
	}

	public void setData(Object[][] data) {
		this.data = data;
	}

	public Object[] getColumn() {
		return column;
	}

	public void setColumn(Object[] column) {
		this.column = column;
	}

	public TreeView getTree() {
		return tree;
	}

	public void setTree(TreeView tree) {
		this.tree = tree;
	}

	public GridView getGrid() {
		return grid;
	}

	public void setGrid(GridView grid) {
		this.grid = grid;
	}

	public int getChildColumn() {
		return childColumn;
	}

	public void setChildColumn(int childColumn) {
		this.childColumn = childColumn;
	}

	/**
	 * Returns the map itself, so changes made by callers show up here.
	 */
	public HashMap<Object, Object> getNodeRowData() {
		return nodeRowData;
	}

	public HashMap<Integer, DefaultMutableTreeNode> getNodeTree() {
		return nodeTree;
	}

	public HashMap<DefaultMutableTreeNode, Integer> getNodeIndex() {
		return nodeIndex;
	}

	public HashMap<String, String> getNodeData() {
		return nodeData;
	}
	

}
