/*
 * Shows a 4G watch's firmware screen: the watch name, head image and current firmware, whether a
 * newer version exists, an auto-update switch with a traffic option, and a manual download choice.
 * onCreateView binds the views and reads the current watch and its cached switch flags. It then
 * asks WatchVersion4GControl for the server's authorize state and the newest version, and the
 * version result loads release notes and tips that feed updateVersionDetailUI. User actions send
 * switch changes back through the controller, redraw through updateSwitchButtonUI and
 * updateVersionDetailUI, and roll the local flags back when a request fails. Network callbacks
 * check the destroyed flag set in onDestroyView, which also saves the flags and unregisters the
 * version event listener.
 */
package com.brirevan.watchversion.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.common.util.BusinessUtil;
import com.brirevan.common.util.DateFormatUtil;
import com.brirevan.common.util.ResUtil;
import com.brirevan.common.util.StringUtils;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.watchversion.bean.Watch4GVersionBean;
import com.brirevan.component.api.watchversion.bean.WatchVersionUpdateEvent;
import com.brirevan.component.api.watchversion.listener.VersionEventListener;
import com.brirevan.component.api.watchversion.listener.WatchVersionListenerManager;
import com.brirevan.component.api.watchwifi.IWatchWiFiService;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.data.phone.file.WatchHeadUtils;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watchversion.R;
import com.brirevan.watchversion.WatchCurrentVersionActivity;
import com.brirevan.watchversion.WatchVersionActivity;
import com.brirevan.watchversion.adapter.WatchUpdataDetailNewAdapter;
import com.brirevan.watchversion.bean.Watch4GAutoAuthorizeStateBean;
import com.brirevan.watchversion.bean.Watch4GVersionTipsBean;
import com.brirevan.watchversion.bean.Watch4GVersionTipsDetailBean;
import com.brirevan.watchversion.bean.Watch4GVersionTipsExtraBean;
import com.brirevan.watchversion.behavior.WatchVersionBeh;
import com.brirevan.watchversion.controller.WatchSoftVer;
import com.brirevan.watchversion.controller.WatchVersion4GControl;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.ButtonListBean;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.listitem.choice.SubtitleRightChoiceListItem;
import com.brirevan.widget.phone.listitem.switchs.SubtitleSwitchListItem;
import com.brirevan.widget.phone.switchbutton.SwitchButton;
import com.brirevan.widget.phone.toast.ToastUtil;
import com.brirevan.widget.phone.view.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as the click listener for the traffic item, the update button and the current-version
 * row, and as the checked-change listener for the auto-update switch.
 */
