package com.brirevan.location.view.controller;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.WatchHeadUtils;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.common.util.ResUtil;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.location.bean.AreaCircle;
import com.brirevan.component.api.location.bean.AreaCircleAgent;
import com.brirevan.component.api.location.bean.DBDailyGuardRecord;
import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.component.api.location.bean.DBLocationRecommend;
import com.brirevan.component.api.location.bean.DBLocationTrack;
import com.brirevan.component.api.location.listener.DailyGuardListener;
import com.brirevan.component.api.schoolguard.SchoolGuardApi;
import com.brirevan.component.api.schoolguard.bean.SchoolGuardSet;
import com.brirevan.common.util.DensityUtil;
import com.brirevan.data.phone.database.dao.DaoListener;
import com.brirevan.data.phone.database.dao.DaoObserver;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.location.R;
import com.brirevan.location.bean.DailyGuardSwitch;
import com.brirevan.location.event.EventDailyGuardSwitch;
import com.brirevan.location.service.LocationService;
import com.brirevan.location.service.impl.LocationServiceImpl;
import com.brirevan.location.view.activity.ChooseRecSchoolActivity;
import com.brirevan.location.view.activity.CommonAddressEditActivity;
import com.brirevan.location.view.activity.DailyGuardSettingActivity;
import com.brirevan.location.view.activity.LocationTrackActivity;
import com.brirevan.location.view.activity.ShowLocationPicActivity;
import com.brirevan.location.view.adapter.BottomViewPagerAdapter;
import com.brirevan.location.view.adapter.TrajectoryListAdapter;
import com.brirevan.location.view.helper.LocationEventManager;
import com.brirevan.location.view.helper.LocationFunctionHelper;
import com.brirevan.location.view.listener.LocationFunListener;
import com.brirevan.location.view.widget.LocationAddressView;
import com.brirevan.location.view.widget.bottomview.AnchorBottomSheetBehavior;
import com.brirevan.location.view.widget.bottomview.ListenHeightRelativeLayout;
import com.brirevan.location.view.widget.bottomview.RefreshLocationLinearLayout;
import com.brirevan.location.view.widget.bottomview.TrajectoryView;
import com.brirevan.location.view.widget.bottomview.ViewPagerSlide;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.widget.common.imageView.CircleImageView;
import com.brirevan.widget.phone.popupwindow.GuideHelper;
import com.brirevan.widget.phone.popupwindow.bean.GuideArrowBean;
import com.brirevan.widget.phone.toast.ToastUtil;
import com.brirevan.widget.utils.util.DimenUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 定位详情以表为单位进行拆分的控制器
 *
 */
@SuppressWarnings("FieldCanBeLocal")
public class WatchChoiceController implements DailyGuardListener {
    public static final String TAG = "WatchChoiceController";

    /**
     * 是否需要展示手表切换引导，一般情况下，只应该展示一次
     */
    private Boolean guideShown;
    /**
     * Set once by init to 175dp in pixels; the anchor falls back to it whenever the trajectory
     * list's measured height or the header height can't be used.
     */
    private int defaultAnchorHeight; // 默认锚点高度
    /**
     * 25dp in pixels, added on top of header height plus list height when the anchor is computed
     * from the real layout.
     */
    private int anchorPadding;
    /**
     * Measured guide popup size, saved by showSlideGuide so updatePopupPosition can recentre the
     * popup without measuring it again.
     */
    private int guidePopupWidth;
    private int guidePopupHeight;
    /**
     * Last header height reported by the middle page; it stays zero until the first report, and
     * while it is zero updateExpandState uses defaultAnchorHeight.
     */
    private int headLayoutHeight;

    private WatchAccount currentWatch;
    /**
     * Recomputed for each account in applyWatchAccount; it gates daily guard pushes, record
     * loading on refresh, and whether the sheet may slide.
     */
    private boolean dailyGuardEnabled;              //手表是否支持全天候全网功能
    /**
     * Mirrors the host fragment's hidden flag; the posted guide runnable reads it so no popup
     * appears after the location page has been switched away.
     */
    private boolean hidden;
    /**
     * Once true, updatePopupPosition stops moving the popup.
     */
    private boolean guideDismissed;                 // 手表切换引导气泡是否已关闭
    /**
     * Read from preferences per watch with a default of 1. In applyDailyGuardSwitch, 1 shows the
     * list with the feature on, 0 shows it with the feature off, and any other value hides the
     * list and collapses the sheet.
     */
    private int dailyGuardSwitch;               //全天候功能开关
    /**
     * Recommendation for the current watch, loaded from locationService in applyWatchAccount and
     * then replaced or cleared by daoListener; while it is non-null the sheet may slide even if
     * daily guard is unsupported.
     */
    private DBLocationRecommend recommend;

    private LocationService locationService;

    /**
     * index=0表示前一个手表，index=1代表当前手表，index=2代表下一个手表
     */
    private List<View> allViews;
    /**
     * Holds only the middle page; it is given to the adapter when there is a single watch, so
     * there is no neighbour to swipe to.
     */
    private List<View> centerViews;
    /**
     * Same order as allViews. Index 1 is the only holder with a trajectory list, adapter and click
     * handlers, so every list-related call goes through get(1).
     */
    private List<ViewHolder> viewHolders;

    /**
     * Result of the latest account load and the list that currentIndex indexes into; it is null
     * until the first load, and refreshPagerPages returns early while it is null.
     */
    private List<WatchAccount> watchAccounts;
    private BottomViewPagerAdapter pagerAdapter;
    private Context mContext;
    private ViewPagerSlide pagerSlide;
    /**
     * Bottom sheet behaviour shared by all pages; state 4 is the collapsed state, which the code
     * forces on refresh and when sliding is disabled.
     */
    private AnchorBottomSheetBehavior sheetBehavior;

    /*viewpager切换标记, currentIndex 当前手表在列表里的下标*/
    private static int currentIndex;
    /**
     * Static, so shared by every instance of this controller; in this class it is only ever set to
     * true, by onFragmentResume.
     */
    private static boolean resumed;  // 可见
    /**
     * Static flag raised when the adapter switches to three pages; tryShowSlideGuide clears it, so
     * each entry into multi-page mode allows one guide attempt.
     */
    private static boolean multiPageReady;
    // 当前是否是多页状态
    private Boolean multiPageMode;

    /**
     * Read from AccountInfoApi in refreshWatch; events, DAO changes and async results are compared
     * with it so that data for another watch is dropped.
     */
    private String currentWatchId;
    private PopupWindow popupWindow;


