package obraro.tool.menu;

import obraro.tool.Button;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Item of a ButtonMenu: one button with the item text. Without a "Size" attribute the item takes
 * the button's preferred size. Clicks on the button reach the item's mouse listeners.
 */
public class ButtonItemPanel extends MenuItemPanel {
	private static final long serialVersionUID = 1L;

	public void render() {
		final Button button = new Button();
		button.setText(getText());
		button.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				dispatchEvent(SwingUtilities.convertMouseEvent(button, e, ButtonItemPanel.this));
			}
		});
		setLayout(new BorderLayout());
		add(button, BorderLayout.CENTER);
		if (getWidth() == 0 || getHeight() == 0) {
			Dimension d = button.getPreferredSize();
			setSize(d);
			setPreferredSize(d);
			setMaximumSize(d);
		}
		setOpaque(false);
	}
}
