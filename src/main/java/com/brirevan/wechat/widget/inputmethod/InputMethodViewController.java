/*
 * Drives a chat input bar by switching an InputMethodView between record mode, keyboard text mode
 * and the emoji panel, showing or hiding the system soft keyboard to match, and passing
 * record-button touches to an OnTouchActionListener. Whether text and emoji are offered comes from
 * refreshSupport, which starts from the bound account's features and, in a group chat with at
 * least two watches, turns a feature off if any member watch lacks it. bindAccount stores the
 * account that reset and refreshSupportAsync later re-read on an io thread. View changes go
 * through UIHandlerUtil.runOnMainThread, and delayed steps use RxJava timers composed with
 * RxLifeManager's binding to ChatActivity's on_destroy event.
 */
package com.brirevan.wechat.widget.inputmethod;

import android.content.Context;
import android.graphics.RectF;
import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.brirevan.common.api.VideoCallApi;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.util.ListUtil;
import com.brirevan.common.util.RxLifeManager;
import com.brirevan.common.util.UIHandlerUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.wechat.R;
import com.brirevan.wechat.bean.view.ChatDialogListWatchInfo;
import com.brirevan.wechat.bean.view.NetEmoji;
import com.brirevan.wechat.bean.view.NetEmojiPackage;
import com.brirevan.wechat.business.EmojiUtil;
import com.brirevan.wechat.manager.ChattingCacheManager;
import com.brirevan.wechat.service.impl.ChatDialogInfoServeImpl;
import com.brirevan.wechat.service.videochat.IChatDialogSerce;
import com.brirevan.wechat.view.chatlist.ChatActivity;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * <p>输入法控制器</p>
 *
 */
