/*
 * Spinner that gets a thin light-grey line border from either constructor, whether it uses the
 * default model or a given one.
 */
package obraro.tool;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;

public class Spinner extends JSpinner {

	private static final long serialVersionUID = 1L;

	public Spinner() {
		super();
		this.setBorder(BorderFactory.createLineBorder(new Color(230, 230, 230)));
	}

	public Spinner(SpinnerModel model) {
		super(model);
		this.setBorder(BorderFactory.createLineBorder(new Color(230, 230, 230)));
	}

}
