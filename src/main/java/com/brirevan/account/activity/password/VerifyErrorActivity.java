/*
 * Shows a verification-failure screen whose back action opens the login screen. onCreate sets the
 * layout, reads the screen height, then calls initView, which binds the views, sizes the top
 * spacer from that height, and swaps in the unbound-number texts when the flag extra is true.
 */
package com.brirevan.account.activity.password;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevan.account.R;
import com.brirevan.account.activity.LoginActivity;
import com.brirevan.common.base.BaseActivity;

public class VerifyErrorActivity extends BaseActivity {

    /**
     * Read as a boolean intent extra that defaults to false, which keeps the layout's default
     * title and content.
     */
    public static final String APPLY_NUMBER_UNBINDING = "apply_number_unbinding";//申请的号码未被绑定

    //顶部留白，高度按屏幕比例设置
    View emptyView;

    //顶部异常图标
    ImageView errorImage;
    //提示标题
    TextView titleText;
    //错误信息的具体描述
    TextView contentText;

    //屏幕高度
    private int screenHeight;


    /**
     * Left empty because this screen creates no dialogs of its own.
     */
    @Override
    protected void releaseDialogs() {

    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_error);
        getWindow().setBackgroundDrawable(null);
        // Must be set before initView, which reads it for the spacer height.
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        initView();
    }


    private void initView() {
        errorImage = (ImageView) findViewById(R.id.iv_verify_error);
        emptyView = findViewById(R.id.view_empty);
        titleText = (TextView) findViewById(R.id.tv_tip_title);
        contentText = (TextView) findViewById(R.id.tv_tip_content);
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(VerifyErrorActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        });

        // For example, a 2000-pixel-tall screen gives a 140-pixel spacer, because the cast drops
        // any fraction.
        emptyView.getLayoutParams().height = (int) (screenHeight * 0.07f);

        //如果从未绑定页面进来，信息不一样
        if (getIntent().getBooleanExtra(APPLY_NUMBER_UNBINDING, false)) {
            titleText.setText(R.string.not_bind_yet);
            contentText.setText(R.string.apply_number_unbinding);
        }
    }
}
