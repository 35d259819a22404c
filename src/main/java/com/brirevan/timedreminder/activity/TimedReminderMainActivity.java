/*
 * Drives the timed-reminder screen for the current watch: a seven-column weekly grid of reminders
 * on the right, a morning, afternoon and evening band list on the left, a theme popup for adding,
 * and a settings screen opened for adding or editing. Reminder lists come from the local database
 * at start and on later resumes, or arrive through onTimedReminderEvent. Each list passes through
 * setReminders, which filters, sorts and pads it to at least four rows per period, binds it, and
 * sizes the left bands to match. The right list's scroll offset is copied onto the left list. When
 * the settings screen returns, onActivityResult reloads the list, fades the affected row and sets
 * resultPending so the next onResume does not reload again; themes load from the database and then
 * the network into one list shared with the popup adapter.
 */
package com.brirevan.timedreminder.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.onlinestatus.OnlineStaController;
import com.brirevan.common.onlinestatus.bean.AppStatus;
import com.brirevan.common.onlinestatus.bean.WatchStatus;
import com.brirevan.common.onlinestatus.displayer.NetStaView;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.watch.util.SizeConvertUtil;
import com.brirevan.common.widget.bottomstatus.BottomStatusView;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.data.common.util.CollectionUtil;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.timedreminder.R;
import com.brirevan.timedreminder.adapter.TimeRemindThemeAdapter;
import com.brirevan.timedreminder.adapter.TimedReminderAdapter;
import com.brirevan.timedreminder.adapter.TimedReminderPeriodAdapter;
import com.brirevan.timedreminder.bean.NetTimedReminderThemes;
import com.brirevan.timedreminder.bean.TimedReminder;
import com.brirevan.timedreminder.event.TimedReminderEvent;
import com.brirevan.timedreminder.service.impl.TimedReminderServiceImpl;
import com.brirevan.timedreminder.util.CompareTimedReminderUtil;
import com.brirevan.timedreminder.util.MyLineCanvas;
import com.brirevan.timedreminder.util.TimedReminderUtil;
import com.brirevan.timedreminder.util.TimedReminderView;
import com.brirevan.watch.util.AndroidUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.SingleBtnConfirmBean;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 定时提醒主界面
 */
public class TimedReminderMainActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, TimeRemindThemeAdapter.ClickListener {

    private static final String TAG = "TimedReminderMainActivity";

    /**
     * Fixed zone used by highlightToday, so the highlighted weekday follows GMT+8 rather than the
     * device's own zone.
     */
    private static final String TIME_ZONE_ID = "GMT+8:00";

    //设置页面 requestCode
    private static final int REQUEST_CODE_SETTING = 101;

    /**
     * Horizontal padding in dp taken off the screen width before the rest is split into
     * COLUMN_COUNT day columns in initData.
     */
    private static final int PADDING_DP = 29;
    /**
     * Height in dp of one reminder row; computeScrollOffset and updatePeriodHeights both assume
     * every row has this height once converted.
     */
    private static final int ITEM_HEIGHT_DP = 46;
    private static final int COLUMN_COUNT = 7;
    /**
     * Reminder cap used by hasReachedMax; loadWatchAccount raises it to MAX_COUNT_WITH_TEN when
     * the watch supports that.
     */
    private static final int DEFAULT_MAX_COUNT = 6;
    private static final int MAX_COUNT_WITH_TEN = 10;
    /**
     * Stays null when no current watch is found, and is then passed unchanged to the database and
     * network lookups.
     */
    private String watchId;

    /**
     * The same list instance is handed to the theme adapter in initThemePopup, so setThemes
     * changes its contents instead of replacing it.
     */
    List<NetTimedReminderThemes> themes;
    private TimeRemindThemeAdapter themeAdapter;
    private PopupWindow themePopup;

    RelativeLayout closeAlertLayout;

    private ListView leftListView, rightListView;

    private TextView monText, tueText, wedText, thuText, friText, satText, sunText;
    private ImageView addButton, closeAlertButton;

    private int columnWidth;
    private int itemHeight;
    private int screenWidth;
    private int screenHeight;

    private Dialog dialog;
    private RelativeLayout addIconLayout;

    private int maxCount = DEFAULT_MAX_COUNT;
    /**
     * Number of real reminders after filtering, counted before padding rows are added; a new
     * reminder uses it as its colour index.
     */
    private int realSize;
    /**
     * Row counts per period after bindReminderList, each raised to at least 4 so they include
     * padding rows; they set the left band heights.
     */
    private int morningCount = 0;
    private int afternoonCount = 0;
    private int evening = 0;

    private TimedReminderAdapter reminderAdapter;
    private TimedReminderPeriodAdapter periodAdapter;
    private List<Integer> periodHeights;

