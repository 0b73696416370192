/*
 * Plain data holder describing one menu entry: an image path or encoded image data, caption text,
 * click handler, target, group and font settings. Menu reads these in render to fill the item
 * factory's attributes. The constructors chain into the three-argument form and then set the extra
 * fields.
 */
package obraro.tool.menu;

import java.awt.Font;
import java.awt.event.MouseAdapter;

public class MenuNode {
	private String path = null;
	private String text = null;
	private MouseAdapter mouseAdapter;
	private String target = null;
	private String group = null;
	/**
	 * True means Menu treats path as a location under its home URL; false means the path string is
	 * passed on as image bytes.
	 */
	private boolean loadFromPath = true;
	/**
	 * Default size 12 and bold match the defaults in IconItemPanel.
	 */
	private int fontSize =12;
	private int fontStyle = Font.BOLD;

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public MouseAdapter getMouseAdapter() {
		return mouseAdapter;
	}

	public void setMouseAdapter(MouseAdapter aMouseAdapter) {
		mouseAdapter = aMouseAdapter;
	}

	public String getPath() {
		return path;
	}

	public void setPath(final String path) {
		this.path = path;
	}

	public String getText() {
		return text;
	}

	public void setText(final String text) {
		this.text = text;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(final String target) {
		this.target = target;
	}

	public MenuNode() {
	}

	public MenuNode(String pathOrBase64, String text, MouseAdapter mouseAdapter) {
		setPath(pathOrBase64);
		setText(text);
		setMouseAdapter(mouseAdapter);
	}
	public MenuNode(String pathOrBase64, String text, MouseAdapter mouseAdapter,boolean loadFromPath) {
		this(pathOrBase64, text, mouseAdapter);
		setLoadFromPath(loadFromPath);
	}

	/**
	 * fontStyle comes before fontSize in this signature, unlike the order of the setter calls.
	 */
	public MenuNode(String pathOrBase64, String text, MouseAdapter mouseAdapter,boolean loadFromPath,
			int fontStyle, int fontSize) {
		this(pathOrBase64, text, mouseAdapter, loadFromPath);
		setFontSize(fontSize);
		setFontStyle(fontStyle);
	}

	public MenuNode(String pathOrBase64, String text, MouseAdapter mouseAdapter, String target) {
		this(pathOrBase64, text, mouseAdapter);
		setTarget(target);
	}

	public MenuNode(String pathOrBase64, String text, MouseAdapter mouseAdapter, String target, boolean loadFromPath) {
		this(pathOrBase64, text, mouseAdapter, target);
		setLoadFromPath(loadFromPath);
	}

	/**
	 * The group comes first here, ahead of the path, unlike the other constructors.
	 */
	public MenuNode(String group, String pathOrBase64, String text, MouseAdapter mouseAdapter, String target) {
		this(pathOrBase64, text, mouseAdapter, target);
		setGroup(group);
	}

	public boolean canLoadFromPath() {
		return loadFromPath;
	}

	public void setLoadFromPath(boolean loadFromPath) {
		this.loadFromPath = loadFromPath;
	}

	public int getFontSize() {
		return fontSize;
	}

	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}

	public int getFontStyle() {
		return fontStyle;
	}

	public void setFontStyle(int fontStyle) {
		this.fontStyle = fontStyle;
	}
}
