/*
 * Shows chat media messages as a full-screen horizontal pager, one item per page, and drives
 * playback of the item on screen. launch packs the message id, optional message list, dialog id
 * and transition flag into the intent. onCreate reads them, builds the pager and scrolls to the
 * message that was tapped. A fling or a settled drag ends in resolveSnapPosition, which moves
 * playback from the previous message id to the new one. Lifecycle callbacks forward pause, resume,
 * stop and destroy for that same id. Landing on index 0 asks the presenter to search local media,
 * whose results come back through onAddItem.
 */
package com.brirevan.wechat.view.mediabrowse;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.SharedElementCallback;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.util.SortedList;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.RxLifeManager;
import com.brirevan.log.LogUtil;
import com.brirevan.wechat.R;
import com.brirevan.wechat.bean.view.ChatMsg;
import com.brirevan.wechat.iview.IChatMediaBrowse;
import com.brirevan.wechat.presenter.ChatMediaBrowsePresenter;
import com.brirevan.wechat.view.chatlist.adapter.ChatSortedListCallBack;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 描述 : 点击图片夸成员进行大图展示
 */
public class ChatMediaBrowseActivity extends BaseActivity implements IChatMediaBrowse {

    private static final String TAG = "ChatMediaBrowseActivity";


    /**
     * 由列表展示数据
     */
    public static final String KEY_MEDIA_BROWSE_LOAD_CHAT_LIST = "key_media_browse_load_chat_list";
    /**
     * transitionName
     */
    public static final String KEY_TRANSITION_ANIM_NAME = "key_transition_anim_name";
    /**
     * 打开Activity 的是否携带共享动画
     */
    public static final String KEY_SHARE_ANIM_OPEN = "key_share_anim_open";

    public static final String MSG_ID = "msgId";

    public static final String CHAT_MEDIA_BROWSE_TRANSITION_ANIM_NAME = "chat_media_browse_transition_anim_name";

    public static final String KEY_CHAT_DIALOG_ID = "key_chat_dialog_id";


    /**
     * The list is cast to ArrayList, so callers must pass an ArrayList of parcelable ChatMsg. A
     * shared-element transition is used only when the flag is set, a view is given and the API is
     * 21 or higher. A null transition name is passed as "".
     */
    public static void launch(Activity activity, String showMsgId, View shareTransition,
                              List<ChatMsg> data, Long dialogId, boolean isOpenTransitionAnim) {

        Intent intent = new Intent(activity, ChatMediaBrowseActivity.class);
        intent.putExtra(MSG_ID, showMsgId);
        intent.putExtra(KEY_SHARE_ANIM_OPEN, isOpenTransitionAnim);
        intent.putExtra(KEY_CHAT_DIALOG_ID, dialogId);

        if (data != null) {
            intent.putParcelableArrayListExtra(KEY_MEDIA_BROWSE_LOAD_CHAT_LIST,
                                                (ArrayList<? extends Parcelable>) data);
        }

        if (isOpenTransitionAnim && shareTransition != null && Build.VERSION.SDK_INT >= 21) {
            ActivityOptions transitionActivityOptions =
                    ActivityOptions.makeSceneTransitionAnimation(
                            activity,
                            shareTransition,
                            shareTransition.getTransitionName() == null
                                    ? "" : shareTransition.getTransitionName()
                    );
            activity.startActivity(intent, transitionActivityOptions.toBundle());
        } else {
            activity.startActivity(intent);
        }
    }

    private RecyclerView mRecyclerView;
    private ChatMediaBrowseAdapter mAdapter;
    /**
     * 选中列表的位置
     */
    private int mCurrentPosition;
    /**
     * 初始位置
     */
    private int initialPosition;
    /**
     * 正在显示并播放视频的item
     */
    private String currentMsgId;

    private ChatMediaBrowsePresenter mPresenter;
    /**
     * 进来的msgId
     */
    private String mFirstInMsgId;

    /**
     * chatMsg  DialogId
     */
    private Long mCurrentChatDialogId;

