/*
 * Shows an explanation screen for holiday guard: a titled bar over a stretched image loaded from a
 * drawable through Fresco. ButterKnife.bind must run after setContentView so the bound fields
 * exist before the title and image are set. The left title icon and the back key both close the
 * screen. A DialogBuilder is made in initView and dismissed in onDestroy, so onDestroy relies on
 * onCreate having finished.
 */
package com.brirevan.watch.view.holidayguard.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.util.DialogBuilder;
import com.brirevan.widget.phone.toast.ToastUtil;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;

public class HolidayGuardExplainActivity extends BaseActivity {
    public static final String TAG = "HolidayGuardMainActivity";
    @Bind(R.id.titleBar_guardExplai_top)
    TitleBarView titleBarView;
    @Bind(R.id.hg_init_explain_bg_iv)
    SimpleDraweeView imgExplain;
    private DialogBuilder dialogBuilder;
    /**
     * Only the left title bar icon is bound here, so the switch has a single case.
     */
    @OnClick({R.id.iv_titleBarView_left})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.iv_titleBarView_left:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires requestWindowFeature before setContentView, which is why this call
        // comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.holiday_guard_explain);
        ButterKnife.bind(this);
        titleBarView.setTitleBarViewTitle(getString(R.string.holiday_guard_explain));
        showToast();
        initView();
        initListeners();
    }

    /**
     * Only initializes ToastUtil with this activity; nothing is shown here.
     */
    private void showToast() {
        ToastUtil.init(this);
    }

    /**
     * The same drawable serves as both the placeholder and the loaded image. Both are scaled
     * FIT_XY, so the image fills the view exactly, ignoring aspect ratio.
     */
    private void loadImage(int resid, SimpleDraweeView view) {
        FrescoUtil.with(view)
                .setPlaceHolderImage(ContextCompat.getDrawable(this, resid), ScalingUtils.ScaleType.FIT_XY)
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                .load(resid);
    }

    private void initListeners() {

    }

    private void initView() {
        // The dialog gets its tip text and is made cancelable here. The field is dereferenced
        // without a check in onDestroy.
        dialogBuilder = new DialogBuilder(this);
        dialogBuilder.setTipText(getResources().getString(R.string.saferecord_submit_data));
        dialogBuilder.setCancelable(true);
        loadImage(R.drawable.vacation_wifi_why, imgExplain);

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dialogBuilder.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // After finish, the key event is still passed on to super.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
