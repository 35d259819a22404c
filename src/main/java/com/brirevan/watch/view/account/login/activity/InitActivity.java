/*
 * Shows the launch screen. onCreate binds the views, registers an initialization listener with
 * AccountEventManager, fills in the version label and a decoded background, starts a scale
 * animation, and posts message 1 to a handler two seconds later. When that message arrives, the
 * handler cancels the animation if it is still running and calls ActivityStarter.z. If the
 * listener fires and StateManager reports no watches, the pending message is removed and
 * NeedBindActivity is opened instead. onDestroy removes the message and unregisters the listener.
 */
package com.brirevan.watch.view.account.login.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.mobilewatch.bean.MobileWatch;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.account.event.AccountEvent;
import com.brirevan.watch.service.account.event.AccountEventManager;
import com.brirevan.watch.util.VersionUtil;
import com.brirevan.watch.view.account.bind.NeedBindActivity;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;

import java.util.List;

/**
 * 启动界面.
 */
public class InitActivity extends BaseActivity {

    /**
     * 显示版本信息
     */
    @Bind(R.id.init_version_tv)
    TextView versionText;
    /**
     * 背景布局
     */
    @Bind(R.id.init_layout)
    RelativeLayout layoutRoot;
    /**
     * 程序上下文
     */
    Context context;
    /**
     * Handles the delayed jump posted by startDelayedJump; only a message with what == 1 is acted
     * on.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // The animation lasts exactly as long as the 2000 ms delay, so it can still be
                // running when the message arrives and is cancelled before leaving.
                if (animatorSet != null && animatorSet.isRunning()) {
                    animatorSet.cancel();
                    animatorSet = null;
                }
                ActivityStarter.z(InitActivity.this);
            }
        }
    };
    private AnimatorSet animatorSet;
    
    /**
     * 初始化事件，没有绑定手表时进入绑定页面.
     */
    private AccountEvent.InitEvent initEvent = new AccountEvent.InitEvent(){
        
        @Override
        public void onInitialized() {
            // A null or empty list counts as no bound watch. Removing message 1 first keeps the
            // handler from also calling ActivityStarter.z once this activity has finished.
            List<MobileWatch> list = StateManager.a().f(InitActivity.this);
            if(list==null||list.size()==0){
                handler.removeMessages(1);
                Intent intent = new Intent(InitActivity.this,NeedBindActivity.class);
                startActivity(intent);
                finish();
            }
        }
    };

    /**
     * Decodes the raw resource as RGB_565, which uses two bytes per pixel and so half the memory
     * of ARGB_8888 for this full-screen background.
     */
    private Bitmap decodeBitmap(Context context, int resource) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        return BitmapFactory.decodeStream(
                context.getResources().openRawResource(resource), null, opt);
    }

    private void registerEvent() {
        AccountEventManager.a(initEvent);
    }

    private void initContext() {
        this.context = this;
    }

    private void setupViews() {
        // 版本
        versionText.setText("(" + VersionUtil.a("3.7.3.AP_Release_78") + "_Trunk-78)");
        Bitmap b = decodeBitmap(InitActivity.this, R.drawable.download_base_map);
        BitmapDrawable bd = new BitmapDrawable(getResources(), b);
        layoutRoot.setBackgroundDrawable(bd);
        startAnimation();
    }

    private void startDelayedJump() {
        // The 2000 ms delay matches the animation duration set in startAnimation.
        handler.sendEmptyMessageDelayed(1, 2000);
    }

    private void startAnimation() {
        animatorSet = new AnimatorSet();
        // Both animators run from 1.2 to 1.2, so the layout is held at 1.2x scale for the whole
        // 2000 ms rather than visibly growing or shrinking.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(layoutRoot, "scaleX", 1.2f,
                1.2f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(layoutRoot, "scaleY", 1.2f,
                1.2f);
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.setDuration(2000).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.init);
        // ButterKnife.bind has to run before setupViews, because setupViews uses versionText and
        // layoutRoot directly.
        ButterKnife.bind(this);
        initContext();
        registerEvent();
        setupViews();
        startDelayedJump();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing message 1 stops the handler from calling ActivityStarter.z after destruction,
        // and unregistering removes this listener from AccountEventManager.
        handler.removeMessages(1);
        AccountEventManager.b(initEvent);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}
