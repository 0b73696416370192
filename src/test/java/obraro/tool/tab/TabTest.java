/*
 * Adds three named forms to a Tab that is 180 px wide. It checks that rendering leaves only two
 * TabMenu children, the first named after its form, and that clicking that menu selects index 0.
 */
package obraro.tool.tab;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import obraro.tool.Form;

public class TabTest {

	@Test
	public void formNamesMakeTabsAndOverflowLeavesTheStrip() {
		Tab tab = new Tab();
		tab.setBounds(0, 0, 180, 200);
		for (String name : new String[] { "Customers", "Orders", "Invoices" }) {
			Form form = new Form();
			form.setFormName(name);
			tab.addTabPanel(form);
		}
		tab.render();

		List<TabMenu> shown = new ArrayList<TabMenu>();
		for (Component c : tab.getComponents()) {
			if (c instanceof TabMenu) {
				shown.add((TabMenu) c);
			}
		}
		assertEquals(2, shown.size());
		assertEquals("Customers", shown.get(0).getName());

		// One BUTTON1 click at (5,5), dispatched straight to the menu on this thread.
		shown.get(0).dispatchEvent(new MouseEvent(shown.get(0), MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
		assertEquals(0, tab.getVisibleTabIndex());
	}
}
