/*
 * A text window with a ">>" prompt to which output is appended through insertText; the constructor
 * builds the frame, text area, key handling and scroll handling. Key handling limits editing to
 * the last line, and Enter adds a new prompt instead of a newline. A scroll bar listener follows
 * new output to the bottom unless the scroll bar is held with the mouse, which manualAdjustment
 * tracks.
 */
package obraro.tool.visualization;

import obraro.tool.Frame;
import obraro.tool.ScrollPane;
import obraro.tool.TextArea;

import java.awt.GridLayout;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.text.BadLocationException;

public class Terminal
{
    private final Frame terminalFrame;
    private final TextArea terminalText;
    /**
     * Empty until the first insertText, then "\r\n>>": insertText("a") then insertText("b") gives
     * ">>a\r\n>>b".
     */
    private String separator;

    public Terminal()
    {
        terminalFrame = new Frame();
        terminalFrame.setLayout(new GridLayout());
        terminalFrame.setBounds(50, 20, 750, 400);
        terminalFrame.setAlwaysOnTop(true);
        terminalText = new TextArea();
        terminalText.setText(">>");
        terminalText.setLineWrap(true);
        terminalText.setWrapStyleWord(true);
        terminalText.addKeyListener(new KeyAdapter()
        {
            // Only the last line is editable, and backspace may not remove the ">>" prompt
            private void cancelKey(KeyEvent e)
            {
                int lineNumber = 0;
                int lineStart = 0;

                try
                {
                    lineNumber = terminalText.getLineOfOffset(terminalText.getCaretPosition());
                    lineStart = terminalText.getLineStartOffset(lineNumber);
                    lineNumber++;
                }
                catch (BadLocationException e1)
                {
                }
                // After the increment lineNumber is one-based, so a value below the line count
                // means the caret is above the last line and the key is consumed; since && binds
                // tighter, backspace is also consumed within 2 characters of the line start, the
                // width of ">>". If offset lookup fails, lineNumber stays 0 and the key is
                // consumed.
                if (lineNumber < terminalText.getLineCount() || (terminalText.getCaretPosition() - lineStart) <= 2 && e.getKeyCode() == KeyEvent.VK_BACK_SPACE)
                    e.consume();
                // Enter appends a fresh prompt line through insertText("") and is consumed so no
                // raw newline reaches the text.
                if (e.getKeyCode() == KeyEvent.VK_ENTER)
                {
                    insertText("");
                    e.consume();
                }
            }

            @Override
            public void keyPressed(KeyEvent e)
            {
                cancelKey(e);
            }

            @Override
            public void keyTyped(KeyEvent e)
            {
                cancelKey(e);
            }
        });

        terminalText.setAutoscrolls(true);
        ScrollPane sp = new ScrollPane(terminalText);
        sp.getVerticalScrollBar().addMouseListener(new MouseListener()
        {
            @Override
            public void mouseReleased(MouseEvent e)
            {
                manualAdjustment = false;
            }

            @Override
            public void mousePressed(MouseEvent e)
            {
                manualAdjustment = true;
            }

            @Override
            public void mouseExited(MouseEvent e)
            {
            }

            @Override
            public void mouseEntered(MouseEvent e)
            {
            }

            @Override
            public void mouseClicked(MouseEvent e)
            {
            }
        });
        // Keep scrolled to the bottom unless the user is dragging the scroll bar
        sp.getVerticalScrollBar().addAdjustmentListener(new AdjustmentListener()
        {
            @Override
            public void adjustmentValueChanged(AdjustmentEvent e)
            {
                // Snaps to the bottom only when the view is already within frame height minus 20
                // of the maximum: with a 400 high frame, maximum 2000 and value 1700, 300 is at
                // most 380, so the value becomes 2000.
                if (!manualAdjustment && e.getAdjustable().getMaximum() - e.getAdjustable().getValue() <= terminalFrame.getHeight() - 20)
                    e.getAdjustable().setValue(e.getAdjustable().getMaximum());
            }
        });

        separator = "";
        terminalFrame.add(sp);
    }

    /**
     * True while the mouse is pressed on the vertical scroll bar, which stops the auto scroll.
     */
    protected boolean manualAdjustment = false;

    public void show()
    {
        terminalFrame.setVisible(true);
    }

    public void hide()
    {
        terminalFrame.setVisible(false);
    }

    public void setText(String text)
    {
        terminalText.setText(text);
    }

    public void insertText(String text)
    {
        // The whole text is rebuilt, so anything typed on the prompt line stays in front of the
        // new output.
        terminalText.setText(terminalText.getText() + separator + text);
        separator = "\r\n>>";
    }

    public Frame getTerminalFrame()
    {
        return terminalFrame;
    }

    public TextArea getTerminalText()
    {
        return terminalText;
    }
}
