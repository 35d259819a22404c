package com.brirevan.watch.view.weichat.manager;

/**
 * 表情资源管理类
 */
public class EmojiManager {
    /**
     * 基础表情名称
     */
    public final static String NAME_BASE_EMOJI = "base";
    /**
     * 手表端基础表情名称
     */
    public final static String NAME_WATCH_BASE_EMOJI = "watch_base";

    /**
     * 表情图片格式，.bmp
     */
    public final static int EMOJI_FORMAT_BMP = 1;
    /**
     * 表情图片格式，.gif
     */
    public final static int EMOJI_FORMAT_GIF = 3;

    /**
     * 表情图片格式，.jpg
     */
    public final static int EMOJI_FORMAT_JPG = 9;
    /**
     * 表情图片格式，.png
     */
    public final static int EMOJI_FORMAT_PNG = 19;
}
