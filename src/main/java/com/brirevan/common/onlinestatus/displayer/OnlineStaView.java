/*
 * A LinearLayout banner that shows one tip about the phone's network or the watch's state, and
 * opens a follow-up screen or dialog when tapped. The three-argument showOnlineStatus closes any
 * open dialog, copies the flags from a WatchStatus into fields, and shows the single tip with the
 * highest priority. handleClick later reads those same fields, so a tap reflects the last update.
 * With the phone's network down, a tap starts NetWorkCheckActivity; otherwise createDialog picks a
 * dialog by checking the watch states in the same order. The dialog buttons report the dialog type
 * and chosen action through OnlineBehavior, and some buttons call the watch's number.
 */
package com.brirevan.common.onlinestatus.displayer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.common.R;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.onlinestatus.activity.NetWorkCheckActivity;
import com.brirevan.common.onlinestatus.bean.AppStatus;
import com.brirevan.common.onlinestatus.bean.WatchStatus;
import com.brirevan.watch.util.PhoneCallUtil;
import com.brirevan.common.util.TimeUtils;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.log.LogUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnHintConfirmBean;
import com.brirevan.widget.phone.dialog.bean.SingleBtnConfirmBean;
import com.brirevan.widget.phone.toast.ToastUtil;

public class OnlineStaView extends LinearLayout implements OnlineStaDisplayer {

    private static final String TAG = "OnlineStaView";

    /**
     * Tip texts shown in mContent. init loads them from string resources, and the public setters
     * replace them. A new text appears only at the next call of the matching show method.
     */
    protected String mNetworkErrorText;
    protected String mWatchOfflineText;
    protected String mWatchLowPowerWithNetText;
    protected String mWatchLowPowerNotNetText;
    protected String mWatchShutdownText;
    protected String mWatchTrafficLimitText;
    /**
     * Dialog texts. Where a state has both a String and a SpannableString, createDialog uses the
     * spannable whenever it is non-null.
     */
    protected String mWatchOfflineDialogText;
    protected String mWatchOfflineHintDialogText;
    protected SpannableString mWatchOfflineDialogSpannable;
    protected String mWatchLowPowerWithNetDialogText;
    protected SpannableString mWatchLowPowerWithNetDialogSpannable;
    protected String mWatchLowPowerNotNetDialogText;
    protected SpannableString mWatchLowPowerNotNetDialogSpannable;
    protected String mWatchTrafficLimitDialogText;

    /**
     * Views from online_layout_top_tips, bound in init. Only mOnlineStatusLayout gets the click
     * listener.
     */
    protected ImageView mIcon;
    protected TextView mContent;
    protected RelativeLayout mOnlineStatusLayout;

    /**
     * The last state copied in by showOnlineStatus. The defaults (network normal, watch online,
     * every other flag false) mean a tap before any update opens the plain reminder dialog.
     */
    protected boolean isNetNormal = true;
    protected boolean isWatchOnLine  =true;
    protected boolean isWatchLowPowerNotNet  = false;
    protected boolean isWatchLowPowerWithNet  = false;
    protected boolean isWatchShutdown = false;
    protected boolean isWatchTrafficLimit = false;
    /**
     * The dialog shown last. It is kept so showDialog can skip opening a second one, and so each
     * update can close it.
     */
    private Dialog alertDialog;
    /**
     * Watch whose phone number callPhone looks up. Both showOnlineStatus overloads set it.
     */
    private String mWatchId;
    private Bundle mStateBundle;

    /**
     * Copied from WatchStatus on each update. Zero gives the shutdown dialog its default text; any
     * other value is formatted as a date and time.
     */
    private long offTime;
    /**
     * 对话框对象的类型
     */
    private Integer dialogType;

    /**
     * 处理对话框的类型
     */
    private Integer deal;


    /**
     * All three constructors run init, so views built in code, from XML, or from XML with a style
     * all get their texts and child views.
     */
    public OnlineStaView(Context context) {
        super(context);
        init(context);
    }

