/*
 * Static helpers around two private SharedPreferences files. The first stores chat draft text per
 * customer under the key customerId + "_text". The second stores first-use flags for the app and
 * for the chat feature. Getters fall back to an empty string or true when nothing is stored, and
 * setters write with commit, which blocks until the write ends and returns whether it succeeded.
 */
package com.brirevan.watch.view.weichat.business;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class ChatPrefUtil {
    private static final String CHAT_PREFS = "weichat";
    private static final String NO_CLEAR_PREFS = "weichat_no_clear";

    private static SharedPreferences getPrefs(Context context, String tag) {
        return context.getSharedPreferences(tag, Context.MODE_PRIVATE);
    }

    public static String getChatText(Context context, Long customerId) {
        SharedPreferences prefs = getPrefs(context, CHAT_PREFS);
        // A null customerId is concatenated as "null", so the key becomes "null_text".
        return prefs.getString(customerId + "_text", "");
    }

    /**
     * Builds a key from the first nine characters of each id, e.g. "1234567890" and "abcdefghij"
     * give "123456789abcdefghi"; a null or empty id on either side returns "".
     */
    public static String combineKey(String customerId, String watchId) {
        String key = "";
        if (!TextUtils.isEmpty(customerId) && !TextUtils.isEmpty(watchId)) {
            // substring(0, 9) throws StringIndexOutOfBoundsException if an id has fewer than nine
            // characters.
            String customerIndex = customerId.substring(0, 9);
            String watchIndex = watchId.substring(0, 9);
            key = customerIndex + watchIndex;
        }
        return  key;
    }

    public static boolean isFirstUseWeiChat(Context context) {
        SharedPreferences prefs = getPrefs(context, NO_CLEAR_PREFS);
        return prefs.getBoolean("isFirstUseWeiChat", true);
    }


    public static boolean putChatText(Context context, Long customerId,
                                      String text) {
        return getPrefs(context, CHAT_PREFS).edit()
                .putString(customerId + "_text", text).commit();
    }

    public static boolean setFirstUseApp(Context context, boolean isFirstUse) {
        return getPrefs(context, NO_CLEAR_PREFS).edit()
                .putBoolean("isFirstUseApp", isFirstUse).commit();
    }

    public static boolean isFirstUseApp(Context context) {
        return getPrefs(context, NO_CLEAR_PREFS).getBoolean("isFirstUseApp",
                true);
    }

    public static boolean setFirstUseWeiChat(Context context, boolean isFirstUse) {
        return getPrefs(context, NO_CLEAR_PREFS).edit()
                .putBoolean("isFirstUseWeiChat", isFirstUse).commit();
    }

}
