package com.brirevan.watch.homepage;

import android.app.Activity;
import android.content.Intent;

import com.brirevan.watch.R;

/**
 * Base of the home page screens: like BaseFragment, every screen it starts slides in with
 * ActivityStarter's enter animation, and closing it slides it out with the exit animation.
 */
public class BaseActivity extends Activity {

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
