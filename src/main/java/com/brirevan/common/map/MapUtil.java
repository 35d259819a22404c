package com.brirevan.common.map;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.map.cache.DBPositionInfo;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.map.basemap.search.BaseMapPoiItem;
import com.brirevan.map.basemap.search.BaseReCodeResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Map helpers shared by the location screens and the address cache.
 */
public final class MapUtil {

    private static final String TAG = "MapUtil";

    /**
     * Metres in one degree of latitude.
     */
    private static final double METERS_PER_DEGREE = 111320d;

    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    private MapUtil() {
    }

    /**
     * The zoom level that shows a circle of the radius (metres) whole; one level further out for
     * a small map view.
     */
    public static float getZoomLevel(boolean isSmallView, int radius) {
        float zoomLevel;
        if (radius > 2000) {
            zoomLevel = 13.0f;
        } else if (radius > 1000) {
            zoomLevel = 14.0f;
        } else if (radius > 300) {
            zoomLevel = 15.0f;
        } else if (radius > 100) {
            zoomLevel = 16.0f;
        } else {
            zoomLevel = 17.0f;
        }
        return isSmallView ? zoomLevel - 1 : zoomLevel;
    }

    /**
     * What a screen shows for a reverse-geocoding result: the nearest place's name, else the
     * address.
     */
    public static String getAddressString(BaseReCodeResult result, String watchId) {
        if (result == null) {
            LogUtil.w(TAG, "getAddressString: no result for " + watchId);
            return "";
        }
        List<BaseMapPoiItem> poiList = result.getPoiList();
        if (poiList != null && !poiList.isEmpty() && poiList.get(0) != null
                && !TextUtils.isEmpty(poiList.get(0).getName())) {
            return poiList.get(0).getName();
        }
        return result.getAddress() == null ? "" : result.getAddress();
    }

    /**
     * The home screen's tag of the location page for the map in use.
     */
    public static String getFragmentTagByMap(GlobalMapManager mapManager) {
        if (mapManager != null && mapManager.isBaiduMap()) {
            return "location_bd";
        }
        if (mapManager != null && mapManager.isGoogleMap()) {
            return "location_gg";
        }
        return "location_gd";
    }

    /**
     * The path of a map style file shipped in the assets, copied once into the app's files; null
     * when the assets hold no such file.
     */
    public static String getMapCustomFile(Context context, String fileName) {
        File file = new File(context.getFilesDir(), fileName);
        if (file.isFile() && file.length() > 0) {
            return file.getAbsolutePath();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getAssets().open(fileName);
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            LogUtil.w(TAG, "no map style " + fileName, e);
            return null;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // nothing more to do
            }
        }
    }

    /**
     * Degrees of latitude that span the distance in metres.
     */
    public static double getlatitudeOffset(float distance) {
        return distance / METERS_PER_DEGREE;
    }

    /**
     * Degrees of longitude that span the distance in metres at the latitude.
     */
    public static double getLongitudeOffset(double latitude, float distance) {
        double cos = Math.cos(Math.toRadians(latitude));
        if (Math.abs(cos) < 1e-6) {
            return 180d;
        }
        return distance / (METERS_PER_DEGREE * Math.abs(cos));
    }

    /**
     * Baidu's BD-09 coordinates to the GCJ-02 coordinates of the other Chinese maps.
     */
    public static BaseMapLatLng Convert_BD09_To_GCJ02(double latitude, double longitude) {
        double x = longitude - 0.0065;
        double y = latitude - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return new BaseMapLatLng(z * Math.sin(theta), z * Math.cos(theta));
    }

    public static BaseMapLatLng Convert_GCJ02_To_BD09(double latitude, double longitude) {
        double z = Math.sqrt(longitude * longitude + latitude * latitude) + 0.00002 * Math.sin(latitude * X_PI);
        double theta = Math.atan2(latitude, longitude) + 0.000003 * Math.cos(longitude * X_PI);
        return new BaseMapLatLng(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065);
    }

    /**
     * A reverse-geocoding result as a row of the address cache, made now.
     */
    public static DBPositionInfo ConvertToDBPositionInfo(BaseReCodeResult result, int mapType) {
        DBPositionInfo info = new DBPositionInfo();
        info.setMapType(mapType);
        if (result.getLocation() != null) {
            info.setLatitude(result.getLocation().getLatitude());
            info.setLongitude(result.getLocation().getLongitude());
        }
        info.setAddress(result.getAddress());
        List<BaseMapPoiItem> poiList = result.getPoiList();
        if (poiList != null && !poiList.isEmpty() && poiList.get(0) != null) {
            info.setPoiName(poiList.get(0).getName());
            info.setPoiAddress(poiList.get(0).getAddress());
        }
        info.setProvince(result.getProvince());
        info.setCity(result.getCity());
        info.setDistrict(result.getDistrict());
        info.setStreet(result.getStreet());
        info.setStreetNumber(result.getStreetNumber());
        info.setBusinessCircle(result.getBusinessCircle());
        info.setCreateTime(SystemDateUtil.getCurrentDate().getTime());
        return info;
    }

    /**
     * A cached row back as a reverse-geocoding result; null for no row.
     */
    public static BaseReCodeResult ConvertToReResult(DBPositionInfo info) {
        if (info == null) {
            return null;
        }
        BaseReCodeResult result = new BaseReCodeResult();
        BaseMapLatLng latLng = null;
        if (info.getLatitude() != null && info.getLongitude() != null) {
            latLng = new BaseMapLatLng(info.getLatitude(), info.getLongitude());
            result.setLocation(latLng);
        }
        result.setAddress(info.getAddress());
        result.setProvince(info.getProvince());
        result.setCity(info.getCity());
        result.setDistrict(info.getDistrict());
        result.setStreet(info.getStreet());
        result.setStreetNumber(info.getStreetNumber());
        result.setBusinessCircle(info.getBusinessCircle());
        List<BaseMapPoiItem> poiList = new ArrayList<>();
        if (!TextUtils.isEmpty(info.getPoiName())) {
            BaseMapPoiItem item = new BaseMapPoiItem();
            item.setName(info.getPoiName());
            item.setAddress(info.getPoiAddress());
            item.setCity(info.getCity());
            item.setLocation(latLng);
            poiList.add(item);
        }
        result.setPoiList(poiList);
        return result;
    }
}
