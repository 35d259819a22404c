/*
 * Thin wrappers over commons-codec Base64: encode returns the Base64 text as a UTF-8 string, and
 * decode turns the string's default-charset bytes back into raw bytes.
 */
package com.gardebex.bfc.util.coder;

import org.apache.commons.codec.binary.Base64;

/**
 * Base64工具类
 */
public class BASE64Coder {

	/**
	 * 使用base64对字节数组进行编码
	 * @param bytes 待编码的源字节数组
	 * @return base64编码字符串
	 * @throws Exception
	 */
	public static String encode(byte[] bytes)throws Exception{
		return new String(Base64.encodeBase64(bytes), "utf-8");
	}
	
	/**
	 * 使用base64对字符串进行解码
	 * @param encodemsg base64编码字符串
	 * @return 解码后的字节数组
	 * @throws Exception
	 */
	public static byte[] decode(String encodemsg)throws Exception{
		return Base64.decodeBase64(encodemsg.getBytes());
	}
	
}
