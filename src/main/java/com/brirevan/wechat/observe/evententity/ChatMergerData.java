/*
 * Holds a watch id and a family chat dialog id; toJSON serializes the object with JSONUtil, and
 * toString formats both fields for logs.
 */
package com.brirevan.wechat.observe.evententity;

import com.brirevan.watch.util.JSONUtil;

public class ChatMergerData {
    public String watchId;
    public Long familyChatDialogId;

    public String toJSON() {
        return JSONUtil.toJSON(this);
    }

    @Override
    public String toString() {
        return "ChatMergerData{" +
                "watchId='" + watchId + '\'' +
                ", familyChatDialogId=" + familyChatDialogId +
                '}';
    }
}