    private boolean isOpenTransitionAnim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_media_browse);
        List<ChatMsg> chatMsgs = parseIntent();
        // Returning here leaves mAdapter and mPresenter null, which is why the lifecycle methods
        // and onDestroy check them first.
        if (TextUtils.isEmpty(mFirstInMsgId)) {
            LogUtil.e(TAG, "mFirstInMsgId == null");
            return;
        }
        if (isOpenTransitionAnim && Build.VERSION.SDK_INT >= 21) {
            // The entry animation waits until the pager's first pre-draw, where
            // startPostponedEnterTransition is called.
            postponeEnterTransition();
            setupSharedElementCallback();
        }
        initView();
        setupContent(chatMsgs);
    }

    @Nullable
    private List<ChatMsg> parseIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            LogUtil.e(TAG, "intent == null");
            return null;
        }
        mFirstInMsgId = intent.getStringExtra(MSG_ID);
        currentMsgId = mFirstInMsgId;
        // getLongExtra defaults to 0, so a missing dialog id becomes 0 rather than null.
        mCurrentChatDialogId = intent.getLongExtra(KEY_CHAT_DIALOG_ID, 0);
        isOpenTransitionAnim = intent.getBooleanExtra(KEY_SHARE_ANIM_OPEN, false);
        List<ChatMsg> chatMsgs = intent.getParcelableArrayListExtra(KEY_MEDIA_BROWSE_LOAD_CHAT_LIST);
        if (chatMsgs == null) {
            LogUtil.e(TAG, "beforeInit chatMsgs == null");
            finish();
            return null;
        } else {
            LogUtil.d(TAG, "chat list:" + chatMsgs.size());
            return chatMsgs;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mAdapter != null) {
            mAdapter.dispatchStop(currentMsgId);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mAdapter != null) {
            mAdapter.dispatchPause(currentMsgId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAdapter != null) {
            mAdapter.dispatchResume(currentMsgId);
        }
    }

    @Override
    public void onBackPressed() {
        closeBrowser();
    }

    @Override
    protected boolean isImmersionBarWhite() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearSharedElementCallback();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        if (mAdapter != null) {
            // 播放销毁
            mAdapter.dispatchDestroy(currentMsgId);
            mAdapter.destroy();
        }
        RxLifeManager.getInstance().cancelSubscribe(TAG, "on_destroy");
    }

    /**
     * 初始化视图与标题栏点击事件
     */
    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_media_browse);
        TitleBarView titleBarView = (TitleBarView) findViewById(R.id.titleBar_chat_media_browse);
        titleBarView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeBrowser();
            }
        });
        titleBarView.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves whatever item is currently snapped; the outcome returns through
                // savePhotoSuccess, savePhotoFail or startSaveVideo.
                ChatMsg currentItem = mAdapter.getItem(mCurrentPosition);
                mPresenter.onSavePhotoClick(currentItem);
            }
        });
    }

    /**
     * 适配器 数据填充
     *
     * @param receiveList
     */
    private void setupContent(List<ChatMsg> receiveList) {

        mPresenter = new ChatMediaBrowsePresenter(this);
        // The adapter starts without data and is then given a SortedList whose callback is bound
        // to it, so sorted inserts notify the adapter.
        mAdapter = new ChatMediaBrowseAdapter(this, null);

        final SortedList<ChatMsg> sortedList = new SortedList<>(ChatMsg.class,
                new ChatSortedListCallBack(mAdapter));

        mAdapter.updateMessages(sortedList);
        mAdapter.setItemCommandListener(new ChatMediaBrowseAdapter.ItemCommandListener() {
            @Override
            public void onClickPhoto(String msgId) {
                finishBrowse();
            }

            @Override
            public void onClickVideo(String msgId) {
                closeBrowser();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false));
        final PagerSnapHelper pagerSnapHelper = new PagerSnapHelper() {
            @Override
            public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
                // On a fling, the new page is resolved before the snap happens.
                // resolveSnapPosition returns the same position it received, so the snap target is
                // unchanged.
                int targetSnapPosition = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
                // 根据吸附的目标位置切换当前显示的 item
                return resolveSnapPosition(targetSnapPosition);
            }
        };
        pagerSnapHelper.attachToRecyclerView(mRecyclerView);
        // Catches drags that settle without a fling. Once idle, the snapped view's position is
        // resolved only if it differs from mCurrentPosition, to avoid repeating dispatches.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                View snapView = pagerSnapHelper.findSnapView(layoutManager);
                if (snapView == null) {
                    return;
                }
                int position = layoutManager.getPosition(snapView);
                if (position != RecyclerView.NO_POSITION && position != mCurrentPosition) {
                    resolveSnapPosition(position);
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Returning true while a field is null keeps the listener registered and lets
                // drawing continue, so the work below waits for a later frame.
                if (mAdapter == null || mRecyclerView == null || mPresenter == null) {
                    LogUtil.w(TAG, "mAdapter == null");
                    return true;
                }
                mRecyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
                if (Build.VERSION.SDK_INT >= 21) {
                    mRecyclerView.requestLayout();
                    if (isOpenTransitionAnim) {
                        startPostponedEnterTransition();
                    }
                    // Opening on index 0 never passes through resolveSnapPosition, so the local
                    // search for that first item is started here instead.
                    if (mAdapter.getItemCount() > 0 && mCurrentPosition == 0) {
                        ChatMsg firstItem = mAdapter.getItem(mCurrentPosition);
                        if (firstItem == null) {
                            return true;
                        }
                        Integer getId = firstItem.getId();
                        LogUtil.i(TAG,
                                    String.format(Locale.getDefault(), "first open item position is 0 ," +
                                            "so start search local msg, firstItem.getId():%d", getId));
                        mPresenter.searchLocalMediaMsg(getId);
                    }
                }
                return true;
            }
        });
        if (receiveList == null) {
            LogUtil.w(TAG, "receiveList == null");
            // 没有传入打开的消息列表，只能从最后再次加载本地消息
            mPresenter.searchLocalMediaMsg(Integer.MAX_VALUE);
            return;
        }
        int position = 0;
        // Uses the first message whose msgId matches the opening id, or index 0 if none does. For
        // example, with ids [a, b, c] and opening id c, the position is 2.
        for (int i = 0, size = receiveList.size(); i < size; i++) {
            if (receiveList.get(i).getMsgId().equals(mFirstInMsgId)) {
                position = i;
                LogUtil.d(TAG, "find index:" + position + "  mFirstInMsgId:" + mFirstInMsgId + "  mCurrentShowMsgId:" + currentMsgId);
                break;
            }
        }
        mCurrentPosition = position;
        initialPosition = position;
        mAdapter.setCurrentPosition(initialPosition);
        // 先加数据 再滚动到选定的item
        mAdapter.addItems(receiveList);
        mRecyclerView.scrollToPosition(mCurrentPosition);
    }

    /**
     * Delays playback of the opening item until the shared-element animation finishes, 200 ms
     * after its end. firstEnd makes only the first end callback schedule it. When the window is
     * null, a 400 ms timer is used instead.
     */
    private void setupSharedElementCallback() {
        if (Build.VERSION.SDK_INT >= 21 && getWindow() != null) {
            setEnterSharedElementCallback(new SharedElementCallback() {
                private boolean firstEnd = true;

                @Override
                public void onSharedElementEnd(List<String> sharedElementNames,
                                               List<View> sharedElements,
                                               List<View> sharedElementSnapshots) {
                    super.onSharedElementEnd(sharedElementNames, sharedElements, sharedElementSnapshots);
                    if (!firstEnd) {
                        return;
                    }
                    LogUtil.d(TAG, "onSharedElementEnd");
                    scheduleDelayedDispatch(200);
                    firstEnd = false;
                }
            });
        } else {
            scheduleDelayedDispatch(400);
        }

    }

    /**
     * The timer runs on the io scheduler and delivers on the main thread. It is bound to the
     * "on_destroy" event under TAG, which onDestroy cancels. Playback resumes only if the user is
     * still on the opening message; mFirstInMsgId is non-empty here because onCreate returned
     * early otherwise.
     */
    private void scheduleDelayedDispatch(long delayMillis) {
        Observable.timer(delayMillis, TimeUnit.MILLISECONDS)
                .compose(RxLifeManager.getInstance().bindLifeEvent(TAG, "on_destroy"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, e);
                    }

                    @Override
                    public void onNext(Long aLong) {
                        if (!TextUtils.isEmpty(currentMsgId) && mFirstInMsgId.equals(currentMsgId)) {
                            mAdapter.dispatchResume(mFirstInMsgId);
                        }
                    }
                });
    }

    private void clearSharedElementCallback() {
        if (Build.VERSION.SDK_INT >= 21 && getWindow() != null) {
            setEnterSharedElementCallback(null);
        }
    }

    // ========================关闭图片浏览===================================================

    /**
     * 点击关闭按钮 关闭浏览
     */
    private void closeBrowser() {
        if (mAdapter != null) {
            mAdapter.dispatchBackPressed(currentMsgId);
        }
        finishBrowse();
    }

    /**
     * 关闭浏览，当前显示的 item 与进入时不同则返回当前 msgId
     */
    private void finishBrowse() {
        if (Build.VERSION.SDK_INT >= 21) {
            if (!TextUtils.equals(mFirstInMsgId, currentMsgId)) {
                Intent intent = new Intent();
                intent.putExtra(MSG_ID, currentMsgId);
                intent.putExtra(KEY_TRANSITION_ANIM_NAME, CHAT_MEDIA_BROWSE_TRANSITION_ANIM_NAME);
                setResult(10003, intent);
            }
            finishAfterTransition();
        } else {
            finish();
        }
    }

    /**
     * 选中后滑动 停止操作
     *
     * @param position 位置
     * @return 当前滑动的位置
     */
    private int resolveSnapPosition(final int position) {
        mCurrentPosition = position;

        ChatMsg newItem = mAdapter.getItem(position);
        if (newItem == null) {
            return mCurrentPosition;
        }
        String newMsgId = newItem.getMsgId();

        LogUtil.d(TAG, String.format("lastShowMsgId:%s  newMsgId:%s findTargetSnapPosition new item :%s",
                currentMsgId, newMsgId, newItem));
        // 加载新的位置item数据
        if (mCurrentPosition == 0) {
            mPresenter.searchLocalMediaMsg(newItem.getId());
        }
        if (newMsgId.equals(currentMsgId)) {
            // position 没有切换
            return mCurrentPosition;
        }
        // 停止上一个播放的item
        mAdapter.dispatchPause(currentMsgId);
        mAdapter.dispatchStop(currentMsgId);
        currentMsgId = newMsgId;
        // 开始下一item播放
        mAdapter.dispatchResume(newMsgId);
        return mCurrentPosition;
    }

    //==========================addItem =======================================

    @Override
    public void onAddItem(ChatMsg item) {
        mAdapter.addItem(item);
        refreshCurrentPosition();
    }

    private void refreshCurrentPosition() {
        mCurrentPosition = mAdapter.findPosition(currentMsgId);
        LogUtil.d(TAG, "refresh mCurrentPosition:" + mCurrentPosition);
    }

    @Override
    public void onAddItem(List<ChatMsg> list) {
        mAdapter.addItems(list);
        refreshCurrentPosition();
    }

    @Override
    protected void releaseDialogs() {

    }

    @Override
    public Long getCurrentDialogId() {
        return mCurrentChatDialogId;
    }

    //===============================savePhoto ===================================================

    @Override
    public void savePhotoFail(ChatMsg item) {
        ToastUtil.toastNormal(getString(R.string.save_self_photo_fail), Toast.LENGTH_SHORT);
        LogUtil.d(TAG, "savePhotoFail item:" + item);
    }

    @Override
    public void savePhotoSuccess(ChatMsg item) {
        ToastUtil.toastNormal(getString(R.string.save_self_photo_success), Toast.LENGTH_SHORT);
        LogUtil.d(TAG, "savePhotoSuccess item:" + item);
    }

    @Override
    public void startSaveVideo(ChatMsg item) {
        // Detaches the video from the item before the presenter saves it.
        mAdapter.detachVideo(item);
    }


}
