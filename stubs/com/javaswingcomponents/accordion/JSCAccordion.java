/*
 * Stand-in for the commercial JSCAccordion component of JavaSwingComponents, which no package
 * registry serves. It is a plain empty panel: obraro.tool.Accordion extends it and calls none of
 * its members.
 */
package com.javaswingcomponents.accordion;

import javax.swing.JPanel;

public class JSCAccordion extends JPanel {

	private static final long serialVersionUID = 1L;

}
