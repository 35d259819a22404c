/*
 * Makes random identifiers: a UUID string with its four hyphens removed, leaving 32 hex
 * characters.
 */
package com.brirevan.basemap;

import java.util.UUID;

public class BaseUUIDUtil {

	public static String generateId() {
		// 使用UUID算法生成唯一的ID
		return UUID.randomUUID().toString().replace("-", "");
	}
}
