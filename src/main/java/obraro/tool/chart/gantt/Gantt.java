package obraro.tool.chart.gantt;

import obraro.drawing.ColorPalette;
import obraro.tool.chart.Chart;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.JFrame;

/**
 * <b>Gantt: This class performs all the cartesian geometry and conversions for
 * the date durations and pixel apportionment etc.</b>
 */
public class Gantt extends Chart {

	private static final long serialVersionUID = 1L;

	private int width;

	int k = 0;

	private int pWidth;
	private int pHeight;

	public int rowHeight = 24;
	public int dateBarHeight = 36;

	// minPixel contains Minimum Number of pixels apportioned for a gantt entry
	public double minPixel;

	// duration contains the duration of a pixel depending on whether displayed
	// hourly, by the day, month etc
	public double duration;

	// maxDate = maximum date the activity is set to occur
	// minDate = minimun date the activity is set to occur
	private String maxDate;
	private String minDate;

	// timeMinDate is the minimum date in milliseconds since the epoch
	// timeMaxDate is the maximum date in milliseconds since the epoch
	long timeMinDate;
	long timeMaxDate;

	private DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");

	private Task[] taskArray;

	public static int maxCost;

	public Calendar calendar = Calendar.getInstance();
	private Task maxTask = null;
	private List<Task> completed = new ArrayList<Task>();
	private Task[] criticalTasks;
	public List<Task> taskVector;
	Object[][] data;

	/**
	 * <b>setMinPixels sets the minimun number of screen pixels a project
	 * duration is allocated</b>
	 * 
	 * @param view
	 *            the view (hours, day etc.)
	 * @param minPixel
	 *            the minimum number of pixels allocated
	 */
	public void setMinPixel(double minPixel, String view) {
		switch (view) {
		case "Secondly":
			duration = 1 * 1000;
			break;
		case "Minutely":
			duration = 1 * 1000 * 60;
			break;
		case "Hourly":
			duration = 1 * 1000 * 60 * 60;
			break;
		case "Daily":
			duration = 1 * 1000 * 60 * 60 * 24;
			break;
		case "Weekly":
			duration = 1 * 1000 * 60 * 60 * 24 * 7;
			break;
		case "Monthly":
			duration = 1l * 1000 * 60 * 60 * 24 * 30;
			break;
		case "Yearly":
			// The long literal is needed: a 30-day month is 2,592,000,000 ms and a year is
			// 31,536,000,000 ms, which overflow int. The shorter periods fit in int, with weekly at
			// 604,800,000 ms.
			duration = 1l * 1000 * 60 * 60 * 24 * 365;
			break;
		}
		// Pixels per view period over a width less 90 px of margin. For example, Daily over a
		// 100-day span at width 500: 86,400,000 / 8,640,000,000 * 410 = 4.1 px. A zero span gives
		// Infinity, which is clamped to 7.
		minPixel = duration / (timeMaxDate - timeMinDate) * (getWidth() - 90);
		if (minPixel < 0.001) {
			minPixel = 0.001;
		}
		if (minPixel > 7) {
			minPixel = 7;
		}
		this.minPixel = minPixel;
	}

	/**
	 * <B>setTask fills the local data object with activity data passed from the
	 * main (wrapper) class</B>
	 * 
	 * @param data
	 *            an array of activity data
	 */
	private void setTask(Object[][] data) throws Exception {
		this.data = data;
		taskVector = new ArrayList<Task>();

		// Row layout: 0 id, 1 description, 2 owner, 3 department, 4 begin, 5 end, 6 duration (must
		// parse as an int), 7 dependency ids as Object[]. Begin and end may be null.
		Task task = null;
		for (int i = 0; i < data.length; i++) {
			task = new Task(data[i][0].toString(), data[i][1].toString(), data[i][2].toString(), data[i][3].toString(),
					new Point(), new Point(), null, null, Integer.valueOf(data[i][6].toString()), ColorPalette.getColor(i),(Object[]) data[i][7]);
			if(data[i][4] != null) {
				task.setBeginDate(data[i][4].toString());
			}
			if(data[i][5] != null) {
				task.setEndDate(data[i][5].toString());
			}
			
			
			   
			
			taskVector.add(task);
		}
		
		setTasksData(taskVector);
	}
	
