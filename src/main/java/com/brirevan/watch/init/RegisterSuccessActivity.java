/*
 * Final screen after registration, with both buttons routed to one onClick that switches on the
 * view id. Back finishes the screen, and OK opens CaptureActivity while this screen stays in the
 * back stack. Each creation also calls remove_1 on the ProgressManager singleton.
 */
package com.brirevan.watch.init;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.brirevan.watch.BActivity;
import com.brirevan.watch.R;
import com.brirevan.watch.init.process.ProgressManager;
import com.brirevan.account.activity.bind.CaptureActivity;

/**
 * @desc
 * 注册成功后跳转
 */
public class RegisterSuccessActivity extends BActivity implements View.OnClickListener {

    private ImageView back_iv; //  返回
    private Button ok_bt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.registe_success);
        init();
    }

    private void init() {
        back_iv = (ImageView) findViewById(R.id.register_suc_back);
        ok_bt = (Button) findViewById(R.id.register_suc_ok_bt);

        back_iv.setOnClickListener(this);
        ok_bt.setOnClickListener(this);

        // Runs in every onCreate, so again whenever the activity is recreated.
        ProgressManager.getManager().remove_1();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_suc_back:
                finish();
                break;
            case R.id.register_suc_ok_bt:
                Intent sIntent=new Intent(RegisterSuccessActivity.this,CaptureActivity.class);
                // The activity is not finished here, so leaving CaptureActivity returns to this
                // screen.
                startActivity(sIntent);
                break;
            default:
                break;
        }

    }
}
