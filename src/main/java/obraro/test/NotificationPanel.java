/*
 * Builds a scrolling window with a vertical box layout. A factory creates a menu, the factory gets
 * its attributes, and the menu is rendered and added at the top. Ten announcement panels are then
 * stacked below the menu. The frame is packed after the menu and again after the panels.
 */
package obraro.test;

import obraro.tool.Panel;
import obraro.tool.factory.MenuFactory;
import obraro.tool.menu.AnnouncementItemPanel;
import obraro.tool.menu.Menu;

import java.awt.Dimension;
import java.lang.reflect.InvocationTargetException;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

public class NotificationPanel
{

	public static void main(String[] args) throws InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, SecurityException, ClassNotFoundException
	{
		Panel contentPane = new Panel();
		contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
		// The panel sits inside the scroll pane, so the stacked items can grow past the 500 by 300
		// minimum and scroll.
		JScrollPane sp = new JScrollPane(contentPane);
		JFrame frm = new JFrame();
		frm.setContentPane(sp);
		frm.setBounds(20,20,500,300);
		frm.setMinimumSize(new Dimension(500, 300));
		frm.show();
		MenuFactory imf = new MenuFactory();
		Menu im = null;
		try {
			im = imf.createComponent();
		} catch (InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException | SecurityException | ClassNotFoundException e1) {
			e1.printStackTrace();
		}
		// The attributes go to the factory after createComponent has returned the menu and before
		// render is called on it. Each Node value is one comma-separated string.
		imf.setAttribute("Node", "obraro.png, ");
		imf.setAttribute("Node", "home.png,<html><center>HOME</center></html>,Home Menu");
		imf.setAttribute("Node", "sales.png,<html><center>SALES</center></html>,Sales Menu");
		imf.setAttribute("Node", "production.png,<html><center>PRODUCTION</center></html>,Production Menu");
		imf.setAttribute("Node", "finance.png,<html><center>FINANCE</center></html>,Finance Menu");
		imf.setAttribute("Node", "human.png,<html><center>HUMAN RESOURCES</center></html>,Human Resources Menu");
		imf.setAttribute("Node", "reporting.png,<html><center>REPORTING</center></html>,Reporting Menu");
		imf.setAttribute("Node", "system.png,<html><center>SYSTEM</center></html>,System Menu");
		imf.setAttribute("MenuType", "IconMenu");
		imf.setAttribute("Bounds", "0,0,300,200");
		imf.setAttribute("Direction", "Horizontal");
		im.render();
		contentPane.add(im);
		
		frm.pack();
		
		for (int i=0;i < 10;i++)
		{
			AnnouncementItemPanel p = new AnnouncementItemPanel();
			// The width is read after the first pack, so the panels take the laid-out content
			// width less 10 pixels.
			p.setSize(contentPane.getWidth()-10, 60);
			p.render();
			contentPane.add(p);
		}
		// A second pack resizes the frame to fit the ten panels added after the first one.
		frm.pack();

	}

}
