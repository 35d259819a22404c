/*
 * Handles the outcome of resolving a watch number for a bind screen. Creating an instance shows a
 * loading dialog at once, and every callback dismisses that dialog before it acts. Error callbacks
 * end in a toast, a finish, or an update check. When the host is the capture screen, they also
 * post a message that restarts its camera preview. Success callbacks record a scan-result event
 * where needed and start the next activity, passing objects as JSON intent extras. So construct
 * the listener just before the resolve request starts.
 */
package com.brirevan.account.activity.bind.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.brirevan.account.R;
import com.brirevan.account.activity.bind.ApplySendActivity;
import com.brirevan.account.activity.bind.BindInputImeiActivity;
import com.brirevan.account.activity.bind.BindWatchInfoActivity;
import com.brirevan.account.activity.bind.CaptureActivity;
import com.brirevan.account.activity.talent.TalentAccountAdminExistsActivity;
import com.brirevan.account.activity.talent.TalentAccountChangeWatchActivity;
import com.brirevan.account.activity.talent.TalentAccountChangeWatchListActivity;
import com.brirevan.account.bean.TalentAccountBean;
import com.brirevan.account.bigdata.TalentAccountChangeWatchBehavior;
import com.brirevan.watch.service.ErrorCodeDescribe;
import com.brirevan.common.util.ResUtil;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.settings.AppSettingApi;
import com.brirevan.component.api.settings.callback.AppUpdateListener;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.List;

/**
 * OnResolveBindNumberListener 默认的结果
 * <ol>
 * <li>展示对话框</li>
 * <li>关闭对话框</li>
 * <li>通用结果处理</li>
 * </ol>
 */
public class DefaultOnResolveBindNumberListener implements OnResolveBindNumberListener {

  /**
   * Host screen: it starts the next activities and supplies strings. Its runtime type decides
   * which toast is shown and whether a preview restart is sent.
   */
  private final Activity activity;

  private final LoadingDialog loadingDialog;

  public DefaultOnResolveBindNumberListener(@NonNull Activity activity) {
    this.activity = activity;
    // The dialog is shown with an empty message as soon as the listener exists, so the constructor
    // must run where showing a dialog is allowed, the UI thread of a live activity.
    loadingDialog = DialogUtil.makeLoadingDialog(activity, new LoadingDialogBean(""), false);
    DialogUtil.showDialog(loadingDialog);
  }

  @Override
  public void onError(int result) {
    dismissLoadingDialog();
    // Code 1 toasts that the watch is already bound and closes the screen. Code 2 toasts that no
    // code was found and restarts the preview. Code 4 only restarts the preview. Any other code
    // does nothing beyond dismissing the dialog.
    switch (result) {
      case 4:
        restartCapturePreview();
        break;
      case 2:
        ToastUtil.toastNormal(R.string.bind_album_not_find_qr_code, Toast.LENGTH_SHORT);
        restartCapturePreview();
        break;
      case 1:
        ToastUtil.toastNormal(R.string.has_bind_this_watch, Toast.LENGTH_SHORT);
        activity.finish();
        break;
      default:
        break;
    }
  }

  @Override
  public void onHttpError(CodeWapper codeWapper) {
    dismissLoadingDialog();
    // Code 1005 toasts the IMEI-incorrect text with the code appended, e.g. that text followed by
    // 1005, then restarts the preview. Code 1118 hands off to checkAppUpdate, which decides for
    // itself whether to restart. Every other code restarts the preview first and then picks a
    // toast.
    if (codeWapper.code == 1005) {
      // 参数有误时提示
      ToastUtil.toastNormal(
          ResUtil.getString(activity, R.string.imei_is_uncorrect) + codeWapper.code,
          Toast.LENGTH_SHORT);
      restartCapturePreview();
    } else if (codeWapper.code == 1118) {
      checkAppUpdate();
    } else {
      restartCapturePreview();
      // These three codes share one toast whose wording depends on the host: the typed-IMEI screen
      // gets the too-short text and any other screen gets the no-code-found text.
      if (codeWapper.code == 1106
          || codeWapper.code == 1104
          || codeWapper.code == 1004) {
        if (activity instanceof BindInputImeiActivity) {
          ToastUtil.toastNormal(R.string.input_imei_number_too_short, Toast.LENGTH_SHORT);
        } else {
          ToastUtil.toastNormal(R.string.bind_album_not_find_qr_code, Toast.LENGTH_SHORT);
        }
      } else if (codeWapper.code == 1101) {
        ToastUtil.toastNormal(R.string.bind_album_error_1101, Toast.LENGTH_SHORT);
      } else if (codeWapper.code == 1003) {
        ToastUtil.toastNormal(R.string.net_warn, Toast.LENGTH_SHORT);
      } else {
        // Codes not matched above get their text from ErrorCodeDescribe.
        ToastUtil.toastNormal(ErrorCodeDescribe.getDescribe(activity, codeWapper),
            Toast.LENGTH_SHORT);
      }
    }
  }

