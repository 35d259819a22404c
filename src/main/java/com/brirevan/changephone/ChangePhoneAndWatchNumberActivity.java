/*
 * Lets the user choose between changing the account phone number and changing the watch number.
 * initView sizes six spacer views as fractions of screen height and fills the tip with the app's
 * name. onClick either starts the phone-change flow through ChangePhoneApi or logs an event and
 * opens a guide page in the common H5 screen.
 */
package com.brirevan.changephone;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brirevan.account.R;
import com.brirevan.changephone.behavior.ChangePhoneBeh;
import com.brirevan.common.api.ChangePhoneApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.funsupport.functionapp.AppFunSupportUtil;
import com.brirevan.common.util.ResUtil;
import com.brirevan.common.util.ScreenUtil;
import com.brirevan.component.api.h5.H5Api;
import com.brirevan.log.LogUtil;

public class ChangePhoneAndWatchNumberActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ChangePhoneAndWatchNumberActivity";

    /**
     * Spacers sized in initView. The two groups of three share the 0.025 and 0.03 ratios and
     * differ only in their first spacer.
     */
    private View spacerView1;
    private View spacerView2;
    private View spacerView3;
    private View spacerView4;
    private View spacerView5;
    private View spacerView6;

    private TextView phoneTipView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone_and_watch_number);

        initView();
    }

    private void initView(){
        spacerView1 = findViewById(R.id.view_empty1);
        spacerView2 = findViewById(R.id.view_empty2);
        spacerView3 = findViewById(R.id.view_empty3);
        spacerView4 = findViewById(R.id.view_empty4);
        spacerView5 = findViewById(R.id.view_empty5);
        spacerView6 = findViewById(R.id.view_empty6);

        phoneTipView = findViewById(R.id.tv_phone_tip);

        // 按屏幕高度比例设置各间隔的高度
        spacerView1.getLayoutParams().height = (int)(ScreenUtil.getScreenHeight(this) * 0.0484f);
        // Heights are truncated to int: on a 2000-pixel screen, 0.0484 gives 96.8, which is set as
        // 96, and 0.025 gives 50.
        spacerView2.getLayoutParams().height = (int)(ScreenUtil.getScreenHeight(this) * 0.025f);
        spacerView3.getLayoutParams().height = (int)(ScreenUtil.getScreenHeight(this) * 0.03f);

        // Changing the params in onCreate takes effect at the first layout pass, so no
        // requestLayout call is needed.
        spacerView4.getLayoutParams().height = (int)(ScreenUtil.getScreenHeight(this) * 0.0719f);
        spacerView5.getLayoutParams().height = (int)(ScreenUtil.getScreenHeight(this) * 0.025f);
        spacerView6.getLayoutParams().height = (int)(ScreenUtil.getScreenHeight(this) * 0.03f);

        findViewById(R.id.tv_change_phone).setOnClickListener(this);
        findViewById(R.id.tv_change_watch_number).setOnClickListener(this);
        findViewById(R.id.iv_titleBarView_left).setOnClickListener(this);

        // The tip string takes the app's display name as its format argument, looked up through
        // the resource id that AppFunSupportUtil returns.
        phoneTipView.setText(ResUtil.getString(this,R.string.change_phone_app_number_tips
                ,getResources().getString(AppFunSupportUtil.getAppNameId() )));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_titleBarView_left){
            finish();
        }else if (id == R.id.tv_change_phone){
            // Starts the phone-change flow with argument 3; ChangePhoneApi decides which screen
            // opens.
            ChangePhoneApi.startChangePhoneActivity(this,3);
        }else if (id == R.id.tv_change_watch_number){
            // Event 21 is recorded before the page opens.
            ChangePhoneBeh.recordEvent(this,21,"");
            // 跳到Html5界面
            String url = H5Api.getH5Url(getApplicationContext(), 98,
                    "https://static.vendor.example/watch/feedback_v4/guideChange.html",
                    "https://static.vendor.example/watch/grey/feedback_v4/guideChange.html");
            // getH5Url receives key 98 and two fixed page locations and decides which one to
            // return; the result is logged, then opened in the common H5 screen.
            LogUtil.d(TAG, "url:" + url);
            H5Api.startCommonH5Activity(this, url);
        }else {
            LogUtil.i(TAG, "Unknown click id...");
        }
    }

    @Override
    protected void releaseDialogs() {

    }
}
