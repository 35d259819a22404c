/*
 * Shows the school guard tile on the home page, made of an icon, a text view and a rotating corona
 * image, and tapping any of them opens the school guard screen. refreshView reads the switch,
 * guard day, guard time and legal holiday state through SchoolGuardHelper, SchoolGuardTimeCheck
 * and HomePageImController, then restyles the three views. Later redraws come from mode callbacks,
 * reloadData, SchoolGuardEvents and database change notifications, and each of these reloads the
 * current watch first. Events and data changes are received only while the view is attached, and
 * they are acted on only while mode is 101.
 */
package com.brirevan.watch.view.homepage.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brirevan.data.phone.database.ormlite.observer.DataListener;
import com.brirevan.data.phone.database.ormlite.observer.DataUpdateManager;
import com.brirevan.data.phone.database.ormlite.util.EncryptDatabaseUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.dao.schoolguard.SchoolGuardSet;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.schoolguard.SchoolGuardService;
import com.brirevan.watch.service.schoolguard.impl.SchoolGuardServiceImpl;
import com.brirevan.watch.third.behavior.homepage.HomePageBehavior;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.homepage.activity.IViewCallBack;
import com.brirevan.watch.view.homepage.controller.HomePageImController;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;
import com.brirevan.watch.view.homepage.helper.HomePageHelper;
import com.brirevan.watch.view.homepage.helper.SchoolGuardTimeCheck;
import com.brirevan.watch.view.homepage.widget.HomePageTextView;
import com.brirevan.component.api.schoolguard.bean.SchoolPeriod;
import com.brirevan.watch.view.schoolguard.event.SchoolGuardEvent;
import com.brirevan.watch.view.schoolguard.helper.SchoolGuardHelper;

import de.greenrobot.event.EventBus;

/**
 * @desc 上学守护component
 */
