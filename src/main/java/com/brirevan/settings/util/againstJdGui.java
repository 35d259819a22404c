/*
 * Provides one static method that takes two strings and has an empty body.
 */
package com.brirevan.settings.util;

public class againstJdGui {
    // 空实现
    public static void reserved(String content, String signature) {
    }
}
