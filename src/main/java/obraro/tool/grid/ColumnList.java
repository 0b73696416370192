/*
 * Hidden 300 by 300 frame whose content pane stacks added components top to bottom; it also holds
 * one untyped object through getColumn and setColumn.
 */
package obraro.tool.grid;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.JFrame;

public class ColumnList extends JFrame {

	private static final long serialVersionUID = 1L;
	private Object columnList;

	public ColumnList(String title) {
		setTitle(title);
		setPreferredSize(new Dimension(300, 300));
		setLocation(0, 0);
		pack();
		setLocationByPlatform(true);
		setVisible(false);
		getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
	}

	// Getter Setter
	/*******************************************************************************************************************************/
	public Object getColumn() {
		return columnList;
	}

	public void setColumn(Object columnList) {
		this.columnList = columnList;
	}

	public void add(Object component) {
		// JFrame.add forwards to the content pane, so children follow the vertical BoxLayout; a
		// non-Component argument throws ClassCastException here.
		super.add((Component) component);
	}

}
