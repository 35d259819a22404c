/*
 * Drives a "more" page with a collapsing header holding a horizontal watch switcher, and a
 * vertical list of function items for the current watch. onCreate registers the integral,
 * baby-info and contact listeners and may start a location request, while createView builds the
 * adapter and starts the first item load before bindView attaches it to the RecyclerView. Choosing
 * a watch greys the list, waits 100 ms, commits the id through AccountInfoApi.setCurrentWatch and
 * reloads the items on an io thread. The reloaded items are sorted on the main thread. EventBus
 * events and extra-data listeners then patch single items, keyed by package name, but only for the
 * current watch. onDestroy undoes the registrations and cancels the pending delayed updates.
 */
package com.brirevan.morepage.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.ContactApi;
import com.brirevan.common.base.HomeBaseFragment;
import com.brirevan.common.base.ImmersionBarUtil;
import com.brirevan.common.bind.CaptureActivityStartFromWhereManager;
import com.brirevan.common.funsupport.functionapp.AppFunSupportUtil;
import com.brirevan.common.map.GlobalMapManager;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.common.titlebarview.MessageView;
import com.brirevan.watch.view.widget.titlebarview.TransparentStatusBarUtil;
import com.brirevan.common.util.DensityUtil;
import com.brirevan.common.util.ListUtil;
import com.brirevan.common.util.PermissionUtil;
import com.brirevan.common.util.PluralUtil;
import com.brirevan.common.util.PositionUtil;
import com.brirevan.common.util.ResUtil;
import com.brirevan.common.util.RxLifeManager;
import com.brirevan.component.api.account.IAccountActivityStart;
import com.brirevan.component.api.account.MobileWatchApi;
import com.brirevan.component.api.account.UnbindDialogControlApi;
import com.brirevan.component.api.account.WatchAccountApi;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.account.callback.OnHttpRequestResult;
import com.brirevan.component.api.account.callback.OnUnbindListener;
import com.brirevan.component.api.account.callback.OnWatchAccountListener;
import com.brirevan.component.api.babyinfo.BabyApi;
import com.brirevan.component.api.babyinfo.listener.BabyInfoListener;
import com.brirevan.component.api.babyinfo.listener.BabyInfoListenerManager;
import com.brirevan.component.api.contact.event.EventListener;
import com.brirevan.component.api.contact.event.EventObserver;
import com.brirevan.component.api.dailyexercise.IDailyExerciseService;
import com.brirevan.component.api.dailyexercise.bean.CurStep;
import com.brirevan.component.api.integral.IntegralApi;
import com.brirevan.component.api.integral.bean.WatchIntegral;
import com.brirevan.component.api.integral.callback.IIntegralEventCallBack;
import com.brirevan.component.api.integral.event.IntegralManager;
import com.brirevan.component.api.integral.observer.concreteobserver.IntegralObserver;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.data.common.database.OnGetDbListener;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.log.LogUtil;
import com.brirevan.map.basemap.location.BaseLocationInterface;
import com.brirevan.map.basemap.location.BaseMapLocationOption;
import com.brirevan.map.basemap.location.BaseMapLocationResult;
import com.brirevan.morepage.R;
import com.brirevan.morepage.adapter.FunMoreAdapter;
import com.brirevan.morepage.behavior.MorePageBeh;
import com.brirevan.morepage.funadd.FunAddManager;
import com.brirevan.morepage.function.FunctionEvent;
import com.brirevan.morepage.function.FunctionManager;
import com.brirevan.morepage.functionitem.AbstractFunctionItem;
import com.brirevan.morepage.manager.ActivityStarter;
import com.brirevan.morepage.manager.MorePageExtraDataManager;
import com.brirevan.morepage.switchwatch.CollapsingUpdateHelper;
import com.brirevan.morepage.switchwatch.MoreFunLinearLayoutManager;
import com.brirevan.morepage.switchwatch.SwitchWatchLayout;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.popupwindow.PopupWindowUtil;
import com.brirevan.widget.phone.popupwindow.adapter.IconTextListAdapter;
import com.brirevan.widget.phone.popupwindow.bean.IconTextListBean;
import com.brirevan.widget.phone.popupwindow.bean.IconTextListItemBean;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Description : 更多功能页
 */

