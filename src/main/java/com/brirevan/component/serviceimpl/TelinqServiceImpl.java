/*
 * Gives other components access to the Telinq feature: it opens its message screen, clears its two
 * tables, hands IM data to TelinqHandler and frees the static notification bitmap. The clear
 * result is the combined outcome of both table wipes.
 */
package com.brirevan.component.serviceimpl;

import android.content.Context;
import android.content.Intent;

import com.brirevan.common.push.bean.ImMessageData;
import com.brirevan.component.api.telinq.ITelinqService;
import com.brirevan.data.phone.database.dao.OrmLiteDao;
import com.brirevan.log.LogUtil;
import com.brirevan.telinq.TelinqHandler;
import com.brirevan.telinq.TelinqMessageActivity;
import com.brirevan.telinq.TelinqNotificationUtil;
import com.brirevan.telinq.dao.InstructionDao;
import com.brirevan.telinq.dao.TelinqDao;

/**
 * Telinq 服务的对外接口实现
 *
 */
public class TelinqServiceImpl implements ITelinqService {

    @Override
    public void startTelinqMessageActivity(Context context) {
        // A null context is logged and ignored instead of throwing.
        if (context == null) {
            LogUtil.e("context is null");
            return;
        }
        Intent intent = new Intent(context, TelinqMessageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public boolean clearTelinqData(Context context) {
        TelinqDao telinqDao = new TelinqDao(context);
        InstructionDao instructionDao = new InstructionDao(context);

        // Both tables are cleared before the results are combined, so a failure on the first does
        // not skip the second; the result is true only when both succeed.
        boolean telinqFlag = deleteOrmLiteDao(telinqDao);
        boolean instructionFlag = deleteOrmLiteDao(instructionDao);
        return telinqFlag && instructionFlag;
    }

    @Override
    public void handleImData(Context context, ImMessageData imMessageData) {
        TelinqHandler.handleMessage(context, imMessageData);
    }

    @Override
    public void recycleTelinqNotification() {
        // Recycles the static bitmap only if it exists and is not yet recycled, then nulls the
        // field, so a second call finds null and does nothing.
        if (TelinqNotificationUtil.notifyBitmap != null && !TelinqNotificationUtil.notifyBitmap.isRecycled()) {
            TelinqNotificationUtil.notifyBitmap.recycle();
            TelinqNotificationUtil.notifyBitmap = null;
        }
    }

    /**
     * 删除ormLiteDao的数据
     *
     */
    private boolean deleteOrmLiteDao(OrmLiteDao ormLiteDao) {
        // A null DAO counts as failure, and && then skips clearTableData.
        return ormLiteDao != null && ormLiteDao.clearTableData();
    }
}
