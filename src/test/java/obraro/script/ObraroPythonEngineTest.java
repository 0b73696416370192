package obraro.script;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;

import org.junit.jupiter.api.Test;

import obraro.data.DataProcessing;

public class ObraroPythonEngineTest {

	@Test
	public void readsVariablesBackFromPython() throws Exception {
		ObraroPythonEngine engine = new ObraroPythonEngine();
		engine.setVariableList(new String[] { "x", "y" });
		// no newline at the end, as the engine appends its own prints
		engine.runScript("x = 2 + 3\ny = [x, 'a']");
		assertEquals("5", engine.getVar("x"));
		assertEquals("[5, 'a']", engine.getVar("y"));
		assertNull(engine.getVar("z"));
		assertEquals("5 7", DataProcessing.evalShellScript("echo 5 7").trim());
		// a value that holds the next variable's name is read whole
		engine.setVariableList(new String[] { "name", "a" });
		engine.runScript("name = 'Anna'\na = 1");
		assertEquals("Anna", engine.getVar("name"));
		assertEquals("1", engine.getVar("a"));
	}

	@Test
	public void scriptRunsWithoutVariableList() throws Exception {
		ObraroPythonEngine engine = new ObraroPythonEngine();
		engine.runScript("x = 1");
		assertNull(engine.getVar("x"));
	}

	@Test
	public void pythonErrorLeavesNoValuesToParse() {
		ObraroPythonEngine engine = new ObraroPythonEngine();
		engine.setVariableList(new String[] { "x" });
		assertThrows(StringIndexOutOfBoundsException.class, () -> engine.runScript("x = 1 / 0\n"));
	}

	@Test
	public void missingPythonIsThrown() {
		ObraroPythonEngine engine = new ObraroPythonEngine();
		engine.setPythonPath("/no/such/dir/");
		engine.setVariableList(new String[] { "x" });
		// longer than the pipe buffer, so the write meets the closed pipe
		assertThrows(IOException.class, () -> engine.runScript("x = 1\n" + "#\n".repeat(50000)));
	}
}
