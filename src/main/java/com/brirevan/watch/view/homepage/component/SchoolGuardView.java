/*
 * Home-page tile that shows the current watch's school-guard status as one line of text, plus a
 * rotating image while the guard is active. Construction inflates the layout, reads the current
 * watch and calls updateState, which is the single path that picks the text and whether the
 * animation shows. While attached, the view listens to EventBus SchoolGuardEvent posts and to
 * DataUpdateManager table changes. Both listeners act only when refreshMode is 101; in any other
 * mode the host drives refreshes through onRefreshView. onResume plays the rotation, and a click
 * opens the school-guard screen.
 */
package com.brirevan.watch.view.homepage.component;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.data.phone.database.ormlite.observer.DataListener;
import com.brirevan.data.phone.database.ormlite.observer.DataUpdateManager;
import com.brirevan.data.phone.database.ormlite.util.EncryptDatabaseUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.schoolguard.bean.SchoolGuardSet;
import com.brirevan.component.api.schoolguard.bean.SchoolGuardWarn;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.schoolguard.service.impl.SchoolGuardServiceImpl;
import com.brirevan.watch.third.behavior.homepage.HomePageBehavior;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.common.util.DateFormatUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.homepage.activity.IViewCallBack;
import com.brirevan.watch.view.homepage.controller.HomePageImController;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;
import com.brirevan.schoolguard.helper.SchoolGuardTimeCheck;
import com.brirevan.component.api.schoolguard.bean.SchoolPeriod;
import com.brirevan.component.api.schoolguard.event.SchoolGuardEvent;
import com.brirevan.schoolguard.helper.SchoolGuardHelper;

import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能描述：主页对应的上学守护自定义view
 */

public class SchoolGuardView extends RelativeLayout implements View.OnClickListener, IViewNotify {

    /**上下文*/
    private Context context;

    /**刷新模式*/
    private int refreshMode = 101;

    /**当前手表watchId*/
    private String watchId = "";

    /**当前手表信息*/
    private WatchAccount watchAccount;

    /**动画View*/
    private ImageView ivAnimation;

    /**动画父类View*/
    private RelativeLayout rlAnimation;

    /**状态描述*/
    private TextView tvState;

    /**上学守护状态描述*/
    private String[] schoolGuardTypeState;

    /**旋转动画*/
    private RotateAnimation rotateAnimation;

    /**功能提供*/
    private SchoolGuardHelper schoolGuardHelper;

    public SchoolGuardView(Context context) {
        this(context, null);
    }

    public SchoolGuardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors delegate here, so initView runs exactly once for each instance,
     * whichever constructor is used.
     */
    public SchoolGuardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is paired with the unregister in onDetachedFromWindow. Changes that happen
        // while the view is detached are missed until the next refresh call.
        EventBus.getDefault().register(this);
        DataUpdateManager.getInstance().register(dataListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        DataUpdateManager.getInstance().unRegister(dataListener);
    }

