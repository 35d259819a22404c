/*
 * Confirms a password reset request and tells the user, in whole hours, how long until the new
 * password takes effect. onCreate binds the views, sets a back link to LoginActivity and stores
 * the screen height. initView then sizes a spacer and builds the tip text from the effect-time
 * extra.
 */
package com.brirevan.account.activity.password;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brirevan.account.R;
import com.brirevan.account.activity.LoginActivity;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.log.LogUtil;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * 忘记密码-申请成功
 */

public class ApplySuccessActivity extends BaseActivity {

    private static final String TAG = "ApplySuccessActivity";
    /**
     * 密码生效时间
     */
    public static final String EXTRA_EFFECT_TIME = "extra_effect_time";

    View emptyView;
    TextView tipContentView;
    /**
     * Screen height in pixels, stored in onCreate before initView reads it.
     */
    private int screenHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_success);
        tipContentView = (TextView) findViewById(R.id.tv_tip_content);
        emptyView = findViewById(R.id.view_empty);

        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens LoginActivity without finishing this screen or setting any Intent flags.
                Intent intent = new Intent(ApplySuccessActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        });

        screenHeight = getResources().getDisplayMetrics().heightPixels;
        initView();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        // The spacer is 7% of the screen height, truncated: a 1920-pixel screen gives 134.
        emptyView.getLayoutParams().height = (int) (screenHeight * 0.07f);
        Intent intent = getIntent();
        if (intent != null) {
            String effectTime = intent.getStringExtra(EXTRA_EFFECT_TIME);
            // The extra is compared with Date.getTime(), so it is read as milliseconds. A missing
            // or non-numeric value makes parseLong throw NumberFormatException, which is logged
            // and leaves 0.
            long effectTimeLong = 0;
            try {
                effectTimeLong = Long.parseLong(effectTime);
            } catch (NumberFormatException e) {
                LogUtil.e(e);
            }
            //当前时间
            long currentTime = SystemDateUtil.getCurrentDate().getTime();
            LogUtil.d(TAG, "当前时间 currentTime = " + currentTime);
            // The millisecond difference is divided by 3,600,000 and rounded half-up to whole
            // hours. For example, 5,400,000 ms (1.5 h) gives "2" and 5,300,000 ms gives "1".
            double diff = effectTimeLong - currentTime;
            String effectHour = new BigDecimal(diff / (1000d * 60 * 60)).setScale(0, BigDecimal.ROUND_HALF_UP).toString();
            LogUtil.d(TAG, "密码生效时间 effectHour = " + effectHour);
            // The same hour string fills both format arguments of apply_success_tip.
            String tipContent = String.format(Locale.getDefault(), getString(R.string.apply_success_tip), effectHour, effectHour);
            tipContentView.setText(tipContent);
        }
    }

    @Override
    protected void releaseDialogs() {
    }
}
