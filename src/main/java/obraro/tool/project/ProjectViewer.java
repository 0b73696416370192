/*
 * Shows project tasks as a table on the left and a Gantt chart on the right of a split pane, with
 * one vertical bar that scrolls both together and a button that asks the chart to find and mark
 * the critical path. setData is called after construction: it fills the chart and the grid from
 * the same rows, adds them to their panels and hooks mouse handling onto the chart. A left-button
 * drag on a bar shifts the whole task, and a middle-button drag moves one of its ends. Each edit
 * turns pixel positions back into dates through updateBeginDate, updateEndDate and
 * updateDurationData and writes them into the table's begin, end and duration columns.
 */
package obraro.tool.project;

import obraro.tool.Panel;
import obraro.tool.chart.gantt.Gantt;
import obraro.tool.chart.gantt.Task;
import obraro.tool.grid.GridView;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.ParseException;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class ProjectViewer extends Panel {

	private static final long serialVersionUID = 1L;

	private JPanel gridPanel;
	private JPanel ganttPanel;
	private JSplitPane split;

	private JScrollBar mainBar;

	private JScrollPane gridSc;
	private JScrollPane ganttSc;

	/**
	 * Last value seen from mainBar, starting at 0 like the bar's minimum; the listener moves both
	 * views by the difference from it and then stores the new value.
	 */
	int value;

	private JButton btnViewCriticalPath;

	/**
	 * Where the last left or middle press on the chart happened; mouseReleased reads it to get the
	 * drag distance or to tell which end of a bar was grabbed.
	 */
	private Point pressPoint = null;

	private GridView gridview;

	private Gantt ganttChart;

	/**
	 * Create the panel.
	 */
	public ProjectViewer() {
		// Absolute layout: every child below is placed with setBounds, so all sizes and positions
		// are fixed numbers.
		setLayout(null);
		setVisible(true);
		setPreferredSize(new Dimension(1080, 750));

		btnViewCriticalPath = new JButton("View Critical Path");
		btnViewCriticalPath.setBounds(5, 650, 250, 25);
		add(btnViewCriticalPath);
		btnViewCriticalPath.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				getGanttChart().detectAssignCriticalPath();
				repaint();
			}
		});

		mainBar = new JScrollBar(JScrollBar.VERTICAL);
		mainBar.setUnitIncrement(2);
		mainBar.setBlockIncrement(10);
		mainBar.setMinimum(0);
		mainBar.setMaximum(750);
		mainBar.setBounds(1055, 5, 17, 640);
		add(mainBar);

		gridPanel = new JPanel();
		gridPanel.setLayout(null);
		gridPanel.setPreferredSize(new Dimension(600, 600));
		gridSc = new JScrollPane(gridPanel, ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);

		ganttPanel = new JPanel();
		ganttPanel.setLayout(null);
		ganttPanel.setPreferredSize(new Dimension(600, 600));
		ganttSc = new JScrollPane(ganttPanel, ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);

		split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		split.setLeftComponent(gridSc);
		split.setRightComponent(ganttSc);
		split.setDividerLocation(500);
		split.setBounds(5, 5, 1050, 640);
		add(split);

		// Scrolling the chart sideways repaints the whole panel; the grid's own horizontal bar is
		// not linked to it.
		ganttSc.getHorizontalScrollBar().addAdjustmentListener(new AdjustmentListener() {
			public void adjustmentValueChanged(AdjustmentEvent e) {
				repaint();
			}
		});

		// The shared vertical bar moves grid and chart together by the change in its value
		mainBar.addAdjustmentListener(new AdjustmentListener() {

			// Relies on setData having run, since the grid view and chart fields are null until
			// then.
			public void adjustmentValueChanged(AdjustmentEvent e) {
				// A rise moves both views up and a fall moves them down by the same amount, so each
				// view's y stays at minus the bar's value.
				getGridView().setBounds(getGridView().getBounds().x,
						getGridView().getBounds().y - (e.getValue() - value),
						getGridView().getBounds().width,
						getGridView().getBounds().height);

				getGanttChart().setBounds(
						getGanttChart().getBounds().x,
						getGanttChart().getBounds().y - (e.getValue() - value),
						getGanttChart().getBounds().width,
						getGanttChart().getBounds().height);
				// Example: with value 0, moving the bar to 20 gives y = 0 - 20 = -20; a later move
				// to 15 gives -20 - (15 - 20) = -15.
				value = e.getValue();
				repaint();
			}
		});

	}

	public void setData(Gantt gantt, GridView gridview, String view, final Object[][] data, String[] column)
			throws Exception {
		setGanttChart(gantt);
		// Sized first, because setData scales the bars to the chart's width.
		gantt.setSize(800, 0);
		gantt.setData(data, view);
		// Grid and chart both take the height the chart reports after its data is set, so the two
		// panels span the same rows.
		gantt.setBounds(0, 0, 800, gantt.getpHeight());
		getGanttPanel().add(gantt);

		setGridView(gridview);
		gridview.setData(data, column);
		gridview.setBounds(0, 0, 500, gantt.getpHeight());
		getGridPanel().add(gridview);

		gridview.getDataTable().getModel().addTableModelListener(new TableModelListener() {

			public void tableChanged(TableModelEvent e) {
			}
		});

		gantt.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				// Sets a hand cursor and records the press point for the left or middle button;
				// other buttons leave the previous pressPoint in place.
				Gantt g = (Gantt) e.getSource();
				Cursor cursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
				g.setCursor(cursor);
				Point p = e.getPoint();
				if (SwingUtilities.isLeftMouseButton(e)) {
					pressPoint = p;
				}
				if ((e.getModifiers() & InputEvent.BUTTON2_MASK) != 0) {
					pressPoint = p;
				}
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				Gantt g = (Gantt) e.getSource();
				Point p = e.getPoint();
				if (SwingUtilities.isLeftMouseButton(e)) {
					Cursor cursor = Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);
					g.setCursor(cursor);

					// Row under the pointer: if the date bar were 30 pixels high with 20-pixel
					// rows, y = 75 would give (75 - 30) / 20 = 2; releases on the date bar or
					// below the last task are ignored.
					int i = (p.y - gantt.dateBarHeight) / gantt.rowHeight;
					if (p.y < gantt.dateBarHeight || i >= gantt.getTaskArray().length)
						return;

					// Horizontal drag distance; the whole bar moves by it.
					int x = p.x - pressPoint.x;

					int sx = gantt.getTaskArray()[i].getStartingPoint().x + x;
					int sy = gantt.getTaskArray()[i].getStartingPoint().y;

					int ex = gantt.getTaskArray()[i].getEndPoint().x + x;
					int ey = gantt.getTaskArray()[i].getEndPoint().y;

					// The end moves first while the start stays put, so updateEndDate adds the
					// span w + x to the old begin date; once the start moves too, updateBeginDate
					// subtracts the restored span w from that new end date, leaving both dates
					// shifted by x pixels' worth of time. The results go to table columns 5 and 4.
					gantt.getTaskArray()[i].setEndPoint(new Point(ex, ey));
					updateTableData(
							gantt.getTaskArray()[i],
							updateEndDate(gantt.getTaskArray()[i],
									new Point(ex, ey), gantt.getTaskArray()[i].getStartingPoint()), i, 5);

					gantt.getTaskArray()[i].setStartingPoint(new Point(sx, sy));
					updateTableData(
							gantt.getTaskArray()[i],
							updateBeginDate(gantt.getTaskArray()[i],
									gantt.getTaskArray()[i].getEndPoint(), new Point(sx, sy)), i, 4);

					// With the nesting built here (panel, viewport, scroll pane, split pane), five
					// parents up is this viewer, so grid and chart repaint together.
					g.getParent().getParent().getParent().getParent().getParent().repaint();
				}

				if ((e.getModifiers() & InputEvent.BUTTON2_MASK) != 0) {
					Cursor cursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
					g.setCursor(cursor);

					int i = (p.y - gantt.dateBarHeight) / gantt.rowHeight;
					if (p.y < gantt.dateBarHeight || i >= gantt.getTaskArray().length)
						return;
					// A release inside the bar moves the end nearer the press: for a bar from 100
					// to 200 the middle is 150, so a press at 120 released at 140 moves the start
					// to 140; a press exactly on the middle changes nothing. Columns 4, 5 and 6
					// receive begin date, end date and duration.
					if (gantt.getTaskArray()[i].getStartingPoint().x < p.x
							&& gantt.getTaskArray()[i].getEndPoint().x > p.x) {

						int middlePoint = (gantt.getTaskArray()[i].getStartingPoint().x + gantt.getTaskArray()[i]
								.getEndPoint().x) / 2;
						int pp = pressPoint.x;

						if (pp < middlePoint) {
							gantt.getTaskArray()[i]
									.setStartingPoint(new Point(p.x, gantt.getTaskArray()[i]
											.getStartingPoint().y));
							updateTableData(
									gantt.getTaskArray()[i],
									updateBeginDate(gantt.getTaskArray()[i], gantt.getTaskArray()[i].getEndPoint(),
											gantt.getTaskArray()[i].getStartingPoint()), i, 4);
							updateTableData(gantt.getTaskArray()[i], updateDurationData(gantt.getTaskArray()[i]), i, 6);
						}
						if (pp > middlePoint) {
							gantt.getTaskArray()[i]
									.setEndPoint(new Point(p.x, gantt.getTaskArray()[i].getStartingPoint().y));
							updateTableData(
									gantt.getTaskArray()[i],
									updateEndDate(gantt.getTaskArray()[i], gantt.getTaskArray()[i].getEndPoint(),
											gantt.getTaskArray()[i].getStartingPoint()), i, 5);
							updateTableData(gantt.getTaskArray()[i], updateDurationData(gantt.getTaskArray()[i]), i, 6);
						}

					}

					// These two tests see the points as updated above: releasing left of the whole
					// bar extends its start to the pointer, and releasing right of it extends its
					// end.
					if (gantt.getTaskArray()[i].getStartingPoint().x > p.x && gantt.getTaskArray()[i].getEndPoint().x > p.x) {
						gantt.getTaskArray()[i].setStartingPoint(new Point(p.x, gantt.getTaskArray()[i].getStartingPoint().y));
						updateTableData(
								gantt.getTaskArray()[i],
								updateBeginDate(gantt.getTaskArray()[i], gantt.getTaskArray()[i].getEndPoint(),
										gantt.getTaskArray()[i].getStartingPoint()), i, 4);
						updateTableData(gantt.getTaskArray()[i], updateDurationData(gantt.getTaskArray()[i]), i, 6);
					}
					if (gantt.getTaskArray()[i].getStartingPoint().x < p.x && gantt.getTaskArray()[i].getEndPoint().x < p.x) {
						gantt.getTaskArray()[i].setEndPoint(new Point(p.x, gantt.getTaskArray()[i].getStartingPoint().y));
						updateTableData(
								gantt.getTaskArray()[i],
								updateEndDate(gantt.getTaskArray()[i], gantt.getTaskArray()[i].getEndPoint(),
										gantt.getTaskArray()[i].getStartingPoint()), i, 5);
						updateTableData(gantt.getTaskArray()[i], updateDurationData(gantt.getTaskArray()[i]), i, 6);
					}

					g.getParent().getParent().getParent().getParent().getParent().repaint();
				}
			}
		});

	}

	/**
	 * Writes the text into the grid's table, relying on table row i and chart task i coming from
	 * the same data row.
	 */
	public void updateTableData(Task node, String data, int rowIndex, int columnIndex) {
		getGridView().getDataTable().setValueAt(data, rowIndex, columnIndex);
	}

	/**
	 * Whole days between the task's begin and end dates: milliseconds divided by 86 400 000 and
	 * truncated, so 01.01.2016 to 16.01.2016 gives 15. If either date fails to parse, the trace is
	 * printed and "0" is returned.
	 */
	public String updateDurationData(Task node) {
		int duration = 0;
		try {
			long e = getGanttChart().getFormat().parse(node.getEndDate()).getTime();
			long s = getGanttChart().getFormat().parse(node.getBeginDate()).getTime();
			duration = (int) ((e - s) / 86400000);

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return String.valueOf(duration);
	}

	public String updateBeginDate(Task node, Point endPoint, Point startPoint) {

		// Bar width in pixels divided by the chart's minPixel and multiplied by its duration, then
		// used as milliseconds; the width comes from the node's own points, so the begin date
		// becomes the end date minus the bar's current width.
		long l = (long) (((node.getEndPoint().x - node.getStartingPoint().x) / getGanttChart().minPixel) * getGanttChart().duration);

		try {

			Date d = new Date(getGanttChart().getFormat().parse(node.getEndDate()).getTime() - l);

			// Written as day.month.year without zero padding: the Date getters count months from 0
			// and years from 1900, so 5 March 2016 becomes 5.3.2016. On a parse failure the begin
			// date stays as it was and is returned unchanged.
			node.setBeginDate(d.getDate() + "." + (1 + d.getMonth()) + "." + (1900 + d.getYear()));

		} catch (ParseException e) {
			e.printStackTrace();
		}

		return node.getBeginDate();
	}

	public String updateEndDate(Task node, Point endPoint, Point startPoint) {

		// Mirror of updateBeginDate: the end date is the begin date plus the same width-derived
		// span, stored in the node in the same day.month.year form and returned.
		long l = (long) (((node.getEndPoint().x - node.getStartingPoint().x) / getGanttChart().minPixel) * getGanttChart().duration);

		try {

			Date d = new Date(getGanttChart().getFormat().parse(node.getBeginDate()).getTime() + l);

			node.setEndDate(d.getDate() + "." + (1 + d.getMonth()) + "." + (1900 + d.getYear()));

		} catch (ParseException e) {
			e.printStackTrace();
		}

		return node.getEndDate();
	}

	public JPanel getGridPanel() {
		return gridPanel;
	}

	public void setGridPanel(JPanel gridPanel) {
		this.gridPanel = gridPanel;
	}

	public JPanel getGanttPanel() {
		return ganttPanel;
	}

	public void setGanttPanel(JPanel ganttPanel) {
		this.ganttPanel = ganttPanel;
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

	public JScrollPane getGridSc() {
		return gridSc;
	}

	public void setGridSc(JScrollPane gridSc) {
		this.gridSc = gridSc;
	}

	public JScrollPane getGanttSc() {
		return ganttSc;
	}

	public void setGanttSc(JScrollPane ganttSc) {
		this.ganttSc = ganttSc;
	}

	public GridView getGridView() {
		return gridview;
	}

	public void setGridView(GridView gridview) {
		this.gridview = gridview;
	}

	public Gantt getGanttChart() {
		return ganttChart;
	}

	public void setGanttChart(Gantt ganttChart) {
		this.ganttChart = ganttChart;
	}

	public JButton getBtnViewCriticalPath() {
		return btnViewCriticalPath;
	}

	public void setBtnViewCriticalPath(JButton btnViewCriticalPath) {
		this.btnViewCriticalPath = btnViewCriticalPath;
	}

}
