/*
 * Directory paths for chat files. Each constant appends one folder and a trailing slash to the one
 * before it, so CHAT_VOICE ends in weichat/voice/.
 */
package com.brirevan.watch.weichat.common;

public class FilePath {

    private FilePath() {
    }

    public static final String XTC_ROOT = "/xtcdata/";// xtc根目录
    public static final String WATCH_ROOT = XTC_ROOT + "telwatch/";// 手表根目录
    public static final String CHAT_ROOT = WATCH_ROOT + "weichat/";// 微聊根目录
    public static final String CHAT_VOICE = CHAT_ROOT + "voice/";// 微聊语音目录
}
