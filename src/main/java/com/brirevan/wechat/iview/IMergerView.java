/*
 * Merge page view contract. It fills the MergerItem list, adds watch IDs to the selection, and
 * reports merge success, a network error with its code wrapper, an unknown error or a failure
 * message. It also closes the loading dialog, and receives HTTP results as an Intent or an error.
 */
package com.brirevan.wechat.iview;

import android.content.Intent;

import com.brirevan.watch.view.weichat.iview.IView;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.wechat.bean.view.MergerItem;

import java.util.List;

/**
 * 合并页面界面接口
 */
public interface IMergerView extends IView{

    void fillMergerItemList(List<MergerItem> mergerItems);

    void addWatchIdInSelectList(String watchId);

    void mergerInNetworkError(CodeWapper codeWapper);

    void mergerInUnknownError();

    void mergerOnSuccess();

    void showMergerFailureDialog(String msg);

    void dismissLoadingDialog();

    void httpCallbackForOnNext(Intent intent);

    void httpCallbackForOnError();
}
