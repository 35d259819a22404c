package com.brirevan.common.onlinestatus.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brirevan.common.R;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.titlebarview.TitleBarView;

/**
 * The report of a network check: the steps and results that {@link NetWorkCheckActivity}
 * collected, handed in as the extra {@link #EXTRA_CHECK_RESULT}.
 */
public class IMCheckResultActivity extends BaseActivity {

    public static final String EXTRA_CHECK_RESULT = "im_check_result";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.online_activity_im_check_result);
        TextView checkResultTv = (TextView) findViewById(R.id.tv_im_check_result);
        String checkResult = getIntent().getStringExtra(EXTRA_CHECK_RESULT);
        if (!TextUtils.isEmpty(checkResult)) {
            checkResultTv.setText(checkResult);
        }
        TitleBarView titleBarView = (TitleBarView) findViewById(R.id.titleBar_im_check_result);
        titleBarView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void releaseDialogs() {
        // this screen opens no dialogs
    }
}
