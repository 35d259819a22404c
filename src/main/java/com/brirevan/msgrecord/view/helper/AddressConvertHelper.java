/*
 * Turns a stored coordinate string into a readable address and the name of the nearest point of
 * interest through a reverse-geocode search. It gives both to an optional listener and then writes
 * them into the message record with the same id. One shared instance keeps a weak Context and a
 * MsgRecordDao in static fields. getInstance must have run with a live context before
 * resolveAddress does anything. Each lookup makes its own GlobalMapManager, and the search
 * callback destroys it.
 */
package com.brirevan.msgrecord.view.helper;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.brirevan.common.map.GlobalMapManager;
import com.brirevan.common.map.MapUtil;
import com.brirevan.data.common.database.OnDbListener;
import com.brirevan.data.common.util.CollectionUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.map.basemap.search.BaseMapPoiItem;
import com.brirevan.map.basemap.search.BaseReCodeOption;
import com.brirevan.map.basemap.search.BaseReCodeResult;
import com.brirevan.map.basemap.search.BaseSearchInterface;
import com.brirevan.msgrecord.dao.MsgRecordDao;
import com.brirevan.p_msgrecord.R;

import java.lang.ref.WeakReference;

public class AddressConvertHelper {

    private static final String TAG = "AddressConvertHelper";
    private static AddressConvertHelper instance;
    /**
     * Held weakly so the shared instance does not keep an Activity alive. The context and DAO are
     * rebuilt together only when this reference is missing or has been cleared.
     */
    private static WeakReference<Context> contextRef;
    private static MsgRecordDao msgRecordDao;

    public interface OnConvertedListener {
        void onConverted(String id, String address, String pointName);
    }

    public static AddressConvertHelper getInstance(@NonNull Context context) {
        if (instance == null) {
            synchronized (AddressConvertHelper.class) {
                instance = new AddressConvertHelper();
            }
        }
        // A later call with a different context does not replace a context that is still live, so
        // the first live context stays in use.
        if (contextRef == null || contextRef.get() == null) {
            contextRef = new WeakReference<>(context);
            msgRecordDao = new MsgRecordDao(context);
        }
        return instance;
    }

    public void resolveAddress(final String watchId, final String id, String latLng,
                               @Nullable OnConvertedListener listener) {
        // If the context has been garbage-collected, the request is dropped without calling the
        // listener.
        if (contextRef == null || contextRef.get() == null) {
            return;
        }
        final Context context = contextRef.get();
        BaseMapLatLng point = MsgDataConvertUtil.parseLatLng(latLng);
        LogUtil.i("latLonPoint ="+point);
        // An unparsable latLng string gives null, and the lookup stops here without calling the
        // listener.
        if (point == null) {
            LogUtil.d("坐标为空");
            return;
        }
        final GlobalMapManager mapManager = new GlobalMapManager(context);
        mapManager.getSearchClient().setOnReGeocodeSearchListener(new BaseSearchInterface.OnReGeocodeSearchListener() {
            @Override
            public void onReGeocodeSearched(BaseReCodeResult result) {
                // The manager is destroyed as soon as the one result arrives, so every
                // GlobalMapManager serves exactly one search.
                mapManager.destory();
                LogUtil.i(TAG, "loadMsgAddress onReGeocodeSearched --> baseReCodeResult : " + result);
                // Only a non-null result with error code 0 is used. On any other outcome the
                // listener is not called and the record is left unchanged.
                if (result != null && result.getErrorCode() == 0) {
                    String addressResult = MapUtil.getAddressString(result, watchId);
                    // An empty address string is replaced by the localized "cannot find address"
                    // text, so callers and the database never get an empty address.
                    if (TextUtils.isEmpty(addressResult)) {
                        addressResult = context.getString(R.string.can_not_fine_address);
                    }

                    if (listener != null) {
                        // The point name is taken from the first entry of the POI list, or null
                        // when the list is empty. The same rule is applied again for the database
                        // write below.
                        if (!CollectionUtil.isEmpty(result.getPoiList())) {
                            listener.onConverted(id, addressResult, result.getPoiList().get(0).getName());
                        } else {
                            listener.onConverted(id, addressResult, null);
                        }
                    }

                    if (!CollectionUtil.isEmpty(result.getPoiList())) {
                        updateMsgAddress(id, addressResult, result.getPoiList().get(0).getName());
                    } else {
                        updateMsgAddress(id, addressResult, null);
                    }

                } else {
                    LogUtil.w(TAG,"loadMsgAddress onReGeocodeSearched --> reGeoCode failed");
                }
            }
        });
        // The search is sent after the listener is set, so the callback cannot be missed. The
        // search radius is 1000.
        mapManager.getSearchClient().reGeoCode(context, new BaseReCodeOption().setLatLng(point).setRadius(1000f));
    }


    private void updateMsgAddress(String id, final String address, final String locationFeature) {
        if (msgRecordDao == null) {
            return;
        }
        // The write is asynchronous. Success and failure are only logged, and the listener has
        // already been told before this point.
        msgRecordDao.updateAddress(id, address, locationFeature, new OnDbListener() {
            @Override
            public void onSuccess() {
                LogUtil.e("updateMsgAddressById onSuccess");
            }

            @Override
            public void onFail(Exception e) {
                LogUtil.e("updateMsgAddressById onFail:" + e.getMessage());
            }
        });
    }
}
