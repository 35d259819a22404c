/*
 * Computes an MD5 digest and renders it as a number in the chosen radix, which is 36 unless the
 * constructor sets another.
 */
package com.gardebex.bfc.util.coder;

import android.util.Log;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要工具类
 */
public class MD5Coder {

	private static final String TAG = "MD5Coder";
	
	// 定义加密方式  
	private final static String ALGORITHM = "MD5";
	// 默认转换数制
	private int radix = 36;
	
	public MD5Coder(){}
	
	/**
	 * MD5加密工具类
	 * @param radix 加密后字符串结果的转换数制，2 ~ 36
	 */
	public MD5Coder(int radix){
		this.radix = radix;
	}
	
	/** 
	 * MD5加密 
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
	 * MD5加密字节源数据
	 * @param input 待加密的数据源
	 * @return 给定数据源MD5加密后按转换数制表示的结果字符串
	 */
	public String hash(byte[] input)throws Exception{
		
		byte[] digest = digest(input);
		// The 16 digest bytes are read as a signed integer and its absolute value is printed, so
		// leading zero bytes add no digits. A radix outside 2 to 36 falls back to 10, and a null
		// digest throws NullPointerException here.
		String result = new BigInteger(digest).abs().toString(radix);
		
		return result;
	}
	
	
}
