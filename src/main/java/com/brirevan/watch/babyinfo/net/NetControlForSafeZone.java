/*
 * Creates, edits and fetches a watch's safe zones on the server through one NetController. Each
 * request method builds a one-shot BaseCallBack that logs the reply and passes it to the listener
 * held in a field at the moment the reply arrives. Both write methods report to the post listener
 * and both read methods report to the get listener. One instance therefore serves one caller at a
 * time, and that caller sets its listener before issuing the request. The read methods check
 * connectivity first, and while offline they show a toast and return without ever calling the
 * listener.
 */
package com.brirevan.watch.babyinfo.net;

import android.content.Context;

import com.lannolor.net.NetController;
import com.lannolor.net.callback.BaseCallBack;
import com.lannolor.net.params.BaseParams;
import com.lannolor.net.result.BaseResult;
import com.brirevan.watch.babyinfo.safearea.entity.Zone;
import com.brirevan.watch.babyinfo.utils.BabyInfoParseTool;
import com.brirevan.watch.util.AndroidUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.menu.msgrecord.utils.MsgUtils;

public class NetControlForSafeZone {

    /** 网络访问Controller **/
    private NetController netController;
    private Context instance;

    /**
     * Shared by netPostSaftArea and netPutSaftArea. While null, their replies are only logged.
     */
    private OnPostZoneFinishListener finListener;
    /**
     * Shared by both read methods. While null, their replies are only logged.
     */
    private OnGetZoneFinishListener getListener;

    public NetControlForSafeZone(Context context) {
        // Holding the application context keeps the controller from pinning the caller's Activity
        // after it is destroyed.
        this.instance = context.getApplicationContext();
        netController = new NetController(instance);
    }

    /**
     * Serialises the zone to JSON and POSTs it to the relative path "zone". The reply goes to
     * onPostAreaFinished, with no connectivity check beforehand.
     */
    public void netPostSaftArea(final Zone zone) {
        BaseCallBack area_callback = new BaseCallBack() {

            @Override
            public void result_back(BaseResult result) {
                LogUtil.d("!!!!创建安全区域返回结果:" + result.data);
                LogUtil.d("!!!!创建安全区域错误码:" + result.code);
                if (finListener != null) {
                    finListener.onPostAreaFinished(result);
                }
            }
        };

        BaseParams params = new BaseParams();
        params.url = "zone";
        params.data = BabyInfoParseTool.parseZoneToJson(zone);
        LogUtil.d("创建安全区域" + params.data);
        netController.doPostRequest(area_callback, params, 10 * 1000, 10 * 1000);
    }

    /**
     * Sends the same JSON to the same "zone" path as a PUT. Its reply reaches the same
     * onPostAreaFinished as a create, so the listener cannot tell the two apart from the callback.
     */
    public void netPutSaftArea(final Zone zone) {
        BaseCallBack area_callback = new BaseCallBack() {

            @Override
            public void result_back(BaseResult result) {
                LogUtil.d("!!!!修改安全区域返回结果:" + result.data);
                LogUtil.d("!!!!修改安全区域错误码:" + result.code);
                if (finListener != null) {
                    finListener.onPostAreaFinished(result);
                }
            }
        };

        BaseParams params = new BaseParams();
        params.url = "zone";
        params.data = BabyInfoParseTool.parseZoneToJson(zone);
        LogUtil.d("修改安全区域" + params.data);
        netController.doPutRequest(area_callback, params, 10 * 1000, 10 * 1000);
    }

    /**
     * For watch_id "w1" the GET path is "zone/watch/w1". While offline the method only toasts, so
     * a caller waiting on onGetFinished never hears back.
     */
    public void netGetSaftArea(String watch_id) {
        if (!AndroidUtil.isConnectToNet(instance)) {
            MsgUtils.showShort(instance, "网络未连接，请检查网络后重试");
            return;
        } else {
            BaseCallBack get_area_callback = new BaseCallBack() {
                @Override
                public void result_back(BaseResult result) {
                    // A null reply is dropped without logging or notifying the listener.
                    if (result != null) {
                        LogUtil.d("!!!!获取所有安全区域返回结果:" + result.data);
                        LogUtil.d("!!!!获取所有安全区域错误码:" + result.code);
                        if (getListener != null && result != null) {
                            getListener.onGetFinished(result);
                        }
                    }
                }
            };
            String Param = "zone/watch/" + watch_id;
            LogUtil.d("获取所有安全区域:" + Param);
            netController.doGetRequest(get_area_callback, Param, 10 * 1000, 10 * 1000);
        }

    }

    /**
     * Builds the path with the type appended. For example, watchId "w1" and type "1" give
     * "zone/watch/w1/1".
     */
    public void netGetSaftAreaByType(String watchId, String type) {
        if (!AndroidUtil.isConnectToNet(instance)) {
            MsgUtils.showShort(instance, "网络未连接，请检查网络后重试");
            return;
        } else {
            BaseCallBack get_area_callback = new BaseCallBack() {

                @Override
                public void result_back(BaseResult result) {
                    LogUtil.d("!!!!获取指定类型安全区域返回结果:" + result.data);
                    LogUtil.d("!!!!获取指定类型安全区域错误码:" + result.code);
                    if (getListener != null) {
                        getListener.onGetFinished(result);
                    }
                }
            };

            String Param = "zone/watch/" + watchId + "/" + type;
            LogUtil.d("获取指定类型安全区域:" + Param);
            netController.doGetRequest(get_area_callback, Param, 10 * 1000, 10 * 1000);
        }
    }

    /**
     * Replaces any earlier listener. Callbacks read the field when the reply comes in, so a
     * listener set after the request but before the reply still receives it.
     */
    public void setOnPostZoneFinishListener(OnPostZoneFinishListener finListener) {
        this.finListener = finListener;
    }

    public void setOnGetZoneFinishListener(OnGetZoneFinishListener getListener) {
        this.getListener = getListener;
    }

    /**
     * Receives raw read results. Parsing result.data is left to the implementer.
     */
    public interface OnGetZoneFinishListener {
        public void onGetFinished(BaseResult result);
    }

    /**
     * Receives results of both POST and PUT zone writes.
     */
    public interface OnPostZoneFinishListener {
        public void onPostAreaFinished(BaseResult result);
    }

}
