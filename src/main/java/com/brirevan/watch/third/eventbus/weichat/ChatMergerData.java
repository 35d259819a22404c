/*
 * Describes a merge or remove operation for a watch, as a dialog id, and can be serialised through
 * JSONUtil or printed with toString.
 */
package com.brirevan.watch.third.eventbus.weichat;

import com.brirevan.watch.util.JSONUtil;

public class ChatMergerData {
    /**
     * 操作类型：合并 / 移除
     */
    public interface OperateType {
        public int MERGER = 1;
        public int REMOVE = 2;
    }

    /**
     * Meant to hold an OperateType value, though any int is accepted.
     */
    public int type;
    public String watchId;
    /**
     * <B>参数说明：</B>
     * <p>家庭维接的id
     */
    public Long familyChatDialogId;

    public String toJSON(){
        return JSONUtil.toJSON(this);
    }

    @Override
    public String toString() {
        return "ChatMergerData{" +
                "type=" + type +
                ", watchId='" + watchId + '\'' +
                ", familyChatDialogId=" + familyChatDialogId +
                '}';
    }
}
