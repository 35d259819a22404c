/*
 * Shows the current watch's avatar, display name, bind number and a QR code for that number, and
 * lets a non-admin user remove their own binding to it. The unbind button gives the watch id to
 * UnbindDialogControl and registers this activity as its OnUnbindListener. When that control calls
 * back onGuardianUnbind, the MobileWatch taken from it is sent to MobileWatchServiceImpl.unbind,
 * and unbindCallback deletes the watch's contacts, toasts and finishes on success. The screen also
 * closes on a RESULT_OK for REQUEST_UNBIND or on a type-2 TalentAccountEventBusData.
 */
package com.brirevan.account.activity.talent;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevan.account.R;
import com.brirevan.account.activity.bind.bussiness.UnbindDialogControl;
import com.brirevan.account.activity.talent.utils.NoDoubleClickListener;
import com.brirevan.account.bigdata.BindBeh;
import com.brirevan.account.event.TalentAccountEventBusData;
import com.brirevan.account.service.impl.MobileWatchServiceImpl;
import com.brirevan.account.service.impl.WatchServiceImpl;
import com.brirevan.common.api.ContactApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.base.WatchHeadUtils;
import com.brirevan.watch.net.watch.DomainManager;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.CreateQRUtils;
import com.brirevan.common.util.ScreenUtil;
import com.brirevan.watch.util.SizeConvertUtil;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.account.callback.OnHttpRequestResult;
import com.brirevan.component.api.account.callback.OnUnbindListener;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;
import com.brirevan.widget.phone.view.CircleImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description :  解除宝贝绑定设备
 */
public class UnbindActivity extends BaseActivity implements OnUnbindListener {
  private static final String TAG = "UnbindActivity";
  /**
   * Intent extra read in initIntent, defaulting to true when absent; false hides the unbind button
   * and switches the title to the QR-code title, leaving a QR display only.
   */
  public static final String EXTRA_NEED_UNBIND_BUTTON = "isNeedUnbindButton";
  /**
   * Only a RESULT_OK that comes back under this request code closes this screen in
   * onActivityResult.
   */
  public static final int REQUEST_UNBIND = 100;

  private CircleImageView headView;
  private ImageView markImageView;
  private TextView bindNumberView;
  private TextView unbindButton;
  private TextView markNameView;
  private View emptyView;
  private View emptyView2;
  private TitleBarView titleBarView;

  private boolean needUnbindButton = true;
  /**
   * Taken once in initData from the current watch; stays null when there is none, which makes
   * onUnbindClick refuse and deleteContact skip.
   */
  private String currentWatchId;

