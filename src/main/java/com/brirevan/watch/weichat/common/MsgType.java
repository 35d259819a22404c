/*
 * Integer codes for message direction and content kind, plus the adapter layout count.
 * SEND/RECEIVE and TEXT/IMAGE reuse the values 0 and 1, so the field being read decides the
 * meaning.
 */
package com.brirevan.watch.weichat.common;

public class MsgType {

    private MsgType() { }

    public static final int SEND = 0;           // 发送消息
    public static final int RECEIVE = 1;        // 接收消息

    public static final int TEXT = 0;           // 文本消息
    public static final int IMAGE = 1;          // 图片消息
    public static final int VOICE = 2;          // 音频消息
    public static final int VIDEO = 3;          // 视频消息
    public static final int FILE = 4;           // 文件类型的消息

    public static final int VIEW_TYPE_COUNT = 2;   //适配器类型的个数 每一个布局算一个
}