    /**
     * Named literals used in comparisons; constantOne is both the middle page index and the 'on'
     * value of the daily guard switch.
     */
    private final int constantOne = 1;
    private final int constantZero = 0;
    private final int constantTwo = 2;

    // 4: 折叠状态
    private int lastSheetState = 4;


    /**
     * 点击监听
     */
    public interface OnClickEvent {
        /**
         * 点击地址图片
         */
        void onAddressImageViewClick();

        /**
         * 点击刷新位置
         */
        void refreshLocation();
    }

    /**
     * Host callbacks for the address image and refresh taps; may be null and is checked before
     * each use.
     */
    private OnClickEvent clickListener;
    /**
     * Registered in init and unregistered in onDestroy. It receives DAO changes of any kind and
     * acts only when the data converts to a recommendation for currentWatchId.
     */
    private DaoListener daoListener = new DaoListener() {
        @Override
        public void onDataChanged(int daoCode, Object data) {
            // Accepts either a single recommendation or a list whose first element is one; any
            // other payload is ignored.
            DBLocationRecommend changedRecommend = toRecommend(data);
            if(changedRecommend == null){
                return;
            }
            String watchId = changedRecommend.getWatchId();
            // An empty watch id never matches, so such changes are ignored like those for other
            // watches.
            if(!TextUtils.isEmpty(watchId) && watchId.equals(currentWatchId)){
                // 2、6 为删除操作
                if (daoCode == 2 || daoCode == 6) {
                    LogUtil.i(TAG, "recommend->delete dbLocationRecommend" +
                            changedRecommend);
                    recommend = null;
                } else {
                    recommend = changedRecommend;
                    // The shake runs only on insert or update, never on delete, and it has a
                    // visible effect only while the sheet is collapsed.
                    shakeAnchorHint();
                    LogUtil.i(TAG, "recommend->update dbLocationRecommend:" +
                            changedRecommend);
                }
                // Only the middle page shows recommendations. refreshTrajectory rereads the
                // recommend field, and its updateSlideState call may disable sliding once
                // recommend becomes null while daily guard is unsupported.
                ViewHolder viewHolder1 = viewHolders.get(1);
                if (viewHolder1 != null) {
                    viewHolder1.refreshTrajectory();
                }
            }
        }
    };

    public WatchChoiceController(Context mContext, ViewPagerSlide viewpagerSlide
            , View layout,
                                 AnchorBottomSheetBehavior behavior,
                                 OnClickEvent clickEvent) {
        // The call order matters: init creates the lists, service and registrations that initView
        // fills and uses, and refreshWatch comes last because its async result binds the
        // ViewHolders that initView creates.
        this.mContext = mContext;
        pagerSlide = viewpagerSlide;
        sheetBehavior = behavior;
        clickListener = clickEvent;
        init();
        initView();
        initPagerListeners();
        refreshWatch();
    }

    @Override
    public void onDailyGuardUpdate(String watchId) {
        // Push saying the daily guard records changed. It reloads only for the app's current watch
        // as reported by AccountInfoApi, and only while the feature is supported for the bound
        // watch.
        LogUtil.w(TAG, "收到刷新卡片列表的推送,watchId:"+watchId);
        if (!dailyGuardEnabled) {
            LogUtil.e("全天候全网开关关闭，不应该收到刷新列表的推送");
            return;
        }
        if (watchId != null && watchId
                .equals(AccountInfoApi.getCurrentWatchId(mContext))) {
            loadDailyGuardRecords();
        }
    }

    public void onHiddenChanged(boolean hidden) {
        // Stored only; the posted guide runnable reads it.
        this.hidden = hidden;
    }

    public void onFragmentResume(DBLocation dbLocation) {
        LogUtil.w(TAG, " LocationMainFragment onResume");
        // Setting resumed before tryShowSlideGuide lets the guide appear now if multi-page mode
        // was entered before the fragment resumed; the middle page then gets the theme and
        // location.
        resumed = true;
        tryShowSlideGuide();
        refreshLocationInfo(dbLocation);
        updateLocation(dbLocation);
    }

    public void onDestroy() {
        // Undoes the three registrations made in init. It clears mContext last, so this should be
        // the final call on the controller.
        EventBus.getDefault().unregister(this);
        LocationEventManager.unregisterDailyGuardListener(this);
        DaoObserver.unRegist(daoListener);
        mContext = null;
    }

    /**
     * EventBus subscriber delivered on the main thread; it receives events only between the
     * register in init and the unregister in onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateDailyGuardSwitch(EventDailyGuardSwitch eventSwitch) {
        if (eventSwitch == null) {
            LogUtil.w("EventDailyGuardSwitch is null");
            return;
        }
        String eventWatchId = eventSwitch.getWatchId();
        // Events for any other watch, or with an empty id, are only logged.
        if (!TextUtils.isEmpty(eventWatchId) && eventWatchId
                .equals(AccountInfoApi.getCurrentWatchId(mContext))) {
            if (!dailyGuardEnabled) {
                LogUtil.e("全天候全网开关关闭，不应该收到刷新开关的推送");
                return;
            }
            Integer switchStatus = eventSwitch.getSwitchStatus();
            // A null status leaves the stored switch and the UI unchanged.
            if (switchStatus != null) {
                dailyGuardSwitch = switchStatus;
                LogUtil.w("refresh daily guard switch:" + switchStatus);
                // The list is updated for every status, but records reload only when the switch is
                // on (1). For example, status 0 keeps the list visible with the feature shown as
                // off and loads nothing.
                viewHolders.get(1).applyDailyGuardSwitch(switchStatus);
                if (constantOne == switchStatus) {
                    loadDailyGuardRecords();
                }
            }
        } else {
            LogUtil.w("eventWatchId not match current:" + eventWatchId);
        }
    }

    /**
     * Converts a DAO payload to a recommendation. A list whose first element is a recommendation
     * yields that element; an empty list, a list of other types or any other object yields null.
     */
    private DBLocationRecommend toRecommend(Object o) {
        if(o == null) {
            return null;
        }
        if(o instanceof DBLocationRecommend) {
            return (DBLocationRecommend) o;
        }
        if(o instanceof List) {
            List list = (List) o;
            if(list.size() > 0) {
                Object first = list.get(0);
                if(first instanceof DBLocationRecommend) {
                    return (DBLocationRecommend) first;
                }
            }
        }
        return null;
    }

