/*
 * Creates an IconItemPanel and sets its image, link, font and direction from string attributes,
 * rendering it when "Render" arrives.
 */
package obraro.tool.menu.factory;

import obraro.tool.Direction;
import obraro.tool.menu.IconItemPanel;

import com.sun.org.apache.xerces.internal.impl.dv.util.Base64;

import java.lang.reflect.InvocationTargetException;

public class IconItemPanelFactory extends MenuItemPanelFactory {

	private IconItemPanel component;

	public IconItemPanelFactory() {
		super();
	}

	@Override
	public IconItemPanel createComponent() throws InstantiationException, IllegalAccessException,
			IllegalArgumentException, InvocationTargetException, NoSuchMethodException, SecurityException,
			ClassNotFoundException {
		component = super.createComponent(IconItemPanel.class);
		super.setComponent(component);
		return component;
	}

	/**
	 * Values are parsed by name. "ImageBytes" is Base64 text decoded to bytes. "FontStyle" and
	 * "FontSize" must be integers, or parseInt throws NumberFormatException. "Render" carries a
	 * Direction constant name, so an unknown name makes valueOf throw before render runs.
	 */
	public void setAttribute(String name, String value) {
		super.setAttribute(name, value);
		switch (name) {
		case "ImageBytes":
			component.setImageBytes(Base64.decode(value));
			break;
		case "Url":
			component.setUrl(value);
			break;
		case "Render":
			component.setDirection(Direction.valueOf(value));
			component.render();
			break;
		case "FontStyle":
			component.setFontStyle(Integer.parseInt(value));
			break;
		case "FontSize":
			component.setFontSize(Integer.parseInt(value));
			break;
		}
	}

	public String getAttribute(String name) {
		return super.getAttribute(name);
	}

	public void clear() {}

}
