/*
 * Runs the chat screen for one watch and shows it as a private chat or a family group chat, picked
 * from the "chatMode" extra (3 means private), by hosting a SingleChatFragment or
 * GroupChatFragment that it drives by hand. onCreate builds the views and registers observers,
 * then parses the intent on an io thread; only after that do presenters, the permission request
 * and initData (fragment, input panel, voice playback) run on the main thread. Presenters report
 * back through the view interfaces, chat-module events arrive in onEventDispense by integer type,
 * and contact events arrive through eventListener. The static TAG names the newest instance, so
 * only that instance clears the shared caches when destroyed. The skipResume and
 * initiativeScreenOff flags decide which lifecycle steps run.
 */
package com.brirevan.wechat.view.chatlist;

import android.app.Activity;
import android.app.SharedElementCallback;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.transition.Transition;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.common.onlinestatus.OnlineStaController;
import com.brirevan.common.onlinestatus.bean.AppStatus;
import com.brirevan.common.onlinestatus.bean.WatchStatus;
import com.brirevan.common.onlinestatus.displayer.OnlineStaView;
import com.brirevan.common.permission.OnPermissionRequestListener;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.watch.view.widget.titlebarview.TitleBarUtil;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.ActivityUtil;
import com.brirevan.common.util.BusinessUtil;
import com.brirevan.common.util.PermissionUtil;
import com.brirevan.common.util.RxLifeManager;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.classmode.ClassModeApi;
import com.brirevan.component.api.contact.event.EventListener;
import com.brirevan.component.api.contact.event.EventObserver;
import com.brirevan.component.api.realtimeforbidden.RealtimeForbiddenApi;
import com.brirevan.component.api.settings.IDebugService;
import com.brirevan.component.api.wechat.IChatModuleObserve;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.watch.view.weichat.business.ChatPrefUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.wechat.R;
import com.brirevan.wechat.bean.db.Dialog;
import com.brirevan.watch.view.weichat.bean.IMReadMsgEntity;
import com.brirevan.wechat.bean.view.NetEmoji;
import com.brirevan.wechat.bean.view.NetEmojiPackage;
import com.brirevan.wechat.bean.view.PhoneState;
import com.brirevan.wechat.business.ChatTechCollectHelper;
import com.brirevan.wechat.business.InputManagerLeakUtil;
import com.brirevan.wechat.business.WeiChatHandler;
import com.brirevan.wechat.business.WeichatBehaviorCollectUtil;
import com.brirevan.wechat.iview.IEmojiDataView;
import com.brirevan.wechat.iview.IFragmentChangeListener;
import com.brirevan.wechat.iview.IMergeFamilyView;
import com.brirevan.wechat.iview.IRecordView;
import com.brirevan.wechat.iview.ISendMsgView;
import com.brirevan.wechat.manager.ChatAdapterSqlDataManager;
import com.brirevan.wechat.manager.ChattingCacheManager;
import com.brirevan.wechat.manager.voiceplay.PlayControlManager;
import com.brirevan.wechat.observe.ChatModuleObserverManager;
import com.brirevan.wechat.observe.evententity.ChatHint;
import com.brirevan.wechat.observe.evententity.ChatMergerData;
import com.brirevan.wechat.observe.evententity.ChatRecordVideoEvent;
import com.brirevan.wechat.observe.evententity.RealTimeForbiddenEvent;
import com.brirevan.wechat.presenter.ChatControlLayoutShowPresenter;
import com.brirevan.wechat.presenter.EmojiDataPresenter;
import com.brirevan.wechat.presenter.SendTextMsgPresenter;
import com.brirevan.wechat.presenter.VoicePlayPresenter;
import com.brirevan.wechat.presenter.VoiceRecordPresenter;
import com.brirevan.wechat.receiver.PhoneStateReceiver;
import com.brirevan.wechat.view.chatlist.fragment.BaseChatFragment;
import com.brirevan.wechat.view.chatlist.fragment.GroupChatFragment;
import com.brirevan.wechat.view.chatlist.fragment.SingleChatFragment;
import com.brirevan.wechat.view.member.FamilyActivity;
import com.brirevan.wechat.view.others.DebugWeichatActivity;
import com.brirevan.wechat.widget.inputmethod.InputMethodView;
import com.brirevan.wechat.widget.inputmethod.InputMethodViewController;
import com.brirevan.widget.common.ptrrefresh.layout.PullRefreshFrameLayout;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 聊天Activity，通过动态加载方式进行Fragment的切换
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener,
    IChatModuleObserve, IEmojiDataView, IFragmentChangeListener,
    IMergeFamilyView, IRecordView, ISendMsgView {

    /**
     * Reassigned in every onCreate to "ChatActivity_" plus the start time, so it always names the
     * most recently created instance. isCurrentChatActivity compares it with each instance's own
     * mTag.
     */
    public static String TAG;
    private Context mApplicationContext;
    /**
     * onResume passes this to ActivityUtil.setCurrentActivityTag and onPause sets it back to null,
     * except while initiativeScreenOff is set.
     */
    public static final String ACTIVITY_TAG = "ChatActivity";// 用于标识ChatActivity在前台还是在后台运行
    /**
     * Registered with the online status controller only in merged-family mode (see onMergeFamily);
     * netStatusView is used otherwise.
     */
    OnlineStaView onlineAlertView; // 顶部设备在线状态
    private long mStartTime;
    /**
     * Per-instance copy of TAG. It is also the key that binds every Rx subscription here, and
     * onDestroy cancels that key.
     */
    private String mTag; // 存储当前Activity的标识
    /**
     * Draft text. onStop saves it under the family dialog id, bindInitialState restores it, and
     * resetInput clears it.
     */
    private String textContent;// 文本内容

    private WatchAccount watchAccount;


    private ChatControlLayoutShowPresenter chatControlLayoutShowPresenter;
    /**
     * Set from chatMode in parseIntent. It picks the fragment class, the dialog id fallback and
     * which dialog id reloadData uses.
     */
    private boolean singleChat; // 当前是私聊还是群聊

    /**
     * Stays null until initInputMethod runs inside initData, after the background intent parse, so
     * every use before that must check for null.
     */
    private InputMethodViewController inputMethodViewController;

    /**
     * Replaced by createFragment. Its onPause, onResume and onDestroy are called directly from
     * this activity's lifecycle methods.
     */
    private BaseChatFragment currentFragment;


    /**
     * 拖动聊天列表时收起输入法和表情等面板
     */
    public void onChatListDragging() {
        // Collapses the input, emoji and other panels back to the default state while the list
        // scrolls.
        if (inputMethodViewController != null) {
            inputMethodViewController.reset();
        }
    }

    /**
     * 点聊天列表时收起软键盘
     */
    public void onChatListTouched() {
        if (inputMethodViewController != null) {
            inputMethodViewController.hideKeyboard();
        }
    }

    /**
     * Returns 0 while no fragment exists, for example between onCreate and the end of the
     * background intent parse. Send and refresh paths read the dialog id through this method.
     */
    public Long getCurrentDialogId() {
        return currentFragment == null? Long.valueOf(0L): currentFragment.getDialogId();
    }

    /**
     * 是否为私聊，true为私聊，false为群聊
     */
    public boolean isSingleChat() {
        return singleChat;
    }

    RelativeLayout rootLayout;

    OnlineStaView netStatusView;
    private OnlineStaController onlineStaController;
    private PhoneStateReceiver phoneStateReceiver;
    private SendTextMsgPresenter sendTextMsgPresenter;
    private VoiceRecordPresenter voiceRecordPresenter;
    private VoicePlayPresenter voicePlayPresenter;
    private EmojiDataPresenter emojiDataPresenter;
    /**
     * Non-null only between onActivityReenter and the next exit shared-element mapping, which
     * reads it and then clears it.
     */
    private Bundle reenterBundle;

    RelativeLayout topAlertLayout;

    TextView topAlertText;


    InputMethodView inputMethodView;

    TitleBarView titleBarView;

    ImageView rightTitleImage;

    private ImageView centerTitleImage;

    RelativeLayout topVoiceTipLayoutHolder;

    TextView voiceTipText;


    private PullRefreshFrameLayout pullRefreshLayout;

    private RecyclerView recyclerView;

    private String mWatchId;
    public static final String PHOTO_PATH = "photoPath";

    public static final int REQUEST_PHOTO = 100;

    public static final int RESULT_CLOSE_ALL = 1000;


    /**
     * The current mobile account id, filled by parseIntent and passed to the
     * InputMethodViewController.
     */
    private String chatId;

    private ChattingCacheManager chattingCacheManager;

    /**
     * Set in onPause when voice is playing. While set, onStart, onPause and onStop skip their
     * work; the next onResume clears it and also skips its own work.
     */
    private boolean initiativeScreenOff;

    /**
     * Set in onCreate and onNewIntent and cleared at the end of onResume. While set, the
     * audio-mode restore, the fragment resume in onStart and the adapter pause in
     * refreshChatWithLoading are skipped.
     */
    private boolean skipResume;
    /**
     * Set by onMergeFamily. While true, isMergeFamilyHide keeps the top alert banner hidden.
     */
    private boolean mergeFamily;

    /**
     * Group dialog id for the watch. It is refreshed on parse, on merge events and on family-merge
     * events, and it feeds the title, the merge entrance and the input flags.
     */
    private Long familyChatDialogId;

    /**
     * Created once; the null check in setupTransitionListeners stops it from being added twice to
     * the reenter transition.
     */
    private Transition.TransitionListener transitionListener;
    private String reenterMsgId;
    private String reenterAnimName;
    /**
     * Compared with the result code, not a request code, in onActivityReenter.
     */
    public static final int REENTER_REQUEST_CODE = 10003;


    /**
     * Builds the launch intent. A null watchId is logged and dropped. chatMode is 3 for private
     * chat and 4 for group chat. No dialogId extra is added, so parseIntent always falls back to
     * looking the dialog id up.
     */
    public static void startChatActivity(Context context, String watchId, boolean isSingleChat) {
        LogUtil.d(TAG, "start ChatActivity.  watchId:" + watchId
                + "   isSingleChat:" + isSingleChat);
        if (watchId == null){
            return;
        }
        Intent intent = new Intent(context, ChatActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("watchId", watchId);
        bundle.putInt("chatMode", isSingleChat ? 3 : 4);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Called on the main thread only after the background parse emits. Until then every presenter
     * field is null, which is why callbacks check for null.
     */
    private void initPresenters() {
        voiceRecordPresenter = new VoiceRecordPresenter(this);
        sendTextMsgPresenter = new SendTextMsgPresenter(this);
        voicePlayPresenter = new VoicePlayPresenter(this);
        emojiDataPresenter = new EmojiDataPresenter(this);
        chatControlLayoutShowPresenter = new ChatControlLayoutShowPresenter(this);
        onlineStaController = OnlineStaController.getInstance(this);
    }

    /**
     * 解析应用的参数
     *
     * @param intent 数据源
     */
    public void parseIntent(Intent intent) {
        // A missing intent or extras returns with all fields unchanged. onNewIntent then keeps the
        // previous chat.
        if (null == intent || null == intent.getExtras()) {
            return;
        }
        Bundle bundle = intent.getExtras();

        // Any chatMode other than 3, including the default 0 when the key is absent, is treated as
        // group chat.
        int chatType = bundle.getInt("chatMode", 0);
        singleChat = chatType == 3;

        mWatchId = bundle.getString("watchId");
        // 强制读取dialogId数据
        Long dialogId = bundle.getLong("dialogId", 0L);
        // Fallback when no dialogId extra is present. Private chat uses the current IM account id;
        // group chat uses the dialog mapped to the watch id.
        if (0 == dialogId) {
            LogUtil.w(mTag, "dialogId == 0");
            if (singleChat) {
                dialogId = WeiChatHandler.getCurrentImAccountId(mApplicationContext);
            } else {
                dialogId = chattingCacheManager.getDialogIdByWatchId(mApplicationContext, mWatchId);
            }
            // A null or 0 result is recorded, shown as a toast and ends the activity. finish()
            // only schedules the close, so the rest of this method still runs with this dialogId.
            if (null == dialogId || 0 == dialogId) {
                LogUtil.w(mTag, "obtain local chat dialogId ,dialogId == 0");
                ChatTechCollectHelper
                    .recordInitDialogOrWatchId(mApplicationContext, "dialogId", "0");

                ToastUtil.toastNormal(R.string.dialog_is_zero, 0);

                finish();
            }
        }

        // An empty watch id is handled the same way: record, toast, finish. Execution continues
        // past finish() here as well.
        if (TextUtils.isEmpty(mWatchId)) {
            ChatTechCollectHelper.recordInitDialogOrWatchId(mApplicationContext, "watchId", mWatchId);

            ToastUtil.toastNormal("watchId is null", 0);

            finish();
        }

        watchAccount = chattingCacheManager.getWatchByWatchId(mApplicationContext, mWatchId);
        // 初始化家庭群聊
        familyChatDialogId = chattingCacheManager
                .getDialogIdByWatchId(mApplicationContext, mWatchId);

        LogUtil.d(mTag, "dialogId:" + dialogId + "   mWatchId:" + mWatchId + "   chatType:" + chatType);

        singleChat = chatType == 3;
        // Must come after singleChat and mWatchId are set, because setCurrentDialog reads both.
        setCurrentDialog(dialogId);
        chatId = AccountInfoApi.getCurrentMobileId(this);
    }

    /**
     * Runs parseIntent on an io thread, then initPresenters, requestPermission and initData on the
     * main thread in that order. The subscription is bound to mTag and "on_destroy", the same key
     * onDestroy cancels.
     */
    private void loadIntentInBackground() {
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                parseIntent(getIntent());
                // Emits a single placeholder value so that onNext, and with it the main-thread
                // setup, runs exactly once.
                subscriber.onNext("");
                subscriber.onCompleted();
            }
        }).compose(RxLifeManager.getInstance().bindLifeEvent(mTag, "on_destroy"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An exception in parseIntent is only logged. onNext never runs, so
                        // presenters, the fragment and the input controller stay null.
                        LogUtil.e(mTag, e);
                    }

                    @Override
                    public void onNext(Object o) {
                        initPresenters();
                        requestPermission();
                        initData();
                    }
                });
    }

    /**
     * Skipped while skipResume is set. bindInitialState restores the audio mode itself during
     * first setup.
     */
    private void restoreAudioModeIfNeeded() {
        if (skipResume) {
            return;
        }
        PlayControlManager.getInstance().restoreAudioMode();
    }

    /**
     * Called from onStart and paired with the fragment pause in onStop. It is skipped on the first
     * start after onCreate or onNewIntent.
     */
    private void resumeFragment() {
        if (skipResume) {
            return;
        }
        if (null != currentFragment) {
            currentFragment.onResume();
        }
    }

    /**
     * Needs API 21 or later and a window. The transitionListener check makes repeated calls
     * no-ops.
     */
    private void setupTransitionListeners() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        if (null == getWindow()) {
            return;
        }
        if (null != transitionListener) {
            return;
        }

        transitionListener = new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(Transition transition) {

            }

            @Override
            public void onTransitionEnd(Transition transition) {
                if (null == currentFragment) {
                    return;
                }
                currentFragment.setMsgWatchedState(reenterMsgId);
            }

            @Override
            public void onTransitionCancel(Transition transition) {

            }

            @Override
            public void onTransitionPause(Transition transition) {

            }

            @Override
            public void onTransitionResume(Transition transition) {

            }
        };

        // Only after onActivityReenter has set reenterBundle, this replaces the system mapping
        // with the single view of reenterMsgId under reenterAnimName. If the fragment or view is
        // missing, the default mapping is kept and reenterBundle stays set.
        setExitSharedElementCallback(new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                Bundle bundle = reenterBundle;
                if (bundle == null) {
                    return;
                }
                View sharedView = null;
                if (currentFragment != null) {
                    sharedView = currentFragment.getMsgView(reenterMsgId);
                }
                if (sharedView == null) {
                    return;
                }
                String sharedName = reenterAnimName;
                if (sharedView != null) {
                    names.clear();
                    names.add(sharedName);
                    sharedElements.clear();
                    sharedElements.put(sharedName, sharedView);
                }
                reenterBundle = null;
            }
        });

        // Added to the reenter transition only; removeTransitionListener removes the same instance
        // in onDestroy.
        getWindow().getSharedElementReenterTransition().addListener(transitionListener);
    }

    private void removeTransitionListener() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        if (null == getWindow()) {
            return;
        }
        getWindow().getSharedElementReenterTransition().removeListener(transitionListener);
    }

    /**
     * Order matters. TAG and mTag are set before anything logs or binds Rx work under them, the
     * cache manager is set before the background parse reads it, and initView runs first so views
     * exist when data arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_new);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#f1f1f1")));
        mApplicationContext = getApplicationContext();

        mStartTime = System.currentTimeMillis();
        // For example, a start time of 12345 gives TAG "ChatActivity_12345" for this instance.
        TAG = "ChatActivity_" + mStartTime;
        mTag = TAG;
        LogUtil.i(mTag, "ChatActivity onCreate");
        registerChatObservers();
        registerPhoneStateReceiver();

        // Subscribes eventListener to contact event types 5, 401 and 402. The same list is
        // unregistered in onDestroy.
        EventObserver.register(eventListener, 5, 401, 402);
        // Keeps the first onStart from resuming a fragment that the background parse has not
        // created yet.
        skipResume = true;

        chattingCacheManager = ChattingCacheManager.getInstance();

        initView();
        loadIntentInBackground();
    }


    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.d(mTag, "onStart");

        // During an earpiece-mode screen-off the pause and stop work was skipped, so the matching
        // resume work is skipped too.
        if (initiativeScreenOff) {
            LogUtil.d(mTag, "onStart 听筒模式主动息屏，不需要重新设置下面参数");
            return;
        }
        resumeFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.d(mTag, "onResume");

        // The flag is cleared here, so the next pause and stop behave normally.
        if (initiativeScreenOff) {
            initiativeScreenOff = false;
            LogUtil.i(mTag, "onResume 听筒模式主动息屏，不需要重新设置下面参数");
            return;
        }

        ActivityUtil.setCurrentActivityTag(ACTIVITY_TAG); // 设置前台标识
        restoreAudioModeIfNeeded();
        // From this point onStart resumes the fragment and refreshChatWithLoading may pause
        // adapter playback.
        skipResume = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.d(mTag, "start onPause");

        // A pause during voice playback is treated as an earpiece-mode screen-off. Playback
        // continues and the foreground tag stays set.
        if (voicePlayPresenter != null && voicePlayPresenter.isPlaying()) {
            initiativeScreenOff = true;
            LogUtil.d(mTag, "非正常触发onPause，由于主动息屏导致");
        }

        if (initiativeScreenOff) {
            LogUtil.d(mTag, "mIsInitiativeScreenOff" + initiativeScreenOff);
            return;
        }

        ActivityUtil.setCurrentActivityTag(null);// 设置后台标识
        if (voicePlayPresenter != null) {
            voicePlayPresenter.stop();
        }
        LogUtil.d(mTag, "end onPause");
    }

    /**
     * Saves the draft only for the newest instance, collapses the input panel, pauses the fragment
     * and stops any recording. The fragment pause pairs with resumeFragment in onStart.
     */
    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.d(mTag, "start onStop");

        if (initiativeScreenOff) {
            LogUtil.d(mTag, "mIsInitiativeScreenOff");
            return;
        }

        if (inputMethodViewController != null) {
            textContent = inputMethodViewController.getTextContent();
            if (isCurrentChatActivity()) {
                // The draft key is the family dialog id for the watch, in both private and group
                // mode. bindInitialState reads the same key.
                ChatPrefUtil
                    .putChatText(getApplicationContext(),
                        WeiChatHandler.getFamilyDialogId(this, mWatchId), textContent);
            }
            inputMethodViewController.reset();
        }

        if (currentFragment != null) {
            currentFragment.onPause();
        }

        if (voiceRecordPresenter != null) {
            voiceRecordPresenter.stop();
        }
    }

    @Override
    protected void onDestroy() {
        // Transition and online-status listeners are removed before super.onDestroy. Observers,
        // receivers and presenters are released after it.
        removeTransitionListener();
        unregisterNetStatusListeners();
        removeOnlineStatusDisplayer();

        super.onDestroy();
        LogUtil.i(mTag, "onDestroy");

        unregisterChatObservers();
        unregisterPhoneStateReceiver();

        EventObserver.unRegister(eventListener, 5, 401, 402);
        refreshSpecialList();

        // Presenters are released before the fragment is destroyed. Rx work bound to mTag is
        // cancelled after both.
        destroyPresenters();

        if (currentFragment != null) {
            currentFragment.onDestroy();
        }

        fixInputMethodLeak();

        // 取消订阅
        RxLifeManager.getInstance().cancelSubscribe(mTag, "on_destroy");

        // An older instance destroyed after a newer one was created stops here, so the newer
        // instance keeps the shared adapter cache and the current-chat state in the cache manager.
        if (!isCurrentChatActivity()) {
            return;
        }

        ChatAdapterSqlDataManager.getInstance().clearCache();
        fixInputMethodLeak();
        chattingCacheManager.reset();
    }

    /**
     * 验证是否是当前显示的聊天界面
     *
     * @return true-是，false-否
     */
    private boolean isCurrentChatActivity() {
        // Example: instance A starts with TAG "ChatActivity_100", then B sets it to
        // "ChatActivity_200". When A is destroyed, its mTag "ChatActivity_100" differs from TAG,
        // so this returns false.
        boolean result = TAG.equals(mTag);
        LogUtil.d(TAG, "isNotCurrentShowChatActivity:" + result);
        return result;
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);

        if (null == data) {
            return;
        }
        // Only returns coded REENTER_REQUEST_CODE carry the msgId and the transition name that the
        // exit mapping needs.
        if (resultCode == REENTER_REQUEST_CODE) {

            reenterMsgId = data.getStringExtra("msgId");
            reenterAnimName = data.getStringExtra("key_transition_anim_name");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Holds the reenter transition until the next pre-draw pass, so the fragment's
                // message view is laid out before onMapSharedElements looks it up.
                postponeEnterTransition();
                reenterBundle = new Bundle(data.getExtras());
                getWindow().getDecorView().getViewTreeObserver().addOnPreDrawListener(
                        new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {
                                // Removed before doing anything else, so it fires only on the
                                // first pre-draw.
                                getWindow().getDecorView().getViewTreeObserver().
                                        removeOnPreDrawListener(this);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    getWindow().getDecorView().requestLayout();
                                    startPostponedEnterTransition();
                                }
                                return true;
                            }
                        });
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.i("onActivityResult resultCode:" + resultCode + "  requestCode:" + requestCode);

        // Ends the screen, but does not return. The null-data check and the switch below still
        // run.
        if (resultCode == RESULT_CLOSE_ALL) {
            finish();
        }
        if (null == data) {
            return;
        }

        // The branch is chosen by the result code; a result equal to REQUEST_PHOTO with a
        // non-empty photo path sends that local photo. The request code is only logged.
        switch (resultCode) {
            case REQUEST_PHOTO:
                String photoPath = data.getStringExtra(PHOTO_PATH);
                LogUtil.d(mTag, "onActivityResult: photoPath == " + photoPath);

                if (!TextUtils.isEmpty(photoPath) && sendTextMsgPresenter != null) {
                    sendTextMsgPresenter.sendLocalPhoto(photoPath);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Reuses this instance for a new chat. skipResume is set, the intent is parsed synchronously
     * on the main thread, and the fragment is rebuilt because the mode may have changed. The list
     * is refreshed without the resume flag, playback stops, and the entry way is reported as "0".
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.d(mTag, "onNewIntent");

        skipResume = true;
        releaseDialogs();
        parseIntent(intent);
        refreshSpecialList();
        createFragment();

        refreshChatWithLoading(false);
        if (voicePlayPresenter != null) {
            voicePlayPresenter.stop();
        }

        WeichatBehaviorCollectUtil.reportWeiChatInterWay(getApplicationContext(), "0");
    }

    /**
     * 实体按键KeyEvent事件
     *
     * @param keyCode KeyEvent
     * @param event   KeyEvent
     * @return false-继续回调，true-不执行默认的操作
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed to handleBack. Volume keys adjust playback volume and return
        // false, so default key handling still follows.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                handleBack();
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (voicePlayPresenter != null) {
                    voicePlayPresenter.lowerVolume();
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (voicePlayPresenter != null) {
                    voicePlayPresenter.raiseVolume();
                }
                break;
            default:
                break;
        }

        return false;
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    /**
     * 处理返回键逻辑
     */
    private void handleBack() {
        if (inputMethodViewController != null && inputMethodView != null && inputMethodView
                .isEmojiState()) {
            inputMethodViewController.reset();
            return;
        }
        if (voiceRecordPresenter != null && voiceRecordPresenter.isRecording()) {
            voiceRecordPresenter.stopRecord();
            finish();
        } else {
            exitChat();
        }
    }

    /**
     * 退出聊天界面，调用Activity.finish()
     */
    @Override
    public void back(View view) {
        exitChat();
    }

    /**
     * 处理界面点击事件
     */
    @Override
    public void onClick(View view) {
        // The right title icon records the click and collapses the input panel. FamilyActivity
        // then starts 100 ms later on the main thread; the timer is bound to mTag, so it is
        // dropped if the activity is destroyed first.
        if (view.getId() == R.id.iv_titleBarView_right) {
            // 点击群聊的“群”进入家庭页面
            BehaviorUtil.clickEvent(getApplicationContext(), "Chat_MemberList",
                    "weichat", null);
            // 关闭软键盘
            if (null == inputMethodViewController) {
                // Without an input controller, before initData has run, only the click event is
                // recorded and nothing opens.
                return;
            }
            inputMethodViewController.reset();

            // 打开家庭页面
            Observable.timer(100, TimeUnit.MILLISECONDS)
                .compose(RxLifeManager.getInstance().bindLifeEvent(mTag, "on_destroy"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            Intent intent = new Intent(ChatActivity.this, FamilyActivity.class);
                            startActivity(intent);
                        }
                    }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.e(throwable);
                    }
                });
        } else if (view.getId() == R.id.iv_titleBarView_left) {
            finish();
        } else if (view.getId() == R.id.tv_chat_text_send) {
            if (null == sendTextMsgPresenter) {
                return;
            }
            sendTextMsgPresenter.sendInputText();
        } else if (view.getId() == R.id.iv_left_img_view
                || view.getId() == R.id.iv_right_img_view) {
            if (null == inputMethodViewController) {
                return;
            }
            LogUtil.i("弹出键盘");
            inputMethodViewController.onToolbarClick(view.getId());
        } else {
            LogUtil.w("Click wrong");
        }
    }

    /**
     * 切换听筒或扬声器模式
     *
     * @param isHeadMode 是否是听筒模式
     */
    @Override
    public void setTopVoiceTipLayout(final boolean isHeadMode) {
        // Posted through runOnUiThread so callers on any thread can switch the title icon and tip
        // text.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setLoudspeakerMode(isHeadMode);
            }
        });
    }

    /**
     * 顶部语音提示条是否显示
     *
     * @param voiceTipVisible 是否显示
     */
    @Override
    public void setTopVoiceTipVisible(int voiceTipVisible) {
        // Takes a View visibility constant directly and changes the view on the calling thread.
        topVoiceTipLayoutHolder.setVisibility(voiceTipVisible);
    }

    /**
     * 刷新录入模式(按住Button变更为输入框)
     */
    @Override
    public void changeRecordInputMode() {
        resetInputMethod();
    }

    /**
     * 更新底部学校守护版图标显示
     */
    @Override
    public void updateSchoolGuardHint() {
        updateClassModeLayout();
    }

    /**
     * 响应合并、取消合并家庭圈操作
     *
     * @param isMerge true-合并家庭圈，false-取消合并家庭圈
     */
    @Override
    public void onMergeFamilyCircle(boolean isMerge) {
        LogUtil.d(mTag, "isMerge:" + isMerge + "   isSingleChat():" + isSingleChat());
        if (inputMethodViewController == null || inputMethodView == null) {
            return;
        }
        // Only the input panel's supported functions are refreshed here. The chat data and title
        // are refreshed by other events.
        inputMethodViewController.refreshSupportAsync();
    }

    /**
     * 刷新顶部的标题
     */
    @Override
    public void refreshTitleName() {
        refreshTitleView();
    }

    /**
     * 分发聊天模块事件
     */
    @Override
    public void onEventDispense(Object obj, int eventType) {

        // Event types match the list in registerChatObservers. Each cast assumes the sender passes
        // the object type named in that case.
        switch (eventType) {
            // 电话状态改变时更新语音播放状态
            case 1:
                onPhoneStateChanged((PhoneState) obj);
                break;
            case 2:
                LogUtil.d(mTag, "CHAT_HINT");
                onChatHint(obj);
                break;
            case 3:
                onChatMergerChanged(obj);
                break;
            case 4:
                onFamilyMergeChanged(obj);
                break;
            case 5:
                onMsgRead((IMReadMsgEntity) obj);
                break;
            case 6:
                LogUtil.d(mTag, "NewDialogAccountUpdateEvent:");
                // Reloads title, merge entrance and emoji data for the current mode without the
                // resume flag.
                refreshChatData(isSingleChat(), false);
                break;
            case 7:
                LogUtil.d(mTag, "CLEAR_CHAT_MSG_DATA");
                if (currentFragment != null) {
                    currentFragment.clearListData();
                }
                break;
            case 14:
                LogUtil.d(mTag, "REFRESH_CHAT_MSG_LIST");
                if (currentFragment != null) {
                    currentFragment.notifyAdapterChanged();
                }
                break;
            case 8:
                onRecordVideoSave((ChatRecordVideoEvent) obj);
                break;
            case 9:
                onRealtimeForbidden(obj);
                break;
            default:
                LogUtil.e("unknown eventType:" + eventType);
                break;
        }
    }

    private void onMsgRead(IMReadMsgEntity entity) {
        if (currentFragment != null) {
            currentFragment.notifyMsgWatched(entity.getMsgId());
        }
    }

    /**
     * The hint is shown only when time remains, the status counts as open, and school class mode
     * is not running. Class mode therefore wins over the realtime-forbidden banner.
     */
    private void onRealtimeForbidden(Object o) {
        if (o == null) {
            LogUtil.w(mTag, "NEW_DIALOG_ACCOUNT_UPDATE ,data==null");
            return;
        }
        LogUtil.d(mTag, "REALTIME_FORBIDDEN_SYNC");
        RealTimeForbiddenEvent realTimeForbiddenEvent = (RealTimeForbiddenEvent) o;
        long timeLeft = RealtimeForbiddenApi
                .countTimeLeft(realTimeForbiddenEvent.getStartTime(),
                        realTimeForbiddenEvent.getDuration(), 0);
        boolean isRealTime = timeLeft > 0 && RealtimeForbiddenApi
                .isOpenRealTimeForbidden(realTimeForbiddenEvent.getStatus());
        if (isRealTime && !isClassModeOpen()) {
            showRealtimeForbiddenHint(true);
        } else {
            showRealtimeForbiddenHint(false);
        }
    }

    private void onRecordVideoSave(ChatRecordVideoEvent chatRecordVideoEvent) {
        LogUtil.d(mTag, "CHAT_RECORD_VIDEO_SAVE_ACTION");
        if (chatRecordVideoEvent == null) {
            return;
        }
        LogUtil.d(mTag, chatRecordVideoEvent.toString());
        // Paths and length are passed unchanged to sendTextMsgPresenter, which uploads the video.
        // Nothing is sent before presenters exist.
        String recordVideoPath = chatRecordVideoEvent.getRecordVideoPath();
        String videoCapturePath = chatRecordVideoEvent.getVideoCapturePath();
        long videoLength = chatRecordVideoEvent.getVideoLength();
        if (null != sendTextMsgPresenter) {
            sendTextMsgPresenter.uploadVideo(recordVideoPath, videoCapturePath, videoLength);
        }
    }

    private void onFamilyMergeChanged(Object obj) {
        // The event object is the new family dialog id as a Long. It must be set before
        // reloadData, which uses it for group chat.
        familyChatDialogId = (Long) obj;
        LogUtil.d(mTag, "self merge or remove familyDialogId,merge or remove family chat:" + obj);

        reloadData(mWatchId);
        // The controller is checked because it is null until initInputMethod has run.
        if (inputMethodViewController != null && inputMethodView != null){
            inputMethodViewController.reset();
            inputMethodView.limitInputLength();
        }
    }

    private void onChatMergerChanged(Object obj) {
        LogUtil.d(mTag, "merge or remove family chat:" + obj);

        // Playback stops for every merge event, even one for another watch that is then ignored.
        if (null != voicePlayPresenter) {
            voicePlayPresenter.stop();
        }
        ChatMergerData chatMergerData = (ChatMergerData) obj;

        // 不是当前的手表
        if (!chatMergerData.watchId.equals(mWatchId)) {
            LogUtil.d(mTag, "当前群聊合并不是当前手表的，忽略掉");
            return;
        }
        // The family dialog id of this watch is kept for the later title and input refreshes.
        familyChatDialogId = chatMergerData.familyChatDialogId;

        reloadData(chatMergerData.watchId);
        if (inputMethodViewController != null && inputMethodView != null){
            inputMethodViewController.reset();
            inputMethodView.limitInputLength();
        }
    }

    private void onPhoneStateChanged(PhoneState state) {
        LogUtil.d(mTag, "phoneState:" + state);
        // State 3 is ignored. Any other state stops playback, turns off keep-recording and ends a
        // running recording.
        if (state == null || state.getState() == 3) {
            return;
        }
        // Before the background setup creates presenters, phone state changes are ignored.
        if (null == voicePlayPresenter || null == voiceRecordPresenter) {
            return;
        }
        voicePlayPresenter.stop();
        voiceRecordPresenter.setKeepRecording(false);
        if (voiceRecordPresenter.isRecording()) {
            voiceRecordPresenter.stopRecord();
        }
    }

    private void unregisterChatObservers() {
        // The type list must match registerChatObservers, so that every registered type is
        // removed.
        ChatModuleObserverManager.getInstance().unregisterObserver(this, 1, 2, 3, 4, 5, 6, 7, 8, 9, 14);
    }

    private void registerChatObservers() {
        ChatModuleObserverManager.getInstance().registerObserver(this, 1, 2, 3, 4, 5, 6, 7, 8, 9, 14);
    }

    /**
     * Listens for PHONE_STATE and NEW_OUTGOING_CALL broadcasts. onDestroy unregisters the same
     * receiver instance.
     */
    private void registerPhoneStateReceiver() {
        phoneStateReceiver = new PhoneStateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // 运营商状态，电话意外中断会广播
        intentFilter.addAction("android.intent.action.PHONE_STATE");
        // 拨打电话
        intentFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
        LogUtil.d(mTag, "HeadsetPlugReceiver is start registered. ");
        registerReceiver(phoneStateReceiver, intentFilter);
    }

    private void unregisterPhoneStateReceiver() {
        LogUtil.d(mTag, "unregister HeadsetPlugReceiver start");
        if (phoneStateReceiver != null) {
            unregisterReceiver(phoneStateReceiver);
        }
    }

    private EventListener eventListener = new EventListener() {
        @Override
        public void onEventDispense(int eventType, Object obj) {
            super.onEventDispense(eventType, obj);
            // Type 5 carries a watch id string. Only the watch shown here stops playback and
            // recording and closes the screen. Before presenters exist it only logs and returns,
            // so the screen stays open.
            if (5 == eventType) {
                if (null == voicePlayPresenter || null == voiceRecordPresenter) {
                    LogUtil.w(mTag, "mVoicePlayPresenter == null || mVoiceRecordPresenter == null");
                    return;
                }
                String dissolveWatchId = (String) obj;
                if (dissolveWatchId != null && dissolveWatchId.equals(mWatchId)) {
                    voicePlayPresenter.stop();
                    if (voiceRecordPresenter.isRecording()) {
                        voiceRecordPresenter.stopRecord();
                    }
                    finish();
                } else {
                    LogUtil.i("other watch dissolve don`t need operate");
                }

            } else if (6 == eventType) { // 昵称改变刷新界面
                LogUtil.d(mTag, "chat member nick name is update,refresh adapter");
                if (currentFragment != null) {
                    currentFragment.delayUpdateMsgListOnBackground();
                }
            } else if (401 == eventType) { // 联系人信息改变刷新界面

                // Contact changes reload the fragment's chat data for the current watch and
                // dialog, then schedule a background list update.
                if (currentFragment != null) {
                    currentFragment.refreshChatData(mWatchId, getCurrentDialogId());
                }

                if (currentFragment != null) {
                    currentFragment.delayUpdateMsgListOnBackground();
                }
                LogUtil.i("onEventMainThread reloadData 修改了联系人信息，更新界面");
            } else if (402 == eventType) { // 头像改变刷新界面
                LogUtil.d(mTag, "head image is update,refresh adapter");
                if (currentFragment != null) {
                    currentFragment.delayUpdateMsgListOnBackground();
                }
            }
        }
    };

    /**
     * 重新读取家庭群聊对话信息
     */
    private void loadMergedFamilyChat() {
        // Takes the family dialog id from WeiChatHandler instead of the cache manager, then
        // reloads the chat.
        familyChatDialogId = WeiChatHandler.getFamilyDialogId(this, mWatchId);

        reloadData(mWatchId);
    }

    /**
     * 切换群聊或私聊界面
     */
    private void reloadData(String watchId) {
        // Does nothing until the fragment exists. mWatchId is updated first because
        // setCurrentDialog and the cache lookups read it.
        if (currentFragment == null) {
            LogUtil.w(mTag, "mCurrentFragment == null");
            return;
        }

        mWatchId = watchId;

        watchAccount = chattingCacheManager.getWatchByWatchId(mApplicationContext, mWatchId);
        Long singleChatDialogId = chattingCacheManager.getSingleChatDialogId(watchAccount);
        LogUtil.d(mTag, "reload data mWatchId:" + mWatchId + "   mCurrentFamilyChatDialogId:"
                + familyChatDialogId + "  singleChatDialogId:" + singleChatDialogId);

        // Private chat uses the watch account's single-chat dialog; group chat uses
        // familyChatDialogId. The local name holds either.
        singleChatDialogId = isSingleChat() ? singleChatDialogId : familyChatDialogId;

        // Rebinding passes the newly loaded watchAccount to the input controller before the
        // fragment reloads.
        bindInputTouchListener();
        setCurrentDialog(singleChatDialogId);
        currentFragment.reloadData(watchId, singleChatDialogId);
    }

    private void setCurrentDialog(Long dialogId) {
        // Stores the dialog together with the current mWatchId and mode, so callers must set both
        // fields first.
        chattingCacheManager.setCurrentChat(dialogId, mWatchId, isSingleChat());
    }

    private void createFragment() {
        // The old fragment is paused and destroyed before replacement. Both fragment types are
        // given the same pull-refresh layout and RecyclerView.
        if (currentFragment != null) {
            currentFragment.onPause();
            currentFragment.onDestroy();
            currentFragment = null;
        }
        if (isSingleChat()) {
            currentFragment = SingleChatFragment.newInstance();
        } else {
            currentFragment = GroupChatFragment.newInstance();
        }
        currentFragment.setFragmentChangeListener(this);
        currentFragment.init(this, pullRefreshLayout, recyclerView);
    }

    /**
     * 显示顶部提示信息
     */
    private void onChatHint(Object obj) {
        // Hint type 0 shows the no-volume hint and type 1 re-checks class mode. Other types and
        // non-ChatHint objects are ignored.
        if (obj instanceof ChatHint) {
            int type = ((ChatHint) obj).getHintType();
            if (type == 0) {
                showNoVolumeHint();
            } else if (type == 1) {
                refreshClassModeHint();
            }
        }
    }

    /**
     * 判断校园守护是否打开
     *
     * @return 打开true, 否则false
     */
    private boolean isClassModeOpen() {
        return ClassModeApi.checkIsRun(this, watchAccount);
    }

    /**
     * 显示顶部提示信息
     */
    private void showNoVolumeHint() {
        if (null == netStatusView || null == topAlertText || null == topAlertLayout) {
            return;
        }
        // The offline banner takes priority, so the alert layout is hidden instead of showing the
        // hint.
        if (netStatusView.getVisibility() == View.VISIBLE) { // 如果手表不在线，则优先显示不在线状态
            topAlertLayout.setVisibility(View.GONE);
            return;
        }

        topAlertText.setText(getResources().getString(R.string.chat_no_volume_hint));
        topAlertText.setVisibility(View.VISIBLE);
        topAlertLayout.setVisibility(View.VISIBLE);

        // After one second the banner either stays up with the school tip, when class mode is
        // running, or is hidden unless the offline banner is showing. The text becomes the school
        // tip in both cases.
        Observable.timer(1000, TimeUnit.MILLISECONDS)
            .compose(RxLifeManager.getInstance().bindLifeEvent(mTag, "on_destroy"))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (netStatusView == null || topAlertText == null
                                || topAlertLayout == null) {
                            return;
                        }

                        if (isClassModeOpen()) {
                            topAlertText.setVisibility(View.VISIBLE);
                            topAlertLayout.setVisibility(View.VISIBLE);
                        } else {
                            if (netStatusView.getVisibility() != View.VISIBLE) {
                                topAlertText.setVisibility(View.GONE);
                                topAlertLayout.setVisibility(View.GONE);
                            }
                        }
                        topAlertText.setText(
                            getResources().getString(R.string.chat_school_forbidden_tip));
                    }
                }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    LogUtil.e(throwable);
                }
            });
    }

    /**
     * 重置聊天界面的输入法布局
     */
    public void resetInputMethod() {
        if (inputMethodViewController != null) {
            inputMethodViewController.reset();
        }
    }

    /**
     * 重置输入法布局，若当前的布局不是默认
     */
    public void refreshInputIfNotDefault() {
        // Only the controller is checked for null; inputMethodView comes from the layout in
        // initView.
        if (inputMethodViewController != null && !inputMethodView.isDefaultState()) {
            inputMethodViewController.reset();
        }
    }

    /**
     * 退出聊天界面，调用Activity.finish()
     */
    private void exitChat() {
        if (inputMethodViewController != null) {
            inputMethodViewController.reset();
        }

        if (voicePlayPresenter != null) {
            voicePlayPresenter.stop();
        }

        finish();
    }

    /**
     * 初始化数据源
     */
    private void initData() {
        // Order matters. The fragment must exist before initVoicePlay refreshes data by the
        // current dialog id, and the input controller must exist before bindInitialState restores
        // the draft into it.
        createFragment();
        setupSoftKeyboardListener();

        clearReceivedMessages();

        initInputMethod();
        initVoicePlay();
        bindInitialState();
    }

    private void bindInitialState() {
        // Transition listeners are set up here, after the fragment exists, because they look up
        // message views in it.
        setupTransitionListeners();

        if (null != inputMethodViewController) {
            inputMethodViewController.reset();

            textContent = ChatPrefUtil
                .getChatText(getApplicationContext(),
                    WeiChatHandler.getFamilyDialogId(this, mWatchId));
            // A stored draft is restored only when it is non-empty.
            if (textContent.length() > 0) {
                inputMethodViewController.setInputText(textContent, true);
            }
        }
        refreshClassModeHint();
        PlayControlManager.getInstance().restoreAudioMode();
    }

    /**
     * 清空接收的消息
     */
    private void clearReceivedMessages() {
        if (chatControlLayoutShowPresenter == null) {
            return;
        }
        // Clears received messages and the chat message tip for this watch and mode, then
        // refreshes the merge-family entrance.
        chatControlLayoutShowPresenter.clearReceivedMessages();
        chatControlLayoutShowPresenter.clearChatMsgTip(isSingleChat(), mWatchId);
        refreshSpecialList();
    }

    /**
     * 根据为群聊私聊刷新特殊列表（表情列表或者推荐进群列表）
     */
    private void refreshSpecialList() {
        if (chatControlLayoutShowPresenter == null) {
            return;
        }
        // Uses the current mode, family dialog id, current dialog id and watch id, so it reflects
        // whatever parseIntent or reloadData set last.
        chatControlLayoutShowPresenter.updateMergeFamilyEntrance(isSingleChat(), familyChatDialogId, getCurrentDialogId(), mWatchId);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        initTitleAndViews();

        titleBarView.setRightIvDrawable(R.drawable.chat_titlebar_right);
        centerTitleImage = titleBarView.getCenterTitleImg();
        centerTitleImage.setImageResource(R.drawable.ic_chat_nav_earphone);

        pullRefreshLayout = (PullRefreshFrameLayout) findViewById(R.id.srl_chat);
        recyclerView = (RecyclerView) findViewById(R.id.rv_chat_msg_chat);

        recyclerView = (RecyclerView) findViewById(R.id.rv_chat_msg_chat);

        // A missing debug service component counts as a release build, and the title tap listener
        // then does nothing.
        boolean debugApk;
        try {
            debugApk = Router.getService(IDebugService.class).isDebugApk();
        } catch (ComponentNotFoundException e) {
            debugApk = false;
            LogUtil.w(TAG, "get IDebugService fail", e);
        }

        final boolean debugApk1 = debugApk;

        // Counts taps from the first tap of a series. Example: nine taps, each within 1500 ms of
        // the first, open DebugWeichatActivity on the ninth. A tap at 1500 ms or later resets the
        // count and starts a new series.
        titleBarView.getTitleTextView().setOnClickListener(new View.OnClickListener() {
            private long clickCount, lastClickTime;

            @Override
            public void onClick(View view) {
                if (!debugApk1) {
                    return;
                }
                long currentClickTime = System.currentTimeMillis();
                if (clickCount == 0) {
                    lastClickTime = currentClickTime;
                }

                if (currentClickTime - lastClickTime < 1500) {
                    clickCount++;
                    if (clickCount > 8) {
                        Intent intent = new Intent(ChatActivity.this, DebugWeichatActivity.class);
                        startActivity(intent);
                        clickCount = 0;
                        lastClickTime = currentClickTime;
                    }
                } else {
                    clickCount = 0;
                    lastClickTime = currentClickTime;
                }
            }
        });
    }

    private void initTitleAndViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.rl_chat_root);
        netStatusView = (OnlineStaView) findViewById(R.id.osv_watch_app_state);
        onlineAlertView = (OnlineStaView) findViewById(R.id.weichat_msg__online_alert_view);
        topAlertLayout = (RelativeLayout) findViewById(R.id.rl_top_alert_layout);
        topAlertText = (TextView) findViewById(R.id.tv_top_alert_tv);

        inputMethodView = (InputMethodView) findViewById(R.id.chat_input);
        titleBarView = (TitleBarView) findViewById(R.id.titleBar_chat_top);
        rightTitleImage = (ImageView) findViewById(R.id.iv_titleBarView_right);
        topVoiceTipLayoutHolder = (RelativeLayout) findViewById(R.id.rl_chat_top_voice_tip_layout);
        voiceTipText = (TextView) findViewById(R.id.tv_chat_voice_tip);

        // This activity is the click listener for the send button, both toolbar icons and both
        // title bar icons; onClick tells them apart by view id.
        findViewById(R.id.tv_chat_text_send).setOnClickListener(this);
        findViewById(R.id.iv_left_img_view).setOnClickListener(this);
        findViewById(R.id.iv_right_img_view).setOnClickListener(this);
        findViewById(R.id.iv_titleBarView_left).setOnClickListener(this);
        findViewById(R.id.iv_titleBarView_right).setOnClickListener(this);
    }

    private void initVoicePlay() {
        // 刷新聊天数据
        refreshChatWithLoading(true);

        // voicePlayPresenter.init runs on an io thread when subscribed. The subscription is bound
        // to mTag.
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                voicePlayPresenter.init();
            }
        })
            .subscribeOn(Schedulers.io())
            .compose(RxLifeManager.getInstance().bindLifeEvent(mTag, "on_destroy"))
            .subscribe();
    }

    private void refreshChatWithLoading(boolean isResume) {
        refreshChatData(isSingleChat(), isResume);
        updateRightIcon();

        // The adapter playback pause runs only after the first onResume and when a fragment
        // exists. From onNewIntent, skipResume has just been set, so the pause is skipped.
        if (skipResume || null == currentFragment) {
            return;
        }
        currentFragment.pauseAdapterPlayback();
    }

    /**
     * 释放Preseter的变量及状态
     */
    private void destroyPresenters() {
        // Each presenter is checked for null because the background setup may never have created
        // them.
        if (voicePlayPresenter != null) {
            voicePlayPresenter.onDestroy();
        }

        if (voiceRecordPresenter != null) {
            voiceRecordPresenter.onDestroy();
        }

        if (sendTextMsgPresenter != null) {
            sendTextMsgPresenter.onDestroy();
        }

        if (emojiDataPresenter != null) {
            emojiDataPresenter.onDestroy();
        }

        if (chatControlLayoutShowPresenter != null) {
            chatControlLayoutShowPresenter.onDestroy();
        }
    }

    /**
     * 刷新聊天数据，包括家庭群聊改变
     */
    public void refreshChatData(boolean isSingleChat, boolean isResume) {
        // Needs both presenters; before initPresenters runs, the whole refresh is skipped.
        if (chatControlLayoutShowPresenter == null || emojiDataPresenter == null) {
            LogUtil.w(mTag, "mChatControlLayoutShowPresenter == null || mEmojiDataPresenter == null");
            return;
        }

        refreshTitleView();

        LogUtil.d(mTag, "refreshSpecialList isSingleChat:" + isSingleChat);
        chatControlLayoutShowPresenter.updateMergeFamilyEntrance(isSingleChat,
            familyChatDialogId, getCurrentDialogId(), mWatchId);

        // The argument may name a mode other than the current one. Title and merge entrance are
        // always refreshed, but emoji data reloads only when the argument matches the current
        // mode.
        if (isSingleChat != isSingleChat()) {
            LogUtil.d(mTag, "current is single chat ,don't reload emoji data by family data update.");
            return;
        }
        emojiDataPresenter.loadEmojiData(isSingleChat(), getCurrentDialogId(), isResume);
    }

    private void updateRightIcon() {
        if (rightTitleImage == null) {
            return;
        }

        if (isSingleChat()) {
            // INVISIBLE rather than GONE keeps the icon's space in the title bar in private chat.
            rightTitleImage.setVisibility(View.INVISIBLE);
        } else {
            rightTitleImage.setVisibility(View.VISIBLE);
        }
    }

    private void setupSoftKeyboardListener() {
        TitleBarUtil.assistActivity(this)
            .setOnSoftKeyboardVisibleListener(new TitleBarUtil.OnSoftKeyboardVisibleListener() {
                //软键盘弹出
                @Override
                public void onShown() {
                    LogUtil.i("onShown");
                    if (inputMethodViewController != null) {
                        inputMethodViewController.setSoftInputSuppressed(true);
                    }
                }

                //软键盘消失
                @Override
                public void onHidden() {
                    LogUtil.i("onHidden");
                    if (inputMethodViewController != null) {
                        inputMethodViewController.setSoftInputSuppressed(false);
                    }
                }
            });

        // Reports entry way "1" for first setup; onNewIntent reports "0".
        WeichatBehaviorCollectUtil.reportWeiChatInterWay(this, "1");
    }

    private void addOnlineStatusDisplayer() {
        if (onlineStaController == null) {
            return;
        }
        // Used only in merged-family mode. Online status is shown for mWatchId right after
        // registering.
        onlineStaController.addOnlineStatusDisplayer(onlineAlertView);
        showOnlineStatus();
    }

    private void removeOnlineStatusDisplayer() {
        if (onlineStaController == null) {
            return;
        }
        onlineStaController.removeOnlineStatusDisplayer(onlineAlertView);
    }

    private void showOnlineStatus() {
        if (onlineStaController == null) {
            return;
        }
        onlineStaController.showOnlineStatus(mWatchId);
    }

    private void addNetStatusListeners() {
        if (onlineStaController == null) {
            return;
        }
        // Sets the traffic-limit dialog text, then registers both the display view and the status
        // listener for the watch. unregisterNetStatusListeners removes the same pair.
        netStatusView.setWatchTrafficLimitDialogText(
                getString(R.string.watch_traffic_limit_chat_dialog_content));
        onlineStaController.addNetStatusDisplayerByWatch(netStatusView);
        onlineStaController.addNetStatusChangeListenerByWatch(onlineStatusChangeListener);
        showOnlineStatus();
    }

    private void unregisterNetStatusListeners() {
        if (onlineStaController == null) {
            return;
        }
        onlineStaController.removeNetStatusDisplayerByWatch(netStatusView);
        onlineStaController.removeNetStatusChangeListenerByWatch(onlineStatusChangeListener);
    }

    private OnlineStaController.OnlineStatusChangeListener onlineStatusChangeListener
            = new OnlineStaController.OnlineStatusChangeListener() {

        @Override
        public void onlineStatusChanged(AppStatus appStatus, WatchStatus watchStatus) {
            // No network, watch offline or either low-power state hides the top alert. Otherwise
            // the class mode hint is evaluated again.
            if (!appStatus.isNetNormal() || !watchStatus.isWatchOnLine()
                    || watchStatus.isWatchLowPowerNotNet() || watchStatus.isWatchLowPowerWithNet()) {
                if (topAlertLayout != null) {
                    topAlertLayout.setVisibility(View.GONE);
                }
                return;
            }
            refreshClassModeHint();
        }
    };

    private void initInputMethod() {
        // Needs chatId and chatControlLayoutShowPresenter, both set before initData runs.
        inputMethodViewController = new InputMethodViewController(this, inputMethodView, chatId);
        inputMethodViewController.setOnClickListenerForView(this);

        Dialog dialog = chatControlLayoutShowPresenter.queryDialog(familyChatDialogId);
        // The last flag is true when the family dialog holds more than one watch; for example, a
        // watch count of 2 gives true and 1 gives false.
        inputMethodView.refreshFunctionFlags(watchAccount, isSingleChat(),
            dialog != null && dialog.getWatchCount() > 1);
        bindInputTouchListener();
    }

    private void bindInputTouchListener() {
        // Touch events on the record area are forwarded to voiceRecordPresenter, and its boolean
        // results are returned unchanged. scrollListView moves the fragment to the bottom.
        inputMethodViewController.bindAccount(watchAccount, new InputMethodViewController.OnTouchActionListener() {
            @Override
            public boolean onActionDown(boolean isTouchInside) {
                return voiceRecordPresenter.touchActionDown();
            }

            @Override
            public boolean onActionMove(boolean isTouchInside) {
                return voiceRecordPresenter.touchActionMove(isTouchInside);
            }

            @Override
            public boolean onActionUp(boolean isTouchInside) {
                return voiceRecordPresenter.touchActionUp(isTouchInside);
            }

            @Override
            public boolean onActionCancel(boolean isTouchInside) {
                return voiceRecordPresenter.touchActionCancel(isTouchInside);
            }

            @Override
            public void scrollListView() {
                if (currentFragment == null) {
                    return;
                }
                currentFragment.scrollToBottom();
            }
        });
    }

    private void requestPermission() {
        if (null == voiceRecordPresenter) {
            return;
        }
        // The recorder is prepared whatever the grant result is; isGranted is only logged.
        PermissionUtil.requestRecordPermission(this, new OnPermissionRequestListener() {
            @Override
            public void onGrantedResult(boolean isGranted) {
                LogUtil.d(mTag, "requestPermission granted:" + isGranted);
                voiceRecordPresenter.initRecorderNoForce();
            }
        });
    }

    /**
     * 根据class_open_status刷新校园守护在线版 图标
     */
    private void refreshClassModeHint() {
        // Priority order: merged family hides everything, a visible offline banner hides the
        // alert, a running class mode shows the school tip, then an active realtime-forbidden
        // period shows its own tip, otherwise the alert is hidden.
        boolean isOpen = isClassModeOpen();
        if (isMergeFamilyHide()) {
            return;
        }

        LogUtil.d(mTag, "refreshClassModeHint : isOpen=" + isOpen);
        if (netStatusView != null && netStatusView.getVisibility() == View.VISIBLE) { // 如果手表不在线，则优先显示不在线状态
            LogUtil.w("mOnlineAlertView is shown");
            if (topAlertLayout != null)
                topAlertLayout.setVisibility(View.GONE);
            return;
        }

        if (isOpen) {
            if (topAlertLayout != null) {
                topAlertLayout.setBackgroundColor(Color.parseColor("#ffecc4"));
                topAlertLayout.setOnClickListener(null);
                topAlertLayout.setVisibility(View.VISIBLE);
            } else {
                LogUtil.e("mTopAlertLayout is null,isOpen:true");
            }
            if (topAlertText != null) {
                topAlertText.setTextColor(Color.parseColor("#f95c06"));
                topAlertText.setText(getResources().getString(R.string.chat_school_forbidden_tip));
                topAlertText.setVisibility(View.VISIBLE);
            }
        } else {
            if (RealtimeForbiddenApi.isInRealTimeForbidden(this, watchAccount)) { // 当前处于允时禁打模式
                showRealtimeForbiddenHint(true);
            } else {
                if (topAlertLayout != null) {
                    topAlertLayout.setVisibility(View.GONE);
                } else {
                    LogUtil.e("mTopAlertLayout is null,isOpen:false");
                }
                if (topAlertText != null) {
                    topAlertText.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 刷新顶部的标题
     */
    private void refreshTitleView() {
        LogUtil.d(mTag, "refreshTitleView.  mCurrentFamilyChatDialogId:" + familyChatDialogId
                + "   isSingleChat:" + isSingleChat());
        if (chatControlLayoutShowPresenter == null) {
            return;
        }
        // Uses the current watch account, family dialog id and mode, so the title follows
        // reloadData and merge events.
        chatControlLayoutShowPresenter.loadTitle(watchAccount, familyChatDialogId, isSingleChat());
    }

    /**
     * 允时禁打刷新
     */
    private void showRealtimeForbiddenHint(boolean isForbidden) {
        if (isMergeFamilyHide()) {
            return;
        }
        if (netStatusView != null && netStatusView.getVisibility() == View.VISIBLE) { // 如果手表不在线，则优先显示不在线状态
            LogUtil.w("mOnlineAlertView is shown");
            if (topAlertLayout != null)
                topAlertLayout.setVisibility(View.GONE);
            return;
        }

        if (isForbidden) {
            // With no network the forbidden branch returns and leaves the banner in whatever state
            // it had.
            if (!BusinessUtil.isConnectToNet(this)) {
                return;
            }

            if (topAlertLayout != null) {
                topAlertLayout.setBackgroundColor(Color.parseColor("#ffecc4"));
                topAlertLayout.setOnClickListener(null);
                topAlertLayout.setVisibility(View.VISIBLE);
            } else {
                LogUtil.e("mTopAlertLayout is null,isOpen:true");
            }
            if (topAlertText != null) {
                topAlertText.setTextColor(Color.parseColor("#f95c06"));
                topAlertText
                    .setText(getResources().getString(R.string.chat_realtime_forbidden_tip));
                topAlertText.setVisibility(View.VISIBLE);
            }
        } else {
            // The hide branch hides only the layout; the text view's visibility is left as it was.
            if (topAlertLayout != null) {
                topAlertLayout.setVisibility(View.GONE);
            } else {
                LogUtil.e("mTopAlertLayout is null,isOpen:false");
            }
        }
    }

    /**
     * 显示表情键盘
     */
    public void showEmojiPanel(NetEmojiPackage netEmojiPackage, boolean isRefreshNetEmojiList,
                               boolean isDefaultEmojiPackage) {
        if (null == inputMethodViewController) {
            LogUtil.w(mTag, "mInputMethodViewController == null");
            return;
        }

        // The fragment's emoji path is refreshed first. A selected emoji is sent through
        // sendTextMsgPresenter with its path.
        currentFragment.refreshEmojiPath();
        inputMethodViewController.showEmojiPanel(new InputMethodViewController.OnEmojiSelectedListener() {
            @Override
            public void onSelected(NetEmoji emoji, String emojiPath) {
                sendTextMsgPresenter.sendEmoji(emoji, emojiPath);
            }
        }, netEmojiPackage, isRefreshNetEmojiList, isDefaultEmojiPackage);
    }

    /**
     * "扬声器模式(使用扬声器播放语音)"和"听筒模式(使用听筒播放语音)".
     *
     * @param isHeadMode 是否为听筒模式， true-听筒，false-扬声器
     */
    private void setLoudspeakerMode(boolean isHeadMode) {
        // Earpiece mode hides the centre earphone icon and sets the loudspeaker tip text; speaker
        // mode shows the icon and sets the telephone tip text.
        if (isHeadMode) {
            centerTitleImage.setVisibility(View.GONE);
            voiceTipText.setText(R.string.chat_popup_loudspeaker_mode_toast_msg);
        } else {
            centerTitleImage.setVisibility(View.VISIBLE);
            voiceTipText.setText(R.string.chat_popup_telephone_mode_toast_msg);
        }
    }

    private void setRecordParams(int recordVoiceType, int voiceRecordTime) {
        SharedTool sharedTool = ShareToolManger.getDefaultInstance(mApplicationContext);
        int sampleRate = sharedTool.getInt("key_opus_record_sample_rate");
        // Stored rates of 0 fall back to 16000. Record type 0 always uses 8000 as the sample rate.
        // Example: stored sample rate 0 and bit rate 24000 give (16000, 24000) for type 1 and
        // (8000, 24000) for type 0.
        if (sampleRate == 0) {
            sampleRate = 16000;
        }
        int bitRate = sharedTool.getInt("key_opus_record_bit_rate");
        if (bitRate == 0) {
            bitRate = 16000;
        }

        if (voiceRecordPresenter != null) {
            voiceRecordPresenter.setRecordType(recordVoiceType);
            voiceRecordPresenter.setRecordTime(voiceRecordTime);
            voiceRecordPresenter
                    .configureRecord(recordVoiceType == 0 ? 8000 : sampleRate,
                            bitRate);
            voiceRecordPresenter.initRecorderNoForce();// 准备录音
        }
    }

    private boolean isMergeFamilyHide() {
        // Besides answering, this hides the top alert whenever merged-family mode is on.
        if (mergeFamily) {
            if (topAlertLayout != null) {
                topAlertLayout.setVisibility(View.GONE);
            }
            LogUtil.d(mTag, " is merge family,don't show refreshClassModeHint or "
                    + "RealTimeForbiddenHint");
            return true;
        }
        return false;
    }

    @Override
    protected void releaseDialogs() {
    }

    private void fixInputMethodLeak() {
        InputManagerLeakUtil.fixInputMethodLeak(this);
    }

    public void setSendButtonStyle(int resId, int textId) {
        if (null == inputMethodViewController) {
            return;
        }
        // Before the input controller exists the style change is dropped.
        inputMethodViewController.setSendButtonStyle(resId, textId);
    }

    @Override
    public void showTouchRecordStartTip() {
        setSendButtonStyle(R.drawable.voice_record_btn_bg, R.string.chat_record_press);
    }

    @Override
    public void showCancelRecordTip() {
        setSendButtonStyle(R.drawable.voice_record_btn_click_bg, R.string.chat_record_release);
    }

    @Override
    public void onStartRecord() {
        if (null == voicePlayPresenter) {
            return;
        }
        // Any playback is stopped when a recording starts.
        voicePlayPresenter.stop();
    }

    @Override
    public void updateClassModeLayout() {
        refreshClassModeHint();
    }

    @Override
    public boolean isTouchRecordArea() {
        return inputMethodViewController != null && inputMethodViewController.isTouchInside();
    }

    @Override
    public void onStopRecord(String filePath) {
        if (currentFragment == null) {
            return;
        }
        // The finished recording's file is handed to the current fragment to send; the call is
        // skipped if no fragment exists.
        currentFragment.sendVoiceRecord(filePath, false);
    }

    @Override
    public Long getDialogIdWhenSendMsg() {
        return getCurrentDialogId();
    }

    @Override
    public boolean isSingleChatMode() {
        return isSingleChat();
    }

    @Override
    public String getInputText() {
        if (inputMethodViewController == null) {
            // Returns an empty string until the input controller has been built.
            return "";
        }
        return inputMethodViewController.getTextContent();
    }

    @Override
    public void refreshInputText(String inputString, boolean isEndEditState) {
        if (inputMethodViewController == null) {
            return;
        }
        // isEndEditState is not passed on; false is always used.
        inputMethodViewController.setInputText(inputString, false);
    }

    @Override
    public void resetInput() {
        if (null == inputMethodViewController) {
            return;
        }
        textContent = "";
        // Clears the stored draft under the current dialog id as well as the text field.
        ChatPrefUtil.putChatText(this, getCurrentDialogId(), textContent);
        inputMethodViewController.setInputText("", false);
    }

    @Override
    public void updateEmoji(NetEmojiPackage netEmojiPackage, boolean isNet,
            boolean isDefault) {
        showEmojiPanel(netEmojiPackage, isNet, isDefault);
    }

    @Override
    public void onMergeFamily(boolean isMerge, int recordVoiceType, int voiceRecordTime) {
        LogUtil.d(mTag, String.format(Locale.ENGLISH, "isMergeFamily:%s   "
                + "recordVoiceType:%d   voiceRecordTime:%d",
                isMerge, recordVoiceType, voiceRecordTime));

        // Record parameters are applied before the controller check, so they are set even during
        // early setup.
        setRecordParams(recordVoiceType, voiceRecordTime);
        if (inputMethodViewController == null) {
            return;
        }
        inputMethodView.setMergeMode(isMerge, isSingleChat());

        // Both status registrations are removed before one is added back, so switching modes never
        // leaves two registered.
        unregisterNetStatusListeners();
        removeOnlineStatusDisplayer();
        mergeFamily = isMerge;
        // Merged mode uses the online-status displayer on onlineAlertView; unmerged mode uses the
        // net status view and listener.
        if (isMergeFamilyHide()) {
            addOnlineStatusDisplayer();
        } else {
            addNetStatusListeners();
        }
    }

    @Override
    public void refreshTitle(String strTitle) {
        titleBarView.setTitleBarViewTitle(strTitle);
    }

    @Override
    public Activity getContext() {
        return this;
    }
}
