/*
 * Connects a CubeAdapter to the local host on port 444, takes one key as a byte array and prints
 * its bytes tab-separated on one line.
 */
package obraro.test;

import obraro.data.CubeAdapter;

public class CubeAdapterTest {
	public static void main(String[] args){
		CubeAdapter ca=new CubeAdapter();
		ca.connect("127.0.0.1",444);
		byte[] data = ca.getNextKey();
		for (int i = 0; i < data.length; i++) {
			System.out.print(data[i]+"\t");
		}System.out.println();
	}
}
