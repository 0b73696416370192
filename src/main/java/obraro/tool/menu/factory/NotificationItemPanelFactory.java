/*
 * Builds a NotificationItemPanel reflectively, records it as the base component and applies
 * attributes, rendering the panel on "Render".
 */
package obraro.tool.menu.factory;

import obraro.tool.menu.NotificationItemPanel;

import java.lang.reflect.InvocationTargetException;

public class NotificationItemPanelFactory extends MenuItemPanelFactory {

	private NotificationItemPanel component;
	
	public NotificationItemPanelFactory(){
		super();
	}
	
	@Override
	public NotificationItemPanel createComponent() throws InstantiationException, IllegalAccessException,
															IllegalArgumentException, InvocationTargetException,
															NoSuchMethodException, SecurityException,
															ClassNotFoundException {
		component = super.createComponent(NotificationItemPanel.class);
		super.setComponent(component);
		return component;
	}
	
	/**
	 * The base class applies shared names first and "Size" needs nothing more here; calls made
	 * before createComponent reach a null component.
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
