/*
 * Starts ObraroAxAdapter.exe through ProcessManager and waits ten seconds. It calls applyCommand
 * with an empty string once with a long timeout, then 50 more times at 200 ms intervals, printing
 * each result. Finally it sets the finalize command to "EXIT" and finalizes the process.
 */
package obraro.test;

import obraro.io.ProcessManager;

import java.io.IOException;

public class AxAdapterTest {

	public static void main(String[] args) throws IOException, InterruptedException {
		ProcessManager pm=new ProcessManager();
		pm.setProcessFilePath("ObraroAxAdapter.exe");
		pm.initProcess(null);
		Thread.sleep(10000L);
		String res=pm.applyCommand("", 1500000000L);
		System.out.println(res);
		
		for (int i = 0; i < 50; i++) {
			System.out.println(pm.applyCommand(""));
			Thread.sleep(200L);
		}
		
		pm.finalizeCommand="EXIT";
		pm.finalizeProcess();
		
	}

}
