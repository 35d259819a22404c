/*
 * Shows the flow-control screen: a styled tip text and a switch whose on/off state is fetched and
 * sent through FlowSwitchPresenter. onCreate binds the views, then init creates the presenter
 * before initData asks it for the current state, which comes back through openFlowControl. A user
 * toggle stores the new value in mSwitchStatus and tells the presenter to push it. The presenter
 * reads the watch id and the status back through getWatchId and getSwitchStatus.
 */
package com.brirevan.watch.view.neteasecoludmusic.activity;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brirevan.watch.R;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.neteasecoludmusic.presenter.FlowSwitchPresenter;
import com.brirevan.watch.view.neteasecoludmusic.presenter.IFlowControlView;
import com.brirevan.widget.phone.switchbutton.SwitchButton;
import com.brirevan.widget.phone.toast.ToastUtil;

/**
 * @desc : 流量监控页面
 */
public class FlowControlActivity extends BaseActivity implements IFlowControlView {
    @Bind(R.id.tv_flow_control_tip)
    TextView mTvFlowControlTip;
    @Bind(R.id.sb_flow_control)
    SwitchButton mSbFlowControl;

    /** 当前手表ID */
    private String mCurrentWatchId;

    private FlowSwitchPresenter mPresenter;

    /** 流量控制开关.0:开；1:关 */
    private int mSwitchStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flow_control);
        // Binding must come before init, because initView and initEvent use the bound views.
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void onDestroy() {
        ButterKnife.unbind(this);
        super.onDestroy();
        mPresenter.onDestroy();
    }

    /**
     * 初始化入口
     */
    private void init() {
        initBaseValues();
        initView();
        initEvent();
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mPresenter.initFlowSwitch();
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        mSbFlowControl.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!NetworkUtil.isNetworkConnected(getApplicationContext())) {
                    ToastUtil.toastFail(R.string.phone_no_internet, 0);
                    // With no network the toggle is reverted without a callback, so the switch
                    // keeps the last confirmed state and this listener does not run again.
                    mSbFlowControl.setCheckedNoAnimAndNoCallBack(!isChecked);
                } else {
                    // Checked maps to 0 (on) and unchecked to 1 (off). The value is stored before
                    // changeSwitchStatus so the presenter can read it through getSwitchStatus.
                    mSwitchStatus = isChecked ? 0 : 1;
                    mPresenter.changeSwitchStatus();
                }
            }
        });
    }

    /**
     * 初始化view
     */
    private void initView() {
        initFlowControlTip();
    }

    /**
     * 初始化基本值
     */
    private void initBaseValues() {
        // Set first because initData and the switch listener both rely on the presenter and the
        // watch id.
        mCurrentWatchId = AccountUtil.getCurrentWatchId();
        mPresenter = new FlowSwitchPresenter(this, this);
    }

    /**
     * 初始化流量监控显示语句
     */
    private void initFlowControlTip() {
        CharSequence flowTip = getText(R.string.flow_switch_tip);

        int len = flowTip.length();

        SpannableString spanContent = new SpannableString(flowTip);
        // Characters 0 to 9 get the 17sp style and the rest get the sub-text style, so
        // flow_switch_tip needs at least ten characters for setSpan to accept the range.
        spanContent.setSpan(new TextAppearanceSpan(this, R.style.watch_setting_text_17sp), 0, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanContent.setSpan(new TextAppearanceSpan(this, R.style.watch_setting_sub_text), 10, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvFlowControlTip.setText(spanContent);
    }

    @Override
    protected void releaseDialogs() {

    }

    @Override
    public void openFlowControl(boolean isOpen) {
        mSwitchStatus = isOpen ? 0 : 1;
        // Setting the state without a callback keeps this presenter-driven update from calling
        // changeSwitchStatus again.
        mSbFlowControl.setCheckedNoAnimAndNoCallBack(isOpen);
    }

    @Override
    public String getWatchId() {
        return mCurrentWatchId;
    }

    @Override
    public int getSwitchStatus() {
        return mSwitchStatus;
    }
}
