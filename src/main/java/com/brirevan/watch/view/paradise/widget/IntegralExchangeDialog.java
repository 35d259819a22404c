/*
 * Dialog with a title, a failure-reason text and a dismiss button, sized to 95% of the screen
 * width. Its views are created in onCreate, which Dialog runs on first show() or create().
 * setDialogTitle and setFailedReason work only after that, because their fields are null before
 * it. onStart reapplies the width each time the dialog starts.
 */
package com.brirevan.watch.view.paradise.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.brirevan.watch.R;

public class IntegralExchangeDialog extends Dialog {

    private Context context;
    private TextView titleView;
    private TextView failedReasonView;

    public IntegralExchangeDialog(Context context) {
        super(context, R.style.Theme_AppCompat_Light_Dialog_MinWidth);
        this.context = context;
    }

    private void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.integral_record_dialog, null);
        // requestWindowFeature must run before setContentView, or Android throws
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);

        failedReasonView = (TextView) view.findViewById(R.id.integral_record_failed_reason);
        titleView = (TextView) view.findViewById(R.id.integral_record_dialog_title);
        TextView dismissView = (TextView) view.findViewById(R.id.integral_record_dialog_dismiss);
        dismissView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setFailedReason(String reason){
        failedReasonView.setText(reason);
    }

    public void setDialogTitle(String title){
        titleView.setText(title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    public void onStart() {
        super.onStart();

        //获取屏幕大小
        DisplayMetrics dm = new DisplayMetrics();
        (getWindow().getWindowManager().getDefaultDisplay()).getMetrics(dm);
        // For a 1080-pixel-wide screen, 1080 × 0.95 gives a width of 1026 pixels, and the height
        // wraps the content.
        getWindow().setLayout((int) (dm.widthPixels*0.95), ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
