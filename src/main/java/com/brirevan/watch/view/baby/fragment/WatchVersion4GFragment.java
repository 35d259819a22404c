/*
 * Shows a watch's firmware version and controls the watch's automatic and manual update
 * authorization. onCreateView binds the views, registers with EventBus and draws the switch state
 * cached in shared preferences. It then asks WatchVersion4GControl for the server's authorization
 * state and for a newer version, whose tips list later drives syncVersionDetailUI. The switch, the
 * traffic row, the update button and several dialogs each change isAutoAuthorize, isTraffic or the
 * manual-authorization flags before the server answers, send the choice and roll the flags back on
 * an HTTP error. Each of those callbacks checks isDestroy before touching views, because
 * onDestroyView unbinds them and also saves the two flags for the next visit.
 */
package com.brirevan.watch.view.baby.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.data.phone.file.WatchHeadUtils;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.mobilewatch.bean.MobileWatch;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.net.HttpBusinessException;
import com.brirevan.watch.net.HttpSubscriber;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.third.behavior.Baby.BabyInfoBeh;
import com.brirevan.watch.util.DateFormatUtil;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.watch.util.StringUtils;
import com.brirevan.watch.view.baby.activity.WatchCurrentVersionActivity;
import com.brirevan.watch.view.baby.activity.WatchVersionActivity;
import com.brirevan.watch.view.baby.bean.Watch4GAutoAuthorizeStateBean;
import com.brirevan.watch.view.baby.bean.Watch4GVersionBean;
import com.brirevan.watch.view.baby.bean.Watch4GVersionTipsBean;
import com.brirevan.watch.view.baby.bean.Watch4GVersionTipsDetailBean;
import com.brirevan.watch.view.baby.bean.Watch4GVersionTipsExtraBean;
import com.brirevan.watch.view.baby.bean.WatchVersionUpdateEvent;
import com.brirevan.watch.view.baby.controller.BabyEventManager;
import com.brirevan.watch.view.baby.controller.WatchSoftVer;
import com.brirevan.watch.view.baby.helper.WatchVersion4GControl;
import com.brirevan.watch.view.baby.widget.WatchUpdataDetailNewAdapter;
import com.brirevan.watch.view.timedreminder.util.BusinessUtil;
import com.brirevan.watch.view.watchwifi.WatchWiFiActivity;
import com.brirevan.watch.view.widget.CircleImageView;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DButtonDialogBean;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.bean.SListDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.switchbutton.SwitchButton;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements OnCheckedChangeListener so the auto-update SwitchButton reports to onCheckedChanged;
 * changes made by code use setCheckedNoAnimAndNoCallBack so that they do not reach that method.
 */
public class WatchVersion4GFragment extends Fragment implements CompoundButton.OnCheckedChangeListener {

    /**
     * Values 1 and 2 serve both as showRemindDialog types and as onclickType codes read by
     * dealOnclikAfterClickUpdata, where 1 records a traffic download and 2 a WiFi download;
     * onclickType 0 is the cancel path.
     */
    private final int AUTHORIZE_CLOSE_TO_OPEN = 1;
    private final int AUTHORIZE_OPEN_TRAFFIC_TO_WIFI = 2;
    /**
     * Dialog type used by judgeTrafficIsLarge; its right button defers accepting the version to
     * onDestroyView through the host activity's flag.
     */
    private final int TRAFFIC_PACKET_LARGE = 6;

    /**
     * The bound views below are filled by ButterKnife.bind in onCreateView and set to null by
     * ButterKnife.unbind in onDestroyView, so they must not be touched after the view is
     * destroyed.
     */
    @Bind(R.id.tv_watch_version_watchname)
    TextView tvWatchName;
    @Bind(R.id.tv_watch_version_watchversion)
    TextView tvWatchVersion;
    @Bind(R.id.civ_watch_version_headerImage)
    CircleImageView civHeaderImage;
    @Bind(R.id.rl_watch_version_i11_check_traffic)
    RelativeLayout rl4GCheckTraffic;
    @Bind(R.id.iv_watch_version_i11_check_traffic)
    ImageView iv4GCheckTraffic;
    @Bind(R.id.sb_watch_version_auto_update)
    SwitchButton sbAutoUpdate;
    @Bind(R.id.rl_watch_version_content_button_updata)
    RelativeLayout rlBottomButtonUpdata;
    @Bind(R.id.rl_latest_version_img)
    RelativeLayout rlLatestVersionImg;
    @Bind(R.id.rl_watch_version_show_version_detail)
    RelativeLayout rlContectShowMessage;
    @Bind(R.id.rl_watch_version_content_show_image)
    RelativeLayout rlContentShowImage;
    @Bind(R.id.rl_check_new_version)
    RelativeLayout rlCheckNewVersion;
    @Bind(R.id.tv_check_new_version)
    TextView tvCheckNewVersion;
    @Bind(R.id.rcv_watch_version_show_detail)
    RecyclerView rcvShowDetail;
    @Bind(R.id.tv_watch_version_show_image_tip)
    TextView tvContentShowImageTip;
    @Bind(R.id.tv_watch_version_show_image_version)
    TextView tvContentShowImageVersion;

