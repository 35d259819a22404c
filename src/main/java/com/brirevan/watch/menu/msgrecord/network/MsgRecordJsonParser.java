/*
 * Turns the body of a message-poll response into a MessageFromNetEntity and records the server's
 * access time for the next poll. getMsgEntitys deserializes the whole body with JSONUtil. Two
 * private helpers convert a JSONArray element by element into new-message or update records
 * through MessageRecordParseTool.
 */
package com.brirevan.watch.menu.msgrecord.network;

import android.annotation.SuppressLint;
import android.content.Context;

import com.brirevan.watch.util.JSONUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.menu.msgrecord.entity.MessageEntity;
import com.brirevan.watch.menu.msgrecord.entity.MessageFromNetEntity;
import com.brirevan.watch.menu.msgrecord.entity.MessageUpdateEntity;
import com.brirevan.watch.menu.msgrecord.utils.MessageRecordParseTool;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Desc:消息中心拉取到的消息，需要判断是否有修改和新增的消息
 */
@SuppressLint("SimpleDateFormat")
public class MsgRecordJsonParser {

    @SuppressLint("SimpleDateFormat")
    public static MessageFromNetEntity getMsgEntitys(String jsonStr , String mobileId, Context context){
        LogUtil.d("jsonParser(),jsonStr=" + jsonStr);
        MsgSharedpreference sharedpreference = new MsgSharedpreference(context);
        // A null or empty body returns this empty entity, whose two lists stay null.
        MessageFromNetEntity entitys = new MessageFromNetEntity();

        if (jsonStr != null && jsonStr.length() > 0) {
            // Both lists must be present in the JSON; a missing one makes the size() check below
            // throw.
            entitys = JSONUtil.fromJSON(jsonStr, MessageFromNetEntity.class);
                //如果有新的数据，再更新服务器最后一次查询的时间
                if (entitys.getNewList().size() > 0 || entitys.getUpdatedList().size() > 0) {
                    // The time is saved only when something came back, so an empty poll keeps the
                    // previous start time and the next request asks again from it.
                    long time = entitys.getLastAccessTime();
                    LogUtil.e("更新访问的时间,time=" + time);
                    // Same per-account key that DownloadMessage reads before each download.
                    sharedpreference.saveLongKey("last_update_time" + mobileId, time);
                }
        }
        return entitys;
    }
    /**
     * 转换成新消息
     */
    private static ArrayList<MessageEntity> getNewList(JSONArray updatedListArray ){
        // Each element is read as a string and converted with parseJsonToMessageEntity. An
        // exception stops the loop, and the records converted before it are still returned; a null
        // or empty array gives an empty list.
        ArrayList<MessageEntity> updatedList = new ArrayList<MessageEntity>();
        if(updatedListArray != null && updatedListArray.length() > 0){
            try {
                int length = updatedListArray.length();

                for(int i=0;i<length;i++){
                    String JsonStr = updatedListArray.getString(i);
                    MessageEntity me = MessageRecordParseTool.parseJsonToMessageEntity(JsonStr);
                    updatedList.add(me);
                }
            } catch (Exception  e) {
                e.printStackTrace();
            }
        }else{
            LogUtil.d("新消息的json数据为空");
        }
        return updatedList;
    }

    /**
     * 转换成需要更新的消息
     */
    private static ArrayList<MessageUpdateEntity> getUpdatedList(JSONArray updatedListArray ){
        // Same conversion with parseJsonToMessageUpdateEntity: a failing element ends the loop
        // with the earlier records kept.
        ArrayList<MessageUpdateEntity> newList = new ArrayList<MessageUpdateEntity>();
        if(updatedListArray != null && updatedListArray.length() > 0){
            try {
                int length = updatedListArray.length();
                for(int i=0;i<length;i++){
                    String JsonStr = updatedListArray.getString(i);
                    MessageUpdateEntity me = MessageRecordParseTool.parseJsonToMessageUpdateEntity(JsonStr);
                    newList.add(me);
                }
            } catch (Exception  e) {
                e.printStackTrace();
            }
        }else{
            LogUtil.d("需要更新的json数据为空");
        }
        return newList;
    }
}
