/*
 * Makes sure a per-watch copy of the base emoji set is unpacked under the phone's WeChat emoji
 * folder, and reads its description. checkBaseEmoji builds the directory from the folder root plus
 * the watch id and runs the completeness check. When the check fails, it unpacks the bundled
 * emoji_base.zip into that directory, then parses base/desc.json into a NetEmojiPackage.
 * fillBaseEmojiList builds the eight big-emoji paths from the same directory layout, so it relies
 * on that unpack having happened.
 */
package com.brirevan.watch.view.weichat.business;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.FileUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.weichat.bean.NetEmojiPackage;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;

/**
 *   表情相关的util
 */
public class EmojiUtil {
    private static final String TAG = EmojiUtil.class.getSimpleName();
    private static final String BASE_EMOJI_DIR = "base/";
    private static final String BASE_BIG_EMOJI_DIR = "base/big/";
    private static final String BASE_SMALL_EMOJI_DIR = "base/small/";
    private static final String BASE_DESC_NAME = "desc.json";
    private static final String BASE_EMOJI_FILE = "emoji_base.zip";

    /**
     * 检查基础表情是否存在，如果换了一个手表，则需要解压这个表情
     *
     * @return 返回基础表情的描述信息
     */
    public static NetEmojiPackage checkBaseEmoji(Context context, String watchId) {
        // A null or empty watch id returns null without touching the disk.
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }
        String emojiDir = PhoneFolderManager.getWeiChatEmojiDir() + watchId + "/";
        boolean isComplete = isBaseEmojiComplete(watchId);
        if (!isComplete) {
            FileUtil.uncompressFile(context, BASE_EMOJI_FILE, emojiDir);
            LogUtil.d(TAG, "uncompressFile");
        }
        return readEmojiPackage(emojiDir);
    }

    /**
     * 检查基础表情包里面是否包含配置文件、big目录、small目录；如果不是，则需要重新解压一次（防止被误操作）
     */
    private static boolean isBaseEmojiComplete(String watchId) {
        String emojiDir = PhoneFolderManager.getWeiChatEmojiDir() + watchId + "/";
        File emojiDirFile = new File(emojiDir);
        if (!emojiDirFile.exists()) {
            return false;
        }

        String baseDir = emojiDir + BASE_EMOJI_DIR;
        File dirFile = new File(baseDir);
        // The base folder must hold exactly three entries, and big and small exactly eight each.
        // Any other count, a missing folder or a null listing counts as incomplete and causes a
        // fresh unpack.
        if (!dirFile.exists() || dirFile.list() == null || dirFile.list().length != 3) {
            return false;
        }

        String bigDir = emojiDir + BASE_BIG_EMOJI_DIR;
        dirFile = new File(bigDir);
        if (!dirFile.exists() || dirFile.list() == null || dirFile.list().length != 8) {
            return false;
        }

        String smallDir = emojiDir + BASE_SMALL_EMOJI_DIR;
        dirFile = new File(smallDir);
        return dirFile.exists() && dirFile.list() != null && dirFile.list().length == 8;
    }

    private static NetEmojiPackage readEmojiPackage(String emojiDir) {
        File file = new File(emojiDir + BASE_EMOJI_DIR + BASE_DESC_NAME);

        byte[] buff = new byte[1024];
        int len;
        StringBuffer tmpStr = new StringBuffer();
        try {
            FileInputStream fis = new FileInputStream(file);
            // Reads in 1024-byte chunks and decodes each chunk separately as UTF-8. A missing file
            // or a read error is logged and gives null.
            while ((len = fis.read(buff, 0, buff.length)) > 0) {
                tmpStr.append(new String(buff, 0, len, Charset.forName("utf-8")));
            }
        } catch (IOException e) {
            LogUtil.e(TAG, e);
            return null;
        }

        return JSONUtil.fromJSON(tmpStr.toString(), NetEmojiPackage.class);
    }

    public static void fillBaseEmojiList(String watchId, List<String> list) {
        String bigDir = PhoneFolderManager.getWeiChatEmojiDir() + watchId + "/" + BASE_BIG_EMOJI_DIR;
        // Adds eight paths, base_001 through base_008, matching the eight entries required in the
        // big folder.
        for (int i = 1; i < 9; ++i) {
            list.add(bigDir + "base_00" + i);
        }
    }

}
