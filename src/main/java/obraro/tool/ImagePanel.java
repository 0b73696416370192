package obraro.tool;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Panel that paints a BufferedImage at its top-left corner and takes the image's size.
 */
public class ImagePanel extends Panel {

	private static final long serialVersionUID = 1L;
	protected BufferedImage image;

	public ImagePanel() {
	}

	/**
	 * A file that cannot be read is reported and leaves the panel empty, 0x0.
	 */
	public ImagePanel(String path) {
		try {
			setImage(ImageIO.read(new File(path)));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * imageBytes holds an encoded image, e.g. PNG.
	 */
	public ImagePanel(byte[] imageBytes) throws IOException {
		setImage(ImageIO.read(new ByteArrayInputStream(imageBytes)));
	}

	/**
	 * Size and preferred size follow the image, so getHeight is right at once.
	 */
	public void setImage(BufferedImage image) {
		this.image = image;
		if (image != null) {
			Dimension d = new Dimension(image.getWidth(), image.getHeight());
			setSize(d);
			setPreferredSize(d);
		}
		repaint();
	}

	public int getImageWidth() {
		return image == null ? 0 : image.getWidth();
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (image != null) {
			g.drawImage(image, 0, 0, null);
		}
	}

}
