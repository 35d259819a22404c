/*
 * Dialog base class that keeps the shared dialog-state fields of PopupActivityManager in step with
 * the dialog's lifecycle. onStart marks a dialog as popped up and records a DialogHostBean for it.
 * onStop, or a show that throws, calls notifyDialogDismissed. Dialogs created with
 * startFromPopupActivity set leave that shared state untouched. Subclasses customize through
 * initData, called during construction, and startAnim, called after each successful show.
 */
package com.brirevan.widget.phone.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.brirevan.widget.phone.popup.PopupActivityManager;
import com.brirevan.widget.phone.popup.bean.DialogHostBean;
import com.brirevan.widget.utils.log.WidgetLog;

/**
 * 弹窗基类
 *
 */
public class BaseDialog extends Dialog {

    /**
     * This field is protected and not final, so subclasses can replace it. The construction log in
     * inits still sees this default, because subclass field initializers run after this
     * constructor finishes.
     */
    protected String TAG = "BaseDialog";
    protected boolean startFromPopupActivity = false;
    protected BaseDialogBean baseBean;


    public BaseDialog(Context context, BaseDialogBean baseBean, boolean startFromPopupActivity) {
        super(context);

        inits(context, baseBean, startFromPopupActivity);
    }

    protected BaseDialog(Context context, BaseDialogBean baseBean, boolean cancelable, DialogInterface.OnCancelListener cancelListener, boolean startFromPopupActivity) {
        super(context, cancelable, cancelListener);
        inits(context, baseBean, startFromPopupActivity);
    }

    public BaseDialog(Context context, BaseDialogBean bean, int theme, boolean startFromPopupActivity) {
        super(context, theme);
        inits(context, bean, startFromPopupActivity);
    }


    private void inits(Context context, BaseDialogBean baseBean, boolean startFromPopupActivity) {
        this.startFromPopupActivity = startFromPopupActivity;
        this.baseBean = baseBean;

        // This runs inside the superclass constructor chain, so a subclass override executes
        // before the subclass's own field initializers and constructor body. It should rely only
        // on the bean argument.
        initData(baseBean);

        WidgetLog.v(TAG, "Dialog 构造完成 ," + "bean = " + baseBean);


    }


    /**
     * 获取到焦点时，按自定义bean的设置隐藏状态栏
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // This runs on every focus change, gained or lost, because hasFocus is not checked.
        if (this.baseBean != null && this.baseBean.isHideStatusbar()) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }


    @Override
    public void show() {

        try {
            super.show();
            WidgetLog.v(TAG, "show --> startAnim");
            startAnim();
        } catch (Exception e) {
            // If showing or the animation throws, the dismissal path runs here, so the manager is
            // not left believing a dialog is up. Dialogs started from the popup activity still
            // skip it.
            whenDialogDismiss();
            e.printStackTrace();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        WidgetLog.v(TAG, "onStart ------ timestamp = " + System.currentTimeMillis());
        whenDialogShow();
    }

    private void whenDialogShow() {
        if (startFromPopupActivity) {
            WidgetLog.w(TAG, "在 popupActivity 上 弹出的dialog, 不影响 manager 的 dialog标志位！");
        } else {
            PopupActivityManager.dialogHasPoppedUp = true;
            PopupActivityManager.dialogBean = new DialogHostBean(getContext().toString(), baseBean, System.currentTimeMillis());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        WidgetLog.v(TAG, "onStop ------ timestamp = " + System.currentTimeMillis());
        whenDialogDismiss();
    }

    private void whenDialogDismiss() {
        if (startFromPopupActivity) {
            WidgetLog.w(TAG, "在 popupActivity 上 弹出的dialog, 不影响 manager 的 dialog标志位！");
        } else {
            PopupActivityManager.notifyDialogDismissed();
        }
    }

    /**
     * 子类在此根据bean初始化数据
     */
    protected void initData(BaseDialogBean baseBean) {
    }


    /**
     * 动画效果
     */
    protected void startAnim() {
    }


}
