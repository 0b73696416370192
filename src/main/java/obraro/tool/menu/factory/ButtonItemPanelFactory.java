/*
 * Creates a ButtonItemPanel reflectively through the base factory, registers it as the base
 * component and forwards attribute settings, with a render step on "Render".
 */
package obraro.tool.menu.factory;

import obraro.tool.menu.ButtonItemPanel;

import java.lang.reflect.InvocationTargetException;

public class ButtonItemPanelFactory extends MenuItemPanelFactory {

	private ButtonItemPanel component;
	
	public ButtonItemPanelFactory(){
		super();
	}
	
	@Override
	public ButtonItemPanel createComponent() throws InstantiationException, IllegalAccessException,
															IllegalArgumentException, InvocationTargetException, 
															NoSuchMethodException, SecurityException,
															ClassNotFoundException {
		component = super.createComponent(ButtonItemPanel.class);
		super.setComponent(component);
		return component;
	}

	/**
	 * Any name other than "Render" gets only the base handling; before createComponent the
	 * component is null and the first attribute fails.
	 */
	@Override
	public void setAttribute(String name, String value){
		super.setAttribute(name, value);
		switch(name) {
			case "Render":
				component.render();
				break;
		}
	}
	
	public String getAttribute(String name){
		return super.getAttribute(name);
	}
	
	public void clear(){}

}
