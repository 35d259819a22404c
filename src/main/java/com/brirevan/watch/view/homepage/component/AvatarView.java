/*
 * Custom RelativeLayout showing the current watch's avatar, name, online-status icon and a
 * new-message red dot. While attached it listens on EventBus and for database changes; a change to
 * the WatchAccount table reruns initData, which draws the cached online and red-dot state and then
 * fetches the current watch asynchronously. Each fetched account redraws avatar and name and
 * starts an online-status query, whose result, like online events for the same watch id, updates
 * onlineState and the icon. The avatar comes from an in-memory cache, then a file on disk, then a
 * default drawable.
 */
package com.brirevan.watch.view.homepage.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.data.phone.database.ormlite.observer.DataListener;
import com.brirevan.data.phone.database.ormlite.observer.DataUpdateManager;
import com.brirevan.data.phone.database.ormlite.util.EncryptDatabaseUtil;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.data.phone.file.WatchHeadUtils;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.eventbus.homepage.AvatarEvent;
import com.brirevan.common.onlinestatus.bean.OnlineStatus;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.account.service.impl.WatchServiceImpl;
import com.brirevan.watch.service.homepage.impl.HomePageServiceImpl;
import com.brirevan.watch.third.eventbus.EventBusData;
import com.brirevan.common.util.StringUtils;
import com.brirevan.watch.view.baby.bean.BabyEvent;
import com.brirevan.watch.view.homepage.component.switchwatch.AvatarCache;
import com.brirevan.watch.view.homepage.constants.WatchOnlineStatus;
import com.brirevan.widget.common.imageView.CircleImageView;
import com.brirevan.widget.common.readremind.ReadRemindView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 手表头像控件：显示头像、名字、在线状态和新消息红点
 * 需要使用的参数(都提供get,set方法):
 * 手表属性
 */
public class AvatarView extends RelativeLayout {

    private static final String     TAG = "AvatarView";
    private ReadRemindView          tvAvatarRemind; //入口红点
    private CircleImageView         ivAvatarIcon;   //头像
    private TextView                tvAvatarName;   //姓名
    private ImageView               ivOnlineStatus; //在线状态


    private WatchAccount watchAccount;               //手表参数
    private boolean     isHadNewMsg = false;        //是否有新文案
    /**
     * Every display path treats 1 as online and any other value as offline.
     */
    private int         onlineState = 1;            //查询到手表在线离线的状态, 默认认为手表在线

    /**
     * Compares the changed table name with the WatchAccount table's name; changes to any other
     * table are ignored.
     */
    private DataListener dataListener = new DataListener() {
        @Override
        public void onDataChanged(String tableName) {
            super.onDataChanged(tableName);
            if (!TextUtils.isEmpty(tableName) && tableName.equals(EncryptDatabaseUtil.extractTableName(WatchAccount.class))) {
                LogUtil.i("WatchAccount onDataChanged");
                initData();
            }
        }
    };

