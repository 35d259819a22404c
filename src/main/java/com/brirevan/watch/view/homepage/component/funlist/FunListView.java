/*
 * Custom LinearLayout that shows the home page's left function list in a RecyclerView backed by
 * FunAdapter. After inflation it creates the adapter, the presenter and an integral observer.
 * initData and setSwitchWatchId then load the items, the new-activity icon and the integral for
 * the chosen watch, while the special id "add_watch_id" greys the list and blocks taps. Later
 * refreshes come from EventBus baby and watch-version events, from database changes to the watch
 * account table, and from the integral callback. Touches are intercepted while clicks are
 * disabled, for example during the layout animation.
 */
package com.brirevan.watch.view.homepage.component.funlist;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.brirevan.data.phone.database.ormlite.observer.DataListener;
import com.brirevan.data.phone.database.ormlite.observer.DataUpdateManager;
import com.brirevan.data.phone.database.ormlite.util.EncryptDatabaseUtil;
import com.brirevan.component.api.integral.bean.NewActivityBean;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.mobilewatch.bean.MobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.integral.bean.WatchIntegral;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.paradise.event.IntegralManager;
import com.brirevan.watch.service.paradise.observer.callback.IIntegralEventCallBack;
import com.brirevan.watch.service.paradise.observer.concreteobserver.IntegralObserver;
import com.brirevan.watch.third.behavior.homepage.HomePageBehavior;
import com.brirevan.watch.view.baby.bean.BabyEvent;
import com.brirevan.component.api.watchversion.bean.WatchVersionEvent;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 左侧功能项
 */

public class FunListView extends LinearLayout {

    private final static String TAG = "FunListView";

    //展示功能项数据的RecyclerView
    private RecyclerView mFunRecyclerView;

    //Fun列表的Adapter
    private FunAdapter mFunAdapter;

    /**
     * When false, onInterceptTouchEvent takes every gesture away from the list. It is cleared
     * during the layout animation and on the add-watch page.
     */
    private boolean mIsClickable = true;

    /**
     * Starts empty so the first real id always differs and triggers a load. "add_watch_id" marks
     * the add-watch page rather than a real watch.
     */
    private String mCurrWatchId = "";

    private Context mContext;
    private FunListPresenter mPresenter;
    private StateManager mStateManager;
    private IntegralObserver mIntegralObserver;
    /**
     * Written only by loadWatchIntegral, from the current binding.
     */
    private String mobileId;


    /**
     * Receives integral changes from IntegralManager and refreshes only the baby-info item's level
     * text. The item is changed directly, but the adapter refresh is passed to post() so it runs
     * on the UI thread.
     */
    private IIntegralEventCallBack mIntegralEventCallBack = new IIntegralEventCallBack() {
        @Override
        public void onIntegralChange(com.brirevan.watch.dao.paradise.WatchIntegral changedIntegral) {
            // The integral subject hands on its stored row; the level is all the item shows.
            WatchIntegral watchIntegral = null;
            if (null != changedIntegral) {
                watchIntegral = new WatchIntegral();
                watchIntegral.setLevel(changedIntegral.getLevel());
            }
            if (null != watchIntegral) {
                LogUtil.d("IIntegralEventCallBack on Thread = " + Thread.currentThread());
                // 1: 宝贝信息功能项
                final FunItem funItem = mFunAdapter.getItemByFunId(1);
                if (null != funItem) {
                    // Takes the watch from StateManager's current selection, not from
                    // mCurrWatchId.
                    WatchAccount watchAccount = StateManager.getStateManager()
                            .getCurrentWatch(getContext());
                    if (null != watchAccount) {
                        // Mutates the adapter's own item object; the posted updateItem only
                        // redraws it.
                        funItem.setExtraText(mPresenter.getBabyLevel(watchAccount, watchIntegral));
                        post(new Runnable() {
                            @Override
                            public void run() {
                                mFunAdapter.updateItem(funItem);
                            }
                        });
                    }
                }
            }
        }
    };

    public FunListView(Context context) {
        this(context, null);
    }

