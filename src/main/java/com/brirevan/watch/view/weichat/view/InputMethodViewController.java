/*
 * Drives an `InputMethodView` from outside: it reads which message kinds are supported, switches
 * modes on icon taps, shows and hides the soft keyboard, and turns touches on the bar into record
 * gestures. Mode changes are posted to the main thread, and the delayed work is bound to the
 * "on_destroy" event under this class's tag, so `destroy` cancels it. `start` must run before the
 * others: it sets the support flags and the touch listener, then enters record mode. After each
 * mode switch and each edit-box tap, the list is asked to scroll after a delay.
 */
package com.brirevan.watch.view.weichat.view;

import android.content.Context;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.FunSupportUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.util.UIHandlerUtil;
import com.brirevan.watch.view.weichat.bean.NetEmoji;
import com.brirevan.watch.view.weichat.bean.NetEmojiPackage;
import com.brirevan.watch.view.weichat.business.EmojiUtil;
import com.brirevan.watch.view.weichat.manager.RxLifeManager;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * InputMethodViewController:键盘控制器
 */
public class InputMethodViewController implements InputMethodView.OnInputTextClickListener {

    private static final String TAG = InputMethodViewController.class.getSimpleName();

    private WatchAccount watchAccount;

    private InputMethodView inputMethodView;

    private InputMethodManager inputMethodManager;

    private Context context;

    /**
     * Whether the last touch seen in record mode fell inside the record button's screen bounds;
     * `touchRecordArea` returns it.
     */
    private boolean isInRecordArea;

    private OnTouchActionListener mOnTouchActionListener;

    private boolean isSupportText;

    private boolean isSupportEmoji;
    //软键盘是否显示
    private boolean softInputShown;

    /**
     * 输出表情的回调
     */
    public interface OnEmojiSelectedListener {
        void onSelected(NetEmoji netEmoji, String packageName);
    }

    public interface OnTouchActionListener {
        boolean onActionDown(boolean isInRecordArea);

        boolean onActionMove(boolean isInRecordArea);

        boolean onActionUp(boolean isInRecordArea);

        boolean onActionCancel(boolean isInRecordArea);

        void scrollListView();
    }

