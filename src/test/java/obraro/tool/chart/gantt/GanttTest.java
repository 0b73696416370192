/*
 * Feeds task rows to the Gantt chart and checks the dates it writes back into them, the critical
 * path colours, bar widths in pixels for daily, weekly and monthly periods, and how ProjectViewer
 * scrolls the chart and handles mouse releases outside the rows. Each row holds id, name, owner,
 * centre, begin date, end date, duration and an array of predecessor ids; setData fills null dates
 * in place.
 */
package obraro.tool.chart.gantt;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.event.MouseEvent;

import obraro.tool.grid.GridView;
import obraro.tool.project.ProjectViewer;

import org.junit.jupiter.api.Test;

public class GanttTest {

	@Test
	public void schedulesDependentTasksAndFindsCriticalPath() throws Exception {
		// Task 0 starts on 1 January for 10 days; tasks 1 and 2 have no begin date and depend on
		// task 0.
		Object[][] rows = {
				{ "0", "a", "A", "A1", "01.01.2016", null, 10, new Object[] { "" } },
				{ "1", "b", "B", "B1", null, null, 5, new Object[] { "0" } },
				{ "2", "c", "C", "C1", null, null, 3, new Object[] { "0" } } };
		Gantt gantt = new Gantt();
		gantt.setBounds(0, 0, 500, 500);
		gantt.setData(rows, "Daily");

		// The computed dates come back unpadded: 1 January plus 10 days is 11.1.2016; B runs 11 to
		// 16 and C 11 to 14.
		assertEquals("11.1.2016", rows[0][5]);
		assertEquals("11.1.2016", rows[1][4]);
		assertEquals("16.1.2016", rows[1][5]);
		assertEquals("14.1.2016", rows[2][5]);

		// A then B is the longest chain at 15 days and is red; C finishes two days before B and is
		// cyan.
		gantt.detectAssignCriticalPath();
		Task[] tasks = gantt.getTaskArray();
		assertArrayEquals(new Color[] { Color.red, Color.red, Color.cyan },
				new Color[] { tasks[0].getColor(), tasks[1].getColor(), tasks[2].getColor() });

		// A second data set gives the same height, not one that grows with each call.
		int height = gantt.getpHeight();
		gantt.setData(rows, "Daily");
		assertEquals(height, gantt.getpHeight());
	}

	/** As TestProject: ProjectViewer scales the bars to its 800 px chart, 105 days over 710 px. */
	@Test
	public void projectViewerDrawsBarsToScale() throws Exception {
		Object[][] rows = {
				{ "0", "a", "A", "A1", "01.01.2016", null, 90, new Object[] { "" } },
				{ "1", "b", "B", "B1", null, null, 15, new Object[] { "0" } } };
		Gantt gantt = new Gantt();
		new ProjectViewer().setData(gantt, new GridView(), "Daily", rows, new String[] { "Id", "Name", "Owner", "B.Center", "B.Date", "E.Date", "Duration" });
		Task b = gantt.getTaskArray()[1];
		// 105 days over 710 px is about 6.76 px a day, so B's 15 days come to 101.4, truncated to
		// 101.
		assertEquals(101, b.getEndPoint().x - b.getStartingPoint().x);
	}

	@Test
	public void barsAreScaledByTheViewPeriod() throws Exception {
		Object[][] rows = {
				{ "0", "a", "A", "A1", "01.01.2016", null, 70, new Object[] { "" } },
				{ "1", "b", "B", "B1", "05.01.2016", null, 70, new Object[] { "" } } };
		Gantt gantt = new Gantt();
		gantt.setBounds(0, 0, 500, 500);
		gantt.setData(rows, "Weekly");
		// 5 January plus 70 days runs through a 29-day February in 2016 and ends on 15 March.
		assertEquals("15.3.2016", rows[1][5]);
		Task a = gantt.getTaskArray()[0];
		// 10 weeks, and 70 / 30 months, at the 7 px cap per period
		assertEquals(70, a.getEndPoint().x - a.getStartingPoint().x);
		gantt.setData(rows, "Monthly");
		a = gantt.getTaskArray()[0];
		// 70 days over 30-day months is about 2.33 months, at 7 px each about 16.3, so 16.
		assertEquals(16, a.getEndPoint().x - a.getStartingPoint().x);
	}

	/** The shared bar moves both sides by its value; a release on the date bar or below the rows changes no date. */
	@Test
	public void projectViewerScrollsByTheBarValueAndKeepsDatesOnReleasesOutsideTheRows() throws Exception {
		Object[][] rows = { { "0", "a", "A", "A1", "01.01.2016", null, 90, new Object[] { "" } } };
		Gantt gantt = new Gantt();
		ProjectViewer v = new ProjectViewer();
		v.setData(gantt, new GridView(), "Daily", rows, new String[] { "Id", "Name", "Owner", "B.Center", "B.Date", "E.Date", "Duration" });
		// The chart moves up by the bar's value, to y = -100.
		v.getMainBar().setValue(100);
		assertEquals(-100, gantt.getY());
		for (int y : new int[] { 20, 100 }) {
			gantt.dispatchEvent(new MouseEvent(gantt, MouseEvent.MOUSE_PRESSED, 0, 0, 50, y, 1, false, MouseEvent.BUTTON1));
			gantt.dispatchEvent(new MouseEvent(gantt, MouseEvent.MOUSE_RELEASED, 0, 0, 50, y, 1, false, MouseEvent.BUTTON1));
		}
		// Column 4 is B.Date; it still holds the text it was given.
		assertEquals("01.01.2016", v.getGridView().getDataTable().getValueAt(0, 4));
	}
}
