package com.brirevan.common.util;

/**
 * Limits of what the user may type.
 */
public final class InputVerifyUtil {

    /**
     * Most characters of a name or relation.
     */
    public static final int MAX_NAME_LENGTH = 8;

    private InputVerifyUtil() {
    }

    /**
     * Drops every character other than letters, digits, Chinese characters, spaces, '+' and '-',
     * so a name or number read from the phone's address book can be saved as it is.
     */
    public static String stringFilterSimple(String str) {
        return str == null ? null : str.replaceAll("[^0-9a-zA-Z\\u4e00-\\u9fa5 +\\-]", "");
    }
}
