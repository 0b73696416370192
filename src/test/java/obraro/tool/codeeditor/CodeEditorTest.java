/*
 * Drives the code editor through its public calls and its key listeners to check keyword
 * colouring, replacing the word at the caret, undo after typing on an undone text, and that Enter
 * on a line of only spaces ends.
 */
package obraro.tool.codeeditor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.time.Duration;

import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.junit.jupiter.api.Test;

public class CodeEditorTest {

	/**
	 * Reads the foreground colour from the style of the character element that holds the given
	 * offset.
	 */
	private static Color colourAt(CodeEditor ce, int pos) {
		StyledDocument doc = ce.getStyledDocument();
		return StyleConstants.getForeground(doc.getCharacterElement(pos).getAttributes());
	}

	/**
	 * Calls each registered listener directly with a KEY_TYPED event, so no focus or event queue
	 * is needed.
	 */
	private static void typed(CodeEditor ce, char c) {
		for (KeyListener l : ce.getKeyListeners())
			l.keyTyped(new KeyEvent(ce, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
	}

	@Test
	public void coloursKeywordsAndReplacesTheExpressionAtTheCaret() {
		CodeEditor ce = new CodeEditor();
		ce.setText("var a=Math.sin(i);\nif(a<4){\n}");

		// Offset 0 falls in "var", offset 11 in "sin" after "Math.", and offset 4 on the variable
		// name "a".
		assertEquals(Color.BLUE, colourAt(ce, 0));
		assertEquals(new Color(50, 205, 50), colourAt(ce, 11));
		assertEquals(Color.BLACK, colourAt(ce, 4));

		// Offset 2 lies inside "var", so that whole word is what gets replaced.
		ce.setCaretPosition(2);
		ce.replaceCurrentExpression("let");
		assertEquals("let a=Math.sin(i);\nif(a<4){\n}", ce.getText());
	}

	@Test
	public void undoAfterTypingOnAnUndoneTextGoesBackToIt() {
		CodeEditor ce = new CodeEditor();
		ce.setText("a");
		ce.insertText("b");
		// Character 26, the one Ctrl+Z types, is treated as undo by the editor's key handling.
		typed(ce, (char) 26);
		ce.insertText("c");
		typed(ce, (char) 26);
		assertEquals("a", ce.getText());
	}

	@Test
	public void enterAfterOnlySpacesFromTheDocumentStartEnds() {
		CodeEditor ce = new CodeEditor();
		ce.setText("    \n");
		// The offset of the line start is 0 here; the run is cut off and failed after five
		// seconds.
		assertTimeoutPreemptively(Duration.ofSeconds(5), () -> typed(ce, '\n'));
	}
}
