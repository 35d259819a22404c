/*
 * Shows the talent account linked to a watch (avatar, name, number, level, score, friend and
 * contact counts) and lets the user dissolve that watch's whole family circle. The watch id comes
 * from an intent extra; TalentAccountDetailsPresenter loads the details and reports back through
 * onLoadComplete or onError while waitDialog is shown. The unbind button opens a two-button
 * confirm dialog; confirming calls dismissFamily. On success the watch's contacts are deleted, a
 * type-2 TalentAccountEventBusData is posted so UnbindActivity closes too, and this screen
 * finishes.
 */
package com.brirevan.account.activity.talent;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirevan.account.R;
import com.brirevan.account.activity.talent.presenter.TalentAccountDetailsPresenter;
import com.brirevan.account.activity.talent.utils.NoDoubleClickListener;
import com.brirevan.account.activity.talent.view.ITalentAccountDetailsView;
import com.brirevan.account.bean.TalentAccountBean;
import com.brirevan.account.bigdata.BindBeh;
import com.brirevan.account.event.TalentAccountEventBusData;
import com.brirevan.account.service.impl.MobileWatchServiceImpl;
import com.brirevan.account.service.impl.WatchServiceImpl;
import com.brirevan.common.api.ContactApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.ResUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.account.callback.OnHttpRequestResult;
import com.brirevan.data.phone.file.WatchHeadUtils;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;
import com.brirevan.widget.phone.view.CircleImageView;

import org.greenrobot.eventbus.EventBus;

/**
 * 解绑所有页面
 *
 */

public class UnbindConfirmActivity extends BaseActivity implements ITalentAccountDetailsView {

  CircleImageView headView;
  TitleBarView titleBar;
  TextView notice;
  TextView noticeContent;
  TextView accountName;
  TextView talentNumber;
  TextView lv;
  LinearLayout talentLayout;
  TextView integral;
  TextView friends;
  TextView contact;
  FrameLayout frameLayout;
  TextView unbindButton;

  private TalentAccountDetailsPresenter presenter;

