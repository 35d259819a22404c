/*
 * Fragment screen that shows a watch's firmware version, whether a newer version exists, and a
 * switch for automatic updates. onCreateView binds views, registers on EventBus, reads the current
 * watch and its phone pairing from StateManager, shows the switch state saved on the device, then
 * asks the server for the authorization state. A successful reply sets isAutoUpdate and chains
 * into syncVersionInfo, whose result setInfo turns into one of three status layouts. Toggling the
 * switch sends the state to the server, while EventBus events posted elsewhere can change it here.
 * isDestroy, set in onDestroyView, makes every async callback return early so no unbound view is
 * touched.
 */
package com.brirevan.watch.view.baby.fragment;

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

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.data.phone.file.WatchHeadUtils;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.FunSupportUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.mobilewatch.bean.MobileWatch;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.net.HttpBusinessException;
import com.brirevan.watch.net.HttpSubscriber;
import com.brirevan.watch.net.watch.bean.baby.MobileWatchParam;
import com.brirevan.watch.net.watch.bean.baby.WatchAccountParam;
import com.brirevan.watch.net.watch.bean.baby.WatchAuthorizeState;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.baby.impl.BabyServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.third.behavior.Baby.BabyInfoBeh;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.watch.view.baby.activity.WatchCurrentVersionActivity;
import com.brirevan.watch.view.baby.bean.WatchVersionBean;
import com.brirevan.watch.view.baby.bean.WatchVersionUpdateEvent;
import com.brirevan.watch.view.baby.controller.BabyEventManager;
import com.brirevan.watch.view.baby.controller.WatchSoftVer;
import com.brirevan.watch.view.baby.widget.WatchUpdataDetailAdapter;
import com.brirevan.watch.view.timedreminder.util.BusinessUtil;
import com.brirevan.watch.view.widget.CircleImageView;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.switchbutton.SwitchButton;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

