/*
 * JFrame subclass with optional scrolling content, screen-sized layout helpers and simple refresh
 * and exit calls. The boolean constructor makes a scroll pane around an inner panel its content
 * pane. The layout helpers size the frame to the screen, capped by any size already set. refresh
 * repaints and packs.
 */
package obraro.tool;

import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.JFrame;

public class Frame extends JFrame {

	private static final long serialVersionUID = 1L;
	private final ScrollPane scrollPane;
	private final Panel contentPane = new Panel();

	public Frame() {
		// Built in every case, but only the boolean constructor makes it the content pane.
		this.scrollPane = new ScrollPane(contentPane);

	}

	public Frame(boolean scrollable) {
		this();
		setContentPane(scrollPane);
		// A GridLayout with no arguments puts all children in one row, each with an equal share of
		// the width.
		contentPane.setLayout(new GridLayout());
	}

	
	public void exitOnClose() {
		this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	}

	public void initFlatLayout() {
		this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// Undecorating is only allowed while the frame is not displayable, so this must run before
		// the frame is first shown or packed.
		this.setUndecorated(true);
		Dimension formDimension = this.getToolkit().getScreenSize();
		// An existing size caps the screen size: an 800x600 frame on a 1920x1080 screen stays
		// 800x600, while an unsized 0x0 frame fills the screen.
		if (this.getWidth() > 0) {
			formDimension.width = Math.min(this.getWidth(), formDimension.width);
		}
		if (this.getHeight() > 0) {
			formDimension.height = Math.min(this.getHeight(), formDimension.height);
		}
		this.setPreferredSize(new Dimension(formDimension.width, formDimension.height));
		this.setBounds(0, 0, formDimension.width, formDimension.height);
	}

	/**
	 * Same sizing as initFlatLayout, but the title bar and borders are kept.
	 */
	public void initFullScreenLayout() {
		this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		Dimension formDimension = this.getToolkit().getScreenSize();
		if (this.getWidth() > 0) {
			formDimension.width = Math.min(this.getWidth(), formDimension.width);
		}
		if (this.getHeight() > 0) {
			formDimension.height = Math.min(this.getHeight(), formDimension.height);
		}
		this.setPreferredSize(new Dimension(formDimension.width, formDimension.height));
		this.setBounds(0, 0, formDimension.width, formDimension.height);
	}

	@Override
	public java.awt.Component add(java.awt.Component comp) {
		this.getContentPane().add(comp);
		// Returns the frame rather than comp, unlike Container.add.
		return this;
	}

	public void refresh() {
		repaint();
		// pack sizes the frame to its preferred size, which the layout helpers set to the capped
		// screen size.
		pack();
	}

	public void exit() {
		this.removeAll();
		// Hides the frame without dispose(), so the frame object remains and can be shown again.
		this.setVisible(false);
	}
}
