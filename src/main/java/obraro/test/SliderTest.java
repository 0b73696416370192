/*
 * Builds a frame whose content pane is a SlidePanel driven by a Slider. The Slider holds three
 * pages, each a panel with a single button, added with the long values 1000, 2000 and 3000. The
 * Slider is then run on its own thread.
 */
package obraro.test;

import obraro.tool.Panel;
import obraro.tool.slide.SlidePanel;
import obraro.tool.slide.Slider;

import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JFrame;

public class SliderTest {

	public static void main(String[] args) {	
		JFrame frm=new JFrame();
		
		SlidePanel s=new SlidePanel();
		s.setLayout(new GridLayout());
		
		Slider sld=new Slider();
		// The slider is linked to its panel before any slides are added.
		sld.setSlidePanel(s);
		
		
		// Slider sayfalari
		Panel p1=new Panel();
		p1.setLayout(new GridLayout());		
		p1.add(new JButton("button1"));
		
		Panel p2=new Panel();
		p2.setLayout(new GridLayout());		
		p2.add(new JButton("button2"));
		
		Panel p3=new Panel();
		p3.setLayout(new GridLayout());		
		p3.add(new JButton("button3"));
			
		
		//Slider sayfalari yapilandiriyor
		sld.addSlide(p1, 1000L);
		sld.addSlide(p2, 2000L);
		sld.addSlide(p3, 3000L);
	
		
		// show is the deprecated Window form of setVisible(true); the content pane and bounds are
		// set only after the frame is visible.
		frm.show();
		frm.setContentPane(s);
		frm.setBounds(10, 10, 500, 300);
		frm.setMinimumSize(new Dimension(500,300));
		
		// Slider is run as a Runnable on a new thread, so main returns while the slides keep
		// running.
		new Thread(sld).start();

	}
}
