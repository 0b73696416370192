/*
 * Checks the combo box: its show and value patterns filled from row columns, filtering by typed
 * text, selecting by value or by a column, an empty cell in a row, and a real mouse pick in a
 * MultiComboBox inside a frame.
 */
package obraro.tool.combobox;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;

import org.junit.jupiter.api.Test;

import obraro.tool.Frame;

public class ComboBoxTest {

	@Test
	public void typedTextFiltersAndValueFollowsTheModelRow() {
		ComboBox combo = new ComboBox();
		// Braced names are filled from the row's columns: the show pattern forms the text and the
		// value pattern forms getValue.
		combo.setShowPattern("{CODE} - {NAME}");
		combo.setValuePattern("{CODE}");
		combo.setData(new Object[][] { { "1", "Red" }, { "2", "Blue" }, { "3", "Green" } }, new Object[] { "CODE", "NAME" });

		combo.getComboText().setText("Bl");
		// Firing the action on the typed "Bl" leaves only the Blue row in the grid.
		combo.getComboText().postActionEvent();
		assertEquals(1, combo.getGrid().getDataTable().getRowCount());

		// Green was filtered out of the grid, yet selecting it by value still sets text and value
		// from its model row.
		combo.selectValue("3");
		assertEquals("3", combo.getValue());
		assertEquals("3 - Green", combo.getText());
	}

	@Test
	public void rowWithAnEmptyCellIsFoundAndShown() {
		ComboBox combo = new ComboBox();
		combo.setShowPattern("{CODE} - {NAME}");
		combo.setData(new Object[][] { { "1", null }, { "2", "Red" } }, new Object[] { "CODE", "NAME" });
		combo.selectData("NAME", "Red");
		assertEquals("2 - Red", combo.getText());
		combo.selectData("CODE", "1");
		// The null NAME cell shows as nothing, giving "1 - ".
		assertEquals("1 - ", combo.getText());
	}

	@Test
	public void multiComboPickByMouseSetsTextAndValue() throws Exception {
		MultiComboBox multi = new MultiComboBox();
		ComboBox combo = multi.getCombo();
		combo.setShowPattern("{CODE} - {NAME}");
		combo.setValuePattern("{CODE}");
		multi.setData(new Object[][] { { "1", "Red" }, { "2", "Blue" } }, new Object[] { "CODE", "NAME" });
		Frame frame = new Frame();
		frame.setLayout(null);
		frame.add(multi);
		frame.setBounds(0, 0, 500, 350);
		frame.setVisible(true);
		// Robot moves the real pointer, so this test needs a display; auto wait-for-idle lets the
		// event queue drain after each action.
		Robot robot = new Robot();
		robot.setAutoWaitForIdle(true);
		robot.delay(500);
		Point button = combo.getComboButton().getLocationOnScreen();
		click(robot, button.x + 5, button.y + 5);
		Point table = combo.getGrid().getDataTable().getLocationOnScreen();
		// Half of one row height past the first row lands in the middle of the second row, Blue.
		click(robot, table.x + 5, table.y + combo.getGrid().getDataTable().getRowHeight() * 3 / 2);
		frame.dispose();
		assertEquals("2 - Blue", combo.getText());
		assertEquals("2", combo.getValue());
	}

	/**
	 * Presses, holds 150 ms, releases, then waits 300 ms so the popup can react before the next
	 * step.
	 */
	private void click(Robot robot, int x, int y) {
		robot.mouseMove(x, y);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.delay(150);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		robot.delay(300);
	}
}
