/*
 * Runs an external capture executable as a child process and talks to it over its standard
 * streams. main starts it with DEVICE and FILE arguments, waits two seconds, starts a worker
 * thread and returns. The worker sends CAPTURE twenty times. Each time it skips output lines until
 * one reads OK, then reads the image file named in the FILE argument and shows it. Finally it
 * sends EXIT and forcibly destroys the process.
 */
package obraro.test;

import obraro.tool.visualization.DataVisualizer;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import javax.imageio.ImageIO;

public class CaptureTest {
	public static void main(String[] args) throws IOException, InterruptedException {
		Runtime rt = Runtime.getRuntime();
		
		final String[] commands = { "C:\\Users\\devuser\\workspace\\arvasis_sensor\\bin\\ObraroDirectCapture.exe", "DEVICE", "\"A4 TECH HD PC Camera\"", "FILE", "C:\\Users\\devuser\\workspace\\arvasis_sensor\\image.jpg" };
		final Process process = rt.exec(commands);
		Thread.sleep(2000);

		new Thread(new Runnable() {
			@Override
			public void run() {
				PrintWriter pw = new PrintWriter(new OutputStreamWriter(process.getOutputStream()));
				BufferedReader processOut = new BufferedReader(new InputStreamReader(process.getInputStream()));
				for (int i = 0; i < 20; i++) {
					pw.println("CAPTURE");
					pw.flush();
					try {
						// wait until the capture process confirms the image was written
						while (!processOut.readLine().equals("OK")) {
						}
						Thread.sleep(250);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// If ImageIO.read throws, this blank 1290×720 image is the one that gets
					// shown.
					BufferedImage image = new BufferedImage(1290, 720, BufferedImage.TYPE_INT_ARGB);
					try {
						image = ImageIO.read(new File("C:\\Users\\devuser\\workspace\\arvasis_sensor\\image.jpg"));
					} catch (IOException e) {
						e.printStackTrace();
					}
					DataVisualizer.showImage(image);
				}
				pw.println("EXIT\r\n");
				pw.flush();
				process.destroyForcibly();
			}
		}).start();
	}
}
