/*
 * Applies a class mode push to local storage. The content is parsed as ClassMode and stamped with
 * the message's watch id. Depending on action 0, 1 or 2, it is then inserted, inserted with
 * createTime cleared, or deleted by classId.
 */
package com.brirevan.watch.view.functionswitch.controller;

import android.content.Context;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.dao.baby.ClassMode;
import com.brirevan.watch.receiver.im.bean.ImMessage;
import com.brirevan.watch.service.baby.impl.ClassModeServiceImpl;
import com.brirevan.watch.util.JSONUtil;

public class ClassModePush {

    public static void dealPush(Context context,ImMessage imMessage){
        if(null == imMessage){
            LogUtil.i("imMessage data is null");
            return;
        }
        LogUtil.i("imMessage data: "+imMessage.toString());
        ClassMode classMode = JSONUtil.fromJSON(imMessage.getContent(),ClassMode.class);
        // Content that does not parse, or that has no action, ends here without a log.
        if(classMode == null || classMode.getAction() == null){
            return;
        }
        // The message's watch id overwrites any watch id in the content.
        classMode.setWatchId(imMessage.getWatchId());
        if(classMode.getAction() == 0){ //0:更新
            ClassModeServiceImpl.getInstance(context).insertClassMode(classMode);
        }else if(classMode.getAction() == 1){ //1：新增
            // A new entry drops the incoming createTime before insertion, while an update keeps
            // it.
            classMode.setCreateTime(null);
            ClassModeServiceImpl.getInstance(context).insertClassMode(classMode);
        }else if(classMode.getAction() == 2){ //2：删除
            ClassModeServiceImpl.getInstance(context).deleteClassMode(classMode.getClassId());
        }else{
            LogUtil.i("unknown operation type");
        }
    }
}
