/*
 * Shown when the admin has no family member to hand the admin role to. It sizes a spacer view to
 * 18% of the screen height and shows a change-phone link only when ChangePhoneApi allows it.
 */
package com.brirevan.contact.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.brirevan.common.api.ChangePhoneApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.contact.R;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ContactDeleteSelfExchangeButNoFamilyActivity extends BaseActivity {
    TextView changePhoneText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_delete_self_exchange_but_no_family);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenHeight = dm.heightPixels;
        /** default height ratio 0.18 */
        int emptyHeight = (int) (screenHeight * 0.18f);
        // On a 1920 px tall screen the spacer gets (int) 345.6 = 345 px, because the cast
        // truncates.
        View emptyView = findViewById(R.id.view_empty);
        emptyView.getLayoutParams().height = emptyHeight;

        changePhoneText = (TextView) findViewById(R.id.tv_admin_change_phone);
        changePhoneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes 5 as the second argument; ContactDeleteSelfExchangeActivity's footer
                // passes 4 to the same call.
                ChangePhoneApi.startChangePhoneActivity(ContactDeleteSelfExchangeButNoFamilyActivity.this, 5);
            }
        });

        ChangePhoneApi.isAllowToChangePhone(this).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                // True shows the link; false uses GONE, so the hidden link takes no space in the
                // layout.
                if(aBoolean) {
                    changePhoneText.setVisibility(View.VISIBLE);
                } else {
                    changePhoneText.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void releaseDialogs() {

    }
}
