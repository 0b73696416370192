package obraro.script;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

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
	}

	@Test
	public void pythonErrorLeavesNoValuesToParse() {
		ObraroPythonEngine engine = new ObraroPythonEngine();
		engine.setVariableList(new String[] { "x" });
		assertThrows(StringIndexOutOfBoundsException.class, () -> engine.runScript("x = 1 / 0\n"));
	}
}