    public OnlineStaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OnlineStaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Loads every text before inflating, then binds the views and attaches the click listener to
     * the inner status layout.
     */
    private void init(Context context) {
        mNetworkErrorText = context.getString(R.string.app_network_error);
        mWatchOfflineText = context.getString(R.string.watch_network_error);
        mWatchLowPowerWithNetText = context.getString(R.string.watch_low_power);
        mWatchLowPowerNotNetText = context.getString(R.string.watch_low_power_not_net);
        mWatchShutdownText = context.getString(R.string.watch_shut_down);
        mWatchTrafficLimitText = context.getString(R.string.watch_traffic_limit);
        mWatchOfflineDialogText = context.getString(R.string.watch_net_error_dialog_content);
        mWatchOfflineHintDialogText = context.getString(R.string.watch_net_error_dialog_content_hint);
        mWatchLowPowerWithNetDialogText = context.getString(R.string.watch_low_power_with_net_dialog_content);
        mWatchLowPowerNotNetDialogText = context.getString(R.string.watch_low_power_not_net_dialog_content);
        mWatchTrafficLimitDialogText = context.getString(R.string.watch_traffic_limit_dialog_content);

        // With this as the root, the layout is added as a child of this LinearLayout and the root
        // is returned, so the lookups below search inside it.
        View view = View.inflate(context, R.layout.online_layout_top_tips, this);
        mContent = (TextView) view.findViewById(R.id.iv_tips_content);
        mIcon = (ImageView) view.findViewById(R.id.iv_tips_icon);
        mOnlineStatusLayout = (RelativeLayout) view.findViewById(R.id.ll_online_status);
        mOnlineStatusLayout.setOnClickListener(mOnClickListener);
    }

    /**
     * Each show method makes the banner visible, then sets its text and icon. Only the
     * phone-network error uses the alarm icon; every watch state uses the prompt icon.
     */
    protected void showNetErrorStatus() {
        this.setVisibility(VISIBLE);
        mContent.setText(mNetworkErrorText);
        mIcon.setBackgroundResource(R.drawable.ic_tips_top_alarm);
    }

    protected void showWatchOfflineStatus() {
        this.setVisibility(VISIBLE);
        mContent.setText(mWatchOfflineText);
        mIcon.setBackgroundResource(R.drawable.ic_tips_top_prompt);
    }

    protected void showWatchLowPowerWithNetStatus() {
        this.setVisibility(VISIBLE);
        mContent.setText(mWatchLowPowerWithNetText);
        mIcon.setBackgroundResource(R.drawable.ic_tips_top_prompt);
    }

    protected void showWatchLowPowerNotNetStatus() {
        this.setVisibility(VISIBLE);
        mContent.setText(mWatchLowPowerNotNetText);
        mIcon.setBackgroundResource(R.drawable.ic_tips_top_prompt);
    }

    protected void showWatchShutdownStatus() {
        this.setVisibility(VISIBLE);
        mContent.setText(mWatchShutdownText);
        mIcon.setBackgroundResource(R.drawable.ic_tips_top_prompt);
    }

    protected void showWatchTrafficLimitStatus() {
        this.setVisibility(VISIBLE);
        mContent.setText(mWatchTrafficLimitText);
        mIcon.setBackgroundResource(R.drawable.ic_tips_top_prompt);
    }

    /**
     * GONE also removes the banner's space from the layout, not just its drawing.
     */
    protected void dismissOnlineStatus() {
        this.setVisibility(GONE);
    }

