/*
 * Shows the wear check tile, an icon and text that are hidden when any of FunSupportUtil's
 * no-wear-check checks holds, and otherwise styled on or off from the current watch's take switch.
 * refresh reloads the current watch and then runs updateWearStatus, whose Rx chain computes that
 * flag and applies it in the subscriber's onNext. Refreshes come from onRefreshMode,
 * refreshIfModeChanged, reloadData and changes to the watch account table, and the last are
 * received only while the view is attached. Tapping either view opens the wear check screen.
 */
package com.brirevan.watch.view.homepage.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brirevan.data.phone.database.ormlite.observer.DataListener;
import com.brirevan.data.phone.database.ormlite.observer.DataUpdateManager;
import com.brirevan.data.phone.database.ormlite.util.EncryptDatabaseUtil;
import com.brirevan.watch.FunSupportUtil;
import com.brirevan.watch.R;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.third.behavior.homepage.HomePageBehavior;
import com.brirevan.watch.view.homepage.activity.IViewCallBack;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;
import com.brirevan.watch.view.homepage.widget.HomePageTextView;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 佩戴检测的view
 */
public class HomePageWearCheckView extends RelativeLayout implements View.OnClickListener,
        IViewNotify {
    private HomePageTextView textView;
    private ImageView iconView;
    private Context context;
    /**
     * Holds the last mode from onRefreshMode. onRefreshMode refreshes only for 101, and
     * refreshIfModeChanged refreshes only for any other value.
     */
    private int mode = 101;
    private String watchId;
    /**
     * Read by showWearStatus for the take switch. It is null after loadWatchAccount finds no
     * current watch, which gives the off style.
     */
    private WatchAccount watchAccount;

    public HomePageWearCheckView(Context context) {
        super(context);
        initView(context);
    }

    public HomePageWearCheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HomePageWearCheckView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Nothing is drawn at construction. The inflated layout stays as it is until a refresh path
     * calls refresh.
     */
    private void initView(Context context) {
        this.context = context;
        inflateLayout();
    }

    private void inflateLayout() {
        LayoutInflater.from(context).inflate(R.layout.homepage_wear_check, this, true);
        textView = (HomePageTextView) findViewById(R.id.homepagetv_homepage_wear_check);
        iconView = (ImageView) findViewById(R.id.iv_homepage_wear_check);
        textView.setOnClickListener(this);
        iconView.setOnClickListener(this);
    }

    private void refresh() {
        loadWatchAccount();
        updateWearStatus();
    }

    private void loadWatchAccount() {
        // When there is no current watch, watchAccount becomes null but watchId keeps its old
        // value.
        watchAccount = StateManager.getInstance().getCurrentWatch(context);
        if (watchAccount == null || watchAccount.getWatchId() == null) {
            return;
        } else {
            watchId = watchAccount.getWatchId();
        }
    }

    /**
     * 更新佩戴状态
     */
    private void updateWearStatus() {
        // The chain emits one null item so that the Func1 runs once per refresh. The Func1 yields
        // true when the model, series or version check of FunSupportUtil holds. The chain is also
        // given the AndroidSchedulers main-thread scheduler before the result reaches the
        // subscriber.
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        }).a(Schedulers.e()).r(new Func1<Object, Boolean>() {
            @Override
            public Boolean call(Object o) {
                return FunSupportUtil.isNoWearCheckModel(context) || FunSupportUtil.isNoWearCheckSeries(context) || FunSupportUtil
                        .isNoWearCheckVersion(context);
            }
        }).a(AndroidSchedulers.mainThread()).b(new BaseSubscriber<Boolean>() {
            @Override
            public void onNext(Boolean isSupport) {
                showWearStatus(isSupport);
            }

            private void showWearStatus(Boolean isSupport) {
                // A true value, meaning one of the no-wear-check checks matched, hides both views.
                // Only false shows them and chooses the on or off style.
                if (isSupport) {
                    textView.setVisibility(View.GONE);
                    iconView.setVisibility(View.GONE);
                } else {
                    textView.setVisibility(View.VISIBLE);
                    iconView.setVisibility(View.VISIBLE);
                    //打开
                    if (watchAccount != null && watchAccount.getTakeSwitch() != null
                            && watchAccount.getTakeSwitch() == 1) {
                        iconView.setBackgroundResource(R.drawable.homepage_wear_on);
                        textView.setText(R.string.wear_remind_open);
                        textView.setTextColor(context.getResources().getColor(
                                R.color.homepage_three_textview_text_on));
                        textView.setBackgroundResource(R.drawable.homepage_textview_background_on);
                    } else {
                        iconView.setBackgroundResource(R.drawable.homepage_wear_off);
                        textView.setText(R.string.wear_remind_close);
                        textView.setTextColor(context.getResources().getColor(
                                R.color.homepage_three_textview_text_off));
                        textView.setBackgroundResource(R.drawable.homepage_textview_background_off);
                    }
                }
            }

        });
    }

    @Override
    public void onRefreshMode(int mode, Context context) {
        // Every mode is stored, but the tile refreshes only for 101.
        this.mode = mode;
        if (mode == 101) {
            refresh();
        }
    }

    @Override
    public boolean refreshIfModeChanged() {
        // Returns true and refreshes when the stored mode is not 101. The mode itself is left
        // unchanged, so later calls refresh again.
        boolean modeChanged = false;
        if (mode != 101) {
            modeChanged = true;
            refresh();
        }
        return modeChanged;
    }

    @Override
    public void reloadData() {
        refresh();
    }

    @Override
    public void onHidden() {

    }

    @Override
    public void setViewCallBack(IViewCallBack callBack) {

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        DataUpdateManager.getInstance().register(dataListener);
    }

    /**
     * Any change to the watch account table triggers a refresh, whatever the mode and whichever
     * field changed.
     */
    private DataListener dataListener = new DataListener() {
        @Override
        public void onDataChanged(String tableName) {
            super.onDataChanged(tableName);
            String watchAccountTableName = EncryptDatabaseUtil.extractTableName(WatchAccount.class);
            if (watchAccountTableName.equals(tableName)) {
                refresh();
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_homepage_wear_check:
            case R.id.homepagetv_homepage_wear_check:
                // Both views record the same behaviour entry, tagged with the clicked view's id,
                // before the wear check screen is opened.
                HomePageBehavior.record(context, true, 2,
                        view.getId());
                ActivityStarter.startWearCheckActivity(context);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the listener added in onAttachedToWindow, so a detached tile no longer refreshes
        // on data changes.
        DataUpdateManager.getInstance().unRegister(dataListener);
    }
}
