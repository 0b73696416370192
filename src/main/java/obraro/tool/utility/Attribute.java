package obraro.tool.utility;

/**
 * A name/value pair held by AttributeList. The name is fixed, the value changes.
 */
public class Attribute {
	private final String name;
	private String value;

	public Attribute(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
