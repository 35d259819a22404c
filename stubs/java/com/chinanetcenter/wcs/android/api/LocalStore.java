/*
 * Stand-in for the ChinaNetCenter WCS cloud storage, as its stand-ins keep it: one folder on this machine (system property wcs.standin.dir, else <java.io.tmpdir>/wcs-standin), a sub-folder per bucket.
 */
package com.chinanetcenter.wcs.android.api;

import java.io.File;

final class LocalStore {
    private LocalStore() {
    }

    static File bucket(String bucket) {
        String root = System.getProperty("wcs.standin.dir", new File(System.getProperty("java.io.tmpdir"), "wcs-standin").getPath());
        File dir = new File(root, bucket == null || bucket.isEmpty() ? "default" : bucket);
        dir.mkdirs();
        return dir;
    }
}
