/*
 * Panel pairing a button with a label that shows a chosen file path. A click on the button opens a
 * JFileChooser in open or save mode, depending on dialogMode. An approved choice updates both the
 * path field and the label through setPath. The panel also carries the EditableComponent state
 * (tag, attribute list, specification index, order).
 */
package obraro.tool;

import obraro.tool.extension.EditableComponent;
import obraro.tool.utility.AttributeList;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.HashMap;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class FileChooser extends JPanel implements EditableComponent {
	private static final long serialVersionUID = 1L;
	private String buttonText = "...";
	private String path = "";
	private JLabel lbl;
	private JButton btn;
	private JFrame parent;
	private DialogMode dialogMode = DialogMode.Open;

	private Object data;

	private AttributeList attributeList = new AttributeList();
	private HashMap<String, Integer> specificationIndex = new HashMap<String, Integer>();
	/**
	 * One chooser serves both dialogs, so its directory and selection carry over between opens;
	 * getFileName, getURI and getURL read its selected file rather than the path field.
	 */
	final JFileChooser chooser = new JFileChooser();
	public enum DialogMode
	{
		Open,
		Save
	}
	

	@Override
	public AttributeList getAttributeList() {
		return attributeList;
	}

	@Override
	public void setAttributeList(AttributeList attributeList) {
		this.attributeList = attributeList;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		// Label and field change together, so the shown text always matches getPath.
		lbl.setText(path);
		this.path = path;
	}

	public String getButtonText() {
		return buttonText;
	}

	public void setButtonText(String buttonText) {
		btn.setText(buttonText);
		this.buttonText = buttonText;
	}

	public FileChooser(JFrame _parent) {
		super();
		this.parent = _parent;
		// Starts with the default "..." caption; setButtonText later updates both the button and
		// the field.
		btn = new JButton(buttonText);
		add(btn);
		lbl = new JLabel("");
		add(lbl);
		// Only mouseClicked acts: every click reads dialogMode afresh, so a mode change applies
		// from the next click.
		btn.addMouseListener(new MouseListener() {

			@Override
			public void mouseReleased(MouseEvent e) {

			}

			@Override
			public void mousePressed(MouseEvent e) {

			}

			@Override
			public void mouseExited(MouseEvent e) {

			}

			@Override
			public void mouseEntered(MouseEvent e) {

			}

			@Override
			public void mouseClicked(MouseEvent e) {
				switch(dialogMode)
				{
					case Open:
						showOpenDialog();
						break;
						
					case Save:
						showSaveDialog();
						break;
				}				
			}
		});
		// X_AXIS places the button and label side by side in the order they were added.
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
	}

	public void showOpenDialog() {
		// The modal dialog is placed relative to parent; a cancel or error leaves path and the
		// label unchanged.
		int returnVal = chooser.showOpenDialog(parent);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			setPath(chooser.getSelectedFile().getAbsolutePath());
		}
	}

	public void showSaveDialog() {
		int returnVal = chooser.showSaveDialog(parent);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			setPath(chooser.getSelectedFile().getAbsolutePath());
		}
	}

	public String getFileName() {
		return chooser.getSelectedFile().getName();
	}

	public JFileChooser getChooser() {
		return chooser;
	}

	public URI getURI() {
		return chooser.getSelectedFile().toURI();
	}

	public URL getURL() throws MalformedURLException {
		return chooser.getSelectedFile().toURL();
	}

	@Override
	public Object getTag() {
		return data;
	}

	@Override
	public void setTag(Object data) {
		this.data = data;
	}

	@Override
	public HashMap<String, Integer> getSpecificationIndex() {
		return specificationIndex;
	}

	private int componentOrder;

	@Override
	public int getComponentOrder() {

		return componentOrder;
	}

	@Override
	public void setComponentOrder(int componentOrder) {

		this.componentOrder = componentOrder;
	}

	/**
	 * Defaults to Open.
	 */
	public DialogMode getDialogMode() {
		return dialogMode;
	}

	public void setDialogMode(DialogMode dialogMode) {
		this.dialogMode = dialogMode;
	}

}
