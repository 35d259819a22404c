/*
 * Shows a short school-guard status line for the current watch, or hides itself when the feature
 * is off, outside the guard week or outside a display period. refreshWatch loads the current watch
 * id, and updateState then decides what to show; this pair runs at construction, on changes to the
 * WatchAccount or SchoolGuardWarn tables while attached, and on refreshStatus. When the feature
 * runs, SchoolGuardApi maps the stored guard period to a period name, and the last saved message
 * and its type pick the text and colour. A shown message is hidden again after 5 s by an Rx timer
 * bound to a lifecycle key that onDetachedFromWindow cancels.
 */
package com.brirevan.location.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.util.DateFormatUtil;
import com.brirevan.common.util.RxLifeManager;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.schoolguard.SchoolGuardApi;
import com.brirevan.component.api.schoolguard.bean.SchoolGuardSet;
import com.brirevan.component.api.schoolguard.bean.SchoolGuardWarn;
import com.brirevan.component.api.schoolguard.bean.SchoolPeriod;
import com.brirevan.data.phone.database.ormlite.observer.DataListener;
import com.brirevan.data.phone.database.ormlite.observer.DataUpdateManager;
import com.brirevan.data.phone.database.ormlite.util.EncryptDatabaseUtil;
import com.brirevan.location.R;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 描述：当前守护状态
 */
public class LocationSchoolGuardStatusView extends RelativeLayout {

    private static final String TAG = "LocationSchoolGuardStat";
    /**
     * Empty until refreshWatch finds a watch with an id; setSchoolGuardState hides the view while
     * it is still empty.
     */
    private String watchId = "";
    private Context context;
    /**
     * Indexed directly by guard type in showGuardInfo and getGuardStateText, which accept types 1
     * to 11, so the array resource needs at least 12 entries.
     */
    private String[] guardStates;
    private TextView stateText;
    private WatchAccount watchAccount;
    private static final String SHOW_STATUS = "show_status";
    /**
     * These values must match the period names returned by
     * SchoolGuardApi.getSchoolGuardTimePeriod, because setSchoolGuardState switches on them.
     */
    private static final String MORNING_GUARD_TIME = "Morning_guard_time";
    private static final String AFTERNOON_GUARD_TIME = "Afternoon_guard_time";
    private static final String GUARD_MIDDLE_TIME = "Guard_middle_time";
    private static final String BEFORE_GUARD_MORNING_START = "Before_guard_morning_start";
    private static final String AFTER_GUARD_AFTERNOON_END = "After_guard_afternoon_end";

    private DataListener dataListener = new DataListener() {
        @Override
        public void onDataChanged(String changeTableName) {
            super.onDataChanged(changeTableName);
            if (TextUtils.isEmpty(changeTableName)){
                return;
            }
            String tableName = EncryptDatabaseUtil.extractTableName(WatchAccount.class);
            String sgWarnTableName =  EncryptDatabaseUtil.extractTableName(SchoolGuardWarn.class);
            // Either table change reloads the watch first, so updateState works with the watch id
            // as it stands after the change.
            if (tableName.equals(changeTableName)) {
                refreshWatch();
                updateState();
            }
            if (sgWarnTableName.equals(changeTableName)){
                refreshWatch();
                updateState();
            }
        }
    };

    public LocationSchoolGuardStatusView(Context context) {
        this(context, null);
    }

    public LocationSchoolGuardStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LocationSchoolGuardStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is tied to attachment and undone in onDetachedFromWindow, so table-change
        // callbacks arrive only while the view is in a window.
        DataUpdateManager.getInstance().register(dataListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DataUpdateManager.getInstance().unRegister(dataListener);
        // Uses the same key and event that hideAfterDelay binds its timer with, releasing a
        // pending hide when the view leaves the window.
        RxLifeManager.getInstance().cancelSubscribe(SHOW_STATUS, "on_destroy");
    }

    private void initView(Context context) {
        this.context = context;
        guardStates = this.context.getResources().getStringArray(R.array.homepage_main_school_guard_state);
        LayoutInflater.from(context).inflate(R.layout.layout_location_school_guard_status, this, true);
        stateText = (TextView) findViewById(R.id.tv_school_guard_state);
        // The first refresh runs in the constructor, so the state is already decided before the
        // view is attached.
        refreshWatch();
        updateState();
    }

    private void refreshWatch() {
        watchAccount = AccountInfoApi.getCurrentWatch(context);
        // A missing account or id returns early and keeps the previous watchId, so the view keeps
        // reporting on the last known watch.
        if (watchAccount == null || watchAccount.getWatchId() == null) {
            return;
        }
        String newWatchId = watchAccount.getWatchId();
        watchId = newWatchId;
    }