    public AvatarView(Context context) {
        this(context, null);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // EventBus rejects registering the same subscriber twice, so registration here and in
        // onAttachedToWindow have to stay paired; once detached the view receives no bus events or
        // data callbacks.
        EventBus.getDefault().unregister(this);
        DataUpdateManager.getInstance().unRegister(dataListener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
        DataUpdateManager.getInstance().register(dataListener);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        View babyHeadView = View.inflate(getContext(), R.layout.layout_baby_head_view, this);
        ivAvatarIcon = (CircleImageView) babyHeadView.findViewById(R.id.iv_avatar_icon);
        tvAvatarRemind = (ReadRemindView) babyHeadView.findViewById(R.id.tv_avatar_remind);
        tvAvatarName = (TextView) babyHeadView.findViewById(R.id.tv_avatar_name);
        ivOnlineStatus = (ImageView) babyHeadView.findViewById(R.id.iv_avatar_online_status);
    }

    /**
     * 加载数据
     */
    public void initData() {
        //在线状态为1代表本手表在线
        boolean isOnlineState = onlineState == 1 ? true : false;
        LogUtil.i("loadData isOnlineState = " + isOnlineState + ", onlineState = " + onlineState);
        // The cached online state and red-dot flag are drawn at once, before the asynchronous
        // account fetch started below returns.
        setOnlineStatus(isOnlineState);
        setRemind(isHadNewMsg);
        getWatchAccountInfo();
    }

    /**
     * 宝贝信息改变事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBabyEvent(BabyEvent event) {
        // Actions 1, 2 and 5 all reload the avatar from the held account; other actions, and
        // events arriving before any account is held, only log.
        if (watchAccount != null && event != null) {
            LogUtil.i(" onBabyEvent Action = " + event.getAction());
            if (event.getAction() == 2 || event.getAction() == 5) {

                setHead(watchAccount);
            }
            if (event.getAction() == 1) {
                setHead(watchAccount);
            }
        } else {
            LogUtil.d("watchAccount watchAccount = null");
        }
    }

    /**
     * 手表信息和在线状态改变事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusData(EventBusData event) {
        if (event != null) {
            // Type 22 refetches the whole account; type 24 carries a WatchOnlineStatus in
            // getData() and is applied only when its watch id equals the held account's id, so
            // status for another watch, or before any account is loaded, is dropped.
            if (event.getType() == 22) {
                getWatchAccountInfo();
            } else if (event.getType() == 24) {
                WatchOnlineStatus watchOnlineStatus = (WatchOnlineStatus) (event.getData());
                if (watchAccount!=null) {
                    LogUtil.i(TAG, "watchAccount id="+watchAccount.getWatchId());
                }
                if (watchOnlineStatus == null || watchOnlineStatus.getWatchId() == null ||
                        watchAccount == null || !watchOnlineStatus.getWatchId().equals(watchAccount.getWatchId())) {
                    return;
                }
                onlineState = watchOnlineStatus.getOnlineStatus();
                //在线状态为1代表本手表在线
                setOnlineStatus(onlineState == 1 ? true : false);
            }
        }
    }

    /**
     * "新消息提示"事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAvatarEvent(AvatarEvent event) {
        if (event != null) {
            isHadNewMsg = event.getHadNewMsg();
            setRemind(isHadNewMsg);
        }
    }

    /**
     * 获取手表数据
     */
    private void getWatchAccountInfo() {
        // The map step returns its input unchanged; results are delivered on the main thread,
        // where the views are touched.
        WatchServiceImpl.getWatchService(getContext()).getCurrentWatchAsync()
                .map(new Func1<WatchAccount, WatchAccount>() {
                    @Override
                    public WatchAccount call(WatchAccount watchAccount) {
                        return watchAccount;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<WatchAccount>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d("WatchAccountInfo onError.");
                        // On failure onlineState falls back to 1, and avatar and name are redrawn
                        // from the account kept from an earlier fetch, if any.
                        onlineState = 1;
                        if (watchAccount != null) {
                            setHead(watchAccount);
                            setName(watchAccount);
                        } else {
                            LogUtil.d("watchAccount watchAccount = null");
                        }
                    }

                    @Override
                    public void onNext(WatchAccount watchAccount) {
                        // The field is overwritten even with null, so after a null result
                        // getWatchAccount returns null and events that need an account are
                        // ignored.
                        AvatarView.this.watchAccount = watchAccount;
                        if (watchAccount != null) {
                            setHead(watchAccount);
                            setName(watchAccount);
                            getWatchStatus(watchAccount.getWatchId());
                        } else {
                            LogUtil.d("watchAccount watchAccount = null");
                        }
                    }
                });

    }

    /**
     * 获取表的状态
     *
     * @param watchId
     */
    private void getWatchStatus(String watchId) {
        // The query runs on the io scheduler and its result is handled on the main thread; errors
        // are dropped, leaving the icon as it was.
        HomePageServiceImpl.getInstance(getContext().getApplicationContext())
                .getWatchOnLineStateAsync(AvatarView.class.getSimpleName(), watchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<OnlineStatus>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(OnlineStatus onlineStatus) {
                        // Redraws only when the reported status differs from onlineState.
                        if (onlineStatus != null && onlineStatus.getOnlineStatus() != onlineState) {
                            onlineState = onlineStatus.getOnlineStatus();
                            //在线状态为1代表本手表在线
                            boolean isOnlineState = (onlineState == 1) ? true : false;
                            setOnlineStatus(isOnlineState);
                        }
                    }
                });
    }

