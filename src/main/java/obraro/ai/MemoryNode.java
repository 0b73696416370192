package obraro.ai;

import obraro.io.Serializer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 	MemoryNode object models the Neuron and can be connected to each other.
 */
public class MemoryNode implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Creates a node without data.
	 */
	public MemoryNode() {
	}

	/**
	 * Constructor.
	 * @param data The data held by this node.
	 */
	public MemoryNode(Object data) {
		setData(data);
	}

	/**
	 * The data container of this node.
	 */
	public Object data;
	
	/**
	 * The nodes this node is connected to.
	 */
	public final List<MemoryNode> connections = new ArrayList<>();

	/**
	 * Creates an exact clone of this Memory Node.
	 * @return  Memory Node clone, or null if the copy fails.
	 */
	@Override
	public MemoryNode clone() {
		// Copies through a serialize and deserialize round trip. On any exception the trace is
		// printed and null is returned, so callers must check for null.
		MemoryNode result = null;
		try {
			result = (MemoryNode) Serializer.deserialize(Serializer.serialize(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * The data container of this node.
	 */
	public Object getData() {
		return data;
	}

	/**
	 * The data container of this node.
	 */
	public void setData(Object data) {
		this.data = data;
	}
	
	/**
	 * The nodes this node is connected to.
	 */
	public List<MemoryNode> getConnections() {
		// Returns the live list, so changes made through it change this node's connections.
		return connections;
	}
}
