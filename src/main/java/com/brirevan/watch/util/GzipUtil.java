package com.brirevan.watch.util;

import com.brirevan.log.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * gzip 压缩与解压；失败时记日志并返回 null。
 */
public class GzipUtil {

    public static byte[] compress(String content, String charset) {
        if (content == null) {
            return null;
        }
        return compress(content.getBytes(Charset.forName(charset)));
    }

    public static byte[] compressToByte(String content, String charset) {
        return compress(content, charset);
    }

    private static byte[] compress(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            gzip.write(data);
            gzip.close();
            return out.toByteArray();
        } catch (IOException e) {
            LogUtil.e(e);
            return null;
        }
    }

    public static byte[] uncompressToByte(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) >= 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toByteArray();
        } catch (IOException e) {
            LogUtil.e(e);
            return null;
        }
    }

    public static byte[] uncompress(byte[] data) {
        return uncompressToByte(data);
    }
}
