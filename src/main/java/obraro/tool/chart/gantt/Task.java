package obraro.tool.chart.gantt;

import java.awt.Color;
import java.awt.Point;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * One Gantt activity: a node of the critical path calculation plus the bar geometry Gantt draws.
 * Dates are dd.MM.yyyy strings and the duration is in days.
 */
public class Task {
	private String id;
	private String taskName;
	private String owner;
	private String businessCenter;
	private Point startingPoint;
	private Point endPoint;
	private String beginDate;
	private String endDate;
	private int duration;
	private Color color;

	/**
	 * Ids of the tasks this one waits for; Gantt resolves them into dependencies.
	 */
	List<String> dependenciesId = new ArrayList<String>();
	HashSet<Task> dependencies = new HashSet<Task>();

	// ---- critical path values, filled by Gantt ----
	int criticalCost;
	int earlyStart;
	int earlyFinish;
	int latestStart;
	int latestFinish;

	/**
	 * dependencyIds are kept as their string forms.
	 */
	public Task(String id, String taskName, String owner, String businessCenter, Point startingPoint,
			Point endPoint, String beginDate, String endDate, int duration, Color color, Object[] dependencyIds) {
		this.id = id;
		this.taskName = taskName;
		this.owner = owner;
		this.businessCenter = businessCenter;
		this.startingPoint = startingPoint;
		this.endPoint = endPoint;
		this.beginDate = beginDate;
		this.endDate = endDate;
		this.duration = duration;
		this.color = color;
		for (Object dependencyId : dependencyIds) {
			dependenciesId.add(dependencyId.toString());
		}
	}

	public String getId() {
		return id;
	}

	public String getTaskName() {
		return taskName;
	}

	public String getOwner() {
		return owner;
	}

	public String getBusinessCenter() {
		return businessCenter;
	}

	public Point getStartingPoint() {
		return startingPoint;
	}

	public void setStartingPoint(Point startingPoint) {
		this.startingPoint = startingPoint;
	}

	public Point getEndPoint() {
		return endPoint;
	}

	public void setEndPoint(Point endPoint) {
		this.endPoint = endPoint;
	}

	public String getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public int getDuration() {
		return duration;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}
}
