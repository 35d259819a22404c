/*
 * Contract for sending a call request, described by a PushBean, with an optional callback for the
 * result.
 */
package com.brirevan.watch.phone;

import android.content.Context;

import com.lannolor.net.callback.BaseCallBack;
import com.brirevan.watch.service.location.PushBean;

public interface PhoneService {

    public void requestCall(Context context, PushBean pb, BaseCallBack callBack);
}
