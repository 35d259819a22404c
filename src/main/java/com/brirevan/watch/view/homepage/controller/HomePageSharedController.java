/*
 * Persists home page state in the default ShareToolManger store. Each value has a fixed key prefix
 * followed by the watch id, or by the account id for the guide flag, so entries for different
 * watches stay apart. image_file_data has no suffix and is a single shared value. Every method
 * except saveMessageInformation reads or writes directly on the calling thread; that one defers
 * its write to the io scheduler.
 */
package com.brirevan.watch.view.homepage.controller;

import android.content.Context;

import com.brirevan.common.shared.ShareToolManger;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class HomePageSharedController {
    /**
     * The key is the prefix plus watchId by string concatenation, so a null id gives the literal
     * suffix "null", and all callers passing null share one entry.
     */
    public static boolean saveMessageTime(Context context, String watchId, long messageTime) {
        return ShareToolManger.getDefaultInstance(context).saveLong("school_guard_message_time" + watchId, messageTime);
    }

    public static long getMessageTime(Context context, String watchId, long defValue) {
        return ShareToolManger.getDefaultInstance(context).getLong("school_guard_message_time" + watchId, defValue);
    }

    public static void saveMessageInformation(final Context context, final String watchId, final String message) {

        // The source emits one null at once, and observeOn moves its delivery to an io thread. The
        // caller therefore returns before the string is saved and gets no success result.
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        }).observeOn(Schedulers.io()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                ShareToolManger.getDefaultInstance(context).saveString("school_guard_message_information" + watchId, message);
            }
        });


    }

    public static String getMessageInformation(Context context, String watchId) {
        return ShareToolManger.getDefaultInstance(context).getString("school_guard_message_information" + watchId);
    }
    /**
     * The type is kept under its own prefix, apart from the text key.
     */
    public static boolean saveMessageInformationType(Context context, String watchId, int messageInfoType) {
        return ShareToolManger.getDefaultInstance(context).saveInt("school_guard_message_information_type"
                + watchId, messageInfoType);
    }

    public static int getMessageInformationType(Context context, String watchId) {
        // No default is passed here, so a missing entry yields whatever ShareToolManger.getInt
        // returns on its own.
        return ShareToolManger.getDefaultInstance(context).getInt("school_guard_message_information_type"
                + watchId);
    }

    /**
     * 记录是否首次查询手表状态
     *
     * @param context
     * @return
     */
    public static boolean saveFirstCheckWatchNumber(Context context, String watchId, boolean isFirst) {
        return ShareToolManger.getDefaultInstance(context).saveBoolean("first_check_watch_number" + watchId, isFirst);
    }

    /**
     * 查询是否首次查询手表状态
     *
     * @param context
     * @return
     */
    public static boolean isFirstCheckWatchNumber(Context context, String watchId) {
        // Defaults to false, so a watch with no record does not count as a first check.
        return ShareToolManger.getDefaultInstance(context).getBoolean("first_check_watch_number" + watchId, false);
    }

    public static boolean saveCheckWatchOnlineStateTime(Context context, String watchId, long checkTime) {
        return ShareToolManger.getDefaultInstance(context).saveLong(
                "check_watch_online_state_time" + watchId, checkTime);
    }

    public static long getCheckWatchOnlineStateTime(Context context, String watchId) {
        // Returns 0 when no check time was ever saved.
        return ShareToolManger.getDefaultInstance(context).getLong(
                "check_watch_online_state_time" + watchId, 0L);
    }

    /**
     * When the function list of the watch was last requested from the server (0: never).
     */
    /**
     * 记录该账号是否已看过引导页
     */
    public static boolean saveFlag(Context context, String accountId, boolean flag) {
        // Keyed by account id, not watch id, so this flag is kept per account.
        return ShareToolManger.getDefaultInstance(context).saveBoolean("guide_page_flag" + accountId, flag);
    }

    public static boolean saveLastRequestTime(Context context, String watchId, long requestTime) {
        return ShareToolManger.getDefaultInstance(context).saveLong("last_request_time" + watchId, requestTime);
    }

    public static long getLastRequestTime(Context context, String watchId) {
        // Returns 0 when no request time was ever saved for the watch.
        return ShareToolManger.getDefaultInstance(context).getLong("last_request_time" + watchId, 0L);
    }

    public static boolean saveImageFileData(Context context, String imageFileData) {
        // One value for all watches: the key has no id suffix.
        return ShareToolManger.getDefaultInstance(context).saveString("image_file_data", imageFileData);
    }

    public static String getImageFileData(Context context) {
        return ShareToolManger.getDefaultInstance(context).getString("image_file_data");
    }

    public static boolean saveIsFirstInitLifePlanSwitch(Context context, String watchId, boolean isFirst) {
        return ShareToolManger.getDefaultInstance(context).saveBoolean("is_first_init_life_plan_switch" + watchId, isFirst);
    }

    public static boolean isFirstInitLifePlanSwitch(Context context, String watchId) {
        // Defaults to true, the opposite of isFirstCheckWatchNumber, so a watch counts as first
        // until false is saved.
        return ShareToolManger.getDefaultInstance(context).getBoolean("is_first_init_life_plan_switch" + watchId, true);
    }

}
