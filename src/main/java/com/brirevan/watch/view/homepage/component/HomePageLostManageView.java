/*
 * Home-page indicator shown while the current watch's loss switch equals 1. In that state it
 * reveals the lost-mode layout and text, starts the wave view and spins the watch icon endlessly;
 * otherwise it hides them and ends the spin. The account field caches the WatchAccount last read
 * from StateManager. setPageMode in mode 101, reloadData and isBackHandled reload it and redraw.
 * The database listener redraws only when the stored loss switch differs from the cached one.
 */
package com.brirevan.watch.view.homepage.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.brirevan.data.phone.database.ormlite.observer.DataListener;
import com.brirevan.data.phone.database.ormlite.observer.DataUpdateManager;
import com.brirevan.data.phone.database.ormlite.util.EncryptDatabaseUtil;
import com.brirevan.watch.R;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.view.baby.view.WaveView;
import com.brirevan.watch.view.homepage.activity.IViewCallBack;

/**
 * 防丢辅助功能
 */
public class HomePageLostManageView extends RelativeLayout implements View.OnClickListener,IViewNotify{

    private Context context;
    private ImageView lostIcon;
    private RelativeLayout lostLayout;
    private TextView lostText;
    private WaveView waveView;
    private WatchAccount account;
    private AnimatorSet rotateAnimatorSet;
    private String watchId;
    /**
     * Page mode. Only mode 101 reacts to database changes and redraws in setPageMode.
     */
    private int viewMode = 101;

    /**
     * Needs a cached account: until setPageMode or reloadData loads one, account is null and every
     * change is ignored. A change to the WatchAccount table redraws only when the loss switch
     * value changed, for example from a cached 0 to a stored 1.
     */
    private DataListener dataListener = new DataListener() {
        @Override
        public void onDataChanged(String tableName) {
            super.onDataChanged(tableName);
            String dbTable = EncryptDatabaseUtil.extractTableName(WatchAccount.class);
            if (viewMode == 101) {
                WatchAccount watchAccount = StateManager.getStateManager().getCurrentWatch(context);
                if (watchAccount == null || watchAccount.getLossSwitch() == null ||
                        account == null || account.getLossSwitch() == null) {
                    return;
                }
                if (dbTable.equals(tableName) && !watchAccount.getLossSwitch().equals(account.getLossSwitch())) {
                    loadAccount();
                    updateVisibility();
                }
            }
        }
    };

    public HomePageLostManageView(Context context) {
       super(context);
        init(context);
    }

    public HomePageLostManageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomePageLostManageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * 初始化view
     */
    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.homepage_lost_manage, this, true);

        lostLayout = (RelativeLayout) findViewById(R.id.rl_lost_manage);
        lostText = (TextView) findViewById(R.id.txt_watch_losting);
        waveView = (WaveView) findViewById(R.id.homepage_waveview);
        lostIcon = (ImageView)findViewById(R.id.img_watch_lost);

        // No account has been loaded yet, so account is null here and the indicator starts hidden.
        updateVisibility();
    }

    /**
     * 加载account
     */
    private void loadAccount(){
        // The cached account is replaced even with null, but watchId keeps its old value when the
        // account or its id is null.
        account= StateManager.getStateManager().getCurrentWatch(context);
        if(account != null && account.getWatchId() != null){
            this.watchId= account.getWatchId();
        }
    }

    /**
     * 更新界面显示
     */
    private void updateVisibility(){
        // Shows the indicator only for a non-null loss switch equal to 1; null, 0 or any other
        // value hides it.
        if(account != null && account.getLossSwitch() != null && account.getLossSwitch() == 1){
            lostLayout.setVisibility(View.VISIBLE);
            lostText.setVisibility(View.VISIBLE);
            startWave();
            startRotation();
        }else{
            lostLayout.setVisibility(View.GONE);
            lostText.setVisibility(View.GONE);
            if(rotateAnimatorSet != null) {
                rotateAnimatorSet.end();
            }
        }
    }

    /**
     * 启动声波
     */
    private void startWave() {
        waveView.configure(135, 0x9940d88d, 1);
    }

    /**
     * 旋转动画
     */
    private void startRotation() {
        if (rotateAnimatorSet != null) {
            // Ending the previous set first keeps repeated redraws from stacking two spins on the
            // same icon.
            rotateAnimatorSet.end();
        }
        rotateAnimatorSet = new AnimatorSet();
        // Runs from 359 down to 0 degrees in 1500 ms at a linear rate. A repeat count of -1
        // repeats without end, and repeat mode 1 restarts each cycle from 359.
        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(lostIcon, "rotation", 359, 0);
        rotationAnimator.setDuration(1500L);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.setRepeatCount(-1);
        rotationAnimator.setRepeatMode(1);
        rotateAnimatorSet.playTogether(rotationAnimator);
        rotateAnimatorSet.start();
    }


    @Override
    public void setPageMode(int pageMode, Context context) {
        this.viewMode = pageMode;
        if (pageMode == 101) {
            loadAccount();
            updateVisibility();
        }
    }

    @Override
    public boolean isBackHandled() {
        boolean handled = false;
        // viewMode is not reset here, so every back press while in another mode is reported as
        // handled.
        if(viewMode != 101) {
            loadAccount();
            updateVisibility();
            handled = true;
        }

        return handled;
    }

    @Override
    public void setViewCallBack(IViewCallBack viewCallBack) {

    }

    @Override
    public void reloadData() {
        loadAccount();
        updateVisibility();
    }

    @Override
    public void onHide() {
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The listener is registered only while attached and is removed in onDetachedFromWindow.
        DataUpdateManager.getInstance().register(dataListener);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        DataUpdateManager.getInstance().unRegister(dataListener);
    }
}
