/*
 * Wraps an AlertDialog that shows a custom panel with a button that opens
 * PhoneSettingsGuideActivity, a close button and a never-alert checkbox. The constructor builds
 * the window and views and wires the listeners. subscribeSettings sets the checkbox from a
 * SharedTool call under the NEVER_SHOW_IM_ALERT_DIALOG key and hands the checkbox state back on
 * every dismissal. On each show it also passes a count plus one and today's date string to
 * SharedTool. The custom content is attached on the first show(), and onClick routes all three
 * controls, counting a BehaviorUtil event for each.
 */
package com.brirevan.watch.view.homepage.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.util.AndroidUtil;
import com.brirevan.watch.util.ScreenUtil;
import com.brirevan.watch.view.comproblem.activity.PhoneSettingsGuideActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class IMMsgAlertDialog implements View.OnClickListener {
    private AlertDialog dialog;
    private View contentView;

    private Button checkButton;
    private CheckBox neverAlertCheckBox;
    private ImageButton closeButton;

    private TextView contentText;

    private boolean contentSet;

    public IMMsgAlertDialog(Context context) {
        dialog = new AlertDialog.Builder(context).create();

        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.dialog_animation);
        // A BitmapDrawable with a null bitmap draws nothing, so the window's default background
        // gives way and only the inflated panel is visible.
        window.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));

        WindowManager.LayoutParams attributes = window.getAttributes();

        contentView = View.inflate(context, R.layout.dialog_msgalert, null);
        LinearLayout contentLayout = (LinearLayout) contentView.findViewById(R.id.content_layout);
        int windowWidth = ScreenUtil.a(context);
        ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
        // The panel is made 40dp narrower than the value ScreenUtil.a returns.
        layoutParams.width = windowWidth - AndroidUtil.dpTopx(context, 40);
        contentLayout.setLayoutParams(layoutParams);

        checkButton = (Button) contentView.findViewById(R.id.dialog_check_btn);
        checkButton.setOnClickListener(this);
        neverAlertCheckBox = (CheckBox) contentView.findViewById(R.id.never_alert_btn);
        neverAlertCheckBox.setOnClickListener(this);
        closeButton = (ImageButton) contentView.findViewById(R.id.dialog_close_btn);
        closeButton.setOnClickListener(this);
        contentText = (TextView) contentView.findViewById(R.id.dialog_content_tv);
        contentText.setLineSpacing(20, 1);
        // Both measure specs are UNSPECIFIED, so the button reports its natural height. The
        // window's y offset is reduced by half that height before the attributes are applied.
        closeButton.measure(View.MeasureSpec.UNSPECIFIED,View.MeasureSpec.UNSPECIFIED);
        attributes.y -= closeButton.getMeasuredHeight()/2;
        window.setAttributes(attributes);

        // Touches outside the dialog do not dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        subscribeSettings(context);
    }

    /**
     * This runs once, from the constructor, so the checkbox is set only once per instance, while
     * the dismiss and show listeners act every time.
     */
    private void subscribeSettings(Context context) {
        final SharedTool sharedTool = SharedTool.a(context);

        // The subscription is kept so that the dismiss listener can cancel it, and a value
        // arriving after dismissal then no longer sets the checkbox.
        final Subscription subscription = Observable.a(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                subscriber.onNext(sharedTool.u("NEVER_SHOW_IM_ALERT_DIALOG"));
                subscriber.onCompleted();
            }
        }).d(Schedulers.e()).a(AndroidSchedulers.a())
                .g(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isNeverShow) {
                        if (neverAlertCheckBox != null) {
                            neverAlertCheckBox.setChecked(isNeverShow);
                        }
                    }
                });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                }

                // isChecked() is evaluated here at dismissal, before anything is scheduled, so the
                // value handed to SharedTool is the checkbox state at that moment. Every dismissal
                // path, including the check and close buttons, passes through this listener.
                Observable.a(neverAlertCheckBox.isChecked())
                        .a(Schedulers.e())
                        .g(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean isNeverShow) {
                                sharedTool.a("NEVER_SHOW_IM_ALERT_DIALOG", isNeverShow);
                            }
                        });
            }
        });

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // sharedTool.r is called eagerly while the Observable is built, at the moment
                // onShow runs. Only the calls that pass its result plus one and the date string
                // run in the action, so a result of 2 is written back as 3.
                Observable.a(sharedTool.r("IM_ALERT_DIALOG_SHOW_COUNT"))
                        .d(Schedulers.e())
                        .g(new Action1<Integer>() {
                            @Override
                            public void call(Integer showCount) {
                                sharedTool.b("IM_ALERT_DIALOG_SHOW_COUNT", showCount + 1);

                                // The pattern yields eight digits, year then month then day, in
                                // the device's default time zone.
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                                String currentDate = sdf.format(new Date());
                                sharedTool.f("SYNC_PUSH_ALERT_DIALOG_KEY", currentDate);

                            }
                        });
            }
        });
    }

    /**
     * AlertDialog installs its own layout when it is first shown, so the custom view is set only
     * after dialog.show(), and contentSet limits this to the first show. A dialog that is already
     * visible is left alone, and no event is counted.
     */
    public void show() {
        if (!dialog.isShowing()) {
            dialog.show();
            if (!contentSet) {
                dialog.setContentView(contentView);
                contentSet = true;
            }

            BehaviorUtil.countEvent(dialog.getContext(), "show_device_sys_switch_settings_dialog", null);
        }
    }

    /**
     * A hidden dialog is not dismissed again. A real dismissal triggers the dismiss listener that
     * passes on the checkbox state.
     */
    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Views are told apart by id. The check button starts the guide activity with
     * FLAG_ACTIVITY_NEW_TASK, which Android requires when starting from a non-Activity context,
     * then dismisses the dialog. The checkbox only sends a BehaviorUtil custom event carrying its
     * new checked state as a string; the state itself is passed on at dismissal, not here.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == checkButton.getId()) {
            Context context = v.getContext();
            Intent intent = new Intent(context, PhoneSettingsGuideActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

            dialog.dismiss();

            BehaviorUtil.countEvent(dialog.getContext(), "check_device_sys_switch_settings_guide", null);

        } else if (viewId == closeButton.getId()) {
            dialog.dismiss();

            BehaviorUtil.countEvent(dialog.getContext(), "cancel_device_sys_switch_settings_guide_dialog", null);

        } else if (viewId == neverAlertCheckBox.getId()) {
            HashMap<String, String> neverAlertMap = new HashMap<>();
            neverAlertMap.put("never_alert_im_dialog", String.valueOf(neverAlertCheckBox.isChecked()));

            BehaviorUtil.customEvent(dialog.getContext(), "never_alert_im_dialog", neverAlertMap);
        }
    }
}
