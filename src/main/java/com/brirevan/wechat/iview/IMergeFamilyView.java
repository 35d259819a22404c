/*
 * Merge family circle view. It supplies the dialog ID for sending, receives merge results with
 * added and removed counts, and refreshes the title text.
 */
package com.brirevan.wechat.iview;

import com.brirevan.watch.view.weichat.iview.IView;

/**
 *  合并家庭圈
 */
public interface IMergeFamilyView extends IView {
    Long getDialogIdWhenSendMsg();
    void onMergeFamily(boolean isAddWatch,int addNum,int removeNum);
    void refreshTitle(String content);

}
