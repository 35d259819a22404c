/*
 * Declares a single feedback submission call that returns an Observable of a String result.
 */
package com.brirevan.wechat.service.closedfeedback;

import com.brirevan.wechat.bean.net.ClosedFeedbackReq;

import rx.Observable;

/**
 * 提交意见反馈入参(意见和联系方式)出参，返回消息反馈提交成功
 *
 */
public interface IClosedFeedbackServe {
  public Observable<String> submitFeedback(ClosedFeedbackReq req);
}
