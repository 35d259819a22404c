/*
 * Drives the home page's baby-centre side panel: a looping carousel of watch avatars on top and a
 * menu of watch, points and settings entries below it. Account, bind and watch-switch events, DAO
 * changes and EventBus posts all lead into the same refresh path (loadWatchAccount,
 * refreshIfChanged, loadBabyData). That path rebuilds the avatar list from StateManager's watch
 * accounts and reloads version, school-guard, class-mode and points data. Selecting an avatar
 * switches the current watch, while the trailing add-watch entry greys and locks the menu until a
 * real watch is chosen again. Points are read on a worker thread and handed back through a weakly
 * referenced Handler, and the nested listeners hold the fragment only through WeakReferences.
 */
package com.brirevan.watch.view.baby.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.brirevan.watch.FunSupportUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.DaoListener;
import com.brirevan.watch.dao.DaoObserver;
import com.brirevan.watch.dao.account.mobile.MobileAccount;
import com.brirevan.watch.dao.account.mobilewatch.MobileWatch;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.dao.paradise.WatchIntegral;
import com.brirevan.watch.dao.schoolguard.SchoolGuardSet;
import com.brirevan.watch.net.watch.BaseHttp;
import com.brirevan.watch.net.watch.bean.paradise.OfficialNewActivityBean;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.account.event.AccountEvent;
import com.brirevan.watch.service.account.event.AccountEventManager;
import com.brirevan.watch.service.account.impl.MobileWatchServiceImpl;
import com.brirevan.watch.service.baby.impl.ClassModeServiceImpl;
import com.brirevan.watch.service.location.impl.LocationServiceImpl;
import com.brirevan.watch.service.paradise.IntegralService;
import com.brirevan.watch.service.paradise.event.IntegralManager;
import com.brirevan.watch.service.paradise.impl.IntegralServiceImpl;
import com.brirevan.watch.service.paradise.observer.callback.IIntegralEventCallBack;
import com.brirevan.watch.service.paradise.observer.concreteobserver.IntegralObserver;
import com.brirevan.watch.service.schoolguard.SchoolGuardService;
import com.brirevan.watch.service.schoolguard.impl.SchoolGuardServiceImpl;
import com.brirevan.watch.third.behavior.Baby.BabyInfoBeh;
import com.brirevan.watch.third.behavior.homepage.HomePageBehavior;
import com.brirevan.watch.third.behavior.paradise.IntegralBeh;
import com.brirevan.watch.third.eventbus.EventBusData;
import com.brirevan.watch.third.eventbus.WeiChatCountData;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.util.FileUtil;
import com.brirevan.watch.util.LogUtil;
import com.brirevan.watch.util.ReceivedMsgUtil;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.watch.util.StringUtils;
import com.brirevan.watch.util.VersionUtil;
import com.brirevan.watch.view.account.bind.CaptureActivity;
import com.brirevan.watch.view.account.bind.NeedBindActivity;
import com.brirevan.watch.view.baby.activity.babyinfo.BabyInfoActivity;
import com.brirevan.watch.view.baby.bean.HeadAdapterEntity;
import com.brirevan.watch.view.baby.bean.WatchVersionBean;
import com.brirevan.watch.view.baby.event.BabyEvent;
import com.brirevan.watch.view.baby.event.BabyEventManager;
import com.brirevan.watch.view.baby.event.WatchVersionEvent;
import com.brirevan.watch.view.baby.helper.BabyHeadManager;
import com.brirevan.watch.view.baby.helper.HeadFileUtils;
import com.brirevan.watch.view.baby.helper.WatchSoftVer;
import com.brirevan.watch.view.doublesystem.activity.DoubleSystemActivity;
import com.brirevan.watch.view.homepage.activity.HomePageActivity;
import com.brirevan.watch.view.homepage.adapter.FunListViewAdapter;
import com.brirevan.watch.view.homepage.constants.HomePageEvent;
import com.brirevan.watch.view.homepage.fragment.BaseFragment;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;
import com.brirevan.watch.view.homepage.helper.HomePageActivityManager;
import com.brirevan.watch.view.homepage.widget.HomePageSideMenu;
import com.brirevan.watch.view.message.helper.MessageControl;
import com.brirevan.watch.view.paradise.activity.IntegralLevelActivity;
import com.brirevan.watch.view.paradise.activity.IntegralSignActivity;
import com.brirevan.watch.view.paradise.util.IntegralSharedUtil;
import com.brirevan.watch.view.widget.fancycover.FancyCoverFlow;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 宝贝中心
 */
