/*
 * Checks two things in EncryptionManager: its hex form of a hash, and that AES/CBC encryption
 * followed by decryption with the same key gives back a multi-line text unchanged.
 */
package obraro.security;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.crypto.spec.SecretKeySpec;

import org.junit.jupiter.api.Test;

public class EncryptionManagerTest {

	@Test
	public void hexHashKeepsLeadingZeros() throws Exception {
		// The MD5 of "a" begins with a zero digit, so this fails if the hex form drops leading
		// zeros.
		assertEquals("0cc175b9c0f1b6a831c399e269772661", EncryptionManager.generateHashAsHex("MD5", "a"));
	}

	@Test
	public void licenceTextSurvivesEncryptionRoundTrip() throws Exception {
		SecretKeySpec key = EncryptionManager.generateKey(new byte[16], "AES");
		String text = "CustomerName=Fabrikam\nExpirationDate=-\nContinuous=true";
		byte[] data = EncryptionManager.encrypt("AES/CBC/PKCS5Padding", text, key);
		// The 54-byte text padded to 16-byte blocks makes 64, so the array holds only the
		// ciphertext blocks.
		assertEquals(64, data.length);
		assertEquals(text, EncryptionManager.decrypt("AES/CBC/PKCS5Padding", data, key));
	}
}
