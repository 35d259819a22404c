/*
 * Applies a class-mode change pushed in an IM message to local storage. The message content is
 * parsed as ClassMode JSON and given the message's watch ID. It is then saved or deleted through
 * ClassModeServiceImpl according to its action code. Null messages, unparsable content and missing
 * actions are dropped, and unknown codes are only logged.
 */
package com.brirevan.watch.view.baby.helper;

import android.content.Context;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.dao.baby.ClassMode;
import com.brirevan.watch.receiver.im.bean.ImMessage;
import com.brirevan.watch.service.baby.impl.ClassModeServiceImpl;
import com.brirevan.watch.util.JSONUtil;

public class ClassModePush {
    public static void handleClassModePush(Context context, ImMessage imMessage) {
        if (imMessage == null) {
            LogUtil.log("imMessage data is null");
            return;
        }
        LogUtil.log("imMessage data: " + imMessage.toString());

        ClassMode classMode = JSONUtil.fromJson(imMessage.getContent(),
                ClassMode.class);

        if (classMode == null || classMode.getAction() == null) {
            return;
        }
        // The watch ID from the message replaces any the content carried, before any save.
        classMode.setWatchId(imMessage.getWatchId());
        if (classMode.getAction() == 0) { //新增

            ClassModeServiceImpl.getInstance(context).saveClassMode(classMode);

        } else if (classMode.getAction() == 1) { //修改

            // On update the create time is cleared first, so the pushed create time is not passed
            // to saveClassMode.
            classMode.setCreateTime(null);

            ClassModeServiceImpl.getInstance(context).saveClassMode(classMode);

        } else if (classMode.getAction() == 2) { //删除
            // Delete uses only the class ID; the watch ID set above plays no part in this path.
            ClassModeServiceImpl.getInstance(context).deleteClassMode(classMode.getClassId());


        } else {
            LogUtil.log("unknown operation type");
        }

    }

}
