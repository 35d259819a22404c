/*
 * Shared constants grouped by use: Intent extra keys, activity request codes and related values,
 * type codes, and the status code for a baby info change.
 */
package com.brirevan.component.api.babyinfo;

public interface BabyInfoFinalParams {
    interface STRING_KEY {
        String DATA = "data";
        String TYPE = "type";
        String INTENT_DATA_KEY = "intent_data_key";
        String NAME = "name";
        String WATCH_NUMBER = "watchNumber";
    }

    interface INTENT_RESULT{
        int TAKE_PHOTO = 100;
        int ALBUM = 101;
        int CROP_PHOTO = 102;
        int CROP_SIZE = 350;
        int CHANGE_NUMBER = 2;
        int CHANGE_NAME = 3;
        int UPDATE_HOME = 160;
        int UPDATE_WIFI = 170;
    }

    interface INTEGER_VALUE {
        int TYPE_BABYINFO = 0;
        int TYPE_CLASSDISABLED = 1;
        int TYPE_GUARDTIME = 2;
    }

    interface BabyInfoStatus{
        int BABY_INFO_STATUS_CHANGE = 4;
    }
}
