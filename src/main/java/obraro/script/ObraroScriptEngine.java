package obraro.script;

import java.nio.ByteBuffer;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Common base of the script engines that ScriptManager hands out.
 */
public abstract class ObraroScriptEngine {

	/**
	 * The engine types. The index selects the engine from ScriptManager's engine list, and the
	 * name of JavaScript is the name the JSR-223 engine is looked up by.
	 */
	public enum ScriptType {
		JavaScript(0), Python(1);

		private final int index;

		ScriptType(int index) {
			this.index = index;
		}

		public int getIndex() {
			return this.index;
		}
	}

	/**
	 * The last script run.
	 */
	protected String script;

	/**
	 * Variables set by initVar, as name and source text, in the order they were set.
	 */
	protected Map<String, String> varMap = new LinkedHashMap<String, String>();

	public abstract void runScript(String script) throws Exception;

	public abstract Object getVar(String varName);

	public abstract void initVar(String varName, String value);

	public abstract void putVar(String varName, Object value);

	/**
	 * A number comes back as the 8 bytes of its double value, any other value as the bytes of its
	 * text in the platform default charset. Returns null for an unset variable.
	 */
	public byte[] getVarBytes(String varName) {
		Object value = this.getVar(varName);
		if (value == null)
			return null;
		else if (value instanceof Number)
			return this.getVarBytes(((Number) value).doubleValue());
		else
			return value.toString().getBytes();
	}

	/**
	 * The 8 bytes of the value, big-endian.
	 */
	public byte[] getVarBytes(double value) {
		return ByteBuffer.allocate(8).putDouble(value).array();
	}
}
