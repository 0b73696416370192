/*
 * A MenuItemPanel whose constructor ignores its Panel argument and whose render adds nothing.
 */
package obraro.tool.menu;

import obraro.tool.Panel;

public class ItemPanel extends MenuItemPanel {
	private static final long serialVersionUID = 1L;

	public ItemPanel(Panel panel) {
	}

	@Override
	public void render() {
	}
}
