/*
 * Tab container with a null layout. addTabPanel wraps each Form in a TabMenu header and makes it
 * the selected tab; render then places the headers. Headers that fit go in a row from x 10, y 10.
 * The rest go into a one-column list inside a 200 by 250 scrolling popup, opened by a " >> "
 * label. Each content panel is added to this Tab, and resizeComponents fits every content panel to
 * the area below the header row. Selection is tracked only through content visibility: the shown
 * tab has visible content and a white header.
 */
package obraro.tool.tab;

import obraro.tool.Form;
import obraro.tool.Label;
import obraro.tool.Panel;
import obraro.tool.Popup;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;

public class Tab extends Panel {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Tabs in insertion order. getPanelAt and getVisibleTabIndex use these indexes.
	 */
	private Vector<TabMenu> tabMenuList = new Vector<TabMenu>();
	private Label extraTabLabel;
	private Popup popup;
	/**
	 * One-column grid inside the popup's scroll pane. render puts the headers that do not fit in
	 * the row here.
	 */
	private Panel columnpanel;
	
	private Color tabBackground = new Color(240, 240, 240);
	
	public Tab() {
		super();
		extraTabLabel = new Label();
		setLayout(null);
		add(extraTabLabel);
		
		popup = new Popup();
		popup.setBackground(tabBackground);
		popup.setBorder(BorderFactory.createLineBorder(Color.lightGray));
		popup.setLayout(null);
		add(popup);
		
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBounds(0, 0, 200, 250);
		popup.add(scrollPane);
		
		Panel borderLayoutPanel = new Panel();
		scrollPane.setViewportView(borderLayoutPanel);
		borderLayoutPanel.setLayout(new BorderLayout(0, 0));
		
		columnpanel = new Panel();
		borderLayoutPanel.add(columnpanel, BorderLayout.NORTH);
		columnpanel.setLayout(new GridLayout(0, 1));
		columnpanel.setBackground(Color.blue);
		
		extraTabLabel.setText(" >> ");
		// resizeComponents moves this label again whenever setBounds or render runs.
		extraTabLabel.setBounds(getWidth()-36, 10, 35, 25);
		extraTabLabel.setBorder(BorderFactory.createLineBorder(Color.white));
		extraTabLabel.setBackground(tabBackground);
		extraTabLabel.setOpaque(true);
		extraTabLabel.setVisible(false);
		extraTabLabel.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				try {
					// Clicking ">>" opens the overflow popup at 200 by 250, the same size as the
					// scroll pane inside it.
					popup.init(Tab.this.extraTabLabel);
					popup.setSize(200, 250);
				}catch(Exception ex){}
			}
		});
		
		setOpaque(false);
	}
	
	/**
	 * Gives the y just below the header row, from each tab's height plus its y, or -1 with no
	 * tabs. Example: a first tab of height 35 at y 10 gives 45; a later tab replaces that only if
	 * its own height exceeds 45.
	 */
	public int getTabHeight() {
		int result = -1;
		for(TabMenu t: tabMenuList) {
			if(result < t.getTabHeight()) result = t.getTabHeight()+t.getY(); 
		}
		return result;
	}
	
	/**
	 * The null checks are needed because this runs from the overridden setBounds. A superclass
	 * constructor can call setBounds before Tab's field initializers have run.
	 */
	private void resizeComponents(int width, int height) {
		if(extraTabLabel!=null) {
			extraTabLabel.setBounds(width-36, getTabHeight()-25, 35, 25);
		}
		if(tabMenuList!=null) {
			for(TabMenu t: tabMenuList) {
				// Example: width 400, height 300 and a header bottom of 45 give content at (0,45),
				// sized 400 by 255.
				t.getContent().setBounds(0, getTabHeight(), width, height-getTabHeight());
			}
		}
	}
	
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
		resizeComponents(width, height);
	}
	
	
	/**
	 * Returns the first tab whose content is visible, or -1 if none is. The loop stops at the
	 * first match.
	 */
	public int getVisibleTabIndex() {
		int visibleIndex = -1;
		for(int i = 0; i<tabMenuList.size() && visibleIndex == -1; i++) {
			if(tabMenuList.get(i).getContent().isVisible()) visibleIndex = i;
		}
		return visibleIndex;
	}
	
	private void setInvisible(int index) {
		TabMenu menu = tabMenuList.get(index);
		menu.getContent().setVisible(false);
		menu.setBackground(tabBackground);
	}
	
	private void setVisible(TabMenu menu) {
		menu.getContent().setVisible(true);
		menu.setBackground(Color.white);
	}
	
	/**
	 * The new tab becomes the selected one: the visible content is hidden and the new header turns
	 * white. Headers appear on screen only after render adds them.
	 */
	public void addTabPanel(Form panel) {
		int vi = getVisibleTabIndex();
		if(vi!= -1) setInvisible(vi);
		panel.setBounds(0, 0, getWidth(), getHeight());
		final TabMenu menu = new TabMenu(panel);
		menu.setBackground(tabBackground);
		
		tabMenuList.add(menu);
		setVisible(menu);
		menu.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				int visibleIndex = Tab.this.getVisibleTabIndex();
				for(int i = 0; i<tabMenuList.size() && visibleIndex == -1; i++) {
					if(tabMenuList.get(i).getContent().isVisible()) visibleIndex = i;
				}
				if(visibleIndex>-1) setInvisible(visibleIndex);
				// Shows the content of the clicked header. The cast holds because this listener is
				// attached only to TabMenu headers.
				setVisible((TabMenu)e.getComponent());
			}
		});
	}
	
	

	public Panel getPanelAt(int index) {
		return tabMenuList.get(index).getContent();
	}
	
	/**
	 * A tab goes in the row only if the widths of all earlier tabs plus its own add up to less
	 * than this Tab's width. Otherwise it goes in the popup column at y = c*25. Example: width 300
	 * and three tabs 120 wide each. The sums are 120 and 240, so the first two sit at x 10 and x
	 * 130. The third sums to 360, so it overflows.
	 */
	public void render() {
		int w, c;
		c = 0;
		for(int k = 0; k<tabMenuList.size(); k++) {
			w = 0;
			for(int i = 0;i<k;i++) w+= tabMenuList.get(i).getTabWidth();
			if((w+tabMenuList.get(k).getTabWidth())<getWidth()) {
				tabMenuList.get(k).setBounds(w+10, 10, tabMenuList.get(k).getTabWidth(), tabMenuList.get(k).getTabHeight());
				add(tabMenuList.get(k));
				add(tabMenuList.get(k).getContent());
			}else {
				tabMenuList.get(k).setBounds(0, c*25, tabMenuList.get(k).getTabWidth(), tabMenuList.get(k).getTabHeight());
				c++;
				columnpanel.add(tabMenuList.get(k));
				add(tabMenuList.get(k).getContent());
			}
		}
		// The ">>" label shows only when at least one tab overflowed into the popup.
		if(c>0){
			extraTabLabel.setVisible(true);
		}else {
			extraTabLabel.setVisible(false);
		}
		resizeComponents(getWidth(), getHeight());
	}
}