public class WatchVersionYVFragment extends Fragment implements CompoundButton.OnCheckedChangeListener {
    private Context                         context;
    @Bind(R.id.watch_ver_iv_head)
    CircleImageView headView;
    @Bind(R.id.watch_ver_version_tv)
    TextView                                currVersionTv;
    @Bind(R.id.watch_ver_new_version_layout)
    RelativeLayout                          newVersionLayout;
    @Bind(R.id.rl_latest_version_img)
    RelativeLayout                          rlLatestVersionImg;//最新版本icon
    @Bind(R.id.watch_ver_wait_version_layout)
    RelativeLayout                          waitVersionLayout;
    @Bind(R.id.watch_ver_new_version_tv)
    TextView                                newVersionTv;
    @Bind(R.id.tv_check_new_version)
    TextView                                tvCheckNewVersion;//检测到最新版本
    @Bind(R.id.rv_watchversion_new_version_detail)
    RecyclerView rvWatchNewVersionDetail;
    @Bind(R.id.rl_watch_version_content_button_updata)
    RelativeLayout                          rlWatchVersionButton;
    @Bind(R.id.tv_watch_version_content_button_updata)
    TextView                                tvUpdate;
    @Bind(R.id.watch_version_auto_update)
    SwitchButton                     autoUpdateButton;
    @Bind(R.id.watch_ver_name_tv)
    TextView                                currentWatchNameTv;
    @Bind(R.id.watch_ver_wait_version_text)
    TextView                                autoDownloadTv;
    @Bind(R.id.iv_watch_ver_wait_version)
    ImageView                               ivWatchVerWaitVersion;
    /**
     * Set in onDestroyView and reset in onCreateView; after ButterKnife.unbind the view fields are
     * null, so callbacks check this first.
     */
    private boolean                         isDestroy;
    /**
     * The switch state as last confirmed by the server or an event; the switch widget can briefly
     * show the other value while a sync is in flight.
     */
    private boolean                         isAutoUpdate;
    private MobileWatch                     moblieWatch;
    /**
     * Read in initData and used by every request for its watch id.
     */
    private WatchAccount                    watchAccount;
    private MobileWatchParam                mwParam;
    private WatchVersionBean                versionInfo;
    private LoadingDialog                   mLoadingDialog;
    /**
     * Firmware of the current watch as text, or null when the account has none; setCurrVersionTv
     * then shows the label alone.
     */
    private String                          versionNumber;
    /**
     * Reused for each adapter build and cleared first, so repeated renders do not pile up entries.
     */
    private ArrayList<String>               versionNewDetailList=new ArrayList<>();

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout's root layout params are not applied from
        // container.
        View view=View.inflate(getActivity(), R.layout.fragment_watch_version_fv,null);
        LogUtil.i("onCreateView");
        ButterKnife.bind(this,view);
        // The same fragment instance can get a new view after onDestroyView, so the flag is
        // cleared for the fresh views.
        isDestroy=false;
        EventBus.getDefault().register(this);
        // context must be set before initView and initData, which build the dialog and read stored
        // state with it; getAuthorizeState must come after initData because it needs watchAccount.
        context=getActivity();
        initView();
        initData();
        initEvent();
        // request authorize state
        getAuthorizeState();
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept in step with the host activity on attach as well, since callbacks use context.
        context=getActivity();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.i("onDestroyView");
        // Set before unbinding so any reply that lands afterwards sees it and skips the now-null
        // views.
        isDestroy=true;
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
        // The loading dialog may still be showing from syncVersionInfo when the view goes away.
        DialogUtil.dismissDialog(mLoadingDialog);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWatchVersionUpdateEvent(WatchVersionUpdateEvent event) {
        // A switch value of 1 means auto update on; any other value is treated as off.
        int state=event.getUpdateSwitch();
        LogUtil.i("onWatchVersionUpdateEvent state = " + state);
        boolean isYes=(state==1);
        // Applies only when the value differs from the current one and the event is for the watch
        // shown here. Example: isAutoUpdate false, event switch 1 for the same watch id, so the
        // flag becomes true, the switch is checked and version info is fetched again.
        if(isYes!=isAutoUpdate&&event.getWatchId().equals(watchAccount.getWatchId())){
            LogUtil.i("state have updated");
            isAutoUpdate=isYes;
            // Set without the callback so onCheckedChanged does not send the change back to the
            // server.
            autoUpdateButton.setCheckedNoAnimAndNoCallBack(isAutoUpdate);
            syncVersionInfo();//update version view;
        }else{
            LogUtil.i("state no change");
        }
    }

    private void initEvent() {
        // Attached only after initData has set the saved state, so that initial setCheckedNoAnim
        // does not trigger a sync.
        autoUpdateButton.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        LogUtil.i("onCheckedChanged = " + isChecked);
        // Offline, the toggle is refused and the switch is flipped back silently so no second
        // callback fires.
        if (!BusinessUtil.isConnectToNet(context)) {
            LogUtil.i("net outline");
            ToastUtil.toastFail(R.string.watchversion_activity_version_5,0);
            autoUpdateButton.setCheckedNoAnimAndNoCallBack(!isChecked);
        } else {
            // A sync starts only when the switch now disagrees with the confirmed state;
            // programmatic resets that land on the same value do nothing.
            if (isChecked != isAutoUpdate) {
                syncAuthorizeState();
            } else {
                LogUtil.i("isChecked = isAutoUpdate");
            }
        }
    }

    /**
     * Set auto update state
     */
    private void autoUpdateSetting() {
        // Restores the widget to isAutoUpdate without firing onCheckedChanged, so no request
        // follows.
        autoUpdateButton.setCheckedNoAnimAndNoCallBack(isAutoUpdate);
        LogUtil.i("isChecked = " + autoUpdateButton.isChecked());
    }

