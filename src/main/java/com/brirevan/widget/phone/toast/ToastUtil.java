/*
 * Shows a message in a custom toast view from any thread, optionally with a status icon. Each
 * public entry point resolves a string resource through the context stored by init and fills in
 * centre gravity. It then calls one of two private toast methods: one built on ToastCompat with an
 * int duration, one on the platform Toast with a boolean short flag. Both show at once on the main
 * looper and otherwise post the work to a main-looper Handler, so inflation and show run on the UI
 * thread. Each path caches its toast behind a WeakReference and rebuilds it once the reference is
 * cleared.
 */
package com.brirevan.widget.phone.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.log.LogUtil;
import com.brirevan.widget.phone.R;
import com.brirevan.widget.utils.log.WidgetLog;

import java.lang.ref.WeakReference;

/**
 * 自定义Message弹框，可显示各种状态的图片，在非UI线程调用也不会抛错；
 */
public class ToastUtil {
    /**
     * Passed to ToastCompat.setDuration unchanged; they equal the platform Toast.LENGTH_SHORT and
     * Toast.LENGTH_LONG values.
     */
    public static final int LENGTH_SHORT = 0;
    public static final int LENGTH_LONG = 1;
    private static final String TAG = "ToastUtil";
    /**
     * Set only by init; the resource-id overloads call getResources on it, so they throw a
     * NullPointerException if init has not run.
     */
    private static Context mApplicationContext;
    /**
     * Strong, eagerly built main-looper handler for the ToastCompat path; the boolean-duration
     * path keeps its own weakly held handler instead.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Cache for the boolean-duration path; once the GC clears it, toastOnUiThread builds and
     * caches a new Toast.
     */
    private static WeakReference<Toast> weakToast;
    private static WeakReference<Handler> weakHandler;
    /**
     * Cache for the int-duration path, read and refilled only by createToastCompat.
     */
    private static WeakReference<ToastCompat> weakNormalToastCompat;
    public static void init(final Context applicationContext) {
        mApplicationContext = applicationContext;
    }

    public static void toastNormal(String msg, int duration) {
        toastNormal(msg, Gravity.CENTER, duration);
    }

    public static void toastNormal(int resId, int duration) {
        // Resolved on the calling thread before any posting, so an unknown id throws here rather
        // than later on the main thread.
        final String msg = mApplicationContext.getResources().getString(resId);
        toastNormal(msg, Gravity.CENTER, duration);
    }

    /**
     * msgGravity only aligns the text inside the TextView; showToast always centres the toast
     * itself.
     */
    public static void toastNormal(final CharSequence msg, final int msgGravity, int duration) {
        // Image id 0 means no icon, and showToast hides the ImageView for it.
        toast(msg, msgGravity, duration, 0);
    }

    @Deprecated
    public static void toastFail(String msg, int duration) {
        toastFail(msg, Gravity.CENTER, duration);
    }

    @Deprecated
    public static void toastFail(int resId, int duration) {
        final String msg = mApplicationContext.getResources().getString(resId);
        toastFail(msg, Gravity.CENTER, duration);
    }

    @Deprecated
    public static void toastFail(final CharSequence msg, final int msgGravity, int duration) {
        toast(msg, msgGravity, duration, R.drawable.ic_toast_loading_fail);
    }

    @Deprecated
    public static void toastSuccess(String msg, int duration) {
        toastSuccess(msg, Gravity.CENTER, duration);
    }

    @Deprecated
    public static void toastSuccess(int resId, int duration) {
        final String msg = mApplicationContext.getResources().getString(resId);
        toastSuccess(msg, Gravity.CENTER, duration);
    }

    @Deprecated
    public static void toastSuccess(final CharSequence msg, final int msgGravity, int duration) {
        toast(msg, msgGravity, duration, R.drawable.ic_toast_loading_success);
    }

