package obraro.thread;

public class ProcessManager {

	/**
	 * Pauses the calling thread for the given milliseconds.
	 */
	public static void sleep(long millis) throws InterruptedException {
		Thread.sleep(millis);
	}
}
