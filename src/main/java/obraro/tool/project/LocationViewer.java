/*
 * Shows a data grid beside a map view in a split pane and draws a route read from a KMZ file as a
 * completed part and a remaining part. setData must run first: it places the grid and the map,
 * stores the map, and starts a background thread that fills the map with data. Clicking the button
 * picks a file, and loadKmzFile passes its coordinates to getCompletedPath. That method splits the
 * points by cumulative distance and sends both polylines to the map as HTML.
 */
package obraro.tool.project;

import obraro.tool.Panel;
import obraro.tool.grid.GridView;
import obraro.tool.kmlreader.KmlReader;
import obraro.tool.web.Map;

import java.awt.Dimension;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.filechooser.FileNameExtensionFilter;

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
	private String[] coordinatesArray;
	public GridView grid;
	public Map map;
	int value;
	/**
	 * Holds the thread from the latest setData call; a button click stops it, if it exists, before
	 * loading a file.
	 */
	public Thread t1;

	public LocationViewer() {
		setLayout(null);
		setVisible(true);
		setPreferredSize(new Dimension(1080, 750));

		mainBar = new JScrollBar(JScrollBar.VERTICAL);
		mainBar.setUnitIncrement(2);
		mainBar.setBlockIncrement(10);
		mainBar.setMinimum(0);
		mainBar.setMaximum(750);
		mainBar.setBounds(1055, 5, 17, 540);
		add(mainBar);

		gridPanel = new JPanel();
		gridPanel.setLayout(null);
		gridPanel.setPreferredSize(new Dimension(600, 500));
		gridSc = new JScrollPane(gridPanel,
				JScrollPane.VERTICAL_SCROLLBAR_NEVER,
				JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);

		mapPanel = new JPanel();
		mapPanel.setLayout(null);
		mapPanel.setPreferredSize(new Dimension(600, 500));
		mapSc = new JScrollPane(mapPanel, JScrollPane.VERTICAL_SCROLLBAR_NEVER,
				JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);

		split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);

		split.setLeftComponent(gridSc);
		split.setRightComponent(mapSc);
		// The grid pane takes the left 300 pixels of the 1050-pixel split, and the map takes the
		// rest.
		split.setDividerLocation(300);
		split.setBounds(5, 5, 1050, 540);
		add(split);

		// The listener only repaints the panel and moves no child.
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
				if (t1 != null)
					t1.stop();
				// path stays empty when the dialog is not approved, and that empty path is still
				// passed to loadKmzFile.
				String path = "";
				JFileChooser chooser = new JFileChooser();
				FileNameExtensionFilter filter = new FileNameExtensionFilter(
						"KMZ Files", "kmz");
				chooser.setFileFilter(filter);
				int returnVal = chooser.showOpenDialog(btnReadKmz.getParent());
				chooser.setCurrentDirectory(new File(
						"/home/kmluser/Masaüstü/kml/"));

				if (returnVal == JFileChooser.APPROVE_OPTION) {
					path = chooser.getSelectedFile().getAbsolutePath();
				}

				loadKmzFile(path);

			}

		});

	}

	/**
	 * Needs the map set by setData; while it is null, the exception is caught and printed.
	 */
	public void loadKmzFile(String kmzFilePath) {
		KmlReader reader = new KmlReader();
		try {
			reader.readKmzDocument(kmzFilePath);

			String coordinates = reader.getMapDataString();
			setCoordinatesArray(reader.getMapDataArray());

			// The joined coordinate string goes to the map, and the stored array feeds
			// getCompletedPath, which marks 40 percent of the route as completed.
			getMap().setCoordinate(coordinates);
			getMap().setZoomValue(12);
			getMap().setMarker(false);
			getCompletedPath(40, getCoordinatesArray());

		} catch (Exception e1) {

			e1.printStackTrace();
		}

	}

	public String completedCoor = "";
	public String remainingCoor = "";

	/**
	 * Each coordinate is an "x,y,z" string. A running sum of straight-line distances between
	 * neighbours, using all three parts as plain numbers, gives each point's distance from the
	 * start. Points at or below ratio percent of the total go to the green line, the rest to the
	 * red one, and the map's HTML is replaced and reloaded.
	 */
	public void getCompletedPath(int completeRatio, String coordinates[]) {
		double total = 0;
		completedCoor = "";
		remainingCoor = "";
		// An empty array fails at distance[0]; a single point gives a total of 0 and lands in the
		// completed line.
		double[] distance = new double[coordinates.length];
		distance[0] = 0;
		for (int i = 0; i < coordinates.length - 1; i++) {
			String s[] = coordinates[i].split(",");
			String s1[] = coordinates[i + 1].split(",");
			double lat = Math.pow(Double.valueOf(s1[0]) - Double.valueOf(s[0]),
					2);
			double lng = Math.pow(Double.valueOf(s1[1]) - Double.valueOf(s[1]),
					2);
			double alt = Math.pow(Double.valueOf(s1[2]) - Double.valueOf(s[2]),
					2);
			total = total + Math.sqrt(lat + lng + alt);
			distance[i + 1] = total;
		}

		// Example: cumulative distances 0, 1, 3, 4 with ratio 40 give m = 1.6, so the first two
		// points are completed and the last two remaining.
		double m = (distance[distance.length - 1] * completeRatio) / 100;
		Vector<Double> completed = new Vector<Double>();
		Vector<Double> remaining = new Vector<Double>();
		for (int i = 0; i < distance.length; i++) {
			// This is true only when the distance is strictly greater than m.
			if (!(distance[i] < m) && !(distance[i] == m)) {
				remaining.add(distance[i]);
				remainingCoor = remainingCoor + "new google.maps.LatLng("
						+ coordinates[i] + "),";

			} else {
				completed.add(distance[i]);
				completedCoor = completedCoor + "new google.maps.LatLng("
						+ coordinates[i] + "),";
			}
		}
		String c = getMap().createCoordinateHtmlString("c", completedCoor,
				"green");

		String r = getMap().createCoordinateHtmlString("r", remainingCoor,
				"red");

		getMap().setHtml(c + r);
		getMap().loadMap();
	}

	/**
	 * Haversine great-circle distance for inputs in degrees; for example, (0,0) to (0,1) gives
	 * about 111.2 km.
	 */
	public double getDistanceFromLatLonInKm(double lat1, double lon1,
			double lat2, double lon2) {
		double R = 6371; // Radius of the earth in km
		double dLat = deg2rad(lat2 - lat1); // deg2rad below
		double dLon = deg2rad(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(deg2rad(lat1))
				* Math.cos(deg2rad(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
		double d = R * c; // Distance in km
		return d;
	}

	/**
	 * For example, 180 degrees gives PI.
	 */
	public double deg2rad(double deg) {
		return deg * (Math.PI / 180);
	}

	/**
	 * Adds the grid to the left panel and the map to the right one on the calling thread. The map
	 * is stored before the thread starts, so loadKmzFile can use it while setup is still running.
	 */
	public void setData(final Map map, GridView gridview, final String[][] data, String[] column) {
		gridview.setData(data, column);
		gridview.setBounds(0, 0, 300, 450);
		getGridPanel().add(gridview);
		setGrid(gridview);

		// The map is stored on this panel at once; this thread sets it up and fetches the route.
		map.setBounds(0, 0, 700, 450);
		getMapPanel().add(map);
		setMap(map);
		t1 = new Thread(new Runnable() {
			public void run() {
				map.setZoomValue(4);
				map.setMarker(true);
				map.setData(data);

			}
		});
		// Map setup runs at minimum priority off the calling thread, and its handle in t1 lets a
		// later button click stop it.
		t1.setPriority(Thread.MIN_PRIORITY);
		t1.start();
	}

	public JPanel getMapPanel() {
		return mapPanel;
	}

	public void setMapPanel(JPanel mapPanel) {
		this.mapPanel = mapPanel;
	}

	public JPanel getGridPanel() {
		return gridPanel;
	}

	public void setGridPanel(JPanel gridPanel) {
		this.gridPanel = gridPanel;
	}

	public JSplitPane getSplit() {
		return split;
	}

	public void setSplit(JSplitPane split) {
		this.split = split;
	}

	public JScrollBar getMainBar() {
		return mainBar;
	}

	public void setMainBar(JScrollBar mainBar) {
		this.mainBar = mainBar;
	}

	public JScrollPane getMapSc() {
		return mapSc;
	}

	public void setMapSc(JScrollPane mapSc) {
		this.mapSc = mapSc;
	}

	public JScrollPane getGridSc() {
		return gridSc;
	}

	public void setGridSc(JScrollPane gridSc) {
		this.gridSc = gridSc;
	}

	public GridView getGrid() {
		return grid;
	}

	public void setGrid(GridView grid) {
		this.grid = grid;
	}

	public Map getMap() {
		return map;
	}

	public void setMap(Map map) {
		this.map = map;
	}

	public JButton getBtnReadKmz() {
		return btnReadKmz;
	}

	public void setBtnReadKmz(JButton btnReadKmz) {
		this.btnReadKmz = btnReadKmz;
	}

	public int getCompleteRatio() {
		return completeRatio;
	}

	/**
	 * getCompletedPath takes its ratio as a parameter, and loadKmzFile passes 40 instead of this
	 * stored value.
	 */
	public void setCompleteRatio(int completeRatio) {
		this.completeRatio = completeRatio;
	}

	public String[] getCoordinatesArray() {
		return coordinatesArray;
	}

	public void setCoordinatesArray(String[] coordinatesArray) {
		this.coordinatesArray = coordinatesArray;
	}

}
