/*
 * Turns a message's location string into a readable address and a nearby place name by reverse
 * geocoding, passes both to an optional listener and writes them to that message's database
 * record. A single shared instance keeps a weak reference to a Context and a DAO built from it, so
 * getInstance has to run before loadMsgAddress, which returns quietly once that Context is gone.
 * Each lookup creates its own geocoder search object and destroys it in the callback.
 */
package com.brirevan.watch.view.message.helper;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.brirevan.basemap.BaseMapLatLng;
import com.brirevan.basemap.search.BaseCodeResult;
import com.brirevan.basemap.search.BaseCoderSearch;
import com.brirevan.basemap.search.BaseMapPoiItem;
import com.brirevan.basemap.search.BaseReCodeOption;
import com.brirevan.basemap.search.BaseReCodeResult;
import com.brirevan.basemap.search.BaseSearchListener;
import com.brirevan.data.common.database.OnDbListener;
import com.brirevan.data.common.util.CollectionUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.msgrecord.dao.MsgRecordDao;
import com.brirevan.watch.util.MapUtil;

import java.lang.ref.WeakReference;

public class AddressConvertHelper {

    private static AddressConvertHelper mInstance;
    private static WeakReference<Context> contextWeakReference;
    private static MsgRecordDao msgRecordDao;

    public static AddressConvertHelper getInstance(@NonNull Context context) {
        if (mInstance == null) {
            synchronized (AddressConvertHelper.class) {
                mInstance = new AddressConvertHelper();
            }
        }
        // The Context and DAO are replaced only when none is held or the held Context was
        // collected; otherwise the Context passed in is ignored.
        if (contextWeakReference == null || contextWeakReference.get() == null) {
            contextWeakReference = new WeakReference<>(context);
            msgRecordDao = new MsgRecordDao(context);
        }
        return mInstance;
    }

    /**
     * Returns without calling the listener when the Context is gone, the location does not parse
     * into a point, or no geocoder search exists for the watch.
     */
    public void loadMsgAddress(final String watchId, final String msgId, String location, @Nullable final OnConvertedListener listener) {
        if (contextWeakReference == null || contextWeakReference.get() == null)
            return;
        final Context context = contextWeakReference.get();
        // 获取坐标
        final BaseMapLatLng latLonPoint = MsgDataConvertUtil.getPoint(location);
        LogUtil.i("latLonPoint =" + latLonPoint);
        if (latLonPoint == null) {
            LogUtil.d("坐标为空");
            return;
        }
        final BaseCoderSearch innerCoderSearch = MapUtil.getBaseCoderSearch(context, watchId);
        if (innerCoderSearch == null) {
            return;
        }
        innerCoderSearch.setOnCoderResultListener(new BaseSearchListener.OnCoderResultListener() {
            @Override
            public void onGeocodeSearched(BaseCodeResult baseCodeResult) {
                // Forward geocode results are not used; the search object is only released.
                innerCoderSearch.destroy();
            }

            @Override
            public void onReGeocodeSearched(BaseReCodeResult baseReCodeResult) {
                LogUtil.i("baseReCodeResult =" + baseReCodeResult);
                // The search is released before the result is handled; a null result gives no
                // listener call and no database write.
                innerCoderSearch.destroy();
                if (baseReCodeResult != null) {
                    String address;
                    StringBuilder builder = new StringBuilder();
                    // Non-empty district, street and street number are joined with no separator,
                    // e.g. district A, empty street, number 5 give A5.
                    if (!TextUtils.isEmpty(baseReCodeResult.getDistrict())) {
                        builder.append(baseReCodeResult.getDistrict());
                    }
                    if (!TextUtils.isEmpty(baseReCodeResult.getStreet())) {
                        builder.append(baseReCodeResult.getStreet());
                    }
                    if (!TextUtils.isEmpty(baseReCodeResult.getStreetNumber())) {
                        builder.append(baseReCodeResult.getStreetNumber());
                    }

                    if (builder.length() > 0) {
                        address = builder.toString();
                    } else {
                        address = context.getString(R.string.can_not_fine_address);
                    }

                    if (listener != null) {
                        // The nearby name is the first POI's name, or a localized fallback when
                        // the list is empty; the database write below makes the same choice.
                        if (!CollectionUtil.isEmpty(baseReCodeResult.getPoiList())) {
                            listener.onConverted(msgId, address, ((BaseMapPoiItem) baseReCodeResult.getPoiList().get(0)).getName());
                        } else {
                            listener.onConverted(msgId, address, context.getString(R.string.can_not_find_near_by));
                        }
                    }

                    if (!CollectionUtil.isEmpty(baseReCodeResult.getPoiList())) {
                        updateDbAddress(msgId, address, ((BaseMapPoiItem) baseReCodeResult.getPoiList().get(0)).getName());
                    } else {
                        updateDbAddress(msgId, address, context.getString(R.string.can_not_find_near_by));
                    }
                }
            }
        });

        // The point goes with a 1000 radius; the answer arrives later through the listener set
        // above.
        innerCoderSearch.reverseGeocodeWithOption(new BaseReCodeOption().setLocation(latLonPoint).setRadius(1000f));
    }

    /**
     * Does nothing when no DAO exists; success and failure are only logged, so callers never learn
     * the write outcome.
     */
    private void updateDbAddress(String msgId, String address, String nearBy) {
        if (msgRecordDao != null) {
            msgRecordDao.updateMsgAddressById(msgId, address, nearBy, new OnDbListener() {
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

    public interface OnConvertedListener {
        void onConverted(String msgId, String address, String nearBy);
    }

}
