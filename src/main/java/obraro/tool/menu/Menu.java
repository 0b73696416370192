/*
 * Lays out a scrollable grid of menu items built from a list of MenuNode entries. render() clears
 * the panel, wraps a content pane in a scroll pane and fills it with rows (vertical direction) or
 * columns (horizontal), starting a new row or column when the running item size exceeds the
 * panel's width or height. Each item comes from the factory chosen by the menu type, which
 * receives the node's attributes as name/value strings. The menu type and the node list must be
 * set, and the menu sized, before render is called.
 */
package obraro.tool.menu;

import obraro.tool.Direction;
import obraro.tool.Panel;
import obraro.tool.menu.factory.AnnouncementItemPanelFactory;
import obraro.tool.menu.factory.ButtonItemPanelFactory;
import obraro.tool.menu.factory.IconItemPanelFactory;
import obraro.tool.menu.factory.MenuItemPanelFactory;
import obraro.tool.menu.factory.NotificationItemPanelFactory;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

public class Menu extends Panel {
	private static final long serialVersionUID = 1L;

	/**
	 * The index selects the factory slot in menuItemFactory, so a new type needs a matching
	 * factory at the same position.
	 */
	public enum MenuType {
		ButtonMenu(0), IconMenu(1), NotificationMenu(2), AnnouncementMenu(3);

		private int index;

		private MenuType(int index) {
			this.index = index;
		}

		public int getIndex() {
			return index;
		}
	}

	/**
	 * Array order must match the MenuType indices: Button 0, Icon 1, Notification 2, Announcement 3.
	 */
	private MenuItemPanelFactory[] menuItemFactory = { new ButtonItemPanelFactory(), new IconItemPanelFactory(),
			new NotificationItemPanelFactory(), new AnnouncementItemPanelFactory() };
	/**
	 * Must be set before render; getMenuType().getIndex() runs there without a null check.
	 */
	private MenuType menuType;
	private List<MenuNode> _nodeList;
	/**
	 * Prefix joined to a node's path when that node loads its image from a path.
	 */
	private String homeUrl = "themes/main/";
	private Direction direction = Direction.Vertical;
	/**
	 * When null, no "Size" attribute is passed to the factory.
	 */
	private String itemSize = null;
	private List<String> nodes;
	private Color foreColor;
	private Color lineColor = Color.white;
	private boolean drawBottomLine = true;

	public String getItemSize() {
		return itemSize;
	}

	public void setItemSize(String itemSize) {
		this.itemSize = itemSize;
	}

	public MenuType getMenuType() {
		return menuType;
	}

	public void setMenuType(MenuType menuType) {
		this.menuType = menuType;
	}

	public Direction getDirection() {
		return direction;
	}

	public void setDirection(Direction direction) {
		this.direction = direction;
	}

	public List<MenuNode> getNodeList() {
		return _nodeList;
	}

	public void setNodeList(List<MenuNode> aNodeList) {
		_nodeList = aNodeList;
	}

	public Menu() {
		_nodeList = new ArrayList<MenuNode>();
		nodes = new ArrayList<String>();
	}

