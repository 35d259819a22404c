/*
 * Shows one icon-plus-text status line for a watch and switches it among normal, offline and
 * low-power states. Construction inflates the layout, loads default icons and texts for each state
 * and shows the normal state. It then registers a listener with the shared OnlineStaController and
 * asks it to report the current status. Callers can replace per-state resources, force any icon
 * and text, or slide the line in and out with animations. destroy unregisters the listener and
 * cancels a pending delayed show.
 */
package com.brirevan.common.widget.bottomstatus;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.brirevan.common.R;
import com.brirevan.common.onlinestatus.OnlineStaController;
import com.brirevan.common.onlinestatus.bean.AppStatus;
import com.brirevan.common.onlinestatus.bean.WatchStatus;
import com.brirevan.common.util.ResUtil;
import com.brirevan.common.util.RxLifeManager;
import com.brirevan.common.util.DensityUtil;
import com.brirevan.log.LogUtil;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 底部状态View：显示网络状、手表电量等信息，会根据离在线状态自动执行相应策略：在线正常显示在线信息，离线显示离线信息，低电提示-低电信息
 */
public class BottomStatusView extends RelativeLayout {


  /*********************************************************************************************************
   * CONSTANT
   *********************************************************************************************************/

  private static final String TAG = "BottomStatusView";
  /**
   * Slide distance in dp, converted to pixels by DensityUtil.dipToPixels in each animation. The
   * shown position is this far above the layout position.
   */
  private static final int MOVE_DISTANCE = 10;


  /*********************************************************************************************************
   * FIELD
   *********************************************************************************************************/
  /**
   * 顶层容器
   */
  private View item;
  /**
   * 图标：正常、离线、低电状态显示不同图标
   */
  private ImageView ivStatusIcon;
  /**
   * 下标文字
   */
  private TextView tvStatusText;
  /**
   * 在线、离线、低电图标
   */
  private int lowStatusIconRes;
  private int normalStatusIconRes;
  private int offLineStatusIconRes;
  /**
   * 在线、离线、低电状态的文字信息
   */
  private String lowStatusText;
  private String offLineStatusText;
  private String normalStatusText;
  /**
   * 离在线管理类，根据离在线状态自己变化，显示对应信息
   */
  private OnlineStaController onlineStaController;

  /**
   * 在线/离线/低电变化处理类
   */
  private OnlineStaController.OnlineStatusChangeListener onlineStatusChangeListener = new OnlineStaController.OnlineStatusChangeListener() {
    @Override
    public void onlineStatusChanged(AppStatus appStatus, WatchStatus watchStatus) {

      LogUtil.d(TAG, "onlineStatusChanged, watchStatus" + watchStatus + " appStatus: " + appStatus);

      // 低电
      if (watchStatus.isWatchLowPowerNotNet()) {
        // Low power is checked first, so a watch flagged low-power-without-network shows the low
        // state even if it is also offline. Only when that flag is false does the online check
        // choose between offline and normal.
        setLowStatusView();
        return;
      }
      // 离线
      if (!watchStatus.isWatchOnLine()) {
        setOffLineStatusView();
        return;
      }
      // 在线
      setNormalStatusView();
    }
  };


  /*********************************************************************************************************
   * CONSTRUCTOR
   *********************************************************************************************************/
  public BottomStatusView(Context context) {
    this(context, null);
  }

  public BottomStatusView(Context context, AttributeSet attrs) {
    // Passing 0 as defStyleAttr applies no default style attribute. Both shorter constructors end
    // in the three-argument one, which runs initView.
    this(context, attrs, 0);
  }

  public BottomStatusView(Context context, AttributeSet attrs,
      int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView();
  }

  /*********************************************************************************************************
   * METHOD
   *********************************************************************************************************/

  /**
   * 初始化 底部状态 布局
   */
  private void initView() {
    // View.inflate with a non-null root attaches the layout to this view and returns the root, so
    // item is this BottomStatusView itself. The animations and visibility changes therefore act on
    // the whole view.
    item = View.inflate(getContext(), R.layout.layout_bottom_status, this);
    ivStatusIcon = (ImageView) findViewById(R.id.normal_hint_iv);
    tvStatusText = (TextView) findViewById(R.id.normal_hint);
    // Order matters here. The resources must be loaded before setNormalStatusView reads them. The
    // listener is registered before showOnlineStatus, so any report that call delivers reaches
    // this view.
    initResource();
    setNormalStatusView();
    initOnlineStaController();
  }

  /**
   * 初始化 在离线状态 默认文字以及默认图标
   */
  private void initResource() {
    // Low and offline defaults use the same icon and differ only in text.
    lowStatusIconRes = R.drawable.message_power;
    normalStatusIconRes = R.drawable.message_reminder;
    offLineStatusIconRes = R.drawable.message_power;
    lowStatusText = ResUtil
        .getString(getContext(), R.string.alert_third_status_watch_low_power);
    offLineStatusText = ResUtil
        .getString(getContext(), R.string.alert_third_status_watch_no_internet);
    normalStatusText = ResUtil
        .getString(getContext(),
            R.string.alert_third_status_watch_set_success);
  }

  /**
   * 初始化 在线离线管理类
   * 注册 在线离线状态 回调
   * 初始化时立即更新一次 网络状态
   */
  private void initOnlineStaController() {
    onlineStaController = OnlineStaController.getInstance(getContext());
    onlineStaController
        .addOnlineStatusChangeListener(onlineStatusChangeListener);
    onlineStaController.showOnlineStatus();
  }

  /**
   * 显示 低电 状态信息
   */
  public void setLowStatusView() {
    ivStatusIcon.setImageResource(lowStatusIconRes);
    tvStatusText.setText(lowStatusText);
  }

