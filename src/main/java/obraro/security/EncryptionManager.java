/*
 * Static helpers over the standard Java crypto classes: secret keys (random or from given bytes),
 * an X.509 key spec, symmetric encryption and decryption through Cipher, and message digests with
 * a hex form. Each encrypt and decrypt call gets a fresh Cipher and sets up the IV the same way.
 * Because of that, bytes from encrypt come back through decryptData or decrypt when given the same
 * transformation string and key. The string overloads only convert text at the edges.
 */
package obraro.security;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptionManager {
	/**
	 * Holds the generator built by the latest generateRamdomKey call; each call replaces it and no
	 * other method reads it.
	 */
	private static KeyGenerator kg;

	public static final SecretKeySpec generateRamdomKey(String algorithm)
			throws NoSuchAlgorithmException {
		// The name here is a key algorithm such as "AES", whereas encrypt and decrypt take a full
		// Cipher transformation string.
		kg = KeyGenerator.getInstance(algorithm);
		SecureRandom random = new SecureRandom();
		kg.init(random);
		// Copies the generated key's encoded bytes into a new spec that carries the given
		// algorithm name.
		return new SecretKeySpec(kg.generateKey().getEncoded(), algorithm);
	}

	public static final SecretKeySpec generateKey(byte[] key, String algorithm) {
		return new SecretKeySpec(key, algorithm);
	}

	public static final X509EncodedKeySpec generateX509Key(byte[] key) {
		return new X509EncodedKeySpec(key);
	}

	public static final byte[] encrypt(String algorithm, byte[] data,
			SecretKeySpec key) throws IllegalBlockSizeException,
			BadPaddingException, NoSuchAlgorithmException,
			NoSuchPaddingException, InvalidKeyException,
			UnsupportedEncodingException, InvalidAlgorithmParameterException {
		Cipher cipher = Cipher.getInstance(algorithm);
		// The transformation must accept a 16-byte IV parameter, or init throws
		// InvalidAlgorithmParameterException; both decrypt methods build their IV the same way.
		byte[] iv = new byte[16];
		IvParameterSpec ivSpec = new IvParameterSpec(iv);
		cipher.init(Cipher.ENCRYPT_MODE, key, ivSpec);
		byte[] raw = cipher.doFinal(data);
		return raw;
	}

	public static final byte[] encrypt(String algorithm, String message,
			SecretKeySpec key) throws IllegalBlockSizeException,
			BadPaddingException, NoSuchAlgorithmException,
			NoSuchPaddingException, InvalidKeyException,
			UnsupportedEncodingException, InvalidAlgorithmParameterException {
		// Text becomes bytes in the platform default charset.
		return encrypt(algorithm, message.getBytes(), key);
	}

	public static final byte[] decryptData(String algorithm, byte[] data,
			SecretKeySpec key) throws InvalidKeyException,
			NoSuchAlgorithmException, NoSuchPaddingException,
			IllegalBlockSizeException, BadPaddingException, IOException,
			InvalidAlgorithmParameterException {
		Cipher cipher = Cipher.getInstance(algorithm);
		byte[] iv = new byte[16];
		IvParameterSpec ivSpec = new IvParameterSpec(iv);
		cipher.init(Cipher.DECRYPT_MODE, key, ivSpec);
		return cipher.doFinal(data);
	}

	public static final String decrypt(String algorithm, byte[] encrypted,
			SecretKeySpec key) throws InvalidKeyException,
			NoSuchAlgorithmException, NoSuchPaddingException,
			IllegalBlockSizeException, BadPaddingException, IOException,
			InvalidAlgorithmParameterException {
		// Decodes with the charset name "UTF8"; new String throws UnsupportedEncodingException for
		// an unknown charset name.
		return decrypt(algorithm, encrypted, key, "UTF8");
	}

	public static final String decrypt(String algorithm, byte[] encrypted,
			SecretKeySpec key, String charEncoding)
			throws InvalidKeyException, NoSuchAlgorithmException,
			NoSuchPaddingException, IllegalBlockSizeException,
			BadPaddingException, IOException,
			InvalidAlgorithmParameterException {
		Cipher cipher = Cipher.getInstance(algorithm);
		byte[] iv = new byte[16];
		IvParameterSpec ivSpec = new IvParameterSpec(iv);
		cipher.init(Cipher.DECRYPT_MODE, key, ivSpec);
		byte[] stringBytes = cipher.doFinal(encrypted);
		String clearText = new String(stringBytes, charEncoding);
		return clearText;
	}

	public static byte[] generateHash(String algorithm, String input)
			throws NoSuchAlgorithmException {
		MessageDigest md = MessageDigest.getInstance(algorithm);
		// The input text is encoded in the platform default charset before hashing.
		md.update(input.getBytes());
		return md.digest();
	}

	public static String generateHashAsHex(String algorithm, String input)
			throws NoSuchAlgorithmException {
		byte[] data = generateHash(algorithm, input);
		StringBuffer hexString = new StringBuffer();
		for (int i = 0; i < data.length; i++) {
			// Masking with 0xFF turns the signed byte into 0–255 before formatting, so byte -1
			// gives "ff" and byte 10 gives "0a". The result always has two characters per digest
			// byte.
			hexString.append(String.format("%02x", 0xFF & data[i]));
		}
		return hexString.toString();
	}

}
