/*
 * Checks that a JavaScript engine from ScriptManager takes a variable in, runs a script and hands
 * a global the script set back to Java.
 */
package obraro.script;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

public class ScriptManagerTest {

	@Test
	public void javaScriptRunsAndReturnsVariable() throws Exception {
		ObraroScriptEngine engine = new ScriptManager(ObraroScriptEngine.ScriptType.JavaScript).getEngine();
		// The value goes in as the string "6"; JavaScript's * turns it into a number, so the
		// script gives 42 rather than text.
		engine.initVar("a", "6");
		engine.runScript("result = a * 7;");
		assertEquals(42, ((Number) engine.getVar("result")).intValue());
	}
}