    public FunListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FunListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // All setup waits for inflation to finish. Before this mFunAdapter and mPresenter are
        // null, so setSwitchWatchId with a new id would fail with a NullPointerException.
        initView();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        View view = inflate(getContext(), R.layout.layout_component_fun_list, this);
        mFunRecyclerView = (RecyclerView) view.findViewById(R.id.fun_rv);
        mFunAdapter = new FunAdapter(getContext());
        mFunAdapter.addItemClickListener(mItemClickListener);
        mFunRecyclerView.setAdapter(mFunAdapter);
        // Taps reach handleItemClicked through this touch listener and also through
        // mItemClickListener on the adapter. A negative adapter position, such as an item being
        // removed, is skipped.
        mFunRecyclerView.addOnItemTouchListener(new OnItemTouchListener(mFunRecyclerView) {

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder) {
                int position = viewHolder.getAdapterPosition();
                if (position >= 0) {
                    handleItemClicked(view, position);
                }
            }
        });
        LinearLayoutManager funLayoutManager = new LinearLayoutManager(getContext());
        mFunRecyclerView.setLayoutManager(funLayoutManager);
        FunDecoration funDecoration = new FunDecoration(getContext());
        mFunRecyclerView.addItemDecoration(funDecoration);
        // The listener turns clicks off at animation start and back on at the end, so items can't
        // be tapped while they animate in.
        mFunRecyclerView.setLayoutAnimationListener(mLayoutAnimationListener);

        mContext = getContext();
        mPresenter = new FunListPresenter(mContext);
        mStateManager = StateManager.getStateManager();
        mIntegralObserver = new IntegralObserver(mContext);


        // FunManager is initialized here, before the presenter asks it for item lists.
        FunManager.getInstance().init(mContext);
        IntegralManager.getInstance(mContext)
                .registerIntegralSubject(mIntegralObserver, mIntegralEventCallBack);
    }


    /**
     * A null account or an empty id leaves the current state untouched; otherwise the watch is
     * loaded without animation.
     */
    public void initData(WatchAccount watchAccount) {

        if (watchAccount != null) {
            String currentWatchId = watchAccount.getWatchId();
            LogUtil.d(TAG, "initData currentWatchId = " + currentWatchId);
            if (!TextUtils.isEmpty(currentWatchId)) {
                setSwitchWatchId(currentWatchId, false);
            }
        } else {
            LogUtil.e(TAG, "watchAccount == null");
        }
    }


    public void setSwitchWatchId(String watchId, boolean needAnimation) {
        // Selecting the id already shown does nothing, so repeated calls don't reload.
        if (!mCurrWatchId.equals(watchId)) {
            mCurrWatchId = watchId;
            LogUtil.i(TAG, "setSwitchWatchId watchId = " + watchId);
            // Example: switching to "add_watch_id" disables and greys the list and only redraws
            // it, without loading. Any other id enables clicks, then loads items, the activity
            // icon and the integral.
            if ("add_watch_id".equals(watchId)) {
                setClickEnable(false);
                setGreyState(true);
                mFunAdapter.notifyDataSetChanged();
            } else {
                setClickEnable(true);
                loadFunData(watchId, needAnimation);

                loadWatchIntegral();
            }
        }
    }


    /**
     * 加载手表对应的数据
     *
     * @param watchId         手表id
     * @param needAnimation  {@code true} 显示动画 {@code false} 不显示动画
     */
    private void loadFunData(String watchId, final boolean needAnimation) {
        // Stops loads for an empty id, such as the initial mCurrWatchId when the data listener
        // fires before any watch was chosen.
        if (watchId == null || watchId.isEmpty()) {
            return;
        }
        LogUtil.d(TAG, "loadFunData watchId = " + watchId);

        setGreyState(false);

        loadNewActivity(watchId);

        // onNext runs on the main thread through the presenter's observeOn, and fillList replaces
        // the adapter's whole list. Errors are only logged, which leaves the old items shown.
        mPresenter.getFunDataAsync(watchId).subscribe(new Subscriber<FunData>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e(TAG, e);
            }

            @Override
            public void onNext(FunData funData) {
                mFunAdapter.fillList(funData.getFunItems());
                // Replaying the layout animation also fires mLayoutAnimationListener, so clicks
                // stay off until it ends.
                if (needAnimation) {
                    mFunRecyclerView.scheduleLayoutAnimation();
                }
            }
        });

    }

    /**
     * 新版活动---获取最新的活动图标
     */
    private void loadNewActivity(String watchId) {
        // The presenter's observable has no observeOn, so switching here lets onNext touch the
        // adapter.
        mPresenter.loadNewActivity(watchId).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<NewActivityBean>() {
                    @Override
                    public void onNext(NewActivityBean bean) {
                        if (bean != null) {
                            String iconUrl = bean.getLogoImg();
                            if (!TextUtils.isEmpty(iconUrl)) {
                                LogUtil.d(TAG, "iconUrl = " + iconUrl);
                                mFunAdapter.setIconUrl(iconUrl);
                                // 0: 新版活动功能项
                                int positionByFunId = mFunAdapter.getItemPositionByFunId(0);
                                mFunAdapter.notifyItemChanged(positionByFunId);
                            } else {
                                LogUtil.i(TAG, "loadNewActivity iconUrl is empty");
                            }

                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper error) {
                        LogUtil.e(TAG, e);
                    }
                });

    }

    private void loadWatchIntegral() {
        LogUtil.i(TAG, "loadWatchIntegral");
        // The integral comes from the current binding, which may be a different watch from the id
        // passed to loadFunData.
        MobileWatch mobileWatch = mStateManager.getCurrentMobileWatch(mContext);
        if (mobileWatch != null) {
            String watchId = mobileWatch.getWatchId();
            mobileId = mobileWatch.getMobileId();
            mPresenter.getWatchIntegralFromNetAsync(watchId, mobileId);
        } else {
            LogUtil.e(TAG, "mobileWatch == null");
        }
    }

    /**
     * 是否是添加新界面，然后设置Adapter数据列表背景颜色
     *
     * @param isAdd 字面意思
     */
    public void setGreyState(boolean isAdd) {
        mFunAdapter.setIsGrey(isAdd);
        LogUtil.i("setGreyState isInGrey = " + isAdd);
    }


    public void setClickEnable(boolean isClickable) {
        // Example: setClickEnable(true) on the add-watch page still yields false, so the end of an
        // animation can't re-enable taps there.
        mIsClickable = isClickable && !"add_watch_id".equals(mCurrWatchId);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Masking drops the pointer-index bits so multi-touch up and cancel actions match.
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_UP:
                // Pressed states are cleared on both UP and CANCEL, so no row stays highlighted
                // however the gesture ends.
                resetItemBackground();
                break;
            case MotionEvent.ACTION_CANCEL:
                resetItemBackground();
                break;
        }
        // Returning true while clicks are off takes the gesture from the RecyclerView, so no item
        // sees it.
        return !mIsClickable || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_UP:
                resetItemBackground();
                break;
            case MotionEvent.ACTION_CANCEL:
                resetItemBackground();
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 布局动画监听器{@link Animation
     * .AnimationListener}
     */
    private Animation.AnimationListener mLayoutAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            LogUtil.d(TAG, "Layout onAnimationStart");
            setClickEnable(false);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            LogUtil.d(TAG, "Layout onAnimationEnd");
            setClickEnable(true);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    /**
     * 功能项每项的Click监听
     */
    private FunAdapter.ItemClickListener mItemClickListener = new FunAdapter.ItemClickListener() {
        @Override
        public void onItemClicked(View view) {
            // The cast assumes every child holder the adapter creates is a FunHolder.
            FunAdapter.FunHolder holder = (FunAdapter.FunHolder) mFunRecyclerView.getChildViewHolder(view);
            int position = holder.getAdapterPosition();
            if (position >= 0) {
                handleItemClicked(view, position);
            }
        }
    };

    /**
     * FunList的ItemClick监听
     */
    private void handleItemClicked(View view, int position) {
        LogUtil.i("handleItemClicked position = " + position);
        FunItem funItem = mFunAdapter.getFunItemByPosition(position);
        if (null == funItem) {
            LogUtil.e("funItem == null");
        } else {
            Intent intent = funItem.getIntent();
            if (null != intent) {
                // An item without an intent opens nothing but is still reported below.
                ActivityStarter.startActivity(mContext, intent, true);
            }
            int itemId = funItem.getId();
            // Every handled click is reported with the item's id.
            HomePageBehavior.countBigData(getContext(), true,
                    2, itemId);
        }
    }

    /**
     * 重置子View的按下状态
     */
    private void resetItemBackground() {
        final int viewCount = mFunRecyclerView.getChildCount();
        for (int i = 0; i < viewCount; i++) {
            View itemView = mFunRecyclerView.getChildAt(i);
            if (null != itemView) {
                itemView.setPressed(false);
            }
        }
    }

    /**
     * 宝贝信息等级发生变化时调用，用于刷新左侧功能区域
     *
     * @param event {@link BabyEvent}
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBabyEvent(BabyEvent event) {
        // Only action 4 reloads, and never on the add-watch page. The reload uses the event's
        // watch id, not mCurrWatchId.
        if (4 == event.getAction()) {
            if (!"add_watch_id".equals(mCurrWatchId)) {
                loadFunData(event.getWatchId(), false);

                loadWatchIntegral();
            }
        }
    }

    /**
     * 显示左边和手表模式红点的
     *
     * @param watchVersionEvent {@link WatchVersionEvent}
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWatchVersionEvent(WatchVersionEvent watchVersionEvent) {
        final String watchId = watchVersionEvent.getWatchId();
        // Events for other watches are ignored. The presenter's watch id comes from the last
        // successful load and is null before one, which drops every event until then.
        if (mPresenter.getWatchId() != null && mPresenter.getWatchId().equals(watchId)) {
            int action = watchVersionEvent.getAction();
            LogUtil.d("Event action = " + action);
            switch (action) {
                // Actions 4, 12 and 13 clear the watch-mode dot, action 7 shows it, and others are
                // ignored.
                case 4:
                case 12:
                case 13:
                    setWatchVerStatus(false);
                    break;
                case 7:
                    setWatchVerStatus(true);
                    break;
                default:
                    break;

            }
        }
    }


    private void setWatchVerStatus(boolean isShowExtraTextDrawable) {
        // 3: 手表模式功能项
        FunItem funItem = mFunAdapter.getItemByFunId(3);
        if (null == funItem) {
            LogUtil.e("get fun item error!");
        } else {
            // Acts only when the dot state changes, so repeated events neither redraw the item nor
            // post another AvatarEvent.
            if (funItem.getIsShowExtraTextDrawable() != isShowExtraTextDrawable) {
                funItem.setExtraText(
                        WatchModeTextUtil.dealMode(mPresenter.getWatchAccount()));
                funItem.setIsShowExtraTextDrawable(isShowExtraTextDrawable);
                mFunAdapter.updateItem(funItem);
                mPresenter.postAvatarEvent(isShowExtraTextDrawable, mCurrWatchId);

            }
        }
    }


    private DataListener dataListener = new DataListener() {

        @Override
        public void onDataChanged(String extractTableName) {
            super.onDataChanged(extractTableName);

            // Only changes to the watch account table matter; they reload the current watch
            // without animation.
            if (extractTableName != null && !extractTableName.isEmpty()
                    && extractTableName.equals(
                    EncryptDatabaseUtil.extractTableName(WatchAccount.class))) {

                // 不是添加手表调用下面的更新方法；
                if (!"add_watch_id".equals(mCurrWatchId)) {
                    LogUtil.d("DataListener className = " + extractTableName);
                    loadFunData(mCurrWatchId, false);

                    loadWatchIntegral();
                }

            }
        }
    };


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // EventBus and data listeners are active only while attached, so a detached view gets no
        // refreshes.
        EventBus.getDefault().register(this);
        DataUpdateManager.getInstance().register(dataListener);
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DataUpdateManager.getInstance().unRegister(dataListener);
        EventBus.getDefault().unregister(this);
        // Also removes the integral subject that initView registered at inflation.
        IntegralManager.getInstance(mContext).unregisterIntegralSubject(mIntegralObserver);
    }
}
