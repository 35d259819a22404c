package com.brirevan.watch.view.comproblem.event;

import android.net.Uri;

import com.brirevan.watch.view.comproblem.bean.H5Entity;

/**
 * The help pages' web settings: how long a page may take to load before the screen shows its
 * load failure, and the page address with the phone's and watch's data as its parameters.
 */
public class WebUrl {

    /**
     * Milliseconds a page may take to load.
     */
    public static final long LOAD_TIMEOUT = 15000;

    /**
     * @return the page's url with the entity's values that are set as its parameters
     */
    public static String getWebUrl(H5Entity h5Entity, String webUrl) {
        Uri.Builder builder = Uri.parse(webUrl).buildUpon();
        appendParam(builder, "mobileId", h5Entity.getMobileId());
        appendParam(builder, "watchId", h5Entity.getWatchId());
        appendParam(builder, "province", h5Entity.getProvince());
        appendParam(builder, "city", h5Entity.getCity());
        appendParam(builder, "model", h5Entity.getModel());
        appendParam(builder, "brand", h5Entity.getBrand());
        appendParam(builder, "version", h5Entity.getVersion());
        appendParam(builder, "wModel", h5Entity.getwModel());
        appendParam(builder, "grayNumber", h5Entity.getGrayNumber());
        return builder.build().toString();
    }

    private static void appendParam(Uri.Builder builder, String name, String value) {
        if (value != null) {
            builder.appendQueryParameter(name, value);
        }
    }
}