  private WatchAccount watchAccount;
  private LoadingDialog mLoadingDialog;
  private UnbindDialogControl unbindDialogControl;
  /**
   * Taken from the dialog control right after startUnbind and read in onGuardianUnbind; while
   * null, that callback sends no request.
   */
  private MobileWatch mobileWatch;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_baby_unbind);

    // Must run before initView, which reads needUnbindButton to pick button visibility and title.
    initIntent();
    initView();
    initData();
    initUnbindDialogControl();
    // Paired with the unregister in onDestroy; the subscription is what lets a type-2 event close
    // this screen.
    EventBus.getDefault().register(this);
  }

  private void initUnbindDialogControl(){
    // The null guard lets onUnbindClick call this again and reuse the existing control rather than
    // build a second one.
    if (unbindDialogControl == null) {
      unbindDialogControl = new UnbindDialogControl();
      unbindDialogControl.setActivity(this);
    }
  }

  @Override
  protected void onDestroy() {
    DialogUtil.dismissDialog(mLoadingDialog);
    if (unbindDialogControl != null){
      // Counterpart of setActivity in initUnbindDialogControl.
      unbindDialogControl.clearActivity();
    }
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

  @Override
  protected void releaseDialogs() {
    DialogUtil.dismissDialog(mLoadingDialog);
  }

  private void initView() {
    emptyView = findViewById(R.id.view_empty);
    // Spacer heights are fractions of screen height: on a 1600 px screen, 0.050 gives 80 px and
    // 0.04375 gives 70 px, truncated by the int cast.
    emptyView.getLayoutParams().height = (int) (ScreenUtil.getScreenHeight(this) * 0.050f);
    emptyView2 = findViewById(R.id.view_empty2);
    emptyView2.getLayoutParams().height = (int) (ScreenUtil.getScreenHeight(this) * 0.04375f);
    markNameView = findView(R.id.tv_baby_about_mark_name);
    markImageView = findView(R.id.iv_baby_about_mark);
    bindNumberView = findView(R.id.tv_baby_about_bind_number);
    unbindButton = findView(R.id.btn_baby_about_unbind);
    unbindButton.setOnClickListener(new NoDoubleClickListener() {
      @Override
      public void onNoDoubleClick(View v) {
        onUnbindClick();
      }
    });
    titleBarView = findView(R.id.tbv_navigation);
    headView = findView(R.id.cv_baby_head_view);

    titleBarView.setLeftOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // 关闭当前页面
        finish();
      }
    });

    unbindButton.setVisibility(needUnbindButton ? View.VISIBLE: View.GONE);
    titleBarView.setTitleBarViewTitle(needUnbindButton ? R.string.bind_unbind_bind_and_unbind :
        R.string.watch_qr_code);

    // Long-press copies the shown bind number through the android.text ClipboardManager and
    // returns false, so the event is not consumed.
    bindNumberView.setOnLongClickListener(new View.OnLongClickListener() {

      @Override
      public boolean onLongClick(View v) {
        UnbindActivity.this.bindNumberView.setBackgroundResource(R.color.blue_74c4ea);
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(UnbindActivity.this.bindNumberView.getText());
        ToastUtil.toastNormal(getString(R.string.bind_and_unbind_copy_bind_number), Gravity.CENTER, ToastUtil.LENGTH_SHORT);
        return false;
      }
    });

  }

  private void initIntent() {
    Intent intent = getIntent();
    if (intent != null) {
      needUnbindButton = intent.getBooleanExtra(EXTRA_NEED_UNBIND_BUTTON,true);
    }
    // Built up front so onGuardianUnbind can show it directly; that method rebuilds it only if it
    // is null.
    mLoadingDialog = createLoadingDialog();
  }

  /**
   * Assigns the field as well as returning it, so both callers hold the same instance;
   * non-cancelable, so the user cannot close it while the request runs.
   */
  private LoadingDialog createLoadingDialog(){
    mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(getString(R.string.baby_about_unbind_loading)), false);
    mLoadingDialog.setCancelable(false);
    return mLoadingDialog;
  }

  private void initData() {
    // Uses the watch service's current watch, not an id from the intent.
    watchAccount = WatchServiceImpl.getWatchService(this).getCurrentWatch();
    if (watchAccount != null) {
      currentWatchId = watchAccount.getWatchId();
      updateWatchInfo();
    } else { // 数据初始化失败
      LogUtil.e("数据初始化失败");
    }
  }

  private void updateWatchInfo() {
    if (watchAccount.getName() != null) {
      // Name plus the QR-code suffix string; with no name, the default baby name takes its place
      // with the same suffix.
      String markName = watchAccount.getName() + getString(R.string.baby_about_quickmark);
      markNameView.setText(markName);
    } else {
      markNameView.setText(String.format("%s%s", getString(R.string.baby_info_defaut_name),
          getString(R.string.baby_about_quickmark)));
    }
    if (watchAccount.getBindNumber() != null) {
      bindNumberView.setText(watchAccount.getBindNumber());
    }
    /** 设置宝贝头像 */
    Bitmap bitmap = WatchHeadUtils.getHeadPicByWatchId(getApplicationContext(), currentWatchId);
    // Falls back to the bundled avatar when no cached head exists or it was recycled, because a
    // recycled bitmap cannot be drawn.
    if (null == bitmap || bitmap.isRecycled()) {
      bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bab_head);
    }
    headView.setImageBitmap(bitmap);

    if (watchAccount.getBindNumber() != null) {
      // QR content is server URL + "/d/" + bind number; the side is 240 dp in pixels, e.g. 720 px
      // at density 3.
      String prefix = DomainManager.getServerUrl() + "/d/";
      Bitmap qrCode = CreateQRUtils.createNormalQRCode(prefix + watchAccount.getBindNumber(),
          SizeConvertUtil.dpTopx(this, 240.0f));
      markImageView.setImageBitmap(qrCode);
    }
  }

  private void onUnbindClick() {
    // Recorded with code 21 before the checks, so it is logged even when the unbind is refused.
    BindBeh.recordUnbindEvent(this, 21);
    // Bind number and watch id must both be present; otherwise only a failure toast appears.
    if (watchAccount != null && watchAccount.getBindNumber() != null && currentWatchId != null) {
      initUnbindDialogControl();
      unbindDialogControl.setWatchId(currentWatchId);
      unbindDialogControl.setOnUnbindListener(this);
      unbindDialogControl.startUnbind();
      // Must be read here, because onGuardianUnbind relies on this field when the control calls
      // back.
      mobileWatch = unbindDialogControl.getMobileWatch();
    } else {
      ToastUtil.toastNormal(getString(R.string.baby_about_unbind_fail), Gravity.CENTER, ToastUtil.LENGTH_SHORT);
    }
  }

  /**
   * Called by UnbindDialogControl through OnUnbindListener. Shows the loading dialog, then asks
   * for the unbind with the mobile-watch, watch and mobile ids; a thrown exception closes the
   * dialog and toasts, while the network result arrives in unbindCallback.
   */
  @Override
  public void onGuardianUnbind() {//非管理员解除绑定
    if (null == mLoadingDialog){
      mLoadingDialog = createLoadingDialog();
    }
    DialogUtil.showDialog(mLoadingDialog);
    LogUtil.d("非管理员解除绑定");
    try {
      if(mobileWatch != null){
        MobileWatchServiceImpl.getInstance(this).unbind(mobileWatch.getMobileWatchId(), mobileWatch.getWatchId(), mobileWatch.getMobileId(), unbindCallback);
      }
    } catch (Exception e) {
      LogUtil.e(e);
      DialogUtil.dismissDialog(mLoadingDialog);
      ToastUtil.toastNormal(getString(R.string.baby_about_unbind_fail), Gravity.CENTER, ToastUtil.LENGTH_SHORT);
    }
  }

  @Override
  protected void onActivityResult(int requestCode,int resultCode,Intent data){
    super.onActivityResult(requestCode,resultCode,data);
    // Both the result code and the request code must match; any other result leaves the screen
    // open.
    if(resultCode == RESULT_OK && REQUEST_UNBIND == requestCode){
      closeActivity();
    }
  }

  private void closeActivity() {
    finish();
  }

  /**
   * 非管理员解绑宝贝回调
   */
  private OnHttpRequestResult unbindCallback = new OnHttpRequestResult() {
    @Override
    public void onSuccess() {
      // Contacts for the watch are removed before the screen closes; the null callback means their
      // deletion result is not observed.
      deleteContact();//解除成功后删除该宝贝的联系人
      DialogUtil.dismissDialog(mLoadingDialog);
      ToastUtil.toastNormal(getString(R.string.baby_about_unbind_success), Gravity.CENTER, ToastUtil.LENGTH_SHORT);
      closeActivity();
    }

    @Override
    public void onFail(CodeWapper codeWapper) {
      // 解绑失败
      DialogUtil.dismissDialog(mLoadingDialog);
      ToastUtil.toastNormal(getString(R.string.baby_about_unbind_fail), Gravity.CENTER, ToastUtil.LENGTH_SHORT);
    }
  };

  private void deleteContact() {
    // With no watch id there is nothing to delete, so the call is skipped.
    if (null != currentWatchId) {
      ContactApi.deleteByWatchIdAsync(this, currentWatchId, null);
    }
  }


  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(TalentAccountEventBusData data) {
    // Type 2 is what UnbindConfirmActivity posts after dissolving the family circle succeeds, so
    // this screen closes for a watch that is no longer bound; other types are only logged.
    if (data.getType() == 2) {
      LogUtil.d(TAG, "onEventMainThread() -->  TalentAccountEventBusData.CLOSE_UNBIND_ACTIVITY 关闭解绑页面");
      finish();
    } else {
      LogUtil.d(TAG, "onEventMainThread() -->  other type");
    }
  }
}
