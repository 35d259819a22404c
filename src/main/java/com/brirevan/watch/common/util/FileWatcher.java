package com.brirevan.watch.common.util;

import android.os.FileObserver;
import android.util.Log;

/**
 * Watches a folder and tells its EventAdapter when a file in it, or the folder itself, is deleted.
 */
public class FileWatcher extends FileObserver {

    private final String path;
    private final String tag;
    private final EventAdapter adapter;

    public FileWatcher(String path, String tag, EventAdapter adapter) {
        super(path, DELETE | DELETE_SELF);
        this.path = path;
        this.tag = tag;
        this.adapter = adapter;
    }

    @Override
    public void onEvent(int event, String file) {
        if (adapter == null) {
            return;
        }
        String target = file == null ? path : path + file;
        switch (event & ALL_EVENTS) {
            case DELETE:
                Log.i(tag, "deleted: " + target);
                adapter.onDelete(target);
                break;
            case DELETE_SELF:
                Log.i(tag, "folder deleted: " + target);
                adapter.onDeleteSelf(target);
                break;
            default:
                break;
        }
    }

    /**
     * Takes the events; a watcher overrides the ones it needs.
     */
    public static class EventAdapter {

        public void onDelete(String path) {
            Log.d("FileWatcher", "onDelete " + path);
        }

        public void onDeleteSelf(String path) {
            Log.d("FileWatcher", "onDeleteSelf " + path);
        }
    }
}
