/*
 * Holds one slideshow entry: the panel to show, its display time in milliseconds, and its layer.
 */
package obraro.tool.slide;

import obraro.tool.Panel;

public class Slide {
	
	public Panel slidePanel;
	public long slideDuration;
	public int layer;
	
	public Slide() {
		
	}
	
	public Slide(Panel slide, long duration, int layer) {
		slidePanel = slide;
		slideDuration = duration;
		this.layer = layer;
	}

}
