/*
 * Builds the main studio window and lays out its parts: an icon menu strip across the top, a left
 * column with an attribute/value grid, an "Add New Object" button and an object tree, and a code
 * editor in the centre. Clicking the "New Sensor" or "New Agent" menu entry reloads the shared
 * grid with that kind's attribute rows, so the menu and the left column are linked only through
 * the sensorAgentGrid field. Everything is built in the constructor, and nothing else in the class
 * changes the layout afterwards.
 */
package obraro.tool.codeeditor;

import obraro.tool.Button;
import obraro.tool.Direction;
import obraro.tool.Frame;
import obraro.tool.Panel;
import obraro.tool.ScrollPane;
import obraro.tool.grid.GridView;
import obraro.tool.menu.Menu;
import obraro.tool.menu.MenuNode;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

/**  
 * 
 * This class is used to create simple Swing-based GUI 
 *
 */
public class CodeGUI extends Frame {
	private static final long serialVersionUID = 1L;
	/**
	 * The five icon strings are handed unchanged to MenuNode as its first argument, one per menu
	 * entry; the frame never reads them itself.
	 */
	private final String sensorNewIcon = "iVBORw0KGgoAAAANSUhEUgAAABgAAAAYCAYAAADgdz34AAAABmJLR0QA/wD/AP+gvaeTAAAACXBIWXMAAA7EAAAOxAGVKw4bAAADLElEQVRIiY3WW4hVZRgG4GfvtpPtsFGrsWlKjcKhA10kNVSSFNSUWZgdLEGnLiKhC28iEzqIUXY3pQ00Fx1GuhgyOzAF2kmLNHJCArMkIXXoYEE5pTQjM7vVxf/t2iy3M/PBz1pr7/f/3vf/TmsVnGhFNGMebsAcnIkChnEQ/dj+LodupxdLC/ySkRUoZGn/NvQWcs5PwwLch1F8gX34OZ6nBOFcXIKdA0w7n5txfeDOrXG+Jq/+CXyGDjShhItwB5ZgPsqxLsVG9O2nK2NfRhbXExyX8TjeRyum4yF8hF14B2/gE3yF9c3M66Z5Fquns+swPUGwIaMxVoOI7Z2hvBWz0YXNobqlRkgDrsG6h9l7nGMVBocYrvBPEFQy/sw4krFcONiE+0N5F3oilo1YiteD8LkQcTpuQ/+t3DXK9y9wMAjWRJiaq6qWSJXQFGHZHM6vxRb04YHAPSNV0CpMuZqVAxz9kU7cnZFhRp7kJazEKfgQ94TyLZGXqbl8XRe5WjbEjm6+wWLMCYIrIEi2icS148JIaEuEpa+OcyGkA1sHUkhXSSeY9iSfY1EVmDG1iLOk+r08rj/hFryFwToEFam6SjNTU+4NIUfX8gFmVIEFBkvpagSTcDz+K+NYHedV+w3P4m/sDiEVqZxHaoElqf3PwK84WyrF/XGiTSchGIm9q2t+a89hMnxdxCGp/fuDaC5eldp/vhTzWpuMFXhqjBOSQr8BHpWSVMZ6rIv7x6Rq6ZASPyk2rsB7uHEcglbsgauwFZehTaqqhdJgWy4l7mNpst6EHeG8NFGCyXHcnlC+UCrXDqlRilJuyng6VtXulQbeK3gtIjGzlqAoJXmj/wfcpxGeRXgej8TJGuuoXBACvsR3UvefVwuoHvOA1DAvSzXdKXX3ldKL52IcqUMwGs67pTy1SWX/nxVr7r+VOvgCvB3gPViLB7GzDkEhBLXgHJyaB+QTdSCUt0sjfBn+wA9BmrfBwLVJuWzC0FgEpFD0Yrs0VWfFxpE62E68WfM8LL1ixySo2uFYu8fADMQ6qY1Xy3nLpC+M1glgZ6Mh/1Uxni3Gi/h9AtgG/PUv5gXkBWtqq7oAAAAASUVORK5CYII=";
	private final String sensorOpenIcon = "iVBORw0KGgoAAAANSUhEUgAAABgAAAAYCAYAAADgdz34AAAABmJLR0QA/wD/AP+gvaeTAAAACXBIWXMAAA7EAAAOxAGVKw4bAAAC5UlEQVRIiY3WW4hVZRQH8N8cddIpm5zU0olSEA9WFCQ5dKfALDMoxbRoml4q3wKzi5BIBdXbhBbUQ5eRgtRudKOrWqFSgkjTZSBwLEhSKYfsMjaGPax1YLs7c2YWfOz97b2+9V+X/1p7N/m/VDANl+MazMbpaMIg9mEXtuHrfDasNJX2E7AQt+IYdqIP+3M/MQHn4lzswAb0NwIpyhp8ji5MxVjMws1YhqvQkuu8NP5OgjWMoAUrcUleD2FprlMzgn8wOfc78Aq+wd24JaPeNxzIkvS8ihl4Bq+n1+0F3WZciiewBTck4CPowaR6AO3YjDvRlsZ7MB2tuA0vJ+CT6cTJuFEU+2qcJoq+vGx8jChqFesykgtxH2Zivcjv+9gj6nI/Tkmnjoh6bc00LsYX+LMI8izuTbCPRT5b8QEeTu+KciXeQ6eg88Y0PBtv46KiciVf9Inct2K7yO0QnsZACWA7NuF2HMBuXCGI8RvOLgNMzvAuyOvPuB5v1DEO/+ITQeE2fJtRHsFenFFUHitYNIRxOJrPW/BHHeM1OYjH8VdGMJDAb6WtEwAGBdUOYIqg4g8Z0eZhAIby7OrCswUlnePYU8GPog67EmguXsR1onPHlA6OxwqsbRAhkfr18AC6RVrWiSZqwUOCLV2iV8blwRV4F/NHAKiiF+bhQ5yPDtGhi8RguwMf4VMxWa8VLJovUjQqgPEZbk96vghfpefTBNOm5LvHctVkuRh4L+ClzESNplX0VkSRNwjK3YPPMj034Smsysha63i5MB34Et/jMpxVVKiF2Y8H8bzgdLfo7ovFh2cODtcBOJbGnxN16lD6xlQK99+JwTYTb6ZyLx7FXWJEl6UpHWrHmTiprFAuVH96vkAMvk7R/nsTtCwDqdchajkVfzcCIFLxqhi/03FOHhyqo9uN1wr7QTHXGgLU5Jdcuxvo/JRrWBmJy2U5Lv4wqqPQnYHm8l/FSLJYjPBfR6HbjN//A0yUo014aeHgAAAAAElFTkSuQmCC";
	private final String agentNewIcon = "iVBORw0KGgoAAAANSUhEUgAAABgAAAAYCAYAAADgdz34AAAABmJLR0QA/wD/AP+gvaeTAAAACXBIWXMAAA7EAAAOxAGVKw4bAAAFY0lEQVRIiY2VXYxVVxXHf2vtc+bO3KEWKEiBoTBYI2kTcICWQB3mMnOABqM0kvTBpGqMURMbY2xJ7BvVB6211Ni+mNgxmhBStaRWTRrm6844H/TDAX2BIjB8zOhQmPIxF5h779l7+XDPtPfFhJXsnLXPOuu/9ln/tfYiSQoCSJIUJEkKKiKbgdHs/TPAz5zTlcBhEdkGbAUOR5Fb2QIvn4Uzd5xbAYwZWJIU5I5zKwxOGRzQnp4BMjClJvcAywHJ9GWqrgG4H8iJSK5ml4ZJWPgPmGz0vr8FVgK8MTSyotH7/iDy+s6k8GM3MjI4D279/UOfB74EbJ2YuPAh0AG0hBAE2A6kwIPAphDCHLDtj/DRNpGZH8Cm+0B9sH1O5NDuro7nAUiSgiZJQVV1E1AB7G5WA9i9desVMAN7FXy7asfEgubFl/L5nIiwGeQeYKeZPQdcB04B5SxlBiwAlgBT2b7lOxBehAcMRECaQRUIQEWk7KA6BL8AGAUmgCuZ85iqtjvnWp1zrVHkWkXYA/xSVTc45zYALwN7osi1tgnPXxE+HBfpNrADYKchbYGLwJgmSeGxJCl8RkT2Zycuq+ok4EMIq0Kw1cAy4EY+33RBVW5m35z/TxRX++Db48joo05/AnAAmBD56yW4fce5fVFvb/GHWbVsYD4nZnjvnwLWmtklIIjIMJhVq+m3gMnm5vzkfaVbb/Ua7zwuvBmJAh6A3Wb2B5je5P1QBHw6W0vm8UUEEWkADq1f//BgHMecPn2m6ebN2eeAmcbG3J9KpVubH4LDH8BGAQfwbI27dcCSJ+FsCxwXVVnhXJSrVqtfoUbKe6pyIATbJSJHsqBfM7PVQH9jY657bq78NNAkIqeAchS5HjNrSlPfDRSA/VHk3gCpRCHYSyFU788aCWCpme0Cpp1zE2mavqSqr5nZE6o6VC6X99RAo9+kabpXRKogZaCJT+Sbaeq/CExHIvIq0GBmu7PfmxLR3y5YkD+3ceOG24ODI+MhhO8CcyJyzYwHRGTUe/84sNDMVqVpeiWKopN1Ad5S1aMhhLnIzIKIWJ0xiAje+/jYsfc/lcvlfp2m6duqMut9WG7Gmjh23Wmars3KGhHUrB4CMlwi4PtmtjwrRYAW7/03bt++c6NGOJgh3iPAUufcwY6OL0wND4+9PjdXPgjciOOGUe/Te+vw95rZFuByFEXRs2bW4L3fB7wIzIhIjwj/FRERgRBqx3POXUtT/9n+/sHmxYsXnahUKkMhmLS3b71eLA7XB3gtjuMj3vtylKbp0xnBD2bGkqqe3LGj/SJgg4MjS8zSdSLiqtX0y8AaMxpmZq4dEuHfwFeLxeEBEanP0N5qtfowcDkCrlK75BZmxmXe+319fcWrZijQBpTMrAw8BPyLWs/kmpvz47Oztwoh+EdV3Xt1AWaAC0ApSpLCQUD7+gafMrMnqM2B7GFBVf+yaNHCoba29ZVicXhpmqZfF5GTcRyNbtnySLmvrzhlRj7ju+Yp8ueuro7fzaOMZSmavzGPich+53RKRLOKCJmjfqzP77MGRVXfDSG8QG3iXQVKwLSIyCM1cNtlxo+Aa8AHwBx3J8uyg14HPgcsEuGnID1gJZmfyQMDf2/z3o8B8V0C/z+pquq2zs7t4wBu7do1Akhr6+rp8+cv/g34CFgnIt/LHK4CrwCrgG5ghFoqXwDywHER+TnwmAi/UtVnOju3H898TfmYVOjs3H5CRI4Cpa6ujt8D/wTO1i4uLqvqURF5G5iO4/gIcAY4kRFaAjlaBy49PQNob2/xE9YgmFkJmKZWFrOZXgGms0FfAS5778uZrZT51ut27tz5sHPnDv4HFZZhsWHEy3wAAAAASUVORK5CYII=";
	private final String agentOpenIcon = "iVBORw0KGgoAAAANSUhEUgAAABgAAAAYCAYAAADgdz34AAAABmJLR0QA/wD/AP+gvaeTAAAACXBIWXMAAA7EAAAOxAGVKw4bAAAFDElEQVRIia2V7YtV1xXGf88+587VGW00aIyoHTUpNQmYTGoqapy5jkdb+hJD8i2QNJR+KDT0Q95I/gKblAh9+VJoElqQUGgDaSkE77zcO50ZJS3GCsU0L85oHXJtnY46N2bu3LP3yoezr73kU6HdcDhrn7WfZ+3zrLXXJssqApRlFWVZxUnaBUzH788AP0oStwl4Q9JeYA/wRpomm4CjwLNx7UlJuyKPsqziAFy1Ok5c4CjGamAjoGhvcC7pAW4HypLKhV+db6sjtmMrPmRZxSVTU/UOuY2NTdwHfBvYMzNz4Z/AELA5hCBgEMiBO4GvhBCWgL3A6pmZC2XgW8DV2dmLC9u29TfiZrn5K2NjEwMhhJNAif9ttJ1ze4aHB88AQRK7QKuBQ2b2InAVeA9oRYABq4B1wFycbwauAM0oDRH3ZWCtpKOSqmbWFDAdNe+QnHLOPS/pEoAE3vu7zDjsnHtdEt77J4FqmibnvPePFJrrlJm9TFEEneANl2WVfVlWuUPSc3EnLefcJcCHELaEYP3ABuBab+/KC87pelwzW6nsvwjMg64kiZvr/LWk57OsckeWVfamIyO1pymyf29HRDPDe/84sN3M/hG1nASzdjv/HnCpr6/3UlyKBJIDfAf/0MhIrR9YTIHb4rOuwy8JST3A8Z0776mXSiXef//DldevL74IzK9YUf5ts/nJrtHR+qYoyTufS/Q6YCvQSJ3TT5IkLbfb7UeAB4G+EPxdZnaLpPzs2b/tA54ws35gbMWK8vGlpdZTwEpJ70maTNOkahZWdgV4K02T34GW0xDslRDat3dVw3ozOww0kiSZyfP8Fefcq2b2sHNuotVqfQNopWn6yzzPj0hqg1pAd4Dv5rn/JtBIJf0c6DGzrwE7gDnJvb5qVe/5+++/90a9PnU6hPB9YEnSghlflDTtvf86sMbMtuR5/q80Tc91Bfi9c+5ECGEpNbMgybqcIZZi6dSpv3yhXC7/Is/zt53TovdhoxlbS6XktTzPt1OcCSScWTcFRF5S4IdmtjGWIsBm7/2TN258eq1IOJgh7xGwPkmSY0NDD85NTp78zdJS6xhwrVTqmfY+v6WL/4iZ7QYup2maPmtmPd77R4EfA/OSqhIfS5IEIRTbS5JkIc/9l8bG6n233rr2zPLy8kQIpv3791yt1Sa7A7xaKpXe9N630jzPn4oJvjM6m865cwcO7L8IWL0+tc4s3yEpabfzh4CtZvTMzy8cl/gAeKxWmxyX1K3QkXa7fQ9wOaU41svAmujc4L1/dHS0dsUMBwwATTNrAXcDZynqvNzX13t6cfGTSgj+q84lf+4KMA9cAJppllWOAW50tP64mT1M7OXFy4Jz7g9r166ZGBjYuVyrTa7P8/w7ks6VSun07t0PtEZHa3Nm9MZ8F0jprYMHh37VYTkZJbrZ7CQ9lyRurjj+YBYi0N20O/N4QHHOvRNCeInPNTtJeqAgt8NmvAAsAH8Hlvjvxoa40a52zVFQFaypzp08Pv6nAe/9/+vC2Ts8PHgaINm+fasAbdvW35idvfhH4N/ADkk/iIArwM+ALcBrwBSFlC8BvcC7kl4G9kn81Dn3zPDw4LsRa46bSYXh4cEzkk4AzYMHh34N/BX4qGhcXHbOnZD0NtAolUpvAh8CZ2JCm6ATXeSqVsdxIyO1/2QNgpk1gQZFWSxGexloxIt+GbjsvW9FXzNiu207f342HDp0gM8Ab6JALQrcE9YAAAAASUVORK5CYII=";
	private final String saveIcon = "iVBORw0KGgoAAAANSUhEUgAAABgAAAAYCAYAAADgdz34AAAABmJLR0QA/wD/AP+gvaeTAAAACXBIWXMAAA7EAAAOxAGVKw4bAAABIklEQVRIie3WO0pDQRTG8d+VGBIfiKABQRAbm6RwBQYLGy11D4JrUEEEFyCCbsEFBLGz1kJrUUEElViKiY9Ci5uQi14SJfda5YNp5vH958ycw0yAEjaxhAHUcIs3v1cfpnGGbZw0BwIcYqUxCY6xjqc2hmMoIoc7XGMPC7jEahRSw2ek7WOww47LOG2Y7yCP3YjHOeaboeU7mMUphwlMYlQr+qZmcYDy94EkNYONNAEwlzagP22ATEzfELJ4abPuAmvCurnCK0biJgbCtIrqAzfC9P3LRot+ZlMsIFGlfge0qu8BhQT8Crhv+kYjeEQ1AUC14YV/OKIeoAdIBlBP0b+eQQXLwoe8hOcuTYcxLqzkSqD1bVkUflfeuwRkMYUjbH0B21c4Ekpt8RgAAAAASUVORK5CYII=";
	/**
	 * Two column titles shared by every setData call on the grid, so each row array below must
	 * hold exactly two cells: attribute name, then value.
	 */
	private final Object[] gridHeader = { "Attribute", "Value" };
	/**
	 * Row template shown when a sensor entry is clicked: four attribute names, each with an empty
	 * value cell to be filled in the grid.
	 */
	private Object[][] sensorData = {{"SensorType", ""}, {"SensorName", ""}, {"UsbPort", ""}, {"SensorConfig", ""}};
	/**
	 * Row template for agents, shown by the "New Agent" entry; it has two rows, against the sensor
	 * template's four.
	 */
	private Object[][] agentData = {{"SensorList", ""}, {"AgentVariables", ""}};

