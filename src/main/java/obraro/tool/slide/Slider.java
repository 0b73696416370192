/*
 * Runs a slideshow forever on its own thread. Each pass clears the shared SlidePanel, adds the
 * current slide's panel at its layer, re-packs the enclosing JFrame, sleeps for the slide's
 * duration, then advances the index and wraps back to the start. Before run starts, setSlidePanel
 * must have been called, that panel must sit inside a JFrame's hierarchy, and at least one slide
 * must be added, since run reads the list without checking. clear resets the list and the index
 * together.
 */
package obraro.tool.slide;

import obraro.tool.Panel;

import java.awt.Container;
import java.util.Vector;

import javax.swing.JFrame;

public class Slider implements Runnable {
	
	private Vector<Slide> slideList = new Vector<Slide>();
	/**
	 * Index of the slide shown on the next pass. The modulo in run keeps it between 0 and size-1.
	 */
	private int slideIndex = 0;
	private SlidePanel slidePanel;

	public SlidePanel getSlidePanel() {
		return slidePanel;
	}

	public void setSlidePanel(SlidePanel slidePanel) {
		this.slidePanel = slidePanel;
	}
	
	public void clear() {
		slideList.clear();
		slideIndex = 0;
		System.gc();
	}
	
	/**
	 * Slides added without a layer go on layer 1.
	 */
	private Slide getSlide(Panel slide, long duration) {
		return new Slide(slide, duration, 1);
	}
	
	private Slide getSlide(Panel slide, long duration, int layer) {
		return new Slide(slide, duration, layer);
	}
	
	public void addSlide(Panel slide, long duration) {
		slideList.add(getSlide(slide, duration));
	}
	
	public void addSlide(Panel slide, long duration, int layer) {
		slideList.add(getSlide(slide, duration, layer));
	}
	
	
	/**
	 * insertElementAt shifts later slides up by one. index must be from 0 to size, or the Vector
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public void addSlideAt(Panel slide, long duration, int index) {
		slideList.insertElementAt(getSlide(slide, duration), index);
	}
	
	public void addSlideAt(Panel slide, long duration, int layer, int index) {
		slideList.insertElementAt(getSlide(slide, duration, layer), index);
	}
	
	public Vector<Slide> getSlideList() {
		return slideList;
	}

	public void run() {
		Container parent = null;
		while(true) {
			slidePanel.removeAll();
			Slide s = slideList.get(slideIndex);
			slidePanel.add(s.slidePanel, s.layer);
			// walk up to the top-level frame and re-pack it
			parent = slidePanel.getParent();
			while(parent.getParent()!=null)parent = parent.getParent();
			((JFrame)parent).pack();
			
			try {
				Thread.sleep(s.slideDuration);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			System.out.println(slideIndex);
			slideIndex++;
			// Wraps to the first slide. With 3 slides, index 2 becomes 3 and then 0.
			slideIndex = slideIndex % slideList.size();
		}
	}

}
