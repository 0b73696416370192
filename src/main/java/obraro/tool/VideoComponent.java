package obraro.tool;

import java.awt.image.BufferedImage;

/**
 * ImagePanel that shows the latest frame handed to setImage and gives it back for reading pixels.
 */
public class VideoComponent extends ImagePanel {

	private static final long serialVersionUID = 1L;

	public BufferedImage getImage() {
		return image;
	}

}
