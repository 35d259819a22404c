/*
 * Maps message type codes to localized subtitles that include the current watch's name, and
 * resolves image and background URLs per message type from SharedTool storage. Each URL lookup
 * checks a static in-memory cache first, then the stored key for that type, then a fixed fallback
 * key, and caches any non-blank value it finds. All members are static, so the caches are shared
 * across callers and kept for the life of the process.
 */
package com.brirevan.watch.view.message.helper;

import android.content.Context;
import android.util.SparseArray;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.common.util.StringUtils;

import java.util.HashMap;

public class MsgCategoryHandler {

    /**
     * 关注
     */
    public static final int TYPE_GUARD = 1;
    /**
     * 设置
     */
    public static final int TYPE_SETTING = 2;
    /**
     * 升级
     */
    public static final int TYPE_UPGRADE = 3;
    /**
     * 电量
     */
    public static final int TYPE_BATTERY = 4;
    /**
     * SOS
     */
    public static final int TYPE_SOS = 5;
    /**
     * The codes are not contiguous: 11, 19 to 21, 23 to 27 and 29 to 35 have no constant and fall
     * to the default branch of getMsgAddressTitle.
     */
    public static final int TYPE_CALL_LOCATION = 6;
    /**
     * 绑定
     */
    public static final int TYPE_BIND = 7;
    /**
     * 其他
     */
    public static final int TYPE_OTHER = 8;
    /**
     * 功能提示
     */
    public static final int TYPE_FUNCTION_TIP = 9;
    /**
     * 安全
     */
    public static final int TYPE_SAFETY = 10;
    /**
     * 官方通知
     */
    public static final int TYPE_OFFICIAL_NOTICE = 12;
    /**
     * 远程添加
     */
    public static final int TYPE_REMOTE_ADD = 13;
    /**
     * 丢失模式
     */
    public static final int TYPE_LOST = 14;
    public static final int TYPE_POSITION_FEED = 15;
    public static final int TYPE_CALLS_TO_REMIND = 16;
    /**
     * 低电量
     */
    public static final int TYPE_LOW_POWER = 17;
    /**
     * 运动
     */
    public static final int TYPE_SPORT = 18;
    /**
     * 官方活动
     */
    public static final int TYPE_OFFICIAL_ACTIVITY = 22;
    /**
     * 海外反馈
     */
    public static final int TYPE_ABROAD_FEEDBACK = 28;
    /**
     * 位置信息
     */
    public static final int TYPE_LOCATION_MSG = 36;

    /**
     * 获取不同地址描述
     *
     * @return title
     */
    public static String getMsgAddressTitle(Context context, int type) {

        // Stays null when there is no current watch or its name is blank, so callers must handle a
        // missing title.
        String title = null;
        WatchAccount watchAccount = StateManager.getStateManager().getCurrentWatch(context);
        if (watchAccount == null) {
            return title;
        }

        String name = watchAccount.getName();
        if (StringUtils.isEmptyOrNullOrBlank(name)) {
            return title;
        }

        // Every subtitle is formatted with the watch name; official notice and official activity
        // share one string, and unknown codes get the same text as TYPE_OTHER.
        switch (type) {
            case MsgCategoryHandler.TYPE_GUARD://关注
                title = context.getString(R.string.msg_subtitle_guard, name);
                break;
            case MsgCategoryHandler.TYPE_BIND://绑定
                title = context.getString(R.string.msg_subtitle_bind, name);
                break;
            case MsgCategoryHandler.TYPE_SETTING://设置
                title = context.getString(R.string.msg_subtitle_setting, name);
                break;
            case MsgCategoryHandler.TYPE_FUNCTION_TIP:
                title = context.getString(R.string.msg_subtitle_function_tip, name);
                break;
            case MsgCategoryHandler.TYPE_UPGRADE:
                title = context.getString(R.string.msg_subtitle_upgrade, name);
                break;
            case MsgCategoryHandler.TYPE_BATTERY:
                title = context.getString(R.string.msg_subtitle_battery, name);
                break;
            case MsgCategoryHandler.TYPE_CALL_LOCATION:
                title = context.getString(R.string.msg_subtitle_call_location, name);
                break;
            case MsgCategoryHandler.TYPE_SOS:
                title = context.getString(R.string.msg_subtitle_sos, name);
                break;
            case MsgCategoryHandler.TYPE_OFFICIAL_NOTICE:// 官方通知
            case MsgCategoryHandler.TYPE_OFFICIAL_ACTIVITY:// 官方活动
                title = context.getString(R.string.msg_subtitle_official_notice, name);
                break;
            case MsgCategoryHandler.TYPE_REMOTE_ADD:
                title = context.getString(R.string.msg_subtitle_remote_add, name);
                break;
            case MsgCategoryHandler.TYPE_OTHER:
                title = context.getString(R.string.msg_subtitle_other, name);
                break;
            case MsgCategoryHandler.TYPE_LOST:
                title = context.getString(R.string.msg_subtitle_lost, name);
                break;
            case MsgCategoryHandler.TYPE_POSITION_FEED:
                title = context.getString(R.string.msg_subtitle_position_feed, name);
                break;
            case MsgCategoryHandler.TYPE_SAFETY:
                title = context.getString(R.string.msg_subtitle_safety, name);
                break;
            case MsgCategoryHandler.TYPE_CALLS_TO_REMIND:
                title = context.getString(R.string.msg_subtitle_calls_to_remind, name);
                break;
            case MsgCategoryHandler.TYPE_LOW_POWER:
                title = context.getString(R.string.msg_subtitle_low_power, name);
                break;
            case MsgCategoryHandler.TYPE_SPORT:
                title = context.getString(R.string.msg_subtitle_sport, name);
                break;
            case MsgCategoryHandler.TYPE_ABROAD_FEEDBACK:
                title = context.getString(R.string.msg_subtitle_feedback, name);
                break;
            case MsgCategoryHandler.TYPE_LOCATION_MSG:
                title = context.getString(R.string.msg_subtitle_msg_location, name);
                break;
            default:
                title = context.getString(R.string.msg_subtitle_other, name);
                break;
        }
        return title;
    }

