/*
 * Shows the current watch's timed reminders in a weekly grid and opens a setting screen to add or
 * edit one. Reminder lists come from the local database and from LifePlanSwitchEvent. Each list
 * passes through refreshRightLv, which drops untimed entries, sorts them, pads each day period to
 * four rows and rebuilds both lists. The left period column is sized and scrolled to match. Themes
 * from the database and the network fill nine popup slots, which the plus button opens unless the
 * reminder limit is reached. Each resume restarts an online-status check that sets a hint banner,
 * which pops in after a successful return from settings.
 */
package com.brirevan.watch.view.timedreminder.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.FunSupportUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.eventbus.homepage.LifePlanSwitchEvent;
import com.brirevan.watch.net.HttpBusinessException;
import com.brirevan.watch.net.HttpSubscriber;
import com.brirevan.watch.net.watch.bean.timedreminder.NetTimedReminderThemes;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.timedreminder.impl.TimedReminderServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.third.behavior.timedreminder.TRBigDataUtil;
import com.brirevan.watch.util.AndroidUtil;
import com.brirevan.watch.util.NetStatusUtil;
import com.brirevan.watch.util.SizeConvertUtil;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.homepage.widget.OnlineAlertView;
import com.brirevan.watch.view.homepage.widget.OnlineAlertViewController;
import com.brirevan.watch.view.timedreminder.adapter.TimedReminderAdapter;
import com.brirevan.watch.view.timedreminder.adapter.TimedReminderPeriodAdapter;
import com.brirevan.watch.view.timedreminder.bean.TimedReminder;
import com.brirevan.watch.view.timedreminder.util.CompareTimedReminderUtil;
import com.brirevan.watch.view.timedreminder.util.MyLineCanvas;
import com.brirevan.watch.view.timedreminder.util.TimedReminderUtil;
import com.brirevan.watch.view.timedreminder.util.TimedReminderView;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.SButtonDialogBean;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 手表定时提醒 主界面
 */
