/*
 * Runs a Slider on its own daemon thread over two panels of 600 ms each. It samples the
 * SlidePanel's first child partway through each slot to check that the slides alternate and wrap
 * around.
 */
package obraro.tool.slide;

import static org.junit.jupiter.api.Assertions.assertSame;

import javax.swing.JFrame;

import obraro.tool.Panel;

import org.junit.jupiter.api.Test;

public class SliderTest {

	@Test
	public void showsEachSlideForItsTimeInTurn() throws Exception {
		JFrame frame = new JFrame();
		SlidePanel s = new SlidePanel();
		frame.setContentPane(s);
		Slider slider = new Slider();
		slider.setSlidePanel(s);
		Panel p1 = new Panel();
		Panel p2 = new Panel();
		slider.addSlide(p1, 600L);
		slider.addSlide(p2, 600L);
		Thread t = new Thread(slider);
		t.setDaemon(true);
		t.start();
		try {
			// The samples at 300, 900 and 1500 ms fall in slots one, two and three, so the third
			// sample sees p1 again.
			Thread.sleep(300);
			assertSame(p1, s.getComponent(0));
			Thread.sleep(600);
			assertSame(p2, s.getComponent(0));
			Thread.sleep(600);
			assertSame(p1, s.getComponent(0));
		} finally {
			t.stop();
			frame.dispose();
		}
	}
}