	public void setData(Object[][] data, String view) throws Exception {
		this.setTask(data);
		// Writes the dates derived by setTasksData back into the rows, because the span scan and
		// setGanttData parse columns 4 and 5.
		for(int i = 0; i < data.length; i++) {
			data[i][4] = taskVector.get(i).getBeginDate();
			data[i][5] = taskVector.get(i).getEndDate();
		}
		// Requires at least one row; row 0's begin date seeds both extremes before begin and end
		// columns are scanned.
		this.maxDate = data[0][4].toString();
		this.minDate = data[0][4].toString();
		for (int x = 0; x < data.length; x++) {
			for (int y = 4; y < 6; y++) {
				if (getFormat().parse(maxDate).compareTo(getFormat().parse((String) data[x][y])) < 0) {
					maxDate = (String) data[x][y];
				}
				if (getFormat().parse(minDate).compareTo(getFormat().parse((String) data[x][y])) > 0) {
					minDate = (String) data[x][y];
				}
			}
		}
		timeMinDate = getFormat().parse(minDate).getTime();
		timeMaxDate = getFormat().parse(maxDate).getTime();
		this.setMinPixel(minPixel, view);
		setGanttData();
	}

	/**
	 * <b>setGanttData builds all the drawing entities that will later be used
	 * to visualize the plot.</b>
	 */
	private void setGanttData() throws Exception {
		int height = 0;
		taskArray = new Task[taskVector.size()];
		taskArray = taskVector.toArray(taskArray);
		k = 0;
		for (int i = 0; i < taskArray.length; i++) {
			k += rowHeight;
			height = k;
		}
		// Height is one rowHeight per task plus 65 px for the date bar and margins.
		this.setpHeight(height + 65);
		int a = this.dateBarHeight;
		int date = 0;
		for (int i = 0; i < taskArray.length; i++) {
			Date sd = new Date(getFormat().parse(this.data[i][4].toString()).getTime());
			// The duration in days is converted to view periods.
			double value = ((double) taskArray[i].getDuration()) * (1000 * 60 * 60 * 24) / duration * minPixel;
			// Whole view periods since the earliest date. For example, Daily, minPixel 4, a task
			// starting 10 days in with duration 15: x = 40 + 40 = 80, width 60.
			date = (int) ((sd.getTime() - timeMinDate) / duration);
			int x = (int) (40 + (date) * minPixel);
			int y = a;
			width = (int) value;
			taskArray[i].setStartingPoint(new Point(x, y));
			taskArray[i].setEndPoint(new Point(x + width, y));
			a += rowHeight;
			pWidth = taskArray[i].getStartingPoint().x + 30 + taskArray[i].getBusinessCenter().length();
		}
	}

