/*
 * Lets the user pick or type a takeover threshold for the current watch's data flow and saves it.
 * On creation the presenter loads the threshold options and the current setting, and these come
 * back through showFlowThresholdList and showControlView. A list tap or a typed value sets the
 * shared threshold field, then checkThreshold either posts it at once or asks for confirmation
 * first. When the presenter reports success, saveSuccess closes the screen. It first shows a
 * notice if a stored over-stream event falls in this month and the watch is offline.
 */
package com.brirevan.flowhelp;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.onlinestatus.OnlineStaController;
import com.brirevan.common.onlinestatus.bean.AppStatus;
import com.brirevan.common.onlinestatus.bean.WatchStatus;
import com.brirevan.common.util.DateFormatUtil;
import com.brirevan.photodial.util.EditTextUtils;
import com.brirevan.common.util.ListUtil;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.common.util.URegex;
import com.brirevan.flowbill.R;
import com.brirevan.flowhelp.adapter.ThresholdAdapter;
import com.brirevan.flowhelp.beahvior.FlowHelpBehavior;
import com.brirevan.flowhelp.bean.DetailBean;
import com.brirevan.flowhelp.bean.GetFlowControlBean;
import com.brirevan.flowhelp.bean.PostFlowControlBean;
import com.brirevan.flowhelp.bean.ThresholdConstantBean;
import com.brirevan.flowhelp.bean.WatchFlowEvent;
import com.brirevan.flowhelp.presenter.FlowHelpControlPresenter;
import com.brirevan.flowhelp.presenter.IFlowHelpControlView;
import com.brirevan.flowhelp.utils.FlowHelpSharePreference;
import com.brirevan.flowhelp.utils.FlowHelpUtils;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.bean.EditDialogBean;
import com.brirevan.widget.phone.dialog.bean.SingleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.childrenDialog.EditDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.Calendar;
import java.util.List;

/**
 * 接管阈值流量设置
 */
