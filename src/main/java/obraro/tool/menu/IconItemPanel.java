/*
 * Builds a menu entry made of an image stacked above a centred caption. render() chooses the image
 * source, estimates the caption height from its text length, sizes the panel to image width plus
 * 20 by image height plus caption height, then stacks both with a vertical BoxLayout. URL, image
 * bytes, font size and style must be set before render, which uses the caption text held by
 * MenuItemPanel. Each call adds new children without removing earlier ones.
 */
package obraro.tool.menu;

import obraro.tool.Direction;
import obraro.tool.ImagePanel;
import obraro.tool.Label;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.io.IOException;

import javax.swing.BoxLayout;
import javax.swing.SwingConstants;

public class IconItemPanel extends MenuItemPanel {
	private static final long serialVersionUID = 1L;
	private String url = null;
	private Direction direction = Direction.Horizontal;
	private byte[] imageBytes = null;
	private int fontSize = 12;
	private int fontStyle = Font.BOLD;

	public String getUrl() {
		return url;
	}

	public void setUrl(final String url) {
		this.url = url;
	}

	public Direction getDirection() {
		return direction;
	}

	public void setDirection(Direction direction) {
		this.direction = direction;
	}

	/**
	 * Uses the stored url, the inherited text and the stored direction; the direction argument is
	 * not read by the three-argument render.
	 */
	public void render() {
		render(getUrl(), getText(), getDirection());
	}

	public byte[] getImageBytes() {
		return imageBytes;
	}

	public void setImageBytes(byte[] imageBytes) {
		this.imageBytes = imageBytes;
	}

	/**
	 * url takes precedence, and imageBytes is used only when url is null. Without either, or when
	 * the bytes cannot be read, the image stays empty, 0x0.
	 */
	public void render(final String url, final String text, final Direction direction) {
		ImagePanel imgp = new ImagePanel();
		if (url != null) {
			imgp = new ImagePanel(url);
		} else if (imageBytes != null) {
			try {
				imgp = new ImagePanel(imageBytes);
			} catch (final IOException e) {
				e.printStackTrace();
			}
		}
		// The 20 px margin also keeps the divisor in the height estimate at 20 or more, so it is
		// never zero.
		final int imW = imgp.getImageWidth() + 20;
		final Label label = new Label();
		label.setText(text);
		label.setHorizontalAlignment(SwingConstants.CENTER);
		label.setVerticalTextPosition(SwingConstants.TOP);

		if (super.getForeColor() != null)
			label.setForeground(super.getForeColor());

		// rough estimate of the wrapped text height for the item width
		final int labelHeight = (int) (label.getText().length() * label.getFont().getSize2D() * 8 / imW);
		final Dimension lSize = new Dimension(imW - 5, labelHeight);
		label.setSize(lSize);
		label.setPreferredSize(lSize);
		label.setFont(new Font("DIALOG", getFontStyle(), getFontSize()));
		label.setAlignmentX(Component.CENTER_ALIGNMENT);
		add(imgp);
		add(label);
		// Size, minimum size and preferred size get the same value so that enclosing box layouts
		// keep the item at its computed size.
		setSize(imW, imgp.getHeight() + labelHeight);
		setMinimumSize(new Dimension(imW, imgp.getHeight() + labelHeight));
		setPreferredSize(new Dimension(imW, imgp.getHeight() + labelHeight));
		setOpaque(false);
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
	}

	public int getFontSize() {
		return fontSize;
	}

	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}

	public int getFontStyle() {
		return fontStyle;
	}

	public void setFontStyle(int fontStyle) {
		this.fontStyle = fontStyle;
	}
}
