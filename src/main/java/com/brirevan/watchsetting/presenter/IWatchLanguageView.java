/*
 * View contract that WatchLanguagePresenter fills with the watch's language list and the selected
 * language name.
 */
package com.brirevan.watchsetting.presenter;

import com.brirevan.watch.view.weichat.iview.IView;
import com.brirevan.watchsetting.bean.WatchLanguageBean;

import java.util.List;

public interface IWatchLanguageView extends IView {

    void showWatchLanguageList(List<WatchLanguageBean> list);

    void showCurrentLanguageName(String languageName);
}