public class FlowHelpThresholdActivity extends BaseActivity implements IFlowHelpControlView {
    private RecyclerView recyclerView;
    private FlowHelpControlPresenter presenter;
    private ThresholdAdapter thresholdAdapter;
    private String watchId;
    private OnlineStaController onlineStaController;
    /**
     * Written by the online-status listener and read only in saveSuccess; stays false until the
     * controller reports a status.
     */
    private boolean watchOffline = false;
    /**
     * Set only by showControlView, so checkThreshold relies on the presenter having delivered it
     * before any item is clicked.
     */
    private GetFlowControlBean flowControl; //当前接管阈值设置数据
    /**
     * Shared between the click handlers, the dialogs and buildFlowControlBean; each path assigns
     * it before calling checkThreshold, and it is unboxed in the int comparisons.
     */
    private Integer threshold; //自动接管设置阈值
    /**
     * Posted as-is; checkThreshold tests it before the comparison with remaining data, so it never
     * triggers the confirm dialog.
     */
    private static final int NO_THRESHOLD = -1; //不接管
    private static final int TYPE_SWITCH = 1;   //选项点击
    private static final int TYPE_EDIT = 2;     //自定义输入
    /**
     * Typed values below this keep the edit dialog open with a toast; list options are not checked
     * against it.
     */
    private static final int MIN_THRESHOLD = 100;
    private static final int MAX_DECIMAL_DIGITS = 5;
    /**
     * Character class matching a literal dot, handed to the input filter together with
     * MAX_DECIMAL_DIGITS.
     */
    private static final String regEx = "[.]";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flow_help_threshold);
        // Must run before initView, because initAdapter attaches the adapter to recyclerView.
        bindView();
        initView();
        registerOnlineStatusListener();
    }

    private void bindView() {
        recyclerView = findViewById(R.id.cv_threshold);
    }

    private void initView() {
        initAdapter();
        // watchId has to be read before loadLocalFlowControl and before any bean is built from it.
        watchId = AccountInfoApi.getCurrentWatchId(this);
        presenter = new FlowHelpControlPresenter(this);
        //进入界面查询流量阈值选项和当前设置值
        presenter.loadThresholdConstants();
        presenter.loadLocalFlowControl(watchId);
    }

    private void initAdapter() {
        thresholdAdapter = new ThresholdAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(thresholdAdapter);
        // Switch items take their threshold straight from the bean, while the detail item opens
        // the custom-input dialog instead.
        thresholdAdapter.setmOnClickItemListener(new ThresholdAdapter.OnClickItemListener() {
            @Override
            public void clickSwitchItem(int position, ThresholdConstantBean bean) {
                threshold = bean.getThreshold();
                checkThreshold(TYPE_SWITCH);
            }

            @Override
            public void clickDetailItem(int position, ThresholdConstantBean bean) {
                FlowHelpBehavior.sendBehavior(FlowHelpThresholdActivity.this, 9, null, null);
                showEditThresholdDialog();
            }
        });
    }

    private void registerOnlineStatusListener(){
        onlineStaController = OnlineStaController.getInstance(this);
        onlineStaController.addOnlineStatusChangeListener(onlineStatusChangeListener);
    }

    /**
     * The same instance is passed to remove in onDestroy; registering a new object would leave
     * this one attached to the controller.
     */
    private OnlineStaController.OnlineStatusChangeListener onlineStatusChangeListener = new OnlineStaController.OnlineStatusChangeListener() {
        @Override
        public void onlineStatusChanged(AppStatus appStatus, WatchStatus watchStatus) {
            // Only the watch half of the status is kept; the app status is ignored.
            watchOffline = !watchStatus.isWatchOnLine();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        if(onlineStaController != null){
            onlineStaController.showOnlineStatus();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
        if(onlineStaController != null){
            onlineStaController.removeOnlineStatusChangeListener(onlineStatusChangeListener);
        }
    }

    /**
     * Without a network connection it only shows a toast and returns, leaving threshold changed
     * but nothing posted.
     */
    private void checkThreshold(int type) {
        if (!NetworkUtil.isConnectToNet(this)) {
            ToastUtil.toastNormal(R.string.phone_no_internet, Toast.LENGTH_SHORT);
            return;
        }
        double detlaThreshold;
        // Headroom already used: for example, threshold 500 and restData 200 give 300. A chosen
        // value of 300 or less then needs confirmation, while 400 is posted directly.
        detlaThreshold = flowControl.getThreshold() - flowControl.getRestData();
        // Checked first, so choosing "no takeover" is tracked as event 19 and posted without the
        // confirm dialog, whatever the headroom.
        if (threshold == NO_THRESHOLD) {
            FlowHelpBehavior.sendBehavior(this, 19, null, null);
            presenter.updateFlowControl(buildFlowControlBean());
        } else if (detlaThreshold >= threshold){
            showConfirmDialog(type);
        } else {
            trackThresholdClick(type);
            presenter.updateFlowControl(buildFlowControlBean());
        }
    }

    /**
     * Records event 8 for list picks and 10 for typed values, each with the threshold as text;
     * other types record nothing.
     */
    private void trackThresholdClick(int type){
        if(type == TYPE_SWITCH){
            FlowHelpBehavior.sendBehavior(this, 8, null, threshold+"");
        }
        if(type == TYPE_EDIT){
            FlowHelpBehavior.sendBehavior(this, 10, null, threshold+"");
        }
    }

    private void showEditThresholdDialog() {
        //创建自定义输入Dialog
        String title = getResources().getString(R.string.flow_help_edit_dialog_title);
        String subTitle = getResources().getString(R.string.flow_help_edit_dialog_content);
        String hint = getResources().getString(R.string.flow_help_edit_dialog_hint);
        String leftLabel = getResources().getString(R.string.cancel);
        String rightLabel = getResources().getString(R.string.confirm);
        EditDialogBean editDialogBean = new EditDialogBean(title, subTitle, leftLabel, rightLabel);
        editDialogBean.setEtHintText(hint);
        editDialogBean.setOnEditListener(new EditDialogBean.OnEditListener() {
            @Override
            public void onCreate(EditText editText, ImageView clearImag, TextView inputHint) {
                // Digits only, no sign, one decimal point allowed.
                editText.setKeyListener(new DigitsKeyListener(false, true));
                // Further input limits, using the dot pattern and the digit limit, come from
                // EditTextUtils.
                EditTextUtils.setInputFilter(FlowHelpThresholdActivity.this, editText, clearImag, inputHint, regEx, MAX_DECIMAL_DIGITS);
            }

            @Override
            public void onLeftClick(Dialog dialog, String str, View other, EditText editText) {
                FlowHelpBehavior.sendBehavior(FlowHelpThresholdActivity.this, 11, null, null);
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, String str, View other, EditText editText) {
                // An empty field shows the same toast as a too-small value and leaves the dialog
                // open.
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    String toast = getResources().getString(R.string.flow_help_toast);
                    ToastUtil.toastNormal(toast, Toast.LENGTH_SHORT);
                } else {
                    // For example, "50" fails the MIN_THRESHOLD test and the dialog stays open,
                    // while "150" closes it and goes on to checkThreshold.
                    threshold = URegex.convertInt(editText.getText().toString());
                    if(threshold < MIN_THRESHOLD){
                        String toast = getResources().getString(R.string.flow_help_toast);
                        ToastUtil.toastNormal(toast, Toast.LENGTH_SHORT);
                    }else{
                        // Dismissed before the check, so any confirm dialog from checkThreshold is
                        // not stacked on top of the edit dialog.
                        DialogUtil.dismissDialog(dialog);
                        checkThreshold(TYPE_EDIT);
                    }
                }
            }
        });
        EditDialog editDialog = DialogUtil.makeDoubleBtnEditDialog(this, editDialogBean, false);
        editDialog.setCancelable(true);
        DialogUtil.showDialog(editDialog);
    }

    private void showConfirmDialog(int type) {
        String title = getResources().getString(R.string.tip);
        String leftLabel = getResources().getString(R.string.cancel);
        String rightLabel = getResources().getString(R.string.confirm);
        // The number is joined with the unit string, then inserted into the localized content
        // template.
        String thresholdDesc = threshold + getResources().getString(R.string.flow_help_flow_unit);
        String confirmContent = String.format(getResources().getString(R.string.flow_help_confirm_dialog_content),thresholdDesc);
        DoubleBtnConfirmBean doubleBtnConfirmBean = new DoubleBtnConfirmBean(title, confirmContent, leftLabel, rightLabel);
        doubleBtnConfirmBean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View other) {
                // Cancelling restores the adapter's previous selection so the list no longer shows
                // the rejected choice.
                thresholdAdapter.setCurrentCheckPosition(thresholdAdapter.getLastCheckPosition());
                thresholdAdapter.notifyDataSetChanged();
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View other) {
                // Tracking and posting happen only on confirmation, mirroring the direct path in
                // checkThreshold.
                trackThresholdClick(type);
                presenter.updateFlowControl(buildFlowControlBean());
                DialogUtil.dismissDialog(dialog);
            }
        });
        DialogUtil.showDialog(DialogUtil.makeDoubleBtnConfirmDialog(this, doubleBtnConfirmBean, false));
    }

    /**
     * Single-button notice; acknowledging it also finishes the activity, because it is reached
     * only after a successful save.
     */
    private void showOverFlowDialog(){
        String title = getString(R.string.flow_over_tip_title);
        String subTitle = getString(R.string.flow_help_over_dialog_content);
        String rightLabel = getString(R.string.i_known);
        SingleBtnConfirmBean singleBtnConfirmBean = new SingleBtnConfirmBean(title,subTitle,rightLabel);
        singleBtnConfirmBean.setClickListener(new SingleBtnConfirmBean.OnClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, View other) {
                DialogUtil.dismissDialog(dialog);
                finish();
            }
        });
        DialogUtil.showDialog(DialogUtil.makeSingleBtnConfirmDialog(this,singleBtnConfirmBean,false));
    }

    @Override
    public void showControlView(GetFlowControlBean flowControl, boolean pullFromServer) {
        this.flowControl = flowControl;
        LogUtil.e("showControlView:" + flowControl);
        thresholdAdapter.setFlowControl(flowControl);
        thresholdAdapter.notifyDataSetChanged();
    }

    @Override
    public void pullRefreshComplete(boolean isSuccessful) {

    }

    @Override
    public void showFlowDetailList(List<DetailBean> flowDetailList) {

    }

    @Override
    public void showFlowThresholdList(List<ThresholdConstantBean> flowThresholdList) {
        LogUtil.d("showFlowThresholdList:" + flowThresholdList);
        // A null or empty list from the presenter is replaced by a locally built list, so the
        // adapter always gets options.
        if(ListUtil.isEmpty(flowThresholdList)){
            flowThresholdList = FlowHelpUtils.getThresholdList(this);
        }
        thresholdAdapter.setThresholdList(flowThresholdList);
        thresholdAdapter.notifyDataSetChanged();
    }

    /**
     * True only when a stored flow event has a non-empty over-stream value and its timestamp falls
     * in the current calendar year and month.
     */
    private boolean isOverStreamInCurrentMonth(){
        String flowStr = FlowHelpSharePreference.getShowFlowOverTip(this,watchId);
        // No stored message for this watch means no over-stream notice.
        if(TextUtils.isEmpty(flowStr)){
            LogUtil.d("flowMessage is null");
            return false;
        }
        // An unparsable JSON string yields null here and is treated as not over.
        WatchFlowEvent watchFlowEvent = JSONUtil.fromJSON(flowStr, WatchFlowEvent.class);
        if(watchFlowEvent == null || TextUtils.isEmpty(watchFlowEvent.getOverStream())){
            return false;
        }
        //时间戳以秒为单位，转为毫秒
        long timestamp = Long.parseLong(watchFlowEvent.getTimestamp()) * 1000;
        String dateStr = DateFormatUtil.format("yyyy-MM-dd",timestamp);
        // The formatted date splits into year, month and day, and only the first two parts are
        // compared.
        String[] dates = dateStr.split("-");
        //流量消息的年月
        int in = Integer.parseInt(dates[0]);
        int im = Integer.parseInt(dates[1]);
        LogUtil.d("times im:" + in + " " + im);

        //当前时间
        Calendar dateFormat = Calendar.getInstance();
        int cn = dateFormat.get(Calendar.YEAR);
        // Calendar months are zero-based, so 1 is added to match the month from the formatted date
        // string.
        int cm = dateFormat.get(Calendar.MONTH) + 1;
        LogUtil.d("times current:" + cn + " " + cm);

        return in == cn && im == cm;
    }

    @Override
    public void refreshThresholdView(int position) {
        // Forwards the presenter's value to the adapter, which picks the checked row from it.
        thresholdAdapter.setCheckPositionByThreshold(position);
    }

    @Override
    protected void releaseDialogs() {

    }

    /**
     * Carries the current threshold, -1 included, for the current watch; balanceDate is always
     * null.
     */
    private PostFlowControlBean buildFlowControlBean() {
        PostFlowControlBean flowControlBean = new PostFlowControlBean();
        flowControlBean.setWatchId(watchId);
        flowControlBean.setThreshold(threshold);
        flowControlBean.setBalanceDate(null);
        return flowControlBean;
    }

    @Override
    public void saveSuccess(PostFlowControlBean bean) {
        // Evaluated after the save, so it uses the latest stored flow event and the most recent
        // online status.
        boolean flowOver = isOverStreamInCurrentMonth();
        LogUtil.d("isWatchOffLine:" + watchOffline + " checkFlowOverEqualTime:" + flowOver);
        //本月已超流量且手表离线时弹窗提示，否则直接关闭页面
        if(flowOver && watchOffline){
            showOverFlowDialog();
        }else{
            finish();
        }
    }
}
