package com.brirevan.wechat.iview;

import com.brirevan.watch.view.weichat.iview.IView;
import com.brirevan.wechat.bean.view.NetEmojiPackage;

/**
 * Emoji更新接口
 */
public interface IEmojiDataView extends IView{

    /**
     * 更新emoji界面
     * @param netEmojiPackage emoticon package, include net change
     * @param isFromDb is loaded from local or net
     * @param emojiNeedRefresh true need update condition
     */
    void updateEmoji(NetEmojiPackage netEmojiPackage, boolean isFromDb, boolean emojiNeedRefresh);
}
