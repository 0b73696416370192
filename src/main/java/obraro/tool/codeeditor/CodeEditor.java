/*
 * A styled text pane for code that colours words found in the CodeEditorParameters lists, indents
 * new lines and keeps an undo/redo list of whole-document snapshots. The key listener arms
 * updateMenetoIterator before an edit; the next document event then clones the document into
 * mementoIterator and clears the flag. Ctrl+Z and Ctrl+Y step through that list and show a copy of
 * the chosen snapshot. Pasted and set text goes through insertText, which splits it at bound
 * characters and inserts each word in its colour.
 */
package obraro.tool.codeeditor;

import obraro.datastructures.ListIterator;
import obraro.io.Serializer;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;
import javax.swing.text.Utilities;

public class CodeEditor extends JTextPane {

	private static final long serialVersionUID = 1L;

	/**
	 * Lets the anonymous key listener pass the editor to Utilities.getRowStart, where a bare this
	 * would mean the listener.
	 */
	final JTextPane me = this;

	// used to calculate text length only
	private final JTextPane textPane = new JTextPane();

	// -----------------------------------------------------------------
	// memento
	// -----------------------------------------------------------------
	private ListIterator<StyledDocument> mementoIterator;
	/**
	 * Compared with the iterator's selected index in addMemento, so the snapshot list stays
	 * bounded.
	 */
	private int mementoUpperBound = 149;
	/**
	 * The next document event takes one snapshot and clears this flag, so an edit that fires
	 * several events is stored once unless it is armed again.
	 */
	private boolean updateMenetoIterator = false;

	private void addMemento(StyledDocument d) {
		// drop redo history after the current position, or the oldest entry when full
		if (mementoIterator.hasNext())
			mementoIterator.removeUnderlyingItems();
		else if (mementoIterator.getSelectedIndex() == mementoUpperBound)
			mementoIterator.remove(0);

		mementoIterator.add(d);
	}

	/**
	 * Put on each snapshot and each restored copy, because setDocument leaves the constructor's
	 * listener behind on the old document.
	 */
	private final DocumentListener mementoDocumentListener = new DocumentListener() {

		@Override
		public void removeUpdate(DocumentEvent e) {
			mementoAddCurrentDocument();
		}

		@Override
		public void insertUpdate(DocumentEvent e) {
			mementoAddCurrentDocument();
		}

		@Override
		public void changedUpdate(DocumentEvent e) {
			mementoAddCurrentDocument();
		}
	};

	private void mementoAddCurrentDocument() {
		try {
			// Cleared before cloning, so a failed clone stores nothing and later events wait for
			// the next arming.
			if (updateMenetoIterator) {
				updateMenetoIterator = false;
				StyledDocument d = (StyledDocument) Serializer.clone(this.getDocument());
				// Removing the listener first keeps it from being registered twice on the clone.
				d.removeDocumentListener(mementoDocumentListener);
				d.addDocumentListener(mementoDocumentListener);
				addMemento(d);
			}
		} catch (ClassNotFoundException | IOException e) {
		}
	}

	/**
	 * Shows a copy of the snapshot, so that later edits leave the snapshot itself as it was.
	 */
	private void setMementoDocument(StyledDocument d) {
		try {
			StyledDocument copy = (StyledDocument) Serializer.clone(d);
			copy.addDocumentListener(mementoDocumentListener);
			setDocument(copy);
		} catch (ClassNotFoundException | IOException e) {
		}
	}

	// -------------------------------------------------------------------------------
	// colorization
	// -------------------------------------------------------------------------------