public class MorePageFragment extends HomeBaseFragment implements View.OnClickListener, OnUnbindListener,
        BaseLocationInterface.OnMapLocationListener {

    /**
     * Also serves as the key for RxLifeManager bindings and the baby-info listener; onDestroy
     * cancels every timer bound under this tag with "on_destroy", so delayed adapter updates never
     * run after destruction.
     */
    private static final String TAG = "MorePageFragment";

    /**
     * Set from getActivity in onCreate and replaced by the context passed to createView; the
     * listeners, the popup and the Router calls all read this field, so most of them do nothing
     * useful before onCreate.
     */
    private Context context;

    /**
     * Guards initVar so the adapter, the EventBus registration and the account listener are
     * created only once; greenrobot EventBus throws if the same subscriber registers twice.
     */
    private boolean hasInit = false;
    /**
     * True only between onResume and onPause; watchChanged uses it to choose between switching the
     * watch now and deferring the switch to onResume.
     */
    private boolean isResumed = false;
    /**
     * Starts true and is kept in step by onHiddenChanged.
     */
    private boolean isHidden = true;

    /**
     * Set by watchChanged when the switcher cannot be moved yet; onResume applies currentWatchId
     * once and clears the flag, but only after the switcher has been bound.
     */
    private boolean pendingWatchSwitch = false;
    /**
     * Id committed by the last switch; onSetSwitchWatchId commits a matching id at once and sends
     * any other id through the 100 ms delay. It starts empty, so the first real id always takes
     * the delayed path.
     */
    private String lastSelectedWatchId = "";

    /**
     * The most recent non-empty id passed to onSetSwitchWatchId; a delayed switch commits only if
     * it still matches.
     */
    private String latestRequestedWatchId = "";

    /**
     * Watch whose functions are shown; moduleSwitchRefresh, babyInfoListener and the unbind action
     * all compare against or use this id.
     */
    private String currentWatchId = "";

    private SwitchWatchLayout switchWatchLayout;
    private View topView;
    private View toolbar;
    private View titleSplitLine;
    private RecyclerView recyclerView;
    private MessageView messageView;
    private ImageView addButton;

    /**
     * Rebuilt on every add-button click; the previous popup is dismissed before the reference is
     * replaced.
     */
    private PopupWindow moreMenuPopup;

    private FunctionManager functionManager;
    private FunMoreAdapter funMoreAdapter;
    /**
     * Sorted result of buildFunctionItems, handed to the adapter as its item list.
     */
    private List<AbstractFunctionItem> functionItems;
    /**
     * Maps each package name to its position in functionItems; the same map instance is cleared
     * and refilled on each rebuild.
     */
    private Map<String, Integer> packagePositionMap;

    /**
     * Created lazily by onGuardianUnbind and reused for later unbinds; both unbindCallback paths
     * dismiss it.
     */
    private LoadingDialog mLoadingDialog;


    /**
     * Captured when the unbind action is picked from the add menu; onGuardianUnbind takes the ids
     * for the request from it, and a successful unbind deletes contacts for its watch id.
     */
    private MobileWatch pendingUnbindMobileWatch;

    /**
     * Result of the MobileWatchApi unbind started in onGuardianUnbind. On success the contacts of
     * the unbound watch are deleted first, then the dialog is closed and a toast shown; failure
     * only closes the dialog and toasts.
     */
    private OnHttpRequestResult unbindCallback = new OnHttpRequestResult() {
        @Override
        public void onSuccess() {
            deleteUnboundWatchContacts();
            DialogUtil.dismissDialog(mLoadingDialog);
            ToastUtil.toastNormal(getString(R.string.baby_about_unbind_success), Gravity.CENTER, ToastUtil.LENGTH_SHORT);
        }

        @Override
        public void onFail(CodeWapper codeWapper) {
            DialogUtil.dismissDialog(mLoadingDialog);
            ToastUtil.toastNormal(getString(R.string.baby_about_unbind_fail), Gravity.CENTER, ToastUtil.LENGTH_SHORT);
        }
    };

    /**
     * Shared by bindView and updateWatchSwitchState; the latter toggles vertical scrolling on it
     * when the add-watch entry is selected.
     */
    private MoreFunLinearLayoutManager layoutManager;
    private IntegralObserver integralObserver;

    /**
     * Turns an integral change into the label of the "com.brirevan.baby.info" item: "Lv." plus the
     * level once the baby info is complete (level 3 gives "Lv.3"), otherwise a prompt string. A
     * null integral or no current watch leaves the item unchanged.
     */
    private IIntegralEventCallBack integralEventCallBack = new IIntegralEventCallBack() {
        @Override
        public void onIntegralChange(WatchIntegral watchIntegral) {
            if (watchIntegral != null) {
                LogUtil.d("IIntegralEventCallBack on Thread = " + Thread.currentThread());
                final WatchAccount watchAccount = AccountInfoApi.getCurrentWatch(getContext());
                if (null != watchAccount) {
                    final String lev;
                    if (BabyApi.isBabyInfoFinish(context, watchAccount)) {
                        lev = "Lv." + watchIntegral.getLevel();
                    } else {
                        lev = ResUtil.getString(context, R.string.left_fun_baby_info_extra_text);
                    }
                    LogUtil.d("lev:" + lev);
                    // Posts the update to the main thread after 100 ms, since the callback's
                    // thread is not fixed; the lifecycle binding drops the update if the fragment
                    // is destroyed first.
                    Observable.timer(100, TimeUnit.MILLISECONDS)
                            .compose(RxLifeManager.getInstance()
                                    .bindLifeEvent(TAG, "on_destroy"))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<Long>() {
                                @Override
                                public void call(Long aLong) {
                                    LogUtil.d("mIntegralEventCallBack mFunAdapter.updateExtraText ");
                                    funMoreAdapter.setItemText("com.brirevan.baby.info", lev);
                                }
                            });
                }
            }
        }
    };
    /**
     * Scroll distance the header can collapse. It is measured lazily on the first offset callback
     * and stays unchanged afterwards.
     */
    private float scrollRange;

    public static MorePageFragment newInstance() {
        return new MorePageFragment();
    }


    /**
     * On showing, re-centres the switcher on its watch and either reloads the items (when the
     * adapter list is empty) or just redraws them; on hiding, closes the add menu.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isHidden = hidden;
        LogUtil.d("onHiddenChanged:" + isHidden);
        if (isHidden) {
            dismissMoreMenu();
        } else {
            if (switchWatchLayout != null) {
                switchWatchLayout.scrollToWatchPosition();
            }

            if (funMoreAdapter != null) {
                // An empty list means no earlier load has filled the adapter, so a fresh load from
                // FunctionManager is needed rather than a redraw.
                if (ListUtil.isEmpty(funMoreAdapter.getItemList())) {
                    refreshFunctionItems();
                } else {
                    funMoreAdapter.notifyDataSetChanged();
                }
            } else {
                LogUtil.w("funMoreAdapter = null");
            }
        }
    }

    /**
     * Uses a white status bar only on devices the utility reports as supporting it; init must come
     * last to apply the chosen colour.
     */
    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        if (ImmersionBarUtil.isSupportWhiteStatusBarDevice()) {
            mImmersionBar.statusBarColor(R.color.white);
        }
        mImmersionBar.init();
    }

    /**
     * Applies a watch switch that watchChanged deferred while the fragment was paused or not yet
     * bound.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d("onResume");
        isResumed = true;
        if (pendingWatchSwitch && switchWatchLayout != null) {
            pendingWatchSwitch = false;
            switchWatchLayout.setCurrentWatchId(currentWatchId);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.d("onPause");
        isResumed = false;
    }

    /**
     * Registers the unbind dialog control with the host activity; onDetach removes it. A missing
     * component is only logged, which leaves the unbind menu action without effect.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            if (context instanceof Activity) {
                Router.getService(UnbindDialogControlApi.class).initUnbindDialogControl((Activity) context);
            }
        } catch (ComponentNotFoundException e) {
            LogUtil.e(e);
        }
    }

    /**
     * Runs once per fragment instance (guarded by hasInit) and must run before
     * refreshFunctionItems, which returns early while the adapter is null.
     */
    private void initVar() {
        if (hasInit) {
            LogUtil.d("initVar repeat call");
            return;
        }
        hasInit = true;
        LogUtil.d("initVar");

        // createView sets the context just before calling this, so this fallback applies only when
        // that context was null.
        if (context == null) {
            LogUtil.w("context is null");
            context = getActivity();
        }

        functionManager = FunctionManager.getInstance(context);
        funMoreAdapter = new FunMoreAdapter(context);
        // Each click is forwarded to the item itself with a null argument; the item decides what
        // to open.
        funMoreAdapter.setItemClickListener(new FunMoreAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(View view, AbstractFunctionItem item) {
                if (null != item) {
                    item.onItemClick(null);
                }
            }
        });

        // Makes functionItemEvent receive FunctionEvent posts; paired with the unregister call in
        // onDestroy.
        EventBus.getDefault().register(this);

        try {
            // Kept in a field so onDestroy can remove the same listener; if the component is
            // missing, the field stays null and onDestroy skips the removal.
            watchAccountApi = Router.getService(WatchAccountApi.class);
            watchAccountApi.addWatchAccountListener(watchAccountListener);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(e);
        }
    }

    /**
     * The item load started here is asynchronous, so its result reaches the adapter on the main
     * thread after bindView has already attached the adapter to the RecyclerView.
     */
    @Override
    public View createView(Context context, ViewGroup parent, final Bundle savedInstanceState) {
        this.context = context;
        View rootView = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.fragment_morepage, parent, false);

        initVar();
        refreshFunctionItems();
        return rootView;
    }

    @Override
    public void bindView(View contentView) {
        LogUtil.d("bindView");

        // When the circle page is unsupported, the message view is hidden and never initialised,
        // so its later calls act on a view that is gone.
        boolean supportCircleOfFriends = AppFunSupportUtil.isSupportCirclePage();

        messageView = (MessageView) contentView.findViewById(R.id.mv_left_msg_circle);
        if (!supportCircleOfFriends) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.init();
            messageView.initDefaultMessageStatus();
        }

        switchWatchLayout = (SwitchWatchLayout) contentView.findViewById(R.id.switch_watch_layout);
        topView = contentView.findViewById(R.id.fl_more_top);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.rcv_fun_more);
        toolbar = contentView.findViewById(R.id.toolbar);
        titleSplitLine = contentView.findViewById(R.id.more_titleBar_splitLine);
        // Snapshots the watch switcher's avatars as the collapsing animation's starting state.
        CollapsingUpdateHelper.saveInitialState(switchWatchLayout.recyclerView);
        // The toolbar starts fully transparent and turns white as the header collapses.
        final ColorDrawable backgroundDrawable = new ColorDrawable(context.getResources().getColor(R.color.white));
        backgroundDrawable.setAlpha(0);
        toolbar.setBackground(backgroundDrawable);
        AppBarLayout appbar = (AppBarLayout) contentView.findViewById(R.id.al_more);
        // Maps the header's collapse to toolbar alpha, split-line visibility, switcher touch
        // handling and switcher scale.
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                if (switchWatchLayout == null) {
                    return;
                }

                // The first callback only measures the range and applies nothing. If the switcher
                // is not taller than the toolbar, the range stays at zero or below and is measured
                // again on the next callback.
                if (scrollRange <= 0) {
                    scrollRange = switchWatchLayout.getMeasuredHeight() - toolbar.getMeasuredHeight();
                } else {
                    // verticalOffset is zero or negative as the bar collapses, so progress runs from 0 to 1.
                    // Example: switcher 300 px and toolbar 100 px give a range of 200; an offset
                    // of -50 gives 0.25.
                    float progressRate = -verticalOffset / scrollRange;
                    // The background reaches full opacity at half the collapse: progress 0.25
                    // gives a scale of 0.5 and an alpha of (int) 127.5 = 127; progress 0.6 is
                    // capped at 1 and gives 255.
                    float alphScale = progressRate * 2.0f;
                    if (alphScale > 1.0f) alphScale = 1.0f;
                    backgroundDrawable.setAlpha((int) (alphScale * 255));

                    // A fling of the switcher still settling while the header moves is stopped and
                    // the selection reset; the rest of this update is skipped for this callback.
                    if (switchWatchLayout.recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
                        switchWatchLayout.recyclerView.stopScroll();
                        switchWatchLayout.resetSelectedWatch();
                        return;
                    }

                    // The split line shows only at full collapse, where progress is 1 or above.
                    if (progressRate >= 1.0f) {
                        titleSplitLine.setVisibility(View.VISIBLE);
                    } else {
                        titleSplitLine.setVisibility(View.GONE);
                    }

                    // Above 20 % collapse the switcher stops taking touches; at 0.2 or below it
                    // accepts them again.
                    if (progressRate > 0.2) {
                        switchWatchLayout.setTouchDisabled(true);
                    } else {
                        switchWatchLayout.setTouchDisabled(false);
                    }

                    switchWatchLayout.applyScale(progressRate);
                }

            }
        });


        // skips the first few draws of the watch list, then removes itself
        switchWatchLayout.recyclerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            // Returning false cancels each of these draws, including the sixth one, on which
            // drawCount exceeds 5 and the listener removes itself.
            int drawCount = 0;

            @Override
            public boolean onPreDraw() {
                drawCount++;
                if (drawCount > 5) {
                    switchWatchLayout.recyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
                    drawCount = 0;
                }
                return false;
            }
        });


        addButton = (ImageView) contentView.findViewById(R.id.iv_add);
        // The fragment's onClick serves only this button; setAddButtonEnabled later detaches and
        // reattaches it.
        addButton.setOnClickListener(this);

        // Selections in the switcher go to switchWatchListener, which drives the watch switch and
        // the list reload.
        switchWatchLayout.setSwitchWatchListener(switchWatchListener);

        layoutManager = new MoreFunLinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(funMoreAdapter);

        // Must follow the lookup of topView, which it resizes.
        applyStatusBarPadding();
    }

    /**
     * Reloads only when the refresh targets the watch shown here; refreshes for other watches are
     * ignored.
     */
    @Override
    public void moduleSwitchRefresh(String watchId) {
        super.moduleSwitchRefresh(watchId);
        LogUtil.d(TAG, "moduleSwitchRefresh currWatchId:" + currentWatchId + " watchId:" + watchId);
        if (currentWatchId.equals(watchId)) {
            refreshFunctionItems();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.d("onActivityCreated");
        // Both listeners are cleared again by MorePageExtraDataManager.clear in onDestroy.
        MorePageExtraDataManager.setStepListener(stepListener);
        MorePageExtraDataManager.setActionSquareListener(actionSquareListener);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            if (context instanceof Activity) {
                // Uses the context field, which is the host activity when createView received it,
                // to undo the registration made in onAttach.
                Router.getService(UnbindDialogControlApi.class).unbindDialogControl((Activity) context);
            }
        } catch (ComponentNotFoundException e) {
            LogUtil.e(e);
        }
    }

    /**
     * Greys the list (true) while a watch switch is pending and re-enables it (false) on commit.
     * The full redraw applies the state to every visible row, and the call does nothing before
     * initVar.
     */
    private void setAdapterLoading(boolean loading) {
        if (null != funMoreAdapter) {
            funMoreAdapter.setInactive(loading);
            funMoreAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Safe to call before the first click, when the popup is still null.
     */
    private void dismissMoreMenu() {
        if (moreMenuPopup != null && moreMenuPopup.isShowing()) {
            moreMenuPopup.dismiss();
        }
    }

    private WatchAccountApi watchAccountApi;

    /**
     * On account data becoming ready, asks the switcher to load its watches; watch-change
     * callbacks from this API are ignored here.
     */
    private OnWatchAccountListener watchAccountListener = new OnWatchAccountListener() {

        @Override
        public void onWatchAccountInit() {
            LogUtil.d("手表账号数据初始化完成");
            if (switchWatchLayout != null) {
                switchWatchLayout.initData();
            }
        }

        @Override
        public void onWatchChange(WatchAccount watchAccount) {

        }
    };

    /**
     * Called from onSetSwitchWatchId after bindView, since it uses the bound views. The
     * "add_watch_id" entry disables vertical list scrolling, message clicks and the add button;
     * any other id enables them. Either way the layout manager is set again and the header height
     * updated.
     */
    private void updateWatchSwitchState(String watchId) {

        boolean isVerticalScroll = !"add_watch_id".equals(watchId);
        if (layoutManager == null) {
            layoutManager = new MoreFunLinearLayoutManager(context);
        }
        layoutManager.setVerticalScrollEnabled(isVerticalScroll);

        messageView.setMessageClickable(isVerticalScroll);
        setAddButtonEnabled(isVerticalScroll);
        recyclerView.setLayoutManager(layoutManager);
        updateTopViewHeight();
    }

    /**
     * The disabled state shows a fixed pressed icon at 70 % opacity and removes the click
     * listener, so taps do nothing; the enabled state restores all three.
     */
    private void setAddButtonEnabled(boolean isVerticalScroll) {
        if (isVerticalScroll) {
            addButton.setImageResource(R.drawable.fun_add_selector);
            addButton.setAlpha(1f);
            addButton.setOnClickListener(this);
        } else {
            addButton.setImageResource(R.drawable.nav_shortcut_ic_pressed);
            addButton.setAlpha(0.7f);
            addButton.setOnClickListener(null);
        }
    }

    /**
     * Reads the scroll flag back from the layout manager: 50 dp of minimum header height when it
     * reports vertical scrolling, otherwise 180 dp, converted to pixels for the screen density.
     */
    private void updateTopViewHeight() {
        if (null != layoutManager && layoutManager.canScrollVertically()) {
            topView.setMinimumHeight(DensityUtil.dip2px(context, 50));
        } else {
            topView.setMinimumHeight(DensityUtil.dip2px(context, 180));
        }
    }

    private SwitchWatchLayout.OnSwitchWatchListener switchWatchListener = new SwitchWatchLayout.OnSwitchWatchListener() {

        @Override
        public void onSwitchScroll() {

        }

        @Override
        public void onSwitchScrollEnd() {

        }

        // Called for each switcher selection. An empty id only updates the view state;
        // "add_watch_id" greys and reloads the list without changing currentWatchId. A real id
        // equal to lastSelectedWatchId commits at once, and any other real id commits after 100 ms
        // if it is still the latest request.
        @Override
        public void onSetSwitchWatchId(String watchId) {
            LogUtil.d("switchWatchListener onSetSwitchWatchId: " + watchId);
            updateWatchSwitchState(watchId);
            if (!TextUtils.isEmpty(watchId)) {
                // Records the newest real request so that timers for earlier ids can tell they are
                // stale.
                latestRequestedWatchId = watchId;
            }

            // Returning to the committed watch needs no delay. Example: with A committed, a move
            // to B starts B's timer; a move back to A within 100 ms commits A here, and B's timer
            // then finds latestRequestedWatchId is A and returns.
            if (!TextUtils.isEmpty(watchId) && lastSelectedWatchId.equals(watchId)) {
                currentWatchId = watchId;
                setAdapterLoading(false);
                AccountInfoApi.setCurrentWatch(context, currentWatchId);
                refreshFunctionItems();
            }

            // The add-watch entry is not a watch, so currentWatchId and the account's current
            // watch stay as they were.
            if ("add_watch_id".equals(watchId)) {
                setAdapterLoading(true);
                refreshFunctionItems();
            } else if (!TextUtils.isEmpty(watchId) && !lastSelectedWatchId.equals(watchId)) {
                setAdapterLoading(true);
                // Debounces rapid scrolling: of ids A, B, C selected within 100 ms, only C's timer
                // commits, because each earlier timer sees a newer latestRequestedWatchId.
                Observable.timer(100, TimeUnit.MILLISECONDS)
                        .compose(RxLifeManager.getInstance()
                                .bindLifeEvent(TAG, "on_destroy"))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Long>() {
                            @Override
                            public void call(Long aLong) {
                                // Updated only here, after the delay. A watch reached and left
                                // within 100 ms does not commit when its timer fires.
                                if (!watchId.equals(latestRequestedWatchId)) {
                                    return;
                                }
                                currentWatchId = watchId;
                                lastSelectedWatchId = watchId;
                                setAdapterLoading(false);
                                // setCurrentWatch must precede refreshFunctionItems, which reads
                                // the current watch from AccountInfoApi to choose the items.
                                AccountInfoApi.setCurrentWatch(context, currentWatchId);
                                refreshFunctionItems();
                            }
                        });
            }
        }

        // Records the click, marks the capture screen as started from source 0 and opens it with
        // request code 100; a missing account component is only logged.
        @Override
        public void onClickAddWatch() {
            MorePageBeh.clickBabyCenterAddWatch(context, 24);
            CaptureActivityStartFromWhereManager.getInstance().setFromWhere(0);
            try {
                Class<?> cls = Router.getService(IAccountActivityStart.class).getCaptureActivityName();
                Intent intent = new Intent(context, cls);
                startActivityForResult(intent, 100);
            } catch (ComponentNotFoundException e) {
                LogUtil.e(e);
            }
        }
    };

    /**
     * Applies the icon URL stored under "extra_icon_url" plus the watch id to the
     * "com.brirevan.integral.square" item; notices for a watch other than the current one are
     * ignored.
     */
    private MorePageExtraDataManager.ActionSquareListener actionSquareListener = new MorePageExtraDataManager.ActionSquareListener() {
        @Override
        public void onActionDataListener(String watchId) {
            if (funMoreAdapter != null && AccountInfoApi.isCurrentWatch(context, watchId)) {
                String extraUrl = ShareToolManger.getDefaultInstance(context)
                        .getString("extra_icon_url" + watchId);
                LogUtil.d("onActionDataListener extraUrl:" + extraUrl);
                funMoreAdapter.setItemExtraIconUrl("com.brirevan.integral.square", extraUrl);
            }
        }
    };

    /**
     * Shows today's step count on the "com.brirevan.motion" item as a plural string; a null
     * CurStep is shown as 0 steps. Only the current watch's notices are applied, and a missing
     * exercise component is only logged.
     */
    private MorePageExtraDataManager.StepListener stepListener = new MorePageExtraDataManager.StepListener() {
        @Override
        public void onStepListener(String watchId) {
            if (funMoreAdapter != null && AccountInfoApi.isCurrentWatch(context, watchId)) {
                try {
                    IDailyExerciseService dailyExerciseService = Router.getService(IDailyExerciseService.class);
                    String stepString;
                    CurStep curStep = dailyExerciseService.getCurStep(watchId);
                    if (null != curStep) {
                        int steps = curStep.getCurStep();
                        stepString = PluralUtil.getQuantityString(context, R.plurals.daily_exercise_step, steps);
                    } else {
                        stepString = PluralUtil.getQuantityString(context, R.plurals.daily_exercise_step, 0);
                    }
                    LogUtil.d("onStepListener steps:" + stepString);
                    funMoreAdapter.setItemText("com.brirevan.motion", stepString);
                } catch (ComponentNotFoundException e) {
                    LogUtil.e(e);
                }
            }
        }
    };

    /**
     * Registered for event code 405 only; its data is cast to a String watch id and passed to
     * ContactApi.checkWatchExist, so any other data type would throw a ClassCastException here.
     */
    private EventListener contactEventListener = new EventListener() {
        @Override
        public void onEventDispense(int eventCode, Object data) {
            super.onEventDispense(eventCode, data);
            LogUtil.d(TAG, "onEventDispense: type" + eventCode + "data--" + data);
            if (405 == eventCode) {
                ContactApi.checkWatchExist(context, (String) data);
            }
        }
    };

    /**
     * The listeners registered here exist before any view does. Callbacks that touch the adapter
     * check or need initVar to have run, and onDestroy removes every registration made here.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d("onCreate");
        context = getActivity();
        integralObserver = new IntegralObserver(context);
        IntegralManager.getInstance(context).registerIntegralSubject(integralObserver, integralEventCallBack);
        BabyInfoListenerManager.addBabyInfoListener(TAG, babyInfoListener);
        EventObserver.register(contactEventListener, 405);
        requestLocation();
    }

    /**
     * On API levels above 19, the header grows by the status-bar height and is padded by the same
     * amount, so its content starts below the transparent status bar. Example: a 180 px header
     * with a 24 px status bar becomes 204 px with 24 px top padding.
     */
    private void applyStatusBarPadding() {
        if (Build.VERSION.SDK_INT > 19) {
            int statusH = TransparentStatusBarUtil.getStatusBarPxHeight(context);
            ViewGroup.LayoutParams layoutParams = topView.getLayoutParams();
            layoutParams.height += statusH;
            topView.setLayoutParams(layoutParams);
            topView.setPadding(0, statusH, 0, 0);
        }
    }

    /**
     * Only watch names are reloaded; the function list is left as is.
     */
    @Override
    public void watchAccountUpdated(String watchId) {
        super.watchAccountUpdated(watchId);
        LogUtil.d("watchAccountUpdated");
        if (switchWatchLayout != null) {
            switchWatchLayout.loadWatchNames(getActivity());
        }
    }

    /**
     * Refreshes the switcher's account data so changed avatars are shown.
     */
    @Override
    public void watchHeadUpdated(String watchId) {
        super.watchHeadUpdated(watchId);
        LogUtil.d("watchHeadUpdated");
        if (switchWatchLayout != null) {
            switchWatchLayout.refreshWatchAccount();
        }
    }

    /**
     * Does nothing before bindView, when the switcher is still null.
     */
    @Override
    public void loadData() {
        LogUtil.d("loadData");
        if (switchWatchLayout != null) {
            switchWatchLayout.initData();
        }
    }

    /**
     * Builds the add menu afresh on each click and shows it right-aligned, 10 dp from the screen
     * edge, just below the button. Example: on a 1080 px screen with a 400 px popup and 10 dp at
     * 30 px, x = 1080 - 400 - 30 = 650.
     */
    @Override
    public void onClick(View v) {
        MorePageBeh.countMoreAddBehavior(context, 10);

        final List<IconTextListItemBean> addItems = FunAddManager.getAddList(context);

        IconTextListBean iconTextListBean = new IconTextListBean(addItems,
                new IconTextListAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View itemView, int position) {
                        if (null != moreMenuPopup && moreMenuPopup.isShowing()) {
                            moreMenuPopup.dismiss();
                        }

                        // Guards against positions outside the list this popup was built from.
                        if (position >= addItems.size() || position < 0) {
                            return;
                        }

                        IconTextListItemBean itemBean = addItems.get(position);
                        if (null != itemBean && null != context) {
                            // Menu item ids are numeric action codes; a non-numeric id would make
                            // parseInt throw a NumberFormatException here.
                            int action = Integer.parseInt(itemBean.getId());

                            MorePageBeh.countMoreAddBehavior(context, action);

                            // Action 2 unbinds the current watch through the dialog control, with
                            // this fragment as the OnUnbindListener. Its onGuardianUnbind sends
                            // the request using the MobileWatch stored on the next statement.
                            if (2 == action) {
                                try {
                                    if (context instanceof Activity) {
                                        Router.getService(UnbindDialogControlApi.class)
                                                .initUnbindDialogControlAndUnbind((Activity) context,
                                                        currentWatchId,
                                                        MorePageFragment.this);
                                        pendingUnbindMobileWatch = Router.getService(UnbindDialogControlApi.class).getMobileWatch((Activity) context);
                                    }
                                } catch (ComponentNotFoundException e) {
                                    LogUtil.e(e);
                                }
                            } else if (1 == action) {
                                // Actions 1 and 5 go through checkAddNewWatch and action 3 starts
                                // its intent directly; any other action starts an intent only when
                                // createAddIntent returns one.
                                FunAddManager.checkAddNewWatch(context, action);
                            } else if (3 == action) {
                                context.startActivity(FunAddManager.createAddIntent(context, action));
                            } else if (5 == action) {
                                FunAddManager.checkAddNewWatch(context, action);
                            } else {
                                Intent intent = FunAddManager.createAddIntent(context, action);
                                if (intent != null) {
                                    context.startActivity(intent);
                                }
                            }
                        }
                    }
                });

        // Closes a popup still showing before the field is overwritten, so no open popup is left
        // without a reference.
        if (null != moreMenuPopup && moreMenuPopup.isShowing()) {
            moreMenuPopup.dismiss();
        }

        moreMenuPopup = PopupWindowUtil.makeIconTextList(context, iconTextListBean);
        moreMenuPopup.setAnimationStyle(R.style.titlebar_right_dialog_anim);

        int[] location = new int[2];
        addButton.getLocationOnScreen(location);

        moreMenuPopup.showAtLocation(addButton, Gravity.NO_GRAVITY,
                DensityUtil.getDisplayWidth(context)
                        - moreMenuPopup.getContentView().getMeasuredWidth()
                        - DensityUtil.dip2px(context, 10f), location[1] + addButton.getHeight());
    }

    /**
     * Orders items by column 0 to 5, then by ascending indexInColumn within each column. Items
     * with any other column are dropped, and Collections.sort is stable, so equal indices keep
     * their input order. Example: A(col 1, idx 2), B(col 0, idx 5), C(col 1, idx 0) gives B, C, A
     * and the map B→0, C→1, A→2.
     */
    private void buildFunctionItems(List<AbstractFunctionItem> abstractFunctionItems) {
        // A null list leaves the previous items and map untouched.
        if (null == abstractFunctionItems) {
            return;
        }

        List<AbstractFunctionItem> finalItems = new ArrayList<>();
        if (null == functionItems) {
            functionItems = new ArrayList<>();
        }

        if (null == packagePositionMap) {
            packagePositionMap = new HashMap<>();
        } else {
            packagePositionMap.clear();
        }
        /**
         * 排序
         */
        List<AbstractFunctionItem> columnItems = new ArrayList<>();
        final int[] columns = {0, 1, 2, 3, 4, 5};

        for (int column : columns) {
            // The same scratch list is reused for each column; its contents are copied into
            // finalItems before the next clear.
            columnItems.clear();
            for (AbstractFunctionItem item : abstractFunctionItems) {
                if (column == item.getColumnIndex()) {
                    columnItems.add(item);
                }
            }

            if (!ListUtil.isEmpty(columnItems)) {
                Collections.sort(columnItems, new Comparator<AbstractFunctionItem>() {
                    @Override
                    public int compare(AbstractFunctionItem o1, AbstractFunctionItem o2) {
                        int result = 0;
                        if (null != o1 && null != o2) {
                            if (o1.getIndexInColumn() > o2.getIndexInColumn()) {
                                result = 1;
                            } else if (o1.getIndexInColumn() < o2.getIndexInColumn()) {
                                result = -1;
                            }
                        }
                        return result;
                    }
                });

                finalItems.addAll(columnItems);
            }
        }

        functionItems = finalItems;

        // If two items share a package name, the later position overwrites the earlier one in the
        // map.
        for (int index = 0; index < functionItems.size(); index++) {
            packagePositionMap.put(functionItems.get(index).getPackageName(), index);
        }
    }

    /**
     * Ignores empty or unchanged ids. It updates currentWatchId at once but moves the switcher
     * only when resumed and bound; otherwise onResume does the move.
     */
    @Override
    public void watchChanged(String watchId) {
        LogUtil.d("watchChanged watchId = " + watchId);
        if (!TextUtils.isEmpty(watchId)) {
            if (!TextUtils.equals(currentWatchId, watchId)) {
                currentWatchId = watchId;
                if (isResumed && switchWatchLayout != null) {
                    switchWatchLayout.setCurrentWatchId(currentWatchId);
                } else {
                    pendingWatchSwitch = true;
                }
            }
        }
    }

    /**
     * Reloads the switcher's watch list after bindings change; does nothing before bindView.
     */
    @Override
    public void refreshBindWatch() {
        LogUtil.d("refreshBindWatch: " + isHidden);
        if (switchWatchLayout != null) {
            switchWatchLayout.updateAdapterData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Releases everything registered in onCreate, initVar and onActivityCreated. Cancelling the
     * "on_destroy" subscriptions stops pending delayed switches and label updates from touching
     * the adapter later.
     */
    @Override
    public void onDestroy() {
        if (null != functionManager) {
            functionManager.clear();
        }

        if (null != messageView) {
            messageView.destroy();
        }
        BabyInfoListenerManager.removeBabyInfoListener(TAG);
        EventBus.getDefault().unregister(this);
        if (watchAccountApi != null) {
            watchAccountApi.removeWatchAccountListener(watchAccountListener);
        }
        EventObserver.unRegister(contactEventListener, 405);
        MorePageExtraDataManager.clear();
        RxLifeManager.getInstance().cancelSubscribe(TAG, "on_destroy");
        IntegralManager.getInstance(context).unregisterIntegralSubject(integralObserver);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread because the handler writes to the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void functionItemEvent(FunctionEvent functionEvent) {
        handleFunctionEvent(functionEvent);
    }

    /**
     * Ignores events that lack a package name or watch id, and events for a watch other than the
     * current one. The change type selects which adapter setter is used, and unknown types are
     * ignored.
     */
    private void handleFunctionEvent(FunctionEvent functionEvent) {
        if (null != functionEvent && !TextUtils.isEmpty(functionEvent.getPackageName())
                && !TextUtils.isEmpty(functionEvent.getWatchId())) {
            if (!AccountInfoApi.isCurrentWatch(context, functionEvent.getWatchId())) {
                return;
            }
            LogUtil.d(TAG, "FunctionEvent:" + functionEvent);

            switch (functionEvent.getChangeType()) {
                case 1:
                    funMoreAdapter.setItemExtraIconVisible(functionEvent.getPackageName(), functionEvent.isShowExtraIcon());
                    break;
                case 2:
                    // Type 2 passes the function's switch state through setItemCount.
                    funMoreAdapter.setItemCount(functionEvent.getPackageName(), functionEvent.getFuncSwitchState());
                    break;
                case 3:
                    funMoreAdapter.setItemRedPoint(functionEvent.getPackageName(), functionEvent.isShowRedPoint());
                    break;
                case 4:
                    funMoreAdapter.setItemText(functionEvent.getPackageName(), functionEvent.getFuncExtraText());
                    break;
                case 5:
                    funMoreAdapter.setItemExtraIconUrl(functionEvent.getPackageName(), functionEvent.getFuncExtraIconUrl());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Fetches the current watch's items on an io thread and applies them on the main thread.
     * Without an adapter or context it only logs and returns. Overlapping calls each apply their
     * own result, so the last one to arrive decides what is shown.
     */
    private void refreshFunctionItems() {
        if (null == funMoreAdapter) {
            LogUtil.w(TAG, "initMoreViewData funMoreAdapter=null!");
            return;
        }

        if (null == context) {
            LogUtil.w(TAG, "context=null!");
            return;
        }

        if (null == functionManager) {
            functionManager = FunctionManager.getInstance(context);
        }

        // The emitted value is only a trigger for the map step, which does the actual loading off
        // the main thread.
        Observable.just("")
                .map(new Func1<String, List<AbstractFunctionItem>>() {
                    @Override
                    public List<AbstractFunctionItem> call(String s) {
                        WatchAccount watchAccount = AccountInfoApi.getCurrentWatch(context);
                        return functionManager.getItemList(context, watchAccount);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<AbstractFunctionItem>>() {
                    @Override
                    public void onNext(List<AbstractFunctionItem> abstractFunctionItems) {
                        super.onNext(abstractFunctionItems);

                        buildFunctionItems(abstractFunctionItems);
                        // The adapter receives the freshly built list together with the position
                        // map that matches it.
                        funMoreAdapter.setItemList(functionItems);
                        funMoreAdapter.setItemIndexMap(packagePositionMap);
                        funMoreAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LogUtil.e(TAG, e);
                    }
                });
    }

    /**
     * Shows a non-cancelable loading dialog, then unbinds using the ids captured in
     * pendingUnbindMobileWatch; unbindCallback reports the result. Any exception, including a
     * missing component, closes the dialog and shows the failure toast.
     */
    @Override
    public void onGuardianUnbind() {
        if(mLoadingDialog == null){
            LoadingDialogBean dialogBean = new LoadingDialogBean(getString(R.string.baby_about_unbind_loading));
            mLoadingDialog = DialogUtil.makeLoadingDialog(context,dialogBean,false);
            mLoadingDialog.setCancelable(false);
        }
        DialogUtil.showDialog(mLoadingDialog);
        LogUtil.d("非管理员解除绑定");
        try {
            if(pendingUnbindMobileWatch != null){
                Router.getService(MobileWatchApi.class).unbind(context,pendingUnbindMobileWatch.getMobileWatchId(),pendingUnbindMobileWatch.getWatchId(),pendingUnbindMobileWatch.getMobileId(),unbindCallback);
            }
        } catch (Exception e) {
            LogUtil.e(e);
            DialogUtil.dismissDialog(mLoadingDialog);
            ToastUtil.toastNormal(getString(R.string.baby_about_unbind_fail), Gravity.CENTER, ToastUtil.LENGTH_SHORT);
        }

    }

    /**
     * Reacts only to status 4 for the current watch, and only when a mobile id is known. It then
     * reads the watch's integral from the database and updates the baby-info label as
     * integralEventCallBack does.
     */
    private BabyInfoListener babyInfoListener = new BabyInfoListener() {
        @Override
        public void babyInfoStatus(String watchId, int status) {

            if (TextUtils.isEmpty(watchId) || !watchId.equals(currentWatchId)) {
                LogUtil.w(TAG, "current watchId is illegal");
                return;
            }

            if (status != 4) {
                LogUtil.w(TAG, "not true status");
                return;
            }

            String mobileId = AccountInfoApi.getMobileId(context);
            if (TextUtils.isEmpty(mobileId)) {
                LogUtil.w(TAG, " mobileId is null");
                return;
            }

            IntegralApi.getWatchIntegralFromDBAsync(context, currentWatchId, mobileId, new OnGetDbListener() {
                @Override
                public void onSuccess(Object o) {
                    loadIntegral((WatchIntegral) o);
                }

                @Override
                public void onFail(Exception e) {
                    LogUtil.e(e);
                }

                // Builds the same "Lv." label or prompt as integralEventCallBack and applies it
                // after 100 ms on the main thread; it skips the update when the integral or the
                // current watch is null.
                public void loadIntegral(WatchIntegral watchIntegral) {
                    LogUtil.d(TAG, "loadIntegralFromDBAsync success：" + watchIntegral);
                    final WatchAccount watchAccount = AccountInfoApi.getCurrentWatch(getContext());
                    if (null != watchIntegral && null != watchAccount) {
                        final String lev;
                        if (BabyApi.isBabyInfoFinish(context, watchAccount)) {
                            lev = "Lv." + watchIntegral.getLevel();
                        } else {
                            lev = ResUtil.getString(context, R.string.left_fun_baby_info_extra_text);
                        }
                        LogUtil.d("onBabyEvent lev:" + lev);
                        // update the adapter text after a short delay on the main thread
                        Observable.timer(100, TimeUnit.MILLISECONDS)
                                .compose(RxLifeManager.getInstance()
                                        .bindLifeEvent(TAG, "on_destroy"))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<Long>() {
                                    @Override
                                    public void call(Long aLong) {
                                        LogUtil.d("mIntegralEventCallBack mFunAdapter.updateExtraText ");
                                        funMoreAdapter.setItemText("com.brirevan.baby.info", lev);
                                    }
                                });
                    }
                }
            });
        }
    };
    /**
     * 删除已解绑手表的联系人
     */
    private void deleteUnboundWatchContacts() {
        if (null != pendingUnbindMobileWatch) {
            final String watchId = pendingUnbindMobileWatch.getWatchId();
            // Deletes asynchronously with no listener, so the outcome is not reported here.
            ContactApi.deleteByWatchIdAsync(context, watchId, null);
        } else {
            LogUtil.w("pendingUnbindMobileWatch is null");
        }
    }

    /**
     * Skips the request when a city is already stored or location permission is missing. Otherwise
     * it starts a client asking for an address with GPS on, and onLocationChanged stops that
     * client after a result arrives.
     */
    private void requestLocation() {
        String currentMobileCity = PositionUtil.getCurrentMobileCity(context);
        if (!TextUtils.isEmpty(currentMobileCity)) {  //如果城市已获取到，不请求定位
            LogUtil.d(TAG, "city is not null,return");
            return;
        }
        if (!PermissionUtil.checkLocationPermission(context)) {
            LogUtil.d(TAG, "location permission is false,return.");
            return;
        }
        globalMapManager = new GlobalMapManager(getContext());
        BaseMapLocationOption option = new BaseMapLocationOption();
        option.setScanSpan(Integer.valueOf(0));
        option.setNeedAddress(true);
        option.setOpenGps(Boolean.valueOf(true));
        globalMapManager.getLocationClient().registerLocationListener(this)
                .setLocationOption(option).startLocation();
    }

    /**
     * Stays null unless requestLocation actually started a client.
     */
    private GlobalMapManager globalMapManager;

    @Override
    public void onLocationChanged(BaseMapLocationResult baseMapLocationResult) {
        LogUtil.d(TAG, "onLocationChanged --> baseMapLocationResult:" + baseMapLocationResult);
        // Stores the result through PositionUtil, then stops the client; it checks for null in
        // case no client was started.
        PositionUtil.saveCurrentMobileLocation(getContext(), baseMapLocationResult);
        if (globalMapManager != null && globalMapManager.getLocationClient() != null) {
            globalMapManager.getLocationClient().stopLocation();
        }
    }
}