public class InputMethodViewController implements InputMethodView.OnInputTextClickListener,
        InputMethodView.OnLayoutOpenListener {

    private static final String TAG = "InputMethodViewController";

    /**
     * System input method service, obtained from the application context, used to hide the soft
     * keyboard or toggle it open.
     */
    private InputMethodManager inputMethodManager;

    /**
     * The controlled view; most entry points check it for null and only log a warning when it is
     * missing.
     */
    private InputMethodView inputMethodView;

    /**
     * Dialog id passed to queryOneChatDialog when the member watches of a group chat are looked
     * up.
     */
    private final String chatId;

    private final IChatDialogSerce chatDialogService;

    /**
     * When true, showKeyboard still switches the view to text state but leaves the system keyboard
     * alone.
     */
    private boolean softInputSuppressed;

    private Context context;

    /**
     * Whether text input is offered; computed by refreshSupport and handed to the view on each
     * mode change.
     */
    private boolean supportTextMsg;

    /**
     * Whether emoji are offered; also cleared when the built-in emoji package cannot be loaded in
     * showEmojiPanel.
     */
    private boolean supportEmojiMsg;

    /**
     * Account stored by bindAccount and read again by reset and refreshSupportAsync when they
     * recompute support flags.
     */
    private WatchAccount watchAccount;

    /**
     * Receives the record-button touch phases and the scrollListView request; null until
     * bindAccount is given a listener.
     */
    private OnTouchActionListener touchListener;

    /**
     * Result of the latest hit test in dispatchTouch: whether the finger was over the record
     * button.
     */
    private boolean touchInside;

    /**
     * Registers itself as the view's layout-open listener so openHideListLayout schedules a list
     * scroll; the input-text click listener is registered later in setOnClickListenerForView.
     */
    public InputMethodViewController(Context context, InputMethodView inputView, String chatId) {
        this.context = context;
        inputMethodView = inputView;
        inputMethodView.setOnLayoutOpenListener(this);
        inputMethodManager = (InputMethodManager) context.getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        chatDialogService = new ChatDialogInfoServeImpl(context);
        this.chatId = chatId;
    }

    /**
     * 绑定account改变用户输入状态
     */
    public void bindAccount(WatchAccount account, final OnTouchActionListener listener) {
        if (inputMethodView == null) {
            LogUtil.w(TAG, "inputMethodView == null");
            return;
        }

        watchAccount = account;
        // Support flags are computed synchronously here, so the group-member lookup in
        // refreshSupport runs on the calling thread.
        refreshSupport(account);

        touchListener = listener;
        // The record-button touch handler is installed only when a listener is given; with null,
        // no touch handler is set here.
        if (touchListener != null) {
            inputMethodView.recordButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return dispatchTouch(event, listener);
                }
            });
        }

        //先设置默认状态
        changeRecordInputMode();
    }

    /**
     * Starts from the account's own text and emoji support and, for group chats, only narrows it.
     * Example: a group of three watches where one lacks emoji support ends with supportEmojiMsg
     * false, while supportTextMsg keeps the account's value if the other two support text.
     */
    private void refreshSupport(WatchAccount account) {
        boolean isSingleChat = ChattingCacheManager.getInstance().isSingleChat();
        supportTextMsg = FunSupportUtil.isSupportTextMsg(account);
        supportEmojiMsg = FunSupportUtil.isSupportEmojiMsg(account);
        if (!isSingleChat) { //检查群组聊天中的手表是否支持发送文字和包含自定义带zip的表情哦
            Long mGroupChatId = ChattingCacheManager.getInstance().getCurrentChatId(context);
            // Parses the watch-id JSON stored on the current group dialog into
            // ChatDialogListWatchInfo entries.
            List<ChatDialogListWatchInfo> dialogListWatchInfoList = (List<ChatDialogListWatchInfo>) JSONUtil.toCollection(
                    chatDialogService.queryOneChatDialog(mGroupChatId, chatId, 0).getWatchIds(), List.class,
                    ChatDialogListWatchInfo.class);
            // An empty list or a group holding a single watch keeps the account-level flags
            // unchanged.
            if (ListUtil.isEmpty(dialogListWatchInfoList) || dialogListWatchInfoList.size() < 2) {
                return;
            }
            boolean isTextClose = false;
            boolean isZipEmojiClose = false;
            for (ChatDialogListWatchInfo watchInfo : dialogListWatchInfoList) {
                WatchAccount weChatAccount = ChattingCacheManager.getInstance()
                        .getWatchByWatchId(context, watchInfo.getWatchId());
                // Watches missing from the cache are skipped, so they never turn a feature off.
                if (weChatAccount == null) {
                    continue;
                }
                if (!FunSupportUtil.isSupportTextMsg(weChatAccount)) {
                    isTextClose = true;
                }
                if (!FunSupportUtil.isSupportEmojiMsg(weChatAccount)) {
                    isZipEmojiClose = true;
                }
            }
            // Flags are only cleared here, never set to true, so an account that already lacks a
            // feature stays without it.
            if (isTextClose) {
                supportTextMsg = false;
            }
            if (isZipEmojiClose) {
                supportEmojiMsg = false;
            }
        }
    }

    /**
     * touch事件分发
     *
     * @return false，继续分发， true，处理事件， 不在继续走
     */
    private boolean dispatchTouch(MotionEvent event, OnTouchActionListener listener) {
        // Touches are forwarded only in default or function state; returning false otherwise
        // leaves the event unconsumed so the button's own handling runs.
        boolean isSupport = inputMethodView.isDefaultState() || inputMethodView.isFunctionState();
        if (!isSupport) {
            return false;
        }

        // The hit test runs for every action before dispatch, so isTouchInside reflects the latest
        // event even for actions that are not forwarded.
        touchInside = isEventInside(event);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // During a video call only the down event is blocked with a toast and not forwarded;
            // later move and up events still reach the listener.
            if (VideoCallApi.inVideoCall()) {
                ToastUtil.toastNormal(R.string.chat_is_video_phone_running_tip, 2 * 1000);
                return false;
            }
            return listener.onActionDown(touchInside);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            return listener.onActionMove(touchInside);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            return listener.onActionUp(touchInside);
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            return listener.onActionCancel(touchInside);
        }
        // Any other action, such as a secondary pointer, is left unconsumed.
        return false;
    }

    /**
     * 异步刷新输入框支持内容状态，即是否支持发送文字或者所有带zip的表情
     */
    public void refreshSupportAsync() {
        // Recomputes the flags on an io thread without touching the view; the observable completes
        // without emitting, so the first action never runs and the new flags reach the view only
        // on the next mode change.
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                refreshSupport(watchAccount);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .compose(RxLifeManager.getInstance()
                        .bindLifeEvent(ChatActivity.TAG, "on_destroy"))
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.e(throwable);
                    }
                });
    }

    /**
     * 键盘模式重置
     */
    public void reset() {
        // Same recompute on an io thread, but it emits one item so the success action calls
        // changeRecordInputMode, which routes its own work to the main thread and applies the
        // fresh flags.
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                refreshSupport(watchAccount);
                subscriber.onNext("");
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .compose(RxLifeManager.getInstance()
                        .bindLifeEvent(ChatActivity.TAG, "on_destroy"))
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        //重置为默认录音输入模式
                        changeRecordInputMode();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.e(throwable);
                    }
                });
    }

    /**
     * 事件是否在图标内
     *
     * @return true or false
     */
    public boolean isTouchInside() {
        // False until the first dispatched touch.
        return touchInside;
    }

    /**
     * 设置是否禁止弹出系统软键盘
     *
     * @param suppressed 忽略
     */
    public void setSoftInputSuppressed(boolean suppressed) {
        softInputSuppressed = suppressed;
    }

    /**
     * <p>给输入法相关view设置点击事件</p>
     *
     * @param listener view点击回调监听， 在主线程中回调
     */
    public void setOnClickListenerForView(View.OnClickListener listener) {
        // The same listener receives clicks from all four controls; the controller registers
        // itself for input-text clicks so they lead to onClick and a delayed list scroll.
        if (inputMethodView == null) {
            LogUtil.w(TAG, "inputMethodView == null");
            return;
        }

        inputMethodView.leftImageView.setOnClickListener(listener);
        inputMethodView.rightImageView.setOnClickListener(listener);
        inputMethodView.recordButton.setOnClickListener(listener);
        inputMethodView.sendButton.setOnClickListener(listener);
        inputMethodView.setOnInputTextClickListener(this);
    }

    /**
     * <p>显示表情控件</p>
     */
    public void showEmojiPanel(final OnEmojiSelectedListener listener
            , NetEmojiPackage netEmojiPackage_ , final boolean appEmoji
            , final boolean openZip) {
        if (inputMethodView == null) {
            LogUtil.w(TAG, "inputMethodView == null");
            return;
        }

        // With a package supplied, pages load at once on the calling thread, and the listener
        // receives the type name supplied by the view unchanged.
        if (netEmojiPackage_ != null) {
            inputMethodView.loadEmojiPages(context,  openZip,  appEmoji, netEmojiPackage_
                    , new OnEmojiSelectedListener() {
                @Override
                public void onSelected(NetEmoji netEmoji, String typeName) {
                    if (listener != null) {
                        listener.onSelected(netEmoji, typeName);
                    }
                }
            });
            return;
        }

        // Without a package, the built-in one is loaded on an io thread and pages are built on the
        // main thread.
        Observable.create(new Observable.OnSubscribe<NetEmojiPackage>() {
            @Override
            public void call(Subscriber<? super NetEmojiPackage> subscriber) {
                LogUtil.d(TAG, "netEmojiPackage is null,load default emoji data.");
                NetEmojiPackage emojiPackage = EmojiUtil.loadInternallyEmojiPackage(context);
                subscriber.onNext(emojiPackage);
                subscriber.onCompleted();
            }
        }).compose(RxLifeManager.getInstance().bindLifeEvent(ChatActivity.TAG, "on_destroy"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<NetEmojiPackage>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, e);
                    }

                    @Override
                    public void onNext(final NetEmojiPackage emojiPackage) {
                        // A missing built-in package clears emoji support and returns to record
                        // mode, which passes the cleared flag on to the view.
                        if (emojiPackage == null) {
                            LogUtil.w("emojiPackage is null");
                            supportEmojiMsg = false;
                            changeRecordInputMode();
                            return;
                        }

                        // Here appEmoji is always true, and the selection callback reports the
                        // package's name instead of the name supplied by the view.
                        inputMethodView.loadEmojiPages(context, openZip, true, emojiPackage
                                , new OnEmojiSelectedListener() {
                                    @Override
                                    public void onSelected(NetEmoji netEmoji, String action) {
                                        if (listener != null) {
                                            //返回的表情包名
                                            listener.onSelected(netEmoji, emojiPackage.getName());
                                        }
                                    }
                                });
                    }
                });
    }

    /**
     * @return 视图的位置
     */
    public static RectF getViewRect(View view) {
        // Uses screen coordinates so the rect can be compared with MotionEvent raw coordinates; a
        // 100 by 60 button at (20, 500) gives left 20, top 500, right 120, bottom 560.
        int[] position = new int[2];
        view.getLocationOnScreen(position);
        return new RectF(position[0], position[1], position[0] + view.getWidth()
                , position[1] + view.getHeight());
    }

    /**
     * 事件是否在图标内
     *
     * @param event 事件
     *
     * @return true or false
     */
    private boolean isEventInside(MotionEvent event) {
        // Raw coordinates are used because getX and getY are relative to the view, while
        // getViewRect returns screen coordinates.
        float eventX = event.getRawX();
        float eventY = event.getRawY();
        RectF rectF = getViewRect(inputMethodView.recordButton);
        return rectF.contains(eventX, eventY);
    }

    /**
     * <p>输入法工具切换点击监听</p>
     *
     * @param res 点击的xml资源id
     */
    public void onToolbarClick(int res) {
        if (inputMethodView == null) {
            LogUtil.w(TAG, "inputMethodView == null");
            return;
        }

        // Left control: from emoji or text state it returns to record mode, from any other state
        // it opens the keyboard; every click, including ids matched by neither branch, then
        // schedules a list scroll.
        if (res == R.id.iv_left_img_view) {//左
            if (inputMethodView.inputState == InputMethodView.STATE_EMOJI) {//表情切换回来的
                changeRecordInputMode();
            } else if (inputMethodView.inputState == InputMethodView.STATE_TEXT_INPUT) {//键盘切换回来的
                changeRecordInputMode();
            } else {
                showKeyboard();
            }

        } else if (res == R.id.iv_right_img_view) {//右
            // Right control: from emoji state it opens the keyboard, from any other state
            // hideKeyboard closes the keyboard and shows the emoji panel.
            if (inputMethodView.inputState == InputMethodView.STATE_EMOJI) {//表情切换回来的
                showKeyboard();
            } else {
                hideKeyboard();
            }
        }

        //当前布局变化滚动到底部
        scrollListViewDelayed();
    }

    /**
     * 延时滚动列表
     */
    private void scrollListViewDelayed() {
        // Waits 200 ms so the scroll runs after the layout change started by the click, then calls
        // scrollListView on the main thread.
        Observable.timer(200, TimeUnit.MILLISECONDS)
                .compose(RxLifeManager.getInstance()
                        .bindLifeEvent(ChatActivity.TAG, "on_destroy"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        // Skipped when bindAccount was never given a listener.
                        if (touchListener != null) {
                            touchListener.scrollListView();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.e(throwable);
                    }
                });
    }

    /**
     * Called by the view when the text field is tapped; it only schedules the delayed list scroll.
     */
    @Override
    public void onClick() {
        scrollListViewDelayed();
    }

    /**
     * <p>改变为默认录音输入模式</p>
     * <p>键盘隐藏、表情区域隐藏</p>
     */
    public void changeRecordInputMode() {
        // All view work is posted to the main thread, so this method can be called from the
        // io-thread path in reset.
        UIHandlerUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (inputMethodView == null) {
                    LogUtil.w(TAG, "inputMethodView == null");
                    return;
                }

                inputMethodView.hideEmojiPreview();

                //change ui
                String manufacturer = Build.MANUFACTURER;
                // The view receives the current support flags before the keyboard is hidden.
                inputMethodView.refreshSupportState(supportTextMsg, supportEmojiMsg);

                // On devices whose manufacturer string matches this value, the keyboard is hidden
                // 150 ms later through hideSoftInputDelayed; on all other devices it is hidden at
                // once.
                if ("motorola".equals(manufacturer)) { //motorola手机延时收起键盘
                    hideSoftInputDelayed();
                } else {
                    inputMethodManager.hideSoftInputFromWindow(inputMethodView.getWindowToken()
                            , WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                }

                // A relayout is requested only when the view is not in default state after the
                // refresh.
                if (inputMethodView.isDefaultState()) {
                    return;
                }
                inputMethodView.requestLayout();
            }
        });
    }

    /**
     * <p>改变为文字输入模式</p>
     * <p>键盘显示、表情区域隐藏</p>
     */
    public void showKeyboard() {
        UIHandlerUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (inputMethodView == null) {
                    LogUtil.w(TAG, "inputMethodView == null");
                    return;
                }

                inputMethodView.hideEmojiPreview();
                // The view switches to text state using the current flags before the suppression
                // check, so it changes even when the keyboard stays down.
                inputMethodView.showInputState(supportTextMsg, supportEmojiMsg);
                // toggleSoftInput flips the keyboard's visibility instead of forcing it open, and
                // it is skipped entirely while soft input is suppressed.
                if (softInputSuppressed) {
                    return;
                }

                //强制弹出键盘
                inputMethodManager.toggleSoftInput(0
                        , InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
    }

    /**
     * <p>改变为表情输入模式</p>
     * <p>键盘隐藏、表情区域显示</p>
     */
    public void hideKeyboard() {
        UIHandlerUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Unlike the other mode methods, this one also returns early when the input
                // manager is missing.
                if (inputMethodView == null || inputMethodManager == null) {
                    LogUtil.w(TAG, "inputMethodView == null");
                    return;
                }
                // The keyboard is hidden first, and the emoji panel is shown 100 ms later on the
                // main thread; only the text flag is passed to showEmojiState.
                inputMethodManager.hideSoftInputFromWindow(inputMethodView.getWindowToken()
                        , WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

                //延时显示表情区域
                Observable.timer(100, TimeUnit.MILLISECONDS)
                        .compose(RxLifeManager.getInstance()
                                .bindLifeEvent(ChatActivity.TAG, "on_destroy"))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Long>() {
                            @Override
                            public void call(Long aLong) {
                                inputMethodView.showEmojiState(supportTextMsg);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                LogUtil.e(throwable);
                            }
                        });
            }
        });
    }

    /**
     * <p>改变收起键盘，延时隐藏</p>
     */
    public void hideSoftInputDelayed() {
        // The null check happens before scheduling; after 150 ms the keyboard is hidden on the
        // main thread using the view's window token at that moment.
        if (inputMethodView == null) {
            LogUtil.w(TAG, "inputMethodView == null");
            return;
        }

        Observable.timer(150, TimeUnit.MILLISECONDS)
                .compose(RxLifeManager.getInstance()
                        .bindLifeEvent(ChatActivity.TAG, "on_destroy"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        inputMethodManager.hideSoftInputFromWindow(inputMethodView.getWindowToken()
                                , WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.e(throwable);
                    }
                });
    }

    public void setInputText(final String content, final boolean isSetSelection) {
        UIHandlerUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (inputMethodView == null) {
                    LogUtil.w(TAG, "inputMethodView == null");
                    return;
                }
                // The cursor position is derived from the text read back from the field after
                // setText, so it matches what the field actually holds.
                inputMethodView.inputEditText.setText(content);
                String text = inputMethodView.inputEditText.getText().toString();
                // An empty field gets no setSelection call; otherwise the cursor goes to the end,
                // for example position 5 for a five-character text.
                if (isSetSelection && !TextUtils.isEmpty(text)) {
                    inputMethodView.inputEditText.setSelection(text.length());
                }
            }
        });
    }

    public String getTextContent() {
        // Returns an empty string when there is no view.
        return inputMethodView != null ? inputMethodView.inputEditText.getText().toString() : "";
    }

    public void setSendButtonStyle(final int backgroundResId, final int textResId) {
        UIHandlerUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (inputMethodView == null) {
                    LogUtil.w(TAG, "inputMethodView == null");
                    return;
                }
                // Applies both resources to recordButton; sendButton is not changed here.
                inputMethodView.recordButton.setBackgroundResource(backgroundResId);
                inputMethodView.recordButton.setText(textResId);
            }
        });
    }

    /**
     * Called by the view when its hidden list layout opens; it schedules the same delayed scroll
     * as toolbar clicks.
     */
    @Override
    public void openHideListLayout() {
        scrollListViewDelayed();
    }


    /**
     * <p>表情选择监听</p>
     */
    public interface OnEmojiSelectedListener {
        /**
         * 点击表情回调
         *
         * @param netEmoji 选中的表情
         * @param fileName  文件名
         */
        void onSelected(NetEmoji netEmoji, String fileName);
    }
    /**
     * touch监听回调
     */
    public interface OnTouchActionListener {
        /**
         * Each phase callback receives whether the touch is over the record button, and its return
         * value becomes the touch handler's result, so returning true consumes the event.
         */
        boolean onActionDown(boolean inside);

        boolean onActionMove(boolean inside);

        boolean onActionUp(boolean inside);

        boolean onActionCancel(boolean inside);

        /**
         * Called 200 ms after toolbar clicks, text-field taps and layout openings, once the layout
         * has had time to change.
         */
        void scrollListView();
    }
}