public class BabyCenterFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Log tag used by the tagged log calls in this fragment and its nested helper classes.
     */
    public static final String TAG = "BabyInfoCenterFragment";

    /**
     * Request code for the add-watch scanner started from the carousel; onActivityResult reacts
     * only to this code combined with RESULT_CANCELED.
     */
    private static final int REQUEST_CODE_CAPTURE = 100;

    /**
     * Carousel size (watches plus the add-watch entry) at or below which the list is not treated
     * as looping: selection is pinned to adapter position 0 and the edge re-centring in
     * onPositionChanged is skipped.
     */
    private static final int SHOW_THRESHOLD = 2;
    /**
     * Number of whole list lengths added to an index so the carousel sits far from both ends; with
     * 4 entries, index 1 maps to adapter position 1 + 4 × 100 = 401.
     */
    private static final int MAX_HEAD_ITEMS = 100;

    /**
     * Upper bound on carousel entries: the add-watch entry is appended only while headList holds
     * fewer entries than this, and onWatchChanged ignores watch indexes above it.
     */
    private static final int MAX_WATCH_COUNT = 5;
    private static final int PAGE_OFFSET = MAX_HEAD_ITEMS;
    /**
     * Value of WatchIntegral.getHasSigned() that means today's sign-in is done; every other value
     * is drawn as not signed.
     */
    private static final int SIGNED_STATE = 1;
    private static final int UNSIGNED_STATE = 0;
    /**
     * Argument values for updateSignTextColor: active restores the dark sign text, inactive greys
     * it while the add-watch entry is selected.
     */
    private static int COLOR_ACTIVE = 1;

    private static int COLOR_INACTIVE = 2;

    RelativeLayout babyInfoLayout;

    RelativeLayout watchInfoLayout;

    RelativeLayout versionUpLayout;

    RelativeLayout bindUnbindLayout;

    private RelativeLayout basicSignLayout;

    private RelativeLayout integralLayout;

    private RelativeLayout integralLevelLayout;

    RelativeLayout officialActivityLayout;

    private TextView activityText;

    private TextView babyInfoText;

    private TextView watchInfoText;

    private TextView versionUpText;

    private TextView bindUnbindText;

    private TextView watchModelText;

    private TextView watchFirmwareText;

    /**
     * Upgrade dot beside the watch-info row; updateRedTip and a type 8 version event show it,
     * while hideWatchInfo and version event types 4, 6 and 9 hide it.
     */
    private TextView redTipText;

    private TextView integralText;

    private TextView levelText;

    private TextView signContinuousText;

    private TextView signButton;

    private TextView signTitleText;

    private ImageView activityIcon;

    private TextView newActivityText;

    /**
     * Looping avatar carousel; an adapter position taken modulo headList.size() gives the index
     * into headList.
     */
    FancyCoverFlow headGallery;

    private RelativeLayout hintLayout; //是否显示hint界面的布局

    RelativeLayout modeChangeLayout;

    private TextView modeChangeText;

    RelativeLayout appSettingLayout;

    private TextView appSettingText;

    RelativeLayout feedBackLayout;

    private TextView feedBackText;

    RelativeLayout watchSettingLayout;

    private TextView watchSettingText;

    /**
     * True between ACTION_DOWN and ACTION_UP on the carousel; while set, selection callbacks skip
     * the switch logic so a drag is handled once, on release, by the touch listener.
     */
    boolean isScrolling = false;
    private BabyHeadManager headManager;
    private SchoolGuardService schoolGuardService;
    IntegralService integralService;
    private View rootView;
    /**
     * Id of the watch whose data the panel shows; incoming version and points events are compared
     * against it before they change the UI.
     */
    String watchId;
    private String mobileId;
    /**
     * Last points record shown; updateSignTextColor recomputes the button from it and the points
     * entries pass it to the screens they open. It stays null until the first load delivers a
     * record.
     */
    private WatchIntegral watchIntegral;
    FancyCoverFlowSimpleAdapter headAdapter;
    /**
     * Carousel entries: one per watch account in watchAccountList order, optionally followed by
     * the add-watch entry whose id is the literal "lastPosition". Indexes from getWatchIndex are
     * used directly on this list, so both lists must keep the same order.
     */
    List<HeadAdapterEntity> headList;
    Activity activity;
    /**
     * Index into headList of the watch last settled on; onPositionChanged compares against it to
     * tell a real switch from a re-selection, and it restores the carousel after the add-watch
     * entry was picked.
     */
    private int currentIndex;
    private StateManager stateManager;
    private WatchAccount watchAccount;
    /**
     * Snapshot of StateManager's watch accounts that headList is built from; isWatchListUnchanged
     * compares a fresh copy with it to decide whether to rebuild.
     */
    private List<WatchAccount> watchAccountList;
    /**
     * Observer registered with IntegralManager in registerEvents and unregistered in
     * onDestroyView; each view creation makes a new one.
     */
    IntegralObserver integralObserver;
    /**
     * Three separate EventImpl instances, one per account event interface, created in
     * registerEvents and unregistered in onDestroyView.
     */
    private EventImpl initEvent;
    private EventImpl bindEvent;
    private EventImpl indexChangeEvent;
    /**
     * DAO listener created and registered in onCreate and unregistered in onDestroy, so it
     * outlives individual views.
     */
    private DaoListener daoListener;

    /**
     * Click guards: onClick ignores every menu entry while any of these is true. Opening a screen
     * sets its own flag to stop a second launch, onStart and onResume clear them all, and
     * add-watch mode sets all of them to lock the menu.
     */
    private boolean clickedBabyInfo = false;
    private boolean clickedIntegralInfo = false;
    private boolean clickedWatchInfo = false;
    private boolean clickedIntegralLevel = false;
    private boolean clickedVersionUp = false;
    private boolean clickedBindUnbind = false;
    private boolean clickedAppSetting = false;
    private boolean clickedFeedBack = false;
    private boolean clickedModeChange = false;
    private boolean clickedWatchSetting = false;

    /**
     * True while the add-watch entry is selected in the carousel; it switches the menu to its
     * greyed state and changes how updateSignButton draws the sign button.
     */
    private boolean isModeSwitching = false;
    /**
     * Created in initHandler on the thread that runs onCreateView, so points results posted from
     * the worker thread in loadIntegralAsync are handled on that thread.
     */
    BabyCenterHandler babyHandler;
    /**
     * Callback for querySignState: a successful reply string is stored through IntegralSharedUtil,
     * and failures are dropped without any UI change.
     */
    private IntegralService.OnIntegralSignListener signListener = new IntegralService.OnIntegralSignListener() {
        @Override
        public void onFailure(CodeWapper codeWapper) {

        }

        @Override
        public void onSuccess(String message) {
            IntegralSharedUtil.saveSignResult(activity, message);
        }
    };
    /**
     * Icon of the current watch, captured once in initServices when a current watch exists.
     */
    private String watchIcon;

    /**
     * 绑定类型为1且功能支持时返回true
     */
    static boolean isBabyWatchBound(Context context) {
        boolean funSoftSupport = FunSupportUtil.isFunSupported(context);
        MobileWatch mobileWatch = StateManager.getInstance().getCurrentMobileWatch(context);
        // Both conditions must hold: the current MobileWatch exists with a non-null bind type
        // equal to 1, and FunSupportUtil reports support. A null MobileWatch or null bind type
        // gives false.
        boolean isBabyType = (mobileWatch != null) && (mobileWatch.getBindType() != null)
                && (mobileWatch.getBindType().intValue() == 1);
        return isBabyType && funSoftSupport;
    }

    /**
     * 切换当前手表，并检测手表软件是否需要升级
     */
    private void refreshWatchInfo() {
        /**
         * 统计手表信息次数
         */
        BabyInfoBeh.recordEvent(activity, 23);
        // Adapter position modulo the list size gives the headList index; for example position 406
        // with 4 entries gives 2. That entry's id becomes StateManager's current watch and is read
        // back into watchId.
        currentIndex = headGallery.getSelectedItemPosition() % headList.size();
        stateManager.setCurrentWatchId(activity, headList.get(currentIndex).getWatcId());
        watchId = stateManager.getCurrentWatchId(activity);

        // Announces the switch to BabyEventManager listeners before the version check runs.
        BabyEventManager.postEvent(watchId, 1);

        if (!WatchSoftVer.isNeedGetVersion(watchId)) {//判断当前手表是否需要升级
            LogUtil.logWarning("发生了切表事件,重新检测手表是否需要升级");
            LogUtil.logWarning("isNeedGetVersion ===================== false");
            // The same version request as in checkWatchSoftVer, issued only when isNeedGetVersion
            // returns false for the newly selected watch.
            WatchSoftVer.getWatchVersion(activity, 1, null);
        }
        updateHintVisibility();
    }

    /**
     * 更新手表型号和固件版本号
     */
    private void refreshWatchInfo2() {
        // showWatchModel and showWatchFirmware each reload the current watch account, so both
        // texts reflect StateManager at call time before the upgrade dot is re-evaluated.
        showWatchModel();
        showWatchFirmware();
        updateRedTip();
    }

    /**
     * 显示手表型号
     */
    private void showWatchModel() {
        loadWatchAccount();
        watchModelText.setVisibility(View.VISIBLE);
        // A missing account or empty model clears the text while the view stays visible.
        if (watchAccount != null && !StringUtils.isEmpty(watchAccount.getModel())) {
            String model = watchAccount.getModel();
            watchModelText.setText(model);
        } else {
            watchModelText.setText("");
        }
    }

    /**
     * 显示手表的固件版本号
     */
    private void showWatchFirmware() {
        loadWatchAccount();
        watchFirmwareText.setVisibility(View.VISIBLE);
        if (watchAccount != null && !StringUtils.isEmpty(watchAccount.getFirmware())) {
            String fireware = watchAccount.getFirmware();
            watchFirmwareText.setText(fireware);
        } else {
            watchFirmwareText.setText("");
        }
    }

    /**
     * 检测手表升级所做出的改变
     */
    private void updateRedTip() {
        // The dot shows only when the stored version bean for this watch has type 1 and
        // isAuthorized 0; a missing bean hides it.
        WatchVersionBean versionBean = WatchSoftVer.getWatchVersionBean(activity, watchId);
        LogUtil.logWarning("versionBean ====== " + versionBean);
        if (versionBean != null && (versionBean.getType() == 1) && (versionBean.getIsAuthorized() == 0)) {
            //判断是否需要授权,授权完成就不显示紫点
            redTipText.setVisibility(View.VISIBLE);
            LogUtil.logWarning("redTip VISIBLE ============================= 4 ");
        } else {
            redTipText.setVisibility(View.GONE);
            LogUtil.logWarning("redTip GONE ============================= 5 ");
        }
    }

    /**
     * 点击其他数据，隐藏宝贝信息界面设置按钮旁的文字显示
     */
    private void hideWatchInfo() {
        // Called when the add-watch entry is selected; showWatchModel and showWatchFirmware make
        // these texts visible again on the next refresh.
        watchModelText.setVisibility(View.GONE);
        watchFirmwareText.setVisibility(View.GONE);
        redTipText.setVisibility(View.GONE);
        LogUtil.logWarning("redTip Gone ============================= 3 ");
    }

    /**
     * 判断各标志是否有被点击
     */
    private boolean hasPendingClick() {
        // A single set flag is enough to block onClick, so one launched screen disables every menu
        // entry until the flags are reset.
        return clickedBabyInfo || clickedIntegralInfo || clickedWatchInfo
                || clickedIntegralLevel || clickedVersionUp || clickedBindUnbind
                || clickedAppSetting || clickedFeedBack || clickedWatchSetting
                || clickedModeChange;
    }

    /**
     * 将各点击标志复位为false
     */
    private void resetClickFlags() {
        // Called from onStart and onResume so the menu becomes clickable again after returning
        // from a launched screen, and from onPositionChanged when leaving add-watch mode.
        clickedBabyInfo = false;
        clickedIntegralInfo = false;
        clickedWatchInfo = false;
        clickedVersionUp = false;
        clickedBindUnbind = false;
        clickedIntegralLevel = false;
        clickedAppSetting = false;
        clickedFeedBack = false;
        clickedModeChange = false;
        clickedWatchSetting = false;
    }

    /**
     * 将各点击标志置为true
     */
    private void setAllClickFlags() {
        // Used by enterAddWatchMode so onClick ignores every menu entry while no real watch is
        // selected.
        clickedBabyInfo = true;
        clickedIntegralInfo = true;
        clickedWatchInfo = true;
        clickedVersionUp = true;
        clickedBindUnbind = true;
        clickedIntegralLevel = true;
        clickedAppSetting = true;
        clickedFeedBack = true;
        clickedModeChange = true;
        clickedWatchSetting = true;
    }

    /**
     * 使用动画，先渐渐隐藏，再渐渐显示各数据项
     */
    private void playEntranceAnimation() {
        // Each show animation is a separate instance because each carries its own listener that
        // starts the next row; an Animation keeps only one listener, so sharing one object would
        // break the chain.
        final Animation hind = AnimationUtils.loadAnimation(activity, R.anim.baby_center_text_hind);
        final Animation show1 = AnimationUtils.loadAnimation(activity, R.anim.baby_center_text_show);
        final Animation show2 = AnimationUtils.loadAnimation(activity, R.anim.baby_center_text_show);
        final Animation show3 = AnimationUtils.loadAnimation(activity, R.anim.baby_center_text_show);
        final Animation show4 = AnimationUtils.loadAnimation(activity, R.anim.baby_center_text_show);
        final Animation show5 = AnimationUtils.loadAnimation(activity, R.anim.baby_center_text_show);
        final Animation show6 = AnimationUtils.loadAnimation(activity, R.anim.baby_center_text_show);
        final Animation show7 = AnimationUtils.loadAnimation(activity, R.anim.baby_center_text_show);
        final Animation show8 = AnimationUtils.loadAnimation(activity, R.anim.baby_center_text_show);
        final Animation show9 = AnimationUtils.loadAnimation(activity, R.anim.baby_center_text_show);

        // Handler bound to the calling thread's Looper; it paces the cascade by starting each next
        // row 100 ms after the previous row starts.
        final Handler handler = new Handler();

        // Sequence: the fade-out on the official-activity row hides the other rows when it starts.
        // When it ends, show1 fades that row back in. Each showN's start schedules the next row
        // 100 ms later, and its end marks its own row VISIBLE.
        hind.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                babyInfoLayout.setVisibility(View.INVISIBLE);
                watchInfoLayout.setVisibility(View.INVISIBLE);
                versionUpLayout.setVisibility(View.INVISIBLE);
                bindUnbindLayout.setVisibility(View.INVISIBLE);

                //手表设置界面的显示
                if (FunSupportUtil.isFunSupported(getActivity())) {
                    watchSettingLayout.setVisibility(View.GONE);
                } else {
                    watchSettingLayout.setVisibility(View.INVISIBLE);
                }

                if (isBabyWatchBound(activity)) { //切换手表模式的显示
                    modeChangeLayout.setVisibility(View.INVISIBLE);
                } else {
                    modeChangeLayout.setVisibility(View.GONE);
                }

                appSettingLayout.setVisibility(View.INVISIBLE);
                feedBackLayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                officialActivityLayout.setVisibility(View.INVISIBLE);
                officialActivityLayout.startAnimation(show1);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        show1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        babyInfoLayout.startAnimation(show2);
                    }
                }, 100);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                officialActivityLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        show2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        watchInfoLayout.startAnimation(show3);
                    }
                }, 100);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                babyInfoLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        show3.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        versionUpLayout.startAnimation(show4);
                    }
                }, 100);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                watchInfoLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        show4.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bindUnbindLayout.startAnimation(show5);
                    }
                }, 100);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                versionUpLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        show5.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Branch after the bind row: without FunSupport the watch-setting row (show6)
                // comes next; with it, the mode-change row (show7) if a baby watch is bound, else
                // the app-settings row (show8) directly. show6 and show7 both continue to show8,
                // then show9 on the feedback row, which ends the chain.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!FunSupportUtil.isFunSupported(getActivity())) {
                            watchSettingLayout.startAnimation(show6);
                        } else {
                            if (isBabyWatchBound(getActivity())) {
                                modeChangeLayout.startAnimation(show7);
                            } else {
                                appSettingLayout.startAnimation(show8);
                            }
                        }
                    }
                }, 100);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                bindUnbindLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        show6.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        appSettingLayout.startAnimation(show8);
                    }
                }, 100);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                watchSettingLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        show7.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        appSettingLayout.startAnimation(show8);
                    }
                }, 100);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                modeChangeLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        show8.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        feedBackLayout.startAnimation(show9);
                    }
                }, 100);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                appSettingLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        show9.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                feedBackLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // Starting the fade-out on the first row triggers the whole cascade through the listeners
        // above.
        officialActivityLayout.startAnimation(hind);
    }

    private void registerSignListener() {
        // Asks the points service for the sign state of this phone account; the reply arrives at
        // signListener.
        integralService.querySignState(mobileId, signListener);
    }

    private void requestSign() {
        // The request is skipped unless both the watch id from AccountUtil and mobileId are
        // non-empty.
        if (!TextUtils.isEmpty(AccountUtil.getWatchId(activity)) && !TextUtils.isEmpty(mobileId)) {
            integralService.requestIntegral(AccountUtil.getWatchId(activity), mobileId);
        }
    }

    /**
     * 设置左侧菜单的TextView为灰色
     */
    private void setMenuTextGray() {
        // Greys all thirteen menu labels; setMenuTextBlack restores the same thirteen labels.
        activityText.setTextColor(ResUtil.getColor(R.color.homepage_left_menu_gray));
        babyInfoText.setTextColor(getResources().getColor(R.color.homepage_left_menu_gray));
        watchInfoText.setTextColor(getResources().getColor(R.color.homepage_left_menu_gray));
        versionUpText.setTextColor(getResources().getColor(R.color.homepage_left_menu_gray));
        bindUnbindText.setTextColor(getResources().getColor(R.color.homepage_left_menu_gray));
        integralText.setTextColor(getResources().getColor(R.color.homepage_left_menu_gray));
        levelText.setTextColor(getResources().getColor(R.color.homepage_left_menu_gray));
        signTitleText.setTextColor(getResources().getColor(R.color.homepage_left_menu_gray));
        signContinuousText.setTextColor(getResources().getColor(R.color.homepage_left_menu_gray));
        modeChangeText.setTextColor(getResources().getColor(R.color.homepage_left_menu_gray));
        watchSettingText.setTextColor(getResources().getColor(R.color.homepage_left_menu_gray));
        appSettingText.setTextColor(getResources().getColor(R.color.homepage_left_menu_gray));
        feedBackText.setTextColor(getResources().getColor(R.color.homepage_left_menu_gray));
    }

    /**
     * 设置左侧菜单的TextView为黑色
     */
    private void setMenuTextBlack() {
        activityText.setTextColor(ResUtil.getColor(R.color.homepage_left_menu_black));
        babyInfoText.setTextColor(getResources().getColor(R.color.homepage_left_menu_black));
        watchInfoText.setTextColor(getResources().getColor(R.color.homepage_left_menu_black));
        versionUpText.setTextColor(getResources().getColor(R.color.homepage_left_menu_black));
        bindUnbindText.setTextColor(getResources().getColor(R.color.homepage_left_menu_black));
        integralText.setTextColor(getResources().getColor(R.color.homepage_left_menu_black));
        levelText.setTextColor(getResources().getColor(R.color.homepage_left_menu_black));
        signTitleText.setTextColor(getResources().getColor(R.color.homepage_left_menu_black));
        signContinuousText.setTextColor(getResources().getColor(R.color.homepage_left_menu_black));
        modeChangeText.setTextColor(getResources().getColor(R.color.homepage_left_menu_black));
        watchSettingText.setTextColor(getResources().getColor(R.color.homepage_left_menu_black));
        appSettingText.setTextColor(getResources().getColor(R.color.homepage_left_menu_black));
        feedBackText.setTextColor(getResources().getColor(R.color.homepage_left_menu_black));
    }

    /**
     * 通过网络获得官方新活动
     */
    private void loadNewActivity() {
        // No request is made without a phone account.
        MobileAccount mobileAccount = stateManager.getMobileAccount(activity);
        if (mobileAccount != null) {
            integralService.getOfficialNewActivity(VersionUtil.parseVersion("3.2.0.App_Android_Release_97"), mobileAccount.getMobileId(),
                    AccountUtil.getClientInfo(), new IntegralService.OnOfficialNewActivityListener() {
                        @Override
                        public void onSuccess(OfficialNewActivityBean officialNewActivityBean) {
                            LogUtil.logWarningTagged("getNewActivitySuccess === ", officialNewActivityBean.toString());
                            // The reply selects one form: text alone shows the text, an icon URL
                            // alone loads the icon, and both or neither hides the new-activity
                            // marker.
                            if ((officialNewActivityBean.getText() != null) && (officialNewActivityBean.getIconUrl() == null)) {
                                showNewActivityText(officialNewActivityBean);
                            } else if ((officialNewActivityBean.getText() == null) && (officialNewActivityBean.getIconUrl() != null)) {
                                showNewActivityIcon(officialNewActivityBean);
                            } else {
                                hideNewActivity();
                            }
                        }

                        @Override
                        public void onFailure(CodeWapper error) {
                            LogUtil.logTrace("getNewActivityError == " + error);
                        }
                    });
        }
    }

    /**
     * 显示新活动的文字形式
     */
    private void showNewActivityText(OfficialNewActivityBean officialNewActivityBean) {
        newActivityText.setVisibility(View.VISIBLE);
        activityIcon.setVisibility(View.GONE);
        newActivityText.setText(officialNewActivityBean.getText());
    }

    /**
     * 显示新活动的图片形式
     */
    private void showNewActivityIcon(OfficialNewActivityBean officialNewActivityBean) {
        activityIcon.setVisibility(View.VISIBLE);
        newActivityText.setVisibility(View.GONE);
        // Picasso fetches the image asynchronously and places it in activityIcon once it is
        // loaded.
        Picasso.with(activity).load(officialNewActivityBean.getIconUrl()).into(activityIcon);
    }

    /**
     * 不显示新活动
     */
    final void hideNewActivity() {
        newActivityText.setVisibility(View.GONE);
        activityIcon.setVisibility(View.GONE);
    }

    /**
     * 主页刷新时重新加载数据
     */
    private void onHomePageRefresh() {
        // Runs on a home-page refresh event: reloads the new-activity marker, all data of the
        // current watch, and the optional menu rows.
        loadNewActivity();
        loadBabyData();
        updateModeVisibility();
    }

    // 循环列表中取靠中间区域的位置
    private int toAdapterPosition(int position) {
        // Negative positions map to 0.
        if (position < 0) {
            return 0;
        }
        // Adding whole multiples of the list length keeps the modulo index while moving far from
        // both ends; for example 4 entries and position 2 give 2 + 400 = 402, and 402 % 4 = 2.
        return Math.max(position + headList.size() * PAGE_OFFSET, 0);
    }

    /**
     * Handles a settled carousel selection; position is the raw adapter position and currentIndex
     * its index into headList. With more than SHOW_THRESHOLD entries, positions below 10 or above
     * 1000 are only re-centred here. Otherwise the add-watch entry enters add-watch mode once, and
     * a real watch leaves that mode and switches data when its index differs from the field.
     */
    private void onPositionChanged(int currentPosition, int currentIndex) {
        // Example for the first branch: 4 entries and position 6 re-centre to 6 + 400 = 406, which
        // keeps index 2.
        if (headList.size() > SHOW_THRESHOLD && currentPosition < 10) {
            // Near the start of the looping list: jump back to the middle.
            headGallery.setSelection(toAdapterPosition(currentPosition));
        } else if (headList.size() > SHOW_THRESHOLD && currentPosition > 1000) {
            // Near the end of the looping list: jump back to the middle.
            headGallery.setSelection(toAdapterPosition(currentIndex));
        } else if (headList.get(currentIndex).getWatcId().equals("lastPosition")) {
            // Selected the "add watch" item
            if (!isModeSwitching) {
                enterAddWatchMode();
            }
        } else {
            if (isModeSwitching) { //设置界面恢复初始化
                // Clearing isModeSwitching before updateSignTextColor lets updateSignButton draw
                // the normal, fully opaque button.
                isModeSwitching = false;
                resetClickFlags();
                updateModeVisibility();
                playEntranceAnimation();
                setMenuTextBlack();
                updateSignTextColor(COLOR_ACTIVE);
            }
            // If the selected watch changed, refresh the interface
            if (this.currentIndex != currentIndex) {
                // refreshWatchInfo stores the new index in the field, so later selections of the
                // same watch skip this block.
                refreshWatchInfo();
                playEntranceAnimation();
            }
        }
    }

    /**
     * init the view
     */
    private void bindViews(View view) {
        babyInfoLayout = (RelativeLayout) view.findViewById(R.id.baby_main_baby_info);
        watchInfoLayout = (RelativeLayout) view.findViewById(R.id.baby_main_watch_info);
        versionUpLayout = (RelativeLayout) view.findViewById(R.id.baby_main_version_up);
        bindUnbindLayout = (RelativeLayout) view.findViewById(R.id.baby_main_bind_unbind);
        basicSignLayout = (RelativeLayout) view.findViewById(R.id.baby_main_basic_sign);
        integralLayout = (RelativeLayout) view.findViewById(R.id.baby_main_integral_rl);
        integralLevelLayout = (RelativeLayout) view.findViewById(R.id.baby_main_integral_level_rl);
        officialActivityLayout = (RelativeLayout) view.findViewById(R.id.baby_official_activity);
        activityText = (TextView) view.findViewById(R.id.baby_activity_text);
        babyInfoText = (TextView) view.findViewById(R.id.baby_info_text);
        watchInfoText = (TextView) view.findViewById(R.id.watch_info_text);
        versionUpText = (TextView) view.findViewById(R.id.version_update_text);
        bindUnbindText = (TextView) view.findViewById(R.id.bind_unbind_text);
        watchModelText = (TextView) view.findViewById(R.id.homepage_left_watch_info_tv);
        watchFirmwareText = (TextView) view.findViewById(R.id.homepage_left_version_tv);
        redTipText = (TextView) view.findViewById(R.id.update_red_tip);
        integralText = (TextView) view.findViewById(R.id.baby_main_tv_integral);
        levelText = (TextView) view.findViewById(R.id.baby_main_integral_tv_level);
        signContinuousText = (TextView) view.findViewById(R.id.baby_main_basic_tv_sign_continuous);
        signButton = (TextView) view.findViewById(R.id.baby_main_basic_btn_sign);
        signTitleText = (TextView) view.findViewById(R.id.baby_main_basic_tv_sign_title);
        activityIcon = (ImageView) view.findViewById(R.id.baby_new_activity_icon);
        newActivityText = (TextView) view.findViewById(R.id.baby_new_activity_text);
        headGallery = (FancyCoverFlow) view.findViewById(R.id.baby_info_main_head_gallery);
        hintLayout = (RelativeLayout) view.findViewById(R.id.rl_baby_info_hint);
        modeChangeLayout = (RelativeLayout) view.findViewById(R.id.rl_mode_change);
        modeChangeText = (TextView) view.findViewById(R.id.tv_mode_change);
        appSettingLayout = (RelativeLayout) view.findViewById(R.id.rl_app_setting);
        appSettingText = (TextView) view.findViewById(R.id.app_setting_text);
        feedBackLayout = (RelativeLayout) view.findViewById(R.id.rl_feed_back);
        feedBackText = (TextView) view.findViewById(R.id.feed_back_text);
        watchSettingLayout = (RelativeLayout) view.findViewById(R.id.baby_main_watch_setting);
        watchSettingText = (TextView) view.findViewById(R.id.watch_setting_text);
        // Listeners are attached only after every view field is assigned, because
        // bindClickListeners dereferences each of them.
        bindClickListeners();
    }

    /**
     * bind a click listener
     */
    private void bindClickListeners() {
        // The fragment itself handles menu clicks; the carousel gets its own item, selection and
        // touch listeners.
        bindClickListeners(this);
        bindGalleryListeners();
    }

    /**
     * bind click listener
     *
     * @param listener listener
     */
    private void bindClickListeners(View.OnClickListener listener) {
        babyInfoLayout.setOnClickListener(listener);
        watchInfoLayout.setOnClickListener(listener);
        versionUpLayout.setOnClickListener(listener);
        bindUnbindLayout.setOnClickListener(listener);
        officialActivityLayout.setOnClickListener(listener);
        modeChangeLayout.setOnClickListener(listener);
        appSettingLayout.setOnClickListener(listener);
        feedBackLayout.setOnClickListener(listener);
        basicSignLayout.setOnClickListener(listener);
        integralLayout.setOnClickListener(listener);
        integralLevelLayout.setOnClickListener(listener);
        watchSettingLayout.setOnClickListener(listener);
    }

    /**
     * Perform an initialization event
     */
    private void registerEvents() {
        // The points observer and the account events are registered on each view creation and
        // released in onDestroyView, so the two methods must stay paired.
        integralObserver = new IntegralObserver(activity);
        IIntegralEventCallBackImpl frag = new IIntegralEventCallBackImpl(this);
        IntegralManager.getInstance(activity).register(integralObserver, frag);

        initEvent = new EventImpl(this);

        bindEvent = new EventImpl(this);

        indexChangeEvent = new EventImpl(this);

        // Each instance is registered under exactly one interface by its cast, so each account
        // event type reaches the fragment through one listener.
        AccountEventManager.register((AccountEvent.InitEvent) initEvent);
        AccountEventManager.register((AccountEvent.BindEvent) bindEvent);
        AccountEventManager.register((AccountEvent.WatchIndexChangeEvent) indexChangeEvent);
    }

    /**
     * View refresh check
     */
    private void refreshIfChanged() {
        // A rebuild happens only when the account list differs in size or in watch ids; the
        // snapshot is stored before refreshWatchLists because buildHeadList and getWatchIndex read
        // it.
        if (!isWatchListUnchanged()) {
            watchAccountList = stateManager.getWatchAccounts(activity);
            refreshWatchLists();
        }
    }

    /**
     * Loading baby data view
     */
    private void loadBabyData() {
        LogUtil.logWarning("initData ============ baby center fragment ====================");
        // Order: build-time and version check, then model, firmware and upgrade dot, then
        // school-guard and class-mode sync, then points. All of them read the watchId and mobileId
        // fields as they stand, so callers run loadWatchAccount first.
        checkWatchSoftVer();
        refreshWatchInfo2();
        loadWatchData();
        loadIntegralData();
    }

    private void checkWatchSoftVer() {
        //获取I3 BuildTime
        if (StringUtils.isEmpty(WatchSoftVer.getBuildTime(getActivity(), watchId))) {
            LogUtil.logWarning("当前本地保存的buildTime为空,请求服务器");
            fetchBuildTime();
        }

        //检测当前手表是否需要升级
        if (!WatchSoftVer.isNeedGetVersion(watchId)) {
            LogUtil.logWarning("isNeedGetVersion ===================== false");
            WatchSoftVer.getWatchVersion(activity, 1, null);
        }
    }

    /**
     * 从服务器获取手表的BuildTime
     */
    private void fetchBuildTime() {
        // Only done when FunSupportUtil reports support. On success the value is saved under the
        // watchId field as it is when the reply arrives.
        if (FunSupportUtil.isFunSupported(getActivity())) {
            WatchSoftVer.getI3BuildTime(getActivity(), AccountUtil.getWatchId(getActivity()), new WatchSoftVer.OnGetI3BuildTimeListener() {
                @Override
                public void onFailure(CodeWapper error) {
                    LogUtil.logError("getI3BuildTime fail == " + error);
                }

                @Override
                public void onSuccess(String buildTime) {
                    LogUtil.logDebug("babyCenterFragment getI3BuildTime success == " + buildTime);
                    WatchSoftVer.saveBuildTime(getActivity(), watchId, buildTime);
                }
            });
        }
    }

    /**
     * 更新提示信息显示
     */
    private void updateHintVisibility() {
        // The hint shows when there is no current watch, or when the profile looks incomplete:
        // default name, no head image file, missing gender, birthday or grade, or no school-guard
        // description.
        WatchAccount watch = stateManager.getCurrentWatch(activity);
        if (watch == null) {
            hintLayout.setVisibility(View.VISIBLE);
        } else {
            boolean hasDescribe;
            // School-guard settings are read for this watch with 0 as second argument; a null set
            // and a null description both count as missing.
            SchoolGuardSet setEntity = schoolGuardService.getSchoolGuardSet(watchId, 0);

            if (setEntity != null && setEntity.getDescribe() != null) {
                hasDescribe = true;
            } else {
                hasDescribe = false;
            }

            boolean hasDefaultName = false;
            if (!TextUtils.isEmpty(watch.getName())) {
                hasDefaultName = watch.getName().equals(getString(R.string.baby_info_defaut_name));
            }

            boolean hasHeadFile = false;
            if (null != watchId) {
                hasHeadFile = FileUtil.isFileExist(HeadFileUtils.getBabyHeadPath(watchId));
            }
            if (hasDefaultName || !hasHeadFile || watch.getGender() == null ||
                    watch.getBirthday() == null || watch.getGrade() == null || !hasDescribe) {
                hintLayout.setVisibility(View.VISIBLE);
            } else {
                hintLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Loading watch data
     */
    private void loadWatchData() {
        // Both calls start syncs and pass no result handling back to this fragment; the
        // school-guard record request uses a null listener.
        loadSchoolGuard(watchId);
        updateClassMode(watchId);
    }

    /**
     * Loading score data view
     */
    private void loadIntegralData() {
        // loadIntegralAsync fills the panel from getWatchIntegral on a worker thread, while
        // requestIntegral asks the service for points for the same watch and phone.
        loadIntegralAsync(watchId, mobileId);
        integralService.requestIntegral(watchId, mobileId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtil.logDebugTagged(TAG, "LifeCycle BabyCenter onCreate");
        super.onCreate(savedInstanceState);
        // DAO and EventBus registrations last for the whole fragment and are undone in onDestroy,
        // unlike the view-scoped registrations made in onCreateView.
        daoListener = new BabyCenterDaoListener(this);
        DaoObserver.regist(daoListener);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtil.logDebugTagged(TAG, "LifeCycle BabyCenter onCreateView");
        // The inflated view is kept across view recreations and only detached from its old parent.
        // Services, views and handler are set up only on the first inflate, while events are
        // registered on every view creation.
        if (rootView != null) {
            LogUtil.logWarningTagged(TAG, "Baby Center rootView isn`t null...");//复用rootView， 防止多次从xml中创建view
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            // Re-registering is needed because onDestroyView removed these listeners when the old
            // view was torn down.
            registerEvents();
        } else {
            LogUtil.logWarningTagged(TAG, "Baby Center rootView is null...");
            rootView = inflater.inflate(R.layout.fragment_babycenter, container, false);
            initServices(); //初始化各种所用服务
            bindViews(rootView);    //绑定各种数据项的控件
            initHandler();  //初始化handler
            registerEvents();   //注册的各种数据项改变的事件
            // Must come after bindViews, since rebuilding the carousel uses headGallery.
            refreshIfChanged(); //判断手表账号是否改变
        }
        return rootView;
    }

    /**
     * 初始化各种所用服务
     */
    private void initServices() {
        // The host activity is captured once here and used by most methods afterwards; reusing the
        // view does not refresh it.
        activity = getActivity();
        loadWatchAccount(); //加载当前手表账号id
        schoolGuardService = SchoolGuardServiceImpl.getInstance(activity);
        integralService = IntegralServiceImpl.getInstance(activity);

        headManager = new BabyHeadManager(activity);
        stateManager = StateManager.getInstance();
        MessageControl.getInstance(activity).initData();

        if (null != watchAccount) {
            watchIcon = watchAccount.getIcon();
        }
    }

    /**
     * 加载当前手表的账号id
     */
    private void loadWatchAccount() {
        // watchAccount is always replaced, even with null, but watchId and mobileId change only
        // when the current watch has an id; otherwise they keep their earlier values.
        watchAccount = StateManager.getInstance().getCurrentWatch(activity);
        if (watchAccount != null && watchAccount.getWatchId() != null) {
            watchId = watchAccount.getWatchId();
            mobileId = AccountUtil.getMobileId(activity);
        }
    }

    @Override
    public void onDestroy() {
        // IntegralManager.release() runs here, after onDestroyView has already unregistered the
        // observer from that manager.
        DaoObserver.unRegist(daoListener);
        EventBus.getDefault().unregister(this);
        IntegralManager.release();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Pending points messages are discarded before the view goes away; account events and the
        // points observer are then unregistered.
        babyHandler.removeCallbacksAndMessages(null);
        AccountEventManager.unregister((AccountEvent.InitEvent) initEvent);
        AccountEventManager.unregister((AccountEvent.WatchIndexChangeEvent) indexChangeEvent);
        AccountEventManager.unregister((AccountEvent.BindEvent) bindEvent);

        IntegralManager.getInstance(activity).unregister(integralObserver);
        super.onDestroyView();
    }

    /**
     * EventBus delivers methods named onEventMainThread on the main thread. Only type 2 is
     * handled: it updates the unread marker of the watch named in the payload.
     */
    public void onEventMainThread(EventBusData event) {
        int type = event.getType();
        switch (type) {
            case 2://微聊未读数
                updateUnreadState((WeiChatCountData) event.getData());
                break;
            default:
                LogUtil.logDebug("don't care this event type");
                break;
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(BabyEvent event) {
        int type = event.getType();
        LogUtil.logDebug("头像被改变了，注意刷新");
        switch (type) {
            case 2:
                refreshHeadAdapter();
                break;
            default:
                LogUtil.logWarning("undefined type");
                break;
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(WatchVersionEvent event) {
        // Events for any other watch than the one shown are ignored. Types 4, 6 and 9 hide the
        // upgrade dot; type 8 shows it and opens WatchVerDialogActivity.
        String watchId = event.getWatchId();
        if (this.watchId != null && this.watchId.equals(watchId)) {
            int type = event.getType();
            LogUtil.logWarning("手表升级的类型 = " + type);
            switch (type) {
                case 4:
                case 6:
                case 9:
                    redTipText.setVisibility(View.GONE);
                    LogUtil.logWarning("redTip Gone ============================= 2 , because : " + type);
                    break;
                case 8:
                    redTipText.setVisibility(View.VISIBLE);

                    LogUtil.logWarning("redTip Visible ============================= 1 ");
                    Intent i = new Intent(activity, WatchVerDialogActivity.class);
                    startActivity(i);
                    break;
                default:
                    LogUtil.logWarning("undefined type");
                    break;
            }
        }
    }

    public void onEventMainThread(HomePageEvent event) {
        // Type 5 only re-evaluates the optional menu rows; type 23 runs the full reload in
        // onHomePageRefresh.
        switch (event.getType()) {
            case 5:
                updateModeVisibility();
                break;
            case 23:
                onHomePageRefresh();
                break;
            default:
                LogUtil.logInfoTagged(TAG, "Unknown type...");
                break;
        }
    }

    @Override
    public void onPause() {
        LogUtil.logDebugTagged(TAG, "LifeCycle BabyCenter onPause");
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Besides re-enabling menu clicks, resuming re-queries the sign state and re-evaluates the
        // profile hint, which a screen opened from the menu may have changed.
        resetClickFlags();
        registerSignListener();
        updateHintVisibility();
    }

    @Override
    public void onStart() {
        LogUtil.logDebugTagged(TAG, "LifeCycle BabyCenter onStart");
        super.onStart();
        resetClickFlags();
        // The side-menu close listener is set again on every start; this cast requires the host to
        // be HomePageActivity. requestSign then asks for points of the current watch.
        registerCloseMenuListener();
        requestSign();
    }


    private void updateUnreadState(WeiChatCountData event) {
        int count = event.getCount();
        // getWatchIndex returns an index into watchAccountList, which fits headList because
        // headList is built in the same order.
        int index = getWatchIndex(event.getWatchId());
        LogUtil.logDebug("微聊未读！count：" + count + "  watchIndex=" + index);
        // Indexes outside headList are skipped.
        if ((index < headList.size()) && (index >= 0)) {
            HeadAdapterEntity entity = headList.get(index);
            // The marker is set when the unread count is above zero and cleared at zero.
            entity.setHasNewState(count > 0);
            headList.set(index, entity);
            refreshHeadAdapter();
        }
    }

    // 加载校园卫士记录
    private void loadSchoolGuard(String watchId) {
        schoolGuardService.syncSchoolGuardSet(watchId);
        schoolGuardService.getSgRecord(watchId, (SchoolGuardService.OnGetSgRecordListener) null);
    }

    // 在子线程中加载积分数据
    private void loadIntegralAsync(final String Id, final String Mobile) {
        // Nothing is loaded while either id is null. The lookup runs on a new thread, and its
        // result, possibly null, is posted as message what 0 to babyHandler, which calls
        // updateIntegral on the handler's thread.
        if (Id == null || Mobile == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                WatchIntegral integral;
                integral = integralService.getWatchIntegral(Id, Mobile);
                Message msg = new Message();
                msg.what = 0;
                msg.obj = integral;
                babyHandler.sendMessage(msg);
            }
        }).start();
    }

    private void updateIntegral(WatchIntegral integral) {
        // Stored even when null, so updateSignTextColor does nothing until a record arrives.
        watchIntegral = integral;
        if (integral != null) {
            LogUtil.logDebug("watchIntegral" + integral);

            integralText.setText(integral.getIntegral() + " " + ResUtil.getString(R.string.integral_record_integral));
            signContinuousText.setText(String.format(ResUtil.getString(R.string.integral_sign_day),
                    integral.getContinuousDays()));
            // Levels at or above IntegralManager.MAX_LEVEL are displayed as MAX_LEVEL.
            if (integral.getLevel() < IntegralManager.MAX_LEVEL) {
                levelText.setText(ResUtil.getString(R.string.integral_level_value_top)
                        + integral.getLevel());
            } else {
                levelText.setText(ResUtil.getString(R.string.integral_level_value_top)
                        + IntegralManager.MAX_LEVEL);
            }
            updateSignButton(integral.getHasSigned());
        } else {
            // A null record shows zero points, level 1 and zero sign days; the sign button keeps
            // its current look.
            LogUtil.logDebug("watchIntegral should no null");
            integralText.setText("0" + " " + ResUtil.getString(R.string.integral_record_integral));
            levelText.setText(ResUtil.getString(R.string.integral_level_value_top) + "1");
            signContinuousText.setText(String.format(ResUtil.getString(R.string.integral_sign_day), 0));

        }
    }

    private void updateSignButton(int hasSigned) {
        // Normal mode: signed shows a white finished button with dark text, unsigned a bordered
        // to-sign button with white text, both fully opaque. In add-watch mode only an unsigned
        // button is redrawn, at 0.3 alpha; a signed one keeps its look and updateSignTextColor
        // greys its text.
        if (!isModeSwitching) {
            if (hasSigned == SIGNED_STATE) {
                signButton.setBackgroundColor(ResUtil.getColor(R.color.white));
                signButton.setText(ResUtil.getString(R.string.integral_sign_finish));
                signButton.setTextColor(ResUtil.getColor(R.color.black_222222));
            } else {
                signButton.setBackgroundResource(R.drawable.integral_text_view_border);
                signButton.setText(ResUtil.getString(R.string.integral_to_sign));
                signButton.setTextColor(ResUtil.getColor(R.color.white));
            }
            signButton.setAlpha(1.0f);
        } else {
            if (hasSigned != SIGNED_STATE) {
                signButton.setBackgroundResource(R.drawable.integral_text_view_border);
                signButton.setText(ResUtil.getString(R.string.integral_to_sign));
                signButton.setTextColor(ResUtil.getColor(R.color.white));
                signButton.setAlpha(0.3f);
            }
        }
    }

    /**
     * handle watch account change
     */
    private void onWatchChanged(final WatchAccount account) {
        // The new id is stored in the field before the index lookup so that the data reloads below
        // use this watch.
        watchId = account.getWatchId(); //获得watchid
        final int watchIndex = getWatchIndex(watchId);
        if ((watchIndex < 0) || (watchIndex > MAX_WATCH_COUNT)) {
            return;
        }

        //更新UI，主线程操作
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //判断选表改变，中心头像改变
                if (headGallery.getSelectedItemPosition() % headList.size() == watchIndex) {
                    LogUtil.logDebug("收到切换手表账户广播,已是当前表，不需要切换头像");
                } else {
                    LogUtil.logDebug(("收到切换手表账户广播,被动切换手表用户，需要切换头像：" + "Current" +
                            "Index=" + watchIndex));
                    if (headList.size() <= SHOW_THRESHOLD) {
                        headGallery.setSelection(0);
                    } else {
                        headGallery.setSelection(toAdapterPosition(watchIndex));
                    }
                }
                postWatchAccountEvent(account);
            }
        });
        // Then reload the current account and the optional rows, rebuild the carousel if the
        // accounts changed, and reload every data source.
        loadWatchAccount();
        updateModeVisibility();
        refreshIfChanged();
        loadBabyData();
    }

    private void postWatchAccountEvent(WatchAccount account) {
        EventBusData data = new EventBusData();
        data.setType(8);
        data.setData(account);
        EventBus.getDefault().post(data);
    }


    // 更新上课模式开关状态
    private void updateClassMode(String watchId) {
        ClassModeServiceImpl.getInstance(activity).syncClassMode(watchId);
    }

    private int getWatchIndex(String watchId) {
        //表id为空的情况,直接返回0
        if (StringUtils.isEmpty(watchId)) {
            return 0;
        }

        // Linear search by watch id over watchAccountList, which must already be loaded; for
        // example ids [A, B, C] and B give 1, while an empty or unknown id gives 0.
        int result = 0; //未找到时返回0
        for (int i = 0; i < watchAccountList.size(); i++) {
            if (watchId.equals(watchAccountList.get(i).getWatchId())) {
                result = i;
                break;
            }
        }
        return result;
    }

    /**
     * 检查手表账号数据是否改变
     */
    private boolean isWatchListUnchanged() {
        // Returns true when nothing needs rebuilding. A null fresh list counts as unchanged and a
        // null cached list as changed. With equal sizes the lists match when every cached id
        // appears in the fresh list, so order is ignored: cached [A, B] against fresh [B, A] is
        // unchanged, against fresh [A, C] changed.
        List<WatchAccount> changedWatchAccountList = stateManager.getWatchAccounts(activity);
        if (changedWatchAccountList == null) {
            LogUtil.logWarning("WatchAccount size is empty");
            return true;
        }
        if (watchAccountList == null) {
            LogUtil.logWarning("WatchAccountList not init");
            return false;
        }

        if (changedWatchAccountList.size() == watchAccountList.size()) {
            for (WatchAccount changedWatch : watchAccountList) {
                String watchId = changedWatch.getWatchId();
                boolean isEqual = false;
                for (WatchAccount tempWatch : changedWatchAccountList) {
                    if ((tempWatch != null) && watchId.equals(tempWatch.getWatchId())) {
                        isEqual = true;
                        break;
                    }
                }
                if (!isEqual) {
                    LogUtil.logWarning("Data of WatchAccountList is change");
                    return false;
                }
            }
            LogUtil.logWarning("WatchAccountList not change");
            return true;
        } else {
            LogUtil.logWarning("Size of WatchAccountList is change");
            return false;
        }
    }

    /**
     * 刷新手表相关内容
     */
    private void refreshWatchLists() {
        // Order matters: currentIndex is computed first because buildHeadList uses it for the
        // initial selection; avatar images are refreshed last.
        refreshCurrentWatch();
        buildHeadList();
        updateHeadManager();
    }

    private void requestLocation() {
        // Sends a location request through LocationServiceImpl; both outcomes are only logged.
        BaseHttp.BaseResultListener listener = new BaseHttp.BaseResultListener() {
            @Override
            public void onFailure(CodeWapper error) {
                LogUtil.logErrorTagged(TAG, "HomePage send locate request failed,error code -->>" +
                        error.code + "...");
            }

            @Override
            public void onSuccess(Object result) {
                LogUtil.logWarningTagged(TAG, "HomePage send locate request success...");
            }
        };

        LocationServiceImpl.getInstance(activity).sendLocateRequest(listener);
    }

    /**
     * Changing the color of the points text
     */
    private void updateSignTextColor(int type) {
        // Without a points record nothing changes. A signed record only recolours the button text,
        // dark when active and grey when inactive; an unsigned one is redrawn in full by
        // updateSignButton, which reads isModeSwitching.
        if (watchIntegral != null) {
            if (watchIntegral.getHasSigned() == SIGNED_STATE) {
                if (type == COLOR_ACTIVE) {
                    signButton.setTextColor(ResUtil.getColor(R.color.black_222222));
                } else if (type == COLOR_INACTIVE) {
                    signButton.setTextColor(ResUtil.getColor(R.color.homepage_left_menu_gray));
                }
            } else {
                updateSignButton(watchIntegral.getHasSigned());
            }
        }
    }

    private static void startNeedBind(Context context) {
        // Starts the bind prompt from the given context with the extra login.should.check set to
        // true.
        Intent intent = new Intent(context, NeedBindActivity.class);
        intent.putExtra("login.should.check", true);
        context.startActivity(intent);
    }

    private void initHandler() {
        babyHandler = new BabyCenterHandler(this);
    }

    /**
     * 添加手表被取消时，恢复头像的选中位置
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.logDebug("onActivityResult，请求码：" + requestCode);
        // Only a cancelled scan restores the carousel, to currentIndex, which still names the last
        // real watch because selecting the add-watch entry leaves it unchanged.
        if (requestCode == REQUEST_CODE_CAPTURE && resultCode == Activity.RESULT_CANCELED) {
            if (headList.size() <= SHOW_THRESHOLD) {
                headGallery.setSelection(0);
            } else {
                headGallery.setSelection(toAdapterPosition(currentIndex));
            }
        }
    }

    private void updateModeVisibility() {
        //判断是否有设置界面
        if (FunSupportUtil.isFunSupported(getActivity())) {
            watchSettingLayout.setVisibility(View.GONE);
        } else {
            watchSettingLayout.setVisibility(View.VISIBLE);
        }

        //判断是否显示模式切换
        if (isBabyWatchBound(activity)) {
            modeChangeLayout.setVisibility(View.VISIBLE);
        } else {
            modeChangeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 点击各菜单项时的操作
     */
    @Override
    public void onClick(View view) {
        LogUtil.logDebugTagged(TAG, "BabyCenterFragment click event...");
        // Clicks are dropped while any click flag is set or the right side menu is open; the cast
        // requires the host activity to be HomePageActivity.
        if (!hasPendingClick() && !((HomePageActivity) getActivity()).getSideMenu().isRightOpened()) {
            int id = view.getId();
            // Each click is recorded for statistics together with the current watch and phone ids
            // before it is dispatched.
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("watchId", watchId);
            param.put("mobileId", mobileId);
            IntegralBeh.recordClick(activity, id, param);
            //主页部分数据统计
            HomePageBehavior.recordClick(getActivity(), true, 2, id);
            switch (id) {
                case R.id.baby_main_baby_info:
                    clickedBabyInfo = true;
                    startActivity(new Intent(activity, BabyInfoActivity.class));
                    break;
                case R.id.baby_main_watch_info:
                    clickedWatchInfo = true;
                    startActivity(new Intent(activity, WatchAboutActivity.class));
                    break;
                case R.id.baby_main_version_up:
                    clickedVersionUp = true;
                    startActivity(new Intent(activity, WatchVersionActivity.class));
                    break;
                case R.id.baby_main_bind_unbind:
                    clickedBindUnbind = true;
                    startActivity(new Intent(activity, UnbindActivity.class));
                    break;
                // The official-activity, points, level and sign entries set no click flag, so they
                // do not lock the menu.
                case R.id.baby_official_activity:
                    ActivityStarter.startOfficialActivity(activity, watchIntegral);
                    break;

                case R.id.baby_main_integral_rl:
                    ActivityStarter.startIntegralRecord(activity, watchIntegral);
                    break;
                case R.id.baby_main_integral_level_rl:
                    ActivityStarter.start(activity, IntegralLevelActivity.class);
                    break;
                case R.id.baby_main_basic_sign:
                    ActivityStarter.start(activity, IntegralSignActivity.class);
                    break;

                case R.id.rl_mode_change:
                    clickedModeChange = true;
                    Intent intent = new Intent(activity, DoubleSystemActivity.class);
                    intent.putExtra("from_where", 1);
                    startActivity(intent);
                    break;
                case R.id.baby_main_watch_setting:
                    clickedWatchSetting = true;
                    ActivityStarter.startWatchSetting(getActivity());
                    break;
                case R.id.rl_app_setting:
                    clickedAppSetting = true;
                    ActivityStarter.startAppSetting(getActivity());
                    break;
                case R.id.rl_feed_back:
                    clickedFeedBack = true;
                    ActivityStarter.startFeedBack(getActivity());
                    break;
                default:
                    LogUtil.logWarning("null click");
                    break;
            }
        }
    }

    //*********************************以下两个方法主要是动态监听gallery的选中项********************************
    final void restoreSelection() {
        // Does nothing before headList and the gallery exist. Small lists go to position 0, larger
        // ones to the middle copy of currentIndex.
        if (headList != null && headGallery != null) {
            if (headList.size() <= SHOW_THRESHOLD) {
                headGallery.setSelection(0);
            } else {
                headGallery.setSelection(toAdapterPosition(currentIndex));
            }
        }
    }

    private void registerCloseMenuListener() {
        ((HomePageActivity) getActivity()).getSideMenu().setCloseMenuListener(new HomePageSideMenu.CloseMenuListener() {
            @Override
            public void onMenuClosed() {
                restoreSelection();
                if (FunListViewAdapter.isEditMode) {
                    FunListViewAdapter.deletedPackages.clear();
                    EventBus.getDefault().post(new HomePageEvent(13));
                }
            }
        });
    }

    //******************************** 头像列表刷新及监听器************************************
    //刷新当前的watch
    private void refreshCurrentWatch() {
        // Reads the current watch id from StateManager and finds its index in the fresh
        // watchAccountList; WatchSoftVer receives the same list.
        watchId = stateManager.getCurrentWatchId(activity);
        currentIndex = getWatchIndex(watchId);

        WatchSoftVer.updateWatchList(watchAccountList);
    }

    /**
     * build the header
     */
    private void buildHeadList() {
        // A new list and a new adapter are created on every rebuild, so references to an earlier
        // headList no longer reflect the carousel.
        headList = new ArrayList<>();
        if (watchAccountList != null) {
            for (int i = 0; i < watchAccountList.size(); i++) {
                // Each watch becomes one entry, flagged when ReceivedMsgUtil reports more than
                // zero unread messages for it.
                headList.add(new HeadAdapterEntity(watchAccountList.get(i).getWatchId(),
                        watchAccountList.get(i).getName(), false));
                //判断是否有消息
                headList.get(i).setHasNewState(
                        ReceivedMsgUtil.getUnreadCount(activity.getApplicationContext
                                (), mobileId, headList
                                .get(i).getWatcId()) > 0);
            }
        } else {
            LogUtil.logDebug("watchAccountList == null");
        }
        // For example 4 watches give 4 entries plus the add-watch entry, while 5 watches give 5
        // entries and no add-watch entry.
        if (headList.size() < MAX_WATCH_COUNT) {
            headList.add(new HeadAdapterEntity("lastPosition", "添加手表", false));
        } else {
            LogUtil.logError("手表数量超过5个");
        }
        headAdapter = new FancyCoverFlowSimpleAdapter(activity, headList);
        headGallery.setAdapter(headAdapter);

        headGallery.setGravity(Gravity.TOP);

        //设置非选中的透明度和饱和度
        headGallery.setUnselectedAlpha(0.7f);
        headGallery.setUnselectedSaturation(0.2f);

        //手表之间的间隔
        headGallery.setSpacing(4);

        //设置旋转角度
        headGallery.setMaxRotation(0);

        //设置选中的头像较非选中头像放大程度
        headGallery.setScaleDownGravity(1f);

        //设置滑动的作用距离
        headGallery.setActionDistance(Integer.MAX_VALUE);

        // With at most SHOW_THRESHOLD entries, such as one watch plus the add-watch entry,
        // selection is position 0; otherwise it is the middle copy of currentIndex, for example
        // 401 for index 1 of 4 entries.
        if (headList.size() <= SHOW_THRESHOLD) {
            headGallery.setSelection(0);
        } else {
            headGallery.setSelection(toAdapterPosition(currentIndex));
        }
    }

    private void updateHeadManager() {
        if (watchAccountList == null) {
            LogUtil.logDebug("watchAccountList == null");
        } else {
            int size = watchAccountList.size();
            for (int i = 0; i < size; i++) {
                headManager.updateHead(watchAccountList.get(i));
            }
        }
    }

    public void onWatchAccountUpdated(WatchAccount watchAccount) {
        // Renames the avatar whose id matches when its stored name differs; an entry with a null
        // name is left alone. The adapter is notified only when both adapter and gallery exist.
        if (watchAccount != null) {
            String watchId = watchAccount.getWatchId();
            String nickName = watchAccount.getName();
            int size = headList.size();
            for (int i = 0; i < size; i++) {
                HeadAdapterEntity entity = headList.get(i);
                if (entity.getWatcId().equals(watchId)) {
                    if (entity.getName() != null && !entity.getName().equals(nickName)) {
                        entity.setName(nickName);
                        headList.set(i, entity);
                        if (headAdapter == null || headGallery == null) {
                            return;
                        }
                        headAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    private void refreshHeadAdapter() {
        LogUtil.logDebugTagged(TAG, "Baby center fragment refreshHeadAdapter start...");
        // Cache clearing and redraw are posted to the UI thread, so they run there whichever
        // thread calls this method.
        if (headAdapter != null && headGallery != null) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    headAdapter.clearCache();
                    headGallery.invalidate();
                }
            });
        }
    }

    private void bindGalleryListeners() {
        headGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on the add-watch entry opens the scanner for a result; taps on watch
                // avatars only update the adapter's centre position. The local currentIndex here
                // shadows the field.
                headAdapter.setCenterPosition(position);
                int currentIndex = position % headList.size();
                HeadAdapterEntity tmp = headList.get(currentIndex);
                if (tmp.getWatcId().equals("lastPosition")) {
                    BabyInfoBeh.recordEvent(activity, 24);
                    Intent intent = new Intent(activity, CaptureActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_CAPTURE);
                }
            }
        });
        headGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's centre and selected index are updated on every selection, but the
                // switch logic runs only when no touch is in progress.
                headAdapter.setCenterPosition(position);
                int currentIndex = position % headList.size();
                headAdapter.setSelectedPosition(currentIndex);
                //collection of user's data sliding
                if (!isScrolling) {
                    HomePageBehavior.recordSlide(activity, 0);
                    onPositionChanged(position, currentIndex);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        headGallery.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On release the final selected position is handled once; returning false lets the
                // gallery go on handling the touch itself.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    isScrolling = true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    isScrolling = false;
                    int position = headGallery.getSelectedItemPosition();
                    int currentIndex = position % headList.size();
                    headAdapter.setSelectedPosition(currentIndex);
                    onPositionChanged(position, currentIndex);
                }
                return false;
            }
        });
    }

    /**
     * 选中添加手表项时的UI变化
     */
    private void enterAddWatchMode() {
        // isModeSwitching is set first so the later updateSignTextColor draws an unsigned button
        // at reduced alpha; the animation then replays, watch info is hidden, and the menu is
        // locked and greyed.
        isModeSwitching = true;
        updateModeVisibility();
        playEntranceAnimation();
        hideWatchInfo();
        setAllClickFlags();
        setMenuTextGray();
        updateSignTextColor(COLOR_INACTIVE);
    }


    /**
     * 账号初始化、绑定及切表事件
     */
    private static class EventImpl implements AccountEvent.BindEvent, AccountEvent.InitEvent, AccountEvent.WatchIndexChangeEvent {

        /**
         * A weak reference keeps the event registries from holding the fragment alive; each
         * callback returns early once the fragment is gone.
         */
        WeakReference<BabyCenterFragment> fragmentRef;

        EventImpl(BabyCenterFragment babyCenterFragment) {
            fragmentRef = new WeakReference<>(babyCenterFragment);
        }

        @Override
        public void onInitFinish() {
            if (fragmentRef == null || fragmentRef.get() == null) {
                LogUtil.logErrorTagged(TAG, "On finish method is failed,watch data is null...");
                return;
            }
            BabyCenterFragment babyCenterFragment = fragmentRef.get();
            LogUtil.logDebug("data init finish");
            // After account data finishes initialising: reload the current watch, rebuild the
            // carousel if the list changed, then reload all data.
            babyCenterFragment.loadWatchAccount(); //重新获取手表信息

            babyCenterFragment.refreshIfChanged();
            babyCenterFragment.loadBabyData();
        }

        /**
         * 切表监听
         */
        @SuppressWarnings("unused")
        @Override
        public void onWatchIndexChanged(WatchAccount account) {
            // A null account or watch id is rejected here because onWatchChanged dereferences
            // both.
            if (fragmentRef == null || fragmentRef.get() == null || account == null || account.getWatchId() == null) {
                LogUtil.logErrorTagged(TAG, "Change the watch is failed,watch data is null...");
                return;
            }

            BabyCenterFragment babyCenterFragment = fragmentRef.get();
            babyCenterFragment.onWatchChanged(account);
        }

        @Override
        public void onBindFinish() {
            if (fragmentRef == null || fragmentRef.get() == null) {
                LogUtil.logErrorTagged(TAG, "Deal bind event is failed,watch data is null...");
                return;
            }
            BabyCenterFragment babyCenterFragment = fragmentRef.get();
            /**
             * 判断当前是否有绑定记录,没有记录直接跳到未绑定界面
             */
            if (!MobileWatchServiceImpl.getInstance(babyCenterFragment.activity).hasBindWatch()) {
                HomePageActivityManager.getInstance().finishAll();
                startNeedBind(babyCenterFragment.activity);
            } else {
                babyCenterFragment.loadWatchAccount(); //重新获取手表信息

                babyCenterFragment.updateModeVisibility();
                //刷新手表id,头像及数据
                babyCenterFragment.refreshIfChanged();
                babyCenterFragment.loadBabyData();
            }
        }
    }

    /**
     * 自定义事件获取积分
     */
    private static class IIntegralEventCallBackImpl implements IIntegralEventCallBack {
        WeakReference<BabyCenterFragment> fragmentRef;

        IIntegralEventCallBackImpl(BabyCenterFragment babyCenterFragment) {
            fragmentRef = new WeakReference<>(babyCenterFragment);
        }

        @Override
        public void onIntegralChanged(WatchIntegral integral) {
            if (fragmentRef == null || fragmentRef.get() == null) {
                return;
            }

            BabyCenterFragment babyCenterFragment = fragmentRef.get();
            if (integral != null) {
                // Only points for the watch currently shown are applied; records for other watches
                // are ignored. The watchId field must be non-null here.
                if (babyCenterFragment.watchId.equals(integral.getWatchId())) {
                    babyCenterFragment.updateIntegral(integral);
                }
            } else {
                LogUtil.logWarning("watch Integral is null");
            }
        }
    }

    /**
     * 自定义监听器更新数据
     */
    private static class BabyCenterDaoListener extends DaoListener {
        WeakReference<BabyCenterFragment> fragmentRef;

        BabyCenterDaoListener(BabyCenterFragment babyCenterFragment) {
            fragmentRef = new WeakReference<>(babyCenterFragment);
        }

        @Override
        public void onDataChanged(Object object) {
            if (fragmentRef == null || fragmentRef.get() == null || object == null) {
                LogUtil.logTraceTagged(TAG, "Dao listener call back failed,weak reference or data is null!!!");
                return;
            }
            BabyCenterFragment babyCenterFragment = fragmentRef.get();
            // Only WatchAccount changes are handled: the carousel name is updated and the avatar
            // image is refreshed through a new BabyHeadManager.
            if (object instanceof WatchAccount) {
                WatchAccount account = (WatchAccount) object;
                if (account.getWatchId() == null) {
                    LogUtil.logDebugTagged(TAG, "Watch account get watch id is null...");
                    return;
                }
                babyCenterFragment.onWatchAccountUpdated(account);
                BabyHeadManager headManager = new BabyHeadManager(babyCenterFragment.activity);
                headManager.updateHead(account); //更新手表头像
            }
        }
    }

    static class BabyCenterHandler extends Handler {
        private WeakReference<BabyCenterFragment> fragmentRef;

        BabyCenterHandler(BabyCenterFragment babyCenterFragment) {
            fragmentRef = new WeakReference<>(babyCenterFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // Message what 0 carries the WatchIntegral read by loadIntegralAsync; it is applied
            // only while the fragment is still referenced.
            if (fragmentRef == null || fragmentRef.get() == null || msg == null) {
                LogUtil.logTraceTagged(TAG, "Baby center handler data is null...");
                return;
            }
            BabyCenterFragment babyCenterFragment = fragmentRef.get();
            switch (msg.what) {
                case 0:
                    babyCenterFragment.updateIntegral((WatchIntegral) msg.obj);
                    break;
                default:
                    LogUtil.logInfoTagged(TAG, "Unknown handler deal type...");
                    break;
            }
        }
    }

}
