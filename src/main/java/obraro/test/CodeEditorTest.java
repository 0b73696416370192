/*
 * Shows a CodeEditor loaded with a short script inside a Frame and opens a CodeGUI, then loops
 * forever. Each blocking read of up to 256 bytes from standard input triggers
 * replaceCurrentExpression("asdf") followed by a one-second pause.
 */
package obraro.test;

import obraro.tool.Frame;
import obraro.tool.codeeditor.CodeEditor;
import obraro.tool.codeeditor.CodeGUI;

import java.io.IOException;

public class CodeEditorTest {
	public static void main(String[] args) throws IOException, InterruptedException {
		Frame f = new Frame();
		CodeEditor ce = new CodeEditor();
		f.getContentPane().add(ce);
		ce.setText(" ");
		ce.setText("var a=0,b =1;var c=0;\r\n" + 
				"for(var i=0; i < 10; i++) \r\n" + 
				"    a=Math.sin(i);\r\n" + 
				"if(a<4){\n" + 
				"    a=5;\r\n" + 
				"}");
		f.setBounds(10, 10, 600, 350);
		f.show();

		CodeGUI gui = new CodeGUI();
		gui.show();
		while (true) {
			System.in.read(new byte[256]);
			ce.replaceCurrentExpression("asdf");
			Thread.sleep(1000);
		}
	}
}
