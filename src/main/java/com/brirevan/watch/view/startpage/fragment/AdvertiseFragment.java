/*
 * Shows a start-page advertisement and counts down its display time. A sticky StartPageParam,
 * picked up at registration, names a bundle folder; the background, click and skip-button images
 * are read from that folder, and a handler ticks once per second. When the count reaches zero, or
 * the user taps skip, the host callback opens the home screen and finishes the activity. Tapping
 * the advert instead opens the activity the parameter names. Each of these exits goes through the
 * callback, so setMainCallBack must be called before any of them can run.
 */
package com.brirevan.watch.view.startpage.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.data.common.util.FileUtils;
import com.brirevan.data.phone.file.FileConstants;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.log.LogUtil;
import com.brirevan.common.base.Computor;
import com.brirevan.watch.FunSupportUtil;
import com.brirevan.watch.R;
import com.brirevan.common.util.AppUtil;
import com.brirevan.watch.view.home.activity.XtcHomeActivity;
import com.brirevan.component.api.operation.bean.StartPageParam;
import com.brirevan.watch.view.startpage.contants.ShowFragmentType;
import com.brirevan.common.main.IMainCallInterface;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 通过接收到上个页面传过来的信息进行相应的展示
 *
 */
public class AdvertiseFragment extends Fragment implements View.OnClickListener {
    /**
     * Message codes for MyHandler: TIME_TICK carries the remaining seconds in arg1, and
     * TIME_FINISH ends the countdown.
     */
    private static final int TIME_TICK = 1;
    private static final int TIME_FINISH = 2;
    /**
     * Prefix that dealClassName puts in front of the short class name of the class-mode screen.
     */
    private final String baseClassPath = "com.brirevan.watch.view.";

    ImageView ivStartPageClickDone;
    TextView tvStartPageTime;
    RelativeLayout rlStartPageBackground;

