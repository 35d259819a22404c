package com.brirevan.component.api.h5;

import android.content.Context;

import com.brirevan.watch.view.h5.bean.H5Bean;

/**
 * The H5 settings: whether pages come from the server's domain or from one typed in on the
 * config screen, the version of the H5 address list, and the web cache folder. The state is the
 * watch module's {@link H5Bean}, so the old and the new screens see the same settings.
 */
public class H5Config {

    private static final String CACHE_FOLDER = "webcache";

    public static boolean isServerDomain() {
        return H5Bean.FALG == H5Bean.DOMAIN_FROM_SERVER;
    }

    /**
     * A domain typed in on the config screen replaces the server's until clearAllset.
     */
    public static void setIsServerDomain(boolean isServerDomain) {
        H5Bean.FALG = isServerDomain ? H5Bean.DOMAIN_FROM_SERVER : 0;
    }

    public static void setHandInputDomain(String handInputDomain) {
        H5Bean.setHandInputDomain(handInputDomain);
    }

    public static void clearAllset() {
        H5Bean.clearAllset();
    }

    public static String getUrlVersion() {
        return H5Bean.version;
    }

    public static void setUrlVersion(String urlVersion) {
        H5Bean.version = urlVersion;
    }

    /**
     * The web pages' cache folder, the same one as H5Bean.CACHEPATH.
     */
    public static String getH5CachePath(Context context) {
        return context.getFilesDir().getAbsolutePath() + "/" + CACHE_FOLDER;
    }
}
