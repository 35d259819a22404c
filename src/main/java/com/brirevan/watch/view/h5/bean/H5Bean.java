/*
 * Static H5 settings shared across the app: module name, version, a webcache directory under the
 * app's files dir, and a domain source flag with a hand-typed domain. clearAllset sets the flag
 * back to DOMAIN_FROM_SERVER and the domain back to empty.
 */
package com.brirevan.watch.view.h5.bean;

import com.brirevan.watch.XtcApplication;

/**
 * <p>类描述：存放h5的一些变量</p>
 */

public class H5Bean {
    /*H5的模块名*/
    public static final String H5_MODEULE_NAME = "h5BigData";

    /*H5的版本号*/
    public static String version = "";

    /**
     * Computed once when the class loads, so XtcApplication.getContext() must already return a
     * context by then.
     */
    public static final String CACHEPATH = XtcApplication.getContext().getFilesDir().getAbsolutePath() + "/webcache";

    public static final int DOMAIN_FROM_SERVER = 1;

    public static int FALG = DOMAIN_FROM_SERVER;

    public static String getHandInputDomain() {
        return handInputDomain;
    }
    public static void setHandInputDomain(String handInputDomain) {
        H5Bean.handInputDomain = handInputDomain;
    }

    public static String handInputDomain = "";

    public static void clearAllset() {
        FALG = DOMAIN_FROM_SERVER;
        setHandInputDomain("");
    }

}