    private View emptyView;
    private TextView emptyText;
    private View defaultTopView;
    /**
     * Whether the alert bar should show; the online-status listener brings the bar back only while
     * this is still true.
     */
    private boolean showAlert;
    /**
     * Lets the first onResume skip the database reload, because onCreate has already loaded the
     * list.
     */
    private boolean firstResume = true;
    /**
     * Set by onActivityResult so the onResume that follows skips a second reload, which would
     * rebuild the rows being animated.
     */
    private boolean resultPending;
    private SharedTool sharedTool;

    private View contentView;

    private Animation openAnimation;
    private Animation closeAnimation;

    /**
     * Reminder last opened for editing; showAddedReminder appends it when the database list has no
     * entry with its id, so its row can fade out.
     */
    private TimedReminder editingReminder;
    /**
     * Time of the last accepted theme tap, used by the 400 ms debounce in the theme onItemClick.
     */
    private long lastClickTime;

    private WatchAccount watchAccount;
    /**
     * Same object that was bound to the right list, including padding rows after bindReminderList,
     * so positions from onItemClick index straight into it.
     */
    private List<TimedReminder> currentRightList;

    NetStaView netStatusView;
    BottomStatusView bottomStatusView;
    private TitleBarView titleBarView;

    private OnlineStaController onlineStaController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timed_reminder_main);
        // Order matters: initData computes sizes and the watch id that initView needs for layout
        // and loading, and initView creates netStatusView before initOnlineStatus registers it.
        initData();
        initView();
        initOnlineStatus();
    }

    private void initData() {
        sharedTool = ShareToolManger.getDefaultInstance(this);
        screenWidth = AndroidUtil.getScreenWidth(this);
        screenHeight = AndroidUtil.getScreenHeight(this);
        // Splits the width left after padding into seven equal day columns, with integer division
        // dropping the remainder; e.g. 1080 px with 87 px of padding gives (1080 - 87) / 7 = 141
        // px.
        columnWidth = (screenWidth - SizeConvertUtil.dpTopx(this, PADDING_DP)) / COLUMN_COUNT;
        itemHeight = SizeConvertUtil.dpTopx(this, ITEM_HEIGHT_DP);

        // Must run before anything reads watchId or maxCount, which includes the loads started
        // from initView.
        loadWatchAccount();

        // Created empty here and filled later by setThemes; initThemePopup in initView wraps this
        // instance.
        themes = new ArrayList<>();
    }

    /**
     * 加载当前选中的手表账号
     */
    private void loadWatchAccount() {
        watchAccount = AccountInfoApi.getCurrentWatch(this);
        // With no watch, the method leaves watchId null and maxCount at DEFAULT_MAX_COUNT.
        if (watchAccount == null) {
            LogUtil.w(TAG,"watchAccount is null.");
            return;
        }
        watchId = watchAccount.getWatchId();
        if (FunSupportUtil.isSupportTenTimedReminder(watchAccount)) {
            maxCount = MAX_COUNT_WITH_TEN;
        }
    }

    private void initView() {
        titleBarView = (TitleBarView) findViewById(R.id.titleBar_remind_top);
        leftListView = (ListView) findViewById(R.id.lv_timed_reminder_left_list);

        rightListView = (ListView) findViewById(R.id.lv_timed_reminder_right_list);
        addButton = (ImageView) findViewById(R.id.iv_add_btn_in_main);
        contentView = findViewById(R.id.rl_timed_reminder_content);
        emptyView = findViewById(R.id.v_empty_data);
        defaultTopView = findViewById(R.id.v_integral_record_default_top);
        emptyText = (TextView) findViewById(R.id.tv_integral_record_default_empty);

        monText = (TextView) findViewById(R.id.tv_mon);
        tueText = (TextView) findViewById(R.id.tv_tue);
        wedText = (TextView) findViewById(R.id.tv_wed);
        thuText = (TextView) findViewById(R.id.tv_thu);
        friText = (TextView) findViewById(R.id.tv_fri);
        satText = (TextView) findViewById(R.id.tv_sat);
        sunText = (TextView) findViewById(R.id.tv_sun);

        addIconLayout = (RelativeLayout) findViewById(R.id.rl_add_icon_layout);

        closeAlertLayout = (RelativeLayout) findViewById(R.id.rl_layout_watch_close_alert);
        netStatusView = (NetStaView) findViewById(R.id.osv_watch_app_state);
        bottomStatusView = (BottomStatusView) findViewById(R.id.rl_normal_hint);
        closeAlertButton = (ImageView) findViewById(R.id.iv_close_alert);

        titleBarView.setLeftOnClickListener(this);
        addButton.setOnClickListener(this);
        // onClick has no branch for this layout's id, so its clicks only reach the final logging
        // branch.
        addIconLayout.setOnClickListener(this);
        bottomStatusView.setOnClickListener(this);
        closeAlertButton.setOnClickListener(this);

        // Must run before loadThemes, since setThemes notifies the themeAdapter created here.
        initThemePopup(themes);

        //是否显示提示栏
        updateAlertVisibility();
        //根据当前时间，高亮显示今日
        highlightToday();
        //初始化早中晚时段列表
        initPeriodList();
        //初始化时间提醒点列表
        initReminderList();

        addButton.setOnClickListener(this);

        emptyText.setText(getString(R.string.timed_empty_text));
        // Top spacer above the empty view is 9% of the screen height, truncated to int; e.g. a
        // 2000 px screen gives 180 px.
        defaultTopView.getLayoutParams().height = (int) (screenHeight * 0.09f);

        // Both loaders run after the list views, adapters and popup exist, because their database
        // halves bind results at once.
        loadReminders();
        loadThemes();
    }

    private void updateAlertVisibility() {
        // The alert bar shows when TimedReminderUtil.isOverOneWeek accepts the time saved by the
        // close button, read as 0 when nothing has been saved yet.
        if (TimedReminderUtil.isOverOneWeek(sharedTool.getLong("timed_reminder_alert_show_time", 0))) {
            showAlert = true;
            closeAlertLayout.setVisibility(View.VISIBLE);
        } else {
            showAlert = false;
            closeAlertLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 高亮显示今日
     */
    private void highlightToday() {
        Calendar calendar = Calendar.getInstance();
        // 当前日期
        TimeZone timeZone = TimeZone.getTimeZone(TIME_ZONE_ID);
        // Setting the zone after getInstance makes the next get recompute fields for GMT+8; e.g.
        // 20:00 Monday in UTC is already 04:00 Tuesday here, so Tuesday is highlighted.
        calendar.setTimeZone(timeZone);
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        // Calendar numbers days from 1 for Sunday to 7 for Saturday, so case 1 maps to sunText and
        // case 7 to satText.
        switch (day) {
            case 1:
                setDayHighlight(sunText);
                break;
            case 2:
                setDayHighlight(monText);
                break;
            case 3:
                setDayHighlight(tueText);
                break;
            case 4:
                setDayHighlight(wedText);
                break;
            case 5:
                setDayHighlight(thuText);
                break;
            case 6:
                setDayHighlight(friText);
                break;
            case 7:
                setDayHighlight(satText);
                break;
            default:
                LogUtil.w(TAG,"Wrong day at a week !");
                break;
        }
    }

    /**
     * 设置今日 TextView 高亮
     * @param dayText 今日 TextView
     */
    private void setDayHighlight(TextView dayText) {
        dayText.setTextColor(getResources().getColor(R.color.white));
        dayText.setBackgroundResource(R.drawable.timed_reminder_gray_round);
    }

    private void initPeriodList() {
        periodHeights = new ArrayList<>();
        // periodHeights is shared with the adapter; updatePeriodHeights refills it and passes it
        // in again.
        periodAdapter = new TimedReminderPeriodAdapter(this, periodHeights);
        leftListView.setAdapter(periodAdapter);

        leftListView.setVerticalScrollBarEnabled(false);
        leftListView.setScrollbarFadingEnabled(false);
        // Consuming every touch stops the left list from scrolling by itself; it moves only when
        // the right list's scroll listener calls scrollTo.
        leftListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    private void initReminderList() {
        rightListView.setOnItemClickListener(this);
        rightListView.setOnScrollListener(scrollListener);

        // Appends a footer of height itemHeight * 2 holding a MyLineCanvas given 2, COLUMN_COUNT,
        // itemHeight and columnWidth; onItemClick rejects the footer's position because it lies
        // past currentRightList.
        LinearLayout rightFooterLayout = new LinearLayout(this);
        MyLineCanvas lineCanvas = new MyLineCanvas(this, 2, COLUMN_COUNT, itemHeight, columnWidth);
        lineCanvas.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                itemHeight * 2));
        rightFooterLayout.addView(lineCanvas);
        rightListView.addFooterView(rightFooterLayout);
    }

    /**
     * Derives the right list's pixel scroll offset from the first visible row and its top,
     * assuming every row is itemHeight tall; e.g. first visible position 3, itemHeight 138 and top
     * -40 give 3 * 138 + 40 = 454. Returns 0 while no child is laid out.
     */
    public int computeScrollOffset() {
        View child = rightListView.getChildAt(0);
        if (child == null) {
            return 0;
        }
        int firstVisiblePosition = rightListView.getFirstVisiblePosition();
        return firstVisiblePosition * itemHeight - child.getTop();
    }


    AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Copies the offset onto the left band list on every scroll callback, keeping the
            // period bands level with the reminder rows.
            leftListView.scrollTo(0, computeScrollOffset());
        }
    };

    /**
     * Shows the database copy at once, then starts the network request; no result from
     * getTrFromNetAsync is read here.
     */
    private void loadReminders() {
        //从 db中获取
        loadRemindersFromDb();

        //从 网络获取
        fetchRemindersFromNet();
    }

    /**
     * 从数据库中加载要显示的提醒列表
     */
    private void loadRemindersFromDb() {
        List<TimedReminder> timedReminders = TimedReminderServiceImpl.obtain(this).getTrFromDb(watchId);
        setReminders(timedReminders);
    }

    /**
     * 从网络上获取要显示的提醒列表
     */
    private void fetchRemindersFromNet() {
        TimedReminderServiceImpl.obtain(this).getTrFromNetAsync(watchId);
    }

    /**
     * 显示提醒列表，列表为空时显示空视图
     *
     * @param list 手表当前存储的提醒列表
     */
    private void setReminders(List<TimedReminder> list) {
        // The list is kept by reference and then changed in place by filterAndSortReminders and
        // bindReminderList, so the caller's list ends up holding the filtered, sorted and padded
        // rows.
        currentRightList = list;
        LogUtil.i(TAG,"currentRightList = " + currentRightList);
        // Null or empty input hides both lists and shows the empty view; the previous adapter
        // stays bound but hidden.
        if (currentRightList == null || currentRightList.size() == 0) {
            showEmptyView();
            return;
        }
        showListView();
        filterAndSortReminders(currentRightList);
    }

    /**
     * 当列表为空时，显示空列表视图
     */
    private void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
        rightListView.setVisibility(View.GONE);
        leftListView.setVisibility(View.GONE);
    }

    /**
     * 显示列表视图
     */
    private void showListView() {
        emptyView.setVisibility(View.GONE);
        rightListView.setVisibility(View.VISIBLE);
        leftListView.setVisibility(View.VISIBLE);
    }

    /**
     * 过滤出 设置过时间的提醒点，然后进行排序
     *
     * @param list 手表当前存储的提醒列表
     */
    private void filterAndSortReminders(List<TimedReminder> list) {

        // 过滤掉 时或分为空的 提醒点
        Iterator<TimedReminder> iterator = list.iterator();
        TimedReminder timedReminder;
        while(iterator.hasNext()) {
            timedReminder = iterator.next();

            if (timedReminder == null) {
                continue;
            }
            // Entries lacking an hour or a minute are removed from the list itself, so they are
            // gone for the caller too.
            if (timedReminder.getHours() == null || timedReminder.getMinutes() == null) {
                iterator.remove();
            }

        }

        // 排序
        new CompareTimedReminderUtil(this, list).sort();

        // 绑定提醒列表
        bindReminderList(list);
    }

    /**
     * 绑定提醒列表
     *
     * @param list 手表当前存储的提醒列表
     */
    private void bindReminderList(List<TimedReminder> list) {
        // Counters are reset because the same fields are reused on every rebind.
        morningCount = 0;
        afternoonCount = 0;
        evening = 0;
        realSize = list.size();
        int currentHour;

        for (TimedReminder timedReminder : list) {
            // Hours 0 to 11 count as morning, 12 to 17 as afternoon, and every other value as
            // evening; e.g. reminders at 8, 9, 14 and 20 give counts 2, 1 and 1.
            currentHour = timedReminder.getHours();
            if (currentHour >= 0 && currentHour < 12) {
                morningCount++;
            } else if (currentHour >= 12 && currentHour < 18) {
                afternoonCount++;
            } else {
                evening++;
            }
        }

        // Pads each period to at least four rows with placeholder reminders marked weeks -1 and a
        // period name, inserted after that period's real rows; the index assumes the sorted list
        // keeps morning, afternoon and evening in that order.
        for (int i = 0; i < 4 - morningCount; i++) {
            TimedReminder timedReminder = new TimedReminder();
            timedReminder.setWeeks(-1);
            timedReminder.setTimedPeriod("morning");
            list.add(morningCount, timedReminder);
        }
        // In the example, two morning placeholders go in at index 2 and morningCount becomes 4;
        // counts above 4 are kept, so six morning reminders get no padding.
        if (morningCount < 4) {
            morningCount = 4;
        }

        for (int i = 0; i < 4 - afternoonCount; i++) {
            TimedReminder timedReminder = new TimedReminder();
            timedReminder.setWeeks(-1);
            timedReminder.setTimedPeriod("afternoon");
            // Insert index is the padded morning block plus the real afternoon rows; in the
            // example 4 + 1 = 5, where three afternoon placeholders go.
            list.add(morningCount + afternoonCount, timedReminder);
        }
        if (afternoonCount < 4) {
            afternoonCount = 4;
        }
        for (int i = 0; i < 4 - evening; i++) {
            TimedReminder timedReminder = new TimedReminder();
            timedReminder.setWeeks(-1);
            timedReminder.setTimedPeriod("evening");
            // Evening padding goes after both earlier blocks, at 4 + 4 + 1 = 9 in the example,
            // which ends with twelve rows.
            list.add(morningCount + afternoonCount + evening, timedReminder);
        }
        if (evening < 4) {
            evening = 4;
        }

        LogUtil.d(TAG,"realSize = " + realSize + " , morning = " + morningCount
                + " , afternoon = " + afternoonCount + " , evening = " + evening);

        // Setting a new adapter requests a layout of the right list, the event the listeners in
        // showAddedReminder and showUpdatedReminder are registered for.
        reminderAdapter = new TimedReminderAdapter(this, list);
        rightListView.setAdapter(reminderAdapter);

        updatePeriodHeights();
    }

    /**
     * 更新早中晚高度
     */
    private void updatePeriodHeights() {
        // Heights are in pixels and follow the padded counts; e.g. 4, 4 and 4 rows at 138 px give
        // three 552 px bands, level with the rows beside them.
        periodHeights.clear();
        periodHeights.add(morningCount * itemHeight);
        periodHeights.add(afternoonCount * itemHeight);
        periodHeights.add(evening * itemHeight);
        periodAdapter.setHeights(periodHeights);
    }

    private void loadThemes() {
        loadThemesFromDb();

        fetchThemesFromNet();
    }

    private void loadThemesFromDb() {
        List<NetTimedReminderThemes> themesFromDb = TimedReminderServiceImpl.obtain(this).getThemesFromDb();
        setThemes(themesFromDb);
    }

    private void setThemes(List<NetTimedReminderThemes> list) {
        // A null or empty list leaves the current themes unchanged, so an empty network result
        // does not wipe the database copy.
        if (!CollectionUtil.isEmpty(list)) {
            themes.clear();
            themes.addAll(list);
            themeAdapter.notifyDataSetChanged();
        }
    }

    private void fetchThemesFromNet() {
        // Results are handled on the main thread because setThemes notifies the adapter.
        TimedReminderServiceImpl.obtain(this).getThemesFromNetAsync(watchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<NetTimedReminderThemes>>() {
                    @Override
                    public void onNext(List<NetTimedReminderThemes> list) {
                        super.onNext(list);
                        if (list == null) {
                            return;
                        }
                        setThemes(list);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        // Errors are only logged; the themes loaded from the database stay in
                        // place.
                        LogUtil.e(TAG,"getThemesFromNetAsync fail , " + e);
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        onlineStaController.showOnlineStatus();
        // The first resume follows onCreate's own load, and a resume right after onActivityResult
        // follows the reload done there; only other resumes read the database again.
        if (firstResume) {
            firstResume = false;
        } else {
            if (!resultPending) {
                loadRemindersFromDb();
            } else {
                resultPending = false;
            }
        }

        // Registered here and removed in onStop, so list events are taken only while the screen is
        // started; the guard avoids a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        LogUtil.i(TAG,"onResume");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimedReminderEvent(TimedReminderEvent timedReminderEvent) {
        LogUtil.i(TAG,"接到刷新tr列表的 event");

        // The event's list replaces the shown one and is changed in place by setReminders.
        setReminders(timedReminderEvent.getList());

        // A status of 0 from getReminderListStatus for the new list triggers the all-closed toast.
        if (TimedReminderUtil.getReminderListStatus(currentRightList) == 0) {
            ToastUtil.toastNormal(R.string.timed_reminder_all_closed, Toast.LENGTH_SHORT);
        }
    }



    private void initOnlineStatus() {
        // Must run before the first onResume, which calls showOnlineStatus on this controller;
        // onDestroy removes both registrations.
        onlineStaController = OnlineStaController.getInstance(this);
        onlineStaController.addOnlineStatusDisplayer(netStatusView);
        onlineStaController.addOnlineStatusChangeListener(onlineStatusChangeListener);
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.iv_titleBarView_left) {
            finish();

        } else if (i == R.id.iv_add_btn_in_main) {
            // Adding is blocked once the number of timed reminders reaches maxCount; otherwise the
            // theme popup opens.
            if (hasReachedMax(currentRightList)) {
                showMaxCountDialog();
            } else {
                showAddPopup();
            }

        } else if (i == R.id.iv_close_alert) {
            // Saving the start of today hides the bar until updateAlertVisibility, on a later
            // screen start, finds isOverOneWeek true for that time.
            sharedTool.saveLong("timed_reminder_alert_show_time", TimedReminderUtil.getTodayZero());
            showAlert = false;
            closeAlertLayout.setVisibility(View.GONE);

        } else if (i == R.id.rl_normal_hint) {
            bottomStatusView.hideAnimation();

        } else {
            LogUtil.d(TAG,"click unknown");
        }
    }

    /**
     * 是否已达到最大数量
     * @param remindList 提醒列表
     * @return true：已达最大数量，false：未达最大数量
     */
    private boolean hasReachedMax(List<TimedReminder> remindList) {
        // Null or empty lists never count as full. Only entries with both hour and minute are
        // counted, so padding rows count only if their time fields are set; e.g. with maxCount 6,
        // six timed reminders return true.
        if (remindList == null || remindList.isEmpty()) {
            return false;
        }
        int size = 0;
        for (TimedReminder tr : remindList) {
            if (tr.getHours() != null && tr.getMinutes() != null) {
                size++;
            }
        }
        return size >= maxCount;
    }

    /**
     * 显示最大数量达到时的对话框
     */
    private void showMaxCountDialog() {
        // Returns early while the previous dialog is still showing, so repeated taps do not stack
        // dialogs.
        if(DialogUtil.isDialogShowing(dialog)) {
            return;
        }
        String title = getString(R.string.setting_save_tip_title);
        // The cap sits between two string resources, e.g. 10 for a watch that supports ten
        // reminders.
        String content = getString(R.string.timed_reminder_dialog_much_alert_top)
                + maxCount
                + getString(R.string.timed_reminder_dialog_much_alert_bottom);
        String sure = getString(R.string.i_known);

        SingleBtnConfirmBean bean = new SingleBtnConfirmBean(title, content, sure);
        bean.setContentTextGravity(Gravity.CENTER);
        bean.setClickListener(new SingleBtnConfirmBean.OnClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);
            }
        });

        dialog = DialogUtil.makeSingleBtnConfirmDialog(this, bean, false);
        DialogUtil.showDialog(dialog);
    }


    /**
     * 显示提醒主题选择弹窗
     */
    private void showAddPopup() {

        // The bottom status view is hidden even when the popup is already open.
        bottomStatusView.setVisibility(View.GONE);

        if (themePopup != null && themePopup.isShowing()) {
            return;
        }
        addIconLayout.setVisibility(View.VISIBLE);
        // Rotates the add button from 0 to 45 degrees around its centre; fillAfter keeps it turned
        // until the popup's dismiss listener runs the reverse animation.
        addButton.startAnimation(getOpenAnimation());

        if (themePopup != null) {
            // The popup fills the window and is centred over contentView.
            themePopup.showAtLocation(contentView, Gravity.CENTER, 0, 0);
        }

    }

    /**
     * Built once and reused; it takes 400 ms, against 100 ms for getCloseAnimation.
     */
    private Animation getOpenAnimation() {
        if (openAnimation == null) {
            openAnimation = new RotateAnimation(0f, 45f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            openAnimation.setDuration(400);
            openAnimation.setRepeatCount(0);
            openAnimation.setFillAfter(true);
        }
        return openAnimation;
    }

    private Animation getCloseAnimation() {
        if (closeAnimation == null) {
            closeAnimation = new RotateAnimation(45f, 0f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            closeAnimation.setDuration(100);
            closeAnimation.setRepeatCount(0);
            closeAnimation.setFillAfter(true);
        }
        return closeAnimation;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results for REQUEST_CODE_SETTING that carry data are handled.
        if (resultCode != RESULT_OK ||
                requestCode != REQUEST_CODE_SETTING ||
                data == null) {
            return;
        }

        int type = data.getIntExtra("type", -1);
        String trId = data.getStringExtra("trId");

        // data校验
        if (!((type == 1 || type == 2 || type == 3) && !TextUtils.isEmpty(trId))) {
            LogUtil.i(TAG,"data error, type:" + type + "  trId:" + trId);
            return;
        }
        LogUtil.i(TAG,"type:" + type + "  trId:" + trId);

        if (type == 1) {
            showUpdatedReminder(trId, type);
        } else if (type == 2) {
            showAddedReminder(trId);
        } else if (type == 3) {
            showUpdatedReminder(trId, type);
        }

        // Set after the reload above so the onResume that follows skips its own database reload.
        resultPending = true;
        if (themePopup != null) {
            // Dismissing also runs the popup's dismiss listener, which hides addIconLayout and
            // rotates the add button back.
            themePopup.dismiss();
        }
        LogUtil.i(TAG,"onActivityResult RESULT_OK !");
        bottomStatusView.showAnimation();
    }

    /**
     * 查找指定 id 的提醒点对应的列表项视图
     *
     * @param trId 提醒点 id
     * @return 列表项视图，找不到时为 null
     */
    private View findItemView(String trId) {
        // Finds the row by id in the adapter's list, scrolls it into view when it is outside the
        // visible range, then turns the position into a child index by subtracting the first
        // visible position; e.g. position 9 with first visible 5 is child 4.
        List<TimedReminder> list = reminderAdapter.getList();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (trId.equals(list.get(i).getId())) {
                    // 如果当前动画点不在显示范围内，定位到当前
                    if (i < rightListView.getFirstVisiblePosition() ||
                            i > rightListView.getLastVisiblePosition()) {
                        rightListView.setSelection(i);
                    }

                    // adapter view 一开始会复用不可见的item的，所以必须进行如下转换
                    View itemView = rightListView.getChildAt(i - rightListView.getFirstVisiblePosition());

                    // Callers skip the animation when no child view is found.
                    if (itemView == null) {
                        LogUtil.w(TAG,"position is " + i + ",but view is null");
                    }
                    return itemView;
                }
            }
        }
        return null;
    }

    /**
     *  判断列表是否包含 提醒点
     *
     * @param list {@link List<TimedReminder>}
     * @param timedReminder 提醒点对象
     * @return 非空且包含指定提醒点 true，否则 false
     */
    private boolean containsReminder(List<TimedReminder> list, TimedReminder timedReminder){
        // Matches on id rather than object identity; a null list or reminder gives false.
        if (list == null || timedReminder == null) {
            return false;
        }
        for(TimedReminder reminderItem : list) {
            if (reminderItem.getId().equals(timedReminder.getId())) {
                return true;
            }
        }

        return false;
    }

    public void showAddedReminder(final String trId) {
        // Fresh database list; editingReminder is appended when no entry shares its id, so its row
        // still exists to fade out.
        List<TimedReminder> list = TimedReminderServiceImpl.obtain(this).getTrFromDb(watchId);

        // 如果正在编辑的提醒点不在数据库列表中，则加入列表用于展示动画
        if (!containsReminder(list, editingReminder)) {
            list.add(editingReminder);
        }

        // Registered before setReminders so it catches the layout caused by the new adapter; it
        // removes itself first, so it runs once.
        View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                rightListView.removeOnLayoutChangeListener(this);
                final View itemView = findItemView(trId);
                if (itemView == null) {
                    return;
                }
                TimedReminderView customView = (TimedReminderView) itemView.findViewById(R.id.timed_view);
                // Fades the row's TimedReminderView from opaque to clear over 500 ms after a 200
                // ms delay; fillAfter keeps it clear until the reload.
                final AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
                alphaAnimation.setDuration(500);
                alphaAnimation.setFillAfter(true);
                alphaAnimation.setStartOffset(200);
                alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // After the fade the list is reloaded from the database, which drops an
                        // appended editingReminder the database does not hold.
                        loadRemindersFromDb();
                        if (TimedReminderUtil.getReminderListStatus(currentRightList) == 0) {
                            ToastUtil.toastNormal(R.string.timed_reminder_all_closed, Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                customView.startAnimation(alphaAnimation);
            }
        };
        rightListView.addOnLayoutChangeListener(layoutChangeListener);
        setReminders(list);
    }

    public void showUpdatedReminder(final String trId, final int from) {
        // Same one-shot layout listener as in showAddedReminder, but the row fades in from 0 to 1;
        // the database reload below supplies the new adapter that triggers it.
        View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                rightListView.removeOnLayoutChangeListener(this);
                View itemView = findItemView(trId);
                if (itemView == null) {
                    return;
                }
                TimedReminderView customView = (TimedReminderView) itemView.findViewById(R.id.timed_view);
                AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
                alphaAnimation.setDuration(500);
                alphaAnimation.setStartOffset(200);
                alphaAnimation.setFillAfter(true);
                customView.startAnimation(alphaAnimation);
            }
        };
        rightListView.addOnLayoutChangeListener(layoutChangeListener);
        loadRemindersFromDb();

        // 关闭提醒点，提示所有提醒点均关闭
        if (from == 3 && TimedReminderUtil.getReminderListStatus(currentRightList) == 0) {
            ToastUtil.toastNormal(R.string.timed_reminder_all_closed, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // currentRightList holds the padding rows too, so every grid row has an entry; footer
        // positions and out-of-range values are rejected here.
        if (currentRightList == null || currentRightList.size() <= 0 || position >= currentRightList.size()) {
            LogUtil.e(TAG,"item 位置有错 !");
            return;
        }

        TimedReminder currentTr = currentRightList.get(position);
        // Placeholder rows from bindReminderList get no id, so taps on them stop at this check.
        if (TextUtils.isEmpty(currentTr.getId())) {
            LogUtil.i(TAG,"点击了 空白区域 , return !");
            return;
        }

        if (view instanceof TimedReminderView) {
            openSettingForReminder((TimedReminderView) view, position, currentTr);

        } else {
            LogUtil.e(TAG,"itemView 不是 自定义的 TimedReminderView , return !");
        }
    }

    private void openSettingForReminder(TimedReminderView view, int position, TimedReminder reminder) {
        // 只允许设定日期内有效
        if (!view.isTouchedDaySelected()) {
            LogUtil.i(TAG,"点击区域 不在 用户 设定日期内 , return !");
            return;
        }

        // Kept so showAddedReminder can still find this reminder after the settings screen
        // returns.
        editingReminder = reminder;
        String themeName = reminder.getTitle() ;

        Intent editIntent = new Intent(this, TimedReminderSettingActivity.class);
        // settingOpenType 2 opens settings for an existing reminder, passing its fields and its
        // JSON form; new reminders from the theme popup use 1.
        editIntent.putExtra("settingOpenType", 2);
        editIntent.putExtra("color", reminder.getColor());
        editIntent.putExtra("themeName", themeName);
        editIntent.putExtra("weatherAlarmSwitch", reminder.getWeatherAlarmSwitch());
        editIntent.putExtra("display", reminder.getDisplay());
        editIntent.putExtra("timedReminder", TimedReminderUtil.toJsonString(reminder));
        startActivityForResult(editIntent, REQUEST_CODE_SETTING);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the registration in onResume.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes both registrations made in initOnlineStatus.
        onlineStaController.removeOnlineStatusDisplayer(netStatusView);
        onlineStaController.removeOnlineStatusChangeListener(onlineStatusChangeListener);
        if(bottomStatusView != null){
            bottomStatusView.destroy();
        }
    }

    /**
     * 状态栏网络状态变化监听
     */
    private OnlineStaController.OnlineStatusChangeListener onlineStatusChangeListener = new OnlineStaController.OnlineStatusChangeListener() {
        @Override
        public void onlineStatusChanged(AppStatus appStatus, WatchStatus watchStatus) {
            // Without network the alert bar makes way for the network status view; once the
            // network is back, the bar returns only if showAlert is still set.
            if (!appStatus.isNetNormal()) {
                closeAlertLayout.setVisibility(View.GONE);
                if (netStatusView != null) {
                    netStatusView.setVisibility(View.VISIBLE);
                }
            } else {
                if (showAlert) {
                    closeAlertLayout.setVisibility(View.VISIBLE);
                }
                if (netStatusView != null) {
                    netStatusView.setVisibility(View.GONE);
                }
            }
        }
    };

    @Override
    protected void releaseDialogs() {
        // Dismisses the max-count dialog held in the dialog field.
        DialogUtil.dismissDialog(dialog);
    }

    private void initThemePopup(List<NetTimedReminderThemes> themes){
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        final View view = layoutInflater.inflate(R.layout.popup_time_remind_theme, null);
        RecyclerView rv = (RecyclerView) view.findViewById(R.id.rv_theme);
        // Three theme tiles per row.
        rv.setLayoutManager(new GridLayoutManager(this,3));
        // The adapter wraps the shared themes list, and tile taps come back to this activity
        // through ClickListener.
        themeAdapter = new TimeRemindThemeAdapter(themes,this);
        rv.setAdapter(themeAdapter);
        // Taps that reach the popup's root view dismiss the popup.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (themePopup != null) {
                    themePopup.dismiss();
                }
            }
        });

        themePopup = new PopupWindow(view);
        // -1 is MATCH_PARENT, so the popup covers the whole window.
        themePopup.setWidth(-1);
        themePopup.setHeight(-1);
        themePopup.setAnimationStyle(R.style.time_remind_theme_anim);
        themePopup.setOutsideTouchable(true);
        themePopup.setFocusable(true);
        // A transparent background, with outside touch and focus enabled, lets outside touches and
        // Back dismiss the popup.
        themePopup.setBackgroundDrawable(new ColorDrawable(0));
        // Runs on every dismissal, whether from a tap, Back or onActivityResult, undoing the
        // add-button rotation.
        themePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                addIconLayout.setVisibility(View.GONE);
                addButton.startAnimation(getCloseAnimation());
            }
        });
    }

    @Override
    public void onItemClick(NetTimedReminderThemes data) {
        long currentTime = System.currentTimeMillis();
        // Taps less than 400 ms after the last accepted one are ignored, so a double tap opens
        // only one settings screen.
        if (currentTime - lastClickTime < 400) {
            LogUtil.i(TAG, "onItemClick --> click fast is");
            return;
        }
        lastClickTime = currentTime;
        if (data != null){
            // Maps which theme fields are present to the extras: switch without display gives 1
            // and 1, both present gives 1 and 0, neither gives -1 and 1, and display without
            // switch keeps -1 and -1.
            int anInt = -1;
            int defaultType = -1;
            if (data.getWeatherAlarmSwitch() != null && data.getDisplay() == null) {
                anInt = 1;
                defaultType = 1;
            }
            if (data.getWeatherAlarmSwitch() != null && data.getDisplay() != null) {
                anInt = 1;
                defaultType = 0;
            }
            if (data.getWeatherAlarmSwitch() == null && data.getDisplay() == null) {
                anInt = -1;
                defaultType = 1;
            }
            Intent editIntent = new Intent(this, TimedReminderSettingActivity.class);
            // settingOpenType 1 opens settings for a new reminder named after the chosen theme.
            editIntent.putExtra("settingOpenType", 1);
            // The colour index is realSize, the count of real reminders; e.g. with three
            // reminders, the fourth is created with index 3.
            editIntent.putExtra("color", TimedReminderUtil.getClockColor(this,realSize));
            editIntent.putExtra("themeName", data.getName());
            editIntent.putExtra("weatherAlarmSwitch", anInt);
            editIntent.putExtra("display", defaultType);
            startActivityForResult(editIntent, REQUEST_CODE_SETTING);
        }
    }
}
