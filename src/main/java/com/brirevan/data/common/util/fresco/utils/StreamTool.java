/*
 * Static byte helpers that copy or write files, encode a Bitmap as PNG, and read a whole stream or
 * file into memory. Reads loop through a 1024-byte buffer until read returns -1. readFileBytes
 * reuses readStreamBytes by opening a FileInputStream on the path.
 */
package com.brirevan.data.common.util.fresco.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class StreamTool {

    public static void copyFile(String srcPath, String descPath) throws IOException {
        FileInputStream istream = new FileInputStream(srcPath);
        // FileOutputStream opens without append, so an existing file at descPath is overwritten;
        // writeBytes does the same.
        FileOutputStream ostream = new FileOutputStream(descPath);
        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = istream.read(buffer)) != -1) {
            ostream.write(buffer, 0, len);
        }
        ostream.flush();
        ostream.close();
        istream.close();
    }

    public static void writeBytes(String descPath, byte[] bytes) throws IOException {
        FileOutputStream ostream = new FileOutputStream(descPath);
        ostream.write(bytes);
        ostream.flush();
        ostream.close();
    }

    public static byte[] toPngBytes(Bitmap bitmap) throws IOException {
        ByteArrayOutputStream ostream = new ByteArrayOutputStream();
        // PNG is lossless, so Android ignores the quality value 100 here.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, ostream);
        ostream.flush();
        ostream.close();
        return ostream.toByteArray();
    }

    /**
     * Closes the caller's stream when done, so the caller must not reuse it; the whole content is
     * held in memory.
     */
    public static byte[] readStreamBytes(InputStream istream) throws IOException {
        ByteArrayOutputStream ostream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = istream.read(buffer)) != -1) {
            ostream.write(buffer, 0, len);
        }
        ostream.flush();
        ostream.close();
        istream.close();
        return ostream.toByteArray();
    }

    public static byte[] readFileBytes(String filePath) throws IOException {
        return StreamTool.readStreamBytes(new FileInputStream(filePath));
    }
}
