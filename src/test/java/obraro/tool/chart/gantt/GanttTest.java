package obraro.tool.chart.gantt;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;

import org.junit.jupiter.api.Test;

public class GanttTest {

	@Test
	public void schedulesDependentTasksAndFindsCriticalPath() throws Exception {
		Object[][] rows = {
				{ "0", "a", "A", "A1", "01.01.2016", null, 10, new Object[] { "" } },
				{ "1", "b", "B", "B1", null, null, 5, new Object[] { "0" } },
				{ "2", "c", "C", "C1", null, null, 3, new Object[] { "0" } } };
		Gantt gantt = new Gantt();
		gantt.setBounds(0, 0, 500, 500);
		gantt.setData(rows, "Daily");

		assertEquals("11.1.2016", rows[0][5]);
		assertEquals("11.1.2016", rows[1][4]);
		assertEquals("16.1.2016", rows[1][5]);
		assertEquals("14.1.2016", rows[2][5]);

		gantt.detectAssignCriticalPath();
		Task[] tasks = gantt.getTaskArray();
		assertArrayEquals(new Color[] { Color.red, Color.red, Color.cyan },
				new Color[] { tasks[0].getColor(), tasks[1].getColor(), tasks[2].getColor() });
	}
}