    private Context context;
    /**
     * Mirrors the auto-update switch. It is seeded from shared preferences, overwritten by the
     * server state, and saved back under "autoUpdateButton" plus the watch id when the view is
     * destroyed.
     */
    private boolean isAutoAuthorize;
    /**
     * Whether automatic updates download over traffic instead of WiFi. It is shown through
     * iv4GCheckTraffic only while isAutoAuthorize is true, and saved under "authorize_open" plus
     * the watch id.
     */
    private boolean isTraffic;
    /**
     * Set to true only in the step that stores a non-null version bean and never reset, so when it
     * is true newVersionBean is non-null as well.
     */
    private boolean isHaveNewVersion;
    private boolean isManualAuthorize; // 是否已手动授权更新本次新版本
    private boolean isManualAuthorizeToTraffic; // 手动授权的更新是否使用流量下载
    /**
     * Set first thing in onDestroyView; the HttpSubscriber callbacks test it before they touch
     * views or dialogs.
     */
    private boolean isDestroy;
    /**
     * Package size in whole megabytes, kept as a double. It is cast to int for the adapter and
     * printed with its decimal part in the large-package message.
     */
    private double mNewVersionSize;
    /**
     * Last choice made in the WiFi/traffic list dialog, read by dealOnclikAfterClickUpdata right
     * after it is set.
     */
    private int onclickType;
    private Watch4GVersionBean newVersionBean;
    private WatchAccount watchAccount;
    private MobileWatch mobileWatch;
    private WatchVersionActivity watchVersionActivity;
    private WatchUpdataDetailNewAdapter rcyAdapter;
    /**
     * Rows actually handed to the adapter; the list is cleared and refilled on each redraw of the
     * detail area.
     */
    private List<String> mAdapterList = new ArrayList<>();
    /**
     * Server tips grouped by position, of which syncVersionDetailUI reads entries 1 to 5, each
     * chosen by the current authorization state. The field stays null until the tips request
     * succeeds.
     */
    private List<Watch4GVersionTipsExtraBean> versionTipsList;
    /**
     * Extra tip rows handed to the adapter together with mAdapterList; refilled from
     * versionTipsList on each redraw of the auto-update state or the unauthorized manual state.
     */
    private List<Watch4GVersionTipsDetailBean> mAdapterExtraList = new ArrayList<>();
    /**
     * The release-note title followed by its release lines, copied into mAdapterList whenever a
     * new version is shown.
     */
    private List<String> mVersionNewDetailList = new ArrayList<>();
    /**
     * Obtained in initNet during onCreateView; every later request goes through it.
     */
    private WatchVersion4GControl watchVersion4GControl;
    private LoadingDialog mLoadingDialog;
    /**
     * Kept in a field so that onDestroyView can dismiss it if it is still open.
     */
    Dialog selectTrafficWifiDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.i("onCreateView");
        // Inflated without a parent, so the container argument goes unused.
        View view = View.inflate(getActivity(), R.layout.fragment_watch_version_i11 , null);
        // Binding must come before initData, because initData reaches initView, which writes to
        // the bound views.
        ButterKnife.bind(this, view);
        // Paired with the unregister call in onDestroyView, so update events are received only
        // while the views are bound.
        EventBus.getDefault().register(this);
        // initData uses context, so it has to be set first.
        context = getActivity();
        // The cast requires the host to be a WatchVersionActivity; its
        // isNeedSyncOneVersionWhenFinish flag is shared with this fragment.
        watchVersionActivity = (WatchVersionActivity) getActivity();
        initData();
        initEvent();
        return view;
    }

    private void initData() {
        // The current watch and its mobile pairing both come from StateManager; watchAccount is
        // dereferenced right away, so a current watch must exist.
        watchAccount = StateManager.getStateManager().getCurrentWatch(context);
        mobileWatch = StateManager.getStateManager().getCurrentMobileWatch(context);

        LogUtil.i("watchAccount = " + watchAccount);
        // The cached values let the switch and the traffic row render before the server answers; a
        // missing key reads back as SharedTool's default.
        isAutoAuthorize = SharedTool.getInstance(context).getBoolean("autoUpdateButton" + watchAccount.getWatchId());
        isTraffic = SharedTool.getInstance(context).getBoolean("authorize_open" + watchAccount.getWatchId());
        LogUtil.i("local save auto state  isAutoAuthorize = " + isAutoAuthorize + "---isTraffic = " + isTraffic);

        LoadingDialogBean loadingDialogBean = new LoadingDialogBean("");
        // One loading dialog is built here and reused by every call to dealOnclikAfterClickUpdata.
        mLoadingDialog = DialogUtil.makeLoadingDialog(context, loadingDialogBean, false);
        // initView draws the cached state before initNet starts the requests whose results redraw
        // it.
        initView();
        initNet();
    }

    private void initNet() {
        watchVersion4GControl = WatchVersion4GControl.getInstance(context);
        // The listener receives the server's authorization state, and the HttpSubscriber below
        // receives the newest version bean, or null when there is none.
        watchVersion4GControl.get4GAutoAuthorizeStateAndCheckNewVersionSync(watchAccount.getWatchId(), new WatchVersion4GControl.GetWatch4GAuthorizeStateListener() {
            @Override
            public void onSuccess(Watch4GAutoAuthorizeStateBean versionInfo) {
                LogUtil.i("versionInfo = " + versionInfo);
                if (!isDestroy) {
                    // A switch value of 1 turns auto-update on and a channel value of 2 selects
                    // traffic; any other value maps to false.
                    isAutoAuthorize = (versionInfo.getIsAuthorizeSwitch() == 1);
                    isTraffic = (versionInfo.getDownChannelSwitch() == 2);
                    // NoCallBack keeps this server-driven change from reaching onCheckedChanged
                    // and sending the same state back.
                    sbAutoUpdate.setCheckedNoAnimAndNoCallBack(isAutoAuthorize);
                    syncAutoAuthorizeUI();
                }
            }

            @Override
            public void onFail(int code) {
                // On failure the cached state drawn by initView stays on screen.
                LogUtil.e( "code:" + code);
            }
        }).b(new HttpSubscriber <Watch4GVersionBean>() {
            @Override
            public void onNext(Watch4GVersionBean bean) {
                if (!isDestroy) {
                    LogUtil.i("bean = " + bean);
                    // A null bean makes initRefreshView fall back to the up-to-date text.
                    initRefreshView(bean);
                }
            }

            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                super.onHttpError(e, codeWapper);
                if (!isDestroy) {
                    // On error the screen keeps the up-to-date layout, as if no newer version
                    // existed.
                    syncVersionNameUI(6, null);
                    LogUtil.d("codeWapper = " + codeWapper);
                }
            }
        });
    }

    private void initView() {
        // Runs before anything else, so the red point is cleared as soon as this screen opens.
        hideRedPoint();
        // Starts the retry counter at 0, which allows up to six load attempts.
        syncHeaderImageUI(0);
        sbAutoUpdate.setCheckedNoAnimAndNoCallBack(isAutoAuthorize);
        syncAutoAuthorizeUI();
        // Starts in the up-to-date layout; initRefreshView switches to type 7 once a new version
        // is found.
        syncVersionNameUI(6, null);
        // Hides again the image that syncVersionNameUI type 6 may just have shown, so it appears
        // only after a later network result calls syncVersionNameUI again.
        rlLatestVersionImg.setVisibility(View.GONE);
    }

    /**
     * Receives authorization changes on the main thread. It acts only when the event is for this
     * watch and differs from the local flags, so an event that repeats the current state sends no
     * request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWatchVersionUpdateEvent(final WatchVersionUpdateEvent event) {
        // Uses the same mapping as initNet: 1 sets autoFlag and 2 sets trafficFlag.
        int updateSwitch = event.getUpdateSwitch();
        int downChannelSwitch = event.getDownChannelSwitch();
        LogUtil.i("updateSwitch = " + updateSwitch + "--downChannelSwitch = " + downChannelSwitch);
        boolean autoFlag = updateSwitch == 1;
        boolean trafficFlag = downChannelSwitch == 2;

        // getWatchId is called on the event's value, so events must carry a non-null watch id.
        // Example: with auto-update on over WiFi locally, an event carrying 1 and 2 differs only
        // in trafficFlag, so the flags change and the version is checked again.
        if (event.getWatchId().equals(watchAccount.getWatchId()) && (autoFlag != isAutoAuthorize || trafficFlag != isTraffic)) {
            isAutoAuthorize = autoFlag;
            isTraffic = trafficFlag;

            sbAutoUpdate.setCheckedNoAnimAndNoCallBack(autoFlag);
            syncAutoAuthorizeUI();

            // Checks the version again so the manual authorization flags match the new state
            // before the detail area is redrawn.
            watchVersion4GControl.checkNewVersionSync(watchAccount.getWatchId())
                    .b(new HttpSubscriber <Watch4GVersionBean>() {
                        @Override
                        public void onNext(Watch4GVersionBean watch4GCheckNewVersionBean) {
                            if (!isDestroy) {
                                // The manual flags are refreshed only when auto-update is off and
                                // a new version is known; otherwise the old values are kept and
                                // only the redraw runs.
                                if (watch4GCheckNewVersionBean != null && !isAutoAuthorize && isHaveNewVersion) {
                                    LogUtil.i("watch4GVersionNewBean = " + watch4GCheckNewVersionBean);
                                    isManualAuthorize = (watch4GCheckNewVersionBean.getIsAuthorized() == 1);
                                    isManualAuthorizeToTraffic = (watch4GCheckNewVersionBean.getDownChannel() == 2);
                                }
                                syncVersionDetailUI();
                            }
                        }

                        @Override
                        public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                            super.onHttpError(e, codeWapper);
                            // Errors are only logged; the switch and the row already show the
                            // event's state.
                            if (isDestroy) {
                                LogUtil.w("--isDestroy--");
                            }
                        }
                    });
        }
    }

    private void initEvent() {
        // Attached after initData has already put the cached state on the switch.
        sbAutoUpdate.setOnCheckedChangeListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Set before anything else, so callbacks that arrive during or after teardown skip their
        // UI work.
        isDestroy = true;
        LogUtil.i("onDestroyView");
        LogUtil.i("isFromMainActivityPop = " + watchVersionActivity.isNeedSyncOneVersionWhenFinish);
        // The activity flag is set only by the large-package dialog's right button, which appears
        // only after judgeTrafficIsLarge has found a new version, so newVersionBean is non-null
        // here. Example: with the flag set and auto-update on over traffic, the version is
        // accepted with the arguments 1 and 2.
        if (watchVersionActivity.isNeedSyncOneVersionWhenFinish && isAutoAuthorize && isTraffic) {
            LogUtil.i("accept one version");
            watchVersion4GControl.sycOneVersionSync(watchAccount.getWatchId(), 1, 2,
                    newVersionBean.getVersion(), newVersionBean.getBuildTime());
        }
        DialogUtil.dismissDialog(selectTrafficWifiDialog);
        // Saves the final flags under the same keys that initData reads, so the next visit starts
        // from them.
        SharedTool.getInstance(getActivity()).saveBoolean("autoUpdateButton" + watchAccount.getWatchId(), isAutoAuthorize);
        SharedTool.getInstance(getActivity()).saveBoolean("authorize_open" + watchAccount.getWatchId(), isTraffic);
        // After this call the bound fields are null, which is why the asynchronous callbacks check
        // isDestroy.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
        LogUtil.i("onCheckedChanged = "+isChecked);
        // A change made while offline is refused at once: the switch flips back without a
        // callback, and neither the state nor the server changes.
        if (!BusinessUtil.isConnectToNet(context)) {
            LogUtil.i("phone net outline");
            ToastUtil.toastFail(context.getString(R.string.watchversion_activity_version_5), 0);
            sbAutoUpdate.setCheckedNoAnimAndNoCallBack(!isChecked);
        } else {
            LogUtil.i("before isAuthorize = " + isAutoAuthorize);
            // Equal values mean the switch already matches the local state, so no request is
            // needed.
            if (isAutoAuthorize != isChecked){
                // Turning auto-update on defaults to WiFi, and dealAutoToWifi sends that state and
                // handles the watch's WiFi answer.
                if (isChecked) {
                    isAutoAuthorize = true;
                    isTraffic = false;

                    dealAutoToWifi(true);

                } else {
                    isAutoAuthorize = false;

                    // Sends auto-update off together with the current traffic flag and gets back
                    // the manual authorization of the pending version.
                    watchVersion4GControl.syncAutoAuthAndGetManualAuthorizeSync(watchAccount.getWatchId(), isAutoAuthorize, isTraffic)
                            .b(new HttpSubscriber <Watch4GVersionBean>() {
                                @Override
                                public void onNext(Watch4GVersionBean watch4GManualAuthorizeBean) {
                                    if (!isDestroy) {
                                        // The returned manual flags replace the local ones only
                                        // when auto-update is off and a new version is known.
                                        if (watch4GManualAuthorizeBean != null && !isAutoAuthorize && isHaveNewVersion) {//关->关
                                            isManualAuthorize = (watch4GManualAuthorizeBean.getIsAuthorized() == 1);
                                            isManualAuthorizeToTraffic = (watch4GManualAuthorizeBean.getDownChannel() == 2);
                                        }

                                        syncBeh();
                                        syncAutoAuthorizeUI();
                                        syncVersionDetailUI();
                                    }
                                }

                                @Override
                                public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                                    super.onHttpError(e, codeWapper);
                                    if (!isDestroy) {
                                        // Rollback: !isChecked is the state before the tap, here
                                        // true, and the switch is restored without calling this
                                        // method again.
                                        isAutoAuthorize = !isChecked;
                                        syncBeh();
                                        syncAutoAuthorizeUI();
                                        sbAutoUpdate.setCheckedNoAnimAndNoCallBack(!isChecked);
                                    }
                                }
                            });
                }
            }
        }
    }

    private void initRefreshView(Watch4GVersionBean newVersionBean) {
        // Stored even when null, because judgeTrafficIsLarge and the single-version syncs read
        // this field later.
        this.newVersionBean = newVersionBean;
        if (this.newVersionBean != null ) {
            double v = 1048576;//  MB 字节数
            // Example: a size of 5,000,000 bytes gives 5,000,000 / 1,048,576, about 4.77, which is
            // floored to 4.0. intValue is applied before the division.
            mNewVersionSize = Math.floor(newVersionBean.getSize().intValue() * 1.0 / v);// 单位为MB
            syncVersionNameUI(7, this.newVersionBean);
            // Set after syncVersionNameUI and before any redraw of the detail area reads it.
            isHaveNewVersion = true;
            // With auto-update on, syncVersionDetailUI does not read the manual flags, so they are
            // left unchanged.
            if (!isAutoAuthorize){
                isManualAuthorize = (newVersionBean.getIsAuthorized() == 1);
                isManualAuthorizeToTraffic = (newVersionBean.getDownChannel() == 2);
            }

            String releaseNote = newVersionBean.getReleaseNote();
            LogUtil.i("releaseNote = " + releaseNote);
            // The title goes first and each release line follows, in the order the adapter shows
            // them.
            mVersionNewDetailList.add(newVersionBean.getReleaseNoteDetail().getTitle());
            mVersionNewDetailList.addAll(newVersionBean.getReleaseNoteDetail().getRelease());

            // If tips for this version and build are already stored locally, the detail UI is
            // drawn without fetching them. They are still fetched while versionTipsList is null,
            // because syncVersionDetailUI reads that list.
            if (versionTipsList != null && watchVersion4GControl.isLocalHaveTip(watchAccount.getWatchId(), this.newVersionBean.getVersion(), this.newVersionBean.getBuildTime())){
                syncVersionDetailUI();
            }else {
                // Requests the tips with the phone id, watch id, version id and package size; the
                // reply fills versionTipsList.
                watchVersion4GControl.get4GVersionTipsSync(mobileWatch.getMobileId(), this.newVersionBean.getWatchId(), this.newVersionBean.getId(), this.newVersionBean.getSize())
                        .b(new HttpSubscriber <Watch4GVersionTipsBean>() {
                            @Override
                            public void onNext(Watch4GVersionTipsBean watch4GVersionTipsBean) {
                                if (!isDestroy) {
                                    LogUtil.i("watch4GVersionTipsBean = " + watch4GVersionTipsBean);
                                    // Replaces any earlier list; syncVersionDetailUI then reads
                                    // its entries by position.
                                    versionTipsList = watch4GVersionTipsBean.getVersionTipBos();
                                    syncVersionDetailUI();
                                }
                            }

                            @Override
                            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                                super.onHttpError(e, codeWapper);
                                if (!isDestroy) {
                                    // On failure versionTipsList stays as it was, and the detail
                                    // area is drawn only when another path calls
                                    // syncVersionDetailUI, whose catch absorbs a null list.
                                    LogUtil.d("codeWapper = " + codeWapper);
                                }
                            }
                        });
            }
        } else {
            // A null bean means there is no newer version, so the up-to-date layout is drawn.
            syncVersionNameUI(6, null);
        }
    }

    private void hideRedPoint() {
        // Acts only when a watch id is known and the red-point flag is set; it then clears the
        // flag and posts a watch-version event with the values 12 and 1.
        if (watchAccount != null && watchAccount.getWatchId() != null) {
            if (WatchSoftVer.getIsShowRedPointOnLeftFragment(context, watchAccount.getWatchId())) {
                WatchSoftVer.saveIsShowRedPointOnLeftFragment(context, watchAccount.getWatchId(), false);
                BabyEventManager.postWatchVersionEvent(watchAccount.getWatchId(), 12, 1);
            }
        }
    }

    private void syncHeaderImageUI(int errorTime) {
        LogUtil.i("updateHeaderImage");
        // Recursion with errorTime 0 to 5 gives at most six attempts; a seventh call with 6 does
        // nothing and leaves the image as it was.
        if (errorTime <= 5) {
            try {
                Bitmap watchHeadBitMap = WatchHeadUtils.getHeadBitMapByWatchId(context, watchAccount.getWatchId(), R.drawable.bab_head_30k);
                civHeaderImage.setImageBitmap(watchHeadBitMap);
            } catch (OutOfMemoryError e) {
                LogUtil.e(e);
                // Only OutOfMemoryError is caught; the method requests a garbage collection and
                // retries with a higher count.
                System.gc();
                syncHeaderImageUI(errorTime + 1);
            }
        }
    }

    private void syncAutoAuthorizeUI(){
        LogUtil.i("syncAutoAuthorizeUI = " + isAutoAuthorize + "--" + isTraffic);
        // The traffic row is shown only while auto-update is on; its icon shows the selected image
        // for traffic and the default image for WiFi.
        if (isAutoAuthorize) {
            rl4GCheckTraffic.setVisibility(View.VISIBLE);
            if (isTraffic) {
                iv4GCheckTraffic.setBackgroundResource(R.drawable.list_icon_multiplechoice_selected);
            } else {
                iv4GCheckTraffic.setBackgroundResource(R.drawable.list_icon_multiplechoice_default);
            }
        } else {
            rl4GCheckTraffic.setVisibility(View.GONE);
        }
    }

    /**
     * @param type 6 已是最新版本，7 有新版本
     */
    private void syncVersionNameUI(int type, Watch4GVersionBean watch4GCheckNewVersionBean) {
        String watchVersion;
        String lastVersionText;

        LogUtil.i("syncVersionNameUI type = " + type);

        LogUtil.i("watchAccount = " + watchAccount);
        // The name line is the watch name plus the title suffix, or a generic label when the name
        // is null.
        if (watchAccount.getName() != null) {
            String babyName = watchAccount.getName() + ResUtil.getString(R.string.baby_info_about_title);
            tvWatchName.setText(babyName);
        } else {
            LogUtil.i("init baby name failure");
            tvWatchName.setText(ResUtil.getString(R.string.baby_info_about_watch));
        }

        // Firmware is the installed version, and the build time is a decimal string of seconds,
        // multiplied by 1000 further down for the millisecond formatter; a null build time becomes
        // an empty string.
        String watchFirmware = watchAccount.getFirmware();
        String watchVersionBuild = "";
        if (watchAccount.getVersionBuildTime() != null) {
            watchVersionBuild = watchAccount.getVersionBuildTime();
        }

        // With no firmware only the fallback text is set: type is ignored and rlLatestVersionImg
        // keeps its previous visibility.
        if (StringUtils.isEmptyOrNullOrBlank(watchFirmware)) {
            lastVersionText = context.getString(R.string.watchversion_activity_version_4);
            tvWatchVersion.setText(lastVersionText);
        } else {
            switch (type) {
                case 6:
                    // Example: firmware "V2" with no build time shows the version_2 label followed
                    // by "V2"; with a build time, "_" and the yyMMdd date are added.
                    if (StringUtils.isEmptyOrNullOrBlank(watchVersionBuild)) {
                        watchVersion = context.getString(R.string.watchversion_activity_version_2) +
                                watchAccount.getFirmware();
                    } else {
                        watchVersion = context.getString(R.string.watchversion_activity_version_2) +
                                watchAccount.getFirmware() + "_" +
                                DateFormatUtil.format("yyMMdd", Long.parseLong(watchVersionBuild) * 1000L);
                    }
                    // Case 6 is the up-to-date state, so the latest-version image is shown.
                    rlLatestVersionImg.setVisibility(View.VISIBLE);
                    LogUtil.d("syncVersionNameUI:+WatchVersionEvent.ALREADY_NEW_VERSION:rlLatestVersionImg.setVisibility(View.VISIBLE);");
                    tvWatchVersion.setText(watchVersion);
                    break;
                case 7:
                    // Type 7 needs a non-null bean. A blank version name falls back to the same
                    // text as missing firmware and still shows the latest-version image.
                    if (StringUtils.isEmptyOrNullOrBlank(watch4GCheckNewVersionBean.getVersion())) {
                        lastVersionText = context.getString(R.string.watchversion_activity_version_4);
                        rlLatestVersionImg.setVisibility(View.VISIBLE);
                        LogUtil.d("syncVersionNameUI:+WatchVersionEvent.HAS_NEW_VERSION:rlLatestVersionImg.setVisibility(View.VISIBLE);");
                        tvWatchVersion.setText(lastVersionText);
                    } else {
                        String watchBeforeVersionText, watchCurrentVersionText;

                        // Without a new build time neither line gets a date, even if the watch's
                        // own build time is known.
                        if (StringUtils.isEmptyOrNullOrBlank(watch4GCheckNewVersionBean.getBuildTime())) {
                            watchBeforeVersionText = context.getString(R.string.watchversion_activity_version_2) +
                                    watchAccount.getFirmware();
                            watchCurrentVersionText = context.getString(R.string.watchversion_activity_version_1) +
                                    watch4GCheckNewVersionBean.getVersion();
                        } else {
                            if (StringUtils.isEmptyOrNullOrBlank(watchVersionBuild)) {
                                watchBeforeVersionText = context.getString(R.string.watchversion_activity_version_2) +
                                        watchAccount.getFirmware();
                            } else {
                                watchBeforeVersionText = context.getString(R.string.watchversion_activity_version_2) +
                                        watchAccount.getFirmware() + "_" +
                                        DateFormatUtil.format("yyMMdd", Long.parseLong(watchVersionBuild) * 1000L);
                            }

                            // The new-version line always has a date in this branch, while the
                            // installed line has one only when the watch's build time is set.
                            watchCurrentVersionText = context.getString(R.string.watchversion_activity_version_1) +
                                    watch4GCheckNewVersionBean.getVersion() + "_" +
                                    DateFormatUtil.format("yyMMdd", Long.parseLong(watch4GCheckNewVersionBean.getBuildTime()) * 1000L);
                        }

                        // tvCheckNewVersion holds the new version and tvWatchVersion the installed
                        // one; the image is hidden because an update exists.
                        tvCheckNewVersion.setText(watchCurrentVersionText);
                        tvWatchVersion.setText(watchBeforeVersionText);
                        rlLatestVersionImg.setVisibility(View.GONE);
                        LogUtil.d("syncVersionNameUI:rlLatestVersionImg.setVisibility(View.GONE);");
                    }
                    break;
                default:
                    LogUtil.i("syncVersionNameUI default");
                    // Any other type clears the version text.
                    tvWatchVersion.setText("");
                    break;
            }
        }
    }

    /**
     * Draws the detail area from isHaveNewVersion, isAutoAuthorize and isManualAuthorize, checked
     * in that order, with isTraffic or isManualAuthorizeToTraffic picking which tip entry is
     * shown.
     */
    private void syncVersionDetailUI() {
        LogUtil.i("syncVersionDetailUI = isHaveNewVersion = " + isHaveNewVersion + "--isTraffic = " + isTraffic);
        LogUtil.i("syncVersionDetailUI = isManualAuthorize = " + isManualAuthorize + "--isManualAuthorizeToTraffic = " + isManualAuthorizeToTraffic);

        // The adapter and its layout manager are created on the first call only; later calls just
        // update the data.
        if (rcyAdapter == null) {
            rcyAdapter = new WatchUpdataDetailNewAdapter(context);
            rcvShowDetail.setLayoutManager(new LinearLayoutManager(context));
            rcvShowDetail.setHasFixedSize(true);
            rcvShowDetail.setAdapter(rcyAdapter);
        }
        rcyAdapter.setIsHaveNewVersion(isHaveNewVersion,isManualAuthorizeToTraffic,(int)mNewVersionSize); // 传给adapter是否有新版本、是否流量更新及包大小(MB)
        // Everything below can throw when versionTipsList is null or too short. The catch logs and
        // stops, leaving the visibilities already set in place and the adapter not updated.
        try {
            // With no new version only the recycler stays visible, fed an empty detail list plus
            // the current mAdapterExtraList.
            if (!isHaveNewVersion) {
                rlBottomButtonUpdata.setVisibility(View.GONE);
                rlContentShowImage.setVisibility(View.GONE);
                rlCheckNewVersion.setVisibility(View.GONE);
                rcvShowDetail.setVisibility(View.VISIBLE);
                mAdapterList.clear();
                rcyAdapter.updateAdapterList(mAdapterList,mAdapterExtraList);
                rcyAdapter.notifyDataSetChanged();
            } else {
                mAdapterList.clear();
                mAdapterList.addAll(mVersionNewDetailList);
                LogUtil.i("mAdapterList = " + mAdapterList);

                if (isAutoAuthorize){ // 开启 ---- 不限制流量、WiFi
                    rlCheckNewVersion.setVisibility(View.VISIBLE);
                    rcvShowDetail.setVisibility(View.VISIBLE);
                    rlContentShowImage.setVisibility(View.GONE);
                    rlBottomButtonUpdata.setVisibility(View.GONE);
                    // Auto-update uses entry 5 for traffic and entry 4 for WiFi.
                    if (isTraffic) {
                        mAdapterExtraList.clear();
                        LogUtil.i("open - traffic = " + versionTipsList.get(5).getVersionTips());
                        mAdapterExtraList.addAll(versionTipsList.get(5).getVersionTips());
                    } else {
                        mAdapterExtraList.clear();
                        LogUtil.i("open - wifi = " + versionTipsList.get(4).getVersionTips());
                        mAdapterExtraList.addAll(versionTipsList.get(4).getVersionTips());
                    }
                    rcyAdapter.updateAdapterList(mAdapterList, mAdapterExtraList);
                    rcyAdapter.notifyDataSetChanged();
                } else if (!isManualAuthorize) { // 关-关  --- 不限制流量、WiFi
                    rlBottomButtonUpdata.setVisibility(View.VISIBLE);
                    rcvShowDetail.setVisibility(View.VISIBLE);
                    rlCheckNewVersion.setVisibility(View.VISIBLE);
                    rlContentShowImage.setVisibility(View.GONE);
                    LogUtil.i("versionTipsList = " + versionTipsList);
                    LogUtil.i("versionTipsList = " + versionTipsList.size());
                    mAdapterExtraList.clear();
                    // The unauthorized manual state shows entry 1 together with the update button.
                    mAdapterExtraList.addAll(versionTipsList.get(1).getVersionTips());
                    rcyAdapter.updateAdapterList(mAdapterList, mAdapterExtraList);
                    rcyAdapter.notifyDataSetChanged();
                } else {//点击更新
                    rcvShowDetail.setVisibility(View.GONE);
                    rlBottomButtonUpdata.setVisibility(View.GONE);
                    rlCheckNewVersion.setVisibility(View.GONE);
                    rlContentShowImage.setVisibility(View.VISIBLE);
                    // Once manual authorization is given, the list is hidden and the image area
                    // shows the first two texts of entry 3 for traffic or entry 2 for WiFi; the
                    // adapter is not refreshed in this branch.
                    if (isManualAuthorizeToTraffic) {
                        tvContentShowImageTip.setText(versionTipsList.get(3).getVersionTips().get(0).getText());
                        tvContentShowImageVersion.setText(versionTipsList.get(3).getVersionTips().get(1).getText());
                    } else {
                        tvContentShowImageTip.setText(versionTipsList.get(2).getVersionTips().get(0).getText());
                        tvContentShowImageVersion.setText(versionTipsList.get(2).getVersionTips().get(1).getText());
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.i("versionTipsList.get() e = " + e);
        }
    }

    private void syncOneVersionAcceptUI() {
        if (isHaveNewVersion && !isAutoAuthorize && !isManualAuthorize) { //有新版本且没有开启自动更新且手动更新没有锁定
            // Shows the message row and hides the image area before asking how the version should
            // download.
            rlContectShowMessage.setVisibility(View.VISIBLE);
            rlContentShowImage.setVisibility(View.GONE);
            showWifiTrafficSelectDialog();
        }
    }

    /**
     * 界面list点击选择 wifi或者 流量
     */
    private void showWifiTrafficSelectDialog(){
        // Item 0 is WiFi and item 1 is traffic, matching the which values handled below.
        CharSequence[] sequence = new CharSequence[]{
                context.getString(R.string.watchsoft_select_wifi),
                context.getString(R.string.watchsoft_select_traffic),};
        SListDialogBean sListDialogBean = new SListDialogBean("", sequence,
                Gravity.CENTER, context.getString(R.string.cancel),
                new SListDialogBean.OnClickListener() {
                    @Override
                    public void onItemClick(Dialog dialog, int which, View view) {
                        switch (which){
                            case 0:
                                // The WiFi choice is coded as 2 and the traffic choice as 1, which
                                // dealOnclikAfterClickUpdata reads as WiFi and traffic downloads
                                // respectively.
                                onclickType = AUTHORIZE_OPEN_TRAFFIC_TO_WIFI;
                                dealOnclikAfterClickUpdata();
                                DialogUtil.dismissDialog(dialog);
                                break;
                            case 1:
                                onclickType = AUTHORIZE_CLOSE_TO_OPEN;
                                dealOnclikAfterClickUpdata();
                                DialogUtil.dismissDialog(dialog);
                                break;
                            default:
                                DialogUtil.dismissDialog(dialog);
                                break;
                        }
                    }

                    @Override
                    public void onBottomButtonClick(Dialog dialog, View view) {
                        // Cancelling uses code 0, which only redraws the detail area.
                        onclickType = 0;
                        dealOnclikAfterClickUpdata();
                        DialogUtil.dismissDialog(dialog);
                    }
                });
        // Saved in the field so onDestroyView can close it; a tap outside the dialog also closes
        // it.
        selectTrafficWifiDialog = DialogUtil.makeInfoDialogWithSimpleList(context, sListDialogBean, false);
        selectTrafficWifiDialog.setCanceledOnTouchOutside(true);
        DialogUtil.showDialog(selectTrafficWifiDialog);
    }

    /**
     * @param type    1 自动更新由关到开，2 自动更新由流量切到WiFi，6 更新包流量过大
     * @param content 提示内容
     * @param left    左按钮文字
     * @param right   右按钮文字
     */
    private void showRemindDialog(final int type, String content, String left, String right) {
        LogUtil.i("showRemindDialog type = " + type);
        DButtonDialogBean dButtonDialogBean = new DButtonDialogBean(context.getString(R.string.reminder), content,
                Gravity.CENTER, left, right,
                new DButtonDialogBean.OnClickListener() {
                    @Override
                    public void onLeftClick(Dialog dialog, View view) {
                        LogUtil.i("onLeftClick");

                        // For types 1 and 2 the left button turns auto-update on over traffic,
                        // setting the flags before the server confirms.
                        if (type == AUTHORIZE_CLOSE_TO_OPEN || type == AUTHORIZE_OPEN_TRAFFIC_TO_WIFI){
                            isAutoAuthorize = true;
                            isTraffic = true;

                            watchVersion4GControl.sycAutoAuthSync(watchAccount.getWatchId(), isAutoAuthorize, isTraffic)
                                    .b(new HttpSubscriber <Object>() {
                                        @Override
                                        public void onNext(Object object) {
                                            if (!isDestroy) {
                                                syncBeh();
                                                syncAutoAuthorizeUI();
                                                syncVersionDetailUI();
                                                DialogUtil.dismissDialog(dialog);
                                                // After the server confirms the switch to traffic,
                                                // the package size is checked, which may lead on to
                                                // the type-6 dialog.
                                                judgeTrafficIsLarge();
                                            }
                                        }

                                        @Override
                                        public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                                            super.onHttpError(e, codeWapper);
                                            if (!isDestroy) {
                                                DialogUtil.dismissDialog(dialog);
                                                // On failure auto-update is turned off while
                                                // isTraffic stays true; the switch widget itself is
                                                // not changed here.
                                                isAutoAuthorize = false;
                                                isTraffic = true;
                                                syncBeh();
                                                syncAutoAuthorizeUI();
                                                ToastUtil.toastNormal(context.getString(R.string.watchsoft_sync_failure), Toast.LENGTH_SHORT);
                                            }
                                        }
                                    });
                        }else if (type == TRAFFIC_PACKET_LARGE){
                            LogUtil.i("accept one version");
                            // The large-package dialog's left button accepts this one version at
                            // once with 1 and 2, the same pair dealOnclikAfterClickUpdata uses for
                            // a traffic download.
                            watchVersion4GControl.sycOneVersionSync(watchAccount.getWatchId(), 1, 2,
                                    newVersionBean.getVersion(), newVersionBean.getBuildTime());
                            DialogUtil.dismissDialog(dialog);
                            syncAutoAuthorizeUI();
                        }
                    }

                    @Override
                    public void onRightClick(final Dialog dialog, View view) {
                        LogUtil.i("onRightClick");
                        // Auto-update is set before the type checks. The large-package choice
                        // keeps traffic, while the other types switch the local state to WiFi.
                        isAutoAuthorize = true;
                        // For the large-package dialog nothing is sent now; onDestroyView sends
                        // the acceptance later if auto-update and traffic are still on.
                        if (type == TRAFFIC_PACKET_LARGE){
                            watchVersionActivity.isNeedSyncOneVersionWhenFinish = true;
                            DialogUtil.dismissDialog(dialog);
                        }else if (type == AUTHORIZE_CLOSE_TO_OPEN || type == AUTHORIZE_OPEN_TRAFFIC_TO_WIFI){
                            // The other types switch to WiFi, and the WiFi settings screen opens
                            // once the server confirms.
                            isTraffic = false;
                            watchVersion4GControl.sycAutoAuthSync(watchAccount.getWatchId(), isAutoAuthorize, isTraffic)
                                    .b(new HttpSubscriber <Object>() {
                                        @Override
                                        public void onNext(Object object) {
                                            if (!isDestroy) {
                                                syncBeh();
                                                syncAutoAuthorizeUI();
                                                syncVersionDetailUI();
                                                startActivity(new Intent(getActivity(), WatchWiFiActivity.class));
                                                DialogUtil.dismissDialog(dialog);
                                            }
                                        }

                                        @Override
                                        public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                                            super.onHttpError(e, codeWapper);
                                            if (!isDestroy) {
                                                DialogUtil.dismissDialog(dialog);
                                                ToastUtil.toastNormal(context.getString(R.string.watchsoft_sync_failure), Toast.LENGTH_SHORT);
                                                // Only type 1 rolls auto-update back; for type 2 it
                                                // stays on, with WiFi.
                                                if (type == AUTHORIZE_CLOSE_TO_OPEN) {
                                                    isAutoAuthorize = false;
                                                    syncBeh();
                                                    syncAutoAuthorizeUI();
                                                }
                                            }
                                        }
                                    });
                        }

                    }
                });
        Dialog dialog = DialogUtil.makeInfoDialogWithDoubleButtonInOneRow(context, dButtonDialogBean, false);
        // The dialog is not cancelable, so the user must pick a button and one of the branches
        // above runs.
        dialog.setCancelable(false);
        DialogUtil.showDialog(dialog);
    }

    /**
     * 更新包流量过大时的提示弹框内容
     * @return 依次为提示、左按钮内容、右按钮内容
     */
    private String[] getMesShowDialogWhenTrafficPacketLarge(){
        LogUtil.i("getMesShowDialogWhenTrafficPacketLarge");
        // Example: with mNewVersionSize 4.0 the message is large1 + "4.0" + large2, the double
        // printed with its decimal part.
        return new String[]{context.getString(R.string.watchsoft_activity_traffic_to_large1) + mNewVersionSize + context.getString(R.string.watchsoft_activity_traffic_to_large2),
                context.getString(R.string.watchsoft_show_dialog_left),
                context.getString(R.string.watchsoft_show_dialog_right3)};
    }

    /**
     * 手表WiFi不可用时，弹出相应提示框
     */
    private void getMesWhenWifiCannot(int type){
        // The message is the watch name plus a content string, or a variant without the name; the
        // buttons use show_dialog_left and show_dialog_right1.
        showRemindDialog(type,
                watchAccount.getName() != null ?
                        watchAccount.getName() + context.getString(R.string.watchsoft_show_dialog_content) :
                        context.getString(R.string.watchsoft_show_dialog_content1),
                context.getString(R.string.watchsoft_show_dialog_left),
                context.getString(R.string.watchsoft_show_dialog_right1));
    }

    private boolean judgeTrafficIsLarge(){
        LogUtil.i("judgeTrafficIsLarge = " + newVersionBean);
        // isHaveNewVersion is set together with a non-null newVersionBean, so the short circuit
        // keeps the getter off null. The method returns true when the dialog was shown, so the
        // traffic-row click leaves isTraffic for the dialog to settle.
        if (isHaveNewVersion && newVersionBean.getManualAuthorize() == 1) {// 如果流量过大 弹出提示
            String[] mesShowDialogWhenTrafficPacketLarge = getMesShowDialogWhenTrafficPacketLarge();
            showRemindDialog(TRAFFIC_PACKET_LARGE,
                    mesShowDialogWhenTrafficPacketLarge[0],
                    mesShowDialogWhenTrafficPacketLarge[1],
                    mesShowDialogWhenTrafficPacketLarge[2]);
            return true;
        } else {
            return false;
        }
    }

    private void syncBeh(){
        // Reports custom event 25 with the watch id, and "1" or "0" for auto-update.
        HashMap<String, String> map = new HashMap <>();
        map.put("watchId", watchAccount.getWatchId());
        map.put("isAutoUpdate", isAutoAuthorize ? "1" : "0");
        BabyInfoBeh.customEvent(context, 25, map);
    }

    private void dealAutoToWifi(final boolean isCloseToOpen){
        // true means auto-update is being turned on and isTraffic stays as the caller set it;
        // false means an enabled auto-update is switching from traffic to WiFi.
        if (isCloseToOpen){
            isAutoAuthorize = isCloseToOpen;
        }else{
            isTraffic = false;
        }
        // The reply says whether the watch's WiFi is usable: false opens the reminder dialog and
        // true redraws.
        watchVersion4GControl.getWifiStateAndSycAutoAuthSync(watchAccount.getWatchId(), isAutoAuthorize, isTraffic)
                .b(new HttpSubscriber <Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        LogUtil.i("flag = " + aBoolean);
                        if (!isDestroy) {
                            if (!aBoolean) {
                                // Both directions show the dialog with type
                                // AUTHORIZE_CLOSE_TO_OPEN, so if its right-button sync fails,
                                // auto-update is turned off.
                                getMesWhenWifiCannot(AUTHORIZE_CLOSE_TO_OPEN);
                            }else {
                                syncAutoAuthorizeUI();
                                syncVersionDetailUI();
                            }
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.d("codeWapper = " + codeWapper);
                        if (!isDestroy) {
                            ToastUtil.toastNormal(context.getString(R.string.watchsoft_sync_failure), Toast.LENGTH_SHORT);
                            // Rollback: isAutoAuthorize becomes !isCloseToOpen, so turning on
                            // reverts to off and resets the switch, while the switch to WiFi keeps
                            // auto-update on and restores traffic.
                            isAutoAuthorize = !isCloseToOpen;
                            if (isCloseToOpen) {
                                sbAutoUpdate.setCheckedNoAnimAndNoCallBack(!isCloseToOpen);
                            } else {
                                isTraffic = true;
                            }
                            syncAutoAuthorizeUI();
                        }
                    }
                });

    }

    @OnClick(value = {R.id.rl_content_item, R.id.tv_watch_version_content_button_updata, R.id.rl_watch_version_i11_check_traffic})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_content_item:
                startActivity(new Intent(context, WatchCurrentVersionActivity.class));
                break;
            case R.id.tv_watch_version_content_button_updata:
                HashMap<String, String> map = new HashMap <>();
                map.put("watchId", watchAccount.getWatchId());
                // Records custom event 32 for the watch before handling the update tap.
                BabyInfoBeh.customEvent(context, 32, map);

                // The download choice opens only when a new version exists, auto-update is off and
                // there is no manual authorization yet.
                syncOneVersionAcceptUI();
                break;
            case R.id.rl_watch_version_i11_check_traffic:
                LogUtil.i("check_traffic");
                // From WiFi to traffic, a large package shows the confirmation dialog instead;
                // otherwise the flag flips at once and is sent, and it is reverted on error.
                if (isAutoAuthorize && !isTraffic) {

                    if (!judgeTrafficIsLarge()) {
                        isTraffic = true;
                        syncAutoAuthorizeUI();

                        watchVersion4GControl.sycAutoAuthSync(watchAccount.getWatchId(), isAutoAuthorize, isTraffic)
                                .b(new HttpSubscriber <Object>() {
                                    @Override
                                    public void onNext(Object object) {
                                        if (!isDestroy) {
                                            LogUtil.i("object = " + object);
                                            syncVersionDetailUI();
                                        }
                                    }

                                    @Override
                                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                                        super.onHttpError(e, codeWapper);
                                        if (!isDestroy) {
                                            isTraffic = false;
                                            syncAutoAuthorizeUI();
                                            LogUtil.i("codeWapper = " + codeWapper);
                                            ToastUtil.toastNormal(context.getString(R.string.watchsoft_sync_failure), Toast.LENGTH_SHORT);
                                        }
                                    }
                                });
                    }
                }else if (isAutoAuthorize && isTraffic){
                    // From traffic to WiFi the local flag and row change first, then
                    // dealAutoToWifi(false) sends the change and checks the watch's WiFi. Without
                    // auto-update the row is hidden and neither branch runs.
                    isTraffic = false;
                    syncAutoAuthorizeUI();
                    dealAutoToWifi(false);
                }
                break;
        }
    }

    private void dealOnclikAfterClickUpdata(){
        // The loading dialog is shown on entry, and each case below closes it.
        DialogUtil.showDialog(mLoadingDialog);
        LogUtil.e("dealOnclikAfterClickUpdata():");
        // Acts only while auto-update is off, the state in which the choice dialog is offered.
        if (!isAutoAuthorize) {
            LogUtil.i("onclickType = " + onclickType);
            switch (onclickType) {
                case 0:
                    DialogUtil.dismissDialog(mLoadingDialog);
                    syncVersionDetailUI();
                    break;
                case 1:
                    DialogUtil.dismissDialog(mLoadingDialog);
                    if (!BusinessUtil.isConnectToNet(context)) {
                        syncVersionDetailUI();
                        ToastUtil.toastFail(context.getString(R.string.watchversion_activity_version_5), 0);
                    } else {
                        // Manual authorization over traffic: the flags are set first so the redraw
                        // shows the entry-3 texts, then the version is accepted with 1 and 2.
                        isManualAuthorize = true;
                        isManualAuthorizeToTraffic = true;
                        syncVersionDetailUI();

                        watchVersion4GControl.sycOneVersionSync(watchAccount.getWatchId(), 1, 2,
                                newVersionBean.getVersion(), newVersionBean.getBuildTime());
                    }
                    break;
                case 2:
                    DialogUtil.dismissDialog(mLoadingDialog);
                    if (!BusinessUtil.isConnectToNet(context)) {

                        ToastUtil.toastFail(context.getString(R.string.watchversion_activity_version_5), 0);
                        syncVersionDetailUI();
                    } else {
                        isManualAuthorize = true;
                        isManualAuthorizeToTraffic = false;
                        syncVersionDetailUI();

                        // A WiFi acceptance uses 1 and 1, then asks whether the watch has usable
                        // WiFi; false opens the WiFi settings screen.
                        watchVersion4GControl.sycOneVersionSync(watchAccount.getWatchId(), 1, 1,
                                newVersionBean.getVersion(), newVersionBean.getBuildTime());

                        watchVersion4GControl.getWifiStateSync(watchAccount.getWatchId())
                                .b(new HttpSubscriber <Boolean>() {
                                    @Override
                                    public void onNext(Boolean aBoolean) {
                                        if (!isDestroy) {
                                            DialogUtil.dismissDialog(mLoadingDialog);
                                            LogUtil.i("aBoolean = " + aBoolean);
                                            if (!aBoolean) {
                                                startActivity(new Intent(getActivity(), WatchWiFiActivity.class));
                                            }
                                        }
                                    }

                                    @Override
                                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                                        super.onHttpError(e, codeWapper);
                                        if (!isDestroy) {
                                            LogUtil.i("codeWapper = " + codeWapper);
                                            DialogUtil.dismissDialog(mLoadingDialog);
                                            // A failed WiFi query only redraws and warns; the
                                            // acceptance sent above is not undone.
                                            syncVersionDetailUI();
                                            ToastUtil.toastNormal(context.getString(R.string.watchsoft_sync_failure), Toast.LENGTH_SHORT);
                                        }
                                    }
                                });
                    }
                    break;
            }
        }
    }
}
