/*
 * Declares one hook that receives a Context plus stored and new copies of a watch account.
 */
package com.brirevan.account.service;

import android.content.Context;

import com.brirevan.component.api.account.bean.WatchAccount;

/**
 * 描 述： 手表的号码有改变时，做出处理
 */
public interface WatchNumberService {

    void checkChangeNumber(Context context,WatchAccount dataWatch,WatchAccount newWatch);
}