public class TimedReminderMainActivity extends BaseActivity implements View.OnClickListener,
                AdapterView.OnItemClickListener {

    private static final String TAG = "TimedReminderMainActivity";

    /**
     * This is the number of day columns. initData divides the width left over beside the period
     * column by it to get each column's width.
     */
    private static final int WEEK_COUNTS = 7;

    /** 左边 上午 下午 晚上 区域 的 宽度 */
    private static final int LEFT_LIST_WIDTH_DP = 29;

    /** 右边 列表 每一项 的 高度*/
    private static final int RIGHT_LIST_ITEM_HEIGHT_DP = 46;

    /**
     * Despite its name, this holds a time-zone ID. initWeekdayBanner reads the day of the week in
     * that zone, not in the device's zone.
     */
    private static final String TIME_FORMAT = "GMT+8:00";

    /** 最多支持定时提醒的闹钟数 */
    private static final int MAX_NUM = 10;

    /** 旧手表 最多支持定时提醒的闹钟数 */
    private static final int OLD_WATCH_MAX_NUM = 6;

    /** 主题 的 最大数量 */
    private static final int THEME_SIZE = 9;

    /** 跳转 定时提醒设置界面 的 请求码 */
    private static final int REQUEST_CODE_GO_TR_SETTING = 101;

    @Bind(R.id.lv_timed_reminder_left_list)
    ListView lvLeft;

    @Bind(R.id.lv_timed_reminder_right_list)
    ListView lvRight;

    @Bind(R.id.iv_add_btn_in_main)
    ImageView ivAddBtn;

    @Bind(R.id.rl_timed_reminder_content)
    View contentLayer;

    /** 无数据 显示的 界面 */
    @Bind(R.id.v_empty_data)
    View emptyLayout;
    @Bind(R.id.v_integral_record_default_top)
    View topViewInNoData;
    @Bind(R.id.tv_integral_record_default_empty)
    TextView tvEmpty;

    // 星期栏
    @Bind(R.id.tv_mon)
    TextView monTextView;
    @Bind(R.id.tv_tue)
    TextView tueTextView;
    @Bind(R.id.tv_wed)
    TextView wedTextView;
    @Bind(R.id.tv_thu)
    TextView thuTextView;
    @Bind(R.id.tv_fri)
    TextView friTextView;
    @Bind(R.id.tv_sat)
    TextView satTextView;
    @Bind(R.id.tv_sun)
    TextView sunTextView;

    //加号被冲开时 显示的 那个 充满屏 的 layout
    @Bind(R.id.rl_add_icon_layout)
    RelativeLayout rlPopupedUp;
    //一、二、三、四、、 共n个显示 在 屏幕 的 bg
    @Bind(R.id.rl_one)
    RelativeLayout rlOne;
    @Bind(R.id.rl_two)
    RelativeLayout rlTwo;
    @Bind(R.id.rl_three)
    RelativeLayout rlThree;
    @Bind(R.id.rl_four)
    RelativeLayout rlFour;
    @Bind(R.id.rl_five)
    RelativeLayout rlFive;
    @Bind(R.id.rl_six)
    RelativeLayout rlSix;
    @Bind(R.id.rl_seven)
    RelativeLayout rlSeven;
    @Bind(R.id.rl_eight)
    RelativeLayout rlEight;
    @Bind(R.id.rl_nine)
    RelativeLayout rlNine;
    // 每个 bg中 还有 的 图片
    @Bind(R.id.img_one)
    SimpleDraweeView imgOne;
    @Bind(R.id.img_two)
    SimpleDraweeView imgTwo;
    @Bind(R.id.img_three)
    SimpleDraweeView imgThree;
    @Bind(R.id.img_four)
    SimpleDraweeView imgFour;
    @Bind(R.id.img_five)
    SimpleDraweeView imgFive;
    @Bind(R.id.img_six)
    SimpleDraweeView imgSix;
    @Bind(R.id.img_seven)
    SimpleDraweeView imgSeven;
    @Bind(R.id.img_eight)
    SimpleDraweeView imgEight;
    @Bind(R.id.img_nine)
    SimpleDraweeView imgNine;
    // 图片 下面的 文字 栏
    @Bind(R.id.tv_one)
    TextView tvOne;
    @Bind(R.id.tv_two)
    TextView tvTwo;
    @Bind(R.id.tv_three)
    TextView tvThree;
    @Bind(R.id.tv_four)
    TextView tvFour;
    @Bind(R.id.tv_five)
    TextView tvFive;
    @Bind(R.id.tv_six)
    TextView tvSix;
    @Bind(R.id.tv_seven)
    TextView tvSeven;
    @Bind(R.id.tv_eight)
    TextView tvEight;
    @Bind(R.id.tv_nine)
    TextView tvNine;
    // 弹起加号 (pink)
    @Bind(R.id.iv_add_btn_in_popup)
    ImageView ivAddBtnInPop;

    @Bind(R.id.v_new_theme_tip)
    View newThemeTip;

    @Bind(R.id.rl_layout_watch_close_alert)
    RelativeLayout rlWatchCloseAlert;

    /** 无法连接手表app弹框 */
    @Bind(R.id.oav_watch_app_state_in_tr_main)
    OnlineAlertView onLineView;
    /** 当手表app连接正常时 弹出三个功能通知框之一*/
    @Bind(R.id.rl_normal_hint_in_tr_main)
    RelativeLayout rlNormalHint;
    @Bind(R.id.rl_module_hint3)
    RelativeLayout rlModuleHint;
    @Bind(R.id.normal_hint)
    TextView hintTv;
    @Bind(R.id.normal_hint_iv)
    ImageView rlHintIv;

    /**
     * Holds the last list passed to setCurrentThemes. Its index matches the popup slot position in
     * startTRSToAdd, and its size decides whether the ninth slot is shown.
     */
    private List<NetTimedReminderThemes> currentThemes = new ArrayList<>();
    /**
     * Icon URLs, kept parallel to iconNameList and filled from the same theme list in
     * setCurrentThemes.
     */
    private List<String> iconUrlList = new ArrayList<>();

    /**
     * Rebuilt on each refreshTvAndIv call in slot order one to nine, with tvList rebuilt alongside
     * it.
     */
    private List<SimpleDraweeView> ivList = new ArrayList<>();
    /**
     * Theme names by slot. startTRSToAdd refuses any position at or past its size.
     */
    private List<String> iconNameList = new ArrayList<>();
    private List<TextView> tvList = new ArrayList<>();

    /** 当前watch 最多支持 TR 的 数量 */
    private int currentMaxTrNum = OLD_WATCH_MAX_NUM;

    /** 数量过多提示 Dialog */
    private Dialog dialog;

    /** 右边列表 的 高 */
    private int rightLvItemHeight;

    /** 右边列表 的 宽 */
    private int rightLvItemWidth;
    /** 左边的 适配器 */
    private TimedReminderPeriodAdapter leftAdapter;
    /** 上午 下午 晚上 的 高度 */
    private List<Integer> leftPeriodHeightList;
    /** 上午 下午 晚上次 中 TR的 数量 */
    private int morning = 0, afternoon = 0, evening = 0;
    /** 数据库中 TR 真实 数量 */
    private int realSize;

    /** 加号 旋转 动画 */
    private Animator openAnim;
    // 是否 点击过 加号按钮，默认否
    private boolean haveClicked = false;

    private int screenWidth;
    private int screenHeight;

    /** 每一个 弹起来的 高度和宽度 */
    private int popupedItemWidth;
    private int popupedItemHeight;
    /** 那个新功能的 item 弹起 的 宽度 */
    private int tipItemWidth;

    /**
     * Holds the list last passed to refreshRightLv after sorting and padding, so it includes
     * placeholder rows. onItemClick indexes it by adapter position.
     */
    private List<TimedReminder> currentRightList;

    /** 是否 第一次 使用 */
    private boolean isFirstUse;

    private SharedTool sharedTool;

    private WatchAccount watchAccount;

    /** 连接手表弹框的 Controller */
    private OnlineAlertViewController onLineViewController;

    /**
     * Set true on each resume and cleared by the first status callback, so the hint text and icons
     * are written once per resume.
     */
    private boolean firstTime;
    /**
     * Stays null when no current watch is found.
     */
    private String watchId;
    /**
     * 手表 app 状态码：
     * 0、正常
     * 2、手表没电
     * 3、手表没有网络
     */
    private int watchAppExceptionCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timed_reminder_main);
        // Binding must come before initData and initView, because both use bound views. initData
        // must run before initView, which depends on the screen sizes and watchId that initData
        // sets.
        ButterKnife.bind(this);

        initData();
        initView();
    }

    private void initData() {
        sharedTool = SharedTool.getInstance(this);
        screenWidth = AndroidUtil.getScreenWidthInPx(this);
        screenHeight = AndroidUtil.getScreenHeightInPx(this);
        // Example: on a 1080 px screen where 29 dp is 87 px, each day column is (1080 - 87) / 7 =
        // 141 px, because integer division drops the remainder.
        rightLvItemWidth = (screenWidth - SizeConvertUtil.dpTopx(this,
                        LEFT_LIST_WIDTH_DP)) / WEEK_COUNTS;
        rightLvItemHeight = SizeConvertUtil.dpTopx(this, RIGHT_LIST_ITEM_HEIGHT_DP);

        initMaxTrNumber();

        // Registered here and unregistered in onDestroy, so reminder list events are delivered
        // between those two points.
        EventBus.getDefault().register(this);
    }

    private void initMaxTrNumber() {
        // Without a current watch, the limit stays at six and watchId stays null; that null
        // watchId is then passed to the service lookups.
        watchAccount = StateManager.getStateManager().getCurrentWatch(this);
        if (watchAccount == null) {
            LogUtil.w(TAG, "watchAccount is null.");
        } else {
            watchId = watchAccount.getWatchId();
            // Watches that support it raise the limit from six to ten reminders.
            if (FunSupportUtil.isSupportTenTimedReminder(watchAccount)) {
                currentMaxTrNum = MAX_NUM;
            }
        }
    }

    private void initView() {
        initCloseTip();
        initWeekdayBanner();
        initLeftLv();
        initRightLv();
        measurePopupedItemSize();

        // This replaces the debounced listener that ButterKnife installed, so clicks reach onClick
        // directly, without the debounce wrapper.
        ivAddBtn.setOnClickListener(this);

        // After the empty-state text is set, the spacer above it gets 9% of the screen height.
        // Example: on a 1920 px screen, 1920 × 0.09 = 172.8, truncated to 172 px.
        tvEmpty.setText(getString(R.string.timed_empty_text));

        //无数据 显示的 顶部自适应 view
        topViewInNoData.getLayoutParams().height = (int) (screenHeight * 0.09f);

        // Reminders and themes are shown from the database first, then network requests are
        // started; either source can rebuild these views again later.
        initRightContents();
        initTopLayer();
        initThemes();

        // Created last because it needs onLineView and watchAccount. refreshOnlineTip in onResume
        // relies on it already existing.
        onLineViewController = new OnlineAlertViewController(this, onLineView, watchAccount);
    }

    /**
     * 是否 显示 ：无卡关机通知
     */
    private void initCloseTip() {
        // When the stored close-alert flag is false, the banner shows only if isDistanceAweek
        // accepts the saved alert time, and that time is saved again when it shows. When the flag
        // is true, the banner keeps its layout visibility.
        if (!sharedTool.getShowClosePhoneAlert()) {
            if (TimedReminderUtil.isDistanceAweek(sharedTool.getTimedReminderAlertTime())) {
                rlWatchCloseAlert.setVisibility(View.VISIBLE);
                sharedTool.saveTimedReminderAlertTime();
            } else {
                rlWatchCloseAlert.setVisibility(View.GONE);
            }
        }
    }

    // 判断显示星期几， 并设置显示高亮
    private void initWeekdayBanner() {
        Calendar c = Calendar.getInstance();
        // Because of the fixed zone, around midnight the highlighted day can differ from the
        // device's local day.
        c.setTimeZone(TimeZone.getTimeZone(TIME_FORMAT));
        switch (c.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                changeTvStatus(sunTextView);
                break;
            case Calendar.MONDAY:
                changeTvStatus(monTextView);
                break;
            case Calendar.TUESDAY:
                changeTvStatus(tueTextView);
                break;
            case Calendar.WEDNESDAY:
                changeTvStatus(wedTextView);
                break;
            case Calendar.THURSDAY:
                changeTvStatus(thuTextView);
                break;
            case Calendar.FRIDAY:
                changeTvStatus(friTextView);
                break;
            case Calendar.SATURDAY:
                changeTvStatus(satTextView);
                break;
            // A valid Calendar only yields SUNDAY to SATURDAY, so this branch is reached only if
            // that does not hold.
            default:
                LogUtil.w(TAG, "Wrong day at a week !");
        }
    }

    /**
     * 设置 "星期几" 的高亮
     */
    private void changeTvStatus(TextView tv) {
        // Nothing resets the other labels. Since initView calls this once, only one label is ever
        // highlighted.
        tv.setTextColor(getResources().getColor(R.color.white));
        tv.setBackgroundResource(R.drawable.timed_reminder_gray_round);
    }

    /**
     * 左侧 的上午下午 晚上
     */
    private void initLeftLv() {
        // The adapter holds this same list object, which refreshLeftLv clears, refills and passes
        // back to it.
        leftPeriodHeightList = new ArrayList<>();
        leftAdapter = new TimedReminderPeriodAdapter(this, leftPeriodHeightList);
        lvLeft.setAdapter(leftAdapter);
        lvLeft.setVerticalScrollBarEnabled(false);
        lvLeft.setScrollbarFadingEnabled(false);
        //禁止手动滑动
        lvLeft.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming every touch stops the user from scrolling the left list. It moves only
                // when rightScrollListener scrolls it to match the right list.
                return true;
            }
        });
    }

    private void initRightLv() {
        lvRight.setOnItemClickListener(this);
        lvRight.setOnScrollListener(rightScrollListener);

        LinearLayout ll = new LinearLayout(this);

        // The footer is a MyLineCanvas two reminder rows tall, given the same row height and
        // column width as the grid, so the right list ends with that extra grid area.
        MyLineCanvas view = new MyLineCanvas(this, 2, 7, rightLvItemHeight,
                        rightLvItemWidth);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, rightLvItemHeight * 2));
        ll.addView(view);
        lvRight.addFooterView(ll);
    }

    /**
     * 计算右边 listview 的 滑动 距离
     */
    public int getScrollYValue() {
        int height = 0;
        View firstVisibleItemView = lvRight.getChildAt(0);
        // Returns 0 when the list has no child views yet, for example before layout.
        if (firstVisibleItemView != null) {
            // 第一个显示项的 index
            int position = lvRight.getFirstVisiblePosition();
            // 第一个显示项 被滑出的 高度
            height = -firstVisibleItemView.getTop();
            // This assumes every row above the first visible one is exactly rightLvItemHeight
            // tall. Example: position 3, with its top at -20 px and 138 px rows, gives 20 + 3 ×
            // 138 = 434 px.
            height += position * rightLvItemHeight;
        }
        return height;
    }

    /**
     * 量一下 弹开时 子项 的长宽
     * 测量 发生在layout之前, 其中getWidth() getHeight()的获取都是在layout()方法中对变量mRight, mLeft等赋值后才能获取到值
     */
    private void measurePopupedItemSize() {
        ViewTreeObserver vto = rlPopupedUp.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself first, so the measurement runs only on the first
                // pre-draw. Until then the three sizes are 0, and showPopupedAnim would lay the
                // slots out with zeros.
                rlPopupedUp.getViewTreeObserver().removeOnPreDrawListener(this);
                int[] oneSize = getViewSize(rlOne);
                popupedItemWidth = oneSize[0];
                popupedItemHeight = oneSize[1];

                int[] tipSize = getViewSize(newThemeTip);
                tipItemWidth = tipSize[0];

                LogUtil.d(TAG, "--> popupedItem size ( " + popupedItemWidth + " , "
                                + popupedItemHeight + " ) tipItemWidth = " + tipItemWidth);
                // Returning true lets the current frame go ahead and draw.
                return true;
            }
        });
    }

    private int[] getViewSize(View view) {
        // An UNSPECIFIED spec on both axes measures the view at its own desired size regardless of
        // its parent, so this works even before the view is laid out.
        int[] size = new int[2];
        // 手动调用方法通知该view根据其父容器为其指定尺寸的程序(计算大小)
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));
        size[0] = view.getMeasuredWidth();
        size[1] = view.getMeasuredHeight();
        return size;
    }

    private void initTopLayer() {
        // Read from the timed_reminder preferences file; a missing key counts as first use.
        isFirstUse = getTrOwnSp().getBoolean("isFirst", true);
    }

    private void initRightContents() {
        getTrFromDb();
        getTrFromNetAsync();
    }

    private void getTrFromDb() {
        // A synchronous database read whose result goes straight to refreshRightLv, which may
        // switch to the empty view.
        List<TimedReminder> listFromDb = TimedReminderServiceImpl.getInstance(this).getTrFromDb(watchId);
        refreshRightLv(listFromDb);
    }

    private void getTrFromNetAsync() {
        // No result is handled here. The reminder list changes only through refreshRightLv, fed by
        // the database read or by onLifePlanSwitchEvent.
        TimedReminderServiceImpl.getInstance(this).getTrFromNetAsync(watchId);
    }

    /** 用新数据 刷新右边列表 */
    private void refreshRightLv(List<TimedReminder> list) {
        currentRightList = list;
        LogUtil.i(TAG, "currentRightList = " + currentRightList);
        // A null or empty list switches to the empty view and leaves both adapters as they were,
        // so the previous rows remain in the hidden lists.
        if (currentRightList == null || currentRightList.size() == 0) {
            showEmptyView();
        } else {
            showContentView();
            // sortItem changes the given list in place and installs the adapters, so the caller's
            // list object gains placeholder rows.
            sortItem(currentRightList);
        }
    }

    /** 显示空View */
    private void showEmptyView() {
        emptyLayout.setVisibility(View.VISIBLE);
        lvRight.setVisibility(View.GONE);
        lvLeft.setVisibility(View.GONE);
    }

    /** 显示内容View */
    private void showContentView() {
        emptyLayout.setVisibility(View.GONE);
        lvRight.setVisibility(View.VISIBLE);
        lvLeft.setVisibility(View.VISIBLE);
    }

    /** 对得到的 闹钟 list 排序 */
    private void sortItem(List<TimedReminder> list) {
        // Entries without hours or minutes are removed before sorting and before fixTrList unboxes
        // getHours, so every remaining entry has a time.
        Iterator<TimedReminder> it = list.iterator();
        while (it.hasNext()) {
            TimedReminder item = it.next();
            if (item.getHours() == null || item.getMinutes() == null) {
                it.remove();
            }
        }

        CompareTimedReminderUtil compareUtil = new CompareTimedReminderUtil(this, list);
        compareUtil.sort();

        fixTrList(list);
    }

    /** 填充 list 到 固定的 4、4、4 */
    private void fixTrList(List<TimedReminder> list) {
        // The counters are reset here and end at the padded counts, which refreshLeftLv uses for
        // the period heights.
        morning = 0;
        afternoon = 0;
        evening = 0;
        realSize = list.size();

        for (TimedReminder item : list) {
            // Hours 0 to 11 count as morning and 12 to 17 as afternoon. Anything else, including
            // values outside 0 to 23, counts as evening.
            if (item.getHours() >= 0 && item.getHours() < 12) {
                morning++;
            } else if (item.getHours() >= 12 && item.getHours() < 18) {
                afternoon++;
            } else {
                evening++;
            }
        }

        // The insertion indexes assume the sorted list holds morning, then afternoon, then evening
        // entries. Example: 1, 5 and 0 entries get 3 placeholders at index 1, none for afternoon,
        // and 4 at index 9, giving 13 rows.
        if (morning < 4) {
            for (int i = 0; i < 4 - morning; i++) {
                TimedReminder item = new TimedReminder();
                // Placeholders carry weeks -1 and a period name, and no time is set on them.
                item.setWeeks(-1);
                item.setTimedPeriod("morning");
                list.add(morning, item);
            }
            // From here on, the count is the padded row count; realSize keeps the real count.
            morning = 4;
        }

        if (afternoon < 4) {
            for (int i = 0; i < 4 - afternoon; i++) {
                TimedReminder item = new TimedReminder();
                item.setWeeks(-1);
                item.setTimedPeriod("afternoon");
                list.add(morning + afternoon, item);
            }
            afternoon = 4;
        }

        if (evening < 4) {
            for (int i = 0; i < 4 - evening; i++) {
                TimedReminder item = new TimedReminder();
                item.setWeeks(-1);
                item.setTimedPeriod("evening");
                list.add(morning + afternoon + evening, item);
            }
            evening = 4;
        }

        LogUtil.d(TAG, "realSize = " + realSize + " , morning = " + morning + " , afternoon = "
                        + afternoon + " , evening = " + evening);

        TimedReminderAdapter adapter = new TimedReminderAdapter(this, list, screenWidth);
        lvRight.setAdapter(adapter);

        refreshLeftLv();
    }

    /**
     * 刷新 左边的 上午、下午、晚上 高度
     */
    private void refreshLeftLv() {
        // Each period's height is its row count times the right row height. Example: 4, 5 and 4
        // rows of 138 px give 552, 690 and 552 px, so each label spans exactly its rows.
        leftPeriodHeightList.clear();
        leftPeriodHeightList.add(rightLvItemHeight * morning);
        leftPeriodHeightList.add(rightLvItemHeight * afternoon);
        leftPeriodHeightList.add(rightLvItemHeight * evening);
        leftAdapter.setContentList(leftPeriodHeightList);
    }

    private void initThemes() {
        // Database themes show at once. The network result replaces them when it arrives as a
        // non-null list.
        getThemesFromDb();
        getThemesFromNetAsync();
    }

    private void getThemesFromDb() {
        List<NetTimedReminderThemes> listFromDb = TimedReminderServiceImpl.getInstance(this).getThemesFromDb();
        setCurrentThemes(listFromDb);
    }

    private void getThemesFromNetAsync() {
        TimedReminderServiceImpl.getInstance(this).getThemesFromNetAsync(watchId).a(AndroidSchedulers.a())
                        .b(new HttpSubscriber<List<NetTimedReminderThemes>>() {
                            @Override
                            public void onNext(List<NetTimedReminderThemes> netTimedReminderThemes) {
                                super.onNext(netTimedReminderThemes);
                                // A null result leaves the current themes in place.
                                if (netTimedReminderThemes != null) {
                                    setCurrentThemes(netTimedReminderThemes);
                                }
                            }

                            @Override
                            public void onHttpError(HttpBusinessException e, CodeWapper code) {
                                super.onHttpError(e, code);
                                // Errors are only logged, so the themes already shown stay on
                                // screen.
                                LogUtil.e(TAG, "getThemesFromNetAsync fail , " + e);
                            }
                        });
    }

    private void setCurrentThemes(List<NetTimedReminderThemes> themesList) {
        // currentThemes is replaced even by an empty or null list. In that case, the names, URLs
        // and slot views keep their previous contents.
        currentThemes = themesList;
        LogUtil.i(TAG, "currentThemes = " + currentThemes);
        if (currentThemes != null && currentThemes.size() != 0) {
            iconNameList.clear();
            iconUrlList.clear();
            for (int i = 0; i < themesList.size(); i++) {
                iconNameList.add(themesList.get(i).getName());
                iconUrlList.add(themesList.get(i).getIcon());
            }
            refreshTvAndIv(iconNameList, iconUrlList);
        }
    }

    /**
     * The nine slot views are gathered again on each call. With more than nine names nothing is
     * updated; with fewer, the trailing slots keep their old text and image.
     */
    private void refreshTvAndIv(List<String> themeNameList, List<String> themeUrlList) {
        ivList.clear();
        ivList.add(imgOne);
        ivList.add(imgTwo);
        ivList.add(imgThree);
        ivList.add(imgFour);
        ivList.add(imgFive);
        ivList.add(imgSix);
        ivList.add(imgSeven);
        ivList.add(imgEight);
        ivList.add(imgNine);

        tvList.clear();
        tvList.add(tvOne);
        tvList.add(tvTwo);
        tvList.add(tvThree);
        tvList.add(tvFour);
        tvList.add(tvFive);
        tvList.add(tvSix);
        tvList.add(tvSeven);
        tvList.add(tvEight);
        tvList.add(tvNine);

        int tvSize = tvList.size();
        int nameSize = themeNameList.size();
        LogUtil.d(TAG, "tvSize = " + tvSize + " , nameSize = " + nameSize);
        if (tvSize < nameSize) {
            LogUtil.e(TAG, "tvSize < nameSize , return !");
            return;
        }
        for (int i = 0; i < nameSize; i++) {
            tvList.get(i).setText(themeNameList.get(i));
            // Each icon URL is loaded into the image view of the same slot as its name.
            FrescoUtil.with(ivList.get(i)).load(themeUrlList.get(i));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, restarting the online-status controller with fresh alert texts.
        refreshOnlineTip();
    }

    /**
     * 接收 刷新 tr 列表 的 event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLifePlanSwitchEvent(LifePlanSwitchEvent event) {
        LogUtil.i(TAG, "接到 刷新tr列表的 event");
        refreshRightLv(event.getList());
        // The toast appears when getTrOpenedInt reports none open. The list checked is the padded
        // one, placeholders included.
        if (TimedReminderUtil.getTrOpenedInt(currentRightList) == 0) {
            ToastUtil.toastNormal(R.string.timed_reminder_all_closed, Toast.LENGTH_SHORT);
        }
    }

    /** 刷新手表连接状态 */
    private void refreshOnlineTip() {
        firstTime = true;

        Resources r = this.getResources();
        String netWorkErrorAlertText = r.getString(R.string.alert_net_work_error);
        String watchOfflineAlertText = r.getString(R.string.alert_third_status_watch_no_internet);
        String lowPowerAlertText = r.getString(R.string.alert_third_status_watch_low_power);
        onLineViewController.setNetworkErrorAlertText(netWorkErrorAlertText);
        onLineViewController.setWatchOfflineAlertText(watchOfflineAlertText);
        onLineViewController.setLowPowerAlertText(lowPowerAlertText);

        onLineViewController.setOnlineStatusListener(onlineStatusListener);
        onLineViewController.start(null, null, null);
    }

    /**
     * Attached to the controller on every resume. It maps each status report to
     * watchAppExceptionCode and the hint banner.
     */
    private OnlineAlertViewController.OnlineStatusListener onlineStatusListener =
                    new OnlineAlertViewController.OnlineStatusListener() {
        @Override
        public void onlineStatusChanged(boolean isOnline, boolean isInternet,
                        boolean isLowPower) {
            // Each status change hides onLineView; this listener never shows it.
            if (onLineView != null) {
                onLineView.setVisibility(View.GONE);
            }
            // When the watch is offline but the phone has a network connection, the close-alert
            // banner is hidden.
            if (!isOnline) {
                if (NetStatusUtil.isConnectToNet(TimedReminderMainActivity.this)) {
                    rlWatchCloseAlert.setVisibility(View.GONE);
                }
            }
            // The code is 3 without watch internet, 2 with internet but low power, and 0
            // otherwise, so no internet wins over low power. The code updates on every callback,
            // the hint only while firstTime is set.
            if (!isInternet) {
                watchAppExceptionCode = 3;
                if (firstTime) {
                    hintTv.setText(getString(R.string.alert_third_status_watch_no_internet));
                    rlHintIv.setBackgroundResource(R.drawable.message_power);
                    rlModuleHint.setBackgroundResource(R.drawable.three_status_bg_yellow);
                    firstTime = false;
                }
            } else {
                if (isLowPower) {
                    watchAppExceptionCode = 2;
                    if (firstTime) {
                        hintTv.setText(getString(R.string.alert_third_status_watch_low_power));
                        rlHintIv.setBackgroundResource(R.drawable.message_power);
                        rlModuleHint.setBackgroundResource(R.drawable.three_status_bg_yellow);
                        firstTime = false;
                    }
                } else {
                    watchAppExceptionCode = 0;
                    if (firstTime) {
                        hintTv.setText(getString(R.string.alert_third_status_watch_set_success));
                        rlHintIv.setBackgroundResource(R.drawable.message_reminder);
                        rlModuleHint.setBackgroundResource(R.drawable.three_status_bg_blue);
                        firstTime = false;
                    }
                }
            }
        }
    };

    @Override
    @OnClick({
            R.id.rl_normal_hint_in_tr_main,
            R.id.iv_titleBarView_left,

            R.id.rl_one,
            R.id.rl_two,
            R.id.rl_three,
            R.id.rl_four,
            R.id.rl_five,
            R.id.rl_six,
            R.id.rl_seven,
            R.id.rl_eight,
            R.id.rl_nine,
            R.id.rl_add_icon_layout,
            R.id.iv_close_alert,
            R.id.iv_add_btn_in_main
    })
    public void onClick(View v) {
        // All fourteen click IDs share this method, and theme slots one to nine map to positions 0
        // to 8.
        switch (v.getId()) {
            case R.id.iv_close_alert:
                sharedTool.saveShowClosePhoneAlert(false);
                rlWatchCloseAlert.setVisibility(View.GONE);
                break;
            case R.id.iv_add_btn_in_main:
                // At or above the watch's reminder limit, the plus button shows the warning dialog
                // instead of opening the panel.
                if (isMuchTimedReminder(currentRightList)) {
                    showTooMuchDialog();
                } else {
                    showPopupedAnim();
                }
                break;
            case R.id.rl_add_icon_layout:
                // Tapping the full-screen panel background closes the panel.
                hidePoppedUpPain();
                break;
            case R.id.rl_one:
                startTRSToAdd(0);
                break;
            case R.id.rl_two:
                startTRSToAdd(1);
                break;
            case R.id.rl_three:
                startTRSToAdd(2);
                break;
            case R.id.rl_four:
                startTRSToAdd(3);
                break;
            case R.id.rl_five:
                startTRSToAdd(4);
                break;
            case R.id.rl_six:
                startTRSToAdd(5);
                break;
            case R.id.rl_seven:
                startTRSToAdd(6);
                break;
            case R.id.rl_eight:
                startTRSToAdd(7);
                break;
            case R.id.rl_nine:
                startTRSToAdd(8);
                break;
            case R.id.rl_normal_hint_in_tr_main:
                rlNormalHint.setVisibility(View.GONE);
                break;
            case R.id.iv_titleBarView_left:
                // The title-bar back icon follows the same rule as the hardware back key.
                backPressed();
                break;

            default:
                break;
        }
    }

    /** 跳转到 闹钟设置 界面 */
    private void startTRSToAdd(int position) {
        // A theme slot cannot be opened before its theme name has loaded.
        if (iconNameList == null || iconNameList.size() == 0 || position >= iconNameList.size()) {
            LogUtil.w(TAG, "iconNameList is empty , return !");
            return;
        }

        // Flag outcomes: switch set and display null gives 1, 1; both set gives 1, 0; both null
        // gives -1, 1. Switch null with display set, or no theme at this position, leaves -1, -1.
        // The later checks override the first if-else.
        int isSynchronous = -1;
        int isDelete = -1;
        if (currentThemes != null && currentThemes.size() != 0) {
            if (position < currentThemes.size()) {
                NetTimedReminderThemes theme = currentThemes.get(position);
                if (theme != null) {
                    if (theme.getWeatherAlarmSwitch() != null && theme.getDisplay() == null) {
                        isSynchronous = 1;
                        isDelete = 1;
                    } else {
                        isSynchronous = -1;
                        isDelete = -1;
                    }
                    if (theme.getWeatherAlarmSwitch() != null && theme.getDisplay() != null) {
                        isSynchronous = 1;
                        isDelete = 0;
                    }
                    if (theme.getWeatherAlarmSwitch() == null && theme.getDisplay() == null) {
                        isSynchronous = -1;
                        isDelete = 1;
                    }
                }
            }
        }


        Intent intent = new Intent(this, TimedReminderSettingActivity.class);
        //设置是新建还是主界面修改
        intent.putExtra("settingOpenType", 1);
        // The colour is chosen from realSize, the reminder count before padding.
        intent.putExtra("color", TimedReminderUtil.judgeColor(this, realSize));
        // position is taken directly from the popup slot; it was checked against iconNameList
        // above.
        intent.putExtra("themeName", iconNameList.get(position));
        intent.putExtra("weatherAlarmSwitch", isSynchronous);
        intent.putExtra("display", isDelete);
        // Adding and editing use the same request code, so onActivityResult treats both results
        // alike.
        startActivityForResult(intent, REQUEST_CODE_GO_TR_SETTING);
    }

    /**
     * 是否 定时提醒 数量 太多
     */
    private boolean isMuchTimedReminder(List<TimedReminder> list) {
        // A null or empty list never counts as too many, and entries lacking hours or minutes are
        // not counted. Example: with the old limit of 6, six timed reminders make the next add
        // show the dialog.
        if (list == null || list.isEmpty()) {
            return false;
        }
        // 时间不为空算开启
        int counts = 0;
        for (TimedReminder item : list) {
            if (item.getHours() != null && item.getMinutes() != null) {
                counts++;
            }
        }
        if (counts >= currentMaxTrNum) {
            return true;
        }
        return false;
    }

    /** 数量过多 提示 Dialog */
    private void showTooMuchDialog() {
        // No new dialog is built while the previous one is still showing, so repeated taps do not
        // stack dialogs.
        if (!DialogUtil.isDialogShowing(dialog)) {
            String title = getString(R.string.setting_save_tip_title);
            // The message puts the limit between two strings, for example 10 on watches that
            // support ten reminders.
            String msg = getString(R.string.timed_reminder_dialog_much_alert_top) + currentMaxTrNum
                            + getString(R.string.timed_reminder_dialog_much_alert_bottom);
            CharSequence[] buttonTexts = new CharSequence[1];
            buttonTexts[0] = getString(R.string.i_known);
            SButtonDialogBean dialogBean = new SButtonDialogBean(title, msg, Gravity.CENTER,
                            buttonTexts, new SButtonDialogBean.OnClickListener() {
                @Override
                public void onButtonClick(Dialog dialog, int which, View view) {
                    // Dismisses the dialog passed to this callback.
                    DialogUtil.dismissDialog(dialog);
                }
            });
            dialog = DialogUtil.makeInfoDialogWithSingleButtonInOneRow(this, dialogBean, false);
            DialogUtil.showDialog(dialog);
        }
    }

    /**
     * 弹出 加号 的 弹起 界面 (未封装动画)
     */
    private void showPopupedAnim() {
        // Opening or closing the panel hides the success hint first.
        rlNormalHint.setVisibility(View.GONE);
        // A second tap on the plus button while the panel is open closes it.
        if (haveClicked) {
            hidePoppedUpPain();
        } else {
            haveClicked = true;
            rlPopupedUp.setVisibility(View.VISIBLE);

            //加号旋转
            openAnim = getOpenAnim();
            // The same cached animator is started each time, turning the popup plus from 0 to 45
            // degrees.
            openAnim.start();

            //计算一下布局
            int padding = (screenWidth - 3 * popupedItemWidth) / 6;
            int col1 = screenWidth - padding - popupedItemWidth;
            int col2 = col1 - popupedItemWidth - 2 * padding;
            int col3 = col2 - popupedItemWidth - 2 * padding;

            // This is a fixed 60 px vertical gap, not converted from dp. Example: a 1920 px screen
            // and 300 px slots give row3 660, row4 1020 and row2 300. These are upward distances,
            // so row4 moves farthest up.
            int emWidth = 60;
            int row3 = (screenHeight / 2) - popupedItemHeight;
            int row4 = row3 + emWidth + popupedItemHeight;
            int row2 = row3 - popupedItemHeight - emWidth;

            // Slots fill three per row, from col1 to col3: one to three on row4, four to six on
            // row3, seven to nine on row2.
            showItemPopupAnim(rlOne, col1, row4);
            showItemPopupAnim(rlTwo, col2, row4);
            showItemPopupAnim(rlThree, col3, row4);
            showItemPopupAnim(rlFour, col1, row3);
            showItemPopupAnim(rlFive, col2, row3);
            showItemPopupAnim(rlSix, col3, row3);
            showItemPopupAnim(rlSeven, col1, row2);
            showItemPopupAnim(rlEight, col2, row2);

            int themeSize = currentThemes.size();
            LogUtil.d(TAG, "currentThemes.size() = " + themeSize +
                            " , isFirstUse = " + isFirstUse);
            // The ninth slot shows only when exactly nine themes are loaded.
            if (themeSize == THEME_SIZE) {
                rlNine.setVisibility(View.VISIBLE);
                showItemPopupAnim(rlNine, col3, row2);
            } else {
                rlNine.setVisibility(View.GONE);
            }

            // The new-theme tip shows only with nine themes while the first-use flag holds,
            // centred under the second slot. Example: 240 px slots and a 400 px tip give left =
            // 120 - 200 = -80.
            if (isFirstUse && themeSize == THEME_SIZE) {
                sharedTool.saveBoolean("isFirst", false);
                int left = popupedItemWidth / 2 - tipItemWidth / 2;
                showItemPopupAnim(newThemeTip, left + col2, row4 + popupedItemHeight);
            } else {
                newThemeTip.setVisibility(View.GONE);
            }
        }
    }

    private Animator getOpenAnim() {
        if (openAnim == null) {
            // Built once and cached in openAnim as a 400 ms rotation of the popup plus.
            openAnim = ObjectAnimator.ofFloat(ivAddBtnInPop, "rotation", 0F, 45F);
            openAnim.setDuration(400);
        }
        return openAnim;
    }

    /**
     * @param view target view
     * @param toX the distance the View moves to the left
     * @param toY the distance the View moves upwards
     */
    private void showItemPopupAnim(View view, int toX, int toY) {
        // The view starts at its own position at zero scale. Over 400 ms it moves left by toX and
        // up by toY while growing to full size, and each call starts again from translation 0.
        AnimatorSet animSet = new AnimatorSet();
        ObjectAnimator translationX = ObjectAnimator.ofFloat(view, "translationX", 0, -toX);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(view, "translationY", 0, -toY);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0F, 1F);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0F, 1F);
        animSet.playTogether(translationX, translationY, scaleX, scaleY);
        animSet.setDuration(400).start();
    }

    /**
     * 点击空白处、从设置界面返回后，隐藏弹出pain
     */
    private void hidePoppedUpPain() {
        // Only hides the panel and resets haveClicked. Slot translations stay as they are until
        // the next opening animation resets them.
        rlPopupedUp.setVisibility(View.GONE);
        haveClicked = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK leaves the panel as it is.
        if (resultCode == RESULT_OK) {
            LogUtil.i(TAG, "onActivityResult RESULT_OK !");
            hidePoppedUpPain();
            showNormalHintAnim();
        }
    }

    private void showNormalHintAnim() {
        // onNext runs when the stream built from 500 milliseconds emits; errors are only logged.
        Observable.b(500, TimeUnit.MILLISECONDS).a(AndroidSchedulers.a())
                        .b(new Subscriber<Long>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                LogUtil.e(TAG, e);
                            }

                            @Override
                            public void onNext(Long aLong) {
                                // Scales both axes from 0 to 1 around the hint's centre over 600
                                // ms, overshooting slightly before settling.
                                Animation scale = new ScaleAnimation(0f, 1f, 0f, 1f,
                                                Animation.RELATIVE_TO_SELF, 0.5f,
                                                Animation.RELATIVE_TO_SELF, 0.5f);
                                scale.setInterpolator(new OvershootInterpolator());
                                scale.setDuration(600);
                                rlNormalHint.setVisibility(View.VISIBLE);
                                rlNormalHint.startAnimation(scale);
                            }
                        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or beyond the list size, such as the footer row, are rejected with a log.
        if (currentRightList != null && currentRightList.size() > 0 && position < currentRightList.size()) {
            TimedReminder item = currentRightList.get(position);

            // Rows whose ID is null or empty are not opened.
            if (TextUtils.isEmpty(item.getId())) {
                LogUtil.i(TAG, "点击了 空白区域 , return !");
                return;
            }

            if (view instanceof TimedReminderView) {
                whenTrViewClicked((TimedReminderView) view, position, item);
            } else {
                LogUtil.e(TAG, "itemView 不是 自定义的 TimedReminderView , return !");
            }
        } else {
            LogUtil.e(TAG, "item 位置有错 !");
        }
    }

    /** 点击条目，跳转闹钟设置界面 */
    private void whenTrViewClicked(TimedReminderView view, int position, TimedReminder item) {
        // The row view's touchInUserDay must report true; otherwise the tap is ignored.
        if (!view.touchInUserDay()) {
            LogUtil.i(TAG, "点击区域 不在 用户 设定日期内 , return !");
            return;
        }

        String themeName = item.getTitle();
        TRBigDataUtil.goToEditTrEvent(themeName);

        Intent intent = new Intent(this, TimedReminderSettingActivity.class);
        //设置的类型：1.新建、2.编辑
        intent.putExtra("settingOpenType", 2);
        //设置主题色、主题名称
        intent.putExtra("color", item.getColor());
        intent.putExtra("themeName", themeName);
        intent.putExtra("weatherAlarmSwitch", item.getWeatherAlarmSwitch());
        intent.putExtra("display", item.getDisplay());

        // The full reminder goes to the setting screen as JSON, along with its colour, title and
        // the two flags.
        String timedReminder = TimedReminderUtil.parseTrToJson(item);
        intent.putExtra("timedReminder", timedReminder);

        startActivityForResult(intent, REQUEST_CODE_GO_TR_SETTING);
    }

    /**
     * 监听右边 列表 ，用以修改 左边 列表 的 上下 滚动
     */
    AbsListView.OnScrollListener rightScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                        int totalItemCount) {
            // On every scroll callback, the left period column is scrolled to the right list's
            // computed offset so the two stay aligned.
            lvLeft.scrollTo(0, getScrollYValue());
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here and routed through backPressed.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            backPressed();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void backPressed() {
        // Back closes an open panel first; the activity finishes only when the panel is already
        // closed.
        if (!haveClicked) {
            finish();
        } else {
            hidePoppedUpPain();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered here to match the registration in initData.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        // The controller is destroyed only if initView created it.
        if (onLineViewController != null) {
            onLineViewController.destroy();
        }
    }

    @Override
    protected void releaseDialogs() {
        // Dismisses the too-many-reminders dialog held in the dialog field.
        DialogUtil.dismissDialog(dialog);
    }

    private SharedPreferences getTrOwnSp() {
        // The private preferences file that initTopLayer reads the first-use flag from.
        return getSharedPreferences("timed_reminder", Context.MODE_PRIVATE);
    }
}