    /**
     * Host callback used for every navigation and for closing the activity; it is set through
     * setMainCallBack.
     */
    private IMainCallInterface callBack;
    /**
     * Filled by the sticky subscriber onStartPageParam; while it is null there is no advert to
     * show, and initData goes straight home.
     */
    private StartPageParam startPageParam;
    private String backgroundPath;
    private String clickPath;
    private String timeBg;
    private View viewClick;
    /**
     * Both are decoded in initData; clickDoneImg stays null unless vcJump is 1 and the file
     * decodes, and setOtherView picks the tappable view from that.
     */
    private Bitmap clickDoneImg, timeBgImg;
    /**
     * Lets startWork begin only one countdown chain; the click handlers set it back to false.
     */
    private boolean countStarted;
    private boolean displayCountFinish = false;//倒计时结束时应用在后台，回到前台后再跳转
    private Handler handler;
    private Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.i("onCreate");
        context = getActivity();
        handler = new MyHandler(this);
        // Registering here hands over a StartPageParam that was already posted, so onCreateView
        // can read it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Completes a countdown that ran out while the app was in the background; the flag is
        // cleared first so a later resume does not navigate a second time.
        if (displayCountFinish && callBack != null) {
            displayCountFinish = false;
            callBack.startToActivity(XtcHomeActivity.class);
            callBack.finishActivity();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.i("onCreateView");
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_layout_advertise, null);
        initData();
        // With no parameter, initData has already sent the user home, so the bare layout is
        // returned with no listeners and no countdown.
        if (startPageParam == null) return view;
        initView(view);
        startWork();
        return view;
    }

    @Override
    public void onDestroyView() {
        LogUtil.i("onDestroyView");
        super.onDestroyView();
        // Drops pending tick messages and the posted background runnable, so neither touches the
        // view or navigates after the view is gone.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds the three image paths as the start-page directory, then the bundle name, then a fixed
     * file name plus the PNG extension. Only the click and skip-button images are decoded here;
     * the background is decoded later by updateBitmap.
     */
    private void initData() {
        if (null != startPageParam) {
            LogUtil.i("init data start time = " + System.currentTimeMillis());
            // 获取需要加载的图片Path
            backgroundPath = PhoneFolderManager.getStartPageDir() + startPageParam.getBundleName() + "/banner1@2x" +
                    FileConstants.IFileName.SAVED_PNG_EXTENSION;
            clickPath = PhoneFolderManager.getStartPageDir() + startPageParam.getBundleName() + "/clickDone@2x" +
                    FileConstants.IFileName.SAVED_PNG_EXTENSION;
            timeBg = PhoneFolderManager.getStartPageDir() + startPageParam.getBundleName() + "/timeBg@2x" +
                    FileConstants.IFileName.SAVED_PNG_EXTENSION;

            // A vcJump of 1 marks the advert as tappable; with any other value the click image is
            // never read.
            if (startPageParam.getVcJump() == 1) {
                clickDoneImg = readBitMap(clickPath);
            }

            timeBgImg = readBitMap(timeBg);
            LogUtil.i("init data end time = " + System.currentTimeMillis());
        } else {//没有收到startPageParam，直接进入首页
            LogUtil.i("getIntent return null");
            callBack.startToActivity(XtcHomeActivity.class);
            callBack.finishActivity();
        }
    }

    /**
     * The click image and the full-area view both get listeners here; setOtherView later removes
     * one of them once the images are known.
     */
    private void initView(View view) {
        ivStartPageClickDone = (ImageView) view.findViewById(R.id.iv_start_page_click_done);
        viewClick = view.findViewById(R.id.view_click);
        tvStartPageTime = (TextView) view.findViewById(R.id.tv_start_page_time);
        rlStartPageBackground = (RelativeLayout) view.findViewById(R.id.rl_start_page_background);

        ivStartPageClickDone.setOnClickListener(this);
        viewClick.setOnClickListener(this);
        tvStartPageTime.setOnClickListener(this);

        if (startPageParam.getVcJump() != 1) {//如果vcJump != 1 那么不需要clickDone界面。将其设为不可见且不可用
            ivStartPageClickDone.setVisibility(View.GONE);
            viewClick.setVisibility(View.INVISIBLE);
        } else {
            viewClick.setVisibility(View.VISIBLE);
        }
        // Starts the background load at retry 0; the click and skip images are applied only after
        // it, from the runnable it posts.
        updateBitmap(0, backgroundPath, rlStartPageBackground);
    }

    /**
     * Sends the first tick at once with arg1 set to the display time; each tick then schedules the
     * next one a second later, with one less.
     */
    private void startWork() {
        if (!countStarted) {
            Message message = handler.obtainMessage();
            message.what = TIME_TICK;
            message.arg1 = startPageParam.getDisplayTime();
            handler.sendMessage(message);
            countStarted = true;
        }
    }

    public void setMainCallBack(IMainCallInterface callBackInterface) {
        this.callBack = callBackInterface;
    }

    /**
     * Sticky delivery on the main thread: the latest StartPageParam arrives on registration in
     * onCreate, and also on any later post.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onStartPageParam(StartPageParam startPageParam) {
        LogUtil.i("startPageParam = " + startPageParam);
        this.startPageParam = startPageParam;
    }

    /**
     * StateListDrawable uses the first entry whose states match. Pressed-and-enabled must
     * therefore come before enabled-only, and the empty state set goes last, where it matches
     * anything left, such as a disabled view.
     */
    public StateListDrawable newSelector(Drawable def, Drawable pressed) {
        StateListDrawable bg = new StateListDrawable();
        bg.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pressed);
        bg.addState(new int[]{android.R.attr.state_enabled}, def);
        bg.addState(new int[]{}, def);
        return bg;
    }

    /**
     * Decodes the whole file as RGB_565, which uses two bytes per pixel and no alpha instead of
     * four for ARGB_8888. A 1080 by 1920 image thus takes about 4 MB rather than 8 MB. decodeFile
     * returns null when the file is missing or cannot be decoded.
     */
    private Bitmap readBitMap(String path) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inJustDecodeBounds = false;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        return BitmapFactory.decodeFile(path, opt);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both advert targets launch the activity named by the parameter; setOtherView leaves
            // a listener on only one of them.
            case R.id.view_click:
            case R.id.iv_start_page_click_done:
                LogUtil.i("start to design class");
                // Cleared so that a later startWork call may start a countdown again.
                countStarted = false;
                String className;
                try {
                    className = dealClassName(startPageParam.getAndroidVcName());
                    LogUtil.i("className = " + className);
                    Class<?> cls = Class.forName(className);
                    Intent intent = new Intent(getActivity(), cls);
                    intent.putExtra(ShowFragmentType.FROM_ADVERTISE, true);//携带参数，告诉下个Activity我是从广告页来的
                    callBack.startToActivity(intent);
                } catch (ClassNotFoundException e) {
                    LogUtil.i("class name is false" + e);
                    ToastUtil.toastNormal(getString(R.string.advertise_param_classname_error), Toast.LENGTH_SHORT);
                    callBack.startToActivity(XtcHomeActivity.class);
                }
                callBack.finishActivity();
                break;

            case R.id.tv_start_page_time:
                LogUtil.i("use close startPage");
                tvStartPageTime.setAlpha(0.6f);//按下tvTime后使自己变透明
                countStarted = false;
                callBack.startToActivity(XtcHomeActivity.class);
                callBack.finishActivity();
                break;
            default:
                break;
        }
    }

    /**
     * Reads the background file and applies it through a runnable posted to the handler, so the
     * view change runs on the main looper. An OutOfMemoryError asks for garbage collection and
     * tries again, with retryCount 0 through 3, four attempts in all; retryCount 4 returns at
     * once. An empty path or a missing file returns before anything is posted, so setOtherView
     * never runs and the click and skip images are not applied.
     */
    private void updateBitmap(final int retryCount, final String cacheBmpPath, final View view) {
        if (retryCount > 3) return;
        try {
            if (TextUtils.isEmpty(cacheBmpPath)) return;
            if (!FileUtils.isFileExists(cacheBmpPath)) return;
            Bitmap bitmap = null;
            FileInputStream io = null;
            try {
                io = new FileInputStream(cacheBmpPath);
                // decodeStream returns null for data it cannot decode; that null still reaches the
                // runnable below.
                bitmap = BitmapFactory.decodeStream(io);
                LogUtil.i("io is ok");
            } catch (Exception e) {
                LogUtil.e(e);
            } finally {
                try {
                    if (io != null) io.close();
                } catch (IOException e) {
                    LogUtil.e(e);
                }
            }
            // Copied to a final local so the anonymous runnable can capture it.
            final Bitmap finalBitmap = bitmap;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (view == null) return;
                    LogUtil.i("success");
                    view.setBackgroundDrawable(new BitmapDrawable(finalBitmap));
                    // Chained after the background so the click and skip images appear together
                    // with it.
                    setOtherView();
                }
            });
        } catch (OutOfMemoryError e) {
            LogUtil.i("out memory = " + e);
            System.gc();
            updateBitmap(retryCount + 1, cacheBmpPath, view);
        }
    }

    /** 背景图加载完成后调用,设置ClickDone和timeBg */
    private void setOtherView() {
        // If the click image decoded, the image becomes the tap target and the full-area view
        // loses its listener; otherwise the image loses its listener instead.
        LogUtil.i("setOtherView");
        //设置界面可点击的图片
        if (clickDoneImg != null) {
            ivStartPageClickDone.setImageBitmap(clickDoneImg);//如果可点击图片不为空就设置imgClickDone为该图
            viewClick.setOnClickListener(null);//去除viewClick的点击监听 使之不能被点击
        } else {
            ivStartPageClickDone.setOnClickListener(null);//如果不等于就不让可点击图片点击
        }

        //设置 "跳过" 文字的样式---背景、获取焦点前和后的样式
        Drawable dra1 = new BitmapDrawable(timeBgImg);
        // A separate drawable for the pressed look: an alpha of 50 out of 255 draws it at about 20
        // percent opacity, while the default stays fully opaque.
        Drawable dra2 = new BitmapDrawable(timeBgImg);
        dra2.setAlpha(50);
        tvStartPageTime.setBackgroundDrawable(newSelector(dra1, dra2));
        // This runnable was queued before startWork's first tick, so it writes the full display
        // time first, and that tick then writes the same number.
        tvStartPageTime.setText(String.format(getResources().getString(R.string.start_page_skip), String.valueOf(startPageParam.getDisplayTime())));
    }


    /**
     * Rewrites only the class-mode name. If multi class mode is supported, it becomes the full
     * name under baseClassPath; otherwise it becomes the disable-time settings screen. Any other
     * name comes back unchanged, so it must already be fully qualified for Class.forName to find
     * it.
     */
    private String dealClassName(String className) {
        if (className != null && "classmode.ClassModeActivity".equals(className)) {
            if (FunSupportUtil.isSupportMultiClassMode(getActivity())) {
                // For example, "classmode.ClassModeActivity" becomes
                // "com.brirevan.watch.view.classmode.ClassModeActivity".
                className = baseClassPath + className;
            } else {
                className = "com.brirevan.watch.view.classmode.WatchSetClassDisableTimeActivity";
            }
        }
        return className;
    }

    /**
     * Holds the fragment only through a weak reference, so delayed tick messages waiting in the
     * queue do not keep it reachable.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<AdvertiseFragment> mFragment;

        public MyHandler(AdvertiseFragment advertiseFragment) {
            super();
            mFragment = new WeakReference<>(advertiseFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            AdvertiseFragment fragment = mFragment.get();
            switch (msg.what) {
                case TIME_TICK:
                    Message timerMessage = obtainMessage();
                    // Example with arg1 = 3: the texts 3, 2 and 1 are shown a second apart, and
                    // the tick that carries 0 sends TIME_FINISH at once, so home opens about three
                    // seconds after the first tick.
                    int count = msg.arg1;
                    LogUtil.i("count = " + count);
                    Computor.compute("StartPageActivity counting:" + count);
                    if (count > 0) {
                        if (null != fragment.tvStartPageTime) {
                            fragment.tvStartPageTime.setText(String.format(fragment.getString(R.string.start_page_skip), String.valueOf(count)));
                        }
                        timerMessage.what = TIME_TICK;
                        timerMessage.arg1 = count - 1;
                        sendMessageDelayed(timerMessage, 1000);
                    } else {
                        timerMessage.what = TIME_FINISH;
                        sendMessage(timerMessage);
                    }
                    break;

                case TIME_FINISH:
                    if (fragment.tvStartPageTime != null) {
                        fragment.tvStartPageTime.setText(String.format(
                                fragment.getString(R.string.start_page_skip), String.valueOf(0)));
                        // If the app is in the background, navigation is deferred to onResume
                        // through displayCountFinish instead of starting an activity from the
                        // background.
                        if (!AppUtil.isAppRunOnBackground(fragment.context)) {
                            fragment.callBack.startToActivity(XtcHomeActivity.class);
                            fragment.callBack.finishActivity();
                        } else {
                            fragment.displayCountFinish = true;
                        }
                    }
                    break;
            }
        }
    }
}
