/*
 * Checks that a DatePicker built from a 15:30 calendar shows a 24-hour time and that committing
 * that text back still yields hour 15.
 */
package obraro.tool;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Calendar;
import java.util.Date;

import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;

import org.junit.jupiter.api.Test;

public class DatePickerTest {

	@Test
	public void afternoonTimeKeepsItsHourThroughTheText() throws Exception {
		Calendar c = Calendar.getInstance();
		// Calendar months count from 0, so 11 is December and the text shows 12.
		c.set(2026, 11, 17, 15, 30);
		DatePicker picker = new DatePicker(c);
		JFormattedTextField text = ((JSpinner.DateEditor) picker.getEditor()).getTextField();
		assertEquals("17/12/2026 15:30", text.getText());
		// Parses the shown text back into the value, so the hour check covers the round trip.
		text.commitEdit();
		c.setTime((Date) picker.getValue());
		assertEquals(15, c.get(Calendar.HOUR_OF_DAY));
	}
}
