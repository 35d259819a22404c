/*
 * Static helpers for APK signatures: getApkSignatures reads the signature set of an archive
 * through PackageManager, and signaturesMatch compares two signature arrays as unordered sets.
 */
package com.brirevan.settings.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.brirevan.log.LogUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.security.cert.Certificate;
import java.util.HashSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class PackageVerifyer {

    private static final Object LOCK = new Object();
    private static WeakReference<byte[]> cachedBytes;
    private static final String TAG = "PackageVerifyer";

    /**
     * Returns null after logging when opening the entry throws an IOException or RuntimeException.
     */
    private static Certificate[] readCertificates(JarFile jarFile, JarEntry je,
                                                  byte[] readBuffer) {
        try {
            new BufferedInputStream(jarFile.getInputStream(je)).close();

            return je != null ? je.getCertificates() : null;
        } catch (IOException e) {
            LogUtil.e(TAG, "Exception reading:" + e);
        } catch (RuntimeException e) {
            LogUtil.e(TAG, "Exception reading:" + e);
        }
        return null;

    }
    /**
     * 比较两个应用签名是否一致
     * @param oldSigs
     * @param newSigs
     * @return
     */
    public static boolean signaturesMatch(Signature[] oldSigs, Signature[] newSigs) {
        // A missing array on either side never matches, so an unreadable archive or host package
        // is treated as a mismatch.
        if (oldSigs == null) {
            return false;
        }
        if (newSigs == null) {
            return false;
        }

        // Sets ignore order and duplicates: [A, B] matches [B, A], and [A, A, B] matches [A, B];
        // Signature equality compares the signature bytes.
        HashSet<Signature> old = new HashSet<Signature>();
        for (Signature sig : oldSigs) {
            old.add(sig);
        }

        HashSet<Signature> now = new HashSet<Signature>();
        for (Signature sig : newSigs) {
            now.add(sig);
        }

        return old.equals(now);
    }

    /**
     * 获取apk的签名
     * @param context
     * @param file
     * @return
     */
    public static Signature[] getApkSignatures(Context context, File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        // Parses the archive on disk without installing it; null comes back when it cannot be
        // parsed, and an empty signature array is also turned into null.
        PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (packageInfo != null && packageInfo.signatures != null && packageInfo.signatures.length > 0) {
            return packageInfo.signatures;
        } else {
            return null;
        }
    }
}
