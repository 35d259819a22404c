/*
 * Shows a lost-management banner with a spinning scan icon while the current watch's loss switch
 * is 1, and hides it otherwise. dealChange compares the current watch from StateManager with the
 * last seen watchAccount. Only when the watch id or the loss switch changed does it post a
 * LostManagerEvent with the new state and show or hide the view. It runs on WatchAccount table
 * changes while attached in automatic mode, on watch change, and on setRefreshMode to automatic.
 * In passive mode it runs through onRefreshView.
 */
package com.brirevan.watch.view.homepage.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brirevan.data.phone.database.ormlite.observer.DataListener;
import com.brirevan.data.phone.database.ormlite.observer.DataUpdateManager;
import com.brirevan.data.phone.database.ormlite.util.EncryptDatabaseUtil;
import com.brirevan.watch.R;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.eventbus.homepage.LostManagerEvent;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.view.homepage.activity.IViewCallBack;

import org.greenrobot.eventbus.EventBus;

public class LostManageView extends RelativeLayout implements IViewNotify {
    private ImageView ivBackground;
    private ImageView ivAnim;
    private RotateAnimation rotateAnimation;
    private Context context;

    /**
     * Last account seen by dealChange; comparing against it keeps LostManagerEvent from being
     * posted again when nothing relevant changed. Null means no usable watch was found or none has
     * been checked yet.
     */
    private WatchAccount watchAccount;

    // 被动刷新或自动刷新
    private int refreshMode = RefreshMode.REFRESH_MODE_AUTOMATIC;

    /**
     * Acts only on changes of the WatchAccount table and only in automatic mode.
     */
    private DataListener dataListener = new DataListener() {
        @Override
        public void onDataChanged(String tableName) {
            super.onDataChanged(tableName);
            if (refreshMode == RefreshMode.REFRESH_MODE_AUTOMATIC &&
                    EncryptDatabaseUtil.extractTableName(WatchAccount.class).equals(tableName)) {
                dealChange();
            }
        }
    };

    public LostManageView(Context context) {
        // Both shorter constructors delegate to the three-argument one, so initView runs once per
        // instance.
        this(context, null);
    }

    public LostManageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LostManageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is registered only while attached; onDetachedFromWindow removes it.
        DataUpdateManager.getInstance().register(dataListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DataUpdateManager.getInstance().unRegister(dataListener);
    }

    private void initView() {
        this.context = getContext();
        View.inflate(getContext(),
                R.layout.layout_lost_manage, this);
        ivBackground = (ImageView) findViewById(R.id.iv_lost_manager_background);
        ivAnim = (ImageView) findViewById(R.id.iv_lost_manager_anim);

        // A full turn about the image's own center.
        rotateAnimation = new RotateAnimation(
                0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(1500);
        // A repeat count of 1 plays the 1500 ms turn twice, about 3000 ms in all, before
        // onAnimationEnd resets the icon.
        rotateAnimation.setRepeatCount(1);
        rotateAnimation.setRepeatMode(Animation.RESTART);

        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Ending hides the spinner and restores the normal background, so the scan look
                // lasts one run; onResume starts it again.
                cancelAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void startAnimation() {
        // Only a visible view gets the scan background and the spin, so a call on a hidden view
        // has no effect.
        if (getVisibility() == VISIBLE) {
            if (ivBackground != null) {
                ivBackground.setImageResource(R.drawable.bg_lost_manage_scan);
            }
            if (ivAnim != null) {
                ivAnim.setVisibility(VISIBLE);
                ivAnim.startAnimation(rotateAnimation);
            }
        }
    }

    private void cancelAnimation() {
        if (ivAnim != null) {
            ivAnim.clearAnimation();
            ivAnim.setVisibility(GONE);
        }
        if (ivBackground != null) {
            ivBackground.setImageResource(R.drawable.bg_lost_manage_normal);
        }
    }

    private void dealChange() {
        WatchAccount current = StateManager.getStateManager().getCurrentWatch(context);
        // A missing account, id or loss switch clears the cache, so the next usable account counts
        // as a change and posts an event.
        if (current == null || current.getWatchId() == null || current.getLossSwitch() == null) {
            watchAccount = null;
            cancelAnimation();
            setVisibility(GONE);
        } else {
            // Example: cached watch A with loss switch 0, current watch A with 1; the switch
            // differs, so (A, true) is posted, the view shows and the icon spins.
            if (watchAccount == null || !current.getWatchId().equals(watchAccount.getWatchId()) ||
                    !current.getLossSwitch().equals(watchAccount.getLossSwitch())) {
                watchAccount = current;
                // Any loss switch other than 1 counts as off here; 0 or 2 both post false and hide
                // the view.
                if (watchAccount.getLossSwitch() == 1) {
                    EventBus.getDefault().post(new LostManagerEvent(watchAccount.getWatchId(), true));
                    setVisibility(VISIBLE);
                    startAnimation();
                } else {
                    EventBus.getDefault().post(new LostManagerEvent(watchAccount.getWatchId(), false));
                    cancelAnimation();
                    setVisibility(GONE);
                }
            } else {
                // Unchanged id and switch only refresh the cached object; no event is posted and
                // visibility is left as it is.
                watchAccount = current;
            }
        }
    }

    @Override
    public void setViewCallBack(IViewCallBack viewCallBack) {

    }

    @Override
    public boolean onRefreshView() {
        // Passive mode checks the account and returns true; automatic mode returns false without
        // doing anything.
        if (refreshMode != RefreshMode.REFRESH_MODE_AUTOMATIC){
            dealChange();
            return true;
        }
        return false;
    }

    @Override
    public void destroyView() {

    }

    @Override
    public void setRefreshMode(int refreshMode, Context context) {
        this.refreshMode = refreshMode;
        // The context used by dealChange is replaced by the one passed in.
        this.context = context;
        if (refreshMode == RefreshMode.REFRESH_MODE_AUTOMATIC) {
            dealChange();
        }
    }

    @Override
    public void onResume() {
        // Replays the spin each time the host resumes, provided the view is visible.
        startAnimation();
    }

    @Override
    public void onChangeWatch() {
        dealChange();
    }

    @Override
    public void onPause() {
    }
}
