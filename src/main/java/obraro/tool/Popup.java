/*
 * Floating panel that appears just below an anchor component on the window's layered pane and
 * closes when focus moves elsewhere. init positions it, adds it to the nearest JLayeredPane, and
 * registers a global focus listener plus a mouse listener on that pane. A focus gain in the same
 * window outside the popup and its anchor calls hidePopup, which removes both listeners again.
 */
package obraro.tool;

import obraro.tool.extension.EditableComponent;
import obraro.tool.utility.AttributeList;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.HashMap;
import java.util.Stack;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class Popup extends JPanel implements EditableComponent {

	private static final long serialVersionUID = 1L;
	private final Popup popup = this;
	private JPanel panel;
	private JComponent popupParent;

	private Object data;

	/**
	 * Re-entry guard for arrangeLocation; it is true when no adjustment is in progress.
	 */
	private boolean beginArrange = true;

	// ---- EditableObject Fields ----

	private AttributeList attributeList = new AttributeList();

	private HashMap<String, Integer> specificationIndex = new HashMap<>();

	// ---- EditableObject Fields ----

	/**
	 * An Object contains additional properties of this component such as
	 * dataTable, dataField, mappingValue etc.
	 */
	public AttributeList getAttributeList() {
		return attributeList;
	}

	/**
	 * An Object contains additional properties of this component such as
	 * dataTable, dataField, mappingValue etc.
	 */
	public void setAttributeList(AttributeList attributeList) {

		this.attributeList = attributeList;

	}

	/**
	 * Returns null for any name and type.
	 */
	public String getAttribute(String attributeName, String attributeType) {

		return null;

	}

	/**
	 * Registered in init and removed in hidePopup; while registered it receives every focus and
	 * text event of the application.
	 */
	private final AWTEventListener listener = new AWTEventListener() {

		@Override
		public void eventDispatched(AWTEvent event) {

			Component c = (Component) event.getSource();
			Container parent, eventParent;

			parent = popup.getParent();

			// Climbs to the top-level container of the popup, to compare it with the window of the
			// event source.
			while (parent.getParent() != null)
				parent = parent.getParent();

			eventParent = SwingUtilities.getWindowAncestor(c);

			if (eventParent != null && eventParent.equals(parent) && event.getID() == FocusEvent.FOCUS_GAINED) {

				// Climbs up from the focused component looking for the popup or its anchor,
				// stopping when the popup's parent is reached.
				Stack<Container> componentStack = new Stack<>();
				Container cont;

				cont = (Container) c;

				parent = popup.getParent();
				componentStack.add(cont);

				boolean notRealted = true;

				// The stack never holds more than one container, so each pass moves one step up
				// the parent chain, ending once the popup's parent has been checked.
				while (notRealted && cont.equals(parent) == false && componentStack.size() > 0) {

					cont = componentStack.pop();

					if (cont.getParent() != null) {

						componentStack.add(cont.getParent());

					}

					if (cont.equals(popup) || cont.equals(popupParent)) {
						notRealted = false;
					}

				}

				// Neither the popup nor its anchor was met on the way up, so the focus lies
				// outside them.
				if (notRealted) {
					popup.hidePopup();
				}

			}

		}
	};

	/**
	 * Needs init to have run, since panel is set there; it hides the panel and detaches both
	 * listeners.
	 */
	public void hidePopup() {
		panel.setVisible(false);

		JLayeredPane p = null;

		Component c = popup;

		while (p == null && c.getParent() != null) {

			c = c.getParent();

			if (c instanceof JLayeredPane) {

				p = (JLayeredPane) c;

			}

		}

		p.removeMouseListener(mouseListener);

		Toolkit.getDefaultToolkit().removeAWTEventListener(listener);

	}

	private Container parentContainer;

	/**
	 * @return the parentContainer
	 */
	public Container getParentContainer() {
		return parentContainer;
	}

	public Popup() {

		setVisible(false);

		this.setBorder(BorderFactory.createLineBorder(new Color(240, 240, 240)));

	}

	@Override
	public void setBounds(int x, int y, int width, int height) {

		super.setBounds(x, y, width, height);

		arrangeLocation();

	}

	@Override
	public void setSize(int width, int height) {

		super.setSize(width, height);

		arrangeLocation();

	}

	@Override
	public void setSize(Dimension d) {

		setSize(d.width, d.height);

	}

	/**
	 * Shifts the popup back inside the screen bounds when it would overflow.
	 */
	private void arrangeLocation() {

		// Screen size is compared with the location relative to the parent. Example: screen width
		// 1920, x 1800 and width 200 give an addition of -80, so x becomes 1720; the new location
		// is applied only when both x and y stay positive.
		if (beginArrange) {

			beginArrange = false;

			Dimension screenSize = getToolkit().getScreenSize();
			Dimension size = getSize();

			int x = getLocation().x;
			int y = getLocation().y;
			int addition;

			addition = screenSize.width - x - size.width;

			if (addition < 0) {

				x += addition;

			}

			addition = screenSize.height - y - size.height;

			if (addition < 0) {

				y += addition;

			}

			if (x > 0 && y > 0)
				setLocation(x, y);

		}

		// Reset in every case, so the next outside call adjusts again, while a nested setBounds
		// from setLocation finds the flag false and skips.
		beginArrange = true;

	}

	/**
	 * Adds the global listener on each call; only while hidden does it anchor and show the popup,
	 * throwing if no JLayeredPane encloses the parent.
	 */
	public void init(Container parent) throws Exception {

		Toolkit.getDefaultToolkit().addAWTEventListener(listener, AWTEvent.FOCUS_EVENT_MASK | AWTEvent.TEXT_EVENT_MASK);

		if (this.isVisible() == false) {

			Frame aFrame;
			Container ancestor;

			ancestor = parent;

			while (ancestor.getParent() != null && (ancestor instanceof Frame) == false) {
				ancestor = ancestor.getParent();
			}

			aFrame = (Frame) ancestor;
			ancestor = aFrame.getContentPane();

			setPopupParent((JComponent) parent);

			Point pAnc, pPar;

			pAnc = ancestor.getLocationOnScreen();
			pPar = parent.getLocationOnScreen();

			// Places the popup just below the anchor in content-pane coordinates, e.g. content
			// pane on screen at (100,50) and anchor at (300,200) with height 25 give (200,175).
			setLocation(pPar.x - pAnc.x, pPar.y - pAnc.y + parent.getHeight());

			panel = this;

			parentContainer = parent;

			JLayeredPane p = null;

			while (p == null) {

				if (parentContainer.getParent() == null) {
					break;
				}

				parentContainer = parentContainer.getParent();

				if (parentContainer instanceof JLayeredPane) {

					p = (JLayeredPane) parentContainer;

				}

			}

			// P IS LAST CHANCE, IF NOT IS NULL THROW EX
			if (p != null) {

				// Layer 2 at index 0 puts the popup in front of components on lower layers.
				p.add(this, Integer.valueOf(2), 0);

			} else {

				throw new Exception("JLayeredPane is needed to add this component.");

			}

			p.addMouseListener(mouseListener);

			panel.show();

		}

	}

	private MouseListener mouseListener = new MouseListener() {

		@Override
		public void mouseReleased(MouseEvent e) {

		}

		@Override
		public void mousePressed(MouseEvent e) {

			// Taking focus raises a FOCUS_GAINED event, which the global listener uses to decide
			// whether to hide the popup.
			Component c = (Component) e.getSource();
			c.requestFocus();

		}

		@Override
		public void mouseExited(MouseEvent e) {

		}

		@Override
		public void mouseEntered(MouseEvent e) {

		}

		@Override
		public void mouseClicked(MouseEvent e) {

		}
	};

	@Override
	public Object getTag() {

		return data;

	}

	@Override
	public void setTag(Object data) {

		this.data = data;

	}

	/**
	 * @return the specificationIndex
	 */
	public HashMap<String, Integer> getSpecificationIndex() {
		return specificationIndex;
	}

	/**
	 * @return the popupParent
	 */
	public JComponent getPopupParent() {
		return popupParent;
	}

	/**
	 * @param popupParent the popupParent to set
	 */
	public void setPopupParent(JComponent popupParent) {
		this.popupParent = popupParent;
	}

	// ---- EditableObject Fields ----
	private int componentOrder;

	@Override
	public int getComponentOrder() {
		return componentOrder;
	}

	@Override
	public void setComponentOrder(int componentOrder) {
		this.componentOrder = componentOrder;

	}

}