    private void shakeAnchorHint() {
        // Nudges the pager up by 10dp and back, once plus two repeats at 300ms each; without
        // fillAfter the view returns to its place, and the effect runs only when the sheet is in
        // state 4.
        if (sheetBehavior.getState() == 4) {
            int shakeDistance = DimenUtil.dp2Px(mContext, 10);
            TranslateAnimation animation = new TranslateAnimation(0, 0, 0,
                    -shakeDistance);
            animation.setDuration(300);
            animation.setInterpolator(new FastOutSlowInInterpolator());
            animation.setRepeatCount(2);
            pagerSlide.startAnimation(animation);
        }
    }

    private void init() {
        // Both dp sizes are converted to pixels once, here, because the rest of the class works in
        // pixels.
        anchorPadding = DimenUtil.dp2Px(mContext, 25F);
        defaultAnchorHeight = DimenUtil.dp2Px(mContext, 175F);
        LogUtil.w(TAG, "mDefaultAnchorHeight:" + defaultAnchorHeight);
        // Capacities match the three pages: previous, current and next.
        allViews = new ArrayList<>(3);
        centerViews = new ArrayList<>(1);
        viewHolders = new ArrayList<>(3);
        locationService = LocationServiceImpl.getLocationService(mContext);
        // These three registrations are undone in onDestroy in the same order.
        EventBus.getDefault().register(this);
        LocationEventManager.registerDailyGuardListener(this);
        DaoObserver.regist(daoListener);
    }

    private void initView() {
        // Inflates three identical pages; the loop index is the page's position in allViews and
        // its ViewHolder index. Views reach the adapter later, when refreshPagerPages calls
        // setViews with either all three pages or only the middle one.
        for (int i = 0; i < 3; i++) {
            View pagerItem = LayoutInflater.from(mContext).inflate(R.layout.item_bottom_viewpager,
                    null);
            allViews.add(pagerItem);
            if (i == 1) {
                centerViews.add(pagerItem);
            }
            ViewHolder viewHolder = new ViewHolder(i, pagerItem);
            viewHolders.add(viewHolder);
        }
        pagerAdapter = new BottomViewPagerAdapter();
        pagerSlide.setAdapter(pagerAdapter);
    }

