/*
 * Records share actions as count events under one module. The constructor builds a map and fills
 * in the mobile id right away, while the watch id is added later when an asynchronous lookup
 * delivers it on the main thread. countUmengShareBeh then writes the share id and a channel label
 * into that same map and sends it with the caller's event name. getWay gives the same
 * code-to-label mapping as a string on its own.
 */
package com.brirevan.watch.third.behavior.umengshare;

import android.content.Context;

import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.account.service.impl.MobileServiceImpl;

import java.util.HashMap;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 友盟分享 大数据记录
 */
public class UmengShareBeh {
    /**
     * One map is shared by every call on this instance. The "mobileId" and "watchId" keys stay in
     * it, while "shareId" and "way" are overwritten on each count call.
     */
    private HashMap<String, String> hashMap;
    private Context mContext;
    private String mobileId;

    /**
     * The map must exist before initData runs, because both the synchronous mobile id step and the
     * later watch id callback write into it.
     */
    public UmengShareBeh(Context context) {
        this.mContext = context;
        hashMap = new HashMap<String, String>();
        initData();
    }

    private static final String MODULE_DETAIL = "umeng_share";
    /**
     * Share channel codes accepted by countUmengShareBeh and getWay. Each code maps to one label
     * in the string constants below.
     */
    public static final int SHARE_ACTION_QQ = 1;
    public static final int SHARE_ACTION_WEIXIN = 2;
    public static final int SHARE_ACTION_WEIXINCIRCLE = 3;
    public static final int SHARE_ACTION_QZONE = 4;
    public static final int SHARE_ACTION_SINA = 5;
    public static final int SHARE_ACTION_SMS = 6;



    public static final String SHARE_QQ = "share_qq";
    public static final String SHARE_WEIXIN = "share_weixin";
    public static final String SHARE_WEIXINCIRCLE = "share_weixincircle";
    public static final String SHARE_QZONE = "share_qzone";
    public static final String SHARE_SINA = "share_sina";
    public static final String SHARE_SMS = "share_sms";

    /**
     * @param count   统计事件名
     * @param way     分享方式
     * @param shareId 被分享的id
     */
    public void countUmengShareBeh(String count, int way, String shareId) {
        // A way outside 1 to 6 leaves the map untouched and sends no event.
        switch (way) {
            case SHARE_ACTION_QQ:
                // Each case differs only in the label stored under "way". With way 6 and shareId
                // "a1", for example, the map sent holds shareId "a1" and way "share_sms", plus
                // whichever id entries are already present.
                hashMap.put("shareId", shareId);
                hashMap.put("way", SHARE_QQ);
                BehaviorUtil.countEvent(mContext, count, MODULE_DETAIL, null, hashMap);
                break;
            case SHARE_ACTION_WEIXIN:
                hashMap.put("shareId", shareId);
                hashMap.put("way", SHARE_WEIXIN);
                BehaviorUtil.countEvent(mContext, count, MODULE_DETAIL, null, hashMap);
                break;
            case SHARE_ACTION_WEIXINCIRCLE:
                hashMap.put("shareId", shareId);
                hashMap.put("way", SHARE_WEIXINCIRCLE);
                BehaviorUtil.countEvent(mContext, count, MODULE_DETAIL, null, hashMap);
                break;
            case SHARE_ACTION_QZONE:
                hashMap.put("shareId", shareId);
                hashMap.put("way", SHARE_QZONE);
                BehaviorUtil.countEvent(mContext, count, MODULE_DETAIL, null, hashMap);
                break;
            case SHARE_ACTION_SINA:
                hashMap.put("shareId", shareId);
                hashMap.put("way", SHARE_SINA);
                BehaviorUtil.countEvent(mContext, count, MODULE_DETAIL, null, hashMap);
                break;
            case SHARE_ACTION_SMS:
                hashMap.put("shareId", shareId);
                hashMap.put("way", SHARE_SMS);
                BehaviorUtil.countEvent(mContext, count, MODULE_DETAIL, null, hashMap);
                break;
        }
    }

    /**
     * Returns the label for a channel code, or an empty string when the code matches no channel.
     * countUmengShareBeh does not call this method and sets its labels itself.
     */
    public String getWay(int type) {
        String wayType = "";
        switch (type) {
            case SHARE_ACTION_QQ:
                wayType = SHARE_QQ;
                break;
            case SHARE_ACTION_WEIXIN:
                wayType = SHARE_WEIXIN;
                break;
            case SHARE_ACTION_WEIXINCIRCLE:
                wayType = SHARE_WEIXINCIRCLE;
                break;
            case SHARE_ACTION_QZONE:
                wayType = SHARE_QZONE;
                break;
            case SHARE_ACTION_SINA:
                wayType = SHARE_SINA;
                break;
            case SHARE_ACTION_SMS:
                wayType = SHARE_SMS;
                break;
        }
        return wayType;

    }

    private void initData() {
        // Runs the watch id lookup on an IO thread and delivers the result on the main thread, so
        // the constructor returns before any watch id is known.
        StateManager.getStateManager()
                .getCurrentWatchIdAsync(mContext.getApplicationContext())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    // Completion and error both leave the map unchanged.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(String watchId) {
                        LogUtil.d("test", "watchId--->>" + watchId);
                        // The watch id appears in the shared map only from this point on, so
                        // events sent through countUmengShareBeh after it include the watch id.
                        hashMap.put("watchId", watchId);
                    }
                });
        // Unlike the watch id, the mobile id is read synchronously while the constructor runs, so
        // it is in the map before any count call.
        mobileId = MobileServiceImpl.getInstance(mContext.getApplicationContext()).loadLogined().getMobileId();
        hashMap.put("mobileId", mobileId);
        LogUtil.d("test", "mobileId--->>," + mobileId);
    }
}
