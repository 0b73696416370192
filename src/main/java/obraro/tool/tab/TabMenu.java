/*
 * Header for one tab of a Tab container, built around a Form. Its label shows the form's name, and
 * the header size comes from measuring that text with this panel's font on a 1x1 off-screen image.
 * Tab reads getTabWidth and getTabHeight to lay out headers, and getContent to place the form and
 * show or hide it.
 */
package obraro.tool.tab;

import obraro.tool.Form;
import obraro.tool.Label;
import obraro.tool.Panel;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;

public class TabMenu extends Panel {
	

	private static final long serialVersionUID = 1L;
	
	private Label menuTitle;
	private Form content;

	private int width;
	private int height;
	private String name;
	public TabMenu(Form content) {
		super();
		// name must be set here, before the label text and the text measurement below read it.
		setName(content.getFormName());

		menuTitle = new Label();
		menuTitle.setText(name);

		BufferedImage img = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
	    FontMetrics fm = img.getGraphics().getFontMetrics(this.getFont());
	    int w = fm.stringWidth(name);
	    int h = fm.getHeight();
	    // Example: text 60 wide and 16 high gives a label 80 by 16 and a tab 85 by 26.
	    menuTitle.setBounds(5, 0, w+20, h);
	    setTabWidth(menuTitle.getWidth()+5);
	    setTabHeight(menuTitle.getHeight()+10);
	    setBorder(BorderFactory.createLineBorder(Color.white));
	    add(menuTitle);
	    setContent(content);
	}

	public int getTabWidth() {
		return width;
	}

	private void setTabWidth(int width) {
		this.width = width;
	}

	public int getTabHeight() {
		return height;
	}

	private void setTabHeight(int height) {
		this.height = height;
	}

	public Panel getContent() {
		return content;
	}

	public void setContent(Form content) {
		this.content = content;
		// The white background and border match the white header that Tab uses for the selected
		// tab.
		this.content.setBackground(Color.white);
		this.content.setBorder(BorderFactory.createLineBorder(Color.white));
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	private int order;

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}
}
