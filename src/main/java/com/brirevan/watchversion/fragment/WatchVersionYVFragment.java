/*
 * Shows the current watch's firmware version, the latest version the server offers, and an
 * auto-update switch, and lets the user accept an upgrade. onCreateView binds the views, reads the
 * current watch and its mobile binding, and shows the locally saved switch state. It then asks the
 * server for the authorization switch; on success requestVersionInfo fetches the latest version
 * into versionBean, and refreshViews picks which of three layouts is visible. The autoUpdate field
 * is shared state. The server load, a user toggle (syncAuthorizeState) and watch-side events
 * (versionListener) each update it and then request version info again. The destroyed flag, set in
 * onDestroyView, makes most async callbacks return without touching views.
 */
package com.brirevan.watchversion.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.common.util.BusinessUtil;
import com.brirevan.common.util.ResUtil;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.watchversion.bean.WatchVersionUpdateEvent;
import com.brirevan.component.api.watchversion.listener.VersionEventListener;
import com.brirevan.component.api.watchversion.listener.WatchVersionListenerManager;
import com.brirevan.data.phone.file.WatchHeadUtils;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watchversion.R;
import com.brirevan.watchversion.WatchCurrentVersionActivity;
import com.brirevan.watchversion.adapter.WatchUpdataDetailAdapter;
import com.brirevan.watchversion.bean.MobileWatchParam;
import com.brirevan.watchversion.bean.WatchAccountParam;
import com.brirevan.watchversion.bean.WatchAuthorizeState;
import com.brirevan.watchversion.bean.WatchVersionBean;
import com.brirevan.watchversion.behavior.WatchVersionBeh;
import com.brirevan.watchversion.controller.WatchSoftVer;
import com.brirevan.watchversion.service.impl.WatchVersionServiceImpl;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.listitem.switchs.SubtitleSwitchListItem;
import com.brirevan.widget.phone.switchbutton.SwitchButton;
import com.brirevan.widget.phone.toast.ToastUtil;
import com.brirevan.widget.phone.view.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Handles clicks on the back button, the update button and the current-version row, and toggles of
 * the auto-update switch.
 */
