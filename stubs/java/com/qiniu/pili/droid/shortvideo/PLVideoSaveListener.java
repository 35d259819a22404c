/*
 * Stand-in for PLDroid short video's com.qiniu.pili.droid.shortvideo.PLVideoSaveListener: told how joining the sections into the video ended.
 */
package com.qiniu.pili.droid.shortvideo;

public interface PLVideoSaveListener {
    void onSaveVideoSuccess(String path);
    void onSaveVideoFailed(int errorCode);
    void onSaveVideoCanceled();
    void onProgressUpdate(float percentage);
}
