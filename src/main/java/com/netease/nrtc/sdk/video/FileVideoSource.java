/*
 * Public SDK wrapper that only passes a file path to FileCapturer, exposing that file as an
 * external video source.
 */
package com.netease.nrtc.sdk.video;

import com.netease.nrtc.video.capture.FileCapturer;

/**
 * 设置文件为外部视频数据源。
 */
public class FileVideoSource extends FileCapturer {

    /**
     * 外部输入文件版FileVideoSource。通过此接口可以使用外部文件作为视频源。
     *
     * @param path 文件地址。
     */
    public FileVideoSource(String path) {
        super(path);
    }

}