    /**
     * Field initializers run right after the super constructor returns and before init, so this
     * listener already exists when init attaches it. It forwards to handleClick, so a subclass
     * that overrides handleClick changes what a tap does.
     */
    protected OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            handleClick(view);
        }
    };

    @Override
    public void handleClick(View view) {
        LogUtil.i(TAG, "onlineStatus handleClick，" +
                "isNetNormal = " + isNetNormal + ", isWatchOnLine = " + isWatchOnLine
                + ", isWatchShutdown = " + isWatchShutdown + ", isWatchTrafficLimit = "
                + isWatchTrafficLimit + ", isWatchLowPowerNotNet = " + isWatchLowPowerNotNet
                + ", isWatchLowPowerWithNet = " + isWatchLowPowerWithNet + ", offTime = " + offTime);
        Context context = getContext();
        // The phone's network state is checked first, so a tap during a phone network error always
        // leads to the check screen, whatever the watch flags say.
        if (!isNetNormal) {
            if (context == null) {
                LogUtil.w(TAG, "context == null");
                return;
            }
            Intent intent = new Intent();
            // mStateBundle is only set by the three-argument showOnlineStatus; a tap before that
            // call adds no extras here.
            if (mStateBundle != null) {
                intent.putExtras(mStateBundle);
            }
            // NEW_TASK lets startActivity succeed even when the view's context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(context, NetWorkCheckActivity.class);
            context.startActivity(intent);
        } else {
            // Any other tap builds a dialog from the stored watch flags; the reminder dialog is
            // used when no flag is set.
            showDialog(context);
        }
    }

    /**
     * Only one dialog is open at a time: while the last one is showing, a tap does nothing.
     * Otherwise a new dialog replaces the reference.
     */
    private void showDialog(Context context) {
        // 当对话框在显示的时候，就不需要弹出对话框
        if (DialogUtil.isDialogShowing(alertDialog)) return;
        alertDialog = createDialog(context);
        DialogUtil.showDialog(alertDialog);
    }

    /**
     * Checks the watch flags in the same order that showOnlineStatus uses to pick the tip, so the
     * dialog matches the banner. For example, with both low power without network and shutdown
     * set, the low-power dialog is built with type 3 and Cancel and Call buttons.
     */
    private Dialog createDialog(Context context) {
        String iKnown = context.getString(R.string.i_known);
        String cancel = context.getString(R.string.cancel);
        String call = context.getString(R.string.call_phone);

        if (isWatchLowPowerNotNet) {
            String title = context.getString(R.string.watch_low_power_dialog_title);
            // A spannable set through the setter wins over the plain string from resources.
            CharSequence msg = mWatchLowPowerNotNetDialogSpannable == null ?
                    mWatchLowPowerNotNetDialogText : mWatchLowPowerNotNetDialogSpannable;
            dialogType = OnlineBehavior.DIALOG_TYPE_LOW_POWER;
            return  makeTwoBtnDialog(context, title, msg, cancel, call);
        } else if (isWatchLowPowerWithNet) {
            String title = context.getString(R.string.watch_low_power_dialog_title);
            CharSequence msg = mWatchLowPowerWithNetDialogSpannable == null ?
                    mWatchLowPowerWithNetDialogText : mWatchLowPowerWithNetDialogSpannable;
            dialogType = OnlineBehavior.DIALOG_TYPE_LOW_POWER;
            return  makeTwoBtnDialog(context, title, msg, cancel, call);
        } else if (isWatchShutdown) {
            String title = context.getString(R.string.watch_shutdown_dialog_title);
            String msg;
            // Zero selects the fixed default text. Any other value is formatted with the pattern
            // and placed into the string's argument.
            if (offTime == 0) {
                msg = context.getString(R.string.watch_shutdown_dialog_default_content);
            } else {
                String time = TimeUtils.formatFromDesignTime("yyyy/MM/dd HH:mm", offTime);
                msg = context.getString(R.string.watch_shutdown_dialog_content, time);
            }
            dialogType = OnlineBehavior.DIALOG_TYPE_SHUTOFF;
           return  makeSingleBtnDialog(context, title, msg, iKnown);

        } else if (isWatchTrafficLimit) {
            String title = context.getString(R.string.watch_traffic_limit_dialog_title);
            String msg =  mWatchTrafficLimitDialogText;
            dialogType = OnlineBehavior.DIALOG_TYPE_TRAFFIC_LIMIT;
            return  makeTwoBtnDialog(context, title, msg, cancel, call);

        } else if (!isWatchOnLine) {
            String title = context.getString(R.string.watch_net_error_dialog_title);
            dialogType = OnlineBehavior.DIALOG_TYPE_NOT_ONLINE;
            if (mWatchOfflineDialogSpannable == null) {
               return makeTwoBtnHintDialog(context, title, mWatchOfflineDialogText,
                        mWatchOfflineHintDialogText, cancel, call);
            } else {
               return makeTwoBtnDialog(context, title, mWatchOfflineDialogSpannable, cancel, call);
            }
        } else {
            String title = context.getString(R.string.reminder);
            String msg = context.getString(R.string.watch_break_line_tip_content);
           return  makeSingleBtnDialog(context, title, msg, iKnown);
        }
    }

    /**
     * The only button reports DEAL_KNOW with the current dialogType, then closes the dialog.
     */
    private Dialog makeSingleBtnDialog(Context context, CharSequence title,
            CharSequence msg, CharSequence singleBtn) {
        SingleBtnConfirmBean bean = new SingleBtnConfirmBean(title, msg, singleBtn);
        bean.setClickListener(new SingleBtnConfirmBean.OnClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, View view) {
                deal = OnlineBehavior.DEAL_KNOW;
                OnlineBehavior.customClickDialogEvent(getContext(), dialogType, deal);
                DialogUtil.dismissDialog(dialog);
            }
        });
        return DialogUtil.makeSingleBtnConfirmDialog(context, bean, false);
    }

    /**
     * The left button reports DEAL_CANCEL and closes the dialog. The right button reports
     * DEAL_CALL, tries to call the watch, then closes the dialog.
     */
    private Dialog makeTwoBtnDialog(final Context context, CharSequence title,
            CharSequence msg, CharSequence leftBtn, CharSequence rightBtn) {
        DoubleBtnConfirmBean bean = new DoubleBtnConfirmBean(title, msg, leftBtn, rightBtn);
        bean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View view) {
                deal = OnlineBehavior.DEAL_CANCEL;
                OnlineBehavior.customClickDialogEvent(getContext(), dialogType, deal);

                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View view) {
                deal = OnlineBehavior.DEAL_CALL;
                OnlineBehavior.customClickDialogEvent(getContext(), dialogType, deal);
                // The event is reported before the call starts, so a missing number still counts
                // as a call click.
                callPhone(context, dialog);
                DialogUtil.dismissDialog(dialog);
            }
        });
        return DialogUtil.makeDoubleBtnConfirmDialog(context, bean, false);
    }


    /**
     * Same buttons and reporting as makeTwoBtnDialog, but built on the hint bean so a second block
     * of text appears under the message.
     */
    private Dialog makeTwoBtnHintDialog(final Context context, CharSequence title,
            CharSequence msg, CharSequence hint, CharSequence leftBtn, CharSequence rightBtn) {
        DoubleBtnHintConfirmBean bean = new DoubleBtnHintConfirmBean(title, msg, hint, leftBtn,
                rightBtn);
        bean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View view) {
                deal = OnlineBehavior.DEAL_CANCEL;
                OnlineBehavior.customClickDialogEvent(getContext(), dialogType, deal);
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View view) {
                deal = OnlineBehavior.DEAL_CALL;
                OnlineBehavior.customClickDialogEvent(getContext(), dialogType, deal);
                callPhone(context, dialog);
                DialogUtil.dismissDialog(dialog);
            }
        });
        return DialogUtil.makeDoubleBtnHintConfirmDialog(context, bean, false);
    }

    /**
     * Looks up the watch for mWatchId. If none is found, it shows a toast and closes the dialog.
     * Otherwise it calls the watch's number. PhoneCallUtil.call takes an Activity, so this path
     * expects the context to be one.
     */
    private void callPhone(Context context, Dialog dialog) {
        WatchAccount watch = AccountInfoApi.getWatchByWatchId(context, mWatchId);
        if (watch == null) {
            ToastUtil.toastNormal(R.string.phone_no_num, 0);
            DialogUtil.dismissDialog(dialog);
        } else {
            PhoneCallUtil.call((Activity) context, watch.getNumber());
        }
    }

    /**
     * Called at the start of every three-argument update, so a dialog built from the old flags
     * does not stay on screen.
     */
    private void dismissDialog() {
        DialogUtil.dismissDialog(alertDialog);
    }

    /**
     * Stores only the bundle for the network check screen and the watch id. The flags and
     * visibility are untouched, and watchStatus must not be null.
     */
    @Override
    public void showOnlineStatus(WatchStatus watchStatus, AppStatus appStatus, Bundle bundle) {
        mStateBundle = bundle;
        mWatchId = watchStatus.getWatchId();
    }

    @Override
    public void showOnlineStatus(String watchId, boolean isNetNormal, WatchStatus watchStatus) {
        // The open dialog is closed before the flags change, because its text and buttons were
        // chosen from the old flags.
        dismissDialog();
        this.isNetNormal = isNetNormal;
        isWatchOnLine = watchStatus.isWatchOnLine();
        isWatchLowPowerNotNet = watchStatus.isWatchLowPowerNotNet();
        isWatchLowPowerWithNet = watchStatus.isWatchLowPowerWithNet();
        isWatchShutdown = watchStatus.isWatchShutdown();
        isWatchTrafficLimit = watchStatus.isWatchTrafficLimit();
        mWatchId = watchId;
        offTime = watchStatus.getOffTime();

        if (!isNetNormal) { // 手机断网状态
            showNetErrorStatus(); // 只有在网络的状态下 才会显示手表的离线状态
        } else if (FunSupportUtil.isIDISeriesWatch(watchId)) {
            dismissOnlineStatus();
        } else if (isWatchLowPowerNotNet) { // 手表低电量不联网状态
            showWatchLowPowerNotNetStatus();
        } else if (isWatchLowPowerWithNet) { // 手表低电量联网状态
            showWatchLowPowerWithNetStatus();
        } else if (isWatchShutdown) { // 手表关机
            showWatchShutdownStatus();
        } else if (isWatchTrafficLimit) { // 手表流量受限
            showWatchTrafficLimitStatus();
        } else if (!isWatchOnLine){ // 手表断网
            showWatchOfflineStatus();
        } else { // 状态正常
            dismissOnlineStatus();
        }
    }

    /**
     * Does nothing in this class.
     */
    @Override
    public void showOtherStatus() {

    }

    /**
     * Hides only the banner. A dialog that is already open stays until it is dismissed on its own.
     */
    @Override
    public void dismiss() {
        dismissOnlineStatus();
    }

    /**
     * Changes only the low-power-with-network tip. The low-power-without-network tip keeps its
     * resource text.
     */
    public void setWatchLowPowerText(String lowPowerText){
        mWatchLowPowerWithNetText = lowPowerText;
    }

    /**
     * Like the other text setters, nothing is redrawn here; the new text is used the next time the
     * matching show method runs.
     */
    public void setWatchOfflineText(String offlineText){
        mWatchOfflineText = offlineText;
    }

    public void setNetworkErrorText(String networkErrorText){
        mNetworkErrorText = networkErrorText;
    }

    public void setWatchShutdownText(String watchShutdownText){
        mWatchShutdownText = watchShutdownText;
    }

    public void setWatchTrafficLimitText(String watchTrafficLimitText){
        mWatchTrafficLimitText = watchTrafficLimitText;
    }

    public void setWatchOfflineDialogText(String watchOfflineDialogText){
        mWatchOfflineDialogText = watchOfflineDialogText;
    }

    /**
     * When set, this replaces both the String dialog text and the hint text in createDialog.
     */
    public void setWatchOfflineDialogText(SpannableString spannable) {
        mWatchOfflineDialogSpannable = spannable;
    }

    public void setWatchLowPowerWithNetDialogText(String lowPowerDialogText){
        mWatchLowPowerWithNetDialogText = lowPowerDialogText;
    }

    /**
     * When set, createDialog uses it in place of mWatchLowPowerWithNetDialogText.
     */
    public void setWatchLowPowerWithNetDialogText(SpannableString spannable) {
        mWatchLowPowerWithNetDialogSpannable = spannable;
    }

    public void setWatchLowPowerNotNetDialogText(String lowPowerDialogText){
        mWatchLowPowerNotNetDialogText = lowPowerDialogText;
    }

    /**
     * When set, createDialog uses it in place of mWatchLowPowerNotNetDialogText.
     */
    public void setWatchLowPowerNotNetDialogText(SpannableString spannable) {
        mWatchLowPowerNotNetDialogSpannable = spannable;
    }

    /**
     * The traffic-limit dialog has no spannable variant, so this string is always the text used.
     */
    public void setWatchTrafficLimitDialogText(String lowPowerDialogText){
        mWatchTrafficLimitDialogText = lowPowerDialogText;
    }

}
