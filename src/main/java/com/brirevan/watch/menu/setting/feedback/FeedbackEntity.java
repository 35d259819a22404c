package com.brirevan.watch.menu.setting.feedback;

import java.util.ArrayList;

/**
 * One question of the parent's feedback and the service's reply: times are epoch milliseconds as text, fileKeys/replyKeys the "|"-joined keys of the attached pictures, which JsonParserForFeedBack splits into the key lists.
 */
public class FeedbackEntity {

    private String mobileId;
    private String content;
    private String createTime;
    private String fileKeys;
    private String reply;
    private String replyTime;
    private String replyKeys;
    private ArrayList<String> fileKeyList;
    private ArrayList<String> replyKeyList;

    public String getMobileId() {
        return mobileId;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getFileKeys() {
        return fileKeys;
    }

    public void setFileKeys(String fileKeys) {
        this.fileKeys = fileKeys;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public String getReplyTime() {
        return replyTime;
    }

    public void setReplyTime(String replyTime) {
        this.replyTime = replyTime;
    }

    public String getReplyKeys() {
        return replyKeys;
    }

    public void setReplyKeys(String replyKeys) {
        this.replyKeys = replyKeys;
    }

    public ArrayList<String> getFileKeyList() {
        return fileKeyList;
    }

    public void setFileKeyList(ArrayList<String> fileKeyList) {
        this.fileKeyList = fileKeyList;
    }

    public ArrayList<String> getReplyKeyList() {
        return replyKeyList;
    }

    public void setReplyKeyList(ArrayList<String> replyKeyList) {
        this.replyKeyList = replyKeyList;
    }
}
