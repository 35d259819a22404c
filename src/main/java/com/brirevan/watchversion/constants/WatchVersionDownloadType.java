/*
 * Codes for how a watch version is downloaded: 0 is normal, 1 is forced.
 */
package com.brirevan.watchversion.constants;

/**
 * 手表版本的下载类型
 */

public interface WatchVersionDownloadType {

    int NORMAL = 0;
    int FORCE = 1;
}