    /**
     * 键盘控制器
     *
     * @param context         上下文
     * @param inputMethodView 键盘view
     */
    public InputMethodViewController(Context context, InputMethodView inputMethodView) {
        this.context = context;
        this.inputMethodView = inputMethodView;
        // The input method service is taken from the application context, and it is used to hide
        // or toggle the keyboard against the view's window token.
        this.inputMethodManager = (InputMethodManager) context.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * 开始，初始化相应的参数
     */
    public void start(WatchAccount account, final OnTouchActionListener onTouchActionLister) {
        // The support flags are read once here; `reset` and `loadEmojiData` can change them later.
        this.watchAccount = account;
        isSupportText = FunSupportUtil.isSupportTextMsg(context);
        isSupportEmoji = FunSupportUtil.isSupportEmojiMsg(context);
        this.mOnTouchActionListener = onTouchActionLister;
        // With a null listener, no touch handling is installed, so `touchRecordArea` keeps
        // returning false.
        if (mOnTouchActionListener != null) {
            inputMethodView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Outside record mode the touch is not consumed and goes to the children as
                    // normal. In record mode each of down, move, up and cancel goes to the
                    // matching callback, and the callback's return value decides whether the touch
                    // is consumed.
                    if (!inputMethodView.isRecordInputMode()) {
                        return false;
                    }
                    LogUtil.i("touch action:" + event.getAction());
                    // Checked on every event, so a finger sliding off the button during a move
                    // reports false.
                    isInRecordArea = isInRecordArea(event);
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        return onTouchActionLister.onActionDown(isInRecordArea);
                    }
                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        return onTouchActionLister.onActionMove(isInRecordArea);
                    }
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        return onTouchActionLister.onActionUp(isInRecordArea);
                    }
                    if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                        return onTouchActionLister.onActionCancel(isInRecordArea);
                    }
                    return false;
                }
            });
        }
        changeRecordInputMode();
    }

    /**
     * 重置
     */
    public void reset() {
        // Re-reads the support flags and goes back to record mode inside a subscription bound to
        // the destroy event, so after `destroy` the reset does not run.
        Observable.a((Object) null).a(AndroidSchedulers.a())
                .a(RxLifeManager.getInstance().bindLifeEvent(TAG, "on_destroy"))
                .g(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        isSupportText = FunSupportUtil.isSupportTextMsg(context);
                        isSupportEmoji = FunSupportUtil.isSupportEmojiMsg(context);
                        changeRecordInputMode();
                    }
                });
    }

    public boolean touchRecordArea() {
        return isInRecordArea;
    }

    public void setSoftInputShown(boolean softInputShown) {
        this.softInputShown = softInputShown;
    }

    /**
     * 设置监听器
     *
     * @param onClickListener 监听器
     */
    public void setOnClickListenerForView(View.OnClickListener onClickListener) {
        // One listener serves all four views; it is expected to pass the clicked id to
        // `handOnClickLeftOrRightView` for the two icons.
        inputMethodView.leftImgView.setOnClickListener(onClickListener);
        inputMethodView.rightImgView.setOnClickListener(onClickListener);
        inputMethodView.recordBtn.setOnClickListener(onClickListener);
        inputMethodView.txtSendView.setOnClickListener(onClickListener);
        inputMethodView.setOnInputTextClickListener(this);
    }

    /**
     * 加载表情数据
     */
    public void loadEmojiData(final OnEmojiSelectedListener onEmojiSelectedListener) {
        // Looks up the base emoji package for the current watch model.
        final NetEmojiPackage emojiPackage = EmojiUtil.checkBaseEmoji(context, AccountUtil.getCurrentWatchInnerModel(context));
        if (emojiPackage == null) {
            LogUtil.e("emojiPackage is null");
            // With no package, emoji support is switched off for this controller and the bar falls
            // back to record mode, so the emoji icon is hidden.
            isSupportEmoji = false; //关闭表情功能
            changeRecordInputMode();
        } else {
            // Wraps the caller's listener so that it gets this package's name, because the view
            // reports selections with a null name.
            inputMethodView.loadEmojiData(context, emojiPackage, new OnEmojiSelectedListener() {
                @Override
                public void onSelected(NetEmoji netEmoji, String packageName) {
                    if (onEmojiSelectedListener != null) {
                        onEmojiSelectedListener.onSelected(netEmoji, emojiPackage.getName());
                    }
                }
            });
        }
    }

    /**
     * 获取view的矩形区域
     *
     * @param view 某个View
     * @return 矩形区域
     */
    public static RectF calcViewScreenLocation(View view) {
        // Builds a screen-coordinate rectangle from the view's on-screen origin and its size. For
        // example, a view at (40, 600) that is 200 by 80 gives (40, 600, 240, 680).
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new RectF(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    /**
     * 手指是否在录音区域内
     *
     * @param event 触摸事件
     * @return 是否
     */
    private boolean isInRecordArea(MotionEvent event) {
        // Raw coordinates are screen-based, which matches the rectangle above.
        float x = event.getRawX();
        float y = event.getRawY();
        RectF rectF = calcViewScreenLocation(inputMethodView.recordBtn);
        return rectF.contains(x, y);
    }

    public void handOnClickLeftOrRightView(int id) {
        LogUtil.i("handOnClickLeftOrRightView =" + inputMethodView.inputMode);

        // Left icon: emoji and text both go to record mode, and any other mode goes to text.
        if (id == R.id.iv_left_img_view) { //左按钮点击
            if (inputMethodView.inputMode == InputMethodView.EMOJI_INPUT_MODE) {
                changeRecordInputMode();
            } else if (inputMethodView.inputMode == InputMethodView.TEXT_INPUT_MODE) {
                changeRecordInputMode();
            } else {
                changeTextInputMode();
            }
        } else if (id == R.id.iv_right_img_view) {   //右按钮点击
            // Right icon: emoji goes back to text, and text or record opens the emoji grid.
            if (inputMethodView.inputMode == InputMethodView.EMOJI_INPUT_MODE) {
                changeTextInputMode();
            } else if (inputMethodView.inputMode == InputMethodView.TEXT_INPUT_MODE) {
                changeEmojiInputMode();
            } else {
                changeEmojiInputMode();
            }
        }
        // Runs for any id, including ids that matched neither icon.
        delayScrollList();
    }

    private void delayScrollList() {
        // Waits on a 200 ms timer, then asks the listener on the main thread to scroll the message
        // list. The subscription is cancelled by `destroy`.
        Observable.b(200, TimeUnit.MILLISECONDS)
                .a(RxLifeManager.getInstance().bindLifeEvent(TAG, "on_destroy"))
                .d(Schedulers.c())
                .a(AndroidSchedulers.a())
                .g(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (mOnTouchActionListener != null) {
                            mOnTouchActionListener.scrollListView();
                        }
                    }
                });
    }

    /**
     * 输入框内容点击事件监听器
     */
    @Override
    public void onClick() {
        // Called by the view when the edit box is tapped or focused, so the list scrolls after the
        // keyboard appears.
        delayScrollList();
    }

    /**
     * 切换到录音模式，启动之后，显示录音模式的界面
     */
    public void changeRecordInputMode() {
        UIHandlerUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The view is always refreshed with the current support flags. When already in
                // record mode, repeated calls do not hide the keyboard or relayout again.
                boolean wasRecordMode = inputMethodView.isRecordInputMode();
                inputMethodView.changeRecordInputView(isSupportText, isSupportEmoji);
                if (!wasRecordMode) {
                    inputMethodManager.hideSoftInputFromWindow(inputMethodView.getWindowToken(), 2);
                    inputMethodView.requestLayout();
                }
            }
        });
    }

    /**
     * 切换到文字输入模式
     */
    public void changeTextInputMode() {
        UIHandlerUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Text mode shows the keyboard only if the `softInputShown` flag, which the caller
                // keeps up to date through `setSoftInputShown`, says it is hidden.
                LogUtil.i("changeTextInputMode,isSupportText:" + isSupportText + ",isSupportEmoji:" + isSupportEmoji);
                inputMethodView.changeTextInputView(isSupportText, isSupportEmoji);
                if (!softInputShown)
                    inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
    }

    /**
     * 切换显示到表情输入模式,启动之后，在下面显示表情View
     */
    public void changeEmojiInputMode() {
        UIHandlerUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The keyboard is hidden at once, but the grid is shown only from a 100 ms timer
                // callback. If `destroy` runs in between, the view stays in its previous mode.
                inputMethodManager.hideSoftInputFromWindow(inputMethodView.getWindowToken(), 2);
                Observable.b(100, TimeUnit.MILLISECONDS)
                        .a(RxLifeManager.getInstance().bindLifeEvent(TAG, "on_destroy"))
                        .a(AndroidSchedulers.a())
                        .g(new Action1<Long>() {
                            @Override
                            public void call(Long aLong) {
                                inputMethodView.changeEmojiInputView(isSupportText);
                            }
                        });
            }
        });
    }

    /**
     * 隐藏键盘
     */
    public void hideSoftInput() {
        inputMethodManager.hideSoftInputFromWindow(inputMethodView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 隐藏输出表情布局
     */
    public void hideEmojiView() {
        inputMethodView.hideEmojiView();
    }

    /**
     * 设置输入内容
     *
     * @param content 设置输入内容
     */
    public void setTextContent(final String content, final boolean selected) {
        UIHandlerUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The text goes through the edit box's length filter, so it is read back before
                // the cursor is placed.
                inputMethodView.txtContentEt.setText(content);
                String newStr = inputMethodView.txtContentEt.getText().toString();
                // The cursor moves to the end only when asked and only when the resulting text is
                // non-empty.
                if (selected && !TextUtils.isEmpty(newStr)) {
                    inputMethodView.txtContentEt.setSelection(newStr.length());
                }
            }
        });
    }

    /**
     * 获取输入的内容
     *
     * @return content
     */
    public String getTextContent() {
        return inputMethodView.txtContentEt.getText().toString();
    }

    /**
     * 设置录音按钮的状态样式，背景图片样式和提示内容text
     *
     * @param bgResId  背景图片资源
     * @param textResId 内容文字的资源id
     */
    public void setRecordButtonStyle(final int bgResId, final int textResId) {
        UIHandlerUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Posted to the main thread like the mode changes, so callers on other threads can
                // use it.
                inputMethodView.recordBtn.setBackgroundResource(bgResId);
                inputMethodView.recordBtn.setText(textResId);
            }
        });
    }

    public void destroy() {
        // Cancels every subscription bound under this tag and event: pending scrolls, emoji
        // switches and resets.
        RxLifeManager.getInstance().cancelSubscribe(TAG, "on_destroy");
    }
}
