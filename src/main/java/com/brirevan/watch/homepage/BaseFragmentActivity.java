package com.brirevan.watch.homepage;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.brirevan.watch.R;

/**
 * Base of the home page screens that hold fragments: like BaseActivity, every screen it starts
 * slides in with the enter animation, and closing it slides it out.
 */
public class BaseFragmentActivity extends FragmentActivity {

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.activity_in_effect, R.anim.activity_none_effect);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.activity_in_effect, R.anim.activity_none_effect);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.activity_out_effect);
    }
}
