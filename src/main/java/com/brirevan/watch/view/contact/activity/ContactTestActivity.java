/*
 * Shows the string passed in the launching intent's "test" extra in a single text view.
 */
package com.brirevan.watch.view.contact.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brirevan.watch.R;
import com.brirevan.watch.view.base.BaseActivity;

public class ContactTestActivity extends BaseActivity {

    @Bind(R.id.test_txt)
    TextView testTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_test);
        // Must follow setContentView so testTxt exists.
        ButterKnife.bind(this);
        // A missing extra yields null text.
        String text = getIntent().getStringExtra("test");
        testTxt.setText(text);
    }

    @Override
    protected void releaseDialogs() {

    }
}
