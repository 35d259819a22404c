/*
 * View contract for a bug feedback screen. The presenter reads the description, the selected
 * images and the log-file choice, drives a loading dialog and a network hint, and reports success,
 * failure, or an empty or too short description.
 */
package com.brirevan.wechat.iview;

import com.brirevan.watch.view.weichat.iview.IView;

import java.util.List;

/**
 * 问题反馈
 */
public interface IBugFeedbackView extends IView {

    void showLoadingDialog();

    void dismissLoadingDialog();

    void showNetworkHintDialog();

    List<String> getSelectImages();

    boolean isSendLogFile();

    int getDescContentLength();

    String getDescContent();

    String getClosedFeedbackPrefix();

    void onSuccess();

    void onFailure();

    void onContentLengthEmpty();

    void onContentLengthShort();
}
