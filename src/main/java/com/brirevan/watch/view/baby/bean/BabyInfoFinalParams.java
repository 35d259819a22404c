/*
 * Shared constants grouped into nested interfaces, whose fields are implicitly public static
 * final: request codes, string keys and type values passed between screens.
 */
package com.brirevan.watch.view.baby.bean;

public interface BabyInfoFinalParams {

    /**
     * The request codes are all distinct, so a result callback can tell them apart. CROP_SIZE sits
     * in this group but is a size, not a request code.
     */
    interface INTENT_RESULT {
        int TAKE_PHOTO = 100; // 拍照 requestCode
        int ALBUM = 101;
        int CROP_PHOTO = 102;
        int CHANGE_NUMBER = 2; // 修改手表号码 requestCode
        int CHANGE_NAME = 3;
        int UPDATE_HOME = 160;
        int UPDATE_WIFI = 170;

        int CROP_SIZE = 350; // 头像裁剪大小
    }

    interface STRING_KEY {

        String NAME = "name";

        // =================修改手表号码=====================
        String DATA = "data";

        String WATCH_NUMBER = "watchNumber";
        // 进入该Class的意图得到的值
        String INTENT_DATA_KEY = "intent_data_key";

        String TYPE = "type";
    }

    interface INTEGER_VALUE {
        // 手表基本信息修改
        int TYPE_BABYINFO = 0;

        // 手表禁用优化
        int TYPE_CLASSDISABLED = 1;
        // 上课时间
        int TYPE_GUARDTIME = 2;

    }

}