  private LoadingDialog mLoadingDialog;
  /**
   * Separate loading dialog with an empty message, shown only while details load; unlike
   * mLoadingDialog it gets no setCancelable(false).
   */
  private LoadingDialog waitDialog;
  /**
   * Read from the intent extra; when the extra is missing it stays null and deleteContact skips.
   */
  private String mWatchId;
  /**
   * Kept so releaseDialogs can dismiss the confirm dialog; replaced each time the dialog is shown.
   */
  private Dialog alertDialog;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_unbind_confirm);

    initView();
    initData();
  }

  private void initView() {
    titleBar = (TitleBarView) findViewById(R.id.titleBar_unbind_confirm);

    notice = (TextView) findViewById(R.id.tv_unbind_notice);
    noticeContent = (TextView) findViewById(R.id.tv_unbind_notice_content);
    headView = (CircleImageView) findViewById(R.id.iv_head);
    accountName = (TextView) findViewById(R.id.tv_account_name);
    talentNumber = (TextView) findViewById(R.id.tv_talent_number);
    lv = (TextView) findViewById(R.id.tv_lv);
    talentLayout = (LinearLayout) findViewById(R.id.ll_talent);
    integral = (TextView) findViewById(R.id.tv_integral);
    friends = (TextView) findViewById(R.id.tv_friends);
    contact = (TextView) findViewById(R.id.tv_contact);
    frameLayout = (FrameLayout) findViewById(R.id.frameLayout);

    unbindButton = (TextView) findViewById(R.id.tv_unbind);
    unbindButton.setOnClickListener(new NoDoubleClickListener() {

      @Override
      public void onNoDoubleClick(View v) {
        // Code 34 is recorded on every press, before confirmation; code 22 is recorded in
        // unbindFamilyCircle only after the user confirms.
        BindBeh.recordUnbindEvent(UnbindConfirmActivity.this, 34);
        showUnbindAllConfirmDialog();
      }
    });

    mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(getString(R.string.baby_about_unbind_loading)), false);
    mLoadingDialog.setCancelable(false);

    waitDialog = DialogUtil.makeLoadingDialog(this,new LoadingDialogBean(""),false);
  }

  private void initData() {
    Intent intent = getIntent();
    // With no intent, neither the wait dialog nor the presenter is created, and presenter stays
    // null.
    if (intent != null) {
      mWatchId = intent.getStringExtra("action_key_intent_param_watch_id");
      DialogUtil.showDialog(waitDialog);
      presenter = new TalentAccountDetailsPresenter(this);
      // The result lands in onLoadComplete or onError, and both dismiss waitDialog.
      presenter.loadDetailsByWatchId(this, mWatchId);
    }
  }

  @Override
  protected void releaseDialogs() {
    DialogUtil.dismissDialog(mLoadingDialog);
    DialogUtil.dismissDialog(alertDialog);
    DialogUtil.dismissDialog(waitDialog);
  }

  public void setTalentAccountInfo(TalentAccountBean talentAccountBean) {
    // Dismissed before the null check so a null bean still clears the wait dialog; the views then
    // keep their layout defaults.
    DialogUtil.dismissDialog(waitDialog);
    if (talentAccountBean != null) {
      //加载天才账户头像
      Bitmap bitmap = WatchHeadUtils.getTalentHeadBitmapByGeniusId(getApplicationContext(),
          talentAccountBean.getId(), R.drawable.bab_head_30k);
      headView.setImageBitmap(bitmap);

      TalentHeadManager headManager = new TalentHeadManager(UnbindConfirmActivity.this);
      headManager.uploadTalentHeadIfNeeded(talentAccountBean.getWatchId(),
          talentAccountBean.getId());
      headManager.checkNeedDownloadTalentHead(talentAccountBean.getIcon(),
          talentAccountBean.getId());

      //加载天才账户名
      WatchAccount watchAccount = WatchServiceImpl.getWatchService(this).getByWatchId(mWatchId);
      if (watchAccount != null) {
        String accountNameText = watchAccount.getName();
        accountName.setText(accountNameText);
      } else {
        accountName.setText(R.string.baby_info_defaut_name);
      }

      //设置天才账户号
      String tantcText = ResUtil.getString(this, R.string.talent_account_number_prefix,
          talentAccountBean.getGeniusNumber());
      talentNumber.setText(tantcText);

      Integer talentLevel = talentAccountBean.getLevel();
      Integer talentScore = talentAccountBean.getScore();
      Integer talentFriends = talentAccountBean.getFriends();
      Integer talentContacts = talentAccountBean.getContacts();
      // A missing value gives one failure toast, but rendering goes on with 0 in its place, e.g. a
      // null level shows the level prefix with "0".
      if (talentLevel == null || talentScore == null || talentFriends == null || talentContacts == null) {
        ToastUtil.toastNormal(R.string.talent_account_load_failed, ToastUtil.LENGTH_SHORT);
      }

      //设置天才账户等级
      String levelText = ResUtil.getString(this, R.string.talent_account_level_prefix,
          String.valueOf(talentLevel == null ? 0 : talentLevel));
      lv.setText(levelText);

      //设置天才值
      String integralText = ResUtil.getString(this, R.string.talent_account_score_prefix,
          String.valueOf(talentScore == null ? 0 : talentScore));
      integral.setText(integralText);

      //设置天才账户朋友数
      String friendsText = ResUtil.getString(this, R.string.talent_account_friends_prefix,
          String.valueOf(talentFriends == null ? 0 : talentFriends));
      friends.setText(friendsText);

      //设置天才账户联系人
      String contactsText = ResUtil.getString(this, R.string.talent_account_contacts_prefix,
          String.valueOf(talentContacts == null ? 0 : talentContacts));
      contact.setText(contactsText);
    }
  }

  @Override
  public void onLoadComplete(Object data) {
    // Assumes the presenter delivers a TalentAccountBean; null passes through to the null check in
    // setTalentAccountInfo.
    setTalentAccountInfo((TalentAccountBean) data);
  }

  @Override
  public void onError(CodeWapper codeWapper) {
    DialogUtil.dismissDialog(waitDialog);
    ToastUtil.toastNormal(R.string.talent_account_load_failed, ToastUtil.LENGTH_SHORT);
  }

  /**
   * 解绑所有提示框
   */
  private void showUnbindAllConfirmDialog() {
    // Cancel sits on the left and only closes; ensure on the right is the only path to the
    // dissolve request.
    DoubleBtnConfirmBean dialogBean = new DoubleBtnConfirmBean(getString(R.string.warm_tip),
        getString(R.string.baby_unbind_all_remind_content), getString(R.string.cancel),
        getString(R.string.ensure));
    dialogBean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
      @Override
      public void onLeftClick(Dialog dialog, View v) {
        DialogUtil.dismissDialog(dialog);
      }

      @Override
      public void onRightClick(Dialog dialog, View v) {
        // Closed before the request so that only the loading dialog stays visible.
        DialogUtil.dismissDialog(dialog);
        unbindFamilyCircle();
      }
    });
    alertDialog = DialogUtil.makeDoubleBtnConfirmDialog(this, dialogBean, false);
    DialogUtil.showDialog(alertDialog);
  }

  /**
   * 解散家庭圈
   */
  private void unbindFamilyCircle() {
    LogUtil.d("解散家庭圈");
    BindBeh.recordUnbindEvent(UnbindConfirmActivity.this, 22);
    // Non-cancelable, so it stays until unbindAllCallback dismisses it on success or failure.
    DialogUtil.showDialog(mLoadingDialog);
    MobileWatchServiceImpl.getInstance(this).dismissFamily(mWatchId, unbindAllCallback);
  }

  /**
   * 解散家庭圈回调
   */
  private OnHttpRequestResult unbindAllCallback = new OnHttpRequestResult() {
    @Override
    public void onSuccess() {
      deleteContact();//解除成功后删除该宝贝的联系人
      DialogUtil.dismissDialog(mLoadingDialog);
      ToastUtil.toastNormal(getString(R.string.baby_about_unbindall_success), Gravity.CENTER, ToastUtil.LENGTH_SHORT);
      // Type 2 matches the check in UnbindActivity.onEventMainThread, which finishes that screen
      // as well.
      EventBus.getDefault().post(new TalentAccountEventBusData(2));
      finish();
    }

    @Override
    public void onFail(CodeWapper codeWapper) {
      // 解绑失败
      DialogUtil.dismissDialog(mLoadingDialog);
      // On failure the screen stays open, so the user can confirm again.
      ToastUtil.toastNormal(getString(R.string.baby_about_unbindall_fail), Gravity.CENTER, ToastUtil.LENGTH_SHORT);
    }
  };

  private void deleteContact() {
    // Skips when no watch id came in; the null callback means the deletion result is not observed.
    if (null != mWatchId) {
      ContactApi.deleteByWatchIdAsync(this, mWatchId, null);
    }
  }
}
