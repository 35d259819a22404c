/*
 * Supplies fixed option lists and default values for the flow-help settings, plus the
 * module-switch prompt. handleModuleSwitch reports a behavior event and picks one of two dialogs
 * from the switch's operation type: either an update prompt that can open the watch version
 * screen, or a plain acknowledgement. The day and threshold lists are rebuilt from string
 * resources on each call.
 */
package com.brirevan.flowhelp.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.brirevan.common.moduleswitch.bean.ModuleSwitch;
import com.brirevan.component.api.watchversion.WatchVersionApi;
import com.brirevan.flowbill.R;
import com.brirevan.flowhelp.beahvior.FlowHelpBehavior;
import com.brirevan.flowhelp.bean.GetFlowControlBean;
import com.brirevan.flowhelp.bean.ThresholdConstantBean;
import com.brirevan.log.LogUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.bean.SingleBtnConfirmBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 流量帮助公共类
 */
public class FlowHelpUtils {

    /**
     * Upper bound for the day-of-month choices; 31 covers the longest month.
     */
    private final static int MAX_DAYS = 31;
    private final static int OPERATION_TYPE_UPDATE = 2;

    /**
     * 获取出帐日期范围
     * @param context
     * @return
     */
    public static String[] getDayOptions(Context context) {
        String[] result = new String[MAX_DAYS];
        for (int i = 0; i < MAX_DAYS; i++) {
            // Index i holds day i + 1, so result[0] is "1" plus the day suffix and result[30] is
            // "31" plus the suffix.
            result[i] = (i + 1) + context.getResources().getString(R.string.day);
        }
        return result;
    }

    /**
     * 获取阀值列表
     * @param context
     * @return
     */
    public static List<ThresholdConstantBean> getThresholdList(Context context) {
        // Amounts scale by 1024 per G label, so the list holds 100, 300, 500, 1024, 1536 and 2048.
        // The last two entries carry -1 and 0 instead of amounts, paired with the no-limit and
        // custom labels.
        List<ThresholdConstantBean> list = new ArrayList<>();
        list.add(new ThresholdConstantBean(context.getString(R.string.flow_threshold_100M), 100));
        list.add(new ThresholdConstantBean(context.getString(R.string.flow_threshold_300M), 300));
        list.add(new ThresholdConstantBean(context.getString(R.string.flow_threshold_500M), 500));
        list.add(new ThresholdConstantBean(context.getString(R.string.flow_threshold_1_0G), 1 * 1024));
        // 1.5f * 1024 is 1536.0, and the int cast gives 1536.
        list.add(new ThresholdConstantBean(context.getString(R.string.flow_threshold_1_5G), (int)(1.5f * 1024)));
        list.add(new ThresholdConstantBean(context.getString(R.string.flow_threshold_2_0G), 2 * 1024));
        list.add(new ThresholdConstantBean(context.getString(R.string.flow_threshold_no_limit), -1));
        list.add(new ThresholdConstantBean(context.getString(R.string.flow_threshold_define), 0));
        return list;
    }

    /**
     * 返回构造默认的数据
     * @param watchId
     * @return
     */
    public static GetFlowControlBean getDefaultControlBean(String watchId) {
        GetFlowControlBean bean = new GetFlowControlBean();
        // With an empty or null watch id, the bean comes back with none of the fields below set;
        // only a warning is logged.
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.w("getDefaultControlBean:watchId=null");
            return bean;
        }
        bean.setWatchId(watchId);
        // The defaults line up with the other option lists: threshold 500 matches the 500M entry,
        // and balance date 1 matches the first entry of getDayOptions.
        bean.setRestData(500.0);
        bean.setThreshold(500);
        bean.setBalanceDate(1);
        return bean;
    }

    /**
     * 模块开关调用, 显示弹框,同时上报埋点
     * @param moduleSwitch
     * @param context
     */
    public static void handleModuleSwitch(ModuleSwitch moduleSwitch, Context context) {
        // getOperationType is checked for null before the comparison, so a boxed null value is
        // never unboxed. It falls through to the plain tip dialog instead.
        if (moduleSwitch.getOperationType() != null
                && moduleSwitch.getOperationType() == OPERATION_TYPE_UPDATE) {
            // The third argument records which dialog is shown: "1" for the update dialog and "0"
            // for the tip dialog.
            FlowHelpBehavior.sendBehavior(context, 1, "1", null);
            showUpdateDialog(moduleSwitch, context);
        } else {
            FlowHelpBehavior.sendBehavior(context, 1, "0", null);
            showTipDialog(moduleSwitch, context);
        }
    }

    /**
     * 显示模块开关提示
     * @param moduleSwitch
     */
    private static void showUpdateDialog(ModuleSwitch moduleSwitch, Context context) {
        String title = context.getResources().getString(R.string.tip);
        String cancelText = context.getResources().getString(R.string.cancel);
        String confirmText = context.getResources().getString(R.string.go_to_update);
        DoubleBtnConfirmBean confirmBean = new DoubleBtnConfirmBean(title, moduleSwitch.getTips(), cancelText, confirmText);
        confirmBean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View v) {
                // The version screen is started before the dialog is dismissed. Cancel only
                // dismisses.
                WatchVersionApi.startWatchVersionActivity(context, false);
                DialogUtil.dismissDialog(dialog);
            }
        });
        DialogUtil.showDialog(DialogUtil.makeDoubleBtnConfirmDialog(context, confirmBean, false));
    }

    /**
     * 显示模块开关提示
     * @param moduleSwitch
     */
    private static void showTipDialog(ModuleSwitch moduleSwitch, final Context context) {
        String title = context.getResources().getString(R.string.tip);
        String confirmText = context.getResources().getString(R.string.i_known);
        // The message text comes straight from the switch's tips. The single button only
        // dismisses, so nothing else happens on acknowledgement.
        SingleBtnConfirmBean confirmBean = new SingleBtnConfirmBean(title, moduleSwitch.getTips(), confirmText);
        confirmBean.setClickListener(new SingleBtnConfirmBean.OnClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);
            }
        });
        DialogUtil.showDialog(DialogUtil.makeSingleBtnConfirmDialog(context, confirmBean, false));
    }

}
