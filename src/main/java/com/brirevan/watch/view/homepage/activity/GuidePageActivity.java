/*
 * Shows a four-page swipe introduction and then sends the user to login, watch binding, the home
 * page or a start page. onCreate binds views, saves a flag for the account, and builds the pages
 * and adapter. The user leaves by tapping the "now use" text or swiping left on the last page.
 * Both call checkLoginCondition, which checks the saved account and watch binding. When both are
 * in place, decideNextPage posts delayed messages that messageHandler turns into navigation. The
 * indicator dots follow the selected page and hide on the last one.
 */
package com.brirevan.watch.view.homepage.activity;

import android.animation.AnimatorSet;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.MainActivity;
import com.brirevan.watch.R;
import com.brirevan.watch.XtcApplication;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.account.service.MobileService;
import com.brirevan.account.service.MobileWatchService;
import com.brirevan.account.service.impl.MobileServiceImpl;
import com.brirevan.account.service.impl.MobileWatchServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.view.account.bean.startpage.StartPageParam;
import com.brirevan.account.activity.bind.NeedBindActivity;
import com.brirevan.account.activity.LoginActivity;
import com.brirevan.watch.view.account.login.activity.StartPageActivity;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.homepage.controller.HomePageSharedController;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 引导页
 */
public class GuidePageActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private static final String TAG = "GuidePageActivity";
    @Bind(R.id.first_guide_pagger)
    ViewPager viewPager;
    @Bind(R.id.guide_page_dot_1)
    ImageView guideDotFirst;
    @Bind(R.id.guide_page_dot_2)
    ImageView guideDotSecond;
    @Bind(R.id.guide_page_dot_3)
    ImageView guideDotThird;
    @Bind(R.id.guide_page_dot_4)
    ImageView guideDotFourth;
    @Bind(R.id.guide_page_dot_layout)
    LinearLayout guidePageDotLayout;

    /**
     * Container of tvNowUse on the fourth page; its alpha dims to 0.5 while the text is pressed or
     * tapped.
     */
    private RelativeLayout nowUseLayout;
    private TextView tvNowUse;
    private List<View> pageViews;
    private ViewPageAdapter pageAdapter;
    private LayoutInflater inflater;
    private View firstPage;
    private View secondPage;
    private View thirdPage;
    private View fourthPage;
    private Context context;
    private AnimatorSet animatorSet;
    private StartPageParam startPageParam;
    /**
     * limitTime (ms since epoch) and maxOpenCount control decideNextPage. displayTime, vcJump,
     * themeType and androidVcName are passed to StartPageActivity as extras.
     */
    private long limitTime;
    private int displayTime, vcJump, themeType, maxOpenCount, currentCount;
    private String androidVcName;
    /**
     * X coordinates of the last gesture on the fourth page; a value of 0 counts as not recorded.
     */
    private float touchDownX = 0, touchUpX = 0;

    private static final int MSG_GO_HOME = 1;
    private static final int MSG_CHECK_LOGIN = 2;
    private static final int MSG_GO_START_PAGE = 3;

    /**
     * Runs the navigation that decideNextPage posts with a delay. Before starting the home page or
     * start page, it cancels animatorSet if it is running and then finishes this activity.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == MSG_GO_HOME) {
                LogUtil.i("跳转到HomePage");
                if (animatorSet != null && animatorSet.isRunning()) {
                    animatorSet.cancel();
                    animatorSet = null;
                }
                ActivityStarter.startHomepage(GuidePageActivity.this);
                finish();
            }else if(msg.what == MSG_GO_START_PAGE) {//跳转到StartPage
                LogUtil.i("跳转到StartPageActivity");
                if (animatorSet != null && animatorSet.isRunning()) {
                    animatorSet.cancel();
                    animatorSet = null;
                }

                // The start page gets the display settings as intent extras under these key names.
                Intent intent = new Intent();
                intent.setClass(GuidePageActivity.this, StartPageActivity.class);
                intent.putExtra("displayTime", displayTime);
                intent.putExtra("vcJump", vcJump);
                intent.putExtra("themeType", themeType);
                intent.putExtra("androidVcName", androidVcName);
                startActivity(intent);
                finish();
            }else if(msg.what == MSG_CHECK_LOGIN) {
                LogUtil.i("跳转到checkLoginCondition");
                checkLoginCondition();
            }else {
                LogUtil.w("unknown type");
            }

        }
    };



    private void initialize() {
        // The flag for the current account is saved before any page is built.
        HomePageSharedController.saveFlag(this, AccountUtil.getAccountId(), true);
        initData();
        initViews();
    }

    /**
     * No logged-in account, or one missing its mobile id or token, goes to login. An account with
     * no bound watch goes to the bind screen. Otherwise behaviour tracking is initialized and
     * decideNextPage picks the destination. Both gotoLogin and gotoNeedBind finish this activity.
     */
    private void checkLoginCondition() {
        MobileService mobileService = MobileServiceImpl.getInstance(getApplicationContext());
        MobileWatchService mobileWatchService = MobileWatchServiceImpl.getInstance(getApplicationContext());
        MobileAccount mobileAccount = mobileService.loadLogined();
        if (mobileAccount == null) {
            gotoLogin();
        } else if (mobileAccount.getMobileId() == null
                || mobileAccount.getToken() == null) {
            gotoLogin();
        } else {
            BehaviorUtil.init(XtcApplication.getBehaviorConfig());
            boolean isBindWatch= mobileWatchService.isBindWatch(mobileAccount.getMobileId());
            if (!isBindWatch) {
                gotoNeedBind();
            } else {
                decideNextPage();
            }
        }
    }

    private void gotoLogin(){
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    private void gotoNeedBind(){
        startActivity(new Intent(this, NeedBindActivity.class));
        finish();
    }

    /**
     * A maxOpenCount below 1 always goes home after 2000 ms. Otherwise the stored count goes up by
     * one and is saved before branching. The start page appears only while now is before limitTime
     * and the count equals maxOpenCount exactly; the count is then reset to 0 and the start page
     * follows after 500 ms. For example, with maxOpenCount 3, a stored 2 becomes 3 and opens the
     * start page, while a stored 0 becomes 1 and goes home.
     */
    private void decideNextPage(){
        if(maxOpenCount < 1){
            messageHandler.sendEmptyMessageDelayed(MSG_GO_HOME, 2000);
        }else {
            currentCount = SharedTool.getInstance(this).getInt("currentCount");
            currentCount += 1;//+1是因为要先设置当前次数记录，然后跳转到下一个Activity，同时记录当前次数，如果当次开机次数达到开限，要把值置为0
            LogUtil.i("currentCount == " + currentCount);
            SharedTool.getInstance(this).saveInt("currentCount", currentCount);
            if(System.currentTimeMillis() < limitTime){
                // Only equality is tested, so a count already above maxOpenCount keeps rising and
                // always goes home.
                if(currentCount == maxOpenCount){
                    LogUtil.i("目前是第 " + currentCount + " 次打开MainActivity页面");
                    SharedTool.getInstance(this).saveInt("currentCount", 0);
                    messageHandler.sendEmptyMessageDelayed(MSG_GO_START_PAGE, 500);
                }else{
                    messageHandler.sendEmptyMessageDelayed(MSG_GO_HOME, 2000);
                }
            }else{
                messageHandler.sendEmptyMessageDelayed(MSG_GO_HOME, 2000);
            }
        }

    }

    /**
     * Must run before initViews: the adapter keeps a reference to this empty list, and initViews
     * fills it before setAdapter.
     */
    private void initData() {
        context = this;
        pageViews = new ArrayList();
        inflater = getLayoutInflater();
        pageAdapter = new ViewPageAdapter(pageViews);
    }

    private void initViews() {
        // Reassigns the view ButterKnife already bound to the same id.
        viewPager = (ViewPager) findViewById(R.id.first_guide_pagger);
        // The pages are inflated without a parent; the adapter adds them to the pager when it
        // instantiates them.
        firstPage = inflater.inflate(R.layout.activity_guide_page1, null);
        secondPage = inflater.inflate(R.layout.activity_guide_page2, null);
        thirdPage = inflater.inflate(R.layout.activity_guide_page3, null);
        fourthPage = inflater.inflate(R.layout.activity_guide_page4, null);
        pageViews.add(firstPage);
        pageViews.add(secondPage);
        pageViews.add(thirdPage);
        pageViews.add(fourthPage);
        viewPager.addOnPageChangeListener(this);
        // A limit of 3 with four pages keeps every page within reach of the current one. So all
        // pages stay attached and the fourth page's touch listener is set early.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pageAdapter);
        // These views live inside the fourth page, so they exist only after that page is inflated
        // above.
        tvNowUse = (TextView) fourthPage.findViewById(R.id.tv_now_use);
        nowUseLayout = (RelativeLayout) fourthPage.findViewById(R.id.rl_now_use);
        tvNowUse.setOnClickListener(this);
        setNowUseTouchListener();
    }

    /**
     * Pages over a fixed list of views. viewCache maps each attached position to its view, so
     * getView returns null for a position that is not attached.
     */
    public class ViewPageAdapter extends PagerAdapter {
        private List<View> views;
        private HashMap<Integer, View> viewCache = new HashMap();

        public ViewPageAdapter(List<View> views) {
            this.views = views;
        }

        public View getView(int position) {
            return this.viewCache.get(Integer.valueOf(position));
        }

        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            this.viewCache.remove(position);
        }

        public int getCount() {
            return this.views.size();
        }

        /**
         * Returning null here and ignoring restoreState means the adapter keeps no pager state
         * across recreation.
         */
        public Parcelable saveState() {
            return null;
        }

        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        public Object instantiateItem(ViewGroup container, int position) {
            // The view itself is returned as the page key, which is why isViewFromObject is an
            // identity compare.
            container.addView(this.views.get(position), 0);
            this.viewCache.put(position, this.views.get(position));
            // onPageSelected does not fire for the initial page, so the first dot state is set
            // here when page 0 is created.
            if (position == 0) {
                showDots();
                guideDotFirst.setImageResource(R.drawable.guide_page_select_dot);
                guideDotSecond.setImageResource(R.drawable.guide_page_select_not_dot);
                guideDotThird.setImageResource(R.drawable.guide_page_select_not_dot);
                guideDotFourth.setImageResource(R.drawable.guide_page_select_not_dot);
            }
            if (position == 3) {
                // 最后一页向左滑动时进入登录判断
                this.views.get(position).findViewById(R.id.guide_layout).setOnTouchListener(new View.OnTouchListener() {
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        if (motionEvent.getAction() == 0) {
                            touchDownX = motionEvent.getX();
                        }
                        if(motionEvent.getAction() == MotionEvent.ACTION_CANCEL || motionEvent.getAction() == MotionEvent.ACTION_UP){
                            touchUpX = motionEvent.getX();
                            if(touchDownX != 0 && touchUpX != 0 && touchDownX > touchUpX){
                                checkLoginCondition();
                            }
                        }
                        return true;
                    }
                });
            }
            return this.views.get(position);
        }

        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    private void gotoMain(){
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * Only gives press feedback: alpha 0.5 on down, 1.0 on up or cancel. Returning false lets the
     * click still reach onClick.
     */
    private void setNowUseTouchListener() {
        tvNowUse.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        nowUseLayout.setAlpha(0.5F);
                        break;
                    case MotionEvent.ACTION_UP:
                        nowUseLayout.setAlpha(1.0F);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        nowUseLayout.setAlpha(1.0F);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Visibility is changed only when the current state differs.
     */
    private void hideDots() {
        if(guidePageDotLayout.getVisibility() == View.VISIBLE) {
            guidePageDotLayout.setVisibility(View.GONE);
        }
    }

    private void showDots(){
        if(guidePageDotLayout.getVisibility() == View.GONE) {
            guidePageDotLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The layout stays dimmed after a tap; onPageSelected restores it if the user swipes back to
     * page 2.
     */
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tv_now_use:
                nowUseLayout.setAlpha(0.5F);
                checkLoginCondition();
                break;
            default:
                LogUtil.d(TAG, "UnKnown where are you clicked...");
        }
    }

    /**
     * ButterKnife.bind must come before initialize, because instantiateItem uses the bound dots
     * and layout.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ButterKnife.bind(this);
        initialize();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bool;
        // Only the first back press (repeat count 0) finishes the screen and consumes the event;
        // held-key repeats go to super.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            finish();
            bool = true;
        } else {
            bool = super.onKeyDown(keyCode, event);
        }
        return bool;
    }

    public void onPageScrollStateChanged(int state) {

    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    public void onPageSelected(int position) {
        LogUtil.i(TAG, "Page position -->>" + position);
        // Cases 0–2 show the dots and mark the selected one. Case 3 hides them on the last page.
        // The default, although listed first, is reached only for other positions.
        switch (position) {
            default:
                return;
            case 0:
                showDots();
                guideDotFirst.setImageResource(R.drawable.guide_page_select_dot);
                guideDotSecond.setImageResource(R.drawable.guide_page_select_not_dot);
                guideDotThird.setImageResource(R.drawable.guide_page_select_not_dot);
                guideDotFourth.setImageResource(R.drawable.guide_page_select_not_dot);
                return;
            case 1:
                showDots();
                guideDotFirst.setImageResource(R.drawable.guide_page_select_not_dot);
                guideDotSecond.setImageResource(R.drawable.guide_page_select_dot);
                guideDotThird.setImageResource(R.drawable.guide_page_select_not_dot);
                guideDotFourth.setImageResource(R.drawable.guide_page_select_not_dot);
                return;
            case 2:
                showDots();
                guideDotFirst.setImageResource(R.drawable.guide_page_select_not_dot);
                guideDotSecond.setImageResource(R.drawable.guide_page_select_not_dot);
                guideDotThird.setImageResource(R.drawable.guide_page_select_dot);
                guideDotFourth.setImageResource(R.drawable.guide_page_select_not_dot);
                // Undoes the dimming left by a tap on "now use" when the user moves from the last
                // page back to page 2.
                nowUseLayout.setAlpha(1);
                return;
            case 3:
                hideDots();
                return;
        }
    }
}
