/*
 * Integer codes for the kind of attached file: plain file, image or audio.
 */
package com.brirevan.watch.weichat.common;

public class FileType {

    private FileType() { }

    public static final int FILE = 0;   // 普通文件
    public static final int IMAGE = 1;   // 图片
    public static final int VOICE = 2;   // 音频
}
