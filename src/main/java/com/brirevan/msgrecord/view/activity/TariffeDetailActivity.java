package com.brirevan.msgrecord.view.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.brirevan.common.base.BaseActivity;
import com.brirevan.p_msgrecord.R;

/**
 * 资费详情: the tariff message's details, handed over by the message centre as "tariffeInfo".
 */
public class TariffeDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tariffe_detail);
        TextView detailText = (TextView) findViewById(R.id.tv_tariffe_detail);
        detailText.setText(getIntent().getStringExtra("tariffeInfo"));
    }

    @Override
    protected void releaseDialogs() {
        // This screen opens no dialog.
    }
}