	public CodeEditor() {
		super();
		this.mementoIterator = new ListIterator<StyledDocument>(new ArrayList<StyledDocument>());
		CodeEditorParameters.init();

		// This listener only covers the initial document; the copies that setMementoDocument
		// restores carry mementoDocumentListener instead.
		this.getDocument().addDocumentListener(new DocumentListener() {

			@Override
			public void removeUpdate(DocumentEvent e) {
				mementoAddCurrentDocument();
			}

			@Override
			public void insertUpdate(DocumentEvent e) {
				mementoAddCurrentDocument();
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				mementoAddCurrentDocument();
			}

		});

		this.addKeyListener(new KeyListener() {
			// Counts the spaces at the start of the row holding offset and stops at the first
			// other character, so tabs end the count; a bad offset returns what was counted so
			// far.
			private int getSpaceCount(int offset) {
				int spaceCount = 0;
				try {
					offset = Utilities.getRowStart(me, offset);
					int len = me.getDocument().getLength();
					while (len > offset && getCharAt(offset) == ' ') {
						offset++;
						spaceCount++;
					}
				} catch (BadLocationException e) {
				}
				return spaceCount;
			}

			@Override
			public void keyPressed(KeyEvent e) {
				// Char 22 is what Ctrl+V yields; consuming the press keeps the pane's own paste
				// binding from running, so paste is handled only in keyTyped.
				if (e.getKeyChar() == (char) 22) {
					e.consume();
				}
			}

			@Override
			public void keyReleased(KeyEvent e) {
			}

			@Override
			public void keyTyped(KeyEvent e) {
				switch (e.getKeyChar()) {
				// Paste: the selection is removed under one arming, then the clipboard text is
				// inserted through insertText so it is coloured.
				case 22:
					updateMenetoIterator = true;
					if (getSelectedText() != null)
						replaceSelection("");

					// Armed again because removing the selection may have used up the first
					// arming.
					updateMenetoIterator = true;
					String text = getTextFromClipboard();
					if (text != null)
						insertText(text);
					break;
				// Ctrl+Y steps forward through the snapshots, Ctrl+Z below steps back; a null
				// entry leaves the document as it is.
				case 25:
					StyledDocument doc = mementoIterator.next();
					if (doc != null)
						setMementoDocument(doc);

					break;
				case 26:
					doc = mementoIterator.previous();
					if (doc != null)
						setMementoDocument(doc);
					break;
				// Ctrl+A and Ctrl+C do not change the text, so no snapshot is armed and nothing is
				// coloured.
				case 1:
					break;
				case 3:
					break;
				default:
					updateMenetoIterator = true;
					if (getSelectedText() != null)
						replaceSelection("");

					updateMenetoIterator = true;
					// With nothing selected this sets the input attributes, so the typed character
					// comes out black unless colourizeText recolours the word.
					setCharacterAttributes(StyleContext.getDefaultStyleContext().addAttribute(SimpleAttributeSet.EMPTY,
							StyleConstants.Foreground, Color.BLACK), false);
					int[] pos = getCurrentExpressionPos();
					int count;
					int pPos = pos[0] - 1;
					char c = e.getKeyChar();
					// The listener runs before the character reaches the document, so the
					// character is appended when the word is tested, e.g. "whil" plus 'e' is
					// tested as "while".
					colourizeText(pos[0], pos[1], c);
					if (pPos > 0) {
						// Indents the new line to match the current row's leading spaces.
						if (c == '\n') {
							parseVariables();
							count = getSpaceCount(pPos);
							Character ch = '.';
							// Walks back past spaces and tabs to the last other character before
							// the word.
							do {
								try {
									ch = getCharAt(pPos);
									pPos--;
								} catch (BadLocationException ex) {
								}
							} while ((ch == ' ' || ch == '\t') && pPos >= 0);

							// A line ending in '{' or ')' indents one level deeper, e.g. a row
							// with 4 leading spaces ending in '{' gives 8.
							if (ch == '{' || ch == ')')
								count += 4;

							String space = "";
							for (int i = 0; i < count; i++)
								space += " ";

							replaceSelection(space);

						}
					}
					break;
				}
			}
		});
	}

	private String getTextFromClipboard() {
		Transferable t = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(this);
		try {
			// Returns null when the clipboard holds no plain string.
			if (t != null && t.isDataFlavorSupported(DataFlavor.stringFlavor)) {
				return (String) t.getTransferData(DataFlavor.stringFlavor);
			}
		} catch (UnsupportedFlavorException | IOException e) {
		}
		return null;
	}

	private int[] getCurrentExpressionPos() {
		return getExpressionPos(getCaretPosition());
	}

	public Character getCharAt(int pos) throws BadLocationException {
		// Throws BadLocationException when pos is outside the document.
		return this.getDocument().getText(pos, 1).charAt(0);
	}

	/**
	 * Splits the text at each "var" and takes the names before ';', e.g. "var a = 1, b;" gives "a"
	 * and "b"; a piece with no ';' adds nothing.
	 */
	public List<String> parseVariables() {
		String[] codeParts = getText().split("var");
		String part, variableLine;
		int index;
		String[] variables;
		List<String> variableList = new ArrayList<String>();
		for (int i = 1; i < codeParts.length; i++) {
			part = codeParts[i];
			index = part.indexOf(';');
			if (index > -1) {
				variableLine = part.substring(0, index);
				variables = variableLine.split(",");
				for (String variable : variables) {
					variableList.add(variable.split("=")[0].trim());
				}
			}
		}

		return variableList;
	}

	public int getTextLength(String text) {
		// Measures the length as a document would hold the text, not as String.length.
		this.textPane.setText(text);
		return this.textPane.getDocument().getLength();
	}

	/**
	 * begin walks left from pos-1 to the nearest bound character or to 0, and end walks right to
	 * the next bound character or the document end, e.g. with '=' and ';' as bounds in "x=foo;"
	 * and the caret at 5 it returns {1, 5}.
	 */
	private int[] getExpressionPos(int pos) {
		int begin = pos - 1, end = pos;
		boolean goLoop = true;
		while (begin > 0) {
			goLoop = false;
			Character c = null;
			try {
				c = getCharAt(begin);
			} catch (BadLocationException e) {
			}

			// c is null only when getCharAt threw, which ends the scan.
			if (c == null)
				goLoop = false;
			else
				goLoop = !CodeEditorParameters.expressionBoundIndex.contains(c);

			if (goLoop)
				begin--;
			else
				break;

		}

		while (end < getDocument().getLength()) {
			goLoop = false;
			Character c = null;
			try {
				c = getCharAt(end);
			} catch (BadLocationException e) {
			}

			if (c == null)
				goLoop = false;
			else
				goLoop = !CodeEditorParameters.expressionBoundIndex.contains(c);

			if (goLoop)
				end++;
			else
				break;

		}

		// begin is the bound character's index, or 0 when the scan reached the start; end is
		// exclusive.
		return new int[] { begin, end };
	}

