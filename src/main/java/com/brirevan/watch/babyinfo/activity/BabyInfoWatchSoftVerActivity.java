/*
 * Shows a dialog-style screen that offers a watch software upgrade for the current watch. On
 * creation it binds the dialog views, then loads the stored version record for that watch through
 * WatchSoftVer and parses it into a Watch4GVersionBean. If either step yields nothing, it closes
 * at once. The record's type and authorization flag decide which buttons are shown and wired, and
 * its release notes fill the message. A click stores the user's choice for that version, agreement
 * also sends an upgrade broadcast, and then the screen closes.
 */
package com.brirevan.watch.babyinfo.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.brirevan.watch.R;
import com.brirevan.watch.XtcApplication;
import com.brirevan.component.api.watchversion.bean.Watch4GVersionBean;
import com.brirevan.watch.babyinfo.net.WatchSoftVer;
import com.brirevan.watch.babyinfo.utils.BroadcastDistribution;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.homepage.BaseActivity;
import com.brirevan.watch.init.process.StateManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BabyInfoWatchSoftVerActivity extends BaseActivity implements View.OnClickListener {
    Watch4GVersionBean versionInfo;

    TextView okView;
    TextView cancelView;
    View dividerView;
    TextView messageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features that are
        // requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.watchsoft_dialog);

        ((XtcApplication) getApplication()).addActivity(this);
        // Widgets are bound before the data is loaded because setInfo writes straight into those
        // views.
        initIalize();
    }

    private void initIalize() {
        initWidget();
        initDate();
    }

    private void initDate() {

        String watchId = StateManager.getStateManager().getCurrentWatchId(this);
        String versionString = WatchSoftVer.getWatchVersionInfo(this, watchId);
        // With no stored record there is nothing to show, so the screen closes before setInfo
        // runs.
        if(versionString.length() <= 0) {
            finish();
            return;
        }

        versionInfo = JSONUtil.fromJSON(versionString, Watch4GVersionBean.class);
        if(versionInfo == null) {
            finish();
            return;
        }

        setInfo();
    }

    private void setInfo() {
        // Type 1 asks for consent: once authorized, only a single acknowledge button remains,
        // otherwise both buttons are live. Type 2 is only a notice with the acknowledge button.
        if(versionInfo.getType() == 1) {
            if(versionInfo.getIsAuthorized() == 1) { //已经授权
                cancelView.setVisibility(View.GONE);
                okView.setText("我知道了");
            } else {
                cancelView.setOnClickListener(this);
            }
            okView.setOnClickListener(this);
        } else if(versionInfo.getType() == 2) {
            okView.setText("我知道了");
            okView.setOnClickListener(this);
            cancelView.setVisibility(View.GONE);
        }

        if(versionInfo.getVersion() != null) {
            String message = "可更新版本： " + versionInfo.getVersion() +"\n";

            try {
                // The release note is itself JSON holding a "release" array, and each entry
                // becomes its own line. Version 2.1 with notes A and B gives "可更新版本： 2.1", a blank
                // line, then A and B. If parsing fails, the message keeps just the version line.
                JSONObject json = new JSONObject(versionInfo.getReleaseNote());
                JSONArray releaseNote = json.getJSONArray("release");
                for(int i = 0; i < releaseNote.length(); i++) {
                    message += "\n" + releaseNote.getString(i);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            messageView.setText(message);
        }
    }

    private void initWidget() {
        okView = (TextView)findViewById(R.id.watchsoft_dialog_ok);
        cancelView = (TextView)findViewById(R.id.watchsoft_dialog_cancel);
        dividerView = findViewById(R.id.watchsoft_dialog_divider);
        dividerView.setBackgroundColor(Color.parseColor("#222222"));
        messageView = (TextView)findViewById(R.id.watchsoft_dialog_message);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.watchsoft_dialog_ok:
                LogUtil.d("同意升级");
                // Agreement stores state 1 for this version unless the flag is already 1, and the
                // agreement broadcast is sent either way.
                if(versionInfo.getIsAuthorized() != 1) { // 授权过就不用再授权了
                    WatchSoftVer.setWatchSoftAccredit(getApplicationContext(),
                            1, versionInfo.getVersion());
                }
                BroadcastDistribution.sendAgreeUpgradeWatchBroadcast(this,1);
                finish();
                break;
            case R.id.watchsoft_dialog_cancel:
                // A refusal is stored as state 2 only while the flag is exactly 0, so any other
                // flag value leaves the stored state as it is.
                if(versionInfo.getIsAuthorized() == 0) { // 未被授权
                    WatchSoftVer.setWatchSoftAccredit(getApplicationContext(),
                            2, versionInfo.getVersion());
                }
                finish();
            break;
        }
    }
}
