/*
 * Shows a notification as a read-only wrapped text area over a painted gradient badge. paint draws
 * the badge first and then lets the normal painting draw the text area above it. render() must run
 * after the text is set, since it copies the current caption into a new text area.
 */
package obraro.tool.menu;

import obraro.tool.Label;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagLayout;
import java.awt.RenderingHints;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JTextArea;

public class NotificationItemPanel extends MenuItemPanel {

	private static final long serialVersionUID = 1L;
	private int sHeight;
	private int sWidth;
	private Label label = null;
	private JTextArea ntext = null;

	/**
	 * Fills a fixed 165 x 45 rounded rectangle at (10, 10); the gradient runs from white at y 45
	 * to black at y 130, so the shape is white above y 45 and reaches only about 12 % toward black
	 * at its bottom edge y 55.
	 */
	public void paintSubMenu(final Graphics g) {

		// Changes the caller's context directly, so the antialiasing hint and the final black
		// paint stay in effect for super.paint.
		final Graphics2D g2 = (Graphics2D) g;

		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		g2.setPaint(Color.gray);
		final GradientPaint gp = new GradientPaint(9, 45, new Color(255, 255, 255), 9, 130, new Color(0, 0, 0));
		g2.setPaint(gp);
		g2.fill(new RoundRectangle2D.Double(10, 10, 165, 45, 10, 10));
		g2.setPaint(Color.black);
	}

	@Override
	public void paint(Graphics g) {
		paintSubMenu(g);
		super.paint(g);
	}

	public int getSHeight() {
		return sHeight;
	}

	public void setSHeight(int sHeight) {
		this.sHeight = sHeight;
	}

	public int getSWidth() {
		return sWidth;
	}

	public void setSWidth(int sWidth) {
		this.sWidth = sWidth;
	}

	public Label getLabel() {
		return label;
	}

	public void setLabel(Label label) {
		this.label = label;
	}

	/**
	 * Each call adds another text area; the GridBagLayout set after adding gives it default
	 * constraints.
	 */
	public void render() {
		setOpaque(false);
		this.ntext = new JTextArea();
		this.ntext.setText(getText());
		this.ntext.setOpaque(false);
		this.ntext.setWrapStyleWord(true);
		this.ntext.setLineWrap(true);
		this.ntext.setEditable(false);
		add(this.ntext);
		this.setLayout(new GridBagLayout());
	}

	public JTextArea getNtext() {
		return ntext;
	}

	public void setNtext(JTextArea ntext) {
		this.ntext = ntext;
	}
}
