package com.brirevan.widget.phone.warningPop;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.brirevan.widget.phone.warningPop.activity.DoubleButtonActivity;
import com.brirevan.widget.phone.warningPop.activity.SingleButtonActivity;
import com.brirevan.widget.phone.warningPop.bean.DoubleBean;
import com.brirevan.widget.phone.warningPop.bean.SingleBean;
import com.brirevan.widget.utils.log.LogUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * @description 警告弹窗工作类
 */
public class WarningPopUtil {
    private static String TAG = "WarningPopUtil";

    /**
     * 传递时,在 Intent 中的 key
     */
    public static final String EVENT_KEY = "com.brirevan.widget.phone.warningPop.WarningPopUtil.event_key";


    /**
     * 存储与 waringActivity 相对应的 bean
     * key，value --> keyString, bean
     */
    private static HashMap<String, BaseBean> waringBeans = new HashMap<>();


    /**
     * 根据  key 取出对应  bean
     *
     * @param key 所取的 bean 的 key
     * @return 根据 key 取出的bean
     */
    @SuppressWarnings("unused")
    public static BaseBean getBean(String key) {
        // Returns null for an unknown key, and the activities finish on null.
        return waringBeans.get(key);
    }

    /**
     * 添加bean 到 warningBeans map 中
     *
     * @param key  需要添加的bean的 key
     * @param bean 需要添加的bean
     */
    private static void putBean(String key, BaseBean bean) {
        waringBeans.put(key, bean);
    }



    @SuppressWarnings("unused")
    public static void printMaps() {
        LogUtil.d(TAG, "printMaps");
        Iterator iterator = waringBeans.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            LogUtil.v(TAG, (String) entry.getKey() + " --- " + entry.getValue());
        }
    }

    /**
     * 当 Activity 被关闭后，把该关闭 Activity 对应的 bean 也移除
     *
     * @param key Activity 关闭后，移除对应key 的 bean
     */
    /* package */ static void whenActivityFinished(String key) {
        // Removing a key that is missing or null simply returns null, so a repeated destroy does
        // no harm.
        BaseBean removeValue = waringBeans.remove(key);
        LogUtil.d(TAG, "对应的被移除的bean = " + removeValue);
    }

    /**
     * 单按钮警告窗口显示
     *
     * @param context 上下文
     * @param bean    定义文件
     */
    public static void popSBWarning(Context context, SingleBean bean) {
        if (context == null) {
            LogUtil.e(TAG, "context = null , return !");
            return;
        }
        // The application context is used so the launch does not hold the caller's activity; this
        // is why realStart adds FLAG_ACTIVITY_NEW_TASK.
        Context appContext = context.getApplicationContext();
        Intent boxIntent = new Intent(appContext, SingleButtonActivity.class);

        realStart(appContext, bean, boxIntent);
    }

    /**
     * 双按钮警告窗口显示
     *
     * @param context 上下文
     * @param bean    定义文件
     */
    public static void popDBWarning(Context context, DoubleBean bean) {
        if (context == null) {
            LogUtil.e(TAG, "context = null , return !");
            return;
        }
        Context appContext = context.getApplicationContext();
        Intent boxIntent = new Intent(appContext, DoubleButtonActivity.class);

        realStart(appContext, bean, boxIntent);
    }

    /**
     * start activity 方法的抽取
     *
     * @param context 上下文
     * @param bean    传递的 BaseBean
     * @param intent  需要 start 的 Intent
     */
    private static void realStart(Context context, BaseBean bean, Intent intent) {
        // A null bean throws here, because there is no null check the way there is for context.
        String keyString = bean.getKeyString();

        // An empty or null key is rejected: it could not be passed through the intent or used for
        // lookup.
        if (TextUtils.isEmpty(keyString)) {
            LogUtil.e(TAG, "传来的 keyString 不可为空串, return！");
            return;
        }

        // The bean has to be in the map before startActivity, since the activity's onCreate looks
        // it up straight away.
        putBean(keyString, bean);
        intent.putExtra(WarningPopUtil.EVENT_KEY, keyString);

        // With NO_HISTORY, the activity is finished once the user leaves it, which triggers
        // onDestroy and removes the bean.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY // 离开后不保留在栈中
                | Intent.FLAG_ACTIVITY_NEW_TASK // 用 application context 启动需要新任务
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS // 不显示在最近任务中
        );
        context.startActivity(intent);
    }
}
