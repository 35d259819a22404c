/*
 * Handles an incoming class mode push message. It parses the message content as JSON into a
 * ClassMode and stamps it with the message's watch id. It then applies the change to local storage
 * through the class mode service, according to the action code.
 */
package com.brirevan.classmode.controller;

import android.content.Context;

import com.brirevan.classmode.service.impl.ClassModeServiceImpl;
import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.component.api.classmode.bean.ClassMode;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;

public class ClassModePush {

    /**
     * A null message is logged and ignored. Content that does not parse, or a ClassMode without an
     * action, returns quietly without any log line.
     */
    public static void dealPush(Context context, ImMessage imMessage) {
        if (imMessage == null) {
            LogUtil.i("imMessage data is null");
            return;
        }
        LogUtil.i("imMessage data: " + imMessage.toString());
        ClassMode classMode = JSONUtil.fromJSON(imMessage.getContent(), ClassMode.class);
        if(classMode == null)return;
        if(classMode.getAction() == null) return;
        classMode.setWatchId(imMessage.getWatchId());

        if(classMode.getAction()==0){
            ClassModeServiceImpl.getClassModeService(context).insertClassMode(classMode);
        } else if(classMode.getAction()==1){
            // Action 1 goes down the same insert path as action 0, but with createTime cleared
            // first. Action 2 needs only the class id to delete.
            classMode.setCreateTime(null);
            ClassModeServiceImpl.getClassModeService(context).insertClassMode(classMode);
        } else if(classMode.getAction()==2){
            ClassModeServiceImpl.getClassModeService(context).deleteClassMode(classMode.getClassId());
        } else {
            LogUtil.i("unknown operation type");
        }
    }
}
