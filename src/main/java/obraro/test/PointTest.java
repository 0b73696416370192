/*
 * Calls a regression helper once and discards its result. It then times several
 * one-million-element operations: creating awt Point versus PixelLocation objects, filling and
 * merging lists versus arrays, converting a list to an array, copying with arraycopy, and
 * iterating. Each elapsed time is printed in nanoseconds.
 */
package obraro.test;

import obraro.data.DataProcessing;
import obraro.drawing.objects.PixelLocation;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

public class PointTest
{

	public static void main(String[] args)
	{
		// The return value is ignored, so this line only exercises the call with four fixed
		// points.
		DataProcessing.getRegressionEquation(new PixelLocation(10, 5), new PixelLocation(9, 4), new PixelLocation(11, 6), new PixelLocation(13, 6));
		
		long begin = System.nanoTime();
		for (int i=0;i < 1000000;i++)
		{
			new Point(i,i);
		}
		long end = System.nanoTime();
		
		System.out.println("Java Point: "+(end-begin));

		begin = System.nanoTime();
		for (int i=0;i < 1000000;i++)
		{
			new PixelLocation(i, i);
		}
		end = System.nanoTime();
		System.out.println("Acme Point: "+(end-begin));
		
		begin = System.nanoTime();
		// The timed section includes creating two million objects as well as the final addAll,
		// which leaves liste1 with 2,000,000 entries.
		List<PixelLocation> liste1 = new ArrayList<PixelLocation>();
		List<PixelLocation> liste2 = new ArrayList<PixelLocation>();
		for (int i=0;i < 1000000;i++)
		{
			liste1.add(new PixelLocation(i, i));
		}
		for (int i=0;i < 1000000;i++)
		{
			liste2.add(new PixelLocation(i, i));
		}
		liste1.addAll(liste2);
		end = System.nanoTime();
		System.out.println("List: "+(end-begin));
		
		begin = System.nanoTime();
		// Both arrays hold 2,000,000 slots, but only the first million of each is filled. The
		// timing includes allocating the arrays and creating the objects.
		PixelLocation[] array1 = new PixelLocation[2000000];
		PixelLocation[] array2 = new PixelLocation[2000000];
		for (int i=0;i < 1000000;i++)
		{
			array1[i] = new PixelLocation(i,i);
		}
		for (int i=0;i < 1000000;i++)
		{
			array2[i] = new PixelLocation(i,i);
		}
		System.arraycopy(array1, 1000000, array2, 0, 1000000);
		end = System.nanoTime();
		System.out.println("Array: "+(end-begin));
		
		begin = System.nanoTime();
		// liste1 holds 2,000,000 entries at this point, so this times converting all of them.
		liste1.toArray(new PixelLocation[0]);
		end = System.nanoTime();
		System.out.println("ListToArray: "+(end-begin));
		
		begin = System.nanoTime();
		System.arraycopy(array1, 1000000, array2, 0, 1000000);
		end = System.nanoTime();
		System.out.println("ArrayCopy: "+(end-begin));
		
		begin = System.nanoTime();
		// The empty loop bodies mean only the iteration itself is timed. The array loop below
		// walks all 2,000,000 slots, including the unfilled null ones.
		for (PixelLocation location: liste1)
		{
			
		}
		end = System.nanoTime();
		System.out.println("ListIterator: "+(end-begin));
		
		begin = System.nanoTime();
		for (PixelLocation location: array1)
		{
			
		}
		end = System.nanoTime();
		System.out.println("ArrayIterator: "+(end-begin));
	}

}
