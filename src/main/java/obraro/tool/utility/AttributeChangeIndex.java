/*
 * Records the positions of changed attributes in the order first seen. The map ignores positions
 * already recorded, and clear empties both collections together.
 */
package obraro.tool.utility;

import java.util.HashMap;
import java.util.Vector;

public class AttributeChangeIndex {
	private Vector<Integer> pos = new Vector<Integer>();
	private HashMap<Integer, Boolean> index = new HashMap<Integer, Boolean>();
	
	public Vector<Integer> getPos() {
		return pos;
	}
	
	public void addPosition(int i) {
		if(!index.containsKey(i)) {
			pos.add(i);
			index.put(i, true);
		}
	}
	
	public void clear() {
		pos.clear();
		index.clear();
	}
}
