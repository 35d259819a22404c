package com.brirevan.operation.startpage;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.Constants;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.component.api.operation.bean.StartPageParam;
import com.brirevan.data.phone.file.FileConstants;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;

import java.io.File;
import java.util.Calendar;

/**
 * 开屏页(广告页)显示条件: 保存的开屏参数、启动计数、每日显示时段、资源文件
 */
public class AdvertiseUtil {

    private static final String TAG = "AdvertiseUtil";
    /**
     * 距上次显示开屏页后的启动次数
     */
    private static final String START_PAGE_SHOW_COUNT = "start_page_show_count";

    /**
     * 读取 StartPageServiceImpl 从网络取得并保存的开屏参数, 没有时为 null
     */
    public static StartPageParam getStartPageParam(Context context) {
        String json = ShareToolManger.getDefaultInstance(context).getString(Constants.StartPage.START_PAGE_PARAMS);
        return JSONUtil.fromJSON(json, StartPageParam.class);
    }

    public static int getShowCount(Context context) {
        return ShareToolManger.getDefaultInstance(context).getInt(START_PAGE_SHOW_COUNT, 0);
    }

    public static void saveShowCount(Context context, int count) {
        ShareToolManger.getDefaultInstance(context).saveInt(START_PAGE_SHOW_COUNT, count);
    }

    /**
     * 当天的显示时段 startShowTime..endShowTime (取其中的 HH:mm:ss, 可跨零点); 未配置时段则全天可显示
     */
    public static boolean isInShowTime(long currentTime, StartPageParam startPageParam) {
        if (TextUtils.isEmpty(startPageParam.getStartShowTime()) || TextUtils.isEmpty(startPageParam.getEndShowTime())) {
            return true;
        }
        int start = secondOfDay(startPageParam.getStartShowTime());
        int end = secondOfDay(startPageParam.getEndShowTime());
        if (start < 0 || end < 0) {
            LogUtil.e(TAG, "显示时段格式错误: " + startPageParam.getStartShowTime() + " - " + startPageParam.getEndShowTime());
            return false;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTime);
        int now = calendar.get(Calendar.HOUR_OF_DAY) * 3600 + calendar.get(Calendar.MINUTE) * 60 + calendar.get(Calendar.SECOND);
        return start <= end ? now >= start && now <= end : now >= start || now <= end;
    }

    /**
     * 开屏页的背景图已下载解压到 开屏页目录/bundleName 下 (AdvertiseFragment 从这里读取)
     */
    public static boolean checkResourceExists(String bundleName) {
        return new File(PhoneFolderManager.getStartPageDir() + bundleName + "/banner1@2x"
                + FileConstants.IFileName.SAVED_PNG_EXTENSION).exists();
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" 或 "HH:mm:ss" 中的时刻, 以当天的秒数表示; 无法解析时为 -1
     */
    private static int secondOfDay(String time) {
        String[] parts = time.trim().substring(time.trim().lastIndexOf(' ') + 1).split(":");
        try {
            int seconds = 0;
            for (int i = 0; i < 3; i++) {
                seconds = seconds * 60 + (i < parts.length ? Integer.parseInt(parts[i]) : 0);
            }
            return seconds;
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
