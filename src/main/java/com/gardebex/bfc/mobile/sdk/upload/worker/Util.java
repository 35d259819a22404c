package com.gardebex.bfc.mobile.sdk.upload.worker;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Base64;

import org.json.JSONObject;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Helpers of the cloud upload: the file server's URL-safe Base64 answers, the file list of a
 * token request, and the uploading app's version.
 */
public class Util {

    private Util() {
    }

    public static String urlsafeDecodeString(String data) throws UnsupportedEncodingException {
        return new String(Base64.decode(data.trim(), Base64.URL_SAFE | Base64.NO_WRAP), "UTF-8");
    }

    /**
     * The token request's file list: a JSON object from each file's key to its file name.
     */
    public static String toString(Map<String, String> files) {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, String> entry : files.entrySet()) {
            try {
                json.put(entry.getKey(), new File(entry.getValue()).getName());
            } catch (org.json.JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return json.toString();
    }

    /** the package's version name, or "" when it is not installed */
    public static String getAppVersionName(Context context, String packageName) {
        PackageInfo info = packageInfo(context, packageName);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** the package's version code, or -1 when it is not installed */
    public static int getAppVersionCode(Context context, String packageName) {
        PackageInfo info = packageInfo(context, packageName);
        return info == null ? -1 : info.versionCode;
    }

    private static PackageInfo packageInfo(Context context, String packageName) {
        if (packageName == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
