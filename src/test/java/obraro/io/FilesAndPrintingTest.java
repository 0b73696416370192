/*
 * Covers two IO helpers. IniFileManager writes a parameter to a file URI and a new instance reads
 * it back as an int. PrintingManager prints an image into a file.
 */
package obraro.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import javax.print.DocFlavor;
import javax.print.StreamPrintServiceFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class FilesAndPrintingTest {

	@TempDir
	File dir;

	@Test
	public void iniWrittenToAFileUriReadsBack() throws Exception {
		IniFileManager ini = new IniFileManager();
		ini.putIniParameter("port", "8080");
		ini.writeIni(new File(dir, "settings.ini").toURI());

		IniFileManager read = new IniFileManager(new File(dir, "settings.ini").toURI().toString());
		assertEquals(8080, read.getInt("port"));
	}

	@Test
	public void imagePrintsToAFile() throws Exception {
		File out = new File(dir, "image.ps");
		try (FileOutputStream stream = new FileOutputStream(out)) {
			PrinterJob job = PrinterJob.getPrinterJob();
			// A print service from the first factory that turns printable jobs into PostScript
			// writes to the stream, so no printer is needed; the file must start with %!PS and
			// contain showpage.
			job.setPrintService(StreamPrintServiceFactory.lookupStreamPrintServiceFactories(
					DocFlavor.SERVICE_FORMATTED.PRINTABLE, "application/postscript")[0].getPrintService(stream));
			PrintingManager.printImage(job, 0, new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), 72, 72, 200, 150, 0, 0, 600, 800);
		}
		String ps = new String(Files.readAllBytes(out.toPath()));
		assertTrue(ps.startsWith("%!PS") && ps.contains("showpage"), ps);
	}
}
