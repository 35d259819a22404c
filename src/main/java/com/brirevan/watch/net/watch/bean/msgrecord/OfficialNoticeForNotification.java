/*
 * Pairs a push id and a PushNotice with an int message type as a plain bean; toString prints all
 * three, using the notice's own toString or the text null.
 */
package com.brirevan.watch.net.watch.bean.msgrecord;

import com.brirevan.component.api.msgrecord.bean.PushNotice;

public class OfficialNoticeForNotification {

    private String pushId;

    private PushNotice pushNotice;

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public PushNotice getPushNotice() {
        return pushNotice;
    }

    public void setPushNotice(PushNotice pushNotice) {
        this.pushNotice = pushNotice;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    /**
     * Declared after its accessors but still an instance field; as a primitive int it reads 0
     * until setMsgType runs, while the two reference fields read null.
     */
    private int msgType;

    @Override
    public String toString() {
        return "OfficialNoticeForNotification{" +
                "pushId='" + pushId + '\'' +
                ", pushNotice=" + pushNotice +
                ", msgType=" + msgType +
                '}';
    }
}
