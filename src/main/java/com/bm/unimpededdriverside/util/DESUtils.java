/*
 * Encrypts and decrypts UTF-8 text with DES in ECB mode with PKCS5 padding, passing ciphertext as
 * Base64 without line breaks. Any failure, such as malformed Base64 or bad padding, is thrown as
 * IllegalStateException.
 */
package com.bm.unimpededdriverside.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES 加解密, 密文为 Base64; key 为空时用内置密钥
 */
public class DESUtils {
	private static final String DEFAULT_KEY = "UdS8k#2v";

	private static Cipher cipher(int mode, String key) throws Exception {
		byte[] k = (key == null || key.length() == 0 ? DEFAULT_KEY : key).getBytes(StandardCharsets.UTF_8);
		Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
		// DESKeySpec uses only the first 8 bytes of the key, so keys that agree there act the
		// same, and shorter keys fail.
		c.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(k)));
		return c;
	}

	public static String encode(String data, String key) {
		try {
			return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes(StandardCharsets.UTF_8)),
					Base64.NO_WRAP);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static String decode(String data, String key) {
		try {
			return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(data, Base64.NO_WRAP)),
					StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
