package com.brirevan.watch.contact.apply;

import android.os.Bundle;
import android.view.View;

import com.brirevan.watch.R;
import com.brirevan.watch.contact.relation.DActivity;

/**
 * Tells the applicant that the watch's admin refused the application to bind it.
 */
public class ApplyRefuseActivity extends DActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.old_contact_apply_refuse);
        findViewById(R.id.old_apply_refused_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