    private void initPagerListeners() {
        pagerSlide.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Acts only when a swipe has fully settled. Settling back on page 1, for example
                // after a drag that snaps back, changes nothing; page 2 moves to the next watch
                // and page 0 to the previous one.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    int currentItem = pagerSlide.getCurrentItem();
                    if (currentItem == constantOne) {
                        return;
                    }
                    // The pager is left on the outer page here; recentring to page 1 happens only
                    // in refreshPagerPages, which is reached through refreshWatch.
                    updateCurrentIndex(currentItem);
                    switchWatchIfNeeded();
                }
            }
        });
        // Horizontal paging is allowed only while the sheet is collapsed, so swipes can't switch
        // watch while the sheet is open.
        sheetBehavior.setBottomSheetCallback(new AnchorBottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int oldState, int newState) {
                switch (newState) {
                    case 4:
                        LogUtil.w(TAG, "STATE_COLLAPSED,viewpager slide enable");
                        pagerSlide.setPagingEnabled(true);
                        lastSheetState = newState;
                        break;
                    // lastSheetState makes the analytics event count once per entry into state 3
                    // or 6: 4 to 6 counts, a repeated 6 does not, and 6 to 3 counts again.
                    case 3:
                    case 6:
                        if (lastSheetState != newState) {
                            LocationBehaviorController.countClickBigDataNoId(mContext,
                                    "dailyguard_pulltop");
                        }
                        pagerSlide.setPagingEnabled(false);
                        lastSheetState = newState;
                        break;
                    // Other states block paging but leave lastSheetState as it was.
                    default:
                        pagerSlide.setPagingEnabled(false);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
    }

    private void updateCurrentIndex(int currentItem) {
        // Wraps around the account list. With three watches, index 2 plus a swipe to page 2 gives
        // 3, which becomes 0; index 0 plus a swipe to page 0 gives -1, which becomes 2. It needs
        // watchAccounts loaded, which multi-page mode guarantees.
        if (currentItem > 1) {
            ++currentIndex;
        } else {
            --currentIndex;
        }
        if (currentIndex == watchAccounts.size()) {
            currentIndex = 0;
        }
        if (currentIndex == -1) {
            currentIndex = watchAccounts.size() - 1;
        }
        LogUtil.w(TAG, "本地滑动后选中的位置索引：" + currentIndex);
    }

    private void tryShowSlideGuide() {
        // 以下3个条件必须同时满足
        // 1、页面可见
        // 2、多页状态已设置
        // 3、没有展示过手势切换引导
        if (resumed && multiPageReady) {
            multiPageReady = false;
            // A null guideShown means the decision has not been made yet. Once the decision is
            // false, later attempts stop here; while it is true it is recomputed, and after a
            // dismissal the saved preference makes it false.
            if(guideShown != null && !guideShown) {
                return;
            }
            // The guide needs more than one watch and the preference
            // "location_watch_paper_slide_guide" still at its default of true; dismissing the
            // popup stores false there.
            guideShown = (watchAccounts != null && watchAccounts.size() > 1)
                          && ShareToolManger.getDefaultInstance(mContext)
                                            .getBoolean("location_watch_paper_slide_guide",
                                                        true);
            if(guideShown) {
                showSlideGuide();
            }
        }
    }

    private void showSlideGuide() {
        // The post defers the work until the middle header has been laid out, so its measured size
        // is real.
        final View anchorView = viewHolders.get(1).heightLayout;
        anchorView.post(new Runnable() {
            @Override
            public void run() {
                // The fragment may have been hidden between the post and this run.
                if(hidden) {
                    LogUtil.d(TAG, "定位fragment已经切换");
                    return;
                }
                GuideArrowBean guideArrowBean = new GuideArrowBean.Builder()
                        .arrowMargin(-3)
                        .arrowDown()
                        .anim(R.style.guide_text_bottom_center)
                        .text(ResUtil.getString(mContext, R.string.daily_guard_guard_tips))
                        .build();
                GuideHelper guideHelper = new GuideHelper(mContext, guideArrowBean);
                popupWindow = guideHelper.makeGuideText();
                // The popup size is kept for updatePopupPosition, which repositions the popup when
                // the header height changes.
                Point size = guideHelper.getViewSize();
                int measuredWidth = anchorView.getMeasuredWidth();
                guidePopupWidth = size.x;
                int measuredHeight = anchorView.getMeasuredHeight();
                guidePopupHeight = size.y;
                // Centres the popup over the header and places it above it. showAsDropDown
                // measures from the anchor's bottom edge, so the negative y lifts it by the header
                // height, the popup height and a 7dp gap. Example: header width 1080 and popup
                // width 400 give x = 340.
                int x = (measuredWidth - guidePopupWidth) / constantTwo;
                int y = -(measuredHeight + guidePopupHeight + DensityUtil.dipToPixels(mContext, 7));
                popupWindow.showAsDropDown(anchorView, x, y);
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // The dismissal is stored both in memory, which stops repositioning, and
                        // in preferences, which stops future showings.
                        guideDismissed = true;
                        ShareToolManger.getDefaultInstance(mContext).saveBoolean(
                                "location_watch_paper_slide_guide", false);
                    }
                });
            }
        });
    }

    /**
     * Called from the middle page's height listener; it uses the same placement formula as
     * showSlideGuide, posted so the header's new size has been measured.
     */
    private void updatePopupPosition(final View anchorView) {
        if (popupWindow == null || guideDismissed || anchorView == null) {
            return;
        }
        LogUtil.d(TAG, "更新popupWindow位置");
        anchorView.post(new Runnable() {
            @Override
            public void run() {
                int measuredWidth = anchorView.getMeasuredWidth();
                int measuredHeight = anchorView.getMeasuredHeight();
                int x = (measuredWidth - guidePopupWidth) / 2;
                int y = -(measuredHeight + guidePopupHeight + DensityUtil.dipToPixels(mContext, 7));
                popupWindow.update(anchorView, x, y, popupWindow.getWidth(), popupWindow.getHeight());
            }
        });
    }

    private void refreshPagerPages() {
        // With no accounts loaded the pages keep whatever was bound before.
        if (watchAccounts == null || watchAccounts.size() <= 0) {
            return;
        }
        int watchAccountSize = watchAccounts.size();
        LogUtil.w(TAG, "watchAccountSize:" + watchAccountSize);
        if (watchAccountSize != 1) {
            // setViews runs only when the mode changes (null counts as a change), so routine
            // rebinds don't reset the adapter.
            if (multiPageMode == null || !multiPageMode) {
                pagerAdapter.setViews(allViews);
                multiPageReady = true;
                tryShowSlideGuide();
                multiPageMode = true;
            }
            LogUtil.w(TAG, "mCurrentPage:" + currentIndex);
            // Binds the neighbours with wrap-around. With four watches and currentIndex 0, page 0
            // shows watch 3, page 1 watch 0 and page 2 watch 1. With two watches both outer pages
            // show the other watch.
            if (currentIndex == 0) {
                viewHolders.get(0).bindWatchAccount(watchAccountSize - 1);
            } else {
                viewHolders.get(0).bindWatchAccount(currentIndex - 1);
            }
            viewHolders.get(1).bindWatchAccount(currentIndex);
            if (currentIndex == watchAccountSize - 1) {
                viewHolders.get(2).bindWatchAccount(0);
            } else {
                viewHolders.get(2).bindWatchAccount(currentIndex + 1);
            }
            // Jumps back to the middle page without animation, so the middle page once more shows
            // the current watch and the outer pages are ready for the next swipe.
            pagerSlide.setCurrentItem(1, false);
        } else {
            // With a single watch only the middle page is shown and the index is forced to 0.
            if (multiPageMode == null || multiPageMode) {
                pagerAdapter.setViews(centerViews);
                multiPageMode = false;
            }
            currentIndex = 0;
            viewHolders.get(1).bindWatchAccount(currentIndex);
        }
    }

    private void switchWatchIfNeeded() {
        // The analytics event is counted on every settled swipe to an outer page, before the watch
        // id is compared.
        LocationBehaviorController.countClickBigDataNoId(mContext, "dailyguard_switchwatch");
        String watchId = watchAccounts.get(currentIndex).getWatchId();
        if (currentWatchId.equals(watchId)) {
            LogUtil.w(TAG, "不用切表");
        } else {
            LogUtil.w(TAG, "watch switch to : " + watchId);
            // Only the app-level current watch changes here; currentWatchId is reread the next
            // time refreshWatch runs.
            AccountInfoApi.setCurrentWatch(mContext, watchId);
        }
    }

    /**
     * 刷新手表的入口，比如切换表
     */
    public void refreshWatch() {
        LogUtil.w(TAG, "刷新表");
        // The sheet is collapsed before anything else, so a watch change never leaves it open over
        // the previous watch's content.
        sheetBehavior.setState(4);
        currentWatchId = AccountInfoApi.getCurrentWatchId(mContext);
        // With no current watch the method stops here, leaving the previously bound pages in
        // place.
        if (TextUtils.isEmpty(currentWatchId)) {
            LogUtil.i(TAG, "WatchChoiceController setWatch watchId is empty");
            return;
        }
        currentWatch = AccountInfoApi.getWatchByWatchId(mContext, currentWatchId); //获取到当前的手表对象
        loadWatchAccounts();
    }

    private void loadWatchAccounts() {
        // Accounts are fetched on the io thread and applied on the main thread; a null observable
        // or an empty result leaves the existing state as it is.
        Observable<List<WatchAccount>> account = AccountInfoApi.getAllWatchesAsync(mContext);
        if (account == null) {
            return;
        }
        account
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<WatchAccount>>() {
                    @Override
                    public void call(List<WatchAccount> watchAccounts) {
                        if (watchAccounts != null && watchAccounts.size() > 0) {
                            applyWatchAccounts(watchAccounts);
                        }
                    }
                });
    }

    private void applyWatchAccounts(List<WatchAccount> watchAccountList) {
        // The list is stored even when the current watch is not in it. In that case currentIndex
        // keeps its old value and no page is rebound.
        watchAccounts = watchAccountList;
        for (int i = 0; i < watchAccounts.size(); i++) {
            WatchAccount account = watchAccounts.get(i);
            if (account == null || currentWatchId == null) {
                continue;
            }
            if (currentWatchId.equals(account.getWatchId())) {
                currentIndex = i;
                applyWatchAccount(account);
                break;
            }
        }
    }

    private void applyWatchAccount(WatchAccount account) {
        // dailyGuardEnabled and recommend must be set before refreshPagerPages, because binding
        // the middle page reads both through resetRecommend and updateSlideState.
        dailyGuardEnabled = FunSupportUtil.isSupportDailyGuard(mContext, account); // 当前表是否支持全天候全网功能
        recommend = locationService.getLocationRecommend(account.getWatchId()); //获取本地数据库中保存的此表推荐信息
        refreshPagerPages();

        // The switch is shown from stored preferences straight away, then synced from the server,
        // which reloads it from preferences on success.
        if (dailyGuardEnabled) {
            loadDailyGuardSwitch(); //从SharedPreferences中获取当前手表的全天候全网功能开关
            syncDailyGuardSwitch2();
        }
    }

    public int getHeadLayoutHeight() {
        return headLayoutHeight;
    }

    private void loadDailyGuardSwitch() { //获取全网全天候功能开关
        // The preference key is the prefix followed by the watch id; when nothing is stored the
        // switch counts as on (1).
        dailyGuardSwitch = ShareToolManger.getDefaultInstance(mContext)
                .getInt("daily_guard_switch" + currentWatchId, 1);
        viewHolders.get(1).applyDailyGuardSwitch(dailyGuardSwitch);
        LogUtil.w(TAG, "daily guard switch:" + dailyGuardSwitch);
        if (dailyGuardSwitch == 1) {
            loadDailyGuardRecords();
        }
    }

    private void syncDailyGuardSwitch2(){
        // The returned list is not used; onNext just reruns loadDailyGuardSwitch so the middle
        // page reflects what is now stored. Errors are only logged.
        LocationServiceImpl.getLocationService(mContext).syncDailyGuardSwitch()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<DailyGuardSwitch>>() {
                    @Override
                    public void onNext(List<DailyGuardSwitch> switches) {
                        loadDailyGuardSwitch();
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        LogUtil.e(TAG, "onHttpError: syncDailyGuardData:", e);
                    }
                });
    }
    private void loadDailyGuardRecords() { //获取全网全天候的的轨迹数据
        // The records are requested for the current time.
        Long time = SystemDateUtil.getCurrentDate().getTime();
        // The watch id is captured before the async work starts, so a result that arrives after a
        // watch switch can be recognised and dropped in applyDailyGuardRecords.
        final String syncWatchId = currentWatchId;
        if (TextUtils.isEmpty(syncWatchId)) {
            LogUtil.e(TAG, "syncWatchId is empty");
            return;
        }
        //先显示本地数据库中的轨迹记录，同时带上本地记录向服务器同步；本地读取失败时直接向服务器同步
        LocationServiceImpl.getLocationService(mContext)
                .getDailyGuardRecordAsync(syncWatchId, time)
                .doOnNext(new Action1<List<DBDailyGuardRecord>>() {
                    @Override
                    public void call(List<DBDailyGuardRecord> records) {
                        syncDailyGuardRecords(syncWatchId, records);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<DBDailyGuardRecord>>() {
                    @Override
                    public void onNext(List<DBDailyGuardRecord> records) {
                        LogUtil.d(TAG, "onNext: syncDailyGuardData by dao:" + records);
                        applyDailyGuardRecords(syncWatchId, records);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, "error: syncDailyGuardData by dao fail:", e);
                        // When the local read fails the sync still runs, with null in place of
                        // local records.
                        syncDailyGuardRecords(syncWatchId, null);
                    }
                });
    }

    /**
     * The records are null when the local read failed; server errors are only logged and the list
     * keeps what it already shows.
     */
    private void syncDailyGuardRecords(final String syncWatchId, List<DBDailyGuardRecord> records) {
        LocationServiceImpl.getLocationService(mContext)
                .syncDailyGuardRecord(syncWatchId, records)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<DBDailyGuardRecord>>() {
                    @Override
                    public void onNext(List<DBDailyGuardRecord> records) {
                        LogUtil.w(TAG, "onNext: finally syncDailyGuardData :" + records);
                        applyDailyGuardRecords(syncWatchId, records);

                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        LogUtil.e(TAG, "onHttpError: syncDailyGuardData:", e);
                    }
                });
    }

    private void applyDailyGuardRecords(String syncWatchId, List<DBDailyGuardRecord> records) {
        // Results for a watch that is no longer current are dropped. For example, a sync started
        // for watch A that returns after refreshWatch has switched to B is only logged.
        if (currentWatchId.equals(syncWatchId)) {
            viewHolders.get(1).setDailyGuardRecords(syncWatchId, records);
        } else {
            LogUtil.w(TAG, "Not the same watch");
        }
    }

    /**
     * 处理顶部地址、主题等UI显示
     *
     * @param dbLocation 定位信息
     */
    public void refreshLocationInfo(DBLocation dbLocation) {
        ViewHolder viewHolder1 = viewHolders.get(1);
        if (viewHolder1 != null) {
            // Only the middle page reflects the live location; the outer pages show stored
            // locations loaded in bindWatchAccount.
            viewHolder1.addressView.updateThemeByLocation(dbLocation);
        }
    }

    /**
     * 更新定位
     *
     * @param dbLocation 定位信息
     */
    public void updateLocation(DBLocation dbLocation) {
        ViewHolder viewHolder1 = viewHolders.get(1);
        if (viewHolder1 != null) {
            // With no location the picture is hidden and the spacer shown, so the layout keeps its
            // gap.
            if (dbLocation != null) {
                viewHolder1.addressView.updateLocation(dbLocation);
                viewHolder1.loadLocationPicture(dbLocation.getImg());
            } else {
                viewHolder1.pictureView.setVisibility(View.GONE);
                viewHolder1.spacerView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 更新轨迹
     *
     * @param dbLocationTrack 轨迹信息
     */
    public void updateTrack(DBLocationTrack dbLocationTrack) {
        ViewHolder viewHolder1 = viewHolders.get(1);
        if (viewHolder1 != null) {
            viewHolder1.addressView.updateTrack(dbLocationTrack);
        }
    }

    /**
     * 设置开关是否可用
     *
     * @param enable 开启状态
     */
    public void setSwitchEnabled(boolean enable) {
        ViewHolder viewHolder1 = viewHolders.get(1);
        if (viewHolder1 != null) {
            // The flag is inverted because the address view takes a disabled state rather than an
            // enabled one.
            viewHolder1.addressView.setDisabledState(!enable);
        }
    }

    /**
     * 显示无位置数据的提示
     *
     * @param errorMsg 错误消息
     */
    public void showLocationError(String errorMsg) {
        ViewHolder viewHolder1 = viewHolders.get(1);
        if (viewHolder1 != null) {
            // The error text replaces the address, and the picture gives way to the spacer as in
            // updateLocation with null.
            viewHolder1.addressView.showNoPositionData(errorMsg);
            viewHolder1.pictureView.setVisibility(View.GONE);
            viewHolder1.spacerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 是否开放纠错
     *
     * @param enable 状态
     */
    public void setRectifyEnable(int enable) {
        ViewHolder viewHolder1 = viewHolders.get(1);
        if (viewHolder1 != null) {
            viewHolder1.addressView.setRectifyEnable(enable);
        }
    }

    /**
     * 更新位置点
     *
     * @param position 位置
     */
    public void updatePoints(int[] position) {
        ViewHolder viewHolder1 = viewHolders.get(1);
        if (viewHolder1 != null) {
            viewHolder1.addressView.getDetailAddressScreenLocation(position);
        }
    }

    /**
     * 根据坐标获取地址
     *
     * @param currentLocation 当前位置
     */
    public void updateAddressLocation(DBLocation currentLocation) {
        ViewHolder viewHolder1 = viewHolders.get(1);
        if (viewHolder1 != null) {
            viewHolder1.addressView.updateLocation(currentLocation);
        }
    }

    public void expandSheet() {
        if (sheetBehavior != null) {
            // Requests state 6; collapseSheet uses state 4, the same state refreshWatch forces.
            sheetBehavior.setState(6);
        }
    }

    public void collapseSheet() {
        if (sheetBehavior != null) {
            sheetBehavior.setState(4);
        }
    }

    public void updateTrackModuleSwitch(String watchId, int trackModuleSwitch) {
        // Updates for any other watch are ignored.
        if (watchId != null && watchId.equals(currentWatchId)) {
            LogUtil.w(TAG, "mTrackModuleSwitch:" + trackModuleSwitch);
            viewHolders.get(1).applyTrackModuleSwitch(trackModuleSwitch);
        }
    }

    /**
     * View set for one page. The index (0, 1 or 2) decides its role: only index 1 gets the
     * trajectory list, the click handlers and the peek-height updates, while outer pages load
     * their own watch's stored location through locationListener.
     */
    private class ViewHolder {
        private int index;
        /**
         * Receives the stored location that bindWatchAccount requests for an outer page's watch.
         */
        private LocationFunListener.DBLocationResultListener locationListener;
        View slideUpView;       // 展开箭头
        View spacerView;
        SimpleDraweeView pictureView;
        CircleImageView babyHeader;
        View itemView;
        LocationAddressView addressView;
        RefreshLocationLinearLayout refreshLayout;
        ListenHeightRelativeLayout heightLayout;
        TrajectoryView trajectoryView;
        RecyclerView recyclerView;

        TrajectoryListAdapter trajectoryAdapter;

        ViewHolder(int dex, View itemView) {
            this.index = dex;
            this.itemView = itemView;
            // bindView must run before initListeners, because the listeners attach to the views it
            // finds.
            bindView();
            initListeners();
        }

        private void bindView() {
            babyHeader = (CircleImageView) itemView.findViewById(R.id.iv_baby_header);
            addressView = (LocationAddressView) itemView.findViewById(R.id.lav_location_info_layout);
            refreshLayout = (RefreshLocationLinearLayout) itemView.findViewById(R.id.ll_refresh_location);
            heightLayout = (ListenHeightRelativeLayout) itemView.findViewById(R.id.rl_header_layout);
            slideUpView = itemView.findViewById(R.id.view_slideup);
            trajectoryView = (TrajectoryView) itemView.findViewById(R.id.top_trajectory);
            pictureView = (SimpleDraweeView) itemView.findViewById(R.id.img_location_picture);
            spacerView = itemView.findViewById(R.id.view_height_10dp);
            // On pages 0 and 2 recyclerView and trajectoryAdapter stay null, so every method that
            // uses them is only called on the middle holder.
            if (index == constantOne) {   //只有当前手表页有轨迹列表
                recyclerView = (RecyclerView) itemView.findViewById(R.id.rvTrace);
                trajectoryAdapter = new TrajectoryListAdapter(mContext,
                        // 监听
                        new TrajectoryListAdapter.ViewClickEvent() {
                            @Override
                            public void onClickOpenDailyGuard() {
                                //开启全天候功能开关
                                DailyGuardSwitch open = new DailyGuardSwitch();
                                open.setWatchId(currentWatchId);
                                open.setSwitchValue(1);
                                LocationServiceImpl.getLocationService(mContext)
                                        .updateDailyGuardSwitch(open)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new HttpSubscriber<Object>() {
                                            @Override
                                            public void onNext(Object aVoid) {
                                                LogUtil.d(TAG, "onNext:open mDailyGuardSwitch: " + aVoid);
                                                LocationEventManager.postDailyGuardSwitchEvent(currentWatchId,
                                                        1);
                                            }

                                            @Override
                                            public void onHttpError(HttpBusinessException e, CodeWapper
                                                    codeWapper) {
                                                ToastUtil.toastNormal(R.string.fail_connect_internet, constantZero);
                                                LogUtil.e(TAG, "onHttpError: open mDailyGuardSwitch:", e);
                                            }
                                        });
                            }

                            @Override
                            public void onClickShowTrack() {
                                LocationBehaviorController.countClickBigDataNoId(mContext,
                                        "dailyguard_historytrack_click");
                                Intent intent = new Intent(mContext, LocationTrackActivity.class);
                                mContext.startActivity(intent);
                            }

                            @Override
                            public void onClickSetting() {
                                LocationBehaviorController.countClickBigDataNoId(mContext,
                                        "dailyguard_setting_click");
                                Intent intent = new Intent(mContext, DailyGuardSettingActivity.class);
                                mContext.startActivity(intent);
                            }

                            @Override
                            public void onClickRecommendHomeItem(DBLocationRecommend recommend) {
                                if (recommend == null) {
                                    return;
                                }
                                // The zone is JSON. If it parses to nothing, the editor still
                                // opens with the address type and description but without
                                // coordinates or radius.
                                AreaCircle c = JSONUtil.fromJSON(recommend.getZone(), AreaCircle.class);
                                Intent intent = SchoolGuardApi.getGuardAddressEditActivityIntent
                                        (mContext);
                                if (c != null) {
                                    c.setWatchId(recommend.getWatchId());
                                    intent.putExtra("latitude", AreaCircleAgent.obtainRealX(c));
                                    intent.putExtra("longtitude", AreaCircleAgent.obtainRealY(c));
                                    intent.putExtra("radius", AreaCircleAgent.obtainRealR(c));
                                }
                                intent.putExtra("addressType", 1);
                                intent.putExtra("addressString", recommend.getDescribe());
                                mContext.startActivity(intent);
                            }

                            @Override
                            public void onClickChooseAddress(DBLocationRecommend recommend) {
                                if (recommend == null) {
                                    return;
                                }
                                // recType 2 opens the guard address selector and 1 opens the
                                // school chooser; null or any other value does nothing.
                                Integer recType = recommend.getRecType();
                                if (recType == null) {
                                    return;
                                }
                                if (constantTwo == recType) {
                                    Intent intent = SchoolGuardApi
                                            .getGuardAddressSelectActivityIntent(mContext);
                                    intent.putExtra("addressType", 1);
                                    mContext.startActivity(intent);
                                } else if (constantOne == recType) {
                                    Intent intent = new Intent(mContext, ChooseRecSchoolActivity.class);
                                    mContext.startActivity(intent);
                                }
                            }

                            @Override
                            public void onClickSchoolEnsure(final DBLocationRecommend recommend) {
                                if (recommend == null) {
                                    return;
                                }
                                // Builds a guard setting from the recommendation's zone and
                                // description for the current watch. On success the local
                                // recommendation of type 1 is deleted; on failure the toast
                                // depends on whether the device is online.
                                SchoolGuardSet schoolGuardImport = new SchoolGuardSet();
                                schoolGuardImport.setWatchId(currentWatchId);
                                schoolGuardImport.setType(0);
                                schoolGuardImport.setDescribe(recommend.getDescribe());
                                schoolGuardImport.setShape(0);
                                schoolGuardImport.setIsFromBabyInfo(true);
                                schoolGuardImport.setZone(recommend.getZone());
                                SchoolGuardApi.updateSgSetAsync(mContext,
                                        schoolGuardImport)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new HttpSubscriber<SchoolGuardSet>() {
                                            @Override
                                            public void onNext(SchoolGuardSet set) {
                                                super.onNext(set);
                                                LogUtil.d(TAG, "recommend->uploadSchoolGuardSet success ："
                                                        + set);
                                                locationService.deleteLocationRecommend(currentWatchId,
                                                        1);
                                                ToastUtil.toastNormal(R.string.marked_success,
                                                        constantZero);
                                            }

                                            @Override
                                            public void onHttpError(HttpBusinessException e,
                                                                    CodeWapper codeWapper) {
                                                super.onHttpError(e, codeWapper);
                                                LogUtil.d(TAG,
                                                        "recommend->uploadSchoolGuardSet failed: " + codeWapper);
                                                if (NetworkUtil.isConnectToNet(mContext)) {
                                                    ToastUtil.toastNormal(R.string
                                                            .common_address_net_error, constantZero);
                                                } else {
                                                    ToastUtil.toastNormal(R.string.net_exception_new, constantZero);
                                                }
                                            }
                                        });
                            }

                            @Override
                            public void onClickSetWifi() {
                                Intent intent = new Intent(mContext, CommonAddressEditActivity.class);
                                intent.putExtra("FromType", 0);
                                // The editor is prefilled from the existing setting of type 1 only
                                // when both its description and zone are non-empty; otherwise the
                                // default "not set" text is used and no zone is passed.
                                SchoolGuardSet set = SchoolGuardApi.getSchoolGuardSet(mContext,
                                        currentWatchId, 1);
                                String describeAd = mContext.getString(R.string.common_address_no_set);
                                if(set != null && !TextUtils.isEmpty(set.getDescribe()) && !TextUtils.isEmpty
                                        (set.getZone())){
                                    describeAd = set.getDescribe();
                                    intent.putExtra("zone", set.getZone());
                                }
                                intent.putExtra("AddressInfo", describeAd);

                                intent.putExtra("AddressName", mContext
                                        .getString(R.string.common_address_home));
                                intent.putExtra("addressType", 1);
                                intent.putExtra("UserDefined", false);
                                intent.putExtra("isFromCommonAddress", true);
                                intent.putExtra("isFromCardRecommend", true);
                                mContext.startActivity(intent);
                            }
                        });

                recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                recyclerView.setAdapter(trajectoryAdapter);
            }
        }

        private void initListeners() {
            // Used by the outer pages: a null result shows the no-position message and hides the
            // picture through loadLocationPicture(null).
            locationListener = new LocationFunListener.DBLocationResultListener() {
                @Override
                public void getDBResult(DBLocation dbLocation) {
                    if (dbLocation != null) {
                        addressView.updateThemeByLocation(dbLocation);
                        addressView.updateLocation(dbLocation);
                        loadLocationPicture(dbLocation.getImg());
                    } else {
                        addressView.showNoPositionData(mContext.getResources().getString(R.string.can_not_get_watch_position));
                        loadLocationPicture(null);
                    }
                }
            };

            heightLayout.setOnHeightChangListener(new ListenHeightRelativeLayout
                    .OnHeightChangListener() {

                @Override
                public void onHeightChange(int newHeight) {
                    LogUtil.d(TAG, "newHeight:" + newHeight + "===index:" + index);
                    // Every page passes its header height to its trajectory view, but only the
                    // middle page drives the sheet. Its peek height is 25dp plus the header
                    // height; at a density of 3 with a 300px header that gives 75 + 300 = 375px.
                    trajectoryView.setHeadHeight(newHeight);
                    if (index == constantOne) {
                        sheetBehavior.setPeekHeight(DimenUtil.dp2Px(mContext, 25F) + newHeight);
                        updatePopupPosition(heightLayout);
                        headLayoutHeight = newHeight;
                        // headLayoutHeight is stored before updateSlideState, because the anchor
                        // calculation in updateExpandState reads it.
                        updateSlideState();
                    }
                }
            });

            // Taps on the outer pages have no effect because only the middle page gets handlers.
            if(index == constantOne) {
                addressView.setImgListener(new LocationAddressView.OnImageClickListener() {
                    @Override
                    public void onImageClick() {
                        // A second tap within 500ms is ignored.
                        if(LocationFunctionHelper.isFastDoubleClick(500)) {
                            LogUtil.d(TAG, "onImageClick: invalid click");
                            return;
                        }
                        if(clickListener != null) {
                            clickListener.onAddressImageViewClick();
                        }
                    }
                });

                refreshLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(clickListener != null) {
                            clickListener.refreshLocation();
                            // Besides the host refresh, daily guard records reload when the
                            // feature is supported; nothing happens without a host listener.
                            if (dailyGuardEnabled) {
                                LogUtil.w(TAG, "request daily guard datas");
                                loadDailyGuardRecords();
                            }
                        }

                    }
                });

                pictureView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LocationBehaviorController.countClickBigDataNoId(mContext,
                                "location_collection_pic_click");
                        Intent intent = new Intent(mContext, ShowLocationPicActivity.class);
                        mContext.startActivity(intent);
                    }
                });
            }
        }

        private void bindWatchAccount(int watchIndex) {
            // watchIndex must be a valid position in watchAccounts; a null entry leaves this
            // page's previous content in place.
            WatchAccount watch = watchAccounts.get(watchIndex);
            if (watch == null) {
                return;
            }
            LogUtil.w(TAG, "view index:" + index + "--watchId:" + watch.getWatchId());

            Bitmap bitmap = WatchHeadUtils.getHeadPicByWatchId(mContext, watch.getWatchId());
            babyHeader.setImageBitmap(bitmap);
            // The middle page takes its slide and recommendation state from the controller fields
            // of the current watch; the outer pages load their own watch's stored location and
            // show the expand arrow only if that watch supports daily guard.
            if (index == constantOne) {
                updateSlideState();
                trajectoryAdapter.resetRecommend(dailyGuardEnabled, recommend);
            } else {
                locationService.getLocalLocationAsync(watch.getWatchId(),
                        locationListener);
                // 隐藏/显示展开箭头
                if (FunSupportUtil.isSupportDailyGuard(mContext, watch)) {
                    slideUpView.setVisibility(View.VISIBLE);
                } else {
                    slideUpView.setVisibility(View.GONE);
                }
            }
        }

        private void updateSlideState() {
            // Every caller uses the middle holder. Sliding is allowed when daily guard is
            // supported or a recommendation exists; otherwise the sheet is collapsed, sliding is
            // blocked, swiping between watches is re-enabled and the arrow is hidden.
            if (dailyGuardEnabled || recommend != null) {
                LogUtil.w(TAG, "sliding up enable");
                slideUpView.setVisibility(View.VISIBLE);
                sheetBehavior.setSlideEnabled(true);
                updateExpandState();
            } else {
                LogUtil.w(TAG, "sliding up enable");
                sheetBehavior.setState(4);
                sheetBehavior.setSlideEnabled(false);
                pagerSlide.setPagingEnabled(true);
                slideUpView.setVisibility(View.GONE);
            }
        }

        private void updateExpandState() {
            // When isExpandable is true, full expansion is turned off and the anchor is reset to
            // the default; otherwise expansion is turned on and the anchor is sized from the
            // laid-out list.
            if (isExpandable()) {
                LogUtil.i(TAG, "recommend-> :isEnableExpanded:true");
                sheetBehavior.setExpandEnabled(false);
                sheetBehavior.resetAnchorHeight(defaultAnchorHeight);
            } else {
                LogUtil.i(TAG, "recommend-> :isEnableExpanded:false");
                sheetBehavior.setExpandEnabled(true);
                // 列表布局完成后，按实际高度设置锚点高度
                recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
                        .OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int height = recyclerView.getMeasuredHeight();
                        LogUtil.i(TAG, "recommend-> :recycler height:" + height);
                        // Example: header 300px, list 600px and padding 75px give an anchor of
                        // 975px. If either height is still zero, the default 175dp is used.
                        if (headLayoutHeight > constantZero && height > constantZero) {
                            LogUtil.i(TAG, "recommend-> :headLayoutHeight:" + headLayoutHeight);
                            int anchorHeight = headLayoutHeight + height + anchorPadding;
                            LogUtil.i(TAG, "recommend-> :anchorHeight" + anchorHeight);
                            sheetBehavior.setAnchorHeight(anchorHeight);
                        } else {
                            sheetBehavior.resetAnchorHeight(defaultAnchorHeight);
                        }
                        // Removed after the first layout pass, so each updateExpandState call
                        // sizes the anchor once; each call adds a fresh listener.
                        recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            }
        }

        private boolean isExpandable() {
            // False whenever daily guard is unsupported. Otherwise the switch being on, or any
            // recommendation, is enough: supported, switch 0 and no recommendation gives false.
            if (!dailyGuardEnabled) {
                return false;
            }
            //两个确认是否可以展开的条件，一个是开关，一个是推荐信息是否为空
            return constantOne == dailyGuardSwitch
                    || recommend != null;
        }

        private void refreshTrajectory() {
            // Called after a DAO change; it shows the new recommendation, scrolls to the top and
            // rechecks whether the sheet may still slide.
            trajectoryAdapter.setRecommend(recommend); //更新推荐信息
            recyclerView.smoothScrollToPosition(0); //滚动轨迹列表
            updateSlideState();
        }

        private void setDailyGuardRecords(String syncWatch, List<DBDailyGuardRecord> records) {
            // Outer pages have no adapter, so they ignore records.
            if (trajectoryAdapter != null) {
                trajectoryAdapter.updateRecords(syncWatch, records);
                recyclerView.smoothScrollToPosition(0);
            }
        }

        private void applyTrackModuleSwitch(int trackModuleSwitch) {
            // 1 hides the list's top holder; any other value shows it.
            if (trackModuleSwitch == 1) {
                trajectoryAdapter.setTopHolderVisible(false);
            } else {
                trajectoryAdapter.setTopHolderVisible(true);
            }
        }

        /**
         * 应用全天候功能开关
         *
         * @param switchStatus 开关状态
         */
        private void applyDailyGuardSwitch(int switchStatus) {
            // After the list and adapter are updated for the new switch value, updateExpandState
            // recomputes whether the sheet expands and where its anchor sits.
            if (constantOne == switchStatus) {
                recyclerView.setVisibility(View.VISIBLE);
                trajectoryAdapter.setDailyGuardEnabled(Boolean.TRUE);
            } else if (switchStatus == 0) {
                recyclerView.setVisibility(View.VISIBLE);
                trajectoryAdapter.setDailyGuardEnabled(Boolean.FALSE);
            } else {
                recyclerView.setVisibility(View.GONE);
                trajectoryAdapter.setDailyGuardEnabled(null);
                sheetBehavior.setState(4);
            }
            updateExpandState();
        }

        public void loadLocationPicture(String picUrl) {
            LogUtil.d(TAG, "picUrl:" + picUrl);
            // A null or empty URL hides the picture and shows the spacer; otherwise the URL is
            // parsed into a Fresco request for the picture view.
            if (!TextUtils.isEmpty(picUrl)) {
                pictureView.setVisibility(View.VISIBLE);
                spacerView.setVisibility(View.GONE);
                ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri
                        .parse(picUrl)).build();
                pictureView.setImageRequest(imageRequest);
            } else {
                pictureView.setVisibility(View.GONE);
                spacerView.setVisibility(View.VISIBLE);
            }
        }
    }
}
