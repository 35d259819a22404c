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
}
