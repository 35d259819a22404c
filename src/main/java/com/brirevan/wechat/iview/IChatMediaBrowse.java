/*
 * View for browsing chat media in the current dialog. It supplies the dialog ID, accepts one or
 * many ChatMsg items, and learns of photo save results and video save starts.
 */
package com.brirevan.wechat.iview;

import com.brirevan.watch.view.weichat.iview.IView;
import com.brirevan.wechat.bean.view.ChatMsg;

import java.util.List;

public interface IChatMediaBrowse extends IView {

    Long getCurrentDialogId();

    void onAddItem(ChatMsg item);

    void onAddItem(List<ChatMsg> items);

    void savePhotoSuccess(ChatMsg item);

    void savePhotoFail(ChatMsg item);

    void startSaveVideo(ChatMsg item);
}
