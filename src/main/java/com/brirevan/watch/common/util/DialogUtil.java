package com.brirevan.watch.common.util;

import android.app.Dialog;
import android.content.Context;

import com.brirevan.watch.util.DialogBuilder;

/**
 * Dialogs of the old account screens.
 */
public class DialogUtil {

    /**
     * A waiting dialog with the given text, not yet shown.
     */
    public static Dialog createLoadingDialog(Context context, String msg) {
        return new DialogBuilder(context, msg);
    }
}
