package com.brirevan.common.util;

import java.io.UnsupportedEncodingException;

public final class CutStringUtil {

    private CutStringUtil() {
    }

    /**
     * The longest start of the text whose bytes in the charset fit the limit; no character is cut
     * in half.
     *
     * @throws UnsupportedEncodingException for an unknown charset
     */
    public static String substring(String text, int maxBytes, String charset) throws UnsupportedEncodingException {
        if (text == null) {
            return null;
        }
        if (text.getBytes(charset).length <= maxBytes) {
            return text;
        }
        int bytes = 0;
        int end = 0;
        while (end < text.length()) {
            int next = text.offsetByCodePoints(end, 1);
            int size = text.substring(end, next).getBytes(charset).length;
            if (bytes + size > maxBytes) {
                break;
            }
            bytes += size;
            end = next;
        }
        return text.substring(0, end);
    }
}