    /**
     * Get authorize state from server
     */
    private void getAuthorizeState() {
        // If the watch id is empty no request is made and the switch keeps the locally saved
        // state.
        WatchAccountParam desParam=new WatchAccountParam();
        if (!TextUtils.isEmpty(watchAccount.getWatchId())) {
            desParam.setWatchId(watchAccount.getWatchId());
            BabyServiceImpl.getInstance(context).getAuthorizeStateAsync(desParam)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HttpSubscriber<Object>() {
                        @Override
                        public void onNext(Object object) {
                            if(isDestroy){
                                return;
                            }
                            if (object!=null){
                                // The reply arrives as a plain Object, so it is serialized to JSON
                                // and parsed back into WatchAuthorizeState; a null result leaves
                                // the screen unchanged.
                                WatchAuthorizeState state = JSONUtil.fromJSON(JSONUtil.toJSON(object), WatchAuthorizeState.class);
                                LogUtil.i("getAuthorizeState success = " + state);
                                if (state != null) {
                                    //Sync authorize state
                                    int switchResult=state.getIsAuthorizeSwitch();
                                    // The server value overrides the locally saved switch state
                                    // shown by initData.
                                    isAutoUpdate=(switchResult==1);
                                    autoUpdateSetting();
                                    //get latest version
                                    syncVersionInfo();
                                }
                            }
                        }

                        @Override
                        public void onHttpError(HttpBusinessException ex, CodeWapper codeWapper) {
                            if(isDestroy){
                                return;
                            }
                            LogUtil.i("getAuthorizeState failure = " + codeWapper);
                            // On failure the screen renders with whatever versionInfo holds, which
                            // is null on first load, so the latest-version icon is shown; the
                            // switch is reset to isAutoUpdate, which is still false if no reply
                            // ever set it.
                            setInfo();
                            setCurrVersionTv();
                            autoUpdateSetting();
                        }
                    });
        }
    }

    /**
     * Sync authorize state to server
     */
    private void syncAuthorizeState() {
        // A new parameter object is built per call and kept in the field so the success log can
        // print what was sent.
        mwParam=new MobileWatchParam();
        if (!TextUtils.isEmpty(watchAccount.getWatchId())) {
            mwParam.setWatchId(watchAccount.getWatchId());
            mwParam.setMobileId(moblieWatch.getMobileId());
            // Sends the state held before the toggle as the current switch value; the local flag
            // is only inverted once the server accepts.
            mwParam.setCurAuthorizeSwitch(isAutoUpdate ? 1 : 0);
            BabyServiceImpl.getInstance(context).syncAuthorizeStateAsync(mwParam)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HttpSubscriber<Object>() {
                        @Override
                        public void onNext(Object object) {
                            if(isDestroy){
                                return;
                            }
                            LogUtil.i("syncAuthorizeState success = " + object + "--" + mwParam);
                            // Example: isAutoUpdate false, user turns the switch on, 0 is sent,
                            // and on success the flag becomes true to match the switch.
                            isAutoUpdate=!isAutoUpdate;
                            /**
                             * 上报 更新设置事件
                             */
                            HashMap<String,String> hashMap = new HashMap<>();
                            hashMap.put("watchId",watchAccount.getWatchId());
                            hashMap.put("isAutoUpdate", isAutoUpdate?"1":"0");
                            // Reports the new state as custom event 25 with the watch id.
                            BabyInfoBeh.customEvent(context, 25,
                                    hashMap);
                            // Saved under the same key initData reads, so the next visit starts
                            // with this state before the server answers.
                            SharedTool.getInstance(context).saveBoolean("autoUpdateButton"+
                                    watchAccount.getWatchId(), isAutoUpdate);
                            LogUtil.i("syncAuthorizeState isAutoUpdate:" + isAutoUpdate);
                            syncVersionInfo();//Update show view
                        }

                        @Override
                        public void onHttpError(HttpBusinessException ex, CodeWapper codeWapper) {
                            if(isDestroy){
                                return;
                            }
                            LogUtil.i("syncAuthorizeState failure = " + codeWapper);
                            ToastUtil.toastFail(context.getString(R.string.watchversion_activity_version_5),0);
                            // The request failed, so the switch goes back to the unchanged
                            // confirmed state.
                            autoUpdateButton.setCheckedNoAnimAndNoCallBack(isAutoUpdate);
                        }
                    });
        }
    }

    private void initView() {
        // All three status layouts start hidden until version info decides which one to show.
        newVersionLayout.setVisibility(View.GONE);
        rlLatestVersionImg.setVisibility(View.GONE);
        waitVersionLayout.setVisibility(View.GONE);
        ivWatchVerWaitVersion.setBackgroundResource(R.drawable.personal_upgrade);
        // One loading dialog is built here and reused by every syncVersionInfo call.
        LoadingDialogBean dialogBean=new LoadingDialogBean("");
        mLoadingDialog = DialogUtil.makeLoadingDialog(context, dialogBean,false);
    }

    private void initData() {
        watchAccount = StateManager.getStateManager().getCurrentWatch(context);
        moblieWatch = StateManager.getStateManager().getCurrentMobileWatch(context);
        boolean localCheckedState= SharedTool.getInstance(context)
                .getBoolean("autoUpdateButton"+watchAccount.getWatchId());
        LogUtil.i("initView localCheckedState:" + localCheckedState);
        // Only the widget shows the saved state; isAutoUpdate stays false until the server or an
        // event sets it.
        autoUpdateButton.setCheckedNoAnim(localCheckedState);
        initTopView();
        setCurrVersionTv();
        // deal with redPoint
        dealRedPoint();
    }

    private void dealRedPoint() {
        // if the red point is shown on the left fragment, clear it and notify listeners
        if (watchAccount != null && watchAccount.getWatchId() != null &&
                WatchSoftVer.getIsShowRedPointOnLeftFragment(context, watchAccount.getWatchId())) {
            // The flag is cleared before posting, so the marker is handled once per watch; the
            // event carries the watch id with the values 12 and 1.
            WatchSoftVer.saveIsShowRedPointOnLeftFragment(context, watchAccount.getWatchId(), false);
            BabyEventManager.postWatchVersionEvent(watchAccount.getWatchId(),
                    12, 1);
        }
    }

    private void setCurrVersionTv() {
        // Example: with versionNumber "1.2" the text is the label followed by "V1.2"; with null it
        // is the label alone.
        String currVersionText=context.getString(R.string.watchversion_activity_version_2);
        if (versionNumber!=null){
            currVersionText+="V"+versionNumber;
        }
        currVersionTv.setText(currVersionText);
        LogUtil.i("setCurrVersionTv = " + currVersionText);
    }

    private void initTopView() {
        LogUtil.i("initTopView");
        if (watchAccount!=null){
            if (watchAccount.getFirmware()!=null){
                // Concatenating with an empty string turns the firmware value into its text form.
                versionNumber ="" + watchAccount.getFirmware();
            }else{
                LogUtil.d("get version failure");
            }
            if (watchAccount.getName()!=null){
                String text=watchAccount.getName()+ResUtil.getString(R.string.baby_info_about_title);
                currentWatchNameTv.setText(text);
            }else{
                currentWatchNameTv.setText(ResUtil.getString(R.string.baby_info_about_watch));
            }
            // Starts the head image load at attempt zero.
            updateHeadImage(0);
        }
    }

    private void updateHeadImage(int count) {
        // Counts run from 0 to 5, so the image load is tried at most six times; if every try runs
        // out of memory the head view keeps its current image.
        if (count >5){
            return;
        }
        try{
            Bitmap watchHead =
                    WatchHeadUtils.getHeadBitMapByWatchId(context, watchAccount.getWatchId(),
                            R.drawable.bab_head_30k);
            headView.setImageBitmap(watchHead);
        }catch (OutOfMemoryError e){
            LogUtil.e(e);
            // Requests a collection before retrying, giving the next decode a chance to find
            // enough memory.
            System.gc();
            updateHeadImage(count+1);
        }
    }

    /**
     * Request latest version info from server.
     * Latest version info include:
     * 1.type: 1 optional update, 2 force update
     * 2.isAuthorized: 1 means the version is authorized
     * 3.the version of update package.
     * 4.releaseNote indicates the version details.
     */
    private void syncVersionInfo() {
        // The dialog is shown only while the host activity is still alive, and is cancelable so
        // the user can dismiss a slow check.
        if (!getActivity().isFinishing()){
            LogUtil.i("show dialog");
            mLoadingDialog.setText("");
            mLoadingDialog.setCancelable(true);
            DialogUtil.showDialog(mLoadingDialog);
        }
        WatchSoftVer.checkYNewVersion(context, watchAccount.getWatchId(), 0,
                new WatchSoftVer.GetWatchVersionListener() {
                    @Override
                    public void onSuccess(WatchVersionBean info) {
                        if(isDestroy){
                            return;
                        }
                        LogUtil.i("getlatestVer success version = " + info);
                        // Both outcomes dismiss the dialog before rendering, so it never stays up
                        // after a reply.
                        DialogUtil.dismissDialog(mLoadingDialog);
                        versionInfo = info;
                        setInfo();
                        setCurrVersionTv();
                    }

                    @Override
                    public void onFail(int code) {
                        if(isDestroy){
                            return;
                        }
                        LogUtil.i("getlatestVer failure = " + code);
                        DialogUtil.dismissDialog(mLoadingDialog);
                        // On failure versionInfo keeps its previous value, so the screen
                        // re-renders with the last known result rather than clearing it.
                        setInfo();
                        setCurrVersionTv();
                    }
                });
    }

    private void setInfo() {
        // No version info: only the latest-version icon is shown, meaning nothing newer is known.
        if (versionInfo == null) {
            LogUtil.i("versionInfo = null");
            newVersionLayout.setVisibility(View.GONE);
            rlLatestVersionImg.setVisibility(View.VISIBLE);
            waitVersionLayout.setVisibility(View.GONE);
        } else {
            // Example: type 1, authorized 1, isAutoUpdate false, so the icon and button are hidden
            // and the waiting layout is shown.
            if (versionInfo.getType() == 1) {//check whether is a version need to option
                if (versionInfo.getIsAuthorized() == 1) {
                    LogUtil.i("one version accept " + versionInfo.getIsAuthorized() + "isAutoUpdate = " + isAutoUpdate);
                    rlLatestVersionImg.setVisibility(View.GONE);
                    rlWatchVersionButton.setVisibility(View.GONE);
                    if(isAutoUpdate){
                        waitVersionLayout.setVisibility(View.GONE);
                        newVersionLayout.setVisibility(View.VISIBLE);
                    }else{
                        newVersionLayout.setVisibility(View.GONE);
                        waitVersionLayout.setVisibility(View.VISIBLE);
                    }
                    autoDownloadTv.setText(R.string.watchsoft_upgrade_tip);
                } else {
                    LogUtil.i("versionInfo = " + versionInfo.getIsAuthorized() + " isAutoUpdate = " + isAutoUpdate);
                    newVersionLayout.setVisibility(View.VISIBLE);
                    rlLatestVersionImg.setVisibility(View.GONE);
                    waitVersionLayout.setVisibility(View.GONE);
                    rlWatchVersionButton.setVisibility(View.VISIBLE);
                }
            } else if (versionInfo.getType() == 2) {//check whether force upgrade
                LogUtil.i("Force upgrade");
                // A forced update shows the button only when it is neither authorized nor auto
                // updating; the button label depends on FunSupportUtil.isV1. Types other than 1
                // and 2 leave the visibility from the previous render unchanged.
                if (versionInfo.getIsAuthorized()!=1 && !isAutoUpdate) {
                    LogUtil.i("versionInfo = " + versionInfo.getIsAuthorized() + "  isAutoUpdate = " + isAutoUpdate);
                    newVersionLayout.setVisibility(View.VISIBLE);
                    rlLatestVersionImg.setVisibility(View.GONE);
                    waitVersionLayout.setVisibility(View.GONE);
                    rlWatchVersionButton.setVisibility(View.VISIBLE);
                    if(FunSupportUtil.isV1(context)) {
                        tvUpdate.setText(R.string.baby_dialog_buttontext_update);
                    }else{
                        tvUpdate.setText(R.string.i_known);
                    }
                }else{
                    LogUtil.i("versionInfo = " + versionInfo.getIsAuthorized() + "  isAutoUpdate = " + isAutoUpdate);
                    newVersionLayout.setVisibility(View.GONE);
                    rlLatestVersionImg.setVisibility(View.GONE);
                    waitVersionLayout.setVisibility(View.VISIBLE);
                    autoDownloadTv.setText(R.string.watchsoft_upgrade_tip);
                }
            }
            // Version texts and release notes are filled only when the reply names a version; the
            // layout manager is set on every render before the adapter is replaced.
            if (versionInfo.getVersion()!=null){
                String text=context.getString(R.string.watchsoft_upgrade_ver_tip)+versionInfo.getVersion();
                newVersionTv.setText(text);
                text=context.getString(R.string.watchversion_activity_version_1)+" V"+versionInfo.getVersion();
                tvCheckNewVersion.setText(text);
                rvWatchNewVersionDetail.setLayoutManager(new LinearLayoutManager(context));
                setNewVersionDetailAdapter();
            }
        }
    }

    private void setNewVersionDetailAdapter() {
        LogUtil.i("setNewVersionDetailAdapter");
        try {
            // Cleared first so a repeated render starts from an empty list.
            versionNewDetailList.clear();
            if (versionInfo.getReleaseNote()==null){
                LogUtil.i("versionInfo.getReleaseNote()==null");
                return;
            }
            // A malformed note, or a missing title or release key, throws JSONException, which is
            // caught below; the list may then hold a partial set and the adapter is not replaced.
            JSONObject releaseNote=new JSONObject(versionInfo.getReleaseNote());

            if (releaseNote==null){
                LogUtil.i("releaseNote==null");
                return;
            }

            String text=releaseNote.getString("title");
            if (text!=null){
                versionNewDetailList.add(text);
            }
            JSONArray contentText=releaseNote.getJSONArray("release");
            if (contentText!=null){
                // Example: a title plus three release lines, plus the trailing marker, gives five
                // entries, so the adapter always gets the release count plus two.
                for (int i=0;i<contentText.length();i++){
                    if (contentText.get(i)!=null){
                        versionNewDetailList.add(contentText.get(i).toString());
                    }
                }
            }
            // trailing node marks whether auto update is on
            if (isAutoUpdate) {
                versionNewDetailList.add("last");
            } else {
                versionNewDetailList.add("");
            }
            LogUtil.i("versionNewDetailList = " + versionNewDetailList);
            // A new adapter is created on each render over the shared list.
            rvWatchNewVersionDetail.setAdapter(new WatchUpdataDetailAdapter(context,versionNewDetailList));
        } catch (JSONException e) {
            LogUtil.e(e);
        }
    }

    private void syncVersionDetailUI() {
    }

    private void syncVersionNameUI() {
    }

    @OnClick({R.id.rl_content_item,R.id.tv_watch_version_content_button_updata,R.id.iv_titleBarView_left})
        void onClick(View view) {
        // Every click is reported with the clicked view's id before it is handled.
        BabyInfoBeh.clickEvent(context, view.getId());
        switch (view.getId()) {
            case R.id.tv_watch_version_content_button_updata:
                HashMap<String,String> hashMap = new HashMap<>();
                hashMap.put("watchId",watchAccount.getWatchId());
                // Reports custom event 32 with the watch id when the update button is pressed.
                BabyInfoBeh.customEvent(context, 32,
                        hashMap);
                LogUtil.d("button accept one version");
                // Accepting records the authorization through WatchSoftVer with value 1 and the
                // version, marks the local info authorized and re-renders, so for an optional
                // update the button is hidden and the new-version or waiting layout shows; an
                // already authorized version does nothing.
                if (versionInfo.getIsAuthorized() !=1) {//version no authorized
                    WatchSoftVer.setWatchSoftAccredit(context, watchAccount.getWatchId(), 1, versionInfo.getVersion());
                    versionInfo.setIsAuthorized(1);
                    setInfo();
                }
                break;
            case R.id.rl_content_item:
                // Opens the screen for the current version.
                startActivity(new Intent(context, WatchCurrentVersionActivity.class));
                break;
            case R.id.iv_titleBarView_left:
                // The back arrow closes the whole host activity, not just this fragment.
                getActivity().finish();
                break;
            default:
                LogUtil.i("null onClick");
                break;
        }
    }
}
