/*
 * Returns the contact limit: 50 when the context is null or any of the four FunSupportUtil model
 * checks matches, otherwise 200.
 */
package com.brirevan.watch.view.contact.bussiness;

import android.content.Context;

import com.brirevan.watch.FunSupportUtil;

public class ContactSizeUtil {

    public int getMaxSize(Context context){
        return context != null && !FunSupportUtil.isY01(context) && !FunSupportUtil.isY02(context)&& !FunSupportUtil.isI2C(context) && !FunSupportUtil.isY03(context) ? 200 : 50;
    }
}
