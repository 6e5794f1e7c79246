/*
 * Encrypts and decrypts strings with AES in CBC mode using the fixed KEY and IV, and carries the
 * ciphertext as Base64 text. The cipher is created without padding, so encrypt zero-pads the UTF-8
 * bytes itself, and decrypt relies on bytesToString trimming to drop that padding. Both methods
 * return an empty string for blank input or for any failure.
 */
package com.meldebex.control.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {

	private static String KEY = "1234567890123456";

	private static String IV = "1234567890123456";// IvParameterSpec

	private static String CHARSET = "utf8";

	/**
	 * 加密
	 * 
	 * @param content
	 * @return
	 */
	public static String encrypt(String content) {
		try {
			if (ParseUtil.trimToEmpty(content).length() == 0) {
				return "";
			}
			Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
			int blockSize = cipher.getBlockSize();
			byte[] dataBytes = content.getBytes(CHARSET);
			int plaintextLength = dataBytes.length;
			// Rounds the length up to a whole block: for example, 20 bytes with a 16-byte block
			// becomes 20 + (16 - 4) = 32. The extra bytes in the new array stay zero.
			if (plaintextLength % blockSize != 0) {
				plaintextLength = plaintextLength + (blockSize - (plaintextLength % blockSize));
			}
			byte[] plaintext = new byte[plaintextLength];
			System.arraycopy(dataBytes, 0, plaintext, 0, dataBytes.length);
			SecretKeySpec keyspec = new SecretKeySpec(KEY.getBytes(CHARSET), "AES");
			IvParameterSpec ivspec = new IvParameterSpec(IV.getBytes(CHARSET));
			cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);
			byte[] encrypted = cipher.doFinal(plaintext);
			// Base64.DEFAULT inserts line breaks, and the decode call in decrypt accepts them.
			return Base64.encodeToString(encrypted, Base64.DEFAULT);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public static String bytesToString(byte[] data) {
		try {
			// trim removes the zero padding bytes, and it also removes any whitespace at either
			// end of the original plaintext.
			return new String(data, 0, data.length, "UTF-8").trim();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 解密
	 * 
	 * @param contentText 加密密文
	 * @return 明文
	 */
	public static String decrypt(String contentText) {
		try {
			if (ParseUtil.trimToEmpty(contentText).length() == 0) {
				return "";
			}
			byte[] encrypted = Base64.decode(contentText.getBytes(), Base64.DEFAULT);
			Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
			SecretKeySpec keyspec = new SecretKeySpec(KEY.getBytes(CHARSET), "AES");
			IvParameterSpec ivspec = new IvParameterSpec(IV.getBytes(CHARSET));
			cipher.init(Cipher.DECRYPT_MODE, keyspec, ivspec);
			byte[] original = cipher.doFinal(encrypted);
			return bytesToString(original);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

}
