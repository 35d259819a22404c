package com.brirevan.watch.weichat.model;

import com.brirevan.watch.weichat.model.server.ChatEntity;

/**
 * A row of the old chat list: the chat message with what the phone adds to it (its running
 * number in the table, the sender's name and head, the local voice file and the address of a
 * location message).
 */
public class ChatItem {

    private ChatEntity chatEntity;
    private int no;
    private String location;
    private String nickName;
    private String header;
    private String vocPath;

    public ChatEntity getChatEntity() {
        return chatEntity;
    }

    public void setChatEntity(ChatEntity chatEntity) {
        this.chatEntity = chatEntity;
    }

    public int getNo() {
        return no;
    }

    public void setNo(int no) {
        this.no = no;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getVocPath() {
        return vocPath;
    }

    public void setVocPath(String vocPath) {
        this.vocPath = vocPath;
    }
}