  /**
   * 通知扫码界面重新开启摄像头预览
   */
  public void restartCapturePreview() {
    // Only the capture screen owns a preview, so on any other host this method does nothing.
    if (!(activity instanceof CaptureActivity)) {
      return;
    }

    Handler handler = ((CaptureActivity) activity).getHandler();
    if (null != handler) {
      // Posting R.id.restart_preview to the capture screen's handler lets that handler restart the
      // preview on its own looper. A null handler means nothing is sent.
      Message.obtain(handler, R.id.restart_preview).sendToTarget();
    }
  }

  /**
   * 隐藏弹框
   */
  private void dismissLoadingDialog() {
    // A finishing, restricted or destroyed host is skipped, so no dialog call is made on a screen
    // that is going away.
    if (!isUseAble(activity)) {
      LogUtil.w("dismissDialogIfNeed() !isUseAble(activity)");
      return;
    }

    if (null != loadingDialog && loadingDialog.isShowing()) {
      DialogUtil.dismissDialog(loadingDialog);
    }
  }

  /**
   * 判断一个Activity能否使用
   *
   * @return true-未结束且未销毁; false-为空、正在结束、受限或已销毁
   */
  private boolean isUseAble(Activity activity) {
    // A null, finishing or restricted activity is rejected before the destroyed check.
    if (null == activity || activity.isFinishing() || activity.isRestricted()) {
      LogUtil.w("isUseAble() (null == mActivity) || mActivity.isFinishing() || mActivity.isRestricted()");
      return false;
    }

    // isDestroyed exists only from API 17, hence the version check. Any Exception or Error it
    // throws is logged and the activity still counts as usable.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      try {
        if (activity.isDestroyed()) {
          LogUtil.w("isUseAble() mActivity.isDestroyed()");
          return false;
        }
      } catch (Exception | Error ex) {
        LogUtil.e(ex);
      }
    }

    return true;
  }

  @Override
  public void onNeedSkipToApplySendActivity(MobileWatch customerExistedWatchInfo) {
    dismissLoadingDialog();

    skipToApplySendActivity(customerExistedWatchInfo);
  }

  @Override
  public void onNeedSkipToTalentAccountAdminExistsActivity(boolean isAdminAlreadyBound) {
    dismissLoadingDialog();

    // The event value depends only on the flag: "2" when isAdminAlreadyBound is true, "0" when
    // false.
    if (isAdminAlreadyBound) {
      TalentAccountChangeWatchBehavior.trackScanResult(activity, "2");
    } else {
      TalentAccountChangeWatchBehavior.trackScanResult(activity, "0");
    }

    skipToTalentAccountAdminExistsActivity(isAdminAlreadyBound);
  }

  @Override
  public void onNeedSkipToTalentAccountChangeWatchActivity(WatchAccount watchAccount,
      boolean isAdminAlreadyBound, Context context, String employeeNumber, String unbindingWatchId,
      String geniusId, String watchModel) {
    dismissLoadingDialog();

    // The same event with "1" when the flag is true and "4" when it is false.
    if (isAdminAlreadyBound) {
      TalentAccountChangeWatchBehavior.trackScanResult(activity, "1");
    } else {
      TalentAccountChangeWatchBehavior.trackScanResult(activity, "4");
    }

    skipToTalentAccountChangeWatchActivity(watchAccount, isAdminAlreadyBound, context, employeeNumber,
        unbindingWatchId, geniusId, watchModel);
  }

  private void skipToTalentAccountChangeWatchActivity(WatchAccount watchAccount,
      boolean isAdminBoundInBabyEdit, Context context, String employeeNumber, String unbindingWatchId,
      String imei, String model) {
    // The intent is built and started with the passed context, not the host activity. The target
    // account travels as JSON and the flag travels under the is_bound key.
    Intent intent = new Intent(context, TalentAccountChangeWatchActivity.class);
    intent.putExtra("action_key_intent_param_genius_id", employeeNumber);
    intent.putExtra("action_key_intent_param_watch_id", unbindingWatchId);
    intent.putExtra("action_key_intent_param_model", model);
    intent.putExtra("action_key_intent_param_genius_number", imei);
    intent.putExtra("action_key_intent_param_change_watch_dest_watch_account", JSONUtil.toJSON(watchAccount));
    intent.putExtra("action_key_intent_param_is_bound", isAdminBoundInBabyEdit);
    context.startActivity(intent);
  }

  @Override
  public void onNeedSkipToTalentAccount(WatchAccount watchAccount,
      @Nullable List<TalentAccountBean> talentAccountBeanList, boolean isFreeBinding) {
    dismissLoadingDialog();
    // isFreeBinding chooses the target. True opens the change-watch list with the account and the
    // list as JSON. False opens the info-edit page with only the account JSON, and the list is
    // ignored.
    if (isFreeBinding) {
      // 高大上的帐号,换手表列表页面
      skipToTalentAccountChangeWatchListActivity(watchAccount, talentAccountBeanList);
    } else {
      // 信息编辑页
      skipToBindWatchInfoActivity(JSONUtil.toJSON(watchAccount));
    }
  }

  /**
   * 跳转至高大上的帐号, 说明页面
   */
  private void skipToTalentAccountAdminExistsActivity(boolean isAdminAlreadyBound) {
    Intent intent = new Intent(activity, TalentAccountAdminExistsActivity.class);
    // The flag is passed on unchanged under admin_exists_is_self.
    intent.putExtra("action_key_admin_exists_is_self", isAdminAlreadyBound);
    activity.startActivity(intent);
  }

  /**
   * 跳转至信息编辑页
   */
  private void skipToBindWatchInfoActivity(String watchAccountJson) {
    Intent intent = new Intent(activity, BindWatchInfoActivity.class);
    // The whole account JSON goes under the extra.watchId key, so the edit screen reads the
    // account from that key.
    intent.putExtra("extra.watchId", watchAccountJson);
    activity.startActivity(intent);
  }

  /**
   * 免费挑选手表列表页
   */
  private void skipToTalentAccountChangeWatchListActivity(WatchAccount watchAccount,
      List<TalentAccountBean> talentAccountBeanList) {
    // Both values are serialized into extras, so a null in either stops the jump. The dialog is
    // already dismissed, so the user stays on the current screen.
    if (null == watchAccount || null == talentAccountBeanList) {
      LogUtil.d("skipToTalentAccountChangeWatchListActivity() null == watchAccount || null == talentAccountBeanList");
      return;
    }
    Intent intent = new Intent(activity, TalentAccountChangeWatchListActivity.class);
    intent.putExtra("action_key_intent_param_change_watch_dest_watch_account",
        JSONUtil.toJSON(watchAccount));
    intent.putExtra("action_key_intent_param_change_watch_talent_list",
        JSONUtil.toJSON(talentAccountBeanList));
    activity.startActivity(intent);
  }

  /**
   * 跳转至提交申请换绑页面, 需要管理员标识
   */
  private void skipToApplySendActivity(MobileWatch customerExistedWatchInfo) {
    // Without the existing watch info there is nothing to apply for, so the method logs and
    // returns and the user stays on the current screen.
    if (null == customerExistedWatchInfo) {
      LogUtil.e("unknown error");
      return;
    }
    Intent intent = new Intent(activity, ApplySendActivity.class);
    // The watch id and the existing relation name are passed; the relation name is used as the
    // admin's name.
    intent.putExtra("apply_watch_id", customerExistedWatchInfo.getWatchId());
    intent.putExtra("apply_watch_admin_name",
        customerExistedWatchInfo.getRelation());
    activity.startActivity(intent);
  }

  /**
   * 检查应用更新信息，判断是否强制更新并提示
   */
  private void checkAppUpdate() {
    String updateContent = ResUtil.getString(activity, R.string.app_update_tips_content);
    // Only the non-forced result is handled here: it toasts that updating is not supported and
    // restarts the preview. A forced result leaves the preview stopped.
    AppSettingApi.checkAppUpdateForBindWatch(activity, updateContent, new AppUpdateListener() {
      @Override
      public void checkUpdateResult(boolean isForceUpdate) {
        if (!isForceUpdate) {
          ToastUtil.toastNormal(R.string.appset_update_not_support_hint, Toast.LENGTH_SHORT);
          restartCapturePreview();
        }
      }
    });
  }
}