    /**
     * 设置姓名
     *
     * @param watchAccount
     */
    private void setName(WatchAccount watchAccount) {
        if (watchAccount == null || TextUtils.isEmpty(watchAccount.getName())) {
            tvAvatarName.setText(getContext().getResources().getString(R.string.watch_default_name));
        } else {
            //计算字符长度，调整字符大小
            float allCount = getTextCount(watchAccount.getName());
            // The weighted length picks the text size: up to 5 gives 15sp, up to 6 gives 12.5sp,
            // up to 7 gives 10sp and more gives 9.5sp. E.g. "Tom" weighs 3 and gets 15sp;
            // "Anna2024" weighs 4 + 4*0.8 = 7.2 and gets 9.5sp.
            float size = 15;
            if (allCount <= 5) {
                size = 15;
            }else if(allCount <= 6){
                size = 12.5f;
            }else if(allCount <= 7){
                size = 10f;
            }else{
                size = 9.5f;
            }
            tvAvatarName.setTextSize(TypedValue.COMPLEX_UNIT_SP,size);
            tvAvatarName.setText(watchAccount.getName());
        }
    }

    /**
     * 计算字符串长度
     *
     * @param str
     * @return
     */
    private float getTextCount(String str) {
        // Weights: ASCII letters, the half-width space and other characters count 1, ASCII digits
        // 0.8, and characters StringUtils.isChinese accepts count 1.2. The string must be
        // non-null; setName only calls this after an emptiness check.
        int uppercaseCount = 0;
        int lowercaseCount = 0;
        int spaceCount = 0;
        int digitCount = 0;
        int chineseCount = 0;
        int otherCount = 0;
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if ((c >= 65 && c <= 90)) {
                uppercaseCount++;
            } else if((c >= 97 && c <= 122)) {
                lowercaseCount++;
            } else if ((c >= 48 && c <= 57)) {// 数字
                digitCount++;
            } else if (c == 32) {// 半角空格
                spaceCount++;
            } else if (StringUtils.isChinese(c)) {// 中文
                chineseCount++;
            } else {
                otherCount++;
            }
        }
        float allCount = uppercaseCount * 1 + lowercaseCount * 1 + digitCount * 0.8f + spaceCount * 1 + chineseCount * 1.2f + otherCount * 1;
        return allCount;
    }

    /**
     * 设置头像
     *
     * @param watchAccount
     */
    private void setHead(@NonNull WatchAccount watchAccount) {
        String watchId = watchAccount.getWatchId();
        // An account without a watch id falls back to the current watch id from StateManager,
        // which then keys both the cache lookup and the file path.
        if (TextUtils.isEmpty(watchId)) {
            watchId = StateManager.getStateManager().getCurrentWatchId(getContext());
        }
        LogUtil.i("watchId = " + watchId);
        Bitmap head = AvatarCache.getInstance().get(watchId);
        // Recycled bitmaps are skipped because drawing one throws; a cache hit returns before any
        // disk read.
        if (head != null && !head.isRecycled()) {
            LogUtil.i("ivAvatarIcon set AvatarCache head");
            ivAvatarIcon.setImageBitmap(head);
            return;
        }

        Bitmap bitmap = WatchHeadUtils.getHeadBitMapByPath(PhoneFolderManager.getHeadImagePath(watchId));
        if (bitmap != null && !bitmap.isRecycled()) {
            LogUtil.i("ivAvatarIcon set Path head");
            ivAvatarIcon.setImageBitmap(bitmap);
        } else {
            LogUtil.i("ivAvatarIcon set bab head");
            ivAvatarIcon.setImageResource(R.drawable.bab_head);
        }
    }

    /**
     * 设置新消息红点
     *
     * @param isHadNewMsg
     */
    private void setRemind(boolean isHadNewMsg) {
        if (isHadNewMsg) {
            tvAvatarRemind.setVisibility(View.VISIBLE);
        } else {
            tvAvatarRemind.setVisibility(View.GONE);
        }
    }

    /**
     * 设置在线状态
     *
     * @param isOnLine
     */
    private void setOnlineStatus(boolean isOnLine) {
        LogUtil.i(TAG,"isOnLine = "+isOnLine);
        if (isOnLine) {
            ivOnlineStatus.setImageResource(R.drawable.ic_avatar_online);
        } else {
            ivOnlineStatus.setImageResource(R.drawable.ic_avatar_offline);
        }
    }

    public WatchAccount getWatchAccount() {
        return watchAccount;
    }

    public void setWatchAccount(WatchAccount watchAccount) {
        // A null account is ignored; otherwise only the red dot, avatar and name are redrawn,
        // without fetching the account or querying online status.
        if (watchAccount != null) {
            LogUtil.d("watchAccount = " + watchAccount.getWatchId());
            this.watchAccount = watchAccount;
            setRemind(isHadNewMsg);
            setHead(watchAccount);
            setName(watchAccount);
        } else {
            LogUtil.d("watchAccount watchAccount == null");
        }
    }
}
