/*
 * Shows a confirmation screen whose tip states how many whole hours remain until a millisecond
 * timestamp passed in the launching intent, with a button that opens LoginActivity. The hour count
 * is computed once in initView, which runs after ButterKnife has bound the tip view it writes to.
 */
package com.brirevan.watch.view.account.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.util.SystemDateUtil;
import com.brirevan.watch.view.base.BaseActivity;

import java.math.BigDecimal;
import java.util.Locale;

public class ApplySuccessActivity extends BaseActivity {

    private static final String TAG = "ApplySuccessActivity";

    public static final String EXTRA_EFFECT_TIME = "extra_effect_time";

    @Bind(R.id.tv_apply_success_tip)
    TextView mTvApplySuccessTip;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_success);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            String time = intent.getStringExtra(EXTRA_EFFECT_TIME);
            // Stays 0 when the extra is missing or not a number, since Long.parseLong throws
            // NumberFormatException for both null and non-numeric text.
            long souceTime = 0;
            try {
                souceTime = Long.parseLong(time);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            long currentTime = SystemDateUtil.getCurrentDate().getTime();
            LogUtil.d(TAG, "当前时间 currentTime = " + currentTime);

            // Milliseconds to hours, rounded half up: a difference of 5,400,000 ms gives 1.5,
            // which becomes "2".
            BigDecimal b = new BigDecimal((double) (souceTime - currentTime) / (1000 * 60 * 60));
            String effectHour = b.setScale(0, BigDecimal.ROUND_HALF_UP).toString();
            LogUtil.d(TAG, "密码生效时间 effectHour = " + effectHour);

            // The same hour count is supplied as both format arguments.
            String tip = String.format(Locale.getDefault(), getString(R.string.apply_success_tip),
                    effectHour, effectHour);

            mTvApplySuccessTip.setText(tip);
        }
    }

    /**
     * This screen holds no dialogs, so there is nothing to release.
     */
    @Override
    protected void releaseDialogs() {
    }

    @OnClick(R.id.tv_back_to_login)
    public void onViewClicked() {
        // Starts LoginActivity without finishing this screen.
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }
}
