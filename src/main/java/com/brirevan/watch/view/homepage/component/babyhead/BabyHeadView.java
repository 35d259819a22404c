/*
 * Custom RelativeLayout that shows one watch's head image, name, battery cell and online border. A
 * load fetches the account through BabyHeadPresenter, draws every part, then subscribes to the
 * home page service for that watch's online status. Later changes come from that subscription,
 * from EventBus events and from database change notices, which either patch the cached account and
 * status or trigger a full reload. The fields watchAccount and onlineStatus hold the state that
 * every redraw reads: 1 online, 0 offline, and 2 for low-power drawables plus a blinking icon.
 */
package com.brirevan.watch.view.homepage.component.babyhead;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmerel.secureunisignon.common.utils.TextUtil;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.data.common.util.JSONUtil;
import com.brirevan.data.common.util.fresco.FrescoUtil;
import com.brirevan.data.phone.database.ormlite.observer.DataListener;
import com.brirevan.data.phone.database.ormlite.observer.DataUpdateManager;
import com.brirevan.data.phone.database.ormlite.util.EncryptDatabaseUtil;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.common.onlinestatus.bean.OnlineStatus;
import com.brirevan.watch.service.homepage.HomePageService;
import com.brirevan.watch.service.homepage.impl.HomePageServiceImpl;
import com.brirevan.watch.third.eventbus.EventBusData;
import com.brirevan.watch.util.SizeConvertUtil;
import com.brirevan.watch.view.baby.event.BabyEvent;
import com.brirevan.watch.view.homepage.activity.IViewCallBack;
import com.brirevan.watch.view.homepage.component.IViewNotify;
import com.brirevan.watch.view.homepage.constants.WatchOnlineStatus;

import de.greenrobot.event.EventBus;

import java.io.File;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 手表头像控件
 *
 * @see com.brirevan.watch.view.homepage.component.babyhead.BabyHeadPresenter
 */
public class BabyHeadView extends RelativeLayout implements IViewNotify {

    /**
     * 低电量
     */
    public static final int LOW_BATTERY_LIMIT = 20;

    /**
     * 异常电量
     */
    public static final int DEFAULT_BATTERY = 40;

    private static final String TAG = "BabyHeadView";

    private BabyHeadPresenter presenter;

    /**
     * 口味图标
     */
    private ImageView tasteImage;

    /**
     * 头像控件
     */
    private SimpleDraweeView headImage;

    /**
     * 格子边缘图
     */
    private ImageView cellBorderImage;

    /**
     * 低电量图标
     */
    private ImageView lowPowerImage;

    /**
     * 低电量动画
     */
    private ObjectAnimator lowPowerAnimator;

    /**
     * 格子数量
     */
    private ImageView cellCountImage;

    /**
     * 手表名称
     */
    private TextView nameText;

    private int headSize;

    /**
     * 刷新模式
     */
    private int refreshMode;

    /**
     * 默认为在线
     */
    private int onlineStatus = 1;

    /**
     * Cached account of the watch being shown. It stays null until a load succeeds, is replaced on
     * each load or name change, and has its battery overwritten in place by battery events.
     */
    private WatchAccount watchAccount;

    private HomePageService homePageService;

    /**
     * Triggers a full reload whenever the changed table is the one backing WatchAccount; other
     * tables and empty names are ignored. It is registered only while the view is attached.
     */
    private DataListener dataListener = new DataListener() {
        @Override public void onDataChanged(String className) {
            super.onDataChanged(className);
            if (!TextUtil.isTextEmpty(className)) {
                LogUtil.d("DataListener className = " + className);
                if (className.equals(EncryptDatabaseUtil.extractTableName(WatchAccount.class))) {
                    loadData();
                }
            }
        }
    };

    /**
     * Each constructor inflates the layout and grabs the child views first, then creates the
     * presenter and service that the loading methods use.
     */
    public BabyHeadView(Context context) {
        super(context);
        initViews();
        initServices();
    }

