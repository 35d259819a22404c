/*
 * Family circle member screen contract. It loads watch family and chat member lists, footer head
 * pictures, the title and edit visibility by type or mode, and whether operator buttons show.
 * Removal results carry the list position. The dialog refresh after a removal passes the
 * RemoveResult with either the refreshed dialogs or the HTTP error and its code wrapper.
 */
package com.brirevan.wechat.iview;

import com.brirevan.watch.view.weichat.iview.IView;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.wechat.bean.db.ChatDialogInfo;
import com.brirevan.watch.net.watch.bean.weichat.RemoveResult;
import com.brirevan.wechat.bean.view.WatchFamily;

import java.util.List;

/**
 * 家庭圈成员界面接口
 */
public interface IFamilyView extends IView{

    void loadWatchFamilyInfo(List<WatchFamily> watchFamilies);

    void initOperatorButton(boolean showOper);

    void onSuccessForRemove(RemoveResult result, int position);

    void onFailureForRemove(int position);

    void onHttpErrorForUpdateDialog(HttpBusinessException e, CodeWapper codeWapper, RemoveResult result);

    void updateDialogAccount(List<ChatDialogInfo> chatDialogInfos, Long dialogId, RemoveResult result);

    void initTitleBar(Integer setType);

    void setFooterMemberHeadPaths(List<String> headPicPaths);

    void setEditVisible(Integer setMode);

    void loadChatMemberInfo(List<WatchFamily> watchFamilyInfos);

}
