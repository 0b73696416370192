/*
 * Exercises DataProcessing. It reads a long from four bytes and uses nanoTime to compare the cost
 * of getCurrentTimeInMillis with System.currentTimeMillis. It then prints what the time and date
 * parsers return for fixed strings and dates.
 */
package obraro.test;

import obraro.data.DataProcessing;

import java.sql.Date;
import java.text.ParseException;

public class DataProcessingTest {
	public static void main(String[] args) throws ParseException {
		long res=0;
		byte[] bs = new byte[4];
		bs[3]=(byte) 0b11111111;

		long res2=DataProcessing.getLongLE(bs, 0 ,4);
		byte b = (byte) 0b11111111;
		// (0xff | b) prints -1, because b is sign-extended to 0xFFFFFFFF before the OR, while the
		// literal 255 prints as is.
		System.out.println(b+" "+(0xff | b)+" "+255);
		System.out.println(res+" "+res2);
		long begin = System.nanoTime();																																																																																						DataProcessing.getCurrentTimeInMillis();System.out.println(System.nanoTime() - begin);
		begin = System.nanoTime();																																																																																						        java.lang.System.currentTimeMillis();
		System.out.println(System.nanoTime() - begin);
		System.out.println((new Date(0)).getTime());
		System.out.println(DataProcessing.parseTime("01:05:3.120"));
		System.out.println(DataProcessing.parseTime("01:05:3.120").getTime());
		System.out.println(DataProcessing.parseDate("1970-01-01","yyyy-MM-dd"));
		System.out.println(DataProcessing.parseMilliseconds("01:05:3.120"));
		// 3903120 ms is 1 h (3600000) + 5 min (300000) + 3.120 s (3120), the same span that the
		// string "01:05:3.120" writes out.
		System.out.println(DataProcessing.parseMilliseconds(new java.util.Date(3903120)));
		System.out.println(DataProcessing.getTimeInMillis(DataProcessing.parseTime("01:05:3.120")));
		System.out.println("3903120 "+new Date(3903120).toLocaleString());
		
	}
}
