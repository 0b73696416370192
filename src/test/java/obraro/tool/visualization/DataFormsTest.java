/*
 * Opens DataVisualizer frames on the event thread and finds them again through find. It checks the
 * grid after repeated calls, the table parsed from an XML string, and deleting the chosen file.
 */
package obraro.tool.visualization;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Window;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import obraro.tool.ScrollPane;
import obraro.tool.grid.GridView;

public class DataFormsTest {

	/**
	 * Gives the content of the first showing JFrame that has the given type, or null if none
	 * matches.
	 */
	private static <T> T find(Class<T> type) {
		for (Window w : Window.getWindows()) {
			if (w.isShowing() && w instanceof JFrame) {
				java.awt.Component c = ((JFrame) w).getContentPane();
				// A scrolled frame is checked through its viewport view, and any other frame
				// through the first child of its content pane.
				if (c instanceof ScrollPane) {
					c = ((ScrollPane) c).getViewport().getView();
				} else if (((JFrame) w).getContentPane().getComponentCount() > 0) {
					c = ((JFrame) w).getContentPane().getComponent(0);
				}
				if (type.isInstance(c)) {
					return type.cast(c);
				}
			}
		}
		return null;
	}

	@Test
	public void showDataReplacesTheRowsOnEveryCall() throws Exception {
		// Both calls run in one event-thread task, so the grid must hold only the second call's
		// rows.
		SwingUtilities.invokeAndWait(() -> {
			DataVisualizer.showData(new Object[] { "A" }, new Object[][] { { "1" } }, "first");
			DataVisualizer.showData(new Object[] { "A", "B" }, new Object[][] { { "2", "x" } }, "second");
		});
		assertArrayEquals(new Object[][] { { "2", "x" } }, find(GridView.class).getData());
	}

	@Test
	public void transferFormShowsTheParsedTable() throws Exception {
		SwingUtilities.invokeAndWait(() -> DataVisualizer.showDataTransferForm(
				"<table><row><name>CODE</name><value>1</value></row><row><name>NAME</name><value>Red</value></row></table>"));
		DataTransferPanel panel = find(DataTransferPanel.class);
		// The two name/value rows end up as one grid row of values.
		assertArrayEquals(new Object[][] { { "1", "Red" } }, panel.dataGrid.getData());
	}

	@Test
	public void deleteRemovesTheSavedFile() throws Exception {
		File file = File.createTempFile("transfer", ".xml");
		DataTransferPanel panel = new DataTransferPanel();
		// Both the chooser's file and the path are set before delete is clicked.
		panel.fileChooser.getChooser().setSelectedFile(file);
		panel.fileChooser.setPath(file.getPath());
		panel.deleteButton.doClick();
		assertFalse(file.exists());
	}
}
