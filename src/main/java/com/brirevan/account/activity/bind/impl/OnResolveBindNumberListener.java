package com.brirevan.account.activity.bind.impl;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirevan.account.bean.TalentAccountBean;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.http.bean.CodeWapper;

import java.util.List;

/**
 * The default implementation shows a loading dialog when created and dismisses it at the start of
 * every callback, so each resolve attempt should end in one of these calls. onError can receive
 * codes beyond those documented; the default implementation also acts on 4.
 */
public interface OnResolveBindNumberListener {

  /**
   * 解析二维码错误
   *
   * @param errCode 1-手表已被绑定, 2-未找到二维码
   */
  void onError(int errCode);

  /**
   * http请求返回非0错误码
   *
   * @param codeWapper 错误信息
   */
  void onHttpError(CodeWapper codeWapper);

  /**
   * 需要重定向至：提交申请换绑 页面，需要管理员标识
   *
   * @param customerExistedWatchInfo 已存在的手表信息
   */
  void onNeedSkipToApplySendActivity(MobileWatch customerExistedWatchInfo);

  /**
   * 需要重定向至：高大上的帐号, 说明页面
   *
   * @param isAdminAlreadyBound 管理员是「自己」还是「别人」
   */
  void onNeedSkipToTalentAccountAdminExistsActivity(boolean isAdminAlreadyBound);

  /**
   * 需要重定向至：高大上的帐号，换绑手表页面
   *
   * @param watchAccount 绑定手表的帐号
   * @param isAdminAlreadyBound 管理员是否是自己
   * @param context Activity上下文
   * @param employeeNumber 工号
   * @param unbindingWatchId 换绑的手表 watchId
   * @param geniusId 换绑的手表 geniusId
   * @param watchModel 换绑的手表型号
   */
  void onNeedSkipToTalentAccountChangeWatchActivity(WatchAccount watchAccount,
      boolean isAdminAlreadyBound, Context context, String employeeNumber,
      String unbindingWatchId, String geniusId, String watchModel);

  /**
   * 需要重定向至：高大上的帐号，免费换绑手表的列表页
   *
   * @param watchAccount 绑定手表的帐号
   * @param talentAccountBeanList 高大上帐号列表
   * @param isAdminAlreadyBound true 时进入换绑手表列表页，否则进入信息编辑页
   */
  void onNeedSkipToTalentAccount(WatchAccount watchAccount,
      @Nullable List<TalentAccountBean> talentAccountBeanList, boolean isAdminAlreadyBound);

}
