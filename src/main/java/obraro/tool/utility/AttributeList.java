/*
 * Stores attributes in a list and maps each name to every position where it occurs, so a name can
 * appear several times. implement adds or updates an attribute according to two one-shot flags set
 * just before the call: setNewAttribute(true) appends, and setPosition(i) overwrites position i.
 * Both flags reset after the call. Changes are recorded in an AttributeChangeIndex for callers to
 * read.
 */
package obraro.tool.utility;

import java.util.HashMap;
import java.util.Vector;

public class AttributeList {
	private Vector<Attribute> list = new Vector<Attribute>();
	private AttributeChangeIndex changeIndex = new AttributeChangeIndex();
	private HashMap<String, Vector<Integer>> attributeIndex = new HashMap<String, Vector<Integer>>();
	private boolean newAttribute = false;
	private int position = -1;
	
	
	
	public int getPosition() {
		return position;
	}

	public void setPosition(int index) {
		this.position = index;
	}

	public boolean isNewAttribute() {
		return newAttribute;
	}

	public void setNewAttribute(boolean newAttribute) {
		this.newAttribute = newAttribute;
	}

	public void clear() {
		list.clear();
		attributeIndex.clear();
		changeIndex.clear();
	}
	
	/**
	 * With neither flag set, no value is written. It returns the name's first position, or -1 with
	 * a message if the name has none. Example: "color" at 2 and 5 returns 2. The name's map entry
	 * is created even then.
	 */
	public int implement(Attribute attribute) {
		int pos = -1;
		String name  =attribute.getName();
		Vector<Integer> v = attributeIndex.get(name);
		if(v == null) {
			v = new Vector<Integer>();
			attributeIndex.put(name, v);
		}
		
		if(isNewAttribute()) {
			pos = list.size();
			list.add(attribute);
			v.add(pos);
			setNewAttribute(false);
		}
		else {
			pos = getPosition();
			if(pos==-1) {
				if(v.size()==0) {
					System.out.println("Wrong use of attibute "+attribute.getName()+" "+attribute.getValue());
				}else 
					pos = v.get(0);
			}else list.get(pos).setValue(attribute.getValue());
			setPosition(-1);
		}
		return pos;
	}
	
	public void initChange(String name) {
		// An enhanced for over the missing entry throws NullPointerException for a name implement
		// never saw.
		for(int pos:attributeIndex.get(name)) {
			getChangeIndex().addPosition(pos);	
		}
	}
	
	public void initChange(int index) {
		getChangeIndex().addPosition(index);
	}
	
	public Vector<Attribute> getList() {
		return list;
	}
	
	public void setAttribute(int index, String value) {
		list.get(index).setValue(value);
		changeIndex.addPosition(index);
	}
	
	public void setSingleAttribute(String name, String value) {
		if(attributeIndex.get(name).size()==0) {
			System.out.println(name+" "+value);
		}
		setAttribute(attributeIndex.get(name).get(0), value);
	}

	/**
	 * Unlike setSingleAttribute, this records no change and ignores unknown names.
	 */
	public void implementValue(String name, String value) {
		Vector<Integer> ix = attributeIndex.get(name);
		if(ix!=null && ix.size()>0) {
			list.get(ix.get(0)).setValue(value);
		}
	}

	public AttributeChangeIndex getChangeIndex() {
		return changeIndex;
	}

	public void addAtribute(Attribute attribute) {
		changeIndex.addPosition(implement(attribute));
	}
	
	public Attribute getAttribute(int index) {
		return list.get(index);
	}

	public String getSingleValue(String name) {
		Attribute[] at = getAttributes(name);
		if(at==null || at.length==0)return null;
		return at[0].getValue();
	}

	/**
	 * Returns null for an unknown name, and an empty array for a name registered without any
	 * position.
	 */
	public Attribute[] getAttributes(String name) {
		Vector<Integer> index = attributeIndex.get(name);
		if(index==null)return null;
		Attribute[] result = new Attribute[index.size()];
		int counter = 0;
		for(int i:index) {
			result[counter++] = list.get(i);
		}
		return result;
	}

	public String getSingleAttribute(String name) {
		if(attributeIndex.get(name)==null || attributeIndex.get(name).size()==0)return null;
		return list.get(attributeIndex.get(name).get(0)).getValue();
	}
}