    /**
     * 检测当前是否处于上学守护状态，并更新界面的守护状态
     */
    private void updateState() {
        // Three outcomes in order: feature off or outside the guard week both hide after clearing
        // yesterday's message; otherwise stale messages are cleared when the day changed or
        // isBeforeUpdate holds, and the current period decides what shows.
        if (!SchoolGuardApi.isOpenSchoolGuard(context,watchId)) {
            LogUtil.d("updateState 功能关闭");
            SchoolGuardApi.clearYesterdayMessage(context,watchId);
            hideWhenFeatureOff();
        } else if (!SchoolGuardApi.getGuardState(context,watchId)) {
            LogUtil.d("updateState 不在上学守护的守护周时间段中");
            SchoolGuardApi.clearYesterdayMessage(context,watchId);
            hideView();
        } else {
            LogUtil.d("updateState 功能开启，运行中");
            if (!SchoolGuardApi.isSameDay(context,watchId)||SchoolGuardApi.isBeforeUpdate(context,watchId)){
                SchoolGuardApi.clearYesterdayMessage(context,watchId);
            }
            SchoolPeriod guardPeriod = getGuardPeriod();
            setSchoolGuardState(guardPeriod);
        }
    }

    private void hideWhenFeatureOff() {
        setVisibility(GONE);
    }

    private void hideView() {
        setVisibility(GONE);
    }

    private SchoolGuardWarn getTodayLastSgRecord() {
        LogUtil.d("getTodayLastSgRecord watchId = "+watchId);
        SchoolGuardWarn schoolGuardWarn = SchoolGuardApi.getLastSgRecord(context,watchId);
        LogUtil.d("getTodayLastSgRecord schoolGuardWarn = "+schoolGuardWarn);
        if (schoolGuardWarn == null) {
            return null;
        }
        Date createDate = schoolGuardWarn.getCreateTime();
        if (createDate == null) {
            return null;
        }
        long sgRecordTime = createDate.getTime();
        long todayZero = getTodayZero();
        long tomorrowZero = todayZero + 86400000L;
        LogUtil.d("getTodayLastSgRecord time = " + sgRecordTime + "---todayZero = " + todayZero + "---tomorrowZero = " + tomorrowZero);
        if (sgRecordTime >= todayZero
                && sgRecordTime <= tomorrowZero) {
            return schoolGuardWarn;
        }
        return null;
    }

    private long getTodayZero() {
        Calendar zero = Calendar.getInstance();
        zero.set(Calendar.HOUR_OF_DAY, 0);
        zero.set(Calendar.SECOND, 0);
        zero.set(Calendar.MINUTE, 0);
        zero.set(Calendar.MILLISECOND, 0);
        return zero.getTimeInMillis();
    }

    private void showGuardInfo(long createTime, int schoolGuardType) {
        LogUtil.d("schoolGuardType = " + schoolGuardType);
        // Types outside 1 to 11 are rejected before guardStates is indexed; type 1 then returns
        // without showing anything.
        if (guardStates == null
                || schoolGuardType < 1
                || schoolGuardType > 11) {
            LogUtil.d("guard info is error");
            return;
        }

        if (schoolGuardType <= 1) {
            LogUtil.d("guard info is run");
            return;
        } else if (schoolGuardType == 9
                || schoolGuardType == 10
                || schoolGuardType == 11) {
            LogUtil.d("guard info is empty");
            // Types 9, 10 and 11 show the plain array text with no timestamp, and no colour is
            // set, so the text keeps the colour of the previous message.
            showMessage(guardStates[schoolGuardType]);
            return;
        }

        // Other types get a clock prefix: a message saved at 07:45 with type 5 reads "[07:45] "
        // followed by guardStates[5].
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        sb.append(DateFormatUtil.format("HH:mm", createTime));
        sb.append("] ");
        sb.append(getGuardStateText(schoolGuardType));

        // 根据是否有异常行为显示不同字体颜色
        if (schoolGuardType == 3
                || schoolGuardType == 4
                || schoolGuardType == 6
                || schoolGuardType == 8) {
            LogUtil.d("guard info is warn");
            stateText.setTextColor(getResources().getColor(R.color.location_ff7700));
            showMessage(sb.toString());
        } else {
            LogUtil.d("guard info is normal");
            stateText.setTextColor(getResources().getColor(R.color.location__333333));
            stateText.setText(sb);
            showMessage(sb.toString());
        }
    }

    private void showMessage(String sb) {
        if (TextUtils.isEmpty(sb)) {
            return;
        }
        LogUtil.d(TAG, "showSchoolGuardState:  " + sb);
        // Each shown message makes the view visible and starts a new 5 s hide timer, then calls
        // clearYesterdayMessage for the watch.
        setVisibility(VISIBLE);
        hideAfterDelay(5000);
        stateText.setText(sb);
        SchoolGuardApi.clearYesterdayMessage(context,watchId);
    }

