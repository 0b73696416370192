/*
 * Opens a 1200 by 700 window and shows a LocationViewer filled with a map, a grid and a one-column
 * list of city names.
 */
package obraro.tool.project;

import obraro.tool.grid.GridView;
import obraro.tool.web.Map;

import java.io.FileNotFoundException;
import java.io.IOException;

import javax.swing.JFrame;

import org.json.simple.parser.ParseException;

public class TestLocation extends JFrame {

	public static String[][] data = { { "Sakarya" }, { "Ankara" },
			{ "Konya" }, { "Edirne" }, { "Samsun" }, { "Erzurum" }, { "Antalya" },
			{ "İzmir" }, { "Artvin" }, { "Çorum" } };
	public static String[] column = { "Adresses" };

	private static final long serialVersionUID = 1L;

	public TestLocation() {
		setLayout(null);
		setVisible(true);
		setSize(1200, 700);
		setDefaultCloseOperation(EXIT_ON_CLOSE);
	}

	public static void main(String[] args) throws FileNotFoundException,
			IOException, ParseException {

		TestLocation t = new TestLocation();

		LocationViewer p = new LocationViewer();
		p.setBounds(10, 10, 1080, 650);
		p.setData(new Map(), new GridView(),data, column);

		// The constructor has already made the window visible, so the viewer is added afterwards
		// and validate() lays it out.
		t.getContentPane().add(p);
		t.validate();
	}
}
