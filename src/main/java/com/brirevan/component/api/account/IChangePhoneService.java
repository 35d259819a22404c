/*
 * Opens the phone-change screens and reports, as an Observable, whether changing the phone number
 * is allowed.
 */
package com.brirevan.component.api.account;

import android.content.Context;

import rx.Observable;

public interface IChangePhoneService {

  /**
   * The int sourceStatus is passed through to the change-phone screen.
   */
  void startChangePhoneActivity(Context context, int sourceStatus);

  /**
   * 跳转到修改手机号码和手表号码界面
   *
   * @param context context
   */
  void startChangePhoneAndWatchNumberActivity(Context context);

  Observable<Boolean> isAllowToChangePhone(Context context);

}
