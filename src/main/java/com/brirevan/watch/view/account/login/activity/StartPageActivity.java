/*
 * Shows a full-screen splash page whose images and options come from the launching intent, then
 * closes itself after a countdown. onCreate reads the extras, decodes three PNGs from a folder
 * named by bundleName, sets up the views, and starts a handler countdown that steps once a second
 * from 3 and finishes the activity at 0. Tapping the skip text stops the countdown and closes the
 * page. Tapping the done image, which is shown only when vcJump is 1, also opens the activity
 * named by androidVcName. The back key is ignored, and onDestroy also finishes MainActivity
 * through AppActivityManager.
 */
package com.brirevan.watch.view.account.login.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brirevan.data.phone.file.FileConstants;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.log.LogUtil;
import com.brirevan.common.base.AppActivityManager;
import com.brirevan.common.base.Computor;
import com.brirevan.common.util.ScreenUtil;
import com.brirevan.watch.MainActivity;
import com.brirevan.watch.R;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;

/**
 * 开机画面的显示界面
 */
public class StartPageActivity extends BaseActivity implements View.OnClickListener {

    ImageView doneImage;
    TextView timeText;
    RelativeLayout backgroundLayout;

    /**
     * In MSG_COUNTDOWN, arg1 holds the seconds that remain; MSG_FINISH closes the page.
     */
    private static final int MSG_COUNTDOWN = 1;
    private static final int MSG_FINISH = 2;
    private Intent intent;
    private Bitmap bannerBitmap;
    private Bitmap clickDoneBitmap;
    private Bitmap timeBgBitmap;
    /**
     * displayTime and vcJump are -1 when the intent lacks that extra; only vcJump == 1 shows the
     * done image.
     */
    private int displayTime;
    private int vcJump;
    private String androidVcName;
    private String bundleName;
    /**
     * Because this field is static, every instance shares it; onDestroy sets it back to 0.
     */
    private static int themeType = 0;
    // 是否正在倒计时，避免重复开始倒计时
    private boolean isCounting;

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_COUNTDOWN:
                    // A new message is obtained because the Looper recycles msg after
                    // handleMessage returns, so msg cannot be sent again.
                    Message message = this.obtainMessage();
                    int count = msg.arg1;

                    Computor.compute("StartPageActivity counting:" + count);
                    // Starting from 3, the text reads 3, then 2, then 1, one second apart. When
                    // arg1 reaches 0, MSG_FINISH is sent at once, so the page closes about three
                    // seconds after the countdown starts.
                    if (count > 0) {
                        if (timeText != null) {
                            timeText.setText(String.format(getResources().getString(R.string.start_page_skip),
                                    String.valueOf(count)));
                        }
                        message.what = MSG_COUNTDOWN;
                        message.arg1 = count - 1;

                        sendMessageDelayed(message, 1000);
                    } else {
                        message.what = MSG_FINISH;
                        sendMessage(message);
                    }
                    break;

