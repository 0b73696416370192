package obraro.script;

public class ObraroTerminalEngine {

	private String[] commands = null;

	public Process execCommand() throws Exception {
		return execCommand(this.commands);
	}

	/**
	 * On Windows the commands are prefixed with "cmd /c", which lets a single quoted command
	 * string containing spaces run through the shell. On other systems the commands are joined
	 * into one command line for "sh -c", which does the same.
	 */
	public Process execCommand(String[] commands) throws Exception {

		String[] cmnd = null;

		// on Windows the commands are run through "cmd /c"

		if (System.getProperty("os.name").startsWith("Windows")) {
			cmnd = new String[commands.length + 2];
			cmnd[0] = "cmd";
			cmnd[1] = "/c";
			System.arraycopy(commands, 0, cmnd, 2, commands.length);
		} else {
			cmnd = new String[] { "sh", "-c", String.join(" ", commands) };
		}
		return Runtime.getRuntime().exec(cmnd);
	}

	public String[] getCommands() {
		return commands;
	}

	public void setCommands(String[] commands) {
		this.commands = commands;
	}

}
