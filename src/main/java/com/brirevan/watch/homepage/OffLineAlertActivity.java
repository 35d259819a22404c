package com.brirevan.watch.homepage;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.evmerel.secureunisignon.common.db.Dbcontroller;
import com.brirevan.watch.R;
import com.brirevan.watch.account.service.AccountManager;
import com.brirevan.watch.contact.relation.DActivity;
import com.brirevan.watch.init.LoginActivity;
import com.brirevan.watch.init.process.StateManager;

/**
 * 掉线提示页面: the old generation's relogin screen. The request layer has already closed the
 * home page, gone offline and cleared the account (BaseHttp.notifyOutLine) when the
 * "need.relogin" broadcast opens it; its OK button signs out as the other old screens do (the
 * stored sign-on ticket and accounts dropped, the state reset as for an account switch) and opens
 * the login screen.
 */
public class OffLineAlertActivity extends DActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setFinishOnTouchOutside(false);
        }
        setContentView(R.layout.offline_alert);
        Button ok_bt = (Button) findViewById(R.id.offline_alert_ok);
        ok_bt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                relogin();
            }
        });
    }

    // 必须要点击确定按钮后，才能退出该界面
    @Override
    public void onBackPressed() {
    }

    private void relogin() {
        new Dbcontroller(this).accountDropAndCreate();
        AccountManager.getManager(this).clear();
        StateManager.getStateManager().exchange(this);
        NotificationManager nfManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        nfManager.cancelAll();
        Intent sIntent = new Intent(this, LoginActivity.class);
        sIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(sIntent);
        finish();
    }
}
