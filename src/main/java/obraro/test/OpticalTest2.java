/*
 * Prints each field of the logical processor information that JNA returns from the Windows kernel.
 * It then times one applyCanny call on an image, shows the result scaled to a quarter of its size
 * and prints the elapsed seconds.
 */
package obraro.test;

import obraro.drawing.GraphicsIO;
import obraro.tool.visualization.DataVisualizer;

import com.sun.jna.platform.win32.Kernel32Util;
import com.sun.jna.platform.win32.WinNT;

import java.awt.image.BufferedImage;
import java.io.PrintStream;

public class OpticalTest2
{

	public static void main(String[] args) throws Exception
	{
		// Each processor record prints every named field, then the cache descriptor's field list
		// and a blank line.
		for (WinNT.SYSTEM_LOGICAL_PROCESSOR_INFORMATION pi : Kernel32Util.getLogicalProcessorInformation()) {
			for (String f : WinNT.SYSTEM_LOGICAL_PROCESSOR_INFORMATION.FIELDS) {
				System.out.println(f + "=" + pi.readField(f));
			}
			PrintStream out = System.out;
			WinNT.CACHE_DESCRIPTOR cache = pi.payload.cache;
			out.println(WinNT.CACHE_DESCRIPTOR.FIELDS);
			System.out.println();
	    }
		BufferedImage image = GraphicsIO.readBufferedImage("C:\\Users\\user\\Pictures\\image5.png");
		// Only the applyCanny call falls between the two timestamps, so the scaling and display
		// are not counted. The difference in nanoseconds is divided by 1e9 to give seconds.
		long begin = System.nanoTime();
		BufferedImage map = GraphicsIO.applyCanny(image);
		long end = System.nanoTime();
		map = GraphicsIO.scaleImage(map, 0.25);
		DataVisualizer.showImageInNewFrame(map);
		System.out.println((end-begin)/1000000000.0);
	}

}