    /**
     * 初始化界面
     */
    private void initView(Context context) {
        // Kept as a field because every later lookup uses it. setRefreshMode can replace it, but
        // schoolGuardHelper keeps the context passed here.
        this.context = context;
        schoolGuardHelper = new SchoolGuardHelper(context);
        // Entries are indexed directly by warning type. Types run from 1 to 11, so the array needs
        // at least 12 entries, and index 0 is never read by this class.
        schoolGuardTypeState = context.getResources().getStringArray(R.array.homepage_main_school_guard_state);
        LayoutInflater.from(context).inflate(R.layout.layout_homepage_school_guard, this, true);
        rlAnimation = (RelativeLayout) findViewById(R.id.rl_school_guard_animation);
        ivAnimation = (ImageView) findViewById(R.id.iv_school_guard_animation);
        tvState = (TextView) findViewById(R.id.tv_school_guard_state);

        setOnClickListener(this);
        // Rotates around the image centre. A repeat count of 1 plays the 1500 ms turn twice, about
        // 3 seconds in all, and then it stops until startAnimation runs again.
        rotateAnimation = new RotateAnimation(0f, 360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(1500);
        rotateAnimation.setRepeatCount(1);
        rotateAnimation.setRepeatMode(RotateAnimation.RESTART);
        // The account must be read first because updateState keys every query on watchId.
        initAccountInfo();
        updateState();
    }

    /**
     * 初始化手表信息
     */
    private void initAccountInfo() {
        watchAccount = StateManager.getStateManager().getCurrentWatch(context);
        if (watchAccount != null && watchAccount.getWatchId() != null) {
            watchId = watchAccount.getWatchId();
        }
    }

    /**
     * 更新状态
     */
    private void updateState() {
        // Exactly one of three branches sets the base text: closed, open but not a guard day, or
        // running. The two checks after them can then overwrite that text.
        if (!schoolGuardHelper.isGuardOpen(watchId)) { // 功能关闭
            LogUtil.d("updateState 功能关闭");
            HomePageImController.clearYesterdayMessage(context, watchId);
            dealAnimation(false);
            setSchoolGuardCloseState();
        } else if (!schoolGuardHelper.isGuardActiveToday(watchId)) { // 不在上学守护的守护周时间段中
            LogUtil.d("updateState 不在上学守护的守护周时间段中");
            HomePageImController.clearYesterdayMessage(context, watchId);
            dealAnimation(false);
            setSchoolGuardOpenState();
        } else { // 功能开启，运行中
            LogUtil.d("updateState 功能开启，运行中");
            // The stored home-page message is cleared when the saved day differs from today, or
            // when isBeforeUpdate reports true, so the tile never shows an older day's message.
            if (!SchoolGuardTimeCheck.isSameDay(context, watchId) || SchoolGuardTimeCheck.isBeforeUpdate(context, watchId)) {
                HomePageImController.clearYesterdayMessage(context, watchId);
            }
            SchoolPeriod schoolPeriod = getGuardPeriod();
            // schoolPeriod may be null when no period is stored; it is passed on unchanged to both
            // the animation check and the state text.
            dealAnimation(SchoolGuardTimeCheck.isShowAnimationTime(schoolPeriod));
            setSchoolGuardState(schoolPeriod);
        }

        // Runs after the branches so that, on a legal-holiday guard day, its text replaces
        // whatever the branches wrote. It applies only while the guard is open.
        if (schoolGuardHelper.isLegalHolidayGuard(watchId) && schoolGuardHelper.isGuardOpen(watchId)) {  //法定节假日，停止动画和运行中状态
            HomePageImController.clearYesterdayMessage(context, watchId);
            dealAnimation(false);
            tvState.setTextColor(getResources().getColor(R.color.color_main_subtitle_text));
            tvState.setText(R.string.school_guard_legal_holiday);
        }

        // Checked last, so loss mode wins over the holiday text. Unlike the other cases it does
        // not clear the stored message. It reads the watchAccount field, so initAccountInfo must
        // have run first.
        if (SchoolGuardHelper.isLossSwitchOn(watchAccount) && schoolGuardHelper.isGuardOpen(watchId)) { //手表在丢失中，停止动画，显示手表丢失模式
            dealAnimation(false);
            tvState.setTextColor(getResources().getColor(R.color.color_main_subtitle_text));
            tvState.setText(R.string.school_guard_lose_watch);
        }
    }

    /**
     * 处理动画
     */
    private void dealAnimation(boolean shouldShow) {
        // Stays null only if the inflated layout lacks the id, and in that case the animation is
        // left untouched.
        if (rlAnimation == null)
            return;
        if (shouldShow) {
            rlAnimation.setVisibility(VISIBLE);
        } else {
            // The running rotation is cleared before hiding, so a later show does not resume a
            // half-finished turn.
            ivAnimation.clearAnimation();
            rlAnimation.setVisibility(GONE);
        }
    }

    /**
     * 转动
     */
    private void startAnimation() {
        // Checks only the image's own visibility flag. Hiding rlAnimation in dealAnimation does
        // not change that flag.
        if (ivAnimation != null && ivAnimation.getVisibility() == VISIBLE) {
            ivAnimation.startAnimation(rotateAnimation);
        }
    }

    /**
     * 上学守护关闭
     */
    private void setSchoolGuardCloseState() {
        tvState.setTextColor(getResources().getColor(R.color.color_main_subtitle_text));
        tvState.setText(R.string.guard_function_close);
    }

    /**
     * 上学守护打开，需要显示最新一条离开\到达学校的信息
     */
    private void setSchoolGuardOpenState() {
        SchoolGuardWarn schoolGuardWarn = getTodayLastSgRecord();
        LogUtil.d("setSchoolGuardOpenState schoolGuardWarn = " + schoolGuardWarn);
        if (schoolGuardWarn == null) {
            tvState.setTextColor(getResources().getColor(R.color.color_main_subtitle_text));
            tvState.setText(R.string.guard_function_open);
        } else {
            // getCreateTime is non-null here, because getTodayLastSgRecord returns null for a
            // record without a date.
            long time = schoolGuardWarn.getCreateTime().getTime();
            setSchoolGuardStateText(time, schoolGuardWarn.getType());
        }
    }

    /**
     * Returns the newest stored warning for watchId only if it was created today; otherwise it
     * returns null, and callers then show the plain "open" text.
     */
    private SchoolGuardWarn getTodayLastSgRecord() {
        LogUtil.d("getTodayLastSgRecord watchId = " + watchId);
        SchoolGuardWarn schoolGuardWarn = null;
        schoolGuardWarn = SchoolGuardServiceImpl.getInstance(context).getLastSgRecord(watchId);
        LogUtil.d("getTodayLastSgRecord schoolGuardWarn = " + schoolGuardWarn);
        if (schoolGuardWarn == null) {
            return  null;
        }
        Date date = schoolGuardWarn.getCreateTime();
        if (date == null)
            return null;
        long time = date.getTime();
        long todayZero = getTodayZero();
        // Both ends are inclusive. With today's midnight at T, tomorrowZero is T + 86,400,000 ms,
        // so a record stamped exactly at the next midnight still counts as today.
        long tomorrowZero = todayZero + 24 * 60 * 60 * 1000;
        LogUtil.d("getTodayLastSgRecord time = " + time + "---todayZero = " + todayZero + "---tomorrowZero = " + tomorrowZero);
        if (time >= todayZero && time <= tomorrowZero) {
            return schoolGuardWarn;
        }
        return null;
    }

    /**
     * 获取今天0点的毫秒数
     */
    private long getTodayZero() {
        // Uses the device's default time zone, so "today" follows the phone's local clock.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * 上学守护运行中
     */
    private void setSchoolGuardRunningState() {
        tvState.setTextColor(getResources().getColor(R.color.color_main_subtitle_text));
        tvState.setText(R.string.school_guard_running);
    }

    /**
     * 设置具体的状态文字描述
     * @param time
     * @param schoolGuardType
     */
    private void setSchoolGuardStateText(long time, int schoolGuardType) {
        LogUtil.d("schoolGuardType = " + schoolGuardType);
        // Any type outside 1..11, or a missing array, falls back to the "open" text instead of
        // indexing the array.
        if (schoolGuardTypeState == null || schoolGuardType < 1 || schoolGuardType > 11) { // 异常情况：打开功能
            LogUtil.d("guard info is error");
            tvState.setTextColor(getResources().getColor(R.color.color_main_subtitle_text));
            tvState.setText(R.string.guard_function_open);
            return;
        }
        // After the range check, only type 1 reaches here. It shows the running text with no time
        // prefix.
        if (schoolGuardType <= 1) { // 守护运行中
            LogUtil.d("guard info is run");
            tvState.setTextColor(getResources().getColor(R.color.color_main_subtitle_text));
            tvState.setText(R.string.school_guard_running);
            return;
        }
        // Types 9, 10 and 11 show the raw array entry in the highlight colour. They get no time
        // prefix and no watch-name substitution.
        if (schoolGuardType == 9 || schoolGuardType == 10 || schoolGuardType == 11)
        {
            LogUtil.d("guard info is empty");
            tvState.setTextColor(getResources().getColor(R.color.color_main_highlight_text));
            tvState.setText(schoolGuardTypeState[schoolGuardType]);
        }
        else
        {
            // Example: time 07:45 gives "[07:45] ", so hLength is 8. The description then follows,
            // and wLength is the full length.
            StringBuilder sb = new StringBuilder();
            sb.append("[");
            sb.append(DateFormatUtil.format("HH:mm", time)); // 时间点
            sb.append("] ");
            int hLength = sb.length();
            sb.append(getTextByType(schoolGuardType)); // 拼接文字描述
            int wLength = sb.length();
            // Warning types 3, 4, 6 and 8 colour the whole line with the highlight colour. The
            // remaining types 2, 5 and 7 split the colours with spans below.
            if (schoolGuardType == 3
                    || schoolGuardType == 4
                    || schoolGuardType == 6
                    || schoolGuardType == 8) { // 告警状态
                LogUtil.d("guard info is warn");
                tvState.setTextColor(getResources().getColor(R.color.color_main_highlight_text));
                tvState.setText(sb.toString());
            } else { // 到达\离开学校的信息
                LogUtil.d("guard info is normal");
                SpannableString spannableString = new SpannableString(sb);
                // The first span covers indexes 0 up to hLength, which is the bracketed time and
                // its trailing space. The second span covers the description that follows.
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_main_highlight_text)), 0, hLength,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_main_subtitle_text)), hLength, wLength,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvState.setText(spannableString);
            }
        }
    }

    /**
     * 获取具体的文案展示
     * @param schoolGuardType
     * @return
     */
    private String getTextByType(int schoolGuardType) {
        // Repeats the range guard so the method stays safe to call on its own.
        if (schoolGuardTypeState == null || 1 > schoolGuardType || 11 < schoolGuardType) { // 超出范围
            return context.getString(R.string.guard_function_open);
        }

        if (watchAccount != null && !TextUtils.isEmpty(watchAccount.getName())) {
            // String.replace swaps every occurrence of the default watch name in the entry for the
            // watch's own name. An account with an empty name keeps the default text.
            return schoolGuardTypeState[schoolGuardType].replace(context.getString(R.string.watch_default_name), watchAccount.getName());
        }
        return schoolGuardTypeState[schoolGuardType];
    }

    /**
     * 上学守护没关，设置相应的状态
     * @param schoolPeriod
     */
    private void setSchoolGuardState(SchoolPeriod schoolPeriod) {
        // The returned string is matched against the literal case labels below. An empty result,
        // or an unknown label, falls back to the "open" text.
        String guardTime = SchoolGuardTimeCheck.getPeriodState(schoolPeriod);
        LogUtil.d("setSchoolGuardState guardTime = " + guardTime);
        if (TextUtils.isEmpty(guardTime) || TextUtils.isEmpty(watchId)) {
            LogUtil.d("Guard time or watch id is null...");
            setSchoolGuardOpenState();
            return;
        }

        // A fresh lookup, held in a local that shadows the field, so the location-switch test sees
        // the latest account.
        WatchAccount watchAccount = StateManager.getStateManager().getCurrentWatch(context);
        // A null switch is treated as on; only an explicit 0 falls back to the "open" text.
        if (watchAccount != null && watchAccount.getLocationSwitch() != null
                && watchAccount.getLocationSwitch() == 0) { //总开关关闭
            LogUtil.d("Watch location off is off...");
            setSchoolGuardOpenState();
            return;
        }

        // Message, type and time are read separately from HomePageImController. The time defaults
        // to 0 when none is stored.
        String message = HomePageImController.getMessageInformation(context, watchId);
        int messageType = HomePageImController.getMessageInformationType(context, watchId);
        long time = HomePageImController.getMessageTime(context, watchId, 0);
        switch (guardTime) {
            case "Before_guard_morning_start": // 上午守护开始前
                // Before the morning window the stored message is cleared each time, so the
                // previous day's arrival text never shows in the early morning.
                HomePageImController.clearYesterdayMessage(context, watchId);
                setSchoolGuardOpenState();
                break;
            case "Morning_guard_time":  // 上午守护时间
            case "Afternoon_guard_time":  // 下午守护时间
                // Inside a guard window with no message yet, the tile reads "running"; once a
                // message exists, the tile shows it with its type and time.
                if (TextUtils.isEmpty(message)) {
                    setSchoolGuardRunningState();
                } else {
                    setSchoolGuardStateText(time, messageType);
                }
                break;
            case "Guard_middle_time":   // 守护中间时间段
            case "After_guard_afternoon_end": //下午守护结束
                // Between windows or after the day ends, with no message, the tile falls back to
                // today's last warning record, or to "open" if there is none.
                if(TextUtils.isEmpty(message)) {
                    setSchoolGuardOpenState();
                } else {
                    setSchoolGuardStateText(time, messageType);
                }
                break;
            default:
                LogUtil.v("Unknown periods of time... ");
                setSchoolGuardOpenState();
                break;
        }
    }

    /**
     * 根据mode，type获取对应的时间段信息
     * @return SchoolPeriod
     */
    private SchoolPeriod getGuardPeriod() {
        SchoolPeriod schoolPeriod = null;

        if (watchId == null) {
            LogUtil.d("WatchId is null..");
            return null;
        }

        // The set's period field holds JSON, which is parsed into a SchoolPeriod. A missing set or
        // period yields null.
        SchoolGuardSet schoolGuardSet = SchoolGuardServiceImpl.getInstance(context).getSchoolGuardSet(watchId, 2);
        if (schoolGuardSet == null) {
            LogUtil.d("timeSet is null..");
            return null;
        }
        if (schoolGuardSet.getPeriod() == null) {
            LogUtil.d("timeSet.getPeriod is null..");
            return null;
        }
        schoolPeriod = JSONUtil.fromJSON(schoolGuardSet.getPeriod(), SchoolPeriod.class);

        return  schoolPeriod;
    }

    @Override
    public void onClick(View v) {
        // The listener is set on this view itself, so the branch fires only when this view's id is
        // school_guard_homepage_main.
        switch (v.getId()) {
            case R.id.school_guard_homepage_main: // 上学守护
                HomePageBehavior.countBigData(context, true, 2, v.getId());
                ActivityStarter.startSchoolGuard(context);
                break;
        }
    }

    /**
     * 监听到上学守护数据的改变，需要做出对应的处理
     * @param schoolGuardEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSchoolGuardEvent(SchoolGuardEvent schoolGuardEvent) {
        // Same gate as the data listener, so in other modes only onRefreshView updates the tile.
        if (refreshMode != 101)
            return;
        int action = schoolGuardEvent.getAction();
        LogUtil.d("----action ------> " + action);
        if (schoolGuardEvent.getWatchId() == null) {
            LogUtil.d("<--SchoolGuardEvent.getWatch() is null-->");
            return;
        }
        // Events for any watch other than the current one are dropped, so another watch's data
        // never repaints this tile.
        if (!AccountUtil.isCurrentWatch(schoolGuardEvent.getWatchId())) {
            return;
        }

        // Actions 1 through 4 all reload the account and recompute the state. Any other action is
        // only logged.
        switch (action) {
            case 1:
            case 2:
            case 3:
                initAccountInfo();
                updateState();
                break;
            case 4: //状态改变
                LogUtil.d("----TYPE_GUARD_STATUS_CHANGE ------> ");
                initAccountInfo();
                updateState();
                break;
            default:
                LogUtil.w("do not care this action.");
                break;
        }
    }

    @Override
    public boolean onRefreshView() {
        // The counterpart to the listeners: it does work only when they are gated off, and it
        // returns true only when it refreshed.
        if (refreshMode == 101)
            return false;
        initAccountInfo();
        updateState();
        return true;
    }

    @Override
    public void setViewCallBack(IViewCallBack viewCallBack) {

    }

    @Override
    public void setRefreshMode(int refreshMode, Context context) {
        LogUtil.d("--onRefreshMode-->" + refreshMode);
        // The new context replaces the field used for later lookups and strings.
        this.context = context;
        this.refreshMode = refreshMode;
        // Switching into mode 101 refreshes at once, because events posted before the switch were
        // ignored.
        if (refreshMode == 101) {
            initAccountInfo();
            updateState();
        }
    }

    @Override
    public void onResume() {
        // Only replays the rotation, and only if the image is visible. It does not recompute
        // state.
        startAnimation();
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onChangeWatch() {
        // The account is reloaded before updateState so the new watch's id is used.
        initAccountInfo();
        updateState();
    }

    @Override
    public void destroyView() {

    }

    /**
     * Registered in onAttachedToWindow and removed on detach. It receives the name of each changed
     * table.
     */
    private DataListener dataListener = new DataListener() {
        @Override
        public void onDataChanged(String tableName) {
            super.onDataChanged(tableName);
            // An empty table name, or any mode other than 101, is ignored.
            if (refreshMode != 101 || TextUtils.isEmpty(tableName)) {
                return;
            }

            // Table names are computed on each call and compared by value with the changed table.
            String watchTableName = EncryptDatabaseUtil.extractTableName(WatchAccount.class);
            String schoolGuardWarnTableName = EncryptDatabaseUtil.extractTableName(SchoolGuardWarn.class);

            if (watchTableName.equals(tableName)) {//手表列表变化
                initAccountInfo();
                updateState();
            }

            // Changes to the warning table take the same reload path as watch-list changes, so a
            // new arrival or departure record shows without an explicit event.
            if(schoolGuardWarnTableName.equals(tableName))//更新上学守护告警
            {
                initAccountInfo();
                updateState();
            }
        }
    };
}
