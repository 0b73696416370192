/*
 * Runs a Python script in a separate python process and reads back the values of chosen variables.
 * The script goes in on standard input, followed by a marker line and one print per name in
 * variableList. The output after the marker is split into strings in variableValues, which getVar
 * finds by name through variableIndex. setVariableList must be called first so both arrays have
 * the same length.
 */
package obraro.script;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.HashMap;

public class ObraroPythonEngine extends ObraroScriptEngine {
	private final HashMap<String, Integer> variableIndex = new HashMap<String, Integer>();

	private String[] variableValues = new String[0];
	private String[] variableList = new String[0];

	// Default Anaconda installation on Windows, elsewhere the python on the PATH
	private String pythonPath = System.getProperty("os.name").startsWith("Windows") ? "C:\\Program Files (x86)\\Anaconda3\\" : "";

	@Override
	public void runScript(String script) throws Exception {

		try {
			ObraroTerminalEngine te = new ObraroTerminalEngine();			
			// The "-" argument makes python read its program from standard input.
			Process proc = te.execCommand(new String[] { "\"" + pythonPath + "python\" -" });

			script += "\nprint('#AVR#')";
			
			for (String variable : this.variableList) {
				script += "\nprint(\'" + variable + "\'," + variable + ")";
			}
			
			BufferedReader r = new BufferedReader(new InputStreamReader(
					proc.getInputStream()));

			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(
					proc.getOutputStream()));

			writer.write(script);
			writer.newLine();

			// Closing the writer ends python's input, so the reading loop below can reach the end
			// of the output.
			writer.close();
			

			String result = "";

			String line;
			while (true) {
				line = r.readLine();
				if (line == null) {
					break;
				}
				result += line + "\n";
			}

			this.variableIndex.clear();
			
			result = result.substring(result.indexOf("#AVR#") + 5);
			if (this.variableList.length == 0)
				return;
			
			// Skips the newline that follows the marker.
			int beginIndex = 1;

			for (int i = 0; i < this.variableList.length; i++) {
				this.variableIndex.put(this.variableList[i], i);
			}
			
			int endIndex;
			
			int inx = 0;
			// Each print writes "name value", so a value starts one past its name and ends before
			// the next "\nname ". For names a, b and output "\na 1\nb 2\n", a gets "1" and the
			// last step gives b "2", dropping the final newline.
			for ( int i = 1 ; i < this.variableList.length ; i++ )
			{
				inx = i - 1;
				beginIndex += this.variableList[inx].length() + 1;
				endIndex = result.indexOf("\n" + this.variableList[i] + " ", beginIndex) + 1;
				variableValues[inx] = result.substring(beginIndex, endIndex - 1);
				beginIndex = endIndex;
			}
			
			// Last value
			inx = this.variableList.length - 1;
			beginIndex += this.variableList[this.variableList.length - 1].length() + 1;
			variableValues[inx] = result.substring(beginIndex, result.length() - 1);
		} catch (IOException e) {
			System.out.println(e.getMessage());
			throw e;
		}

	}

	@Override
	public Object getVar(String varName) {
		Integer inx = this.variableIndex.get(varName);
		if (inx == null) {
			return null;
		} else {
			return variableValues[inx];
		}

	}

	@Override
	public void initVar(String varName, String val) {

	}

	@Override
	public void putVar(String varName, Object val) {

	}

	@Override
	public byte[] getVarBytes(String varName) {
		Object value = this.getVar(varName);
		if ( value == null)
			return null;
		else
		{
			String res = value.toString();
			// Numbers such as "42" or "-3.5" go to the base class conversion as a double; other
			// values are returned as the string's bytes.
			if (res.matches("-?\\d+(\\.\\d+)?"))
			{
				return super.getVarBytes(Double.parseDouble(res));
			}
			else
				return res.getBytes();			
		}
	}
	
	public String[] getVariableList() {
		return variableList;
	}

	public void setVariableList(String[] variableList) {
		this.variableList = variableList;

		if (variableList == null)
			this.variableValues = null;
		else
			this.variableValues = new String[variableList.length];

	}

	public String getPythonPath() {
		return pythonPath;
	}

	public void setPythonPath(String pythonPath) {
		this.pythonPath = pythonPath;
	}

	public String[] getVariableValues() {
		return variableValues;
	}

}
