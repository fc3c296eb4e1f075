/*
 * Encrypts and decrypts text with single DES in ECB mode with PKCS5 padding, writing each cipher
 * byte as two lowercase hex digits. encrypt and parse both build the key through makeKey.
 */
package com.fendavex.ecampus.utils;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES加密解密, 密钥为8个字符, 密文为小写十六进制字符串
 */
public class DESEncrypt {

	private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";

	/**
	 * 加密
	 */
	public static String encrypt(String text, String key) {
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, makeKey(key));
			byte[] bytes = cipher.doFinal(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// Masking with 0xff makes a negative byte such as -1 print as ff. A 5-byte UTF-8
				// input pads to 8 bytes and yields 16 hex characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 解密, 密文或密钥不对时抛出异常
	 */
	public static String parse(String text, String key) throws Exception {
		if (text.length() % 2 != 0)
			throw new IllegalArgumentException("密文长度不对");
		byte[] bytes = new byte[text.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(text.substring(i * 2, i * 2 + 2), 16);
		}
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, makeKey(key));
		return new String(cipher.doFinal(bytes), "UTF-8");
	}

	private static SecretKey makeKey(String key) throws Exception {
		// DESKeySpec uses the first 8 bytes of the UTF-8 key and throws when there are fewer.
		DESKeySpec spec = new DESKeySpec(key.getBytes("UTF-8"));
		return SecretKeyFactory.getInstance("DES").generateSecret(spec);
	}
}