    /**
     * Background URL cache, filled lazily by saveBgUrl.
     */
    private static HashMap<String, String> imageBgMap = new HashMap<String, String>();

    /**
     * Reads the stored URL for this background type and, when it is blank, the stored URL of type
     * 0; a direct hit is cached under the prefixed key, while a fallback hit is cached under the
     * bare bgType.
     */
    private static String saveBgUrl(String bgType, SharedTool share) {
        String url = null;
        String key = ("msg_record_image_bg" + bgType);
        url = share.getString(key);
        if (!StringUtils.isEmptyOrNullOrBlank(url)) {
            LogUtil.d("getMsgBgUrl", "bgType ：put " + bgType + " url: " + url);
            imageBgMap.put(("msg_record_image_bg" + bgType), url);
        } else {
            key = ("msg_record_image_bg" + "0");
            url = share.getString(key);
            if (!StringUtils.isEmptyOrNullOrBlank(url)) {
                imageBgMap.put(bgType, url);
            }
        }
        // Null or blank when neither key holds a usable value, and nothing is cached in that case.
        return url;
    }

    /**
     * Checks the cache under the prefixed key and reads storage only when that entry is blank;
     * e.g. bgType 3 looks up msg_record_image_bg3.
     */
    public static String getMsgBgUrl(Context context, String bgType) {
        String url = null;
        SharedTool share = SharedTool.getInstance(context);
        url = imageBgMap.get(("msg_record_image_bg" + bgType));
        if (StringUtils.isEmptyOrNullOrBlank(url)) {
            LogUtil.d("getMsgBgUrl", " first bgType：" + bgType + " url: " + url);
            url = saveBgUrl(bgType, share);
        }
        return url;
    }

    /**
     * Per-type image URL cache keyed by the int type code.
     */
    private static SparseArray<String> imageMap = new SparseArray<String>();

    /**
     * Tries the type's own key, then key 8, and caches any non-blank hit under the requested type
     * so later calls skip storage.
     */
    private static String saveUrl(int type, SharedTool share) {
        String url = null;
        String key = ("msg_record_image" + type);
        // 远程添加沿用绑定类型的图片
        if (type == TYPE_REMOTE_ADD) {
            key = "msg_record_image" + "7";
            url = share.getString(key);
        } else {
            url = share.getString(key);
        }
        if (!StringUtils.isEmptyOrNullOrBlank(url)) {
            imageMap.put(type, url);
        } else {
            // Key 8 matches TYPE_OTHER, so types without their own image use that URL; e.g. type 4
            // with no msg_record_image4 value reads msg_record_image8.
            key = ("msg_record_image" + "8");
            url = share.getString(key);
            if (!StringUtils.isEmptyOrNullOrBlank(url)) {
                imageMap.put(type, url);
            }
        }
        return url;
    }

    /**
     * Returns the cached URL when it is non-blank; otherwise loads it through saveUrl, which may
     * still return null when no key holds a value.
     */
    public static String getMsgUrl(int type, Context context) {
        String url = null;
        SharedTool share = SharedTool.getInstance(context);
        url = imageMap.get(type);
        if (StringUtils.isEmptyOrNullOrBlank(url)) {
            LogUtil.d("getMsgBgUrl", " first Type：" + type + " url: " + url);
            url = saveUrl(type, share);
        }
        return url;
    }

}
