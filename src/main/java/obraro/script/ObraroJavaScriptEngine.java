/*
 * Runs JavaScript through the JDK scripting API, with variables given beforehand either as source
 * text (initVar) or as bound Java objects (putVar, putObject).
 */
package obraro.script;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineFactory;
import javax.script.ScriptEngineManager;

public class ObraroJavaScriptEngine extends ObraroScriptEngine {
	private ScriptEngine engine = new ScriptEngineManager()
			.getEngineByName(ScriptType.JavaScript.toString());

	@Override
	public void runScript(String script) throws Exception {
		this.script = script;
		String variables = "";
		String prefix = "";
		for (String k : varMap.keySet()) {
			// Each value is pasted verbatim into the source, so initVar("s", "'abc'") makes a
			// string while initVar("n", "5") makes a number.
			variables += prefix + "var " + k + "=" + varMap.get(k) + ";";
		}

		engine.eval(variables + " " + this.script);
	}

	@Override
	public Object getVar(String varName) {
		return engine.get(varName);
	}

	@Override
	public void initVar(String name, String value) {
		this.varMap.put(name, value);
	}

	@Override
	public void putVar(String name, Object val) {
		engine.put(name, val);
	}

	public void putObject(String name, Object object) {
		engine.put(name, object);
	}

	public ScriptEngineFactory getFactory() {
		return engine.getFactory();
	}
}
