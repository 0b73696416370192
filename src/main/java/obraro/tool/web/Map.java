/*
 * Shows a driving route in a Swing panel through an embedded JavaFX web page. setData asks the
 * Google directions web service about each consecutive pair of place names. It appends both end
 * coordinates of each first leg to the shared coordinate string and fills the distance and
 * duration labels. createCoordinateHtmlString turns that string into polyline and marker script,
 * and setHtml wraps it in a page. loadMap puts the page in a new WebView on the JavaFX thread,
 * then the Swing thread adds the view; when mapType is "YandexApı", loadMap builds a routing page
 * from the origin and destination fields instead.
 */
package obraro.tool.web;

import obraro.tool.Label;
import obraro.tool.Panel;
import obraro.tool.extension.EditableComponent;

import java.awt.Dimension;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Scene;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class Map extends Panel implements EditableComponent {

	private static final long serialVersionUID = 1L;

	/**
	 * Creating a JFXPanel starts the JavaFX runtime, so it is running before loadMap's first
	 * Platform.runLater; the same panel is reused and gets a new scene on each load.
	 */
	private final JFXPanel jfxPanel = new JFXPanel();
	/**
	 * Engine of the latest WebView; loadMap replaces it on every call.
	 */
	private WebEngine engine;

	private Label lblDistance = new Label();
	private Label lblDuration = new Label();
	private Label lblDistanceValue = new Label();
	private Label lblDurationValue = new Label();

	private String url;

	/**
	 * Compared exactly in loadMap; a value matching neither string leaves the new view without
	 * content.
	 */
	private String mapType = "GoogleApı";

	private String origin;
	private String destination;
	private String distance;
	private String duration;
	private String originCoordinate;
	private String destinationCoordinate;

	/**
	 * Accumulates JavaScript LatLng expressions, two per fetched leg and each followed by a comma;
	 * setData resets it before a route is fetched.
	 */
	private String coordinate = "";
	private String kmlCoordinate = "";
	/**
	 * Written into the page by setHtml, so a change shows only after setHtml and loadMap run
	 * again.
	 */
	private int zoomValue = 4;
	private Thread thMap;
	/**
	 * When true, createCoordinateHtmlString adds a marker at every point of the path.
	 */
	private boolean marker = true;

	public String coordinateHtml;
	public String html;

	/**
	 * Starts with an empty path, so the base map is shown before any route is fetched.
	 */
	public Map() {
		initComponents();
		setCoordinate("");
		setHtml(createCoordinateHtmlString("c", "", "red"));
		loadMap();
	}

	public void setData(String[][] adress) {
		// The thread that fetches the route, so that a caller can stop it before loading another path.
		thMap = Thread.currentThread();
		try {
			// each consecutive pair of addresses is requested from the directions service
			String s = "";
			setCoordinate("");
			// Fewer than two addresses skip the loop and leave an empty path. Only the s from the
			// last call is kept, yet it holds every leg because getUrlContent appends to the
			// shared coordinate field; the labels end with the last leg's distance and duration.
			for (int i = 0; i < adress.length - 1; i++) {
				s = getUrlContent(adress[i][0], adress[i + 1][0]);
			}
			setCoordinate(s);
			setHtml(createCoordinateHtmlString("c", getCoordinate(), "red"));
			loadMap();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void initComponents() {
		// With no layout manager, child components appear only once they are given bounds, as in
		// loadMap; the embedded view follows this panel's size.
		setLayout(null);
		addComponentListener(new java.awt.event.ComponentAdapter() {
			@Override
			public void componentResized(java.awt.event.ComponentEvent e) {
				jfxPanel.setBounds(1, 1, getBounds().width, getBounds().height);
			}
		});
		setPreferredSize(new java.awt.Dimension(1550, 500));
		// Under the 400 px map of the page; the captions show once a route has been read.
		lblDistance.setText("Distance:");
		lblDuration.setText("Duration:");
		lblDistance.setVisible(false);
		lblDuration.setVisible(false);
		lblDistance.setBounds(10, 420, 70, 20);
		lblDistanceValue.setBounds(80, 420, 150, 20);
		lblDuration.setBounds(240, 420, 70, 20);
		lblDurationValue.setBounds(310, 420, 200, 20);
		add(lblDistance);
		add(lblDistanceValue);
		add(lblDuration);
		add(lblDurationValue);
	}

	public String getUrlContent(String origin, String destination) throws FileNotFoundException, IOException, ParseException {
		// Both names are URL encoded as UTF-8, so spaces and letters such as 'İ' survive in the
		// query; alternatives=true may return several routes, but only the first is read.
		setUrl("http://maps.googleapis.com/maps/api/directions/json?origin=" + URLEncoder.encode(origin, "UTF-8") + "&destination=" + URLEncoder.encode(destination, "UTF-8") + "&sensor=false&alternatives=true");

		String jsonContent = "";

		URL u = new URL(getUrl());
		URLConnection conn = u.openConnection();

		BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
		String inputLine;
		// Lines are joined without separators, which the JSON parser does not need.
		while ((inputLine = br.readLine()) != null) {
			jsonContent += inputLine;
		}
		br.close();
		// parse the response and read the first route's first leg
		JSONParser parser = new JSONParser();
		Object obj = parser.parse(new StringReader(jsonContent));

		JSONObject jsonObject = (JSONObject) obj;

		JSONArray routes = (JSONArray) jsonObject.get("routes");

		// An empty routes array makes get(0) throw an IndexOutOfBoundsException, which reaches
		// setData's catch.
		JSONObject routesValue = (JSONObject) routes.get(0);

		JSONArray legs = (JSONArray) routesValue.get("legs");

		JSONObject legsValue = (JSONObject) legs.get(0);

		JSONObject durationValue = (JSONObject) legsValue.get("duration");
		Object durationObj = durationValue.get("value");
		calcDuration(durationObj);

		JSONObject distanceValue = (JSONObject) legsValue.get("distance");
		Object distanceObj = distanceValue.get("value");
		calcDistance(distanceObj);

		JSONObject l1 = (JSONObject) legsValue.get("start_location");
		Object lat1 = l1.get("lat");
		Object lng1 = l1.get("lng");
		setOriginCoordinate(lat1 + "," + lng1);

		JSONObject l2 = (JSONObject) legsValue.get("end_location");
		Object lat2 = l2.get("lat");
		Object lng2 = l2.get("lng");
		setDestinationCoordinate(lat2 + "," + lng2);

		// Each leg adds both its start and its end, so a shared middle stop appears twice.
		// Example: legs A-B then B-C give 'new google.maps.LatLng(latA,lngA),new
		// google.maps.LatLng(latB,lngB),' and then the same for B and C; the trailing comma is
		// accepted in the JavaScript array literal.
		coordinate += "new google.maps.LatLng(" + this.getOriginCoordinate() + ")," + "new google.maps.LatLng(" + this.getDestinationCoordinate() + "),";
		return coordinate;
	}

	public void calcDistance(Object distance) {
		// json-simple reads integer values as Long, which this cast requires. Example: 12345 m
		// gives 12345 / 1000 = 12.345 and the label '12.345 km'.
		float m = (long) distance;
		float km = m / 1000;
		setDistance(km + " km");
		lblDistanceValue.setText(getDistance());
		lblDistance.setVisible(true);
	}

	public void calcDuration(Object duration) {
		// Leftover seconds are dropped. Example: 5400 s gives h = 1, m = 90 - 60 = 30, so "1 hours
		// 30 mins".
		float sn = (long) duration;
		int h = (int) (sn / 60 / 60);
		int m = (int) (sn / 60) - h * 60;
		setDuration(h + " hours " + m + " mins");
		lblDurationValue.setText(getDuration());
		lblDuration.setVisible(true);
	}

	public String getCoordinateHtml() {
		return coordinateHtml;
	}

	public void setCoordinateHtml(String coordinateHtml) {
		this.coordinateHtml = coordinateHtml;
	}

	public String createCoordinateHtmlString(String coordinateArrayName, String coordinate, String color) {
		// Declares an array named by coordinateArrayName from the coordinate text and draws it as
		// a two-pixel, fully opaque polyline. Example: name 'c' and color 'red' give 'var c =
		// [...];var pathc= new google.maps.Polyline(...)' then ' pathc.setMap(map);'. The script
		// refers to the page's map variable, so it has to run after initialize creates it, as
		// setHtml arranges.
		String coordinateHtml =
				"var " +
						coordinateArrayName +
						" = [" +
						coordinate +
						"];" +
						"var path" + coordinateArrayName + "= new google.maps.Polyline({" +
						"    path: " + coordinateArrayName + "," +
						"    strokeColor: '" + color + "'," +
						"    strokeOpacity: 1.0," +
						"    strokeWeight: 2 });" +
						
						" path" + coordinateArrayName + ".setMap(map);" +
						"  ";

		if (isMarker()) {
			// One marker per array entry, so a duplicated middle stop gets two markers at the same
			// spot.
			String marker =
					"var marker" + coordinateArrayName + "= new Array(" + coordinateArrayName + ".length);" +
							"for(var i=0;i<" + coordinateArrayName + ".length;i++){" +
							"  marker" + coordinateArrayName + "[i]= new google.maps.Marker({" +
							"      \t\t     map:map," +
							"                  position: " + coordinateArrayName + "[i]" +
							"         " + " });}";
			coordinateHtml += marker;
		}
		return coordinateHtml;
	}

	public String getHtml() {
		return html;
	}

	public String setHtml(String coordinateHtml) {
		// Opens the initialize function and creates the map centered on a fixed point at the
		// current zoom; the coordinate script is placed after this so that map already exists.
		String text =
				"<html><head><meta name='viewport' content='initial-scale=1.0, user-scalable=no' /><meta http-equiv='content-type' content='text/html; charset=UTF-8'/><link href='http://code.google.com/apis/maps/documentation/javascript/examples/default.css' rel='stylesheet' type='text/css' /><script type='text/javascript' src='http://maps.googleapis.com/maps/api/js?sensor=true'></script><script type='text/javascript' src='http://maps.google.com/maps/api/js?sensor=false&libraries=geometry'></script></head><body><form name='map'><input type='hidden' value='map'><table id='box-table-a'><tbody><tr><tr><td><script type='text/javascript'>" +
						"function initialize() {" +
						"var mapOptions = {" +
						"zoom: " + getZoomValue() + "," +
						"center: new google.maps.LatLng(40.64804552653509,30.4926073993667)," +
						"mapTypeId: google.maps.MapTypeId.ROADMAP  };" +
						"map = new google.maps.Map(document.getElementById('map_canvas'), mapOptions);";

		// Kept in a field too, so the last path script can be read back through getCoordinateHtml.
		this.setCoordinateHtml(coordinateHtml);

		// Closes initialize after adding a zoom listener that copies the zoom level into the
		// hidden zoomValue input. initialize is registered for the window load event and is also
		// called by the inline script inside map_canvas.
		String moreText = " map.addListener('zoom_changed', function() {" +
				"       getZoomValue();" +
				"  });" +
				"}" +
				"function getZoomValue(){" +
				"  document.getElementById('zoomValue').value = map.getZoom();" +
				"  map.setZoom(document.getElementById('zoomValue').value);" +
				"}" +
				"google.maps.event.addDomListener(window, 'load', initialize);" +
				"</script><div id='map_canvas' style='width:720px; height: 400px;'>" +
				"<script type='text/javascript'>" + "initialize()" + "</script></div></td></tr></tr></tbody></table>" +
				"<input type='hidden' id='zoomValue' value=''/></form>" + "</body></html>";

		// The page is also stored in html, which loadMap reads.
		html = text + coordinateHtml + moreText;
		return html;
	}

	public void loadMap() {
		// WebView and WebEngine must be created and used on the JavaFX application thread, so the
		// whole build is queued there.
		Platform.runLater(new Runnable() {
			@Override
			public void run() {
				WebView view = new WebView();
				engine = view.getEngine();

				// Both checks run, and mapType can match at most one of them.
				if (getMapType().equals("GoogleApı")) {
					String googleHtml = getHtml();
					System.out.println("html " + googleHtml);
					engine.loadContent(googleHtml, "text/html");
				}
				if (getMapType().equals("YandexApı")) {
					// This page ignores coordinate and uses only the origin and destination
					// fields, which setData does not set; they are escaped before going into
					// quoted JavaScript strings. Distance and duration are written into the page's
					// own results paragraph, not the Swing labels.
					String yandexHtml =
							"<!DOCTYPE html PUBLIC '-//W3C//DTD XHTML 1.0 Transitional//EN' " +
									"   'http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd'>" +
									"<html xmlns='http://www.w3.org/1999/xhtml'>" +
									"<head>" +
									"    <meta http-equiv='content-Type' content='text/html; charset=utf-8'/>" +
									"    <script src='http://api-maps.yandex.ru/2.0/?load=package.full&lang=tr-TR' type='text/javascript'></script>" +
									"    <script type='text/javascript'>"
									+
									"        ymaps.ready(init);" +
									"        function init () {" +
									"            var myMap = new ymaps.Map('map', {" +
									"                center: [40.783333,30.399999999999977]," +
									"                zoom: 7" +
									"            });" +
									"     ymaps.route(['"
									+ escapeJs(getOrigin())
									+ "', '"
									+ escapeJs(getDestination())
									+ "']).then(function (route) {"
									+
									"                    myMap.geoObjects.add(route);" +
									"                    var points = route.getWayPoints();" +
									"                     points.options.set('preset', 'twirl#redStretchyIcon');" +
									"                    points.get(0).properties.set('iconContent', '" + escapeJs(getOrigin()) + "');"
									+
									"                  points.get(1).properties.set('iconContent', '" + escapeJs(getDestination())
									+ "');"
									+ "                    var length = route.getHumanLength();"
									+
									"                    var resLength = length.replace('&#160;', ' ');"
									+
									"\t\t    var time = route.getHumanTime();"
									+
									"                    var resTime = time.replace(/&#160;/g, ' ');"
									+
									"document.getElementById('results').innerHTML ='<strong>Distance:</strong>'+resLength+'<strong>  Duration:</strong>'+resTime;"
									+
									"                }," +
									"                function (error) {" +
									"                    alert('An error occurred: ' + error.message);" +
									"                }            )\t" +
									"myMap.controls" +
									"                .add('typeSelector')" +
									"                .add('smallZoomControl', { right: 5, top: 75 })" +
									"                .add('mapTools');" +
									"      }    </script>" +
									"</head>" +
									"<body>" +
									"<div> <p id ='results' >" +
									" </p></div>" +
									"<div id='map' style='width:720px; height:400px'>Map</div>" +
									"</body>" +
									"</html>";

					engine.loadContent(yandexHtml, "text/html");
				}

				jfxPanel.setScene(new Scene(view));
				// The Swing component tree is changed on the Swing event thread.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						// Adding a component that is already in this container moves it, and the
						// bounds then fill the panel at its current size.
						add(jfxPanel);

						jfxPanel.setVisible(true);
						jfxPanel.setBounds(1, 1, getBounds().width, getBounds().height);
					}
				});
			}
		});
	}

	private static String escapeJs(String value) {
		if (value == null) {
			return "null";
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '&'
					|| c < 0x20 || c == '\u2028' || c == '\u2029') {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	// getter setter

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getOriginCoordinate() {
		return originCoordinate;
	}

	public void setOriginCoordinate(String originCoordinate) {
		this.originCoordinate = originCoordinate;
	}

	public String getDestinationCoordinate() {
		return destinationCoordinate;
	}

	public void setDestinationCoordinate(String destinationCoordinate) {
		this.destinationCoordinate = destinationCoordinate;
	}

	public static void main(String[] args) {
		// Demo route through ten cities in order: setData runs its nine directions requests on the
		// Swing event thread before the panel is added to the frame.
		javax.swing.SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				String[][] adress = { { "Sakarya" }, { "Ankara" }, { "Konya" }, { "Edirne" },
						{ "Samsun" }, { "Erzurum" }, { "Antalya" }, { "İzmir" }, { "Artvin" }, { "Çorum" } };
				JFrame f = new JFrame();
				f.setVisible(true);
				f.setPreferredSize(new java.awt.Dimension(750, 600));
				f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				f.pack();

				Map map = new Map();

				map.setData(adress);
				map.setVisible(true);
				f.add(map);
				f.validate();
			}
		});
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getOrigin() {
		return origin;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}

	public String getDestination() {
		return destination;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public String getMapType() {
		return this.mapType;
	}

	public void setMapType(String mapType) {
		this.mapType = mapType;
	}

	public String getCoordinate() {
		return coordinate;
	}

	public void setCoordinate(String coordinate) {
		this.coordinate = coordinate;
	}

	public int getZoomValue() {
		return zoomValue;
	}

	public void setZoomValue(int zoomValue) {
		this.zoomValue = zoomValue;
	}

	public String getKmlCoordinate() {
		return kmlCoordinate;
	}

	public void setKmlCoordinate(String kmlCoordinate) {
		this.kmlCoordinate = kmlCoordinate;
	}

	/**
	 * Thread that last ran setData.
	 */
	public Thread getThMap() {
		return thMap;
	}

	public boolean isMarker() {
		return marker;
	}

	public void setMarker(boolean marker) {
		this.marker = marker;
	}

}
