/*
 * Shows a fixed notice that the binding application is not allowed. onCreate inflates the layout,
 * binds the views through ButterKnife and then fills the title, picture and message from
 * resources. The only interaction is the title bar's left icon, which closes the screen.
 */
package com.brirevan.watch.view.account.bind;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;

public class ApplyNotAllowActivity extends BaseActivity {
    @Bind(R.id.img_apply_not_allow)
    SimpleDraweeView imgApplyNotAllow;
    @Bind(R.id.tv_apply_not_allow)
    TextView tvApplyNotAllow;
    @Bind(R.id.titleBar_applyNotAllow_top)
    TitleBarView titleBarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, because Android rejects it
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_apply_not_allow);
        // Binding must follow setContentView and come before initView, which dereferences the
        // bound fields that stay null until this call.
        ButterKnife.bind(this);
        initView();
    }

    /**
     * Left empty because this screen opens no dialogs.
     */
    @Override
    protected void releaseDialogs() {

    }

    private void initView() {
        titleBarView.setTitleBarViewTitle(getString(R.string.double_system_apply_not_allow_title));
        // The picture is a local drawable loaded through FrescoUtil and scaled with CENTER_CROP.
        FrescoUtil.with(imgApplyNotAllow).setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                .load(R.drawable.bind_not_allow);
        tvApplyNotAllow.setText(R.string.double_system_apply_not_allow);
    }

    @OnClick({R.id.iv_titleBarView_left})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_titleBarView_left:
                finish();
                break;
            default:
                break;
        }
    }
}
