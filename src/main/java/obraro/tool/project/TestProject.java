/*
 * Opens a window with a ProjectViewer that shows ten sample tasks as a table and a daily Gantt
 * chart.
 */
package obraro.tool.project;

import obraro.tool.chart.gantt.Gantt;
import obraro.tool.grid.GridView;

import javax.swing.JFrame;

public class TestProject extends JFrame {

	private static final long serialVersionUID = 1L;
	
	// last element of every row: ids of the predecessor tasks
	static Object[][] obj = {
			{"0", "a", "A", "A1", "01.01.2016", null, 90, new Object[]{""}},
			{"1", "b", "B", "B1", null, null, 15, new Object[]{"0"}},
			{"3", "c", "C", "C1", null, null, 5, new Object[]{"1"}},
			{"4", "f", "F", "F1", null, null, 25, new Object[]{"0"}},
			{"5", "g", "G", "G1", null, null, 14, new Object[]{"3","4"}},
			{"6", "d", "D", "D1", null, null, 20, new Object[]{"5"}},
			{"7", "e", "E", "E1", null, null, 21, new Object[]{"6"}},
			{"8", "h", "H", "H1", null, null, 28, new Object[]{"6"}},
			{"9", "i", "I", "I1", null, null, 30, new Object[]{"0"}},
			{"10", "j", "J", "J1", null, null, 45, new Object[]{"6","9"}}
			};
	public TestProject() {

		setLayout(null);
		setVisible(true);
		setSize(1200, 800);
		setDefaultCloseOperation(EXIT_ON_CLOSE);

	}

	public static void main(String[] args) throws Exception {

		TestProject t = new TestProject();

		ProjectViewer p = new ProjectViewer();
		p.setBounds(10, 10, 1080, 900);
		// The seven column titles cover the first seven fields of each row, and indices 4, 5 and 6
		// are the begin date, end date and duration columns the viewer writes edits back to. Only
		// the first task has a begin date, and every end date is null. The eighth field, the
		// predecessor ids, has no column.
		p.setData(new Gantt(), new GridView(),"Daily",obj, new String[] { "Id", "Name","Owner", "B.Center", "B.Date", "E.Date","Duration" });

		t.getContentPane().add(p);
		t.validate();

	}
}
