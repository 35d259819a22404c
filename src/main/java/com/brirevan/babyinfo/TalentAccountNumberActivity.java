/*
 * Shows the watch's talent account number, read from the "action_key_intent_param_genius_number"
 * extra and formatted into the talent_account_number_prefix string.
 */
package com.brirevan.babyinfo;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.util.ResUtil;

public class TalentAccountNumberActivity extends BaseActivity {
    private static final String TAG = "TalentAccountNumberActivity";

    private TextView talentNumberView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talent_account_number);

        talentNumberView = (TextView) findView(R.id.tv_talent_number);

        Intent intent = getIntent();
        // Without an intent, the text view keeps its layout text.
        if (intent == null){
            return;
        }
        String talentNumber = intent.getStringExtra("action_key_intent_param_genius_number");
        talentNumberView.setText(ResUtil.getString(this, R.string.talent_account_number_prefix, talentNumber));
    }

    @Override
    protected void releaseDialogs() {

    }
}
