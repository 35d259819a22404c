/*
 * Screen that shows a result text passed in the "im_check_result" intent extra, and closes when
 * the title bar's left control is tapped.
 */
package com.brirevan.watch.view.homepage.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brirevan.watch.R;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;

/**
 * IM检测结果页面
 */
public class IMCheckResultActivity extends BaseActivity {
    @Bind(R.id.im_check_result_tv)
    TextView checkResultTv;
    @Bind(R.id.titleBar_imcheckResult_top)
    TitleBarView titleBarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imcheck_result);
        // Must follow setContentView so the bound views exist; before this, both fields are null.
        ButterKnife.bind(this);
        String checkResult = getIntent().getStringExtra("im_check_result");
        // An absent or empty extra leaves the layout's own text in place.
        if (!TextUtils.isEmpty(checkResult)) {
            checkResultTv.setText(checkResult);
        }
        titleBarView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The screen creates no dialogs, so this hook has nothing to release.
     */
    @Override
    protected void releaseDialogs() {

    }
}
