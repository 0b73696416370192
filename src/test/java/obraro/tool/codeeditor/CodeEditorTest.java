package obraro.tool.codeeditor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;

import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.junit.jupiter.api.Test;

public class CodeEditorTest {

	private static Color colourAt(CodeEditor ce, int pos) {
		StyledDocument doc = ce.getStyledDocument();
		return StyleConstants.getForeground(doc.getCharacterElement(pos).getAttributes());
	}

	@Test
	public void coloursKeywordsAndReplacesTheExpressionAtTheCaret() {
		CodeEditor ce = new CodeEditor();
		ce.setText("var a=Math.sin(i);\nif(a<4){\n}");

		assertEquals(Color.BLUE, colourAt(ce, 0));
		assertEquals(new Color(50, 205, 50), colourAt(ce, 11));
		assertEquals(Color.BLACK, colourAt(ce, 4));

		ce.setCaretPosition(2);
		ce.replaceCurrentExpression("let");
		assertEquals("let a=Math.sin(i);\nif(a<4){\n}", ce.getText());
	}
}
