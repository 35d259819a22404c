package com.gardebex.bfc.mobile.sdk.behavior.util;

import com.gardebex.bfc.util.coder.DESCoder;
import com.gardebex.bfc.util.coder.MD5Coder;

/**
 * DES encryption of the configs that the collector caches on the device (monitor config) and of
 * the monitored URLs it reports, through the SDK's own {@link DESCoder}.
 */
public class DesUtils {

    /** The local cache key: derived from the collector's database name. */
    private static final String KEY_SEED = "UserBehavior.db";

    private final DESCoder coder = new DESCoder();
    private final String key;

    public DesUtils() throws Exception {
        key = new MD5Coder(16).hash(KEY_SEED.getBytes("UTF-8")).substring(0, 8);
    }

    public String encrypt(String plain) throws Exception {
        return coder.encrypt(key, plain);
    }

    public String decrypt(String encrypted) throws Exception {
        return coder.decrypt(key, encrypted);
    }
}