	/**
	 * Draws the gantt chart from the constructed data
	 * 
	 * @param g
	 *            the graphics component of the component object it is to be
	 *            drawn on
	 * @throws ParseException
	 */
	public void drawGantt(Graphics g) throws ParseException {
		int k = 0;
		for (int i = 0; i < data.length; i++) {
			g.setColor(Color.black);
			g.drawString(taskArray[i].getTaskName(), 10, 55 + k);
			g.drawLine(0, 60 + k, getWidth(), 60 + k);
			k += rowHeight;
		}

		int a = 0;
		for (int i = 0; i < data.length; i++) {
			for (int j = 6; j < 7; j++) {
				int w = taskArray[i].getEndPoint().x - taskArray[i].getStartingPoint().x;
				g.setColor(taskArray[i].getColor());
				g.fillRect(taskArray[i].getStartingPoint().x, taskArray[i].getStartingPoint().y, w,
						rowHeight);
				g.setColor(Color.black);
				g.drawString(taskArray[i].getOwner(), taskArray[i].getStartingPoint().x, 55 + a);
				g.drawString("-" + taskArray[i].getBusinessCenter(), taskArray[i].getStartingPoint().x + 30,
						55 + a);
				a += rowHeight;
				pWidth = taskArray[i].getEndPoint().x + taskArray[i].getBusinessCenter().length();
			}
		}
		((Graphics2D) g).setStroke(new BasicStroke(2.0f));
		// Separates the day-number header from the task rows; 36 matches dateBarHeight, where the
		// first bar starts.
		g.drawLine(0, 36, getWidth(), 36);
		for (int i = 0; i < taskArray.length; i++) {
			Date s = new Date(dateFormat.parse(taskArray[i].getBeginDate()).getTime());
			// getDate returns only the day of the month, so the header shows day numbers, not full
			// dates.
			int start = s.getDate();
			Date e = new Date(dateFormat.parse(taskArray[i].getEndDate()).getTime());
			int end = e.getDate();
			g.setFont(new Font("TimesRoman", Font.PLAIN, 9));
			g.drawString(String.valueOf(start), taskArray[i].getStartingPoint().x, 20);
			g.drawString(String.valueOf(end), taskArray[i].getEndPoint().x, 20);
			g.drawString("|", taskArray[i].getStartingPoint().x, 35);
			g.drawString("|", taskArray[i].getEndPoint().x, 35);
			pWidth = taskArray[i].getEndPoint().x + taskArray[i].getBusinessCenter().length();
		}
	}

	public void detectAssignCriticalPath() {
		criticalTasks = criticalPath(taskVector);
		for (int i = 0; i < criticalTasks.length; i++) {
			// Recolouring takes effect on the next paint, so call this before showChart.
			criticalTasks[i].setColor(Color.red);
		}

	}

