package com.gardebex.bfc.mobile.sdk.upload.facede;

import android.content.Intent;
import android.net.NetworkInfo;

/**
 * What an upload needs from the system (network state and limits, threads, broadcasts), handed to
 * UploadInfo by the upload service so that tests can replace it.
 */
public interface SystemFacade {

    NetworkInfo getActiveNetworkInfo();

    boolean isActiveNetworkMetered();

    boolean isNetworkRoaming();

    /** the largest upload allowed over mobile data, or null for no limit */
    Long getMaxBytesOverMobile();

    /** the largest upload recommended over mobile data, or null for no limit */
    Long getRecommendedMaxBytesOverMobile();

    void sendBroadcast(Intent intent);

    void startThread(Thread thread);
}
