/*
 * Static file helpers for app storage: creating folders, appending bytes or text to a file's end,
 * measuring, copying and caching files, reading a stream into memory, and unpacking a zip bundled
 * in the app's assets. Streams are released through closeIO, which skips nulls and keeps closing
 * the rest when one close fails. I/O errors are caught and logged or printed where they occur.
 * Callers learn of them only as a false from copyFile, a null from input2byte, a zero size, or not
 * at all.
 */
package com.brirevan.watch.util;

import android.content.Context;
import android.content.res.AssetManager;

import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.log.LogUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtil {
    /**
     * 创建文件夹
     * @param path
     */
    public static void createFolder(String path, boolean isWeiChat) {
        // When isWeiChat is set, path is joined directly onto PhoneFolderManager.getWeiChatDir()
        // with no separator added between them.
        if (isWeiChat) {
            path = PhoneFolderManager.getWeiChatDir() + path;
        }
        File file = new File(path);
        if (!file.exists()) {
            try {
                // mkdir creates only the last path element; if its parent does not exist nothing
                // is created and the boolean result is ignored.
                file.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean isFileExists(String path){
        File file = new File(path);
        return file.exists();
    }
    public static String getFileNameNoExt(String filename) {
        if ((filename != null) && (filename.length() > 0)) {
            // The last dot decides, so "a.b.txt" gives "a.b"; a name with no dot is returned
            // unchanged, as are null and empty input.
            int dot = filename.lastIndexOf('.');
            if ((dot >-1) && (dot < (filename.length()))) {
                return filename.substring(0, dot);
            }
        }
        return filename;
    }


    /**
     * A new byte array is zero-filled, so this appends size zero bytes; for example size 4 grows a
     * 10-byte file to 14 bytes.
     */
    public static void addFileTail(String path, int size) {
        addFileTail(path, new byte[size]);
    }

    public static void addFileTail(String path, byte[] content) {
        try {
            // Mode "rw" creates the file if it does not exist, so appending to a missing path
            // starts a new file.
            RandomAccessFile raf = new RandomAccessFile(path, "rw");
            long len = raf.length();

            // Seeking to the current length places the write after the last byte instead of
            // overwriting from the start.
            raf.seek(len);
            raf.write(content);
            raf.close();
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    public static void addFileTail(String path, String content) {
        try {
            RandomAccessFile raf = new RandomAccessFile(path, "rw");
            long len = raf.length();
            raf.seek(len);
            // writeBytes keeps only the low byte of each char; decoding the GBK bytes as
            // ISO-8859-1 maps each byte to one char of that value, so the file receives exactly
            // the GBK-encoded bytes.
            raf.writeBytes(new String(content.getBytes("GBK"), "iso8859-1"));
            raf.close();
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    public static long getFileSize(File file) {
        return getFileSize(file.getAbsolutePath());
    }

    public static long getFileSize(String path) {
        long length = 0;
        try {
            // Returns 0 both for an empty file and for a file that cannot be opened.
            RandomAccessFile raf = new RandomAccessFile(path, "r");
            length = raf.length();
            raf.close();
        } catch (Exception e) {
            LogUtil.e(e);
        }
        return length;
    }

    /**
     * Writes bitmapByte to filePath/fileName only when that file does not exist yet; an existing
     * file is left as it is and the new bytes are dropped.
     */
    public static void saveFileCache(byte[] bitmapByte, final String filePath, String fileName) {
        File fileDir = new File(filePath);
        // mkdirs creates every missing directory on the path, unlike the single-level mkdir in
        // createFolder.
        fileDir.mkdirs();
        File contentFile = new File(filePath, fileName);
        ByteArrayInputStream bis = new ByteArrayInputStream(bitmapByte);
        FileOutputStream fos = null;
        if (!contentFile.exists()) {
            try {
                contentFile.createNewFile();
                fos = new FileOutputStream(contentFile);
                int i = -1;
                byte[] buf = new byte[1024];
                while (-1 != (i = bis.read(buf))) {
                    fos.write(buf, 0, i);
                }
                fos.flush();
            } catch (Exception e) {
                LogUtil.e(e);
            } finally {
                // Closing in finally releases both streams even when the copy fails partway.
                closeIO(bis, fos);
            }
        }
    }

    /**
     * Closes each argument in turn; null entries are skipped and an IOException from one close is
     * logged without stopping the others.
     */
    public static void closeIO(Closeable... closeables) {
        if (closeables == null || closeables.length <= 0) {
            return;
        }
        for (Closeable cb : closeables) {
            try {
                if (cb == null) {
                    continue;
                }
                cb.close();
            } catch (IOException e) {
                LogUtil.e(e);
            }
        }
    }

    /**
     * Returns the whole remaining stream as an array, or null when inStream is null or a read
     * fails; a non-null inStream is closed in every case.
     */
    public static final byte[] input2byte(InputStream inStream) {
        byte[] in2b = null;
        if(inStream != null) {
            BufferedInputStream in = new BufferedInputStream(inStream);
            ByteArrayOutputStream swapStream = new ByteArrayOutputStream();
            try {
                int ch;
                // Reads one byte per call, which the BufferedInputStream wrapper serves from block
                // reads of the underlying stream.
                while ((ch = in.read()) != -1) {
                    swapStream.write(ch);
                }
                in2b = swapStream.toByteArray();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                closeIO(inStream, in, swapStream);
            }
        }
        return in2b;
    }

    /**
     * Creates or truncates fileTo and copies fileFrom into it in 1024-byte chunks; returns true
     * only after the final flush succeeds, and false when either file cannot be opened or any read
     * or write fails.
     */
    public static boolean copyFile(String fileFrom, String fileTo) {

        FileInputStream fosfrom = null;
        FileOutputStream fosto = null;
        try {
            fosfrom = new FileInputStream(fileFrom);
            fosto = new FileOutputStream(fileTo);
            byte[] buffer = new byte[1024];
            int read;
            while ((read = fosfrom.read(buffer)) != -1) {
                fosto.write(buffer, 0, read);
            }
            fosto.flush();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeIO(fosfrom, fosto);
        }
        return false;
    }

    public static boolean copyFile(File fileFrom, File fileTo) {
        return copyFile(fileFrom.getAbsolutePath(), fileTo.getAbsolutePath());
    }


    /**
     * Extracts the zip asset named fileName into outputDirectory, creating the directory if
     * needed; each entry name is passed through changeImageExtension from the filepreference
     * package's FileUtil before being joined to the directory.
     */
    public static void uncompressFile(Context context, String fileName, String outputDirectory) {
        AssetManager manager = context.getAssets();
        FileOutputStream fos = null;
        byte[] buffer = new byte[1024];

        try {
            // create output directory if it doesn't exist
            File dir = new File(outputDirectory);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            ZipInputStream zis = new ZipInputStream(manager.open(fileName));
            ZipEntry zipEntry = zis.getNextEntry();

            while (zipEntry != null) {
                String entryName = zipEntry.getName();
                int n;

                // for each entry to be extracted
                File newFile = new File(outputDirectory + File.separator
                        + com.brirevan.data.phone.file.filepreference.FileUtil.changeImageExtension(entryName));
                if (!zipEntry.isDirectory()) {
                    // Files are written in archive order; missing parent directories are created
                    // first.
                    newFile.getParentFile().mkdirs();
                    newFile.createNewFile();
                    fos = new FileOutputStream(newFile);
                    // ZipInputStream returns -1 at the end of the current entry, not of the whole
                    // archive, so this loop copies one entry only.
                    while ((n = zis.read(buffer, 0, buffer.length)) > 0) {
                        fos.write(buffer, 0, n);
                    }
                    fos.flush();
                    fos.close();
                } else {
                    newFile.mkdirs();
                }
                // closeEntry skips any unread data of this entry so getNextEntry starts at the
                // following one.
                zis.closeEntry();
                zipEntry = zis.getNextEntry();
            }
            zis.closeEntry();
            zis.close();
        } catch (IOException e) {
            // An IOException stops extraction at the current entry; entries already written stay
            // on disk.
            e.printStackTrace();
        }
    }

}
