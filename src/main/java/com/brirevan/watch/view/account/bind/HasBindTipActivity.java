/*
 * Shows the bind result screen: it inflates activity_has_bind_tip and sets the navigation title
 * through setNavigateTitle from its BaseActivity.
 */
package com.brirevan.watch.view.account.bind;

import android.os.Bundle;

import com.brirevan.watch.R;
import com.brirevan.watch.view.base.BaseActivity;

public class HasBindTipActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_has_bind_tip);

        // 显示绑定结果
        showBindResult();
    }

    private void showBindResult() {
        setNavigateTitle(R.string.has_bind_result);
    }
}
