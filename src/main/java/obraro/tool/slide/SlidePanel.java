/*
 * The container that Slider empties and refills with each slide's panel at that slide's layer.
 */
package obraro.tool.slide;

import obraro.tool.LayeredPanel;

public class SlidePanel extends LayeredPanel {
	
	private static final long serialVersionUID = 1L;

}