    /**
     * hide the view after the given delay
     * @param delayMilliseconds
     */
    private void hideAfterDelay(int delayMilliseconds) {
        // The timer is bound under SHOW_STATUS so onDetachedFromWindow can cancel it, and the hide
        // runs on the main thread because it changes view visibility.
        Observable.timer(delayMilliseconds, TimeUnit.MILLISECONDS)
                .compose(RxLifeManager.getInstance().bindLifeEvent(SHOW_STATUS, "on_destroy"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (getVisibility() == VISIBLE) {
                            setVisibility(GONE);
                        }
                    }
                });
    }

    private String getGuardStateText(int state) {
        // The lower bound SwitchStatus.ON equals 1; a type outside 1 to 11 or a missing array
        // falls back to the guard-function-open string.
        if (guardStates != null && SwitchStatus.ON <= state && 11 >= state) {
            return guardStates[state];
        }
        return context.getString(R.string.guard_function_open);
    }

    private void setSchoolGuardState(SchoolPeriod period) {
        String guardTime = SchoolGuardApi.getSchoolGuardTimePeriod(context,period);
        LogUtil.d("setSchoolGuardState guardTime = " + guardTime);
        // Hides when the period name is empty or no watch id is known; this also keeps null out of
        // the String switch below, which would throw on it.
        if (TextUtils.isEmpty(guardTime) || TextUtils.isEmpty(watchId)) {
            LogUtil.d("Guard time or watch id is null...");
            hideView();
        } else {

            WatchAccount account = AccountInfoApi.getCurrentWatch(context);
            // Only a location switch that is explicitly 0 hides the view; a null switch or a
            // missing account lets the period logic continue.
            if (account != null
                    && account.getLocationSwitch() != null
                    && account.getLocationSwitch() == 0) {
                LogUtil.d("Watch location off is off...");
                hideView();
                return;
            }
            String plainText = SchoolGuardApi.getMessageInformation(context, watchId);
            int monitoredType = SchoolGuardApi.getMessageInformationType(context, watchId);
            long time = SchoolGuardApi.getMessageTime(context,watchId,0L);
            switch (guardTime) {
                // Before the morning window, the old message is cleared and nothing shows.
                case BEFORE_GUARD_MORNING_START:
                    SchoolGuardApi.clearYesterdayMessage(context,watchId);
                    hideView();
                    break;
                case MORNING_GUARD_TIME:
                case AFTERNOON_GUARD_TIME:
                    // During either guard window an empty message leaves the view as it was, since
                    // showEmptyState does nothing; between or after the windows an empty message
                    // hides it instead.
                    if (TextUtils.isEmpty(plainText)) {
                        showEmptyState();
                    } else {
                        showGuardInfo(time, monitoredType);
                    }
                    break;
                case GUARD_MIDDLE_TIME:
                case AFTER_GUARD_AFTERNOON_END:
                    if (TextUtils.isEmpty(plainText)) {
                        hideView();
                    } else {
                        showGuardInfo(time, monitoredType);
                    }
                    break;
                default:
                    LogUtil.v("Unknown periods of time... ");
                    hideView();
                    break;
            }
        }
    }

    private void showEmptyState() {
        // 不做处理
    }

    private SchoolPeriod getGuardPeriod() {
        if (watchId == null) {
            LogUtil.d("WatchId is null..");
            return null;
        }

        // A null at any step here passes null on to setSchoolGuardState; otherwise the period
        // stored as JSON is parsed into a SchoolPeriod.
        SchoolGuardSet timeSet = SchoolGuardApi.getSchoolGuardSet(context, watchId, 2);
        if (timeSet == null) {
            LogUtil.d("timeSet is null..");
            return null;
        }

        if (timeSet.getPeriod() == null) {
            LogUtil.d("timeSet.getPeriod is null..");
            return null;
        }

        return JSONUtil.fromJSON(timeSet.getPeriod(), SchoolPeriod.class);
    }

    /**
     * 手动刷新当前手表信息
     */
    public void refreshStatus() {
        // Public entry for callers: reloads the current watch and reruns the whole state decision,
        // the same as a table change does.
        refreshWatch();
        updateState();
    }

    /**
     * 上学守护开关状态
     */
    public interface SwitchStatus {
        /**
         * 开关关闭
         */
        int OFF = 0;
        /**
         * 开关打开
         */
        int ON = 1;
        /**
         * 无开关状态
         */
        int NO_STATUS = 2;
    }
}