	/**
	 * Rebuilds everything on each call because removeAll runs first; the reflective exceptions
	 * declared here come from the factory calls.
	 */
	public void render() throws InstantiationException, IllegalAccessException, IllegalArgumentException,
			InvocationTargetException, NoSuchMethodException, SecurityException, ClassNotFoundException {
		removeAll();
		setLayout(new GridLayout(1,1));
		Panel contentPane = new Panel();
		contentPane.setOpaque(false);
		setLayout(new GridLayout(1,1));
		Panel itemPanel = new Panel();
		itemPanel.setOpaque(false);
		// The 5 px reserve is subtracted before the wrap tests, so a row fills up to width - 5.
		int width = getWidth() - 5;
		int height = getHeight() - 5;
		int tWidth = 0;
		int tHeight = 0;
		contentPane.setSize(width, height);
		JScrollPane sp = new JScrollPane(contentPane);
		sp.setBorder(new EmptyBorder(0,0,0,0));
		add(sp);
		contentPane.add(itemPanel);

		// Vertical stacks rows top to bottom, each row laying items left to right, and disables
		// horizontal scrolling; horizontal is the transpose.
		if (direction.equals(Direction.Vertical)) {
			contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
			itemPanel.setLayout(new BoxLayout(itemPanel, BoxLayout.X_AXIS));
			sp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		} else {
			contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.X_AXIS));
			itemPanel.setLayout(new BoxLayout(itemPanel, BoxLayout.Y_AXIS));
			sp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
		}
		MenuItemPanel panel = null;

		int length = _nodeList.size();
		int mIndex = getMenuType().getIndex();
		for (int i = 0; i < length; i++) {
			final MenuNode node = _nodeList.get(i);
			// The panel is created before the attributes are set, and the attributes go to the
			// shared factory rather than to the panel.
			panel = menuItemFactory[mIndex].createComponent();
			panel.setForeColor(foreColor);
			// With the default home URL and path "home.png" the "Url" attribute becomes
			// "themes/main/home.png"; otherwise the raw path string is passed as "ImageBytes".
			if (node.canLoadFromPath()) {
				menuItemFactory[mIndex].setAttribute("Url", homeUrl + node.getPath());
			} else {
				menuItemFactory[mIndex].setAttribute("ImageBytes", node.getPath());
			}
			menuItemFactory[mIndex].setAttribute("FontSize", Integer.toString(node.getFontSize()));
			menuItemFactory[mIndex].setAttribute("FontStyle", Integer.toString(node.getFontStyle()));
			menuItemFactory[mIndex].setAttribute("Text", node.getText());
			menuItemFactory[mIndex].setAttribute("Target", node.getTarget());
			if (getItemSize() != null)
				menuItemFactory[mIndex].setAttribute("Size", getItemSize());
			menuItemFactory[mIndex].setAttribute("Render", Direction.Horizontal.toString());
			menuItemFactory[mIndex].setMouseListener(node.getMouseAdapter());
			// start a new row/column once the current one is full
			if (direction.equals(Direction.Vertical)) {
				tWidth += panel.getSize().width;
				if (tWidth > width) {
					tWidth = panel.getSize().width;
					itemPanel = new Panel();
					itemPanel.setLayout(new BoxLayout(itemPanel, BoxLayout.X_AXIS));
					itemPanel.setOpaque(false);
					contentPane.add(itemPanel);
				}
			} else {
				tHeight += panel.getSize().height;
				if (tHeight > height) {
					tHeight = panel.getSize().height;
					itemPanel = new Panel();
					itemPanel.setLayout(new BoxLayout(itemPanel, BoxLayout.Y_AXIS));
					itemPanel.setOpaque(false);
					contentPane.add(itemPanel);
				}
			}
			itemPanel.add(panel);
		}
		// The scroll pane and its viewport are made transparent so the menu's own painting shows
		// through.
		sp.setOpaque(false);
		sp.getViewport().setOpaque(false);
		setOpaque(false);
	}

	@Override
	public void paintComponent(final Graphics g) {
		if (drawBottomLine) {
			g.setColor(lineColor);
			g.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1);
		}
	}

	public String gethomeUrl() {
		return homeUrl;
	}

	public void sethomeUrl(String homeUrl) {
		this.homeUrl = homeUrl;
	}

	public List<String> getNodes() {
		return nodes;
	}

	public void setNodes(Vector<String> nodes) {
		this.nodes = nodes;
	}

	public Color getForeColor() {
		return foreColor;
	}

	public void setForeColor(Color foreColor) {
		this.foreColor = foreColor;
	}

	public Color getLineColor() {
		return lineColor;
	}

	public void setLineColor(Color lineColor) {
		this.lineColor = lineColor;
	}

	public boolean doesDrawBottomLine() {
		return drawBottomLine;
	}

	public void setDrawBottomLine(boolean drawBottomLine) {
		this.drawBottomLine = drawBottomLine;
	}
}
