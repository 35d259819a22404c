/*
 * Exposes the stranger-call refusal module: it opens its screen or builds an Intent for it, clears
 * the stranger-call table through a new StrangerCallDao, and passes push messages to
 * RefuseStraHandler.
 */
package com.brirevan.component.serviceimpl;

import android.content.Context;
import android.content.Intent;

import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.component.api.refusestra.IRefuseStraService;
import com.brirevan.refusestra.RefuseStraActivity;
import com.brirevan.refusestra.dao.StrangerCallDao;
import com.brirevan.refusestra.helper.RefuseStraHandler;

public class RefuseStraComponentServiceImpl implements IRefuseStraService {
    @Override
    public void startRefuseStraActivity(Context context) {
        Intent intent = new Intent(context, RefuseStraActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public Intent getRefuseStraActivityIntent(Context context) {
        // Unlike startRefuseStraActivity, the returned Intent carries no flags; the caller sets
        // any flags and starts it.
        return new Intent(context, RefuseStraActivity.class);
    }

    @Override
    public boolean clearRefuseStraTableData(Context context) {
        return new StrangerCallDao(context).clearTableData();
    }

    @Override
    public void dealRefuseStraMessage(Context context, ImMessage imMessage) {
        RefuseStraHandler.dealMessage(context, imMessage);
    }
}
