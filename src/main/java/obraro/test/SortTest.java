/*
 * Sorts four file names numerically and lists the working directory. It then rewrites every
 * regular file in a fixed directory as JPEG under temporary names, deletes each source file, and
 * renames the results 1.jpg, 2.jpg and so on in listing order.
 */
package obraro.test;

import obraro.drawing.GraphicsIO;
import obraro.io.FileManager;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

public class SortTest {
	static int compare(String str1, String str2) {
		return str1.compareTo(str2);
	}
	
	public static void main(String[] args) throws IOException, Exception {		
		String[] files = new String[]{"1.jpg","10.jpg","2.jpg","11.jpg"};
		// Compares the integer before the first dot, so the order is 1, 2, 10, 11 rather than the
		// string order 1, 10, 11, 2; a name without a leading integer throws
		// NumberFormatException.
		Comparator<String> cmp = new Comparator<String>() {
			@Override
			public int compare(String o1, String o2) {
				System.out.println(o1 + " " + o2);
				int i1 = Integer.parseInt(o1.split("[.]")[0]);
				int i2 = Integer.parseInt(o2.split("[.]")[0]);
				return Integer.compare(i1, i2);
			}
		};
		Arrays.parallelSort(files, cmp);
		
		for (File f : FileManager.getFileList(".")) {
			System.out.println(f.getName());
		}
		
		System.out.println("bitti");
		File[] fArray = FileManager.getFileList("C:\\Users\\devuser\\workspace\\arvasis_sensor\\w3\\b61");
		// Sized for every entry, directories included; only the first cnt-1 slots are filled.
		File[] written = new File[fArray.length];
		int cnt = 1;
		for (File file : fArray) {
			if(!file.isFile())continue;
			// Written under a fresh name first; the numbers are given once every file is read.
			written[cnt-1] = File.createTempFile("sort", ".jpg", file.getParentFile());
			GraphicsIO.saveImage(GraphicsIO.readBufferedImage(file.getPath()), "JPEG", written[cnt-1]);
			file.delete();
			cnt++;
		}
		for (int k = 1; k < cnt; k++)
			written[k-1].renameTo(new File(written[k-1].getParentFile(), k+".jpg"));
	}
}
