/*
 * Shows a dialog that offers a firmware upgrade for the current watch. On creation it loads the
 * watch's head image, name and version bean, and fills the message with the release notes. It also
 * asks the service for the authorize state, which chooses the ok button's text. The ok button
 * records the agreement and sends an event, then either pushes the update info to the watch or
 * posts an upgrade notification, and closes the dialog; cancel only closes it.
 */
package com.brirevan.watch.view.baby.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evmerel.secureunisignon.common.utils.TextUtil;
import com.brirevan.watch.FunSupportUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.net.watch.BaseHttp;
import com.brirevan.watch.net.watch.bean.baby.VersionPushParam;
import com.brirevan.watch.net.watch.bean.baby.WatchAccountParam;
import com.brirevan.watch.net.watch.bean.baby.WatchAuthorizeState;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.baby.BabyService;
import com.brirevan.watch.service.baby.impl.BabyServiceImpl;
import com.brirevan.watch.third.behavior.Baby.BabyInfoBeh;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.util.LogUtil;
import com.brirevan.watch.view.baby.bean.WatchVersionBean;
import com.brirevan.watch.view.baby.event.BabyEventManager;
import com.brirevan.watch.view.baby.helper.WatchSoftVer;
import com.brirevan.watch.view.base.WatchHeadUtils;
import com.brirevan.watch.view.homepage.activity.BaseActivity;
import com.brirevan.watch.view.widget.CircleImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WatchVerDialogActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.watchsoft_dialog_message)
    TextView messageView;

    @Bind(R.id.watchsoft_dialog_head)
    CircleImageView head;

    @Bind(R.id.watchsoft_dialog_name)
    TextView name;

    @Bind(R.id.watchsoft_dialog_ok)
    TextView watchUpdateTv;

    /**
     * Set by refreshWatchInfo from the current watch; read by requestAuthorizeState and onClick.
     */
    String watchId;

    /**
     * Pending version data; when none exists for the watch, the dialog finishes at once.
     */
    WatchVersionBean versionBean;

    private String curBuildTime;

    /**
     * Filled from the authorize state response; 1 selects the know text for the ok button, and any
     * other value selects the sure text.
     */
    int authorizeSwitch;

    WatchAccount watchAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.baby_watch_ver_dialog);
        // Views must be bound before initData, since refreshWatchInfo and the service callback
        // write to them.
        ButterKnife.bind(this);
        initData();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initData(){
        // Runs first because it sets watchId, which requestAuthorizeState puts into the request;
        // the request is still sent when refreshWatchInfo has called finish.
        refreshWatchInfo();
        requestAuthorizeState();
    }

    private void requestAuthorizeState(){
        BabyService service = BabyServiceImpl.getInstance(this);
        WatchAccountParam param = new WatchAccountParam();
        param.setWatchId(watchId);
        service.getAuthorizeState(param, new BaseHttp.BaseResultListener() {
            @Override
            public void onFailure(CodeWapper code) {
                LogUtil.logDebug("getAuthorizeState failure == " + code);
            }

            @Override
            public void onSuccess(Object o) {
                if(o != null){
                    // The response object is round-tripped through JSON to map it onto
                    // WatchAuthorizeState; a null response leaves the button text and
                    // authorizeSwitch unchanged.
                    WatchAuthorizeState authorizeState = JSONUtil.toObject(JSONUtil.toJSON(o), WatchAuthorizeState.class);
                    authorizeSwitch = authorizeState.getIsAuthorizeSwitch();
                    if(authorizeSwitch == 1){
                        watchUpdateTv.setText(R.string.watchsoft_upgrade_know);
                    }else{
                        watchUpdateTv.setText(R.string.watchsoft_upgrade_sure);
                    }
                }
            }
        });
    }

    private void refreshWatchInfo() {
        watchId = StateManager.getInstance().getCurrentWatchId(this);
        curBuildTime = WatchSoftVer.getCurBuildTime(this,watchId);
        head.setImageBitmap(WatchHeadUtils.getHeadBitmap(this,watchId));
        watchAccount = StateManager.getInstance().getCurrentWatchAccount(this);
        // Without a current account, the name view is left as it is.
        if(watchAccount != null) {
            name.setText(watchAccount.getName());
        }
        versionBean = WatchSoftVer.getVersionBean(this,watchId);
        if(versionBean == null){
            finish();
        }else {
            showReleaseNote();
        }
    }

    private void showReleaseNote() {
        if(versionBean.getVersion() != null){
            // Builds the message line by line. Example: version 2.1 with release note
            // {"title":"T","release":["a","b"]} gives tip + "2.1\n\nT\na\nb".
            String content = getString(R.string.watchsoft_upgrade_content_tip) + versionBean.getVersion() + "\n";
            try {
                JSONObject jsonObject = new JSONObject(versionBean.getReleaseNote());
                String title = jsonObject.getString("title");
                if(!TextUtil.isTextEmpty(title)){
                    content += "\n" + title;
                }
                JSONArray jsonArray = jsonObject.getJSONArray("release");
                for(int i = 0 ; i < jsonArray.length() ; i++){
                    content += "\n" + jsonArray.getString(i);
                }
            } catch (JSONException e) {
                // On a malformed note or a missing key, the text appended so far is still shown,
                // which is at least the version line.
                LogUtil.logException(e);
            }
            // Nothing is set when the version is null, so the message view keeps its earlier text.
            messageView.setText(content);
        }
    }

    /**
     * 生成版本更新推送的参数
     * @return 参数
     */
    private VersionPushParam buildVersionPushParam(){
        VersionPushParam versionPushParam = new VersionPushParam();
        // Watch and mobile ids come from AccountUtil rather than from the watchId field.
        versionPushParam.setWatchId(AccountUtil.getWatchId(this));
        versionPushParam.setMobileId(AccountUtil.getMobileId(this));
        versionPushParam.setCurBuildTime(curBuildTime);
        // Reads the firmware from watchAccount, which refreshWatchInfo may leave null. A null
        // account gives a null current version.
        versionPushParam.setCurVersion(watchAccount != null ? watchAccount.getFirmware() : null);
        versionPushParam.setNewBuildTime(versionBean.getBuildTime());
        versionPushParam.setNewVersion(versionBean.getVersion());
        return versionPushParam;
    }

    @OnClick({R.id.watchsoft_dialog_ok, R.id.watchsoft_dialog_cancel})
    @Override
    public void onClick(View v) {
        // Every click is counted before the switch, including ones that reach the default branch.
        BabyInfoBeh.countClick(this,v.getId());
        switch (v.getId()) {
            case R.id.watchsoft_dialog_ok:
                LogUtil.logInfo("\u540c\u610f\u5347\u7ea7");
                // These steps run before the push request, and finish follows without waiting for
                // its callbacks.
                WatchSoftVer.agreeUpgrade(this, watchId);
                BabyEventManager.sendEvent(watchId, 4, 1);
                if(FunSupportUtil.isSupportPushUpdateInfo(this)){
                    WatchSoftVer.pushUpdateInfoToI3Watch(this, buildVersionPushParam(), new WatchSoftVer.OnPushUpdateInfoListener() {
                        @Override
                        public void onPushSuccess() {
                            LogUtil.logDebug("pushUpdateInfoToI3Watch success ");
                            // Stores upgrade state "1" under the account's watch id, falling back
                            // to the id the dialog was opened for.
                            WatchSoftVer.saveUpgradeState(WatchVerDialogActivity.this,watchAccount != null ? watchAccount.getWatchId() : watchId,"1");
                        }

                        @Override
                        public void onPushFail(CodeWapper code) {
                            LogUtil.logWarn("pushUpdateInfoToI3Watch fail codeWapper ===" + code);
                        }
                    });
                }else{
                    // Without push support, a notification is posted only when the version is not
                    // marked authorized.
                    if(versionBean.getIsAuthorized() != 1) {
                        WatchSoftVer.notifyUpgrade(getApplicationContext(), 1, versionBean.getVersion());
                    }
                }
                finish();
                break;
            case R.id.watchsoft_dialog_cancel:
                finish();
                break;
            default:
                LogUtil.logDebug("null onClick");
                break;
        }
    }

}
