/*
 * Stand-in for AMap's offline map manager, com.amap.api.maps.offlinemap.OfflineMapManager: the catalogue and the data come from AMap's servers, which are not here: the catalogue is empty, so every city asked for is unknown (a download is refused and returns false), and nothing is downloaded or downloading.
 */
package com.amap.api.maps.offlinemap;

import android.content.Context;

import com.amap.api.maps.AMapException;

import java.util.ArrayList;

public class OfflineMapManager {
    public interface OfflineMapDownloadListener {
        void onDownload(int status, int completeCode, String name);

        default void onCheckUpdate(boolean hasNew, String name) {
            // no catalogue here, so no update is ever found
        }

        default void onRemove(boolean success, String name, String describe) {
            // nothing is downloaded here, so nothing is removed
        }
    }

    /** Status reported when a download can't run. */
    public static final int ERROR = -1;

    private final ArrayList<OfflineMapProvince> provinces = new ArrayList<OfflineMapProvince>();
    private final OfflineMapDownloadListener listener;

    public OfflineMapManager(Context context, OfflineMapDownloadListener listener) {
        this.listener = listener;
    }

    public ArrayList<OfflineMapProvince> getOfflineMapProvinceList() {
        return provinces;
    }

    public OfflineMapCity getItemByCityName(String name) {
        for (OfflineMapProvince province : provinces) {
            for (OfflineMapCity city : province.getCityList()) {
                if (city.getCity().equals(name)) {
                    return city;
                }
            }
        }
        return null;
    }

    private OfflineMapCity byCode(String code) {
        for (OfflineMapProvince province : provinces) {
            for (OfflineMapCity city : province.getCityList()) {
                if (city.getCode().equals(code)) {
                    return city;
                }
            }
        }
        return null;
    }

    public boolean downloadByCityName(String name) throws AMapException {
        if (getItemByCityName(name) == null) {
            throw new AMapException(ERROR, "unknown city: " + name);
        }
        return unavailable(name);
    }

    public boolean downloadByCityCode(String code) throws AMapException {
        if (byCode(code) == null) {
            throw new AMapException(ERROR, "unknown city code: " + code);
        }
        return unavailable(byCode(code).getCity());
    }

    /** A known city can't be downloaded without AMap's servers: the listener is told of the error. */
    private boolean unavailable(String name) {
        if (listener != null) {
            listener.onDownload(ERROR, 0, name);
        }
        return false;
    }

    public ArrayList<OfflineMapCity> getDownloadOfflineMapCityList() {
        return new ArrayList<OfflineMapCity>();
    }

    public ArrayList<OfflineMapCity> getDownloadingCityList() {
        return new ArrayList<OfflineMapCity>();
    }

    public boolean remove(String name) {
        if (listener != null) {
            listener.onRemove(false, name, "not downloaded");
        }
        return false;
    }

    public void pause() {
        // nothing is downloading
    }

    public void stop() {
        // nothing is downloading
    }
}