  /**
   * 设置 低电 状态图标 以及文字信息
   */
  public void setLowStatusResource(@DrawableRes int resId,
      @NonNull String text) {

    // The icon is always replaced, but an empty or null text keeps the previous text. The low
    // state is shown at once whatever the real status is, and the next status callback overwrites
    // it.
    lowStatusIconRes = resId;

    // text 非空则替换 自定义文字信息
    if (!TextUtils.isEmpty(text)) {
      lowStatusText = text;
    }

    setLowStatusView();
  }

  /**
   * 显示 离线 状态信息
   */
  public void setOffLineStatusView() {
    ivStatusIcon.setImageResource(offLineStatusIconRes);
    tvStatusText.setText(offLineStatusText);
  }

  /**
   * 设置 离线 状态图标 以及文字信息
   */
  public void setOffLineStatusIconRes(@DrawableRes int offLineStatusIconRes,
      @NonNull String offLineStatusText) {

    // Same rules as setLowStatusResource: the icon is always stored, the text only if non-empty,
    // and the offline look is shown immediately.
    this.offLineStatusIconRes = offLineStatusIconRes;

    // text 非空则替换 自定义文字信息
    if (!TextUtils.isEmpty(offLineStatusText)) {
      this.offLineStatusText = offLineStatusText;
    }

    setOffLineStatusView();
  }

  /**
   * 显示 在线 状态信息
   */
  public void setNormalStatusView() {
    ivStatusIcon.setImageResource(normalStatusIconRes);
    tvStatusText.setText(normalStatusText);
  }

  /**
   * 设置 在线 状态图标 以及文字信息
   */
  public void setNormalStatusIconRes(@DrawableRes int normalStatusIconRes,
      @NonNull String normalStatusText) {

    // Same rules for the normal state. The change is visible now and is reused whenever a callback
    // reports the watch online.
    this.normalStatusIconRes = normalStatusIconRes;

    // text 非空则替换 自定义文字信息
    if (!TextUtils.isEmpty(normalStatusText)) {
      this.normalStatusText = normalStatusText;
    }

    setNormalStatusView();
  }

  /**
   * 直接显示 对应 status 图标以及文字信息
   */
  public void setStatusView(@DrawableRes int resId, @NonNull String text) {
    // Bypasses the stored per-state resources. The next status change from the controller replaces
    // what is shown here.
    ivStatusIcon.setImageResource(resId);
    tvStatusText.setText(text);
  }

  /**
   * 移动下去并消失
   */
  public void hideAnimation() {
    AnimatorSet animatorSet = new AnimatorSet();
    // Moves from the raised position left by showAnimation back to 0 over 200 ms. Meanwhile alpha
    // drops from 1 to 0 in only 100 ms, so the view is already invisible halfway down.
    ObjectAnimator moveDown = ObjectAnimator
        .ofFloat(item, "translationY",
            -DensityUtil.dipToPixels(getContext(), MOVE_DISTANCE), 0);
    moveDown.setInterpolator(new FastOutSlowInInterpolator());
    moveDown.setDuration(200);
    ObjectAnimator alphaHide = ObjectAnimator
        .ofFloat(item, "alpha", 1.0f, 0.0f);
    alphaHide.setInterpolator(new FastOutLinearInInterpolator());
    alphaHide.setDuration(100);
    animatorSet.play(moveDown).with(alphaHide);
    animatorSet.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // GONE at the end removes the view from layout space after it has faded, rather than
        // leaving an invisible block.
        item.setVisibility(View.GONE);
      }
    });
    animatorSet.start();
  }

  /**
   * 显示上去，同时显示
   */
  public void showAnimation() {
    AnimatorSet set = new AnimatorSet();
    // Rises from 0 to the raised offset while alpha goes from 0 to 1. The setDuration(200) on the
    // set applies to both animators.
    ObjectAnimator moveUp = ObjectAnimator.ofFloat(item, "translationY", 0f,
        -DensityUtil.dipToPixels(getContext(), MOVE_DISTANCE));
    moveUp.setInterpolator(new FastOutSlowInInterpolator());
    ObjectAnimator alphaShow = ObjectAnimator.ofFloat(item, "alpha", 0.0f, 1.0f);
    alphaShow.setInterpolator(new LinearOutSlowInInterpolator());
    set.play(moveUp).with(alphaShow);
    set.setDuration(200);
    set.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        // Switching to VISIBLE at the start undoes the GONE left by hideAnimation, so the fade-in
        // can be seen.
        item.setVisibility(View.VISIBLE);
      }
    });
    set.start();
  }

  /**
   * 延迟指定时间后显示 下标动画
   */
  public void showAnimationDelayTime(long delayTime) {
    // The timer emits once after delayTime milliseconds. It is bound to RxLifeManager with TAG and
    // "on_destroy", the same pair destroy passes to cancelSubscribe. TAG is static, so every
    // instance shares that key. Results come on the main thread because showAnimation touches
    // views.
    Observable.timer(delayTime, TimeUnit.MILLISECONDS).compose(RxLifeManager.getInstance()
        .bindLifeEvent(TAG, "on_destroy")).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
      @Override
      public void call(Long aLong) {
        showAnimation();
      }
    });
  }

  /**
   * 注销在线状态监听 通过RxLifeManager.cancelSubscribe方法尝试取消控件倒计时任务
   */
  public void destroy() {
    if (onlineStaController != null) {
      // The listener is an anonymous inner class holding a reference to this view, so removing it
      // lets the shared controller drop that reference.
      onlineStaController.removeOnlineStatusChangeListener(onlineStatusChangeListener);
    }
    RxLifeManager.getInstance().cancelSubscribe(TAG, "on_destroy");
  }
}
