/*
 * Shows a verification-failure screen with a fixed unbind image and a link back to login. The text
 * switches to the unbinding message only when the launching intent sets APPLY_NUMBER_UNBINDING to
 * true. Otherwise the layout's own text stays.
 */
package com.brirevan.watch.view.account.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.watch.R;
import com.brirevan.watch.view.base.BaseActivity;

public class VerifyErrorActivity extends BaseActivity {

    public static final String APPLY_NUMBER_UNBINDING = "apply_number_unbinding";

    @Bind(R.id.img_verify_error)
    ImageView mImgVerifyError;

    @Bind(R.id.tv_verify_error_info)
    TextView mTvVerifyErrorInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_error);
        // The window background is cleared, leaving the layout to draw the whole screen.
        getWindow().setBackgroundDrawable(null);
        ButterKnife.bind(this);
        initView();
    }


    @Override
    protected void releaseDialogs() {

    }

    private void initView() {
        mImgVerifyError.setImageResource(R.drawable.blank_unbind);
        if (getIntent().getBooleanExtra(APPLY_NUMBER_UNBINDING, false))
            mTvVerifyErrorInfo.setText(R.string.apply_number_unbinding);
    }

    @OnClick(R.id.tv_click_to_login)
    public void onViewClicked() {
        // Opens LoginActivity without finishing this screen, so this screen stays on the back
        // stack.
        startActivity(new Intent(this, LoginActivity.class));
    }
}
