/*
 * DES encryption of strings to Base64 text and back, with the mode fixed by the constructor.
 * Without an IV it uses the provider default for "DES"; with an IV it uses CBC with PKCS5 padding.
 * The public encrypt and decrypt methods both rebuild the key from the key string on every call.
 * They share the transformation and iv fields, which are set once at construction.
 */
package com.gardebex.bfc.util.coder;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import org.apache.commons.codec.binary.Base64;

public class DESCoder {

	private String transformation = null;
	private String iv = null;

	public DESCoder() {
		iv = null;
		transformation = "DES";
	}

	public DESCoder(String $iv) {
		iv = $iv;
		// The IV string's bytes must be exactly 8 long for DES in CBC mode, otherwise cipher.init
		// fails.
		transformation = "DES/CBC/PKCS5Padding";
	}

	private String encryptToBase64(String key, byte[] btIn) throws Exception {
		try {
			DESKeySpec dks = null;
			// DESKeySpec reads only the first 8 bytes of the key; a key shorter than 8 bytes
			// throws InvalidKeyException.
			dks = new DESKeySpec(key.getBytes());
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			SecretKey securekey = keyFactory.generateSecret(dks);

			Cipher cipher = Cipher.getInstance(transformation);
			if (iv == null)
				cipher.init(Cipher.ENCRYPT_MODE, securekey);
			else
				cipher.init(Cipher.ENCRYPT_MODE, securekey,
						new IvParameterSpec(iv.getBytes()));

			byte[] btEncryptOut = cipher.doFinal(btIn);

			return new String(Base64.encodeBase64(btEncryptOut), "utf-8");
		} catch (Exception e) {
			// Any failure is rethrown wrapped in a plain Exception that keeps the cause.
			throw new Exception(e);
		}
	}

	private byte[] decryptBytes(String key, byte[] eBytes) throws Exception {
		try {
			DESKeySpec dks = null;
			dks = new DESKeySpec(key.getBytes());
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			SecretKey securekey = keyFactory.generateSecret(dks);
			Cipher cipher = Cipher.getInstance(transformation);

			if (iv == null)
				cipher.init(Cipher.DECRYPT_MODE, securekey);
			else
				cipher.init(Cipher.DECRYPT_MODE, securekey,
						new IvParameterSpec(iv.getBytes()));
			return cipher.doFinal(eBytes);
		} catch (Exception e) {
			throw new Exception(e);
		}
	}

	private String decryptFromBase64(String key, String eStr) {

		// Every decode or decrypt failure is swallowed, so a wrong key or bad Base64 input returns
		// this empty string instead of throwing.
		String D_out = "";

		try {
			byte[] byteIn = null;
			if ((System.getProperty("os.name") != null)
					&& ((System.getProperty("os.name")
							.equalsIgnoreCase("sunos")) || (System
							.getProperty("os.name").equalsIgnoreCase("linux")))) {
				byte[] qd = null;
				qd = Base64.decodeBase64(eStr.getBytes());
				byteIn = decryptBytes(key, qd); 
			} else {
				byteIn = decryptBytes(key, Base64.decodeBase64(eStr.getBytes()));
			}
			D_out = new String(byteIn);
		} catch (Exception e) {
		}

		return D_out;
	}

	/**
	 * 使用DES算法对字符串进行加密
	 * @param key 加密密钥
	 * @param orignal 源字符串
	 * @return base64编码的加密字符串
	 * @throws Exception
	 */
	public String encrypt(String key, String orignal) throws Exception {
		return encryptToBase64(key, orignal.getBytes());
	}

	/**
	 * 使用DES算法对base64编码的加密字符串进行解密，失败时返回空字符串
	 * @param key 解密密钥
	 * @param encrypt base64编码的加密字符串
	 * @return 加密前的字符串
	 * @throws Exception
	 */
	public String decrypt(String key, String encrypt) throws Exception {
		return decryptFromBase64(key, encrypt);
	}
	
}
