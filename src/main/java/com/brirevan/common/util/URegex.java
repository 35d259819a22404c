package com.brirevan.common.util;

/**
 * Reads numbers that the user typed.
 */
public final class URegex {

    private URegex() {
    }

    /**
     * The number in the text; 0 when there is none.
     */
    public static int convertInt(String text) {
        return convertInt(text, 0);
    }

    public static int convertInt(String text, int defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * The number in the text, 0 for null, empty or malformed text.
     */
    public static double convertDouble(String text) {
        if (text == null) {
            return 0d;
        }
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0d;
        }
    }

    public static long convertLong(String text) {
        if (text == null) {
            return 0L;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
