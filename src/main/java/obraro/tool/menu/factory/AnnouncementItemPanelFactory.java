/*
 * Builds an AnnouncementItemPanel through the base factory's reflective creation and applies named
 * string attributes to it, rendering the panel when "Render" arrives.
 */
package obraro.tool.menu.factory;

import obraro.tool.menu.AnnouncementItemPanel;

import java.lang.reflect.InvocationTargetException;

public class AnnouncementItemPanelFactory extends MenuItemPanelFactory {

	AnnouncementItemPanel component;
	
	public AnnouncementItemPanelFactory(){
		super();
	}
	
	@Override
	public AnnouncementItemPanel createComponent() throws InstantiationException, IllegalAccessException,
															IllegalArgumentException, InvocationTargetException,
															NoSuchMethodException, SecurityException,
															ClassNotFoundException {
		component = super.createComponent(AnnouncementItemPanel.class);
		return component;
	}
	
	/**
	 * The base class handles "Size", "Text" and "Target" first, so "Size" needs nothing more here;
	 * createComponent must have run before, or component is null.
	 */
	public void setAttribute(String name, String value){
		super.setAttribute(name, value);
		switch(name) {
			case "Render":
				component.render();
				break;
			case "Size":
				break;
		}  
	}
	
	public String getAttribute(String name){
		return super.getAttribute(name);
	}
	
	public void clear(){}
	
}
