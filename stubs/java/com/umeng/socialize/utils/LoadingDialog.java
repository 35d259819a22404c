/*
 * Stand-in for the older Umeng share SDK's com.umeng.socialize.utils.LoadingDialog: the progress dialog shown while sharing; it remembers (statically, as the SDK does) the context it was last shown in.
 */
package com.umeng.socialize.utils;

import android.app.ProgressDialog;
import android.content.Context;

public class LoadingDialog extends ProgressDialog {
    private static Context mContext;

    public LoadingDialog(Context context) {
        super(context);
        mContext = context;
    }

    public static Context getLastContext() {
        return mContext;
    }
}
