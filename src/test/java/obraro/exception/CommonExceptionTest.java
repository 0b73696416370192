/*
 * Saves two CommonExceptions to the same file in a JUnit temporary directory and checks that each
 * message becomes its own line, in the order saved.
 */
package obraro.exception;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class CommonExceptionTest {

	@TempDir
	File dir;

	@Test
	public void eachSavedMessageIsAppendedAsALine() throws Exception {
		File log = new File(dir, "error.log");
		new CommonException("disk full", log.toURI()).saveException();
		new CommonException("port busy", log.toURI()).saveException();
		assertEquals(List.of("disk full", "port busy"), Files.readAllLines(log.toPath()));
	}
}
