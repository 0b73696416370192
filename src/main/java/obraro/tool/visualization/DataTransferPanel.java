/*
 * A panel with fixed-position controls that shows row data in a grid and moves it to and from XML
 * files. Rows come in as arrays through setData and insertData, or as XML through setXMLData and
 * insertXMLData, which parse it with XmlParser. Save asks for a path and writes the grid's XML
 * there. Delete removes the file at the path the chooser last held.
 */
package obraro.tool.visualization;

import obraro.data.XmlDataTable;
import obraro.data.parser.XmlParser;
import obraro.io.FileManager;
import obraro.tool.Button;
import obraro.tool.FileChooser;
import obraro.tool.Label;
import obraro.tool.Panel;
import obraro.tool.TextBox;
import obraro.tool.grid.GridView;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.swing.JFrame;

public class DataTransferPanel extends Panel {
	private static final long serialVersionUID = 1L;
	public final GridView dataGrid = new GridView();
	public final TextBox addressText = new TextBox();
	public final Label addressLabel = new Label("Address:");
	public final Label dataLabel = new Label("Data:");
	public final Button saveButton = new Button();
	public final Button deleteButton = new Button();
	public final FileChooser fileChooser;

	public DataTransferPanel() {
		// With a null layout, every child keeps the bounds set below, inside the 720 by 460
		// preferred size.
		setLayout(null);
		setPreferredSize(new Dimension(720, 460));
		addressLabel.setBounds(5, 5, 100, 25);
		addressText.setBounds(110, 5, 580, 25);
		dataLabel.setBounds(5, 40, 100, 25);
		dataGrid.setBounds(5, 75, 690, 350);
		saveButton.setBounds(610, 430, 80, 25);
		saveButton.setText("Save");
		deleteButton.setBounds(515, 430, 90, 25);
		deleteButton.setText("Delete");

		// Walk up to the enclosing frame, if any, to own the file chooser
		Container c;
		// The loop stops at the first JFrame ancestor, or runs out at null; whichever it stops on
		// becomes the owner of the chooser.
		for (c = this.getParent(); c != null && !(c instanceof JFrame); c = c.getParent())
			;
		fileChooser = new FileChooser((JFrame) c);

		add(addressLabel);
		add(addressText);
		add(dataLabel);
		add(dataGrid);
		add(saveButton);
		add(deleteButton);

		// Save writes the grid as the XML that setXMLData reads, to a file chosen in a save dialog.
		saveButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				fileChooser.showSaveDialog();
				try {
					// If the path is empty, the write is skipped.
					if (fileChooser.getPath().length() > 0)
						FileManager.writeFile(fileChooser.getURI(), dataGrid.toXmlString(), false);
				} catch (IOException ex) {
					DataVisualizer.showText(ex.getMessage());
				}
			}
		});

		// Delete removes the file that Save last wrote to.
		deleteButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					// Files.delete throws NoSuchFileException, which is an IOException, if the
					// file is gone, so that case is also passed to showText.
					if (fileChooser.getPath().length() > 0)
						Files.delete(Paths.get(fileChooser.getURI()));
				} catch (IOException ex) {
					DataVisualizer.showText(ex.getMessage());
				}

			}
		});
	}

	public void setData(Object[] columns, Object[][] data) {
		dataGrid.setData(data, columns);
	}

	public void insertData(Object data[][]) {
		// Each row is inserted at index 0, so new rows appear above the existing ones in reverse
		// order: {r1, r2, r3} ends with r3 on top.
		for (Object[] row : data)
			dataGrid.getTableModel().insertRow(0, row);
	}

	public void setXMLData(String data) {
		XmlParser parser = new XmlParser();
		try {
			// An exception from parsing is caught and dropped before setData runs, so malformed
			// XML leaves the grid as it was and shows no message.
			XmlDataTable table = parser.getDataTable(data);
			dataGrid.setData(table);
		} catch (Exception e) {
		}
	}

	public void insertXMLData(String data) {
		XmlParser parser = new XmlParser();
		try {
			XmlDataTable table = parser.getDataTable(data);
			// Rows are inserted at index 0, as in insertData, so the parsed rows end up on top in
			// reverse order. If an exception stops the loop, the rows already added stay in the
			// grid.
			for (String row[] : table.getData())
				dataGrid.getTableModel().insertRow(0, row);
		} catch (Exception e) {
		}
	}
}
