/*
 * Registers color with implement, then calls implementValue on it, and expects both single lookups
 * to give null.
 */
package obraro.tool.utility;

import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

public class AttributeListTest {

	@Test
	public void nameRegisteredWithoutEntryReadsAsUnknown() {
		AttributeList list = new AttributeList();
		list.implement(new Attribute("color", "red"));
		list.implementValue("color", "blue");
		assertNull(list.getSingleValue("color"));
		assertNull(list.getSingleAttribute("color"));
	}
}