    public BabyHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        initServices();
    }

    public BabyHeadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
        initServices();
    }

    /**
     * 根据电池信息更新电池图标
     *
     * @param cellCount 电池信息
     */
    private void updateCellIcon(int cellCount, int state) {
        int width;
        // Width buckets: exactly 100 gives 12 dp, 76–99 gives 11, 51–75 gives 7, 26–50 gives 5,
        // and 25 or less gives 2. For example, the default battery of 40 gives 5 dp, and 80 gives
        // 11 dp.
        if (cellCount == 100) {
            width = SizeConvertUtil.dpToPx(getContext(), 12);
        } else if (cellCount > 75) {
            width = SizeConvertUtil.dpToPx(getContext(), 11);
        } else if (cellCount > 50) {
            width = SizeConvertUtil.dpToPx(getContext(), 7);
        } else if (cellCount > 25) {
            width = SizeConvertUtil.dpToPx(getContext(), 5);
        } else {
            width = SizeConvertUtil.dpToPx(getContext(), 2);
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cellCountImage.getLayoutParams();
        params.width = width;
        cellCountImage.setLayoutParams(params);
        int resId;
        // The fill colour follows the status: 0 is offline, 2 is low power, and any other value
        // uses the online background.
        if (state == 0) {
            resId = R.drawable.baby_head_cell_offline;
        } else if (state == 2) {
            resId = R.drawable.baby_head_cell_low_power;
        } else {
            resId = R.drawable.baby_head_cell_online;
        }
        cellCountImage.setBackgroundResource(resId);
    }

    /**
     * 根据是否为空设置名字
     *
     * @param watchAccount 手表信息
     */
    private void updateName(WatchAccount watchAccount) {
        // A null account shows the localized default watch name instead of leaving stale text.
        if (watchAccount == null) {
            String defaultName = getContext().getResources().getString(R.string.watch_default_name);
            nameText.setText(defaultName);
        } else {
            nameText.setText(watchAccount.getName());
        }
    }

    /**
     * 根据手表信息更新在线状态
     *
     * @param watchAccount 手表信息
     */
    private void updateStatusView(WatchAccount watchAccount, int onlineStatus) {
        final String OTAG = "BabyHeadView";

        // A missing account or a null battery falls back to DEFAULT_BATTERY (40), so the cell is
        // still drawn.
        int cellCount = watchAccount == null || watchAccount.getBattery() == null ? DEFAULT_BATTERY : watchAccount.getBattery();
        LogUtil.d(OTAG, "电量:" + cellCount);
        LogUtil.d(OTAG, "在线state:" + onlineStatus);
        // Status 2 replaces the sized cell fill with the blinking low-power icon; other statuses
        // show the fill and hide the icon.
        boolean todayIsAnimated = onlineStatus == 2;
        LogUtil.d(OTAG, "是否播放动画:" + todayIsAnimated);

        cellCountImage.setVisibility(todayIsAnimated ? GONE : VISIBLE);
        lowPowerImage.setVisibility(todayIsAnimated ? VISIBLE : GONE);

        int borderStyleRes;
        // When online, the border depends on battery: 95 gives the full border, while 90 or less
        // gives the not-full one. Offline uses its own border, and any other status, including 2,
        // uses the low-power border.
        if (onlineStatus == 1) {
            borderStyleRes = cellCount > 90 ? R.drawable.homepage_cell_border_empty_full : R.drawable.homepage_cell_border_empty_not_full;
        } else if (onlineStatus == 0) {
            borderStyleRes = R.drawable.homepage_cell_border_empty_offline;
        } else {
            borderStyleRes = R.drawable.homepage_cell_border_empty_low_power;
        }
        cellBorderImage.setImageResource(borderStyleRes);

        // The end listener calls this method again. While the status stays 2, the animation
        // therefore restarts after each run and keeps blinking until the status changes or the
        // animation is cancelled.
        if (todayIsAnimated) {
            LogUtil.d(OTAG, "播放动画!!!");
            lowPowerAnimator.start();
        } else {
            updateCellIcon(cellCount, onlineStatus);
        }
    }

    /**
     * The online flag is passed in by every caller. The image depends only on whether an account
     * exists and whether its head file is on disk.
     */
    private void updateHeadImage(WatchAccount watchAccount, boolean online) {
        if (watchAccount == null) {
            tasteImage.setVisibility(GONE);
            FrescoUtil.builder(headImage)
                    .defaultStyle().defaultOptions()
                    .placeholder(ContextCompat.getDrawable(getContext(), R.drawable.bab_head), ScalingUtils.ScaleType.g)
                    .failureImage(ContextCompat.getDrawable(getContext(), R.drawable.bab_head), ScalingUtils.ScaleType.g)
                    .loadResource(R.drawable.bab_head);
        } else {
            // Reads shared preferences synchronously on the calling thread. The taste icon appears
            // only when the stored value is above 0.
            boolean hasPrivilege = presenter.getStoredAuthValue() > 0;
            tasteImage.setVisibility(hasPrivilege ? VISIBLE : GONE);

            String headPath = PhoneFolderManager.getHeadImagePath(watchAccount.getWatchId());
            File file = new File(headPath);
            // When the local head file exists, it is decoded once and used as both placeholder and
            // failure image while the same file loads. Otherwise the default head resource is
            // used.
            if (file.isFile() && file.exists()) {
                Drawable drawable = BitmapDrawable.createFromPath(headPath);
                FrescoUtil.builder(headImage)
                        .defaultStyle().defaultOptions()
                        .placeholder(drawable, ScalingUtils.ScaleType.g)
                        .failureImage(drawable, ScalingUtils.ScaleType.g)
                        .loadFile(headPath);
                tasteImage.setImageResource(R.drawable.honner_head_sign);
            } else {
                FrescoUtil.builder(headImage)
                        .defaultStyle().defaultOptions()
                        .placeholder(ContextCompat.getDrawable(getContext(), R.drawable.bab_head), ScalingUtils.ScaleType.g)
                        .failureImage(ContextCompat.getDrawable(getContext(), R.drawable.bab_head), ScalingUtils.ScaleType.g)
                        .loadResource(R.drawable.bab_head);
                tasteImage.setImageResource(R.drawable.honner_head_sign);
            }
        }
    }

    /**
     * Subscribes for the given watch's online status; completion and errors are ignored, so the
     * view keeps its current state.
     */
    private void subscribeOnlineStatus(String watchId) {
        homePageService.getOnlineStatus(watchId)
                .a(AndroidSchedulers.mainThread())
                .d(Schedulers.c())
                .b(new Subscriber<OnlineStatus>() {
                    @Override public void onCompleted() {

                    }

                    @Override public void onError(Throwable e) {

                    }

                    @Override public void onNext(OnlineStatus status) {
                        // Only a non-null status that differs from the current one causes a
                        // redraw, so repeated identical values do nothing.
                        if (status != null && status.getOnlineStatus() != onlineStatus) {
                            onlineStatus = status.getOnlineStatus();
                            updateHeadImage(watchAccount, onlineStatus == 1);
                            updateStatusView(watchAccount, onlineStatus);
                        }
                    }
                });
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        View contentView = View.inflate(getContext(), R.layout.layout_baby_head_view, this);
        tasteImage = (ImageView) contentView.findViewById(R.id.taste_iv);
        headImage = (SimpleDraweeView) contentView.findViewById(R.id.merger_item_head_iv);
        cellBorderImage = (ImageView) contentView.findViewById(R.id.cell_border_iv);
        lowPowerImage = (ImageView) contentView.findViewById(R.id.low_power_iv);
        // Fades alpha from 1 to 0 over 1 s, then reverses for 4 repeats: 1→0, 0→1, 1→0, 0→1, 1→0.
        // One run lasts about 5 s and ends fully transparent, after which the end listener
        // redraws.
        lowPowerAnimator = ObjectAnimator.ofFloat(lowPowerImage, "alpha", 1.0f, 0f);
        lowPowerAnimator.setRepeatCount(4);
        lowPowerAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        lowPowerAnimator.setDuration(1000L);
        lowPowerAnimator.addListener(animatorListener);
        cellCountImage = (ImageView) contentView.findViewById(R.id.cell_count_iv);
        nameText = (TextView) contentView.findViewById(R.id.merger_item_name_tv);
    }

    /**
     * 初始化服务
     */
    private void initServices() {
        // The presenter and service get the application context, so they do not hold this view's
        // context.
        presenter = new BabyHeadPresenter(getContext().getApplicationContext());
        headSize = SizeConvertUtil.dpToPx(getContext(), 12);
        SizeConvertUtil.dpToPx(getContext(), 5.5f);
        homePageService = HomePageServiceImpl.getInstance(getContext().getApplicationContext());
    }

    /**
     * 加载手表信息
     */
    private void loadData() {
        LogUtil.d(TAG, "loadData");
        // The status is reset to online before reloading, so a previous watch's status does not
        // carry over. The blinking is stopped, and the online subscription started by the load
        // then overwrites the status if it differs.
        this.onlineStatus = 1; // 重置为在线
        cancelLowPowerAnimation();
        getWatchAccountInfo();
    }

    /**
     * 取消低电量动画
     */
    private void cancelLowPowerAnimation() {
        LogUtil.d(TAG, "cancelLowPowerAnimation");
        // Listeners are removed before cancelling because cancel also reports the animation's end.
        // That would run updateStatusView and, with status 2, restart the blinking. The listener
        // is then added back for later runs.
        if (lowPowerAnimator.isRunning()) {
            lowPowerAnimator.removeAllListeners();
            lowPowerAnimator.cancel();
            lowPowerAnimator.addListener(animatorListener);
        }
    }

    /**
     * 刷新手表名称
     */
    private void refreshWatchName() {
        // Updates only the name. The cached account is replaced only as the existing comment
        // describes, so the battery and status drawing stay as they are.
        presenter.getWatchAccount()
                .b(new Subscriber<WatchAccount>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d(TAG, "获取WatchAccountInfo失败");
                    }

                    @Override
                    public void onNext(WatchAccount watchAccount) {
                        LogUtil.d(TAG, "获取WatchAccountInfo成功");
                        // This compares against the cached account; the cached account is replaced
                        // when none is cached or when the name differs.
                        if (watchAccount != null && watchAccount.getName() != null && (BabyHeadView.this.watchAccount == null || !watchAccount.getName().equals(BabyHeadView.this.watchAccount.getName()))) {
                            BabyHeadView.this.watchAccount = watchAccount;
                            updateName(BabyHeadView.this.watchAccount);
                        }
                    }
                });
    }

    @Override
    public void onModeChanged(int mode, Context context) {
        refreshMode = mode;
        // Mode 101 reloads immediately. Any mode is stored, and mode 100 makes both event handlers
        // ignore incoming events.
        if (refreshMode == 101) {
            loadData();
        }
    }

    @Override
    public boolean onPageShown() {
        // Showing the page reloads only in mode 101. The return value is always true.
        if (refreshMode == 101) {
            loadData();
        }
        return true;
    }

    @Override
    public void onWatchChanged() {
        // A watch switch reloads regardless of refresh mode.
        LogUtil.d(TAG, "onChangeWatch");
        loadData();
    }

    @Override
    public void onPageHidden() {

    }

    @Override
    public void setViewCallBack(IViewCallBack callBack) {

    }


    /**
     * 获取更新头像、是否在线和名字
     */
    public void getWatchAccountInfo() {
        // A successful load caches the account, draws status, head and name using the current
        // status (reset to 1 by loadData), then subscribes to that watch's online status.
        presenter.getWatchAccount()
                .b(new Subscriber<WatchAccount>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d(TAG, "获取WatchAccountInfo失败");
                        // On failure the status is forced to online and every part is drawn from
                        // the null-account defaults: battery 40, default head and default name.
                        onlineStatus = 1; // 加载默认的手表信息与值
                        updateStatusView(null, onlineStatus);
                        updateHeadImage(null, onlineStatus == 1);
                        updateName(null);
                    }

                    @Override
                    public void onNext(WatchAccount watchAccount) {
                        LogUtil.d(TAG, "获取WatchAccountInfo成功");
                        BabyHeadView.this.watchAccount = watchAccount;
                        updateStatusView(watchAccount, onlineStatus);
                        updateHeadImage(watchAccount, onlineStatus == 1);
                        updateName(watchAccount);
                        subscribeOnlineStatus(BabyHeadView.this.watchAccount.getWatchId());
                    }
                });
    }

    /**
     * 动画监听器
     */
    private Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            final String OTAG = "BabyHeadView";
            LogUtil.d(OTAG, "动画结束");
            // Runs after a finished, uncancelled blink. Redrawing with status 2 starts the next
            // run; any other status shows the normal cell again.
            updateStatusView(watchAccount, onlineStatus);
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    @Override
    protected void onAttachedToWindow() {
        // If the status is still 2 on reattach, the redraw restarts the blinking that detaching
        // had cancelled.
        super.onAttachedToWindow();
        EventBus.getDefault().a(this);
        DataUpdateManager.getInstance().register(dataListener);
        if (onlineStatus == 2) {
            updateStatusView(watchAccount, onlineStatus);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching drops the database listener and stops the blinking. Its listeners are
        // restored, so a later attach can restart it.
        super.onDetachedFromWindow();
        EventBus.getDefault().d(this);
        DataUpdateManager.getInstance().unRegister(dataListener);
        cancelLowPowerAnimation();
    }

    /**
     * 收到电量、名称或在线状态变更
     *
     * @param data 数据
     */
    public void onEventMainThread(EventBusData data) {
        final String OTAG = "BabyHeadView";
        LogUtil.d(OTAG, "mRefreshMode:" + refreshMode);
        // Mode 100 and null events are dropped. Event type 1 carries a pair of watch id and JSON
        // text, type 22 asks for a name refresh, and type 24 carries a WatchOnlineStatus.
        if (refreshMode == 100 || data == null) {
            return;
        }
        LogUtil.d(OTAG, data.toJSON());
        if (data.getType() == 1) {
            // 收到电量变动Event
            // 电池信息变更
            @SuppressWarnings("unchecked") Pair<String, String> pair = (Pair<String, String>) data.getData();
            Object cellBatteryObj = JSONUtil.getValue(pair.second, "battery");
            int cellBattery;
            // Only an Integer value under the "battery" key is accepted. A missing or non-integer
            // value ends handling. For example, a battery of 15 while online gives a 2 dp cell and
            // the not-full border.
            if (cellBatteryObj != null && cellBatteryObj instanceof Integer) {
                cellBattery = (int) cellBatteryObj;
            } else {
                return;
            }
            if (watchAccount == null) {
                return;
            }
            // The battery is written onto the cached account and redrawn only for the matching
            // watch.
            if (watchAccount.getWatchId().equals(pair.first)) {
                watchAccount.setBattery(cellBattery);
                LogUtil.d(OTAG, "收到电量变动Event");
                updateStatusView(watchAccount, onlineStatus);
            }
        } else if (data.getType() == 22) {
            refreshWatchName();
        } else if (data.getType() == 24) {
            WatchOnlineStatus watchOnlineStatus = (WatchOnlineStatus) data.getData();
            LogUtil.d(OTAG, "手表在线状态:" + JSONUtil.toJSON(watchOnlineStatus));
            if (watchOnlineStatus != null && watchOnlineStatus.getWatchId() != null && watchAccount != null && watchOnlineStatus.getWatchId().equals(watchAccount.getWatchId())) {
                // As with the subscription, only a status for the shown watch that differs from
                // the current one triggers a redraw of head and status.
                if (watchOnlineStatus.getOnlineStatus() != onlineStatus) {
                    onlineStatus = watchOnlineStatus.getOnlineStatus();
                    updateHeadImage(watchAccount, onlineStatus == 1);
                    updateStatusView(watchAccount, onlineStatus);
                }
            }
        }
    }

    /**
     * 头像更改事件
     *
     * @param babyEvent 更改事件事件
     */
    public void onEventMainThread(BabyEvent babyEvent) {
        // Mode 100 ignores head changes, as it does other events.
        if (refreshMode == 100) {
            return;
        }
        // Only actions 1, 2 and 5 for the shown watch reload the head image.
        if (babyEvent.getWatchId() != null && watchAccount != null && babyEvent.getWatchId().equals(watchAccount.getWatchId())) {
            if (babyEvent.getAction() == 1
                    || babyEvent.getAction() == 2
                    || babyEvent.getAction() == 5) {
                updateHeadImage(watchAccount, onlineStatus == 1);
            }
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

}
