/*
 * Runs /bin/cat as the helper process, so each reply is the command followed by a newline. It
 * checks that applyCommand still answers after finalizeProcess, and that a helper path that does
 * not exist makes initProcess throw IOException.
 */
package obraro.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;

import org.junit.jupiter.api.Test;

public class ProcessManagerTest {

	@Test
	public void helperAnswersAndRestartsAfterFinalize() throws Exception {
		ProcessManager pm = new ProcessManager();
		pm.setProcessFilePath("/bin/cat");
		pm.initProcess(null);
		assertEquals("a\n", pm.applyCommand("a", 5000000000L));
		pm.finalizeProcess();
		assertEquals("b\n", pm.applyCommand("b"));
		pm.finalizeProcess();
	}

	@Test
	public void missingHelperFails() {
		ProcessManager pm = new ProcessManager();
		pm.setProcessFilePath("NoSuchAdapter.exe");
		assertThrows(IOException.class, () -> pm.initProcess(null));
	}
}
