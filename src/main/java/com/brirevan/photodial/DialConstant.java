/*
 * Central constants for the photo dial feature: storage directories, file names and suffixes,
 * preference keys, activity request codes, photo limits and status codes. The directory paths are
 * built from the folder that PhoneFolderManager.getTelWatchDir() returns, and the nested
 * interfaces group download results and download status.
 */
package com.brirevan.photodial;

import com.brirevan.data.phone.file.PhoneFolderManager;

public interface DialConstant {
    /**
     * These paths are not compile-time constants; each is computed once, when the interface is
     * initialized. TAKE_TEMP_PATH points inside TEMP_DIR and, unlike the others, has no trailing
     * slash.
     */
    String PHOTO_DIAL_FILES_DIR = PhoneFolderManager.getTelWatchDir()
            + "photodial/photodialfiles/";
    String PHOTO_ZIP_SOURCE_DIR = PhoneFolderManager.getTelWatchDir()
            + "photodial/photoZipsource/";
    String TEMP_DIR = PhoneFolderManager.getTelWatchDir()
            + "photodial/temp/";
    String TAKE_TEMP_PATH = PhoneFolderManager.getTelWatchDir()
            + "photodial/temp/taketemp";

    String ALL_BACKGROUND_FILE_NAME = "all_background.png";
    String ALL_BACKGROUND_NAME = "all_background";
    String ORIGIN_DIR_NAME = "origin";
    String PNG_SUFFIX = ".png";
    String ZIP_SUFFIX = ".zip";
    String PHOTO_NO_REMIND_KEY = "photo_no_remind_key";
    String HAS_TOUCH_DIAL_KEY = "has_touch_dial";
    String PREVIEW_MAIN_FILE_NAME = "preview_main.png";
    String PREVIEW_MAIN_NAME = "preview_main";

    int NO_ERROR_CODE = 0;
    int PHOTO_STYLE_ONE = 1;
    /**
     * PHOTO_STYLE_TWO has the same value as PHOTO_STYLE_ONE (1), and PHOTO_STYLE_FOUR the same as
     * PHOTO_STYLE_THREE (2), so comparisons cannot tell each pair apart.
     */
    int PHOTO_STYLE_TWO = PHOTO_STYLE_ONE;
    int PHOTO_STYLE_THREE = 2;
    int PHOTO_STYLE_FOUR = PHOTO_STYLE_THREE;
    int MAX_PHOTO_COUNT = 6;
    int REQUEST_CODE_PHOTO_EDIT = 100;
    int REQUEST_CODE_PHOTO_PREVIEW = 102;
    int PHOTO_LIST_PAGE_SIZE = 10;
    int PHOTO_MAX_SIZE_KB = 128;

    int PHOTO_CHOOSE_GALLERY = 101;//从相册选取照片

    int TYPE_ADD = 0x01;//添加

    interface DialDownloadCode{
        int SUCCESS = 1;
        int DOWNLOAD_FAIL = 2;
        int DOWNLOAD_ERROR = 3;
    }

    interface PhotoDialStatus {
        int STATUS_UNKNOWN = -1;
        int STATUS_NOT_DOWNLOADED = 0;
        int STATUS_DOWNLOADED = 1;
    }
}
