/*
 * Routes forced-offline handling to two helpers. dealOffLine goes to DealOffLine, while the skip
 * variant and the homepage dialog check go to OffLineDialog; forcedOut and reason pass through
 * unchanged.
 */
package com.brirevan.component.serviceimpl;

import android.content.Context;

import com.brirevan.account.offline.DealOffLine;
import com.brirevan.account.offline.OffLineDialog;
import com.brirevan.component.api.account.IAccountService;

public class AccountServiceImpl implements IAccountService {
    @Override
    public void dealOffLine(Context context,int forcedOut, String reason) {
        DealOffLine.dealOffLine(context,forcedOut, reason);
    }

    @Override
    public void dealOffLineSkip(Context context, int forcedOut, String reason) {
        OffLineDialog.dealOffLineSkip(context,forcedOut, reason);
    }

    @Override
    public boolean dealHomepageOffLineDialog(Context context) {
        return OffLineDialog.dealHomepageOffLineDialog(context);
    }
}
