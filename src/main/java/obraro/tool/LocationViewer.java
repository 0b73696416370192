package obraro.tool;

import obraro.tool.grid.GridView;
import obraro.tool.kmlreader.KmlReader;
import obraro.tool.web.Map;

import java.awt.Dimension;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Grid on the left and map on the right in a split pane, with a vertical bar and a KMZ load
 * button. The layout is null, so every child is placed by absolute bounds inside 1080x750.
 */
public class LocationViewer extends Panel {
	private static final long serialVersionUID = 1L;

	private JPanel mapPanel;
	private JPanel gridPanel;
	private JSplitPane split;
	private JScrollBar mainBar;
	private JScrollPane mapSc;
	private JScrollPane gridSc;
	private JButton btnReadKmz;

	private int completeRatio;
	private String[] coordinates;

	public GridView grid;
	public Map map;

	public LocationViewer() {
		super();
		setLayout(null);
		setVisible(true);
		this.setPreferredSize(new Dimension(1080, 750));

		mainBar = new JScrollBar(JScrollBar.VERTICAL);
		mainBar.setUnitIncrement(2);
		mainBar.setBlockIncrement(10);
		mainBar.setMinimum(0);
		mainBar.setMaximum(750);
		// The split spans x 5 to 1055, so the bar starts right at its edge and ends at 1072,
		// inside the 1080 width.
		mainBar.setBounds(1055, 5, 17, 540);
		add(mainBar);

		gridPanel = new JPanel();
		gridPanel.setLayout(null);
		gridPanel.setPreferredSize(new Dimension(600, 500));

		gridSc = new JScrollPane(gridPanel, JScrollPane.VERTICAL_SCROLLBAR_NEVER, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);

		mapPanel = new JPanel();
		mapPanel.setLayout(null);
		mapPanel.setPreferredSize(new Dimension(600, 500));

		mapSc = new JScrollPane(mapPanel, JScrollPane.VERTICAL_SCROLLBAR_NEVER, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);

		split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		split.setLeftComponent(gridSc);
		split.setRightComponent(mapSc);
		split.setDividerLocation(300);
		split.setBounds(5, 5, 1050, 540);

		add(split);
		// The bar's value is never read here; moving it only repaints the panel.
		mainBar.addAdjustmentListener(new AdjustmentListener() {
			@Override
			public void adjustmentValueChanged(AdjustmentEvent e) {
				repaint();
			}
		});

		btnReadKmz = new JButton();
		btnReadKmz.setText("Read Kmz File");
		btnReadKmz.setBounds(5, 560, 300, 25);
		add(btnReadKmz);

		btnReadKmz.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseClicked(MouseEvent e) {
				
				// t1 and the map are assigned by setData; the map's fetch thread is known once t1
				// has reached map.setData.
				if (t1 != null) {
					t1.stop();
					if (getMap().getThMap() != null)
						getMap().getThMap().stop();
				}
				String path = "";
				final JFileChooser chooser = new JFileChooser();
				FileNameExtensionFilter filter = new FileNameExtensionFilter("KMZ Files", "kmz");
				chooser.setFileFilter(filter);
				int returnVal = chooser.showOpenDialog(btnReadKmz.getParent());
				chooser.setCurrentDirectory(new File("/home/devuser/Masaüstü/"));
				// On cancel, path stays empty and is still passed to loadKmzFile.
				if (returnVal == JFileChooser.APPROVE_OPTION) {
					path = chooser.getSelectedFile().getAbsolutePath();
				}

				loadKmzFile(path);
			}

		});

	}
	
	/**
	 * Reads the KMZ file, keeps the point array, and shows the coordinate string on the map at
	 * zoom 12 without markers. Any exception is printed and not rethrown.
	 */
	public void loadKmzFile(String kmzFilePath) {
		
		KmlReader reader = new KmlReader();
		try {
			
			reader.readKmzDocument(kmzFilePath);

			// This local hides the coordinates field; the field is filled from the array form on
			// the next line.
			String coordinates = reader.getMapDataString();
			setCoordinates(reader.getMapDataArray());
			
			getMap().setCoordinate(coordinates);
			getMap().setZoomValue(12);
			getMap().setMarker(false);
			getMap().setHtml(getMap().createCoordinateHtmlString("c", coordinates, "red"));
			getMap().loadMap();
			
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
	}

	
	
	public void getCompletedPath(int completeRatio, String coordinates[]) {
		for(int i = 0; i<coordinates.length;i++) {
		}
		
	}
	
	/**
	 * The grid and the map are attached at once on the calling thread. The map is set to zoom 4
	 * with markers and fed the same data on a minimum-priority thread.
	 */
	public void setData(Map map, GridView gridview, String[][] data, String[] column) {
		gridview.setData(data, column);
		gridview.setBounds(0, 0, 300, 450);
		getGridPanel().add(gridview);
		setGrid(gridview);
		map.setBounds(0, 0, 700, 450);
		getMapPanel().add(map);
		setMap(map);
		t1 = new Thread(new Runnable() {
			@Override
			public void run() {
				map.setZoomValue(4);
				map.setMarker(true);
				map.setData(data);
			}
		});
		t1.setPriority(Thread.MIN_PRIORITY);
		t1.start();
	}

	int value;
	public Thread t1;

	/**
	 * @return the mapPanel
	 */
	public JPanel getMapPanel() {
		return mapPanel;
	}

	/**
	 * @param mapPanel the mapPanel to set
	 */
	public void setMapPanel(JPanel mapPanel) {
		this.mapPanel = mapPanel;
	}

	/**
	 * @return the gridPanel
	 */
	public JPanel getGridPanel() {
		return gridPanel;
	}

	/**
	 * @param gridPanel the gridPanel to set
	 */
	public void setGridPanel(JPanel gridPanel) {
		this.gridPanel = gridPanel;
	}

	/**
	 * @return the split
	 */
	public JSplitPane getSplit() {
		return split;
	}

	/**
	 * @param split the split to set
	 */
	public void setSplit(JSplitPane split) {
		this.split = split;
	}

	/**
	 * @return the mainBar
	 */
	public JScrollBar getMainBar() {
		return mainBar;
	}

	/**
	 * @param mainBar the mainBar to set
	 */
	public void setMainBar(JScrollBar mainBar) {
		this.mainBar = mainBar;
	}

	/**
	 * @return the mapSc
	 */
	public JScrollPane getMapSc() {
		return mapSc;
	}

	/**
	 * @param mapSc the mapSc to set
	 */
	public void setMapSc(JScrollPane mapSc) {
		this.mapSc = mapSc;
	}

	/**
	 * @return the gridSc
	 */
	public JScrollPane getGridSc() {
		return gridSc;
	}

	/**
	 * @param gridSc the gridSc to set
	 */
	public void setGridSc(JScrollPane gridSc) {
		this.gridSc = gridSc;
	}

	/**
	 * @return the grid
	 */
	public GridView getGrid() {
		return grid;
	}

	/**
	 * @param grid the grid to set
	 */
	public void setGrid(GridView grid) {
		this.grid = grid;
	}

	/**
	 * @return the map
	 */
	public Map getMap() {
		return map;
	}

	/**
	 * @param map the map to set
	 */
	public void setMap(Map map) {
		this.map = map;
	}

	/**
	 * @return the btnReadKmz
	 */
	public JButton getBtnReadKmz() {
		return btnReadKmz;
	}

	/**
	 * @param btnReadKmz the btnReadKmz to set
	 */
	public void setBtnReadKmz(JButton btnReadKmz) {
		this.btnReadKmz = btnReadKmz;
	}

	/**
	 * @return the completeRatio
	 */
	public int getCompleteRatio() {
		return completeRatio;
	}

	/**
	 * @param completeRatio the completeRatio to set
	 */
	public void setCompleteRatio(int completeRatio) {
		this.completeRatio = completeRatio;
	}

	/**
	 * @return the coordinates
	 */
	public String[] getCoordinates() {
		return coordinates;
	}

	/**
	 * @param coordinates the coordinates to set
	 */
	public void setCoordinates(String[] coordinates) {
		this.coordinates = coordinates;
	}

	
}
