/*
 * Stand-in for ChinaNetCenter WCS's uploader, com.chinanetcenter.wcs.android.api.FileUploader: the cloud storage can't be had here: an upload copies the file into the local store (LocalStore, the default bucket) on a background thread and answers 200 with {key, hash (MD5), fsize}, or the failure.
 */
package com.chinanetcenter.wcs.android.api;

import com.chinanetcenter.wcs.android.entity.OperationMessage;
import com.chinanetcenter.wcs.android.listener.FileUploaderListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileUploader {
    public static void upload(final String token, final File file, final FileUploaderListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (token == null || token.isEmpty()) {
                    listener.onFailure(new OperationMessage(401, "upload token is empty"));
                    return;
                }
                if (file == null || !file.isFile()) {
                    listener.onFailure(new OperationMessage(-1, "file not found"));
                    return;
                }
                try {
                    MessageDigest md5 = MessageDigest.getInstance("MD5");
                    File target = new File(LocalStore.bucket(null), file.getName());
                    try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(target)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                            md5.update(buffer, 0, n);
                        }
                    }
                    StringBuilder hash = new StringBuilder();
                    for (byte b : md5.digest()) {
                        hash.append(String.format("%02x", b));
                    }
                    JSONObject response = new JSONObject();
                    response.put("key", file.getName());
                    response.put("hash", hash.toString());
                    response.put("fsize", file.length());
                    listener.onSuccess(200, response);
                } catch (IOException | JSONException | NoSuchAlgorithmException e) {
                    listener.onFailure(new OperationMessage(-1, e.getMessage()));
                }
            }
        }, "wcs-upload").start();
    }
}
