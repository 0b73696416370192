/*
 * Builds a JTree from a fixed table of rows, each holding an id, a parent id and a label. render()
 * links every row under its parent through a map keyed by id, where id "0" is the hidden root.
 * addNode() then appends a child under the current selection through the tree model and starts
 * editing it. The remaining members only store values for the EditableComponent contract and do
 * not affect the tree.
 */
package obraro.tool;

import obraro.tool.extension.EditableComponent;
import obraro.tool.utility.AttributeList;

import java.util.HashMap;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class TreeView extends JTree implements EditableComponent {

    private static final long serialVersionUID = 1L;
    private String[][] _dataSource;
    /**
     * Object returned by getTag and replaced by setTag.
     */
    private Object data;
    private AttributeList attributeList = new AttributeList();
    /**
     * Created once and never replaced, so callers of getSpecificationIndex all share and fill this
     * one map.
     */
    private HashMap<String, Integer> specificationIndex = new HashMap<String, Integer>();

    public AttributeList getAttributeList() {
        return this.attributeList;
    }

    public void setAttributeList(AttributeList value) {
        attributeList = value;
    }

    public void render() {
        // Each row is {id, parentId, label}. A row's parent must be "0" or an id from an earlier
        // row, otherwise index.get returns null and add throws a NullPointerException.
        String[][] dataSource = new String[][]{
            {"1", "0", "Products"},
            {"2", "0", "Work in Process"},
            {"aweeawa", "1", "Table"},
            {"saaddwdda", "2", "Top Plate"},
            {"3", "0", "Raw Materials"},
            {"saaddefdda", "3", "Chipboard"}};

        // Maps each id to its node. A duplicate id replaces the earlier mapping, so later children
        // attach to the newer node.
        HashMap<String, DefaultMutableTreeNode> index = new HashMap<String, DefaultMutableTreeNode>();
        root = new DefaultMutableTreeNode("Root");
        index.put("0", root);
        for (int x = 0; x < dataSource.length; x++) {
            DefaultMutableTreeNode node = new DefaultMutableTreeNode(dataSource[x][2]);
            // For example, row {"aweeawa", "1", "Table"} looks up "1" and lands under "Products",
            // and row {"saaddwdda", "2", "Top Plate"} lands under "Work in Process".
            index.get(dataSource[x][1]).add(node);
            index.put(dataSource[x][0], node);
        }

        // setRoot only stores the field; the tree shows the new nodes only once setModel installs
        // a model built on them.
        setRoot(root);
        setModel(new DefaultTreeModel(root));
        setShowsRootHandles(true);
        // With the root hidden, the three rows whose parent is "0" appear as top-level entries
        // with their own expand handles.
        setRootVisible(false);


        getSelectionModel().addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
            }
        });

    }

    public void addNode(final String category) {
        
        // Does nothing when no row is selected.
        DefaultMutableTreeNode selNode = (DefaultMutableTreeNode) getLastSelectedPathComponent();
        if (selNode != null) {
            DefaultMutableTreeNode newNode = new DefaultMutableTreeNode(category);
            DefaultTreeModel model = (DefaultTreeModel) getModel();
            // Inserting through the model instead of calling selNode.add notifies the tree, so the
            // new child appears at once after the existing children.
            model.insertNodeInto(newNode, selNode, selNode.getChildCount());
            // getPathToRoot returns the nodes from the root down to newNode, which the TreePath
            // needs in order to scroll to, select and edit that row.
            TreeNode[] nodes = model.getPathToRoot(newNode);
            TreePath path = new TreePath(nodes);
            scrollPathToVisible(path);
            setSelectionPath(path);
            startEditingAtPath(path);
        }
    }

    public int getNodeId() {
        return _nodeId;
    }

    public void setNodeId(int aNodeId) {
        _nodeId = aNodeId;
    }

    public int getParentId() {
        return _parentId;
    }

    public void setParentId(int aParentId) {
        _parentId = aParentId;
    }

    public DefaultMutableTreeNode getRoot() {
        return root;
    }

    /**
     * Changes only this field and leaves the displayed model as it is.
     */
    public void setRoot(DefaultMutableTreeNode root) {
        this.root = root;
    }
    private int _nodeId;
    private int _parentId;
    private DefaultMutableTreeNode root;

    public Object getTag() {
        return this.data;
    }

    public void setTag(Object data) {
        this.data = data;
    }

    public HashMap<String, Integer> getSpecificationIndex() {
        return this.specificationIndex;
    }
    /**
     * Position value kept for EditableComponent callers; nothing in this class reads it.
     */
    private int componentOrder;

    public int getComponentOrder() {
        return componentOrder;
    }

    public void setComponentOrder(int order) {
        componentOrder = order;
    }
}