	/**
	 * Created in the constructor and read later by the mouse adapters, which swap its rows between
	 * the templates above.
	 */
	private GridView sensorAgentGrid;
	private JTree sensorAgentTree;
	private CodeEditor codeEditor;
	/**
	 * The tree starts with only this root node; the constructor adds no children to it.
	 */
	private DefaultMutableTreeNode treeRoot = new DefaultMutableTreeNode("Objects");

	/**
	 * Default constructor.
	 */
	public CodeGUI() {
		this.setTitle("Obraro Sensor Studio");
		this.setLayout(new BorderLayout());
		// Places the window at 10,10 and sets its size to 1280 by 768; the top panel below takes
		// its width from this call.
		this.setBounds(10, 10, 1280, 768);
		this.setPreferredSize(new Dimension(1280, 768));

		// The adapter reads the sensorAgentGrid field only when a click arrives. The grid is
		// created further down this constructor, after the adapter, and by the time the menu can
		// be clicked the field is already set.
		MouseAdapter newSensorAdapter = new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// Passes the same sensorData array on every click, so the grid gets the one shared
				// four-row template each time.
				sensorAgentGrid.setData(sensorData, gridHeader);
			}
		};

		// Same pattern as the sensor adapter, but it loads the two-row agent template.
		MouseAdapter newAgentAdapter = new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				sensorAgentGrid.setData(agentData, gridHeader);
			}
		};

		Menu menu = new Menu();
		// Icon mode with horizontal direction lays the entries out side by side in one strip.
		menu.setMenuType(Menu.MenuType.IconMenu);
		menu.setDirection(Direction.Horizontal);
		// Entries are added to the menu's own node list, in display order, before render is called
		// below.
		List<MenuNode> nodes = menu.getNodeList();

		// Each entry pairs an icon string, an HTML label and a click handler; the last three
		// arguments are the same for all five entries.
		nodes.add(new MenuNode(sensorNewIcon, "<html>New Sensor</html>", newSensorAdapter, false, 0, 10));
		nodes.add(new MenuNode(agentNewIcon, "<html>New Agent<html>", newAgentAdapter, false, 0, 10));
		nodes.add(new MenuNode(sensorOpenIcon, "<html>Open Sensor</html>", newSensorAdapter, false, 0, 10));
		nodes.add(new MenuNode(agentOpenIcon, "<html>Open Agent</html>", newSensorAdapter, false, 0, 10));
		nodes.add(new MenuNode(saveIcon, "<html>Save</html>", newSensorAdapter, false, 0, 10));

		try {
			// render can throw a range of reflection exceptions, so it sits in a try block with a
			// multi-catch.
			menu.render();
		} catch (InstantiationException | IllegalAccessException | IllegalArgumentException
				| InvocationTargetException | NoSuchMethodException | SecurityException
				| ClassNotFoundException e1) {
		}
		// The menu is sized after rendering to a fixed 330 by 60 strip at the top-left corner.
		menu.setPreferredSize(new Dimension(330, 60));
		menu.setBounds(0, 0, 330, 60);
		menu.setDrawBottomLine(false);
		menu.setLineColor(Color.BLACK);

		Panel topPanel = new Panel();
		// With a null layout the panel does no positioning of its own, so the menu appears only
		// where its setBounds(0, 0, 330, 60) puts it.
		topPanel.setLayout(null);
		topPanel.add(menu);
		// BorderLayout uses only the preferred height for PAGE_START, which fixes the top strip at
		// 60 pixels, the same as the menu's height.
		topPanel.setPreferredSize(new Dimension(this.getWidth(), 60));

		this.add(topPanel, BorderLayout.PAGE_START);

		// creates a new panel to contain grid and tree components to the left of the GUI
		Panel leftPanel = new Panel();
		leftPanel.setLayout(new BorderLayout());
		// The left column is 280 wide and the editor is 1000 wide, so together they fill the
		// 1280-pixel frame width with no horizontal slack.
		leftPanel.setPreferredSize(new Dimension(280, 700));
		this.add(leftPanel, BorderLayout.LINE_START);

		// 1st row of the left panel
		Panel innerPanel = new Panel();
		innerPanel.setLayout(new BorderLayout());

		sensorAgentGrid = new GridView();
		// Before any menu click the grid shows the header and one row of empty cells, using the
		// same two-column header as the templates.
		sensorAgentGrid.setData(new Object[][] {{"", ""}}, gridHeader);
		sensorAgentGrid.setSize(280, 170);
		sensorAgentGrid.setPreferredSize(new Dimension(280, 170));

		// Inside the inner panel the grid sits on top at 170 pixels, with the 25-pixel button
		// below it. The two stack to about 195 pixels at the top of the left column.
		innerPanel.add(sensorAgentGrid, BorderLayout.PAGE_START);
		Button addButton = new Button();
		addButton.setText("Add New Object");
		addButton.setSize(280, 25);
		addButton.setMaximumSize(new Dimension(280, 25));
		// No click handler is attached to the button here.
		innerPanel.add(addButton, BorderLayout.PAGE_END);

		// The grid-and-button block takes the top of the left column, and the tree below gets the
		// rest.
		leftPanel.add(innerPanel, BorderLayout.PAGE_START);

		// 2nd row of the left panel
		sensorAgentTree = new JTree(treeRoot);
		sensorAgentTree.setSize(280, 360);
		sensorAgentTree.setPreferredSize(new Dimension(280, 360));

		// In CENTER the tree stretches to the height left in the 700-pixel column once the grid
		// block is placed; its preferred 360 is only a hint.
		leftPanel.add(sensorAgentTree, BorderLayout.CENTER);

		codeEditor = new CodeEditor();
		// The preferred size is set on the editor itself, before it goes into the ScrollPane, so
		// the scroll pane wraps a 1000 by 700 view.
		codeEditor.setPreferredSize(new Dimension(1000, 700));
		ScrollPane editorScrollPane = new ScrollPane(codeEditor);
		// CENTER gives the editor all the frame space not taken by the top strip and the left
		// column.
		this.add(editorScrollPane, BorderLayout.CENTER);
	}
}
