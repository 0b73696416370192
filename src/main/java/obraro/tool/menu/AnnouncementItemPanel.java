/*
 * Draws a fixed-layout announcement card: an icon at the left, a bold header, a wrapped body text
 * and an italic date in the top-right corner. The header, text and date fields must be set and the
 * panel sized before render() is called, because render reads them once to build labels whose
 * bounds come from the current width. Painting fills the white background and children first, then
 * draws a dark frame with rounded inner corners over the edges.
 */
package obraro.tool.menu;

import obraro.tool.ImagePanel;
import obraro.tool.Label;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Area;
import java.awt.geom.RoundRectangle2D;

public class AnnouncementItemPanel extends MenuItemPanel {
	private static final long serialVersionUID = 1L;
	private ImagePanel imagePanel;
	private Label headerLabel;
	private Label textLabel;
	private Label dateLabel;

	/**
	 * Fills the area between the panel edge and a rounded rectangle inset 4 px (arc 8) in dark
	 * blue, so only a frame is painted and the inside stays clear.
	 */
	public void paintSubMenu(final Graphics g) {
		final Area area = new Area(new Rectangle(0, 0, getWidth(), getHeight()));
		area.subtract(new Area(new RoundRectangle2D.Float(4, 4, getWidth() - 8, getHeight() - 8, 8, 8)));
		// Works on a copy of the graphics context, so the antialiasing hint and colour do not
		// carry over to the caller, and the copy is disposed afterwards.
		final Graphics2D g2d = (Graphics2D) g.create();
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.setColor(new Color(0,14,28));
		g2d.fill(area);
		g2d.dispose();
	}

	@Override
	public void paint(Graphics g) {
		setBackground(Color.white);
		super.paint(g);
		// The frame is drawn after super.paint, so it sits on top of any child that reaches into
		// the 4 px border.
		paintSubMenu(g);
	}

	public String header = "";
	public String text = "";
	public String date = "";

	public void render() {
		// A null layout keeps the setBounds positions below; layouts around the panel keep its size.
		setLayout(null);
		setPreferredSize(getSize());
		// Bounds derive from w = width - 16; for a 400 px panel w is 384, the header is 238 wide,
		// the body 368 wide and the date starts at x 308.
		double w = getWidth() - 16;
		headerLabel = new Label("<html>" + header + "</html>");
		headerLabel.setFont(new Font("Times New Roman", Font.BOLD, 30));
		headerLabel.setBounds(48, 10, (int)w-146, 30);
		textLabel = new Label("<html>" + text + "</html>");
		textLabel.setFont(new Font("Times New Roman", Font.PLAIN, 18));
		textLabel.setBounds(48, 41, (int)w - 16, 75);
		dateLabel = new Label(date);
		dateLabel.setFont(new Font("Arial", Font.ITALIC, 16));
		dateLabel.setBounds((int)w - 76, 4, 100, 16);
		// The icon comes from a fixed absolute file path, not from any field.
		imagePanel = new ImagePanel("/home/pi/Desktop/web.png");
		imagePanel.setBounds(0, 4, 48, 48);
		add(imagePanel);
		add(headerLabel);
		add(dateLabel);
		add(textLabel);
		repaint();
	}
}
