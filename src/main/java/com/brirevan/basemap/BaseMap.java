/*
 * Byte mapType codes that BasicMapManager compares to choose its implementation class.
 */
package com.brirevan.basemap;

public class BaseMap {
	public static byte I18N_MAP_TYPE=1;
	public static byte INNER_MAP_TYPE=2;
}
