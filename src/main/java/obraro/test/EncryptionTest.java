/*
 * Prints machine identifiers and their SHA-512 hex digests. It then builds a 256-byte block from
 * four 64-byte SHA-512 digests of the processor id, the license string and both of their
 * concatenations. That block is reduced to a 16-byte AES key. A key=value license text is
 * encrypted with AES/CBC/PKCS5Padding, written to license.lic and decrypted again to show the
 * round trip.
 */
package obraro.test;

import obraro.io.IOManager;
import obraro.security.EncryptionManager;

import javax.crypto.spec.SecretKeySpec;

public class EncryptionTest {
	private static String licenseKeyString="LICENSE_KEY_PLACEHOLDER";
	
	public static void main(String[] args) throws Exception {
		String processorId="BFEBFBFF000206A7";
		String clockSpeed=IOManager.getMaxClockSpeed();
		String osSerial=IOManager.getOsSerialNumber();
		
		System.out.println(processorId);
		System.out.println(clockSpeed);
		System.out.println(osSerial);
		System.out.println(EncryptionManager.generateHashAsHex("SHA-512", osSerial));
		System.out.println(""+EncryptionManager.generateHashAsHex("SHA-512", processorId)
				+EncryptionManager.generateHashAsHex("SHA-512", clockSpeed)
				+EncryptionManager.generateHashAsHex("SHA-512", osSerial)
				+EncryptionManager.generateHashAsHex("SHA-512", "SECRET_PLACEHOLDER")

				);
		
		byte[] key=new byte[256];
		byte[] val=EncryptionManager.generateHash("SHA-512", processorId);
		System.out.println(val.length);
		// Each SHA-512 digest is 64 bytes, so the four copies at offsets 0, 64, 128 and 192 fill
		// the 256-byte array exactly.
		System.arraycopy(EncryptionManager.generateHash("SHA-512", processorId), 0, key, 0, 64);
		System.arraycopy(EncryptionManager.generateHash("SHA-512", licenseKeyString), 0, key, 64, 64);
		System.arraycopy(EncryptionManager.generateHash("SHA-512", processorId+licenseKeyString), 0, key, 128, 64);
		System.arraycopy(EncryptionManager.generateHash("SHA-512", licenseKeyString+processorId), 0, key, 192, 64);
		
		byte[] keyArray=getKeyArray(key);
		SecretKeySpec keySpec=EncryptionManager.generateKey(keyArray, "AES");
		byte[] data=EncryptionManager.encrypt("AES/CBC/PKCS5Padding","CustomerName=Fabrikam\nExpirationDate=-\nContinuous=true", keySpec);
		IOManager.writeFile("license.lic", data, false);
		System.out.println(new String(data));
		String result=EncryptionManager.decrypt("AES/CBC/PKCS5Padding", data, keySpec);
		System.out.println(result);
	}
	/**
	 * Takes 16 bytes spread evenly across the key. With 256 bytes, stepSize is 16, so it picks
	 * indices 0, 16, ..., 240. A 16-byte result fits AES-128.
	 */
	private static byte[] getKeyArray(byte[] key) throws Exception {
		if(key.length==0) throw new Exception("Zero length key cannot be used!");
		byte[] keyArray=new byte[16];
		double stepSize=(double)key.length/keyArray.length;
		int i=0;
		for(double j=0;j<key.length;j+=stepSize,i++)
		keyArray[i]=key[(int)j];
		return keyArray;
	}

}