                case MSG_FINISH:
                    if (timeText != null) {
                        timeText.setText(String.format(getResources().getString(R.string.start_page_skip),
                                String.valueOf(0)));
                    }
                    // Full-screen mode is switched off before finishing, as on the done-image
                    // path.
                    ScreenUtil.setFullScreen(StartPageActivity.this, false);
                    Computor.compute("StartPageActivity count finished");
                    finish();
                    break;
            }
        }
    };

    /**
     * Decodes a PNG from storage as RGB_565. BitmapFactory.decodeFile returns null when the file
     * is missing or cannot be decoded.
     */
    private Bitmap decodeBannerFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;

        return BitmapFactory.decodeFile(path, options);
    }

    private void startCountdown() {
        // isCounting stops a second chain of MSG_COUNTDOWN messages from starting; two chains
        // would make the count drop twice a second. onClick and onDestroy reset the flag.
        if (!isCounting) {
            Message message = handler.obtainMessage();
            message.what = MSG_COUNTDOWN;
            message.arg1 = 3;
            handler.sendMessage(message);
            isCounting = true;
            LogUtil.i("current thread === " + Thread.currentThread().getName());
        }
    }

    /**
     * Has to run after initData, which sets vcJump, displayTime and the three bitmaps used here.
     */
    private void initView() {
        LogUtil.i("hhh initView start ", "" + System.currentTimeMillis());
        doneImage = (ImageView) findViewById(R.id.iv_start_page_click_done);
        timeText = (TextView) findViewById(R.id.tv_start_page_time);
        backgroundLayout = (RelativeLayout) findViewById(R.id.rl_start_page_background);

        doneImage.setOnClickListener(this);
        timeText.setOnClickListener(this);

        if (vcJump != 1) {
            doneImage.setVisibility(View.GONE);
        }
        backgroundLayout.setBackgroundDrawable(new BitmapDrawable(bannerBitmap));
        doneImage.setImageBitmap(clickDoneBitmap);
        // Both states draw the same bitmap, but the pressed copy has alpha 50 out of 255, so the
        // skip text dims while it is being touched.
        BitmapDrawable normalBitmap = new BitmapDrawable(timeBgBitmap);
        BitmapDrawable pressImage = new BitmapDrawable(timeBgBitmap);
        pressImage.setAlpha(50);
        timeText.setBackgroundDrawable(createButtonStateDrawable(normalBitmap, pressImage));
        timeText.setText(String.format(getResources().getString(R.string.start_page_skip),
                String.valueOf(displayTime)));
        LogUtil.i("hhh initView start ", "" + System.currentTimeMillis());
    }

    private void initData() {
        intent = getIntent();
        if (intent != null) {
            LogUtil.i("hhh initData start ", "" + System.currentTimeMillis());
            // Missing int extras become -1 and missing string extras become null.
            displayTime = intent.getIntExtra("displayTime", -1);
            vcJump = intent.getIntExtra("vcJump", -1);
            themeType = intent.getIntExtra("themeType", -1);
            androidVcName = intent.getStringExtra("androidVcName");
            bundleName = intent.getStringExtra("bundleName");
            LogUtil.i("themeType ============= " + themeType);
            // The three images are read from PhoneFolderManager.getStartPageDir() plus bundleName; a null
            // bundleName becomes the text "null" in the path.
            String bannerPath = PhoneFolderManager.getStartPageDir() + bundleName + "/banner1@2x" + FileConstants.IFileName.SAVED_PNG_EXTENSION;
            String clickDonePath = PhoneFolderManager.getStartPageDir() + bundleName + "/clickDone@2x" + FileConstants.IFileName.SAVED_PNG_EXTENSION;
            String timeBgPath = PhoneFolderManager.getStartPageDir() + bundleName + "/timeBg@2x" + FileConstants.IFileName.SAVED_PNG_EXTENSION;

            bannerBitmap = decodeBannerFile(bannerPath);
            // clickDone is only decoded when vcJump is 1, which is exactly when its view is
            // shown.
            if (vcJump == 1) {
                clickDoneBitmap = decodeBannerFile(clickDonePath);
            }
            timeBgBitmap = decodeBannerFile(timeBgPath);
            LogUtil.i("hhh initData end", "" + System.currentTimeMillis());
        } else {
            // With no intent, the bitmaps stay null and the homepage is started, but onCreate
            // still goes on to call initView and startCountdown.
            LogUtil.e("getIntent return null");
            ActivityStarter.startHomepage(this);
        }
    }

    /**
     * StateListDrawable uses the first state set the view matches. pressed+enabled therefore has
     * to come before enabled, and the final empty set acts as the default for every other state.
     */
    public StateListDrawable createButtonStateDrawable(Drawable d1, Drawable d2) {
        // 按压效果
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[] {
                android.R.attr.state_pressed, android.R.attr.state_enabled
        }, d2);
        stateListDrawable.addState(new int[] {
            android.R.attr.state_enabled
        }, d1);
        stateListDrawable.addState(new int[] {}, d1);
        return stateListDrawable;
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.d("requestCode == " + requestCode + " resultCode == " + resultCode);
        // Only RESULT_OK opens the homepage and closes this page; any other result code is only
        // logged.
        if (resultCode == RESULT_OK) {
            LogUtil.d("onActivityResult ===========");
            ActivityStarter.startHomepage(this);
            finish();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Computor.compute("StartPageActivity.onAttachedToWindow");
    }

    /**
     * Left empty so the back button does not close the splash page; onKeyDown also consumes
     * KEYCODE_BACK.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_start_page_click_done:
                LogUtil.i("click done !!!!");
                // Passing null to removeCallbacksAndMessages drops every pending countdown and
                // finish message, so the handler cannot call finish a second time after this.
                handler.removeCallbacksAndMessages(null);
                isCounting = false;
                try {
                    // The target class is built from the intent extra under com.brirevan.watch.view. If
                    // it is not found, only a log is written and the page still closes.
                    Class targetActivity = Class.forName("com.brirevan.watch.view." + androidVcName);
                    startActivity(new Intent(this, targetActivity));
                } catch (ClassNotFoundException e) {
                    LogUtil.d("找不到该页面..." + e);
                }
                ScreenUtil.setFullScreen(this, false);
                finish();
                break;
            case R.id.tv_start_page_time:
                // Dims the skip text just before the page closes.
                timeText.setAlpha(0.6f);
                handler.removeCallbacksAndMessages(null);
                isCounting = false;
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Computor.compute(getClass().getSimpleName() + ".onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_page);
        // FLAG_FULLSCREEN hides the status bar while the splash page is showing.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 获取通过intent传递过来的参数
        initData();
        // 初始化控件，加载数据
        initView();
        // Runs after initView, so timeText is already set when the first MSG_COUNTDOWN is handled.
        startCountdown();
    }

    @Override
    protected void onDestroy() {
        isCounting = false;
        themeType = 0;
        ButterKnife.unbind(this);
        // Closing this page also asks AppActivityManager to finish MainActivity.
        AppActivityManager.getInstance().finishActivity(MainActivity.class);
        super.onDestroy();
        Computor.compute("StartPageActivity.onDestroy");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        switch (keyCode) {
            // Returning true consumes the back key so the page cannot be left early; all other
            // keys go to the default handling.
            case KeyEvent.KEYCODE_BACK:
                handled = true;
                break;
            default:
                handled = super.onKeyDown(keyCode, event);
                break;
        }
        return handled;
    }

    @Override
    protected void onPause() {
        super.onPause();
        Computor.compute("StartPageActivity.onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Computor.compute("StartPageActivity.onResume");
    }

}
