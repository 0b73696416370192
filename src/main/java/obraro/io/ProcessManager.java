/*
 * Runs one external program as a long-lived child process and exchanges lines of text with it.
 * initProcess starts processFilePath with the given arguments and stores them. applyCommand starts
 * the process on first use, writes one command and collects the output that is ready within
 * responseTimeoutNano. finalizeProcess sends an optional closing command and then kills the
 * process. Error output shares the same stream as standard output.
 */
package obraro.io;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

public class ProcessManager {
    public Process process = null;
    PrintWriter processIn = null;
    BufferedReader processOut = null;
    DataInputStream dataInputStream=null;
    /**
     * 150,000,000 ns is 150 ms of waiting for the first reply output.
     */
    public long responseTimeoutNano = 150000000;
    public String processFilePath = null;
    public String finalizeCommand = null;
    private String[] processCommand;

    /**
     * The new timeout also stays in effect for later calls.
     */
    public String applyCommand(String command, long timeoutNano) throws IOException {
        responseTimeoutNano = timeoutNano;
        return applyCommand(command);
    }

    public String applyCommand(String command) throws IOException {
        if (process == null) {
            // Unless initProcess ran first, processCommand is null here and the program starts
            // with no arguments. After finalizeProcess, it restarts with the last arguments.
            initProcess(processCommand);
        }
        // A new writer and reader wrap the same process streams on each call. processIn is kept
        // for finalizeProcess.
        processIn = new PrintWriter(new OutputStreamWriter(process.getOutputStream()));
        processOut = new BufferedReader(new InputStreamReader(process.getInputStream()));

        processIn.println(command);
        processIn.flush();


        long begin = System.nanoTime();
        while (!processOut.ready() && System.nanoTime() - begin < responseTimeoutNano) ;
        String res = "";
        while (processOut.ready()) {
            res += processOut.readLine() + "\n";
        }

        return res;
    }

    /**
     * processFilePath, resolved against the working directory, becomes argument 0. command may be
     * null for no arguments. The arguments are kept in processCommand for a restart.
     */
    public Process initProcess(String[] command) throws IOException {
        int len = 0;
        if (command != null) {
            len = command.length;
        }
        String[] commands = new String[len + 1];
        if (command != null) {
            System.arraycopy(command, 0, commands, 1, command.length);
        }
        // processFilePath must be set, since new File(null) throws NullPointerException.
        commands[0] = FileManager.getCurrentPath(processFilePath);
        this.processCommand = command;
        ProcessBuilder builder = new ProcessBuilder(commands);
        builder.redirectErrorStream(true);
        process = builder.start();

        return process;
    }

    /**
     * Sending finalizeCommand needs processIn, which exists only after applyCommand has run;
     * otherwise the exception is printed and the process is still killed. The 50 ms pause gives
     * the program time to read the command first.
     */
    public void finalizeProcess() {

        if (finalizeCommand != null) {
            try {
                processIn.println(finalizeCommand);
                processIn.flush();
                Thread.sleep(50);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (process != null) {
            process.destroyForcibly();
        }
        process = null;
    }

    public String getProcessFilePath() {
        return processFilePath;
    }

    public void setProcessFilePath(String processFilePath) {
        this.processFilePath = processFilePath;
    }
}
