/*
 * Builds menus through MenuFactory attributes or directly on Menu, renders them, then walks the
 * component tree to check how many item panels there are, their kinds, text and widths; also
 * checks an announcement panel's sizing and an icon item with no image.
 */
package obraro.tool.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import obraro.tool.Direction;
import obraro.tool.factory.MenuFactory;

import org.junit.jupiter.api.Test;

public class MenuTest {

	/**
	 * Collects depth-first in component order; a MenuItemPanel is added without looking inside it,
	 * and other containers are searched.
	 */
	private static void collect(Container c, List<MenuItemPanel> items) {
		for (java.awt.Component k : c.getComponents()) {
			if (k instanceof MenuItemPanel) {
				items.add((MenuItemPanel) k);
			} else if (k instanceof Container) {
				collect((Container) k, items);
			}
		}
	}

	/** The icons come from themes/main/, where blank placeholders ship (48 px, so items are 68 px wide). */
	@Test
	public void factoryBuildsAnIconMenuFromItsNodes() throws Exception {
		MenuFactory f = new MenuFactory();
		// The attributes set next act on this menu, so render must come after them.
		Menu menu = f.createComponent();
		// Each Node adds one item in call order; its second field turns up as the item text.
		f.setAttribute("Node", "home.png,HOME,Home Menu");
		f.setAttribute("Node", "sales.png,SALES,Sales Menu");
		f.setAttribute("MenuType", "IconMenu");
		f.setAttribute("Bounds", "0,0,300,200");
		f.setAttribute("Direction", "Horizontal");
		menu.render();

		List<MenuItemPanel> items = new ArrayList<MenuItemPanel>();
		collect(menu, items);
		assertEquals(2, items.size());
		assertTrue(items.get(0) instanceof IconItemPanel);
		assertEquals("SALES", items.get(1).getText());
		assertEquals(68, items.get(0).getWidth());
	}

	@Test
	public void announcementsRenderAsMenuItemsAndAsPanels() throws Exception {
		Menu menu = new Menu();
		menu.setMenuType(Menu.MenuType.AnnouncementMenu);
		// Item size is written as width and height in a comma-separated string.
		menu.setItemSize("300,60");
		menu.getNodeList().add(new MenuNode("web.png", "News", null, "News"));
		menu.render();
		List<MenuItemPanel> items = new ArrayList<MenuItemPanel>();
		collect(menu, items);
		assertEquals(1, items.size());
		assertTrue(items.get(0) instanceof AnnouncementItemPanel);

		// As NotificationPanel stacks them: the size given before render holds in a layout.
		AnnouncementItemPanel p = new AnnouncementItemPanel();
		p.setSize(400, 60);
		p.render();
		assertEquals(new java.awt.Dimension(400, 60), p.getPreferredSize());
		// The panel's first child is 48 px wide.
		assertEquals(48, p.getComponent(0).getWidth());
	}

	@Test
	public void iconItemWithoutAnImageShowsItsText() {
		IconItemPanel p = new IconItemPanel();
		p.render(null, "Home", Direction.Horizontal);
		// With no image the item still renders, taking a width of 20 px.
		assertEquals(20, p.getWidth());
	}
}
