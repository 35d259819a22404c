/*
 * Shows the first-run screen with a register button and a sign-in button, and fades the button
 * panel in each time the screen comes to the front. Each click is first recorded as a behavior
 * event and then passed to the account component through Router, so this screen only starts the
 * next screen and does no account work itself. The back key closes the screen on its first press.
 */
package com.brirevan.watch.view.account.login.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.brirevan.common.AppStartBehavior;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.component.api.account.IAccountActivityStart;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class WelcomeActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "WelcomeActivity";
    private static final String PAGE_REGISTER = "register";
    private static final String EVENT_FIRST_REGISTER = "register_first_register";
    private static final String EVENT_FIRST_SIGNIN = "register_first_signin";

    /**
     * This is the panel that startAnim hides and then animates in. It is assigned in onCreate,
     * which runs before onResume, so startAnim finds it set.
     */
    LinearLayout welcomeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_end);
        welcomeLayout = (LinearLayout) findViewById(R.id.ll_welcome);
        (findViewById(R.id.welcome_register)).setOnClickListener(this);
        (findViewById(R.id.welcome_login)).setOnClickListener(this);
        AppStartBehavior.appStartFinish(this);
    }

    @Override
    protected void releaseDialogs() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        startAnim();
    }

    /**
     * The panel is hidden first and shown only when its animation starts, so it does not appear in
     * its final state before the animation. Because onResume calls this, the effect replays
     * whenever the user returns to this screen.
     */
    private void startAnim() {
        welcomeLayout.setVisibility(View.GONE);
        // Both schedulers are the main thread, so the 100 ms timer's callback touches the views on
        // the UI thread, as Android requires.
        Observable.timer(100, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        Animation animation = AnimationUtils.loadAnimation(WelcomeActivity.this,
                                R.anim.welcome_login_register_anim);
                        welcomeLayout.setVisibility(View.VISIBLE);
                        welcomeLayout.startAnimation(animation);
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.welcome_register: {
                // Both branches log under the same page name with a different event name, and they
                // log before routing, so the click is recorded even when the account component is
                // missing.
                BehaviorUtil.clickEvent(this, EVENT_FIRST_REGISTER, PAGE_REGISTER, null);
                try {
                    // If no account component is registered, the exception is only logged and the
                    // user stays on this screen.
                    Router.getService(IAccountActivityStart.class).startRegisterNumberActivity(this);
                } catch (ComponentNotFoundException e) {
                    LogUtil.e(e);
                }
            }
            break;
            case R.id.welcome_login: {
                BehaviorUtil.clickEvent(this, EVENT_FIRST_SIGNIN, PAGE_REGISTER, null);
                LogUtil.d("skip to LoginActivity");
                try {
                    Router.getService(IAccountActivityStart.class).startLoginActivity(this);
                } catch (ComponentNotFoundException e) {
                    LogUtil.e(e);
                }
            }
            break;
            default:
                LogUtil.e("unknown click event.");
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //按键为返回键
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            // Only the first key-down of a back press finishes the screen and consumes the event.
            // Held-key repeats (count above zero) and all other keys fall through to the default
            // handling.
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
