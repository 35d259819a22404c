package com.brirevan.watch.view.weichat.manager;

/**
 * 录音数据
 *
 */
public class AudioData {
    
    /**
     * 数据大小
     */
    int size;
    
    /**
     * 数据
     */
    byte[] data;
}
