/*
 * Works with the phone-watch relation and unbind dialog control for a given Activity. The unbind
 * variant takes a request id and reports to OnUnbindListener.
 */
package com.brirevan.component.api.account;

import android.app.Activity;

import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.callback.OnUnbindListener;

public interface UnbindDialogControlApi {
    MobileWatch getMobileWatch(Activity activity);

    void initUnbindDialogControl(Activity activity);

    void initUnbindDialogControlAndUnbind(Activity activity, String requestId, OnUnbindListener callback);

    void unbindDialogControl(Activity activity);
}
