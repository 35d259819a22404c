/*
 * Receives a page's geolocation permission request: its origin and the callback that answers it.
 */
package com.brirevan.h5.dsbridge;

import android.webkit.GeolocationPermissions;

public interface WebViewListener {

    void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback);
}
