/*
 * Reverse geocodes message locations and writes each resulting address and nearby place name back
 * to the message records, then reports through OnGeocodeListener. convertLocation sets the
 * expected count from the list size and starts one lookup per entry. Skipped lookups,
 * international geocoder failures and finished database writes, whether successful or failed, each
 * increment finishCount, and the listener fires once finishCount reaches convertSize. Both
 * counters live on the instance, so counts from earlier calls carry over when the same instance is
 * reused.
 */
package com.brirevan.watch.view.message.helper;

import android.content.Context;

import com.brirevan.basemap.BaseMapLatLng;
import com.brirevan.basemap.search.BaseCodeResult;
import com.brirevan.basemap.search.BaseCoderSearch;
import com.brirevan.basemap.search.BaseReCodeOption;
import com.brirevan.basemap.search.BaseReCodeResult;
import com.brirevan.basemap.search.BaseSearchListener;
import com.brirevan.data.common.database.OnDbListener;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.FunSupportUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.msgrecord.MsgRecord;
import com.brirevan.watch.dao.msgrecord.dao.MsgRecordDao;
import com.brirevan.watch.util.MapUtil;
import com.brirevan.msgrecord.view.helper.MsgDataConvertUtil;

import java.util.HashMap;
import java.util.List;

public class MsgAddressSearchUtil {

    private OnGeocodeListener onGeocodeListener;

    private MsgRecordDao msgRecordDao;

    private Context context;

    /**
     * Number of completions expected for the batch; set only by convertLocation.
     */
    private int convertSize;

    /**
     * Completions counted so far, incremented from callbacks and from early returns.
     */
    private int finishCount;

    /**
     * Builds its own DAO from the given Context for the write-backs.
     */
    public MsgAddressSearchUtil(Context context, OnGeocodeListener onGeocodeListener) {
        this.context = context;
        this.onGeocodeListener = onGeocodeListener;
        msgRecordDao = new MsgRecordDao(context);
    }


    /**
     * A null or empty list reports onFinish(0) right away.
     */
    public void convertLocation(List<HashMap<String, String>> msgList) {
        LogUtil.d("开始批量地址转换");
        if (msgList == null || msgList.isEmpty()) {
            LogUtil.e("地址转换集合为空");
            if (onGeocodeListener != null) {
                onGeocodeListener.onFinish(0);
            } else {
                LogUtil.i("null listener");
            }
            return;
        }
        // Set before any lookup starts, because early returns count synchronously inside the loop;
        // e.g. with 3 entries the third completion reaches 3 and reports onFinish(3).
        convertSize = msgList.size();
        for (HashMap<String, String> map : msgList) {
            // Each map is read with the keys msgId, location and watchId; a missing key passes
            // null.
            getMsgAddress(map.get("msgId"), map.get("location"), map.get("watchId"));
        }
    }

    /**
     * Starts one lookup without setting convertSize, so the report fires when finishCount reaches
     * whatever convertSize already holds, e.g. 0 on a new instance gives onFinish(1).
     */
    public void convertMsgLocation(MsgRecord record) {
        LogUtil.d("开始地址转换");
        if (record == null) {
            LogUtil.e("MsgRecord为空");
            if (onGeocodeListener != null) {
                onGeocodeListener.onFinish(0);
            } else {
                LogUtil.i("null listener");
            }
            return;
        }
        getMsgAddress(record.getMsgId(), record.getLocation(), record.getWatchId());
    }

    /**
     * Success and failure of the write both count toward the batch, so a failed update does not
     * hold back onFinish.
     */
    private void updateAddress(String msgId, String address, String nearBy) {
        msgRecordDao.updateMsgAddressById(msgId, address, nearBy, new OnDbListener() {
            @Override
            public void onSuccess() {
                getAddressFinish();
            }

            @Override
            public void onFail(Exception e) {
                getAddressFinish();
            }
        });
    }

    /**
     * Uses >= rather than ==, so each completion after the target is reached reports again with
     * the larger count.
     */
    private void getAddressFinish() {
        finishCount++;
        if (finishCount >= convertSize) {
            if (onGeocodeListener != null) {
                onGeocodeListener.onFinish(finishCount);
            } else {
                LogUtil.i("null listener");
            }

        }
    }

    /**
     * 逆地理编码消息位置，并将地址写回数据库
     *
     * @param msgId
     * @param location
     * @param watchId
     */
    public void getMsgAddress(final String msgId, String location, final String watchId) {
        // A location that does not parse into a point counts as finished at once, without touching
        // the database.
        final BaseMapLatLng latLonPoint = MsgDataConvertUtil.parseLatLng(location);
        LogUtil.i("latLonPoint =" + latLonPoint);
        if (latLonPoint == null) {
            LogUtil.d("坐标为空");
            getAddressFinish();
            return;
        }

        final BaseCoderSearch innerCoderSearch = MapUtil.getBaseCoderSearch(context, watchId);
        // This return still counts the item, so the batch total can still be reached.
        if (innerCoderSearch == null) {
            getAddressFinish();
            return;
        }

        // Outside the international build the result listener form is used; inside it, the
        // callback form that also takes a Context.
        if (!FunSupportUtil.isInternational()) {
            innerCoderSearch.setOnCoderResultListener(new BaseSearchListener.OnCoderResultListener() {
                @Override
                public void onGeocodeSearched(BaseCodeResult baseCodeResult) {
                    innerCoderSearch.destroy();
                }

                @Override
                public void onReGeocodeSearched(BaseReCodeResult reCodeResult) {
                    LogUtil.i("reCodeResult =" + reCodeResult);
                    innerCoderSearch.destroy();
                    // The nearby name is the first POI's name, or a localized fallback when the
                    // list is null or empty; the address is stored exactly as the result gives it.
                    if (reCodeResult.getPoiList() != null && reCodeResult.getPoiList().size() > 0) {
                        updateAddress(msgId, reCodeResult.getAddress(), reCodeResult.getPoiList().get(0).getName());
                    } else {
                        updateAddress(msgId, reCodeResult.getAddress(), context.getString(R.string.can_not_find_near_by));
                    }
                }
            });
            innerCoderSearch.reverseGeocodeWithOption(new BaseReCodeOption().setLocation(latLonPoint).setRadius(1000f));
        } else {
            // 海外版使用带 Context 的逆地理编码回调
            innerCoderSearch.reverseGeocodeWithContext(context, latLonPoint, new BaseSearchListener.GeocoderCallback() {
                @Override
                public void onSuccess(BaseReCodeResult reCodeResult) {
                    LogUtil.i("reCodeResult =" + reCodeResult);
                    innerCoderSearch.destroy();
                    if (reCodeResult.getPoiList() != null && reCodeResult.getPoiList().size() > 0) {
                        updateAddress(msgId, reCodeResult.getAddress(), reCodeResult.getPoiList().get(0).getName());
                    } else {
                        updateAddress(msgId, reCodeResult.getAddress(), context.getString(R.string.can_not_find_near_by));
                    }
                }

                @Override
                public void onFail(int code, String errorInfo) {
                    // A failure here is logged and still counted, so the batch can finish.
                    LogUtil.e("regeocodeAddressAsyn onFail:code=" + code + " errorInfo=" + errorInfo);
                    getAddressFinish();
                }
            });
            innerCoderSearch.reverseGeocodeWithOption(new BaseReCodeOption().setLocation(latLonPoint).setRadius(1000f));

        }

    }


    public interface OnGeocodeListener {
        void onFinish(int size);
    }
}