public class WatchVersionYVFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private static final String TAG = "WatchVersionYVFragment";
    /**
     * Set in initData. loadAuthorizeState, initTopView and notifyVersionStatus return early when
     * it is null.
     */
    private WatchAccount watchAccount;
    private MobileWatch mobileWatch;
    private Context context;
    /**
     * Holds the latest version from checkNewVersion and stays null until a check succeeds. A
     * failed check keeps whatever value was already there.
     */
    private WatchVersionBean versionBean;  //版本对象
    /**
     * Firmware string copied from watchAccount. When it is null, showCurrentVersion shows only the
     * label with no number.
     */
    private String versionNumber;
    /**
     * Rows for the detail adapter: the title, each release entry, then one trailing marker row.
     * fillReleaseDetail clears and refills it on every call.
     */
    private ArrayList<String> versionDetailList = new ArrayList<>();  //保存release字段
    /**
     * Prefix of the preference key. The watch id is appended so each watch keeps its own saved
     * state; for watch id "abc" the key is "autoUpdateButtonabc".
     */
    private static final String AUTO_UPDATE_KEY = "autoUpdateButton";
    /**
     * Last switch state confirmed by the server or by a watch event. While a sync request is in
     * flight the on-screen switch differs from it, and the error paths put the switch back to this
     * value.
     */
    private boolean autoUpdate;

    private CircleImageView watchHeadView;
    private TextView currentVersionText; //OTA 版本显示
    private RelativeLayout newVersionLayout; //最新版本页面控件
    private RelativeLayout latestVersionLayout;  //已是最新版本页面控件
    private RelativeLayout waitVersionLayout; //安装升级形象控件
    private TextView newVersionText;
    private TextView checkVersionText;
    private RelativeLayout updateButtonLayout;
    private TextView updateButtonText;
    private SubtitleSwitchListItem autoUpdateItem;
    private TextView watchNameText;
    private TextView waitVersionText; //OTA 升级提示
    private ImageView waitVersionIcon; //OTA 升级图标
    private SwitchButton autoUpdateSwitch;
    private RecyclerView versionDetailView;  //更新内容
    /**
     * Created once in initView, shown in requestVersionInfo, and dismissed on the version result
     * and in onDestroyView.
     */
    private LoadingDialog mLoadingDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with no parent, so the root's layout_* attributes from XML are not applied
        // against the container.
        View view = View.inflate(getActivity(), R.layout.fragment_watch_version_fv, null);
        LogUtil.i("onCreateView");
        context = getActivity();
        // Reset here because a fragment can build its view again after onDestroyView, and
        // callbacks check this flag before touching views.
        destroyed = false;
        // Order matters. initView needs the bound views and fetches autoUpdateSwitch, which
        // loadLocalAutoUpdate inside initData reads. The listener is attached only after the local
        // state is set, so restoring it does not reach onCheckedChanged.
        bindView(view);
        initView();
        initData();
        initEvent();
        loadAuthorizeState();
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Filled here as well as in onCreateView, so context is available from attach onward.
        context = getActivity();
    }

    @Override
    public void onDestroyView() {
        LogUtil.i("onDestroyView");
        // Marks the fragment so pending responses skip view updates, then removes the listener
        // that bindView registered under TAG.
        destroyed = true;
        DialogUtil.dismissDialog(mLoadingDialog);
        WatchVersionListenerManager.removeVersionEventListener(TAG);
        super.onDestroyView();
    }

    private void initEvent() {
        autoUpdateSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        LogUtil.i("onCheckedChanged = " + isChecked);
        // When offline the switch is flipped back to !isChecked without a callback, so this method
        // is not re-entered and no request is sent.
        if (!BusinessUtil.isConnectToNet(context)) {//没有联网
            LogUtil.i("net outline");
            ToastUtil.toastNormal(R.string.watchversion_activity_version_5, Toast.LENGTH_SHORT);
            if (autoUpdateSwitch != null) {
                autoUpdateSwitch.setCheckedNoAnimAndNoCallBack(!isChecked);
            }
        } else {
            // A sync is sent only when the new state differs from the confirmed one. An equal
            // value means the switch already matches autoUpdate.
            if (isChecked != autoUpdate)
                syncAuthorizeState();
            else
                LogUtil.i("isChecked = isAutoUpdate");
        }
    }

    /**
     * 回退成上一个状态，不会回调回来的
     */
    private void restoreSwitchState() {
        // Sets the switch without firing onCheckedChanged, so restoring the state never triggers
        // another sync request.
        autoUpdateSwitch.setCheckedNoAnimAndNoCallBack(autoUpdate);
        LogUtil.i("isChecked = " + autoUpdateSwitch.isChecked());
    }

    /**
     * 加载是否开启自动更新
     */
    private void loadAuthorizeState() {
        // Returns early when there is no account or no watch id. The switch then keeps its local
        // value and version info is never requested.
        if(watchAccount==null)
            return;
        final WatchAccountParam accountParam = new WatchAccountParam();
        if (TextUtils.isEmpty(watchAccount.getWatchId())){
            return;
        }
        accountParam.setWatchId(watchAccount.getWatchId());
        WatchVersionServiceImpl.getService(context).getAuthorizeStateAsync(accountParam)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        if (destroyed)
                            return;
                        if (o != null) {
                            // The untyped response is turned into JSON and back, so it maps onto
                            // WatchAuthorizeState.
                            WatchAuthorizeState watchAuthorizeState = JSONUtil.fromJSON(JSONUtil.toJSON(o), WatchAuthorizeState.class);
                            LogUtil.i("getAuthorizeState success = " + watchAuthorizeState);
                            if (watchAuthorizeState != null) {
                                int isAuthorizeSwitch = watchAuthorizeState.getIsAuthorizeSwitch(); //1是开，0是关
                                // Only 1 counts as on; 0 or any other value gives false.
                                autoUpdate = isAuthorizeSwitch == 1;
                                restoreSwitchState();
                                // Version info is requested only after autoUpdate is known,
                                // because refreshViews chooses layouts from it.
                                requestVersionInfo();
                            }
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper cw) {
                        if (destroyed)
                            return;
                        LogUtil.i("getAuthorizeState failure = " + cw);
                        // On failure refreshViews uses whatever versionBean holds, normally null
                        // on the first load, which shows the latest-version layout.
                        // restoreSwitchState then shows autoUpdate, still false unless an event
                        // changed it, replacing the locally loaded state on screen.
                        refreshViews();
                        showCurrentVersion();
                        restoreSwitchState();
                    }

                });
    }

    /**
     * 同步在线开关状态
     */
    private void syncAuthorizeState() {
        // Stored in a field so the success log can print it. The server gets the state before the
        // toggle; turning the switch on from off sends 0.
        mobileWatchParam = new MobileWatchParam();
        if (TextUtils.isEmpty(watchAccount.getWatchId())){
            return;
        }
        mobileWatchParam.setWatchId(watchAccount.getWatchId());
        mobileWatchParam.setMobileId(mobileWatch.getMobileId());
        mobileWatchParam.setCurAuthorizeSwitch(autoUpdate? 1: 0);  //前一个状态值
        WatchVersionServiceImpl.getService(context).syncAuthorizeStateAsync(mobileWatchParam)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        if (destroyed)
                            return;
                        LogUtil.i("syncAuthorizeState success = " + o + "--" + mobileWatchParam);
                        // Flips autoUpdate instead of reading isChecked. This relies on
                        // onCheckedChanged only calling here when the toggle differs from
                        // autoUpdate.
                        autoUpdate = !autoUpdate;  //改变状态
                        HashMap<String,String> params = new HashMap<>();
                        params.put("watchId",watchAccount.getWatchId());
                        params.put("isAutoUpdate",(autoUpdate?"1":"0")+"");
                        // Records a behavior event carrying the watch id and the new state as "1"
                        // or "0".
                        WatchVersionBeh.customEvent(context, 25, params);
                        // Saves under the per-watch key that loadLocalAutoUpdate reads on the next
                        // open.
                        ShareToolManger.getDefaultInstance(context).saveBoolean(AUTO_UPDATE_KEY + watchAccount.getWatchId(), autoUpdate);
                        LogUtil.i("syncAuthorizeState isAutoUpdate:" + autoUpdate);
                        // Fetches versions again because the visible layout depends on the new
                        // autoUpdate.
                        requestVersionInfo();
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper cw) {
                        if (destroyed)
                            return;
                        LogUtil.i("syncAuthorizeState failure = " + cw);
                        ToastUtil.toastNormal(context.getString(R.string.watchversion_activity_version_5), Toast.LENGTH_SHORT);
                        if (autoUpdateSwitch != null) {
                            // autoUpdate has not changed, so it is the state before the user's
                            // toggle, which the switch is put back to.
                            autoUpdateSwitch.setCheckedNoAnimAndNoCallBack(autoUpdate);
                        }
                    }
                });
    }

    /**
     * Shared between syncAuthorizeState and its callback, and replaced on every sync.
     */
    private MobileWatchParam mobileWatchParam;

    private void bindView(View view) {
        watchHeadView = (CircleImageView) view.findViewById(R.id.watch_ver_iv_head);
        currentVersionText = (TextView) view.findViewById(R.id.watch_ver_version_tv);
        newVersionLayout = (RelativeLayout) view.findViewById(R.id.watch_ver_new_version_layout);
        latestVersionLayout = (RelativeLayout) view.findViewById(R.id.rl_latest_version_img);
        waitVersionLayout = (RelativeLayout) view.findViewById(R.id.watch_ver_wait_version_layout);
        newVersionText = (TextView) view.findViewById(R.id.watch_ver_new_version_tv);
        checkVersionText = (TextView) view.findViewById(R.id.tv_check_new_version);
        updateButtonLayout = (RelativeLayout) view.findViewById(R.id.rl_watch_version_content_button_updata);
        updateButtonText = (TextView) view.findViewById(R.id.tv_watch_version_content_button_updata);
        autoUpdateItem = (SubtitleSwitchListItem) view.findViewById(R.id.rl_watch_version_auto_update);

        watchNameText = (TextView) view.findViewById(R.id.watch_ver_name_tv);
        waitVersionText = (TextView) view.findViewById(R.id.watch_ver_wait_version_text);
        waitVersionIcon = (ImageView) view.findViewById(R.id.iv_watch_ver_wait_version);
        versionDetailView = (RecyclerView) view.findViewById(R.id.rv_watchversion_new_version_detail);

        // The back icon, the update button and the content row all route to onClick.
        view.findViewById(R.id.iv_titleBarView_left).setOnClickListener(this);
        updateButtonText.setOnClickListener(this);
        view.findViewById(R.id.rl_content_item).setOnClickListener(this);
        // Watch-side switch changes reach versionListener from here on, until onDestroyView
        // removes it by the same TAG.
        WatchVersionListenerManager.addVersionEventListener(TAG, versionListener);
    }

    private void initView() {
        newVersionLayout.setVisibility(View.GONE); //默认不显示
        latestVersionLayout.setVisibility(View.GONE);
        waitVersionLayout.setVisibility(View.GONE);
        // Must be set before initData runs, or loadLocalAutoUpdate finds a null switch and only
        // logs.
        autoUpdateSwitch = autoUpdateItem.getSwitchButton();
        waitVersionIcon.setBackgroundResource(R.drawable.ic_update_charge);
        LoadingDialogBean loadingDialogBean = new LoadingDialogBean("");
        // Built once with empty text and reused for every version request.
        mLoadingDialog = DialogUtil.makeLoadingDialog(context, loadingDialogBean, false);
    }

    private void initData() {
        // Account data is read first, because the later steps use it. initTopView sets
        // versionNumber before showCurrentVersion reads it.
        watchAccount = AccountInfoApi.getCurrentWatch(context);
        mobileWatch = AccountInfoApi.getCurrentMobileWatch(context);
        loadLocalAutoUpdate();
        initTopView();
        showCurrentVersion();
        notifyVersionStatus();
    }

    /**
     * 加载本地自动更新数据
     */
    private void loadLocalAutoUpdate() {
        // Only the switch is set from local storage. autoUpdate stays false until the server
        // answers, so the two can differ until then.
        if (watchAccount == null || autoUpdateSwitch == null) {
            LogUtil.w("watchAccount or autoUpdateButton = null!");
        } else {
            //开关状态读取本地
            boolean localCheckedState = ShareToolManger.getDefaultInstance(context).getBoolean(AUTO_UPDATE_KEY + watchAccount.getWatchId());
            LogUtil.i("initView localCheckedState:" + localCheckedState);
            autoUpdateSwitch.setCheckedNoAnim(localCheckedState);
        }
    }

    private void notifyVersionStatus() {
        if(watchAccount==null)
            return;
        if (watchAccount.getWatchId() == null)
            return;
        // The red-point flag is cleared once, on the first open after it was set. Listeners are
        // notified with status 12 only in that case.
        if (WatchSoftVer.isShowRedPoint(context, watchAccount.getWatchId())) {
            WatchSoftVer.saveShowRedPoint(context, watchAccount.getWatchId(), false);
            WatchVersionListenerManager.notifyWatchVersionStatus(watchAccount.getWatchId(), 12);
        }
    }

    /**
     * 展示当前版本
     */
    private void showCurrentVersion() {
        String text = context.getString(R.string.watchversion_activity_version_2);
        if (versionNumber != null) {
            // With versionNumber "1.2.3" the text becomes the label followed by "V1.2.3".
            text += "V" + versionNumber;
        }
        currentVersionText.setText(text);
        LogUtil.i("setCurrVersionTv = " + text);
    }

    /**
     * 初始化OTA页面顶部布局信息
     */
    private void initTopView() {
        LogUtil.i("initTopView");
        if(watchAccount == null)
            return;
        if (watchAccount.getFirmware() != null) {
            // Concatenation with "" turns the firmware value into a string.
            versionNumber = "" + watchAccount.getFirmware();
        } else
            LogUtil.d("get version failure");
        if (watchAccount.getName() != null) {
            String name = ResUtil.getString(context, R.string.baby_info_about_title, watchAccount.getName());
            watchNameText.setText(name);
        } else
            watchNameText.setText(ResUtil.getString(context, R.string.baby_info_about_watch));
        // Starts with zero retries.
        loadHeadImage(0);
    }

    /**
     * 加载表盘头像
     *
     * @param time 已重试次数
     */
    private void loadHeadImage(int time) {
        //内存溢出时回收后重试，最多重试5次
        if (time > 5)
            return;
        // Attempts run with time 0 through 5. A sixth OutOfMemoryError calls with 6, which returns
        // and leaves the view's previous image.
        try {
            Bitmap bitmap = WatchHeadUtils.getHeadBitMapByWatchId(context, watchAccount.getWatchId(), R.drawable.bab_head_30k);
            watchHeadView.setImageBitmap(bitmap);
        } catch (OutOfMemoryError e) {
            LogUtil.e(e);
            // Asks for a collection before retrying, so the next decode has a chance to fit in
            // memory.
            System.gc();
            loadHeadImage(time + 1);
        }
    }

    /**
     * True between onDestroyView and the next onCreateView.
     */
    private boolean destroyed;

    /**
     * 请求版本信息
     */
    private void requestVersionInfo() {
        // The dialog is skipped when the activity is finishing, but the version check still runs.
        if(getActivity().isFinishing()) {
            //doNothing
        } else {
            LogUtil.i("show dialog");
            mLoadingDialog.setText("");
            mLoadingDialog.setCancelable(true);
            DialogUtil.showDialog(mLoadingDialog);
        }
        WatchSoftVer.checkNewVersion(context, watchAccount.getWatchId(), 0, new WatchSoftVer.GetWatchVersionListener() {
            @Override
            public void onSuccess(WatchVersionBean watchVersionBean) {
                LogUtil.i("getlatestVer success version = " + watchVersionBean);
                DialogUtil.dismissDialog(mLoadingDialog);
                // The result is stored before refreshViews reads it. showCurrentVersion then
                // rewrites the current-version label.
                versionBean = watchVersionBean;
                refreshViews();
                showCurrentVersion();
            }

            @Override
            public void onFail(int errCode) {
                // Skips view updates when the view is already gone.
                if (destroyed)
                    return;
                LogUtil.i("getlatestVer failure = " + errCode);
                DialogUtil.dismissDialog(mLoadingDialog);
                refreshViews();
                showCurrentVersion();
            }
        });
    }

    private void doNothingFirst() {
    }

    /**
     * 接收手表端通知
     */
    private VersionEventListener versionListener = new VersionEventListener() {
        @Override
        public void onVersionEvent(WatchVersionUpdateEvent event) {
            int state = event.getUpdateSwitch(); //开关
            LogUtil.i("onWatchVersionUpdateEvent state = " + state);
            boolean switchState = state == 1; //真正的开关状态
            if (switchState != autoUpdate && event.getWatchId().equals(watchAccount.getWatchId())) {
                LogUtil.i("state have updated");
                autoUpdate = switchState;
                // Updated without a callback, so the change does not send a sync back to the
                // server.
                autoUpdateSwitch.setCheckedNoAnimAndNoCallBack(autoUpdate);
                requestVersionInfo();
            } else
                LogUtil.i("state no change");
        }

    };

    /**
     * 展示不同状态的版本布局
     */
    private void refreshViews() {
        // With no version info only the latest-version layout is shown.
        if (versionBean == null) {
            LogUtil.i("versionInfo = null");
            newVersionLayout.setVisibility(View.GONE);
            latestVersionLayout.setVisibility(View.VISIBLE);
            waitVersionLayout.setVisibility(View.GONE);
        } else {
            //可选升级
            if (versionBean.getType() == 1) {
                //版本可选升级，已接受升级版本,界面显示为静态升级中
                if (versionBean.getIsAuthorized() == 1) {
                    LogUtil.i("one version accept " + versionBean.getIsAuthorized() + "isAutoUpdate = " + autoUpdate);
                    latestVersionLayout.setVisibility(View.GONE);
                    updateButtonLayout.setVisibility(View.GONE);
                    if (autoUpdate) {
                        waitVersionLayout.setVisibility(View.GONE);
                        newVersionLayout.setVisibility(View.VISIBLE);
                    } else {
                        newVersionLayout.setVisibility(View.GONE);
                        waitVersionLayout.setVisibility(View.VISIBLE);
                    }
                    waitVersionText.setText(R.string.watchsoft_upgrade_tip);
                } else { //版本可选升级，没有接受升级版本，界面显示为更新并安装
                    LogUtil.i("versionInfo = " + versionBean.getIsAuthorized() + " isAutoUpdate = " + autoUpdate);
                    newVersionLayout.setVisibility(View.VISIBLE);  //显示更新内容
                    latestVersionLayout.setVisibility(View.GONE);
                    waitVersionLayout.setVisibility(View.GONE);
                    updateButtonLayout.setVisibility(View.VISIBLE);
                }
            } else if (versionBean.getType() == 2) {
                LogUtil.i("Force upgrade");
                //强制升级，界面显示为动态升级中
                if (versionBean.getIsAuthorized() == 1 || autoUpdate) {
                    LogUtil.i("versionInfo = " + versionBean.getIsAuthorized() + "  isAutoUpdate = " + autoUpdate);
                    newVersionLayout.setVisibility(View.GONE);
                    latestVersionLayout.setVisibility(View.GONE);
                    waitVersionLayout.setVisibility(View.VISIBLE);
                    waitVersionText.setText(R.string.watchsoft_upgrade_tip);
                } else { // 强制接收但不升级，显示"已知道"按钮
                    LogUtil.i("versionInfo = " + versionBean.getIsAuthorized() + "  isAutoUpdate = " + autoUpdate);
                    newVersionLayout.setVisibility(View.VISIBLE);
                    latestVersionLayout.setVisibility(View.GONE);
                    waitVersionLayout.setVisibility(View.GONE);
                    updateButtonLayout.setVisibility(View.VISIBLE);
                    updateButtonText.setText(R.string.i_known);
                }
            }
            // Version labels and details are filled only when a version string exists; version
            // "2.0" gives the label followed by " V2.0".
            if (versionBean.getVersion() != null) {
                String info = context.getString(R.string.watchsoft_upgrade_ver_tip) + versionBean.getVersion();
                newVersionText.setText(info);
                String checkNewVersionText = context.getString(R.string.watchversion_activity_version_1) + " V" + versionBean.getVersion();
                checkVersionText.setText(checkNewVersionText);
                // A new layout manager is set on every refresh, before the adapter is attached.
                versionDetailView.setLayoutManager(new LinearLayoutManager(context));
                fillReleaseDetail();
            }
        }
    }

    private void doNothingSecond() {
    }

    /**
     * 展示版本更新内容：解析releaseNote中的title和release数组
     */
    private void fillReleaseDetail() {
        LogUtil.i("setNewVersionDetailAdapter");
        try {
            // Clearing first keeps repeated refreshes from appending duplicate rows. With no
            // release note the list stays empty and no new adapter is set.
            versionDetailList.clear();
            if (versionBean.getReleaseNote() == null) {
                LogUtil.i("versionInfo.getReleaseNote()==null");
                return;
            }
            JSONObject releaseObject = new JSONObject(versionBean.getReleaseNote());
            // getString throws JSONException when "title" is missing. The catch then leaves the
            // list partly filled and sets no new adapter.
            String title = releaseObject.getString("title");
            if (title != null) {
                versionDetailList.add(title); //标题
            }
            JSONArray detailArray = releaseObject.getJSONArray("release");
            if (detailArray != null) {
                for (int i = 0; i < detailArray.length(); i++) {
                    if (detailArray.get(i) != null)
                        versionDetailList.add(detailArray.get(i).toString()); //详细内容
                }
            }
            // The trailing row depends on autoUpdate. A title, two release lines and auto-update
            // on give [title, a, b, "last"]; with it off the last row is "".
            if(autoUpdate)
                versionDetailList.add("last"); //最后一项标记
            else
                versionDetailList.add("");  //最后一项留空
            LogUtil.i("versionNewDetailList = " + versionDetailList);
            versionDetailView.setAdapter(new WatchUpdataDetailAdapter(context,versionDetailList));
        } catch (JSONException e) {
            LogUtil.e(e);
        }
    }

    @Override
    public void onClick(View v) {

        // Every click is recorded with the view id before being handled.
        WatchVersionBeh.recordUpgradeAgree(context, v.getId());
        int id = v.getId();
        if (id == R.id.iv_titleBarView_left) { //返回
            getActivity().finish();
        } else if (id == R.id.tv_watch_version_content_button_updata) {  //升级或者知道
            HashMap<String, String> params = new HashMap<>();
            params.put("watchId", watchAccount.getWatchId());
            WatchVersionBeh.customEvent(context, 32, params);
            // "立即升级"和"已知道"在这里都是升级
            LogUtil.d("button accept one version");
            // Authorizes only once. The local flag is set to 1 without waiting for a server
            // result, so a second tap does nothing. refreshViews then hides the button for type 1
            // or shows the wait layout for type 2.
            if (versionBean.getIsAuthorized() != 1) {  //没有接受版本升级才执行
                WatchSoftVer.authorizeWatchVersion(context, watchAccount.getWatchId(), 1, versionBean.getVersion());
                versionBean.setIsAuthorized(1);  //修改本地接受升级状态
                refreshViews();
            }
        } else if (id == R.id.rl_content_item) { //跳转到当前版本
            // Opens the screen for the current version.
            Intent intent = new Intent(context, WatchCurrentVersionActivity.class);
            startActivity(intent);
        } else
            LogUtil.i("null onClick");
    }
}
