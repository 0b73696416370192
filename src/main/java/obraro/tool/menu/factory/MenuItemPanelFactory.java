/*
 * Holds one menu item panel per factory and applies its shared attributes from name/value strings.
 * Subclasses build and store the panel through createComponent(Class), and callers then pass
 * attributes. Every setter here dereferences the stored panel, so creation has to come first.
 */
package obraro.tool.menu.factory;

import obraro.tool.menu.MenuItemPanel;

import java.awt.Dimension;
import java.awt.event.MouseListener;
import java.lang.reflect.InvocationTargetException;

/**
 * This is abstract class of menu item panel factories.
 */
public abstract class MenuItemPanelFactory {

	private MenuItemPanel component;

	public MenuItemPanelFactory(){
		
	}

	public abstract MenuItemPanel createComponent() throws InstantiationException, IllegalAccessException,
														IllegalArgumentException, InvocationTargetException,
														NoSuchMethodException, SecurityException,
														ClassNotFoundException;

	/**
	 * Loads the class again by its name and calls its public no-argument constructor, so a panel
	 * class without one raises NoSuchMethodException; the new panel also becomes the stored
	 * component.
	 */
	@SuppressWarnings("unchecked")
	public <T extends MenuItemPanel> T createComponent(Class<T> componentClass) throws InstantiationException, IllegalAccessException,
																					   IllegalArgumentException, InvocationTargetException,
																					   NoSuchMethodException, SecurityException,
																					   ClassNotFoundException{

		component = (MenuItemPanel) Class.forName(componentClass.getName()).getConstructor().newInstance();
		return (T) component;
	}

	public void clear(){
		
	}
	
	public MenuItemPanel getComponent() {
		return component;
	}

	public void setComponent(MenuItemPanel component) {
		this.component = component;
	}

	public void setMouseListener(MouseListener listener){
		component.setMouseListener(listener);
	}

	/**
	 * A "Size" value is "width,height": "120,40" gives 120 by 40, and the preferred, minimum and
	 * maximum sizes are set to the same value so layouts keep it. A value with no comma throws
	 * ArrayIndexOutOfBoundsException. Unknown names are ignored.
	 */
	public void setAttribute(String name, String value){
		switch(name) {
			case "Size":
				String[] dim = value.split(",");
				int w = Integer.parseInt(dim[0]);
				int h = Integer.parseInt(dim[1]);
				component.setSize(w, h);
				Dimension d = new Dimension(w,h);
				component.setPreferredSize(d);
				component.setMinimumSize(d);
				component.setMaximumSize(d);
				break;
			case "Text":
				component.setText(value);
				break;
			case "Target":
				component.setTarget(value);
				break;
		}
	}

	/**
	 * Returns null for every name, and the subclasses only delegate here.
	 */
	public String getAttribute(String name){
		return null;
	}


}
