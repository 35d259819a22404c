/*
 * Pairs a watch id with a boxed family chat dialog id. Both fields start null and are set through
 * plain setters, and toString prints both for logs.
 */
package com.brirevan.watch.view.weichat.bean;

/**
 * @desc:微聊收取手表端发送合并消息、撤回合并操作通知的信息
 */

public class ChatMergerPush {


    private String watchId;
    private Long familyChatDialogId;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    /**
     * Boxed Long: callers must null-check before unboxing.
     */
    public Long getFamilyChatDialogId() {
        return familyChatDialogId;
    }

    public void setFamilyChatDialogId(Long familyChatDialogId) {
        this.familyChatDialogId = familyChatDialogId;
    }

    @Override
    public String toString() {
        return "ChatMergerPush{" +
                "watchId='" + watchId + '\'' +
                ", familyChatDialogId=" + familyChatDialogId +
                '}';
    }
}