public class WatchVersion4GFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private static final String TAG = "WatchVersion4GFragment";
    /**
     * Upper bound for loadHeadImage's retry counter. The check is retry > MAX and counting starts
     * at 0, so up to six decode attempts are made.
     */
    private static final int MAX_HEAD_IMAGE_RETRY = 5;
    private static final String SLASH = "/";
    /**
     * Divisor that turns the version's byte size into whole megabytes. For example, 5,500,000
     * bytes / 1,048,576 = 5.245, which rounds up to 6 MB.
     */
    private static final int BYTES_PER_MB = 1024 * 1024;

    /**
     * Server flag values. An authorize field equal to 1 means on, and a download channel equal to
     * 2 means traffic; any other value is read as off or not traffic.
     */
    private static final int UPDATE_SWITCH_ON = 1;
    private static final int DOWN_CHANNEL_TRAFFIC = 2;
    /**
     * Local modes for showNewVersion. TYPE_NO_NEW_VERSION is also reused as the showRemindDialog
     * type for the large-download warning opened by judgeTrafficIsLarge.
     */
    private static final int TYPE_NO_NEW_VERSION = 6;
    private static final int TYPE_NEW_VERSION = 7;

    private Context context;
    private MobileWatch mobileWatch;
    private WatchAccount watchAccount;
    private Watch4GVersionBean newVersionBean;
    private WatchUpdataDetailNewAdapter adapter;
    /**
     * Tip groups from the server, read by position: entry 1 for the manual choice list, 2 and 3
     * for the manual non-traffic and traffic image texts, and 4 and 5 for auto update without and
     * with traffic. Null until requestVersionTips succeeds.
     */
    private List<Watch4GVersionTipsExtraBean> versionTipsList;
    /**
     * Rows handed to the adapter; refilled from releaseNotes each time updateVersionDetailUI runs
     * with a new version.
     */
    private List<String> adapterList = new ArrayList<>();
    private List<Watch4GVersionTipsDetailBean> detailList = new ArrayList<>();
    /**
     * Release note title followed by its lines. handleNewVersion appends to it, and it is not
     * cleared anywhere in this class.
     */
    private List<String> releaseNotes = new ArrayList<>();

    /**
     * Size of the new version rounded up to whole megabytes. It stays 0 until a version arrives
     * and is shown in the large-download warning and passed to the adapter.
     */
    private double sizeMb;
    /**
     * autoAuthorize and trafficEnabled mirror the auto-update switch and its traffic option. They
     * are loaded from preferences, overwritten by server replies and pushed events, and saved back
     * in onDestroyView.
     */
    private boolean autoAuthorize;
    private boolean trafficEnabled;
    /**
     * Set only when a non-null version result arrives. It gates the detail UI, the update button
     * and the large-download check.
     */
    private boolean hasNewVersion;
    /**
     * Per-version manual choice: whether this version was authorized, and whether over traffic. It
     * is read from a version bean only while auto update is off, or set by the download-type
     * dialog.
     */
    private boolean manualAuthorize;
    private boolean manualTraffic;
    /**
     * Set in onDestroyView. Every network callback returns early when it is true, so late replies
     * don't touch views that are gone.
     */
    private boolean destroyed;

    /**
     * Host activity. Its isFromMainActivityPop flag is set by the oversize warning's right button
     * and read in onDestroyView.
     */
    private WatchVersionActivity activity;
    /**
     * Kept so onDestroyView can dismiss a download-type dialog that is still open.
     */
    private Dialog downloadTypeDialog;
    /**
     * Created in initData only when both account records exist. dealDownloadTypeSelected shows it
     * and dismisses it again on every path.
     */
    private LoadingDialog mLoadingDialog;

    private CircleImageView headImage;
    private TextView versionText;
    private TextView watchNameText;
    private TextView newVersionText;
    private TextView imageTipText;
    private TextView imageVersionText;
    private SwitchButton autoUpdateSwitch;
    private SubtitleSwitchListItem autoUpdateItem;
    private SubtitleRightChoiceListItem trafficItem;
    private RecyclerView versionDetailRecycler;
    private RelativeLayout updateButtonLayout;
    private RelativeLayout showImageLayout;
    private RelativeLayout checkNewVersionLayout;
    private RelativeLayout versionDetailLayout;
    private RelativeLayout latestVersionLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.i(TAG, "onCreateView");
        // The order here matters: bindView must come before initData, because initData reads the
        // switch from autoUpdateItem. initView and initEvent use the switch that initData set. If
        // the account is missing, initData returns before setting autoUpdateSwitch, and initEvent
        // then sets no listener.
        View view = View.inflate(getActivity(), R.layout.fragment_watch_version_i11, null);
        context = getActivity();
        // The cast requires the host to be WatchVersionActivity; any other host throws
        // ClassCastException here.
        activity = ((WatchVersionActivity) getActivity());
        bindView(view);
        initData();
        initView();
        // requestAuthorizeState runs after initView, so the cached switch state is drawn first and
        // then replaced when the server replies.
        requestAuthorizeState();
        initEvent();

        return view;
    }

    /**
     * Looks up every view and wires the click handlers, then registers the version event listener
     * under TAG. onDestroyView removes it by the same key.
     */
    private void bindView(View view) {
        watchNameText = ((TextView) view.findViewById(R.id.tv_watch_version_watchname));
        versionText = ((TextView) view.findViewById(R.id.tv_watch_version_watchversion));
        headImage = ((CircleImageView) view.findViewById(R.id.civ_watch_version_headerImage));
        trafficItem = (SubtitleRightChoiceListItem) view.findViewById(R.id.rl_watch_version_i11_check_traffic);
        autoUpdateItem = (SubtitleSwitchListItem) view.findViewById(R.id.rl_watch_version_auto_update);
        updateButtonLayout = ((RelativeLayout) view.findViewById(R.id.rl_watch_version_content_button_updata));
        latestVersionLayout = ((RelativeLayout) view.findViewById(R.id.rl_latest_version_img));
        versionDetailLayout = ((RelativeLayout) view.findViewById(R.id.rl_watch_version_show_version_detail));
        showImageLayout = ((RelativeLayout) view.findViewById(R.id.rl_watch_version_content_show_image));
        checkNewVersionLayout = ((RelativeLayout) view.findViewById(R.id.rl_check_new_version));
        newVersionText = (TextView) view.findViewById(R.id.tv_check_new_version);
        versionDetailRecycler = (RecyclerView) view.findViewById(R.id.rcv_watch_version_show_detail);
        imageTipText = (TextView) view.findViewById(R.id.tv_watch_version_show_image_tip);
        imageVersionText = (TextView) view.findViewById(R.id.tv_watch_version_show_image_version);
        // 设置按钮监听器
        trafficItem.setOnClickListener(this);
        view.findViewById(R.id.tv_watch_version_content_button_updata).setOnClickListener(this);
        view.findViewById(R.id.rl_content_item).setOnClickListener(this);
        // 设置版本事件监听器
        WatchVersionListenerManager.addVersionEventListener(TAG, versionEventListener);
    }

    /**
     * Reads the current watch and mobile-watch records. If either is missing it stops early and
     * leaves autoUpdateSwitch and the loading dialog null; the later startup steps repeat the
     * account check or test the switch for null.
     */
    private void initData() {
        watchAccount = AccountInfoApi.getCurrentWatch(context);
        mobileWatch = AccountInfoApi.getCurrentMobileWatch(context);
        if (watchAccount == null || mobileWatch == null) {
            LogUtil.e(TAG, "watchAccount==null ||mobileWatch==null");
            return;
        }
        autoUpdateSwitch = autoUpdateItem.getSwitchButton();
        loadLocalSettings();
        LoadingDialogBean loadingDialogBean = new LoadingDialogBean("");
        mLoadingDialog = DialogUtil.makeLoadingDialog(context, loadingDialogBean, false);
    }

    /**
     * Preference keys are built by appending the watch id, so each watch keeps its own flags. With
     * no account, both fields keep their current values.
     */
    private void loadLocalSettings() {
        if (watchAccount != null) {
            autoAuthorize = ShareToolManger.getDefaultInstance(context).getBoolean("autoUpdateButton" + watchAccount.getWatchId());
            trafficEnabled = ShareToolManger.getDefaultInstance(context).getBoolean("authorize_open" + watchAccount.getWatchId());
        }
        LogUtil.i(TAG, "local save isAutoAuthorize:" + autoAuthorize + " isTraffic:" + trafficEnabled);
    }

    /**
     * Writes both flags under the same per-watch keys that loadLocalSettings reads.
     */
    private void saveLocalSettings() {
        if (watchAccount != null) {
            ShareToolManger.getDefaultInstance(context).saveBoolean("autoUpdateButton" + watchAccount.getWatchId(), autoAuthorize);
            ShareToolManger.getDefaultInstance(context).saveBoolean("authorize_open" + watchAccount.getWatchId(), trafficEnabled);
        }
    }

    /**
     * Maps server fields to flags: a switch of 1 turns auto update on, and a channel of 2 means
     * traffic.
     */
    private void applyAuthorizeState(Watch4GAutoAuthorizeStateBean versionInfo) {
        autoAuthorize = (versionInfo.getIsAuthorizeSwitch() == UPDATE_SWITCH_ON);
        trafficEnabled = (versionInfo.getDownChannelSwitch() == DOWN_CHANNEL_TRAFFIC);
    }

    /**
     * Asks the controller for the server authorize state and subscribes to the stream it returns.
     * The listener applies the switch state. The subscriber casts each item to Watch4GVersionBean
     * and hands it to handleNewVersion, and it shows the up-to-date layout on an HTTP error.
     */
    private void requestAuthorizeState() {
        if (watchAccount == null || mobileWatch == null) {
            LogUtil.e(TAG, "watchAccount==null ||mobileWatch==null");
            return;
        }
        WatchVersion4GControl.getInstance(context).get4GAutoAuthorizeState(watchAccount.getWatchId(), new WatchVersion4GControl.GetWatch4GAuthorizeStateListener() {
            @Override
            public void onSuccess(Watch4GAutoAuthorizeStateBean versionInfo) {
                LogUtil.i("versionInfo = " + versionInfo);
                if (destroyed) {
                    return;
                }
                if (versionInfo != null) {
                    applyAuthorizeState(versionInfo);
                    // Sets the switch without firing onCheckedChanged, so applying server state
                    // doesn't send another switch request.
                    autoUpdateSwitch.setCheckedNoAnimAndNoCallBack(autoAuthorize);
                    updateSwitchButtonUI();
                }
            }

            @Override
            public void onFail(int code) {
                LogUtil.e("code:" + code);
            }
        }).subscribe(new HttpSubscriber() {
            @Override
            public void onNext(Object object) {
                handleVersionResult((Watch4GVersionBean) object);
            }

            public void handleVersionResult(Watch4GVersionBean bean) {
                if (destroyed) {
                    return;
                }
                LogUtil.i("bean = " + bean);
                // A null bean reaches the up-to-date branch of handleNewVersion.
                handleNewVersion(bean);
            }

            @Override
            public void onHttpError(HttpBusinessException exception, CodeWapper codeWapper) {
                super.onHttpError(exception, codeWapper);
                if (destroyed) {
                    return;
                }
                showNewVersion(TYPE_NO_NEW_VERSION, null);
                LogUtil.d("codeWapper = " + codeWapper);
            }
        });
    }

    /**
     * Draws what is known locally: it clears the red-point flag, then sets the head image, name,
     * current firmware and adapter. It also sets the switch from the cached flags, and the traffic
     * item shows only while auto update is on.
     */
    private void initView() {
        if (watchAccount == null || mobileWatch == null) {
            LogUtil.e(TAG, "watchAccount==null ||mobileWatch==null");
            return;
        }
        syncWatchSoftVersion();
        loadHeadImage(0);
        showWatchName();
        initAdapter();
        showVersionText();
        autoUpdateSwitch.setCheckedNoAnimAndNoCallBack(autoAuthorize);
        updateSwitchButtonUI();
    }

    private void showWatchName() {
        LogUtil.i("watchAccount = " + watchAccount);
        // A non-null name is inserted into a format string; otherwise a generic title is used.
        if (watchAccount.getName() != null) {
            String name = ResUtil.getString(context, R.string.baby_info_about_title, watchAccount.getName());
            watchNameText.setText(name);
        } else {
            LogUtil.i("init baby name failure");
            watchNameText.setText(ResUtil.getString(context, R.string.baby_info_about_watch));
        }
    }

    /**
     * Builds the version label from the firmware and adds "_yyMMdd" from the build time, which is
     * treated as seconds and multiplied by 1000 to get milliseconds. An empty or missing build
     * time, or one containing a slash, gets no suffix. A blank firmware, or no account, shows the
     * fallback string.
     */
    private void showVersionText() {
        String version;
        if (watchAccount != null) {
            String firmware = watchAccount.getFirmware();
            if (StringUtils.isEmptyOrNullOrBlank(firmware)) {
                version = context.getString(R.string.watchversion_activity_version_4);
            } else {
                version = context.getString(R.string.watchversion_activity_version_2) + firmware;
                String versionBuildTime = watchAccount.getVersionBuildTime();
                if (!TextUtils.isEmpty(versionBuildTime) && !versionBuildTime.contains(SLASH)) {
                    version += ("_" + DateFormatUtil.format("yyMMdd", Long.parseLong(versionBuildTime) * 1000));
                }
            }
        } else {
            version = context.getString(R.string.watchversion_activity_version_4);
        }
        versionText.setText(version);
    }

    /**
     * Re-fetches the newest version after a pushed switch change. The manual flags are refreshed
     * from the bean only while auto update is off and a new version is already known; the detail
     * UI is redrawn either way. Errors are only logged.
     */
    private void requestVersionDetail() {
        WatchVersion4GControl.getInstance(context).get4GWatchVersion(watchAccount.getWatchId()).subscribe(new HttpSubscriber() {
            @Override
            public void onNext(Object object) {
                handleVersionDetailResult((Watch4GVersionBean) object);
            }

            public void handleVersionDetailResult(Watch4GVersionBean bean) {
                if (destroyed) {
                    return;
                }
                if ((bean != null) && (!autoAuthorize) && hasNewVersion) {
                    LogUtil.i("watch4GVersionNewBean = " + bean);
                    applyVersionAuthorize(bean);
                }
                updateVersionDetailUI();
            }

            @Override
            public void onHttpError(HttpBusinessException exception, CodeWapper codeWapper) {
                super.onHttpError(exception, codeWapper);
                if (destroyed) {
                    LogUtil.w("--isDestroy--");
                }
            }
        });
    }

    private void initEvent() {
        if (autoUpdateSwitch == null) {
            LogUtil.w(TAG, "autoUpdateSwitch==null");
            return;
        }
        autoUpdateSwitch.setOnCheckedChangeListener(this);
    }

    /**
     * Marks the fragment destroyed first, so any reply that arrives later is dropped. If the
     * activity flag is set (the oversize warning's right button sets it) and auto update over
     * traffic is still on, this version is granted over traffic on the way out.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        destroyed = true;
        LogUtil.i("onDestroyView");
        LogUtil.i("isFromMainActivityPop = " + activity.isFromMainActivityPop);
        if (activity.isFromMainActivityPop && autoAuthorize && trafficEnabled) {
            LogUtil.i("accept one version");
            grantTrafficDownload();
        }
        DialogUtil.dismissDialog(downloadTypeDialog);
        // Saves the current flags so the next opening starts from them before the server replies.
        saveLocalSettings();
        WatchVersionListenerManager.removeVersionEventListener(TAG);
    }

    /**
     * Handles the user flipping auto update. When offline it shows a toast and flips the switch
     * back without a callback, and a value equal to the current flag is ignored. Turning it on
     * sends the change alone, while turning it off sends the change together with a version query.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (autoUpdateSwitch == null) {
            LogUtil.w("sbAutoUpdate=null.");
            return;
        }
        LogUtil.i(TAG, "onCheckedChanged = " + isChecked);
        if (!BusinessUtil.isConnectToNet(context)) {
            LogUtil.i(TAG, "phone net outline");
            ToastUtil.toastNormal(context.getString(R.string.watchversion_activity_version_5), Toast.LENGTH_SHORT);
            autoUpdateSwitch.setCheckedNoAnimAndNoCallBack(!isChecked);
            return;
        }
        LogUtil.i(TAG, "before isAuthorize = " + autoAuthorize);
        if (autoAuthorize == isChecked) {
            LogUtil.w(TAG, "isAutoAuthorize = isChecked");
            return;
        }
        if (isChecked) {
            autoAuthorize = true;
            // A fresh turn-on always starts with traffic off; traffic has to be chosen afterwards
            // with the traffic item.
            trafficEnabled = false;
            updateAuthorizeSwitch(false);
        } else {
            autoAuthorize = false;
            requestCloseAuthorize();
        }
    }

    /**
     * 更新自动更新开关
     *
     * @param isTraffic true 由流量开关触发，false 由自动更新开关触发
     */
    private void updateAuthorizeSwitch(final boolean isTraffic) {
        // Sends both flags. A false reply opens the authorize reminder as type UPDATE_SWITCH_ON,
        // and a true reply redraws the switch and detail areas.
        WatchVersion4GControl.getInstance(context).switch4GAuthorizeState(watchAccount.getWatchId(),
                autoAuthorize, trafficEnabled).subscribe(new HttpSubscriber<Boolean>() {
            @Override
            public void onNext(Boolean flag) {
                LogUtil.i("flag = " + flag);
                if (destroyed) {
                    return;
                }
                if (!flag) {
                    showAuthorizeDialog(UPDATE_SWITCH_ON);
                } else {
                    updateSwitchButtonUI();
                    updateVersionDetailUI();
                }

            }

            @Override
            public void onHttpError(HttpBusinessException exception, CodeWapper codeWapper) {
                super.onHttpError(exception, codeWapper);
                LogUtil.d("codeWapper = " + codeWapper);
                if (destroyed) {
                    return;
                }
                ToastUtil.toastNormal(context.getString(R.string.watchsoft_sync_failure),
                        Toast.LENGTH_SHORT);
                // The rollback depends on the trigger. The traffic item had just set traffic off,
                // so traffic is restored; the switch had just turned auto update on, so auto
                // update and the switch go back off.
                if (isTraffic) {
                    trafficEnabled = true;
                } else {
                    autoAuthorize = false;
                    autoUpdateSwitch.setCheckedNoAnimAndNoCallBack(false);
                }
                updateSwitchButtonUI();
            }
        });
    }

    /**
     * 关闭授权请求
     */
    private void requestCloseAuthorize() {
        // Sends the turned-off state and asks for the version again, because once auto update is
        // off the bean's manual flags decide which detail layout is shown.
        WatchVersion4GControl.getInstance(context).switch4GAuthorizeStateAndQueryVersion(watchAccount.getWatchId(), autoAuthorize,
                trafficEnabled).subscribe(new HttpSubscriber() {
            @Override
            public void onNext(Object object) {
                handleCloseResult((Watch4GVersionBean) object);
            }

            public void handleCloseResult(Watch4GVersionBean bean) {
                if (destroyed) {
                    return;
                }
                if ((bean != null) && (!autoAuthorize) && hasNewVersion) {
                    applyVersionAuthorize(bean);
                }
                trackAutoUpdateEvent();
                updateSwitchButtonUI();
                updateVersionDetailUI();
            }

            @Override
            public void onHttpError(HttpBusinessException exception, CodeWapper codeWapper) {
                super.onHttpError(exception, codeWapper);
                if (destroyed) {
                    return;
                }
                // On failure the switch returns to on, the value it had before the user turned it
                // off.
                autoAuthorize = true;
                trackAutoUpdateEvent();
                updateSwitchButtonUI();
                autoUpdateSwitch.setCheckedNoAnimAndNoCallBack(true);
            }
        });
    }

    /**
     * Reads the per-version manual choice from the bean using the same 1 and 2 flag values as the
     * switch state.
     */
    private void applyVersionAuthorize(Watch4GVersionBean bean) {
        manualAuthorize = (bean.getIsAuthorized() == UPDATE_SWITCH_ON);
        manualTraffic = (bean.getDownChannel() == DOWN_CHANNEL_TRAFFIC);
    }

    /**
     * Stores the version result. A non-null bean gets its size computed and its label shown, marks
     * hasNewVersion, supplies the manual flags unless auto update is on, adds its release notes,
     * and then either draws the details or fetches tips. A null bean shows the up-to-date layout.
     */
    private void handleNewVersion(Watch4GVersionBean bean) {
        newVersionBean = bean;
        if (newVersionBean != null) {
            // Rounds up to whole megabytes. For example, 3,000,000 bytes / 1,048,576 = 2.86, which
            // becomes 3.
            sizeMb = Math.ceil(bean.getSize().intValue() * 1.0 / BYTES_PER_MB);
            showNewVersion(TYPE_NEW_VERSION, newVersionBean);
            hasNewVersion = true;
            if (!autoAuthorize) {
                applyVersionAuthorize(bean);
            }
            LogUtil.i("releaseNote = " + bean.getReleaseNote());
            // Only getReleaseNote is checked, so getReleaseNoteDetail must be non-null whenever
            // getReleaseNote is.
            if (null != bean.getReleaseNote()) {
                releaseNotes.add(bean.getReleaseNoteDetail().getTitle());
                releaseNotes.addAll(bean.getReleaseNoteDetail().getRelease());
            }
            // When tips for this version and build time are already cached and loaded in this view,
            // the detail UI is drawn straight away. Otherwise the tips are requested first.
            if(versionTipsList != null && WatchVersion4GControl.getInstance(context).isVersionTipsCached(watchAccount.getWatchId(),
                    newVersionBean.getVersion(), newVersionBean.getBuildTime())) {
                updateVersionDetailUI();
            } else {
                requestVersionTips();
            }
        }else {
            showNewVersion(TYPE_NO_NEW_VERSION, null);
        }
    }

    /**
     * Requests the tip groups for this version, sending the size as whole megabytes converted back
     * to bytes.
     */
    private void requestVersionTips() {
        // handleNewVersion normally sets sizeMb already; it is recomputed here only while it is
        // still zero.
        if(sizeMb == 0) {
            sizeMb = Math.ceil(newVersionBean.getSize().intValue() * 1.0 / BYTES_PER_MB);
        }
        // The cast binds to sizeMb before the multiply, so the whole-megabyte count is scaled. For
        // example, 3 MB sends 3 × 1,048,576 = 3,145,728 bytes.
        int iSizeByte = (int) sizeMb * BYTES_PER_MB;
        WatchVersion4GControl.getInstance(context).getVersionTips(mobileWatch.getMobileId(),
                newVersionBean.getWatchId(), newVersionBean.getId(), iSizeByte).subscribe(new HttpSubscriber() {
                    @Override
                    public void onNext(Object object) {
                        handleVersionTips((Watch4GVersionTipsBean) object);
                    }

                    public void handleVersionTips(Watch4GVersionTipsBean bean) {
                        if(destroyed) {
                            return;
                        }
                        LogUtil.i("watch4GVersionTipsBean = " + bean);
                        // On success the tip list is replaced and redrawn. Errors leave the old
                        // list in place, so the detail area stays as it was.
                        versionTipsList = bean.getVersionTipBos();
                        updateVersionDetailUI();
                    }

                    @Override
                    public void onHttpError(HttpBusinessException exception, CodeWapper codeWapper) {
                        super.onHttpError(exception, codeWapper);
                        if(destroyed) {
                            return;
                        }
                        LogUtil.d("codeWapper = " + codeWapper);
                    }
                });
    }

    /**
     * The traffic item acts only while auto update is on. Turning traffic on first runs the size
     * check, and if the warning opens, nothing else happens until it is answered. Turning traffic
     * off goes through updateAuthorizeSwitch with the traffic trigger.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_watch_version_i11_check_traffic) {
            LogUtil.i(TAG, "check_traffic");
            if (!autoAuthorize) {
                LogUtil.e(TAG, "error show traffic UI!");
                return;
            }
            if (!trafficEnabled) {
                if (!judgeTrafficIsLarge()) {
                    // The flag is set before the request so the item updates at once;
                    // requestTrafficSwitch inverts it again if the request fails.
                    trafficEnabled = true;
                    updateSwitchButtonUI();
                    requestTrafficSwitch();
                }
            } else {
                trafficEnabled = false;
                updateSwitchButtonUI();
                updateAuthorizeSwitch(true);
            }
        } else if (id == R.id.tv_watch_version_content_button_updata) {
            trackUpdateButtonClick();
            onUpdateClick();
        } else if (id == R.id.rl_content_item) {
            Intent intent = new Intent(context, WatchCurrentVersionActivity.class);
            startActivity(intent);
        } else {
            LogUtil.e(TAG, "Click default");
        }
    }

    /**
     * Decodes the watch head bitmap, using bab_head_30k as the default drawable. On
     * OutOfMemoryError it requests a GC and calls itself with the counter raised. After attempts 0
     * to 5 it gives up and leaves the image unchanged.
     */
    private void loadHeadImage(int retry) {
        LogUtil.i(TAG, "getHeadImage");
        if (retry > MAX_HEAD_IMAGE_RETRY) {
            LogUtil.w(TAG, "get image count max!");
            return;
        }
        try {
            Bitmap headImageBitmap = WatchHeadUtils.getHeadBitMapByWatchId(context,
                    watchAccount.getWatchId(), R.drawable.bab_head_30k);
            headImage.setImageBitmap(headImageBitmap);
        } catch (OutOfMemoryError error) {
            LogUtil.e(error);
            System.gc();
            loadHeadImage(++retry);
        }
    }

    /**
     * 更新开关按钮UI
     * autoAuthorize 自动更新开关状态
     * trafficEnabled 流量下载开关状态
     */
    private void updateSwitchButtonUI() {
        LogUtil.i(TAG, "updateSwitchButtonUI isAutoAuthorize:" + autoAuthorize + " isTraffic:" + trafficEnabled);
        // The traffic option exists only while auto update is on; while it is hidden, its checked
        // state is not refreshed.
        if (autoAuthorize) {
            trafficItem.setVisibility(View.VISIBLE);
            trafficItem.setItemChoiceChecked(trafficEnabled);
        } else {
            trafficItem.setVisibility(View.GONE);
        }
    }

    /**
     * 显示新版本
     *
     * @param watch4GVersionBean 最新版本信息
     * @param type               版本类型
     */
    private void showNewVersion(int type, Watch4GVersionBean watch4GVersionBean) {
        LogUtil.d(TAG, "getNewVersion watch4GVersionBean:" + watch4GVersionBean + " type:" + type);
        switch (type) {
            case TYPE_NO_NEW_VERSION:
                latestVersionLayout.setVisibility(View.VISIBLE);
                LogUtil.d(TAG, "getNewVersion:no new version");
                break;
            case TYPE_NEW_VERSION:
                // A blank version string shows the up-to-date layout, even though the caller still
                // sets hasNewVersion.
                if (StringUtils.isEmptyOrNullOrBlank(watch4GVersionBean.getVersion())) {// 空判断
                    latestVersionLayout.setVisibility(View.VISIBLE);
                    LogUtil.w(TAG, "getNewVersion watch4GVersionBean.getVersion()=null");
                } else {
                    String version = context.getString(R.string.watchversion_activity_version_1) + watch4GVersionBean.getVersion();
                    if (!StringUtils.isEmptyOrNullOrBlank(watch4GVersionBean.getBuildTime())) {
                        // The build time is read as seconds and scaled to milliseconds before
                        // formatting as yyMMdd; a blank value adds no suffix.
                        version += ("_" + DateFormatUtil.format("yyMMdd", Long.parseLong(watch4GVersionBean.getBuildTime()) * 1000));
                    }
                    newVersionText.setText(version);
                    latestVersionLayout.setVisibility(View.GONE);
                    LogUtil.d(TAG, "getNewVersion:check new Version");
                }
                break;
            default:
                LogUtil.i(TAG, "getNewVersion default");
                break;
        }
    }

    /**
     * Central redraw of the detail area. No new version shows the up-to-date layout. With auto
     * update on, the list shows tip group 4 or 5. Without a manual choice yet, the list shows
     * group 1 with the update button, and once a manual choice is made, the image texts come from
     * group 2 or 3.
     */
    private void updateVersionDetailUI() {
        LogUtil.i(TAG, "updateVersionDetailUI isHaveNewVersion:" + hasNewVersion + " isTraffic:" + trafficEnabled);
        LogUtil.i(TAG, "updateVersionDetailUI isManualAuthorize:" + manualAuthorize + " isManualAuthorizeToTraffic:" + manualTraffic);
        initAdapter();
        // The adapter gets the size as an int; sizeMb is already whole after ceil, so nothing is
        // lost.
        adapter.setDisplayState(hasNewVersion, manualTraffic, (int) sizeMb);
        try {
            if (!hasNewVersion) {
                showNoNewVersionUI();
                return;
            }
            // Release notes are copied fresh every time, so the list rows always lead with the
            // current notes before the tips.
            adapterList.clear();
            adapterList.addAll(releaseNotes);
            LogUtil.i("mAdapterList = " + adapterList);
            if (autoAuthorize) {
                showAutoAuthorizeDetail();
                return;
            }
            if (!manualAuthorize) {
                showVersionTipsList();
            } else {
                showManualAuthorizeUI();
            }
        } catch (Exception e) {
            LogUtil.i("versionTipsList.get() e = " + e);
        }
    }

    /**
     * Shows the image area instead of the list. Its two texts are the first and second tips of
     * group 3 when the manual choice is traffic, and of group 2 otherwise.
     */
    private void showManualAuthorizeUI() {
        updateButtonLayout.setVisibility(View.GONE);
        showImageLayout.setVisibility(View.VISIBLE);
        checkNewVersionLayout.setVisibility(View.GONE);
        versionDetailRecycler.setVisibility(View.GONE);
        if (manualTraffic) {
            imageTipText.setText(versionTipsList.get(3).getVersionTips().get(0).getText());
            imageVersionText.setText(versionTipsList.get(3).getVersionTips().get(1).getText());
        } else {
            imageTipText.setText(versionTipsList.get(2).getVersionTips().get(0).getText());
            imageVersionText.setText(versionTipsList.get(2).getVersionTips().get(1).getText());
        }
    }

    /**
     * Shows the update button and a list of the release notes followed by group 1's tips.
     */
    private void showVersionTipsList() {
        updateButtonLayout.setVisibility(View.VISIBLE);
        showImageLayout.setVisibility(View.GONE);
        checkNewVersionLayout.setVisibility(View.VISIBLE);
        versionDetailRecycler.setVisibility(View.VISIBLE);
        LogUtil.i(TAG, "versionTipsList = " + versionTipsList);
        detailList.clear();
        detailList.addAll(versionTipsList.get(1).getVersionTips());
        adapter.updateData(adapterList, detailList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Hides every detail part and shows only the up-to-date layout.
     */
    private void showNoNewVersionUI() {
        updateButtonLayout.setVisibility(View.GONE);
        showImageLayout.setVisibility(View.GONE);
        checkNewVersionLayout.setVisibility(View.GONE);
        versionDetailRecycler.setVisibility(View.GONE);
        latestVersionLayout.setVisibility(View.VISIBLE);
    }

    /**
     * With auto update on there is no update button. The list shows the release notes plus group
     * 5's tips when traffic is on, or group 4's otherwise.
     */
    private void showAutoAuthorizeDetail() {
        updateButtonLayout.setVisibility(View.GONE);
        checkNewVersionLayout.setVisibility(View.VISIBLE);
        versionDetailRecycler.setVisibility(View.VISIBLE);
        showImageLayout.setVisibility(View.GONE);
        if (trafficEnabled) {
            detailList.clear();
            LogUtil.i(TAG, "open - traffic = " + versionTipsList.get(5).getVersionTips());
            detailList.addAll(versionTipsList.get(5).getVersionTips());
        } else {
            detailList.clear();
            LogUtil.i(TAG, "open - wifi = " + versionTipsList.get(4).getVersionTips());
            detailList.addAll(versionTipsList.get(4).getVersionTips());
        }
        adapter.updateData(adapterList, detailList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Creates the adapter and wires the RecyclerView once; later calls reuse them.
     */
    private void initAdapter() {
        if (adapter == null) {
            adapter = new WatchUpdataDetailNewAdapter(context);
            versionDetailRecycler.setLayoutManager(new LinearLayoutManager(context));
            versionDetailRecycler.setHasFixedSize(true);
            versionDetailRecycler.setAdapter(adapter);
        }
    }

    /**
     * The update button acts only when a new version exists and neither auto update nor an earlier
     * manual choice already covers it.
     */
    private void onUpdateClick() {
        if (!hasNewVersion || autoAuthorize || manualAuthorize) {
            return; // 没有新版本、已开启自动更新或已手动授权时不处理
        }
        versionDetailLayout.setVisibility(View.VISIBLE);
        showImageLayout.setVisibility(View.GONE);
        showDownloadTypeDialog();
    }

    /**
     * A list dialog whose positions match dealDownloadTypeSelected: 0 is the Wi-Fi string and 1
     * the traffic string. The cancel button only closes it.
     */
    private void showDownloadTypeDialog() {
        CharSequence[] contentItem = new CharSequence[]{
                context.getString(R.string.watchsoft_select_wifi),
                context.getString(R.string.watchsoft_select_traffic)
        };
        ButtonListBean buttonListBean = new ButtonListBean("",
                contentItem, Gravity.CENTER, context.getString(R.string.cancel));
        buttonListBean.setClickListener(new ButtonListBean.OnClickListener() {
            @Override
            public void onItemClick(Dialog dialog, int position, View view) {
                dealDownloadTypeSelected(position);
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onBottomButtonClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }
        });
        downloadTypeDialog = DialogUtil.makeButtonListDialog(context, buttonListBean, false);
        downloadTypeDialog.setCanceledOnTouchOutside(true);
        DialogUtil.showDialog(downloadTypeDialog);
    }

    /**
     * Records the manual choice, redraws, and tells the server through syncCurrentVersion. The
     * Wi-Fi choice also checks the watch's Wi-Fi use. When offline, it redraws the previous state
     * and shows a toast instead.
     */
    private void dealDownloadTypeSelected(int position) {
        LogUtil.i(TAG, "dealDownloadTypeSelected position:" + position);
        DialogUtil.showDialog(mLoadingDialog);
        if (!BusinessUtil.isConnectToNet(context)) {
            DialogUtil.dismissDialog(mLoadingDialog);
            updateVersionDetailUI();
            ToastUtil.toastNormal(context.getString(R.string.watchversion_activity_version_5), Toast.LENGTH_SHORT);
            LogUtil.w(TAG, "net is error!");
            return;
        }
        switch (position) {
            case 0: // wifi
                DialogUtil.dismissDialog(mLoadingDialog);
                manualAuthorize = true;
                manualTraffic = false;
                updateVersionDetailUI();
                grantWifiDownload();
                checkWatchWiFiAndJump();
                break;
            case 1: // traffic
                DialogUtil.dismissDialog(mLoadingDialog);
                manualAuthorize = true;
                manualTraffic = true;
                updateVersionDetailUI();
                grantTrafficDownload();
                break;
            default:
                LogUtil.e(TAG, "select download type error!");
                break;
        }
    }

    /**
     * Sends this version and build time with channel DOWN_CHANNEL_TRAFFIC; it does nothing while
     * no version is loaded.
     */
    private void grantTrafficDownload() {
        if (null == newVersionBean) {
            LogUtil.w("grantTrafficDownloadOne newVersionBean is null");
            return;
        }
        WatchVersion4GControl.getInstance(context).syncCurrentVersion(watchAccount.getWatchId(),
                1, DOWN_CHANNEL_TRAFFIC, newVersionBean.getVersion(),
                newVersionBean.getBuildTime());
    }

    /**
     * Same as grantTrafficDownload, but the channel argument is 1, which is not the traffic value.
     */
    private void grantWifiDownload() {
        if (null == newVersionBean) {
            LogUtil.w("grantWiFiDownloadOne newVersionBean is null");
            return;
        }
        WatchVersion4GControl.getInstance(context).syncCurrentVersion(watchAccount.getWatchId(), 1,
                1, newVersionBean.getVersion(), newVersionBean.getBuildTime());
    }

    /**
     * Asks whether the watch already uses Wi-Fi, and a false reply opens the watch Wi-Fi screen
     * through the Router service; a missing component is only logged. On error it redraws the
     * details and shows a failure toast.
     */
    private void checkWatchWiFiAndJump() {
        WatchVersion4GControl.getInstance(context).hasUseWiFi(watchAccount.getWatchId()).subscribe(new HttpSubscriber<Boolean>() {
            @Override
            public void onNext(Boolean isCheck) {
                if (destroyed) {
                    return;
                }
                DialogUtil.dismissDialog(mLoadingDialog);
                LogUtil.i("aBoolean = " + isCheck);
                if (!isCheck) {
                    try {
                        IWatchWiFiService service = Router.getService(IWatchWiFiService.class);
                        service.startWatchWiFiMainActivity(getActivity());
                    } catch (ComponentNotFoundException e) {
                        LogUtil.e(e);
                    }
                }
            }

            @Override
            public void onHttpError(HttpBusinessException exception, CodeWapper codeWapper) {
                super.onHttpError(exception, codeWapper);
                if (destroyed) {
                    return;
                }
                LogUtil.i("codeWapper = " + codeWapper);
                DialogUtil.dismissDialog(mLoadingDialog);
                updateVersionDetailUI();
                ToastUtil.toastNormal(context.getString(R.string.watchsoft_sync_failure), Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Two-button reminder shared by the authorize prompt (types UPDATE_SWITCH_ON and
     * DOWN_CHANNEL_TRAFFIC) and the oversize warning (TYPE_NO_NEW_VERSION). The left button on a
     * switch type turns on auto update with traffic, and on the warning it grants this version
     * over traffic. The dialog can't be cancelled, so a button must be pressed.
     */
    private void showRemindDialog(final int type, String message, String left, String right) {
        LogUtil.i("showRemindDialog type = " + type);
        DoubleBtnConfirmBean doubleBtnConfirmBean = new DoubleBtnConfirmBean(context.getString(R.string.reminder),
                message, left, right);
        doubleBtnConfirmBean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View view) {
                LogUtil.i("onLeftClick");
                // Both switch types set auto update and traffic on and hand off to
                // setAuthorizeSwitches, which sends them and decides what follows.
                if ((type == UPDATE_SWITCH_ON) || (type == DOWN_CHANNEL_TRAFFIC)) {
                    autoAuthorize = true;
                    trafficEnabled = true;
                    setAuthorizeSwitches(dialog, type, true);
                } else if (type == TYPE_NO_NEW_VERSION) {
                    LogUtil.i("accept one version");
                    grantTrafficDownload();
                    DialogUtil.dismissDialog(dialog);
                    updateSwitchButtonUI();
                }
            }

            @Override
            public void onRightClick(Dialog dialog, View view) {
                LogUtil.i("onRightClick");
                autoAuthorize = true;
                // The right button leaves auto update on over Wi-Fi for the switch types. For the
                // oversize warning it only marks the activity and keeps traffic, so onDestroyView
                // can still grant this version over traffic.
                if (type == TYPE_NO_NEW_VERSION) {
                    activity.isFromMainActivityPop = true;
                    DialogUtil.dismissDialog(dialog);
                    return;
                }
                trafficEnabled = false;
                if ((type == UPDATE_SWITCH_ON) || (type == DOWN_CHANNEL_TRAFFIC)) {
                    setAuthorizeSwitches(dialog, type, false);
                }
            }
        });
        doubleBtnConfirmBean.setContentTextGravity(Gravity.LEFT);
        Dialog dialog = DialogUtil.makeDoubleBtnConfirmDialog(context, doubleBtnConfirmBean, false);
        dialog.setCancelable(false);
        DialogUtil.showDialog(dialog);
    }

    /**
     * Sends the flags the dialog just set. On success, the traffic choice runs the size check,
     * which may open the warning, and the other choice opens the watch Wi-Fi screen. On failure,
     * the traffic choice falls back to auto update off with traffic on, and the other choice turns
     * auto update off only for type UPDATE_SWITCH_ON.
     */
    private void setAuthorizeSwitches(final Dialog dialog, final int type, final boolean isAuthorize) {
        WatchVersion4GControl.getInstance(context).sync4GSwitchAuthorizeState(watchAccount.getWatchId(), autoAuthorize,
                trafficEnabled).subscribe(new HttpSubscriber<Object>() {
            @Override
            public void onNext(Object object) {
                if (destroyed) {
                    return;
                }
                trackAutoUpdateEvent();
                updateSwitchButtonUI();
                updateVersionDetailUI();
                DialogUtil.dismissDialog(dialog);
                if (isAuthorize) {
                    judgeTrafficIsLarge();
                } else {
                    try {
                        IWatchWiFiService service = Router.getService(IWatchWiFiService.class);
                        service.startWatchWiFiMainActivity(WatchVersion4GFragment.this.getActivity());
                    } catch (ComponentNotFoundException e) {
                        LogUtil.e(e);
                    }
                }
            }

            @Override
            public void onHttpError(HttpBusinessException exception, CodeWapper codeWapper) {
                super.onHttpError(exception, codeWapper);
                if (destroyed) {
                    return;
                }
                DialogUtil.dismissDialog(dialog);
                if (isAuthorize) {
                    autoAuthorize = false;
                    trafficEnabled = true;
                } else if (type == UPDATE_SWITCH_ON) {
                    autoAuthorize = false;
                }
                trackAutoUpdateEvent();
                updateSwitchButtonUI();
                ToastUtil.toastNormal(context.getString(R.string.watchsoft_sync_failure), Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * The reminder text starts with the watch name when there is one; otherwise a generic sentence
     * is used.
     */
    private void showAuthorizeDialog(int type) {
        String message;
        if (watchAccount.getName() != null) {
            message = watchAccount.getName() + context.getString(R.string.watchsoft_show_dialog_content);
        } else {
            message = context.getString(R.string.watchsoft_show_dialog_content1);
        }
        showRemindDialog(type, message, context.getString(R.string.watchsoft_show_dialog_left),
                context.getString(R.string.watchsoft_show_dialog_right1));
    }

    /**
     * Returns true and opens the oversize warning, showing sizeMb, when a new version exists and
     * its manual-authorize field is 1. Callers treat true as "wait for the dialog". It relies on
     * newVersionBean being set whenever hasNewVersion is true.
     */
    private boolean judgeTrafficIsLarge() {
        LogUtil.i("judgeTrafficIsLarge = " + newVersionBean);
        if (hasNewVersion && (newVersionBean.getManualAuthorize() == UPDATE_SWITCH_ON)) {
            showRemindDialog(TYPE_NO_NEW_VERSION,
                    context.getString(R.string.watchsoft_activity_traffic_to_large1)
                            + sizeMb +
                            context.getString(R.string.watchsoft_activity_traffic_to_large2),
                    context.getString(R.string.watchsoft_show_dialog_left), context.getString(R.string.modify));
            return true;
        }
        return false;
    }

    /**
     * Reports the watch id and the auto-update flag as "1" or "0" through WatchVersionBeh.
     */
    private void trackAutoUpdateEvent() {
        HashMap<String, String> eventParam = new HashMap<>();
        eventParam.put("watchId", watchAccount.getWatchId());
        eventParam.put("isAutoUpdate", autoAuthorize ? "1" : "0");
        WatchVersionBeh.customEvent(context, 25, eventParam);
    }

    private void trackUpdateButtonClick() {
        HashMap<String, String> eventParam = new HashMap<>();
        eventParam.put("watchId", watchAccount.getWatchId());
        WatchVersionBeh.customEvent(context, 32, eventParam);
    }

    /**
     * Sends the traffic-on change. On failure the flag is inverted back, the item is redrawn and a
     * toast is shown.
     */
    private void requestTrafficSwitch() {
        WatchVersion4GControl.getInstance(context).sync4GSwitchAuthorizeState(watchAccount.getWatchId(),
                autoAuthorize, trafficEnabled).subscribe(new HttpSubscriber<Object>() {
            @Override
            public void onNext(Object object) {
                if (destroyed) {
                    return;
                }
                LogUtil.i("object = " + object);
                updateVersionDetailUI();
            }

            @Override
            public void onHttpError(HttpBusinessException exception, CodeWapper codeWapper) {
                super.onHttpError(exception, codeWapper);
                if (destroyed) {
                    return;
                }
                trafficEnabled = !trafficEnabled;
                updateSwitchButtonUI();
                LogUtil.i("codeWapper = " + codeWapper);
                ToastUtil.toastNormal(context.getString(R.string.watchsoft_sync_failure), Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Receives pushed switch changes. Events for another watch, or events matching the current
     * flags, are ignored. Otherwise the flags and switch are updated without a callback and the
     * version is queried again.
     */
    private VersionEventListener versionEventListener = new VersionEventListener() {
        @Override
        public void onVersionEvent(WatchVersionUpdateEvent event) {
            if (event == null) {
                LogUtil.e(TAG, "event =null");
                return;
            }
            int updateSwitch = event.getUpdateSwitch();
            int downChannelSwitch = event.getDownChannelSwitch();
            LogUtil.i("updateSwitch = " + updateSwitch + "--downChannelSwitch = " + downChannelSwitch);
            boolean isTimmingAuthorize = (updateSwitch == UPDATE_SWITCH_ON);
            boolean isAuthorizeToTraffic = (downChannelSwitch == DOWN_CHANNEL_TRAFFIC);
            // Relies on watchAccount being set; bindView registers this listener before initData
            // loads the account.
            if (event.getWatchId().equals(watchAccount.getWatchId())) {
                if ((isTimmingAuthorize == autoAuthorize) && (isAuthorizeToTraffic == trafficEnabled)) {
                    return;
                }
                autoAuthorize = isTimmingAuthorize;
                trafficEnabled = isAuthorizeToTraffic;
                autoUpdateSwitch.setCheckedNoAnimAndNoCallBack(autoAuthorize);
                updateSwitchButtonUI();
                requestVersionDetail();
            }
        }
    };

    // 需要同步手表软件版本时，清除标记并通知版本状态变化
    private void syncWatchSoftVersion() {
        boolean isNeedSync = WatchSoftVer.isShowRedPoint(context, watchAccount.getWatchId());
        if (isNeedSync) {
            WatchSoftVer.saveShowRedPoint(context, watchAccount.getWatchId(), false);
            WatchVersionListenerManager.notifyWatchVersionStatus(watchAccount.getWatchId(), 12);
        }
    }
}
