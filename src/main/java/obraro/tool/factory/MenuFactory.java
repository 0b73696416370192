package obraro.tool.factory;

import obraro.tool.Direction;
import obraro.tool.menu.Menu;
import obraro.tool.menu.Menu.MenuType;
import obraro.tool.menu.MenuNode;

import java.lang.reflect.InvocationTargetException;

/**
 * Builds a Menu from attributes, the way the factories of obraro.tool.menu.factory build menu items.
 */
public class MenuFactory {

	private Menu component;

	public MenuFactory() {

	}

	public Menu createComponent() throws InstantiationException, IllegalAccessException, IllegalArgumentException,
			InvocationTargetException, NoSuchMethodException, SecurityException, ClassNotFoundException {
		// Built through the public no-argument constructor, as the item factories do.
		component = (Menu) Class.forName(Menu.class.getName()).getConstructor().newInstance();
		return component;
	}

	/**
	 * Requires createComponent to have run first. "Node" adds a node from "path,text,target",
	 * where text and target may be left out; "MenuType" and "Direction" take the constant names;
	 * "Bounds" takes "x,y,width,height".
	 */
	public void setAttribute(String name, String value) {
		switch (name) {
		case "Node":
			String[] node = value.split(",");
			component.getNodeList().add(new MenuNode(node[0], node.length > 1 ? node[1] : null, null,
					node.length > 2 ? node[2] : null));
			break;
		case "MenuType":
			component.setMenuType(MenuType.valueOf(value));
			break;
		case "Direction":
			component.setDirection(Direction.valueOf(value));
			break;
		case "Bounds":
			String[] b = value.split(",");
			component.setBounds(Integer.parseInt(b[0]), Integer.parseInt(b[1]), Integer.parseInt(b[2]),
					Integer.parseInt(b[3]));
			break;
		}
	}
}
