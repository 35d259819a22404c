/*
 * Null-check helpers that return their argument unchanged, so a check can sit inline in an
 * assignment. They differ only in what they throw on null: a bare IllegalArgumentException, or an
 * IllegalStateException with or without a message.
 */
package com.brirevan.log.util;

/**
 * 通用检查
 */
public final class Check {

    private Check() {
    }

    public static <T> T checkNotNull(final T reference) {
        if (reference == null) {
            throw new IllegalArgumentException();
        }
        return reference;
    }

    public static <T> T checkNotNullWithMessage(final T reference, final String message) {
        if (reference == null) {
            throw new IllegalStateException(message);
        }
        return reference;
    }

    public static <T> T checkNotNullState(T reference) {
        if (reference == null) {
            throw new IllegalStateException();
        }
        return reference;
    }
}
