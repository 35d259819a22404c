package com.brirevan.watch.host;

import com.qiniu.android.common.Zone;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host part: the Qiniu SDK asks Qiniu's zone server (uc.qbox.me, over HTTPS) for the upload host
 * of a token's bucket, which can't be had here; as the device's network would lead it to the
 * storage, the zone answers the address set here, the cloud stand-in's, which takes the uploads.
 */
@Implements(className = "com.qiniu.android.common.AutoZone", isInAndroidSdk = false)
public class ShadowQiniuAutoZone {
    private static volatile String upHost;

    /** Points the uploads at the given address (the cloud stand-in's). */
    public static void setUpHost(String url) {
        upHost = url;
    }

    @Implementation
    public String upHost(String token, boolean https, String frozenDomain) {
        return upHost;
    }

    @Implementation
    public void preQuery(String token, Zone.QueryHandler handler) {
        if (upHost == null) {
            handler.onFailure(-1);
        } else {
            handler.onSuccess();
        }
    }

    @Implementation
    public boolean preQuery(String token) {
        return upHost != null;
    }
}
