/*
 * Converts text to and from a compact printable form. compress encodes the text with the given
 * charset, deflates it at the strongest level and Base64-encodes the result without padding;
 * decompress reverses those steps. The round trip only gives back the original text when both
 * calls use the same charset name. decompress reports corrupt or incomplete data by returning
 * null.
 */
package com.brirevan.account.activity.country.utils.stroke.utils;

import android.support.annotation.Nullable;
import android.util.Base64;

import com.brirevan.log.LogUtil;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

public class DeflaterUtils {

    /**
     * Drains the deflater in 256-byte chunks until it reports finished. Only NO_PADDING is passed,
     * so Android's Base64 still inserts line breaks into long output.
     */
    public static String compress(String src, String charset) {
        Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION);
        deflater.setInput(src.getBytes(Charset.forName(charset)));
        // Without finish() the deflater never reports finished() and the loop below would not end.
        deflater.finish();
        byte[] buffer = new byte[256];
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream(256);
        while (!deflater.finished()) {
            int n = deflater.deflate(buffer);
            outputStream.write(buffer, 0, n);
        }
        // Releases the deflater's native zlib memory.
        deflater.end();
        return Base64.encodeToString(outputStream.toByteArray(),Base64.NO_PADDING);
    }

    @Nullable
    public static String decompress(String src, String charset) {
        // Malformed Base64 makes decode throw IllegalArgumentException; it is thrown here, before
        // the try, so it does not turn into a null return.
        byte[] input = Base64.decode(src, Base64.NO_PADDING);

        Inflater inflater = new Inflater();
        inflater.setInput(input);
        byte[] buffer = new byte[256];
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream(256);
        try {
            // If the input ends before the stream is complete, inflate returns 0 and null is
            // returned.
            while (!inflater.finished()) {
                int n = inflater.inflate(buffer);
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    return null;
                }
                outputStream.write(buffer, 0, n);
            }
        } catch (DataFormatException e) {
            LogUtil.e(e);
            return null;
        } finally {
            // Runs on every exit from the try, including both early null returns, so the
            // inflater's native memory is always released.
            inflater.end();
        }
        return new String(outputStream.toByteArray(), Charset.forName(charset));
    }
}
