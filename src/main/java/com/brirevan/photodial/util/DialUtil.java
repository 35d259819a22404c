/*
 * Static helpers for photo dial text and sizes. They give a shortened photo id for log lines,
 * names that depend on the system language, and the dial's pixel size for the current watch, with
 * a fallback. isSquareDial and isLargeThumb both derive from getPhotoDialSize, so they follow the
 * same fallback.
 */
package com.brirevan.photodial.util;

import android.content.Context;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.util.SystemLanguageUtil;
import com.brirevan.component.api.photodial.bean.DbPhotoDial;
import com.brirevan.photodial.R;

/**
 * 表盘数据工具类
 *
 */
public class DialUtil {

    public static String getPhotoIdLogSuffix(DbPhotoDial dbPhotoDial) {
        if (dbPhotoDial != null) {
            return formatPhotoId(dbPhotoDial.getPhotoId());
        }
        return "";
    }

    /**
     * Keeps at most the first 4 characters: abcdef gives " ,photoId : abcd", and null appends the
     * text null.
     */
    public static String formatPhotoId(String photoId) {
        StringBuilder builder = new StringBuilder();
        builder.append(" ");
        int maxLength = 4;
        builder.append(",photoId : ");
        if (photoId != null && photoId.length() > maxLength) {
            builder.append(photoId.substring(0, maxLength));
        } else {
            builder.append(photoId);
        }

        return builder.toString();
    }

    /**
     * 相片表盘类型名称，一般用于 展示。
     * 泰语 - 相片，其他 - 相片表盘。
     */
    public static String getPhotoTypeName(Context context) {
        String lang = SystemLanguageUtil.getFinalLanguage(context);
        // Only the exact value th selects the shorter photo string; any other value, null
        // included, gets photo_dial.
        if ("th".equals(lang)) {
            return context.getResources().getString(R.string.photo);
        } else {
            return context.getResources().getString(R.string.photo_dial);
        }
    }

    public static String getDefaultDialName(Context context) {
        String lang = SystemLanguageUtil.getFinalLanguage(context);
        // Four Chinese region tags share their own default-name resource; th and all other
        // languages follow the same split as getPhotoTypeName.
        if ("th".equals(lang)) {
            return context.getString(R.string.photo);
        } else if ("zh-CN".equals(lang) || "zh-TW".equals(lang)
                || "zh-MO".equals(lang) || "zh-HK".equals(lang)) {
            return context.getString(R.string.dial_modify_edit_default_name);
        } else {
            return context.getString(R.string.photo_dial);
        }
    }

    public static int[] getPhotoDialSize(Context context) {
        int[] size= FunSupportUtil.getPhotoDialSize(AccountInfoApi.getCurrentWatch(context));
        // A null or short array, or a zero width or height, falls back to 320 by 360, so callers
        // can always read indices 0 and 1.
        if(size==null
                ||size.length<2
                ||size[0]==0
                ||size[1]==0){
            size= new int[]{320, 360};
        }
        return size;
    }

    public static boolean isSquareDial(Context context) {
        int[] size = getPhotoDialSize(context);
        // Compares width and height; the 320 by 360 fallback is not square.
        if (size[0] == size[1]) {
            return true;
        }
        return false;
    }

    /**
     * Z1 手表 (I16, "XTC Z1y"): 表盘数量上限的提示与 Z2/Z3/Z5 不同
     */
    public static boolean isZ1Watch(Context context) {
        return FunSupportUtil.isI16(context);
    }

    /**
     * 方形表盘的预览图放在 96dp 的方形大图里
     */
    public static boolean isLargeThumb(Context context) {
        return isSquareDial(context);
    }

}
