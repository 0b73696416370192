/*
 * Picks a script engine by ScriptType; each manager creates both engines once and setScriptType
 * switches between them, so an engine keeps its state when chosen again. With the default
 * constructor, engine stays null until setScriptType.
 */
package obraro.script;

public class ScriptManager {
	private ObraroScriptEngine[] engineList = new ObraroScriptEngine[] {
			new ObraroJavaScriptEngine(), new ObraroPythonEngine() };
	private ObraroScriptEngine engine;
	private ObraroScriptEngine.ScriptType scriptType;

	public ScriptManager() {

	}

	public ScriptManager(ObraroScriptEngine.ScriptType type) {
		this.engine = engineList[type.getIndex()];
		this.setScriptType(type);
	}

	public ObraroScriptEngine getEngine() {
		return this.engine;
	}

	public ObraroScriptEngine.ScriptType getScriptType() {
		return scriptType;
	}

	public void setScriptType(ObraroScriptEngine.ScriptType scriptType) {
		this.engine = engineList[scriptType.getIndex()];
		this.scriptType = scriptType;
	}

}
