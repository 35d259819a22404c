/*
 * Builds the voice-call screen from an inflated layout, pads it above any system navigation bar,
 * wires a speaker/earpiece toggle button and shows the watch's head image as a faint background.
 * The constructor runs padding, view lookup and data loading in that order, since each step needs
 * views from the one before. A click on the toggle first passes the button, hint layout and hint
 * text to videoCallView.switchToHandFree, then flips the button's own selected state, icon and
 * hint. An RxJava timer hides the hint layout three seconds later on the main thread.
 */
package com.brirevan.videocall.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.common.barlibrary.ImmersionBar;
import com.brirevan.common.base.WatchHeadUtils;
import com.brirevan.common.widget.clickeffect.GrayImageView;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.log.LogUtil;
import com.brirevan.videocall.R;
import com.brirevan.videocall.utils.NoDoubleClickListener;
import com.brirevan.videocall.utils.VideoChatStateManager;

import java.io.File;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 语音通话布局的控制
 */
public class VoiceCallLayoutControl extends BaseVideoLayoutControl {

    private static final String TAG = "VoiceCallLayoutControl";

    private RelativeLayout rootLayout;

    private ImageView headImageView;

    private GrayImageView handFreeView;

    private TextView switchVideoCallText;

    private RelativeLayout switchToVoiceLayout;//切换至听筒显示模块
    private Activity activity;

    VoiceCallLayoutControl(Context context, VideoCallView videoCallView) {
        super(videoCallView);
        // The context must be an Activity, because the navigation bar checks take one; any other
        // Context throws ClassCastException here.
        activity = (Activity) context;
        // Inflated with a null parent, so the layout's root layout params are ignored and the
        // caller attaches the view returned by getView.
        rootLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.activity_video_chat_voice, null);
        adjustNavigationBarPadding();
        // Must run before initData, which uses headImageView assigned here.
        initViews();
        initData();
    }

    /*
    * 适配手机虚拟导航栏
    * */
    private void adjustNavigationBarPadding(){
        if(ImmersionBar.hasNavigationBar(activity)){
            int navigagtionHeight = ImmersionBar.getNavigationBarHeight(activity);
            LogUtil.d(TAG,"adapterView: " + navigagtionHeight);
            // Only the bottom padding is set, to the bar height, so the controls sit above the
            // bar; the other three sides are forced to 0.
            rootLayout.setPadding(0,0,0,navigagtionHeight);
        }else{
            LogUtil.d(TAG,"没有导航栏: ");
        }
    }

    @Override
    public View getView() {
        return rootLayout;
    }

    /**
     * 初始化布局和响应事件
     */
    private void initViews() {
        super.initBaseView(rootLayout);
        headImageView= (ImageView) rootLayout.findViewById(R.id.rl_voice_bg);
        handFreeView= (GrayImageView) rootLayout.findViewById(R.id.iv_hand_free);//扬声器按钮
        // The selected state records the mode: true means speaker (the hand-free icon), false
        // means earpiece.
        handFreeView.setSelected(true);//设置默认扬声器显示
        handFreeView.setImageResource(R.drawable.videochat_ic_hand_free2);
        switchVideoCallText = (TextView) rootLayout.findViewById(R.id.tv_switch_video_calls);//切换扬声器和听筒模式提示文字
        //设置听筒扬声器切换布局
        switchToVoiceLayout= (RelativeLayout) rootLayout.findViewById(R.id.rl_have_switch_to_voice);
        handFreeView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Called before the state flip below, so videoCallView sees the selected state
                // from before this click.
                videoCallView.switchToHandFree(handFreeView,switchToVoiceLayout,switchVideoCallText);
                if (handFreeView.isSelected()){
                    handFreeView.setSelected(false);
                    LogUtil.d(TAG,"muteAudio()  开启听筒模式 ，mRemoteUid = " );
                    handFreeView.setImageResource(R.drawable.videochat_ic_hand_set);
                    // The hint is shown only when switching to earpiece; returning to speaker
                    // leaves it as it was.
                    switchToVoiceLayout.setVisibility(View.VISIBLE);
                    switchVideoCallText.setText(R.string.avchat_hand_set);
                    //三秒后提示功能布局消失
                    hideSwitchLayoutDelayed();
                }else{
                    handFreeView.setSelected(true);
                    handFreeView.setImageResource(R.drawable.videochat_ic_hand_free2);
                    LogUtil.d(TAG,"muteAudio()  开启外放模式，mRemoteUid = " );
                }
            }
        });
        //若3秒后未点击 切换功能布局文字模块
        hideSwitchLayoutDelayed();

    }

    /**
     * 三秒后提示功能布局消失
     */
    private void hideSwitchLayoutDelayed() {
        // Each call starts its own timer and keeps no handle, so whichever pending timer fires
        // first hides the layout.
        Observable.timer(3, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (switchToVoiceLayout != null){
                            // INVISIBLE keeps the layout's space, so the surrounding views do not
                            // shift.
                            switchToVoiceLayout.setVisibility(View.INVISIBLE);
                        }
                    }
                });
    }

    /**
     * 匹配手表头像背景配置
     */
    private void initData() {
        //背景加载路径
        String filePath = PhoneFolderManager.getSquareHeadImagePath(VideoChatStateManager.getInstance().getWatchId());
        // An alpha of 0.1 makes the head image a faint backdrop behind the controls.
        headImageView.setAlpha(0.1f);//设置透明度
        // The default drawable is used when the path is empty, missing or not a regular file.
        if (TextUtils.isEmpty(filePath)){
            headImageView.setImageResource(R.drawable.bab_head);
        }else{
            File file = new File(filePath);
            if (file.exists() && file.isFile()){
                Bitmap decodeBitmap = WatchHeadUtils.decodeBitmap(filePath);
                headImageView.setImageBitmap(decodeBitmap);
            }else {
                headImageView.setImageResource(R.drawable.bab_head);
            }
        }

    }

    /**
     * Left empty, because this layout has no text to refresh.
     */
    @Override
    public void updateText(String text) {

    }

}
