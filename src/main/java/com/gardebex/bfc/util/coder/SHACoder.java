/*
 * Computes a SHA digest, 20 bytes under the SHA-1 meaning of "SHA", and renders it as a number in
 * the chosen radix, which is 36 by default.
 */
package com.gardebex.bfc.util.coder;

import android.util.Log;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA算法工具类，算法长度20
 */
public class SHACoder {
	
	private static final String TAG = "SHACoder";
	
	// 定义加密方式  
	private final static String ALGORITHM = "SHA";
	// 默认转换数制
	private int radix = 36;
	
	public SHACoder(){}
	
	/**
	 * SHA加密工具类
	 * @param radix 加密后字符串结果的转换数制，2 ~ 36
	 */
	public SHACoder(int radix){
		this.radix = radix;
	}
	
	/** 
	 * SHA加密 
	 *  
	 * @param input 要进行加密的数据 
	 * @return 摘要,加密后的数据
	 */  
	private byte[] digest(byte[] input) {
		byte[] digest = null;
		try {
			MessageDigest md = MessageDigest.getInstance(ALGORITHM);
			md.update(input);
			digest = md.digest();
		} catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "" + e);
		}
		return digest;
	}
	
	/**
	 * SHA加密字节源数据
	 * @param input 待加密的数据源
	 * @return 给定数据源SHA加密后按转换数制表示的结果字符串
	 */
	public String hash(byte[] input)throws Exception{
		
		byte[] digest = digest(input);
		// The digest is read as a signed integer and its absolute value is printed, so leading
		// zero bytes vanish. A radix outside 2 to 36 prints base 10, and a null digest from a
		// missing algorithm throws NullPointerException.
		String result = new BigInteger(digest).abs().toString(radix);

		return result;
	}
	
}
