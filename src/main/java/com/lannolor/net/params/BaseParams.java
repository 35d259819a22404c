/*
 * Plain holder pairing a request url with its data string.
 */
package com.lannolor.net.params;

public class BaseParams {
	public String url;
	public String data;
}
