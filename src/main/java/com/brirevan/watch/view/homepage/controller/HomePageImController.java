/*
 * Reacts to IM pushes for the home page. Online-state pushes are resolved from the IM account id
 * to a watch id and handed to OnlineStaController for a refresh. On/off pushes are first dropped
 * when they are malformed or older than ten minutes. Home page messages go through isWatchCurrent,
 * which maps the current watch, fetched asynchronously, to a match flag; only a match posts a
 * HomePageEvent on EventBus. The other methods read or reset the per-watch message time, type and
 * text kept by HomePageSharedController, and parseAppDetails turns a refresh payload into an
 * AppDetail list.
 */
package com.brirevan.watch.view.homepage.controller;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.onlinestatus.OnlineStaController;
import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.common.push.bean.ImMessageData;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.eventbus.homepage.HomePageEvent;

import com.brirevan.watch.dao.homepage.AppDetail;
import com.brirevan.watch.util.JSONUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class HomePageImController {
    private static final String TAG = "HomePageImController";

    public static void handleImMessageData(Context context, ImMessageData data) {
    }

    /**
     * Emits false when there is no current watch or watchId is empty. Otherwise it emits true only
     * on an exact, case-sensitive id match.
     */
    private static Observable<Boolean> isWatchCurrent(Context context, final String watchId) {
        Observable<WatchAccount> watchAccountObservable = AccountInfoApi.getCurrentWatchAsync(context);
        return watchAccountObservable.map(new Func1<WatchAccount, Boolean>() {
            @Override
            public Boolean call(WatchAccount watchAccount) {
                return checkWatchMatch(watchAccount);
            }

            public Boolean checkWatchMatch(WatchAccount watchAccount) {
                if (null == watchAccount) {
                    LogUtil.w("watchAccount is null");
                    return false;
                }
                if (TextUtils.isEmpty(watchId)) {
                    LogUtil.w("watchId is null");
                    return false;
                }
                return watchId.equals(watchAccount.getWatchId());
            }
        });
    }

    /**
     * 处理手表在线状态推送,刷新对应手表的在线状态
     *
     * @param context
     * @param data
     */
    public static void dealWatchOnOffState(Context context, ImMessageData data) {
        ImMessage imMessage = data.getMessage();
        // The timestamp must be non-null before it is unboxed into a long below, and the content
        // must be non-empty, or the push is ignored.
        if ((imMessage == null) || TextUtils.isEmpty(imMessage.getContent()) || (imMessage.getTimestamp() == null)) {
            LogUtil.d("imMessage, content or timestamp is null.");
            return;
        }
        long imTimeStamp = imMessage.getTimestamp();     //消息时间戳
        // Both values are milliseconds, as Date.getTime returns. For example, now 1,000,000 and
        // message 300,000 give a gap of 700,000, which exceeds 600,000, so the push is dropped. A
        // timestamp in the future gives a negative gap and is kept.
        long currTMS = SystemDateUtil.getCurrentDate().getTime();
        //10分钟之前的推送，丢弃
        if ((currTMS - imTimeStamp) > 600000L) {
            LogUtil.d("10分钟之前的推送，丢弃");
            return;
        }
        // The push carries the watch's IM account id, not its watch id, so the lookup through
        // AccountInfoApi comes first.
        String watchId = AccountInfoApi.getWatchIdByWatchImAccountId(context, data.getAccountId());
        OnlineStaController.getInstance(context).refreshWatchStatus(watchId);
    }

    /**
     * A watch reported off line: its online status is fetched again.
     */
    public static void dealWatchOfflineState(Context context, ImMessageData data) {
        // Unlike dealWatchOnOffState, there is no content or age check here; any push refreshes
        // the watch it maps to.
        String watchId = AccountInfoApi.getWatchIdByWatchImAccountId(context, data.getAccountId());
        OnlineStaController.getInstance(context).refreshWatchStatus(watchId);
    }

    /**
     * 消息属于当前手表时,发送首页事件
     *
     * @param context
     */
    public static void handleHomePageMessage(final Context context, ImMessage messageData) {
        if(null == messageData) {
            LogUtil.w(TAG, "Im message data is null");
            return;
        }
        // Final so that the subscriber can put the same id on the event.
        final String watchId = messageData.getWatchId();
        Observable<Boolean> watchAccountObservable = HomePageImController.isWatchCurrent(context, watchId);
        // No schedulers are set, so onNext runs on whatever thread getCurrentWatchAsync emits on,
        // and EventBus posts from that thread.
        watchAccountObservable.subscribe(new BaseSubscriber<Boolean>() {
            @Override
            public void onNext(Boolean isCur) {
                if (isCur) {
                    HomePageEvent event = new HomePageEvent(11);
                    event.setWatchId(watchId);
                    EventBus.getDefault().post(event);
                } else {
                    LogUtil.w(TAG, "is not Cur Watch");
                }
            }
        });
    }

    /**
     * 保存消息时间戳
     *
     * @param imMessage
     */
    private static void saveMessageTimestamp(Context context, ImMessage imMessage) {
        // The message, its timestamp and its watch id are checked in turn, because both the key
        // and the stored value depend on them. The first missing one logs and skips the save.
        if (imMessage == null) {
            LogUtil.d("ImMessage is null");
            return;
        }
        if (imMessage.getTimestamp() == null) {
            LogUtil.d("ImMessage.getTimestamp() is null");
            return;
        }
        if (imMessage.getWatchId() == null) {
            LogUtil.d("ImMessage.getWatchId() is null");
            return;
        }
        Long timestamp = imMessage.getTimestamp();
        HomePageSharedController.saveMessageTime(context, imMessage.getWatchId(), timestamp);
    }

    /**
     * Delegates to HomePageSharedController and passes defaultValue through as the fallback for a
     * watch with no stored time.
     */
    public static long getMessageTime(Context context, String watchId, long defaultValue) {
        return HomePageSharedController.getMessageTime(context,watchId,defaultValue);
    }

    public static int getMessageInformationType(Context context, String watchId) {
        return HomePageSharedController.getMessageInformationType(context,watchId);
    }

    public static String getMessageInformation(Context context, String watchId) {
        return HomePageSharedController.getMessageInformation(context,watchId);
    }

    /**
     * Resets the stored time, type and text to 0, 0 and null. The text goes through
     * HomePageSharedController's io-scheduled write, so it may still be pending when this returns,
     * while the time and type are written before return.
     */
    public static void clearYesterdayMessage(Context context, String watchId) {
        HomePageSharedController.saveMessageTime(context,watchId, 0L);
        HomePageSharedController.saveMessageInformationType(context,watchId, 0);
        HomePageSharedController.saveMessageInformation(context,watchId, null);
    }

    /**
     * The app details that a refresh hands over: a list of AppDetail as it is, or their JSON.
     */
    public static List<AppDetail> parseAppDetails(Object object) {
        // The result is always a new, non-null list. Null input, or a parse that returns null,
        // leaves it empty.
        List<AppDetail> details = new ArrayList<>();
        if (object instanceof List) {
            for (Object item : (List<?>) object) {
                // Items of any other type, nulls included, are skipped silently; for example, a
                // list of one AppDetail, a String and a null yields one element.
                if (item instanceof AppDetail) {
                    details.add((AppDetail) item);
                }
            }
        } else if (object != null) {
            // A String is taken as JSON text. Any other object is first serialized with
            // JSONUtil.toJSON and then read back as an AppDetail list.
            String json = object instanceof String ? (String) object : JSONUtil.toJSON(object);
            List<AppDetail> parsed = JSONUtil.fromJsonList(json, List.class, AppDetail.class);
            if (parsed != null) {
                details.addAll(parsed);
            }
        }
        return details;
    }

}