    private static void toast(final CharSequence msg, final int msgGravity, int duration, int imgResId) {
        Looper looper = Looper.myLooper();
        // Looper.myLooper returns null on a thread without a looper, which differs from the main
        // looper and so takes the posting branch.
        if (looper == Looper.getMainLooper()) {
            WidgetLog.d(TAG, "toast be running in UiThread");
            ToastCompat toastCompat = createToastCompat();
            showToast(toastCompat, imgResId, msg, msgGravity, duration);
        } else {
            // The Runnable captures the arguments, so the toast is built and shown later on the
            // main thread with these same values.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    WidgetLog.d(TAG, "toast be running in handlerThread");
                    ToastCompat toastCompat = createToastCompat();
                    showToast(toastCompat, imgResId, msg, msgGravity, duration);
                }
            });
        }
    }

    /**
     * Returns the cached ToastCompat while the weak reference still holds it, so repeated calls
     * reuse one instance and its inflated view; otherwise it builds, inflates and caches a new
     * one.
     */
    private static ToastCompat createToastCompat() {
        Context applicationContext = mApplicationContext;
        ToastCompat dialog = null;
        if (weakNormalToastCompat != null) {
            dialog = weakNormalToastCompat.get();
            if (dialog != null) {
                return dialog;
            }
        }

        dialog = new ToastCompat(applicationContext);
        View view = LayoutInflater.from(applicationContext).inflate(R.layout.layout_toast_normal, null);
        dialog.setView(view);
        weakNormalToastCompat = new WeakReference<>(dialog);
        return dialog;
    }

    private static void showToast(ToastCompat toastCompat, int imgResId, CharSequence msg, int msgGravity, int duration) {
        // Works on whatever view createToastCompat set, so that layout must contain both the
        // banner ImageView and the content TextView ids looked up below.
        View view = toastCompat.getView();

        ImageView imageView =  view.findViewById(R.id.iv_toast_drawer_banner);
        // Because the view is reused, both branches set visibility: id 0 makes the icon GONE so it
        // takes no space, and a non-zero id sets the image and makes it visible again after an
        // earlier GONE.
        if (imgResId == 0) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setImageResource(imgResId);
            imageView.setVisibility(View.VISIBLE);
        }

        TextView textView = view.findViewById(R.id.tv_toast_drawer_content);
        textView.setGravity(msgGravity);
        textView.setText(msg);

        toastCompat.setDuration(duration);
        // Toast placement is always centre with zero offsets, independent of msgGravity.
        toastCompat.setGravity(Gravity.CENTER, 0, 0);
        toastCompat.show();
    }

    /**
     * 各种Toast提醒,在非UI线程使用也不会抛错
     *
     * @param context
     * @param msg
     * @param msgGravity  (CENTER, CENTER_HORIZONTAL, CENTER_VERTICAL)在{@link Gravity}
     * @param shortDuartion Toast显示时长，true为short,false为long
     */
    @Deprecated
    public static void toastSimpleMsg(final Context context, final CharSequence msg,final  int msgGravity, boolean shortDuartion) {
        // Image id 0 means the text-only normal layout if a new Toast has to be built.
        toast(context, msg, msgGravity, shortDuartion, 0);
    }

    @Deprecated
    public static void toastSimpleMsg(final int resId, boolean shortDuartion) {
        final String msg = mApplicationContext.getResources().getString(resId);
        toast(mApplicationContext, msg, Gravity.CENTER, shortDuartion, 0);
    }

    @Deprecated
    public static void toastSimpleMsg(final String msg, boolean shortDuartion) {
        toast(mApplicationContext, msg, Gravity.CENTER, shortDuartion, 0);
    }

    /** The old watch screens' short toasts: a string resource or a text, centred. */
    public static void showToast(final int resId) {
        // Example: showToast(R.string.x) calls toastSimpleMsg(resId, true), which resolves the
        // text and calls toast with CENTER gravity, short duration and image 0.
        toastSimpleMsg(resId, true);
    }

    public static void showToast(final String msg) {
        toastSimpleMsg(msg, true);
    }

    /**
     * 同 toastSimpleMsg(context, msg, msgGravity, shortDuartion)
     */
    public static void showToast(final Context context, final CharSequence msg, final int msgGravity, boolean shortDuartion) {
        toastSimpleMsg(context, msg, msgGravity, shortDuartion);
    }

    /**
     * 同 toastSimpleMsg(context, msg, msgGravity, shortDuartion)
     */
    public static void show(final Context context, final CharSequence msg, final int msgGravity, boolean shortDuartion) {
        toastSimpleMsg(context, msg, msgGravity, shortDuartion);
    }

    @Deprecated
    public static void toastWaring(final Context context, final CharSequence msg, final int msgGravity, boolean shortDuartion) {
        // The fail drawable serves as the warning icon; a non-zero id also picks the drawer layout
        // when a new Toast is built.
        toast(context, msg, msgGravity, shortDuartion, R.drawable.ic_toast_loading_fail);
    }

    @Deprecated
    public static void toastWaring(final int resId, boolean shortDuartion) {
        final String msg = mApplicationContext.getResources().getString(resId);
        toast(mApplicationContext, msg, Gravity.CENTER, shortDuartion, R.drawable.ic_toast_loading_fail);
    }

    @Deprecated
    public static void toastWaring(final String msg, boolean shortDuartion) {
        toast(mApplicationContext, msg, Gravity.CENTER, shortDuartion, R.drawable.ic_toast_loading_fail);
    }

    @Deprecated
    public static void toastCorrect(final Context context, final CharSequence msg, final int msgGravity, boolean shortDuartion) {
        toast(context, msg, msgGravity, shortDuartion, R.drawable.ic_toast_loading_success);
    }

    @Deprecated
    public static void toastCorrect(final int resId, boolean shortDuartion) {
        final String msg = mApplicationContext.getResources().getString(resId);
        toast(mApplicationContext, msg, Gravity.CENTER, shortDuartion, R.drawable.ic_toast_loading_success);
    }

    @Deprecated
    public static void toastCorrect(final String msg, boolean shortDuartion) {
        toast(mApplicationContext, msg, Gravity.CENTER, shortDuartion, R.drawable.ic_toast_loading_success);
    }

    /**
     * On the main looper it shows at once; elsewhere it posts toastOnUiThread to a main-looper
     * handler with the same arguments.
     */
    private static void toast(final Context context, final CharSequence msg, final int msgGravity, final boolean shortDuartion, final int imgResId) {
        Looper looper = Looper.myLooper();
        if (looper == Looper.getMainLooper()) {
            toastOnUiThread(context, msg, msgGravity, shortDuartion, imgResId);
        } else {
            // The handler is created lazily and held weakly; the check below rebuilds it, logging
            // a warning first, if the GC has cleared it.
            if (weakHandler == null) {
                Handler handler = new Handler(Looper.getMainLooper());
                weakHandler = new WeakReference<>(handler);
            }
            Handler handler = weakHandler.get();
            if (handler == null) {
                LogUtil.w(TAG, "weakHandler 弱引用被回收了！！！");
                handler = new Handler(Looper.getMainLooper());
                weakHandler = new WeakReference<>(handler);
            }

            handler.post(new Runnable() {
                @Override
                public void run() {
                    toastOnUiThread(context, msg, msgGravity, shortDuartion, imgResId);
                }
            });
        }
    }

    private static void toastOnUiThread(final Context context, final CharSequence msg, int msgGravity, boolean shortDuartion, int imgResId) {
        // Only the application context reaches the cached Toast, so an Activity passed as context
        // is not held by the static cache.
        Context applicationContext = context.getApplicationContext() ;
        // A Toast is built here only when nothing has been cached yet, with the layout chosen from
        // imgResId at that moment: normal for 0, drawer otherwise.
        if (weakToast == null) {
            Toast toast = new Toast(applicationContext);

            if (imgResId == 0) {
                View view = LayoutInflater.from(applicationContext).inflate(R.layout.layout_toast_normal, null);
                toast.setView(view);
            } else {
                View view = LayoutInflater.from(applicationContext).inflate(R.layout.layout_toast_drawer, null);
                toast.setView(view);
            }

            weakToast = new WeakReference<>(toast);

        }

        // The GC may clear the reference at any time, so it is read once into a local and replaced
        // if already empty.
        Toast toast = weakToast.get();
        if (toast == null) {
            LogUtil.w(TAG, "weakToast 弱引用被回收了！！！");
            toast = new Toast(applicationContext);
            if (imgResId == 0) {
                View view = LayoutInflater.from(applicationContext).inflate(R.layout.layout_toast_normal, null);
                toast.setView(view);
            } else {
                View view = LayoutInflater.from(applicationContext).inflate(R.layout.layout_toast_drawer, null);
                toast.setView(view);
            }

            weakToast = new WeakReference<>(toast);
        }

        // The layouts inflated above must both contain the banner and content ids that showToast
        // looks up.
        showToast(toast, msg, msgGravity, shortDuartion, imgResId);
    }

    private static void showToast(Toast toast, CharSequence msg, int msgGravity, boolean shortDuartion, int imgResId) {
        View view = toast.getView();

        ImageView imageView =  view.findViewById(R.id.iv_toast_drawer_banner);
        // Visibility is set in both branches because the Toast and its view are reused across
        // calls with and without an icon.
        if (imgResId == 0) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setImageResource(imgResId);
            imageView.setVisibility(View.VISIBLE);
        }

        TextView textView = view.findViewById(R.id.tv_toast_drawer_content);
        textView.setGravity(msgGravity);
        textView.setText(msg);

        // true gives Toast.LENGTH_SHORT, false gives Toast.LENGTH_LONG.
        if(shortDuartion){
            toast.setDuration(Toast.LENGTH_SHORT);
        }else {
            toast.setDuration(Toast.LENGTH_LONG);
        }

        // As in the ToastCompat path, the toast itself is always centred; msgGravity only aligned
        // the text above.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

}
