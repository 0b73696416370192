/*
 * Base class shared by every menu item type, holding the caption, target, foreground colour and a
 * logical item size apart from the component size. Subclasses build their children in render(),
 * which Menu's factories trigger. setMouseListener adds rather than replaces, so each call stacks
 * another listener.
 */
package obraro.tool.menu;

import obraro.tool.Panel;

import java.awt.Color;
import java.awt.event.MouseListener;

public abstract class MenuItemPanel extends Panel {
	private static final long serialVersionUID = 1L;
	private String target;
	private String text;

	private int width;
	private int height;

	private Color foreColor;

	/**
	 * Item width and height are plain stored values and do not track the component's real size.
	 */
	public int getItemWidth() {
		return this.width;
	}

	public int getItemHeigth() {
		return this.height;
	}

	public void setItemWidth(int width) {
		this.width = width;
	}

	public void setItemHeigth(int height) {
		this.height = height;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	/**
	 * A null listener is ignored by AWT, so nodes without a mouse adapter add nothing.
	 */
	public void setMouseListener(MouseListener listener) {
		addMouseListener(listener);
	}

	public abstract void render();

	public Color getForeColor() {
		return foreColor;
	}

	public void setForeColor(Color foreColor) {
		this.foreColor = foreColor;
	}
}
