/*
 * Watches the chat data directory on external storage and its voice subdirectory with two
 * FileWatcher observers. When a watched path is deleted, the shared FilePreference is rebuilt and
 * the matching observer is created again through the same init method, which replaces its field.
 * Both observers are built in the constructor, and startWatching and stopWatching drive them
 * together.
 */
package com.brirevan.watch.weichat.main;

import android.os.FileObserver;

import com.gardebex.filepreference.FilePreference;
import com.brirevan.watch.common.util.FileWatcher;
import com.brirevan.watch.weichat.util.FileUtil;

public class ChatFileWatcher {
    private FileObserver voiceObserver;
    private FileObserver weiChatObserver;

    public ChatFileWatcher(String tag) {
        initFileWatcher(tag);
    }

    /**
     * The chat directory observer is built before the voice observer; both use the same tag.
     */
    private void initFileWatcher(String tag) {
        initWeiChatWatcher(tag);
        initVoiceWatcher(tag);
    }

    /**
     * Each callback captures tag, so a re-created observer keeps the tag the instance was built
     * with.
     */
    private void initVoiceWatcher(final String tag) {
        // 监听SDCard/xtcdata/telwatch/weichat/voice目录下的内容
        String voicePath = FileUtil.getSdCardPath() + "/xtcdata/telwatch/weichat/voice/";
        FileWatcher.EventAdapter eventAdapter = new FileWatcher.EventAdapter(){

            @Override
            public void onDelete(String path) {
                super.onDelete(path);
                // 手动删除文件夹以后，rebuild filePreference
                FilePreference.getInstance().rebuild();
                // Builds a new observer on the same voice path and overwrites voiceObserver.
                initVoiceWatcher(tag);
            }

            @Override
            public void onDeleteSelf(String path) {
                super.onDeleteSelf(path);
                // 手动删除文件夹以后，rebuild filePreference
                FilePreference.getInstance().rebuild();
                initVoiceWatcher(tag);
            }
        };
        voiceObserver = new FileWatcher(voicePath, tag, eventAdapter);
    }

    private void initWeiChatWatcher(final String tag) {
        String weiChatPath = FileUtil.getSdCardPath() + "/xtcdata/telwatch/weichat/";
        FileWatcher.EventAdapter eventAdapter = new FileWatcher.EventAdapter() {

            @Override
            public void onDelete(String path) {
                super.onDelete(path);
                // 手动删除文件夹以后，rebuild filePreference
                FilePreference.getInstance().rebuild();
                // Same recovery as for the voice directory, applied to weiChatObserver.
                initWeiChatWatcher(tag);
            }

            @Override
            public void onDeleteSelf(String path) {
                super.onDeleteSelf(path);
                // 手动删除文件夹以后，rebuild filePreference
                FilePreference.getInstance().rebuild();
                initWeiChatWatcher(tag);
            }
        };
        weiChatObserver = new FileWatcher(weiChatPath, tag, eventAdapter);
    }

    /**
     * Null checks cover an observer that was never assigned.
     */
    public void startWatching() {
        if (null != voiceObserver) {
            voiceObserver.startWatching();
        }
        if (null != weiChatObserver) {
            weiChatObserver.startWatching();
        }
    }

    public void stopWatching() {
        if (null != voiceObserver) {
            voiceObserver.stopWatching();
        }
        if (null != weiChatObserver) {
            weiChatObserver.stopWatching();
        }
    }
}