	@Override
	public void paint(Graphics g) {
		if (data != null && data.length > 0) {
			try {
				// paint cannot throw a checked exception, so parse errors are printed instead of
				// propagated.
				drawGantt(g);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reads completed and criticalCost as filled by setTasksData, so setData must run first. A
	 * task is critical when its latest start equals its early start.
	 */
	public Task[] criticalPath(List<Task> tasks) {
		List<Task> cpath = new ArrayList<Task>();
		this.maxCost(tasks);
		List<Task> initialNodes = this.initials(tasks);
		this.calculateEarly(initialNodes);
		for (int i = 0; i < this.completed.size(); i++) {
			if ((completed.get(i).latestStart - completed.get(i).earlyStart) == 0) {
				cpath.add(completed.get(i));
			}
		}

		Task ret[] = new Task[cpath.size()];
		cpath.toArray(ret);
		return ret;
	}

	public void setTasksData(List<Task> tasks) {
		String id;
		try {
			List<Task> remaining = new ArrayList<Task>();
			remaining.addAll(tasks);
			for (int i = 0; i < remaining.size(); i++) {
				for (int j = 0; j < remaining.get(i).dependenciesId.size(); j++) {
					id = remaining.get(i).dependenciesId.get(j);
					for (int k = 0; k < remaining.size(); k++) {
						// Ids with no matching task are dropped silently, such as the "" in main.
						if (remaining.get(k).getId().equals(id)) {
							remaining.get(i).dependencies.add(remaining.get(k));
						}
					}

				}
			}
			List<String> date = new ArrayList<String>();
			for (int i = 0; i < remaining.size(); i++) {
				if ((remaining.get(i).dependencies.size()) == 0) {
					date.add(remaining.get(i).getBeginDate());
				}
			}
			long min = 0;
			// Needs at least one task without dependencies, and every such task needs a begin
			// date; the earliest one anchors the calendar.
			min = dateFormat.parse(date.get(0)).getTime();
			for (int i = 1; i < date.size(); i++) {
				if (min > dateFormat.parse(date.get(i)).getTime()) {
					min = dateFormat.parse(date.get(i)).getTime();
				}

			}

			Date d = new Date(min);
			this.calendar.setTime(d);
			// Kahn-style pass: a task is placed only once every dependency is in completed.
			// Removing at i shifts the next task into slot i, so it is skipped this pass and
			// handled on a later pass; a pass with no placement means a cycle.
			while (!remaining.isEmpty()) {
				boolean progress = false;
				for (int i = 0; i < remaining.size(); i++) {
					if (completed.containsAll(remaining.get(i).dependencies)) {
						int critical = 0;
						for (int j = 0; j < remaining.get(i).dependencies.toArray().length; j++) {
							Task t = (Task) remaining.get(i).dependencies.toArray()[j];
							if (t.criticalCost > critical) {
								critical = t.criticalCost;
								maxTask = t;
							}

						}
						if (this.maxTask != null) {
							// Critical cost is the largest dependency cost plus this task's
							// duration. In main, a (90) gives b 105, and b gives c 110.
							remaining.get(i).criticalCost = critical + remaining.get(i).getDuration();
							if ((remaining.get(i).getBeginDate() == null) && (remaining.get(i).getEndDate() == null)) {
								// A task with no dates starts at the end date of its costliest
								// dependency.
								remaining.get(i).setBeginDate(maxTask.getEndDate());
							}
							if ((remaining.get(i).getBeginDate() != null) && remaining.get(i).getEndDate() == null) {
								Date d1 = new Date(dateFormat.parse(remaining.get(i).getBeginDate()).getTime());
								this.calendar.setTime(d1);
								this.calendar.add(Calendar.DATE, remaining.get(i).getDuration());
								// getMonth is zero-based and getYear counts from 1900. The
								// unpadded result, such as "31.3.2016", is still read back by the
								// dd.MM.yyyy pattern.
								remaining.get(i).setEndDate(calendar.getTime().getDate() + "."
										+ (calendar.getTime().getMonth() + 1) + "." + (1900 + calendar.getTime().getYear()));

							}
							if ((remaining.get(i).getEndDate() != null) && remaining.get(i).getBeginDate() == null) {
								Date d1 = new Date(dateFormat.parse(remaining.get(i).getEndDate()).getTime());
								this.calendar.setTime(d1);
								this.calendar.add(Calendar.DATE, -remaining.get(i).getDuration());
								remaining.get(i).setBeginDate(calendar.getTime().getDate() + "."
										+ (calendar.getTime().getMonth() + 1) + "." + (1900 + calendar.getTime().getYear()));

							}
						}

						else {
							remaining.get(i).criticalCost = critical + remaining.get(i).getDuration();
							if (remaining.get(i).getEndDate() == null) {
								// A task with a begin date counts its end from that date.
								if (remaining.get(i).getBeginDate() != null) {
									this.calendar.setTime(dateFormat.parse(remaining.get(i).getBeginDate()));
								}
								this.calendar.add(Calendar.DAY_OF_MONTH, remaining.get(i).criticalCost);
								Date end = calendar.getTime();
								remaining.get(i).setEndDate(end.getDate() + "." + (end.getMonth() + 1) + "."
										+ (end.getYear() + 1900));
							}
							if (remaining.get(i).getBeginDate() == null) {
								this.calendar.add(Calendar.DAY_OF_MONTH, -remaining.get(i).getDuration());
								Date begin = calendar.getTime();
								remaining.get(i).setBeginDate(
										begin.getDate() + "." + (begin.getMonth() + 1) + "." + (1900 + begin.getYear()));

							}

							// Undoes the forward shift so the calendar returns to the date it
							// counted from before the next task without dependencies.
							this.calendar.add(Calendar.DAY_OF_MONTH, -remaining.get(i).criticalCost);

						}
						completed.add(remaining.get(i));
						remaining.remove(i);
						progress = true;

					}

				}
				if (!progress) {
					throw new RuntimeException(progress + "Cyclic dependency, algorithm stopped!");
				}

			}

		} catch (ParseException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Keeps the tasks that no other task lists as a dependency.
	 */
	public List<Task> initials(List<Task> tasks) {
		List<Task> remaining = new ArrayList<Task>();
		remaining.addAll(tasks);
		for (Task t : tasks) {
			for (Task td : t.dependencies) {
				remaining.remove(td);
			}

		}
		return remaining;
	}

	public void maxCost(List<Task> tasks) {
		int max = -1;
		for (Task t : tasks) {
			if (t.criticalCost > max) {
				max = t.criticalCost;
			}
		}
		// maxCost is static, so it is shared by all Gantt instances; setLatest reads it, so it is
		// set before the loop below.
		this.maxCost = max;
		System.out.println("Critical path length (cost): " + maxCost);
		for(Task t : tasks) {
			this.setLatest(t);
		}
	}

	public void calculateEarly(List<Task> initials) {
		for (Task initial : initials) {
			initial.earlyStart= 0;
			initial.earlyFinish = initial.getDuration();
			// Each child will determine its earliest start by adding in its duration, then call itself on each of its own child nodes
			// to propagate this information down the graph. If the earlystart in this case is 0 of the child is bigger than what the parent
			// would have provided add in the parents earlyfinish or completion time.	
			setEarly(initial);
		}
	}

	public void setEarly(Task initial) {
		int completionTime = initial.earlyFinish;		
		for (Task t : initial.dependencies) {
			if (completionTime >= t.earlyStart) {
				t.earlyStart = completionTime;
				t.earlyFinish = completionTime + t.getDuration();
			}
			// No visited set: the recursion ends only because setTasksData has already thrown on
			// any cycle.
			setEarly(t);
		}
	}
	
	// simply take the difference of the maxCost(critical path cost) and the node's critical cost
	public void setLatest(Task t) {
		t.latestStart = maxCost - t.criticalCost;
		t.latestFinish = t.latestStart + t.getDuration();
	}

	public DateFormat getFormat() {
		return dateFormat;
	}

	public void setFormat(DateFormat format) {
		this.dateFormat = format;
	}

	public int getpWidth() {
		return pWidth;
	}

	public void setpWidth(int pWidth) {
		this.pWidth = pWidth;
	}

	public int getpHeight() {
		return pHeight;
	}

	public void setpHeight(int pHeight) {
		this.pHeight = pHeight;
	}

	public Task[] getTaskArray() {
		return taskArray;
	}

	public void setTaskArray(Task[] taskArray) {
		this.taskArray = taskArray;
	}

	public static void main(String[] args) throws Exception{
		Object tasks[][]={
			//ID  DESCRIPTION   OWNER    DEPARTMENT   BEGIN DATE		END DATE			DURATION	DEPENDENCIES
				{"0", "a", "A","A1","01.01.2016",null,90,new Object[]{""}},
				{"1", "b", "B","B1",null,null,15,new Object[]{"0"}},
				{"3", "c", "C","C1",null,null,5,new Object[]{"1"}},
				{"4", "f", "F","F1",null,null,25,new Object[]{"0"}},
				{"5", "g", "G","G1",null,null,14,new Object[]{"3","4"}},
				{"6", "d", "D","D1",null,null,20,new Object[]{"5"}},
				{"7", "e", "E","E1",null,null,21,new Object[]{"6"}},
				{"8", "h", "H","H1",null,null,28,new Object[]{"6"}},
				{"9", "i", "I","I1",null,null,30,new Object[]{"0"}},
				{"10", "j", "J","J1",null,null,45,new Object[]{"6","9"}}
			};
		
	
		     
		     
	    Gantt gantt = new Gantt();
	    gantt.setBounds(10, 10, 500, 500);
	     gantt.setData(tasks, "Daily");
	     JFrame frame = new JFrame();
		    frame.setLayout(null);
		    frame.setVisible(true);
		    frame.setSize(1200, 800);
		    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		    frame.getContentPane().add(gantt);
		    frame.validate();
	}

	@Override
	public void showChart() {
		this.repaint();
	}
}