	private AttributeSet getAset(Color c) {
		StyleContext sc = StyleContext.getDefaultStyleContext();
		AttributeSet aset = sc.addAttribute(SimpleAttributeSet.EMPTY, StyleConstants.Foreground, c);
		aset = sc.addAttribute(aset, StyleConstants.FontFamily, "Lucida Console");
		aset = sc.addAttribute(aset, StyleConstants.Alignment, StyleConstants.ALIGN_JUSTIFIED);
		return aset;
	}

	public void insert(String text, Color c) {
		insert(text, getAset(c));
	}

	public void insert(String text, AttributeSet aset) {
		// The caret is saved first so it can be put after the inserted text, whose length comes
		// from getTextLength.
		int caretPos = this.getCaretPosition();
		setCharacterAttributes(aset, false);
		replaceSelection(text);
		this.setCaretPosition(caretPos + getTextLength(text));
	}

	public void append(String text, Color c) {
		append(text, getAset(c));
	}

	public void append(String text, AttributeSet aset) {
		// Moving the caret to the end first clears any selection, so the text is added and not
		// substituted.
		int len = this.getDocument().getLength();
		this.setCaretPosition(len);
		setCharacterAttributes(aset, false);
		replaceSelection(text);
	}

	public void replaceExpression(int begin, int end, String text, Color c) {
		StyleContext sc = StyleContext.getDefaultStyleContext();
		AttributeSet aset = sc.addAttribute(SimpleAttributeSet.EMPTY, StyleConstants.Foreground, c);
		aset = sc.addAttribute(aset, StyleConstants.FontFamily, "Lucida Console");
		aset = sc.addAttribute(aset, StyleConstants.Alignment, StyleConstants.ALIGN_JUSTIFIED);
		// The attributes are set before select, while nothing is selected, so they become the
		// input attributes that replaceSelection uses, and a character typed next takes the same
		// colour.
		setCharacterAttributes(aset, false);
		select(begin, end);
		replaceSelection(text);
		this.setCaretPosition(begin + getTextLength(text));
	}

	public void replaceCurrentExpression(String text) {
		// pos[0] is the bound character's index when it is above 0, so that character is replaced
		// too.
		int[] pos = getCurrentExpressionPos();
		select(pos[0], pos[1]);
		replaceSelection(text);
	}

	@Override
	public void setText(String text) {
		// Clearing first and going through insertText colours the new text and stores a snapshot.
		super.setText("");
		insertText(text);
	}

	public void insertText(String text) {
		char[] data = text.toCharArray();
		// The split takes a regex; each match is taken to be a single character, which is copied
		// in black from data at cursor, e.g. "a b" split on ' ' inserts "a", ' ', then "b".
		String[] expressionData = text.split(CodeEditorParameters.expressionBoundText);
		int cursor = 0;
		for (String s : expressionData) {
			int len = s.length();
			if (len > 0) {
				cursor += len;
				if (CodeEditorParameters.expressionList.contains(s))
					insert(s, Color.BLUE);
				else if (CodeEditorParameters.functionList.contains(s))
					insert(s, new Color(50, 205, 50));
				else if (CodeEditorParameters.attributeList.contains(s))
					insert(s, new Color(102, 178, 255));
				else
					insert(s, Color.BLACK);
			}

			if (cursor < data.length) {
				insert(String.valueOf(data[cursor]), Color.BLACK);
				cursor++;
			}
		}

		// Adds separators after the last word, which split drops as trailing empty strings.
		for (int i = cursor; i < data.length; i++)
			insert(String.valueOf(data[i]), Color.BLACK);

		// Stores the finished text as one snapshot.
		updateMenetoIterator = true;
		mementoAddCurrentDocument();
	}

	public void colourizeText(int beginPosition, int endPosition, Character keyChar) {
		// Skips the bound character that getExpressionPos places at beginPosition.
		if (beginPosition > 0)
			beginPosition++;
		String val = "";
		try {
			val = getDocument().getText(beginPosition, endPosition - beginPosition);
		} catch (BadLocationException e) {
		}
		String typedWord = val;
		if (keyChar != null) {
			typedWord += keyChar;
		}
		// The word is only recoloured when the text plus the typed character matches a listed
		// word; otherwise its colour stays as it is.
		if (CodeEditorParameters.expressionList.contains(typedWord)) {
			replaceExpression(beginPosition, endPosition, val, Color.BLUE);
		} else if (CodeEditorParameters.functionList.contains(typedWord)) {
			replaceExpression(beginPosition, endPosition, val, new Color(50, 205, 50));
		} else if (CodeEditorParameters.attributeList.contains(typedWord)) {
			replaceExpression(beginPosition, endPosition, val, new Color(102, 178, 255));
		}
	}

}