public class HomePageSchoolGuardView extends RelativeLayout implements View.OnClickListener,
        IViewNotify {

    private Context context;
    /**
     * Holds the last mode passed to onRefreshMode. Most refresh paths act only when it is 101,
     * while refreshIfModeChanged acts only when it is not.
     */
    private int mode = 101;
    private HomePageTextView textView;
    private ImageView coronaView;
    private ImageView iconView;
    /**
     * Holds the id of the watch whose settings are shown. It starts empty and is overwritten only
     * when loadWatchAccount finds a current watch with a non-null id, so a missing account keeps
     * the previous id.
     */
    private String watchId = "";
    private SchoolGuardService schoolGuardService;
    /**
     * Holds the cached current watch. refreshView reads its location switch, and dataListener uses
     * it as the old value to compare the school guard switch against.
     */
    private WatchAccount watchAccount;
    private SchoolGuardHelper schoolGuardHelper;

    public HomePageSchoolGuardView(Context context) {
        super(context);
        initView(context);
    }

    public HomePageSchoolGuardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HomePageSchoolGuardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * All three constructors end here. The same click listener is put on the corona, icon and
     * text, and the helper and service are created before the first refreshView, which runs before
     * any account is loaded and so uses the initial watchId.
     */
    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.homepage_school_guard, this, true);
        coronaView = (ImageView) findViewById(R.id.school_guard_corona);
        iconView = (ImageView) findViewById(R.id.iv_homepage_school_guard);
        textView = (HomePageTextView) findViewById(R.id.homepagetv_homepage_school_guard);
        coronaView.setOnClickListener(this);
        iconView.setOnClickListener(this);
        textView.setOnClickListener(this);
        schoolGuardHelper = new SchoolGuardHelper(this.context);
        schoolGuardService = SchoolGuardServiceImpl.getInstance(this.context);
        // 设置text颜色
        refreshView();
    }

    public void setImageResource(int resId) {
        iconView.setImageResource(resId);
    }

    /**
     * 　设置textView的text
     */
    public void setTextViewText(String text) {
        textView.setText(text);
    }

    /**
     * The new mode is always stored, but the account is reloaded and the tile redrawn only for
     * 101, so any other mode leaves the tile as it was.
     */
    @Override
    public void onRefreshMode(int mode, Context context) {
        LogUtil.info("--------onRefreshMode------->" + mode);
        this.mode = mode;
        if (mode == 101) {
            loadWatchAccount();
            refreshView();
        }
    }

    /**
     * Returns true and redraws when the stored mode is not 101. It does not reset mode, so
     * repeated calls keep redrawing until onRefreshMode stores 101.
     */
    @Override
    public boolean refreshIfModeChanged() {
        boolean modeChanged = false;
        if (mode != 101) {
            modeChanged = true;
            loadWatchAccount();
            refreshView();
        }
        return modeChanged;
    }

    @Override
    public void reloadData() {
        // Redraws unconditionally, unlike the two mode-gated methods above.
        loadWatchAccount();
        refreshView();
    }

    @Override
    public void onHidden() {

    }

    @Override
    public void setViewCallBack(IViewCallBack callBack) {

    }

    /**
     * When there is no current watch, watchAccount becomes null but watchId keeps its old value,
     * so refreshView still queries that id's settings while finding no location switch.
     */
    private void loadWatchAccount() {
        watchAccount = StateManager.getInstance().getCurrentWatch(this.context);
        if (watchAccount == null || watchAccount.getWatchId() == null) {
            return;
        } else {
            watchId = watchAccount.getWatchId();
        }
    }

    /**
     * 刷新上学守护首页对应的显示效果
     */
    private void refreshView() {
        // 设置开关：未打开
        if (!schoolGuardHelper.isSwitchOpen(watchId)) {
            // With the switch off, the corona is hidden and its animation cleared, so a rotation
            // started by an earlier refresh does not keep running.
            coronaView.setVisibility(View.GONE);
            coronaView.clearAnimation();
            textView.setText(R.string.homepage_school_guard_close);
            textView.setTextColor(context.getResources().getColor(
                    R.color.homepage_three_textview_text_off));
            iconView.setBackgroundResource(R.drawable.homepage_school_guard_off);
            HomePageImController.resetGuardStatus(context, watchId);
            textView.setBackgroundResource(R.drawable.homepage_textview_background_off);
        }
        // 开关已打开
        else {
            //设置休息日
            if (!schoolGuardHelper.isGuardDay(watchId)) {
                // The switch is on but today is not a guard day, so the corona stays hidden as in
                // the off state, but the on icon, text and colours are used.
                coronaView.setVisibility(View.GONE);
                coronaView.clearAnimation();
                textView.setText(R.string.homepage_school_guard_open);
                HomePageImController.resetGuardStatus(context, watchId);
                textView.setTextColor(context.getResources().getColor(
                        R.color.homepage_three_textview_text_on));
                iconView.setBackgroundResource(R.drawable.homepage_school_guard_on);
                textView.setBackgroundResource(R.drawable.homepage_textview_background_on);

            } else if (!SchoolGuardTimeCheck.isGuardTimeStarted(context, watchId)
                    || SchoolGuardTimeCheck.isGuardTimeEnded(context, watchId)) { //设置休息时间
                // This is a guard day outside the guard time, either not started or already ended.
                // The text comes from getGuardText for the stored period's state, and the corona
                // still spins if isInGuardPeriod reports true for that period.
                HomePageImController.resetGuardStatus(context, watchId);
                coronaView.setVisibility(View.GONE);
                coronaView.clearAnimation();
                textView.requestFocus();
                textView.setText(SchoolGuardTimeCheck.getGuardText(context, watchId,
                        SchoolGuardTimeCheck.getPeriodState(getGuardPeriod())));
                textView.setTextColor(context.getResources().getColor(
                        R.color.homepage_three_textview_text_on));
                iconView.setBackgroundResource(R.drawable.homepage_school_guard_on);
                if (SchoolGuardTimeCheck.isInGuardPeriod(getGuardPeriod())) {
                    coronaView.setVisibility(View.VISIBLE);
                    startRotateAnimation();
                } else {
                    coronaView.setVisibility(View.GONE);
                    coronaView.clearAnimation();
                }
                textView.setBackgroundResource(R.drawable.homepage_textview_background_on);
            } else {
                // 上学时段出现的情况下上学守护时间显示
                int guardStatus = HomePageImController.getGuardStatus(context, watchId);
                // Inside the guard time, the colour depends on the stored guard status. Any status
                // other than 6, 3, 8 or 4 uses the on colour. For those four values the warning
                // colour is used unless the account's location switch is exactly 0. For example,
                // status 3 with location switch 0 gives the on colour, while status 3 with switch
                // 1, a null switch or no account gives the warning colour.
                if (guardStatus != 6 && guardStatus != 3 && guardStatus != 8 && guardStatus != 4) {
                    textView.setTextColor(context.getResources().getColor(
                            R.color.homepage_three_textview_text_on));
                } else if (watchAccount != null && watchAccount.getLocationSwitch() != null
                        && watchAccount.getLocationSwitch() == 0) {
                    textView.setTextColor(context.getResources().getColor(R.color.homepage_three_textview_text_on));
                } else {
                    textView.setTextColor(context.getResources().getColor(R.color.homepage_three_textview_text_warnning));
                }
                //这个属性在模式切换后重新获得,用来获得焦点,让文本显示长度超过控件长度可横向滚动.
                textView.requestFocus();
                //根据时间去正确的文案
                textView.setText(SchoolGuardTimeCheck.getGuardText(context, watchId,
                        SchoolGuardTimeCheck.getPeriodState(getGuardPeriod())));
                iconView.setBackgroundResource(R.drawable.homepage_school_guard_on);
                // getGuardPeriod is called again here, so the text and the corona decision each
                // re-read the set from the service.
                if (SchoolGuardTimeCheck.isInGuardPeriod(getGuardPeriod())) {
                    coronaView.setVisibility(View.VISIBLE);
                    startRotateAnimation();
                } else {
                    coronaView.setVisibility(View.GONE);
                    coronaView.clearAnimation();
                }
                textView.setBackgroundResource(R.drawable.homepage_textview_background_on);
            }
        }

        //设置法定节假日
        if (schoolGuardHelper.isLegalHoliday(watchId) && schoolGuardHelper.isSwitchOpen(watchId)) {
            // This check runs after all the branches above and overrides whatever they set, but
            // only while the switch is on. The corona is made INVISIBLE rather than GONE, so it
            // keeps its space in the layout.
            coronaView.setVisibility(View.INVISIBLE);
            coronaView.clearAnimation();
            textView.setText(R.string.homepage_school_guard_legal_holiday);
            HomePageImController.resetGuardStatus(context, watchId);
            textView.setTextColor(context.getResources().getColor(
                    R.color.homepage_three_textview_text_legal_day));
            iconView.setBackgroundResource(R.drawable.homepage_school_guard_on);
            textView.setBackgroundResource(R.drawable.homepage_textview_background_on);
        }

    }

    /**
     * 设置转圈动画
     */
    private void startRotateAnimation() {
        coronaView.setVisibility(View.VISIBLE);
        // A fresh animation is loaded on every call, so each redraw inside the guard period
        // restarts the rotation. The linear interpolator keeps the turning speed constant.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.school_ruuning_rotate);
        animation.setInterpolator(new LinearInterpolator());
        coronaView.startAnimation(animation);
    }

    /**
     * 获取上学守护时间段
     */
    private SchoolPeriod getGuardPeriod() {
        // Returns null when watchId is null, when the service has no set of kind 2 for the watch,
        // or when that set has no period string. SchoolGuardHelper's default period is used only
        // when the stored string parses to null, and callers pass the result straight into
        // SchoolGuardTimeCheck.
        SchoolPeriod period = null;

        if (watchId == null) {
            LogUtil.info("WatchId is null..");
        } else {

            SchoolGuardSet timeSet = schoolGuardService.getSchoolGuardSet(watchId, 2);
            if (timeSet == null) {
                LogUtil.info("timeSet is null..");
            } else if (timeSet.getPeriod() == null) {
                LogUtil.info("timeSet.getPeriod is null..");
            } else {
                period = JSONUtil.fromJson(timeSet.getPeriod(), SchoolPeriod.class);
                if (period == null) {
                    period = SchoolGuardHelper.getDefaultPeriod();
                }
            }
        }
        return period;
    }

    /**
     * Both registrations are undone in onDetachedFromWindow, so events and data changes reach the
     * tile only while it is attached.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
        DataUpdateManager.getInstance().register(dataListener);
    }

    /**
     * Acts only in mode 101 and only for the watch account table, and then only when both the
     * cached and the new account have a non-null school guard switch and the two differ. For
     * example, a cached switch of 1 and a new value of 0 redraws the tile, while an equal value or
     * a null cached account is ignored.
     */
    private DataListener dataListener = new DataListener() {
        @Override
        public void onDataChanged(String tableName) {
            super.onDataChanged(tableName);
            if (mode == 101) {
                String watchAccountTableName = EncryptDatabaseUtil.extractTableName(
                        WatchAccount.class);
                WatchAccount newAccount = StateManager.getInstance().getCurrentWatch(context);
                if (newAccount != null && newAccount.getSchoolGuardSwitch() != null
                        && watchAccount != null && watchAccount.getSchoolGuardSwitch() != null
                        && watchAccountTableName.equals(tableName)
                        && !newAccount.getSchoolGuardSwitch().equals(watchAccount.getSchoolGuardSwitch())) {
                    loadWatchAccount();
                    refreshView();
                }
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_homepage_school_guard:
            case R.id.school_guard_corona:
            case R.id.homepagetv_homepage_school_guard:
                // All three views record the same behaviour entry, tagged with the clicked view's
                // id, before the school guard screen is opened.
                HomePageBehavior.record(context, true, 2,
                        view.getId());
                ActivityStarter.startSchoolGuardActivity(context);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        DataUpdateManager.getInstance().unRegister(dataListener);
    }

    /**
     * 上学守护事件
     */
    public void onEventMainThread(SchoolGuardEvent event) {
        // Events are dropped outside mode 101, when they carry no watch, or when their watch is
        // not the current one. Types 1 to 4 all reload and redraw, and any other type is only
        // logged.
        if (mode != 101) {
            return;
        }
        int type = event.getType();
        if (event.getWatch() == null) {
            LogUtil.info("<--SchoolGuardEvent.getWatch() is null-->");
            return;
        }
        if (!HomePageHelper.isCurrentWatch(event.getWatch())) {
            return;
        }
        switch (type) {
            case 1:
            case 2:
            case 3:
                loadWatchAccount();
                refreshView();
                break;
            case 4:
                LogUtil.info("----TYPE_GUARD_STATUS_CHANGE ------> ");
                loadWatchAccount();
                refreshView();
                break;
            default:
                LogUtil.debug("do not care this action.");
                break;
        }
    }

}
