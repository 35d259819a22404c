package com.brirevan.contact.view;

import android.graphics.Bitmap;

import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.watch.view.remoteadd.bean.FriendApply;

import java.util.List;

/**
 * 通讯录列表界面：ContactPresenter拿到数据后刷新它
 */
public interface ContactView extends IView {

    void refreshContactWhenChange(List<DbContact> contactList, boolean isForceRefresh);

    void refreshRemoteFriendChange();

    void refreshRemoteFriendApply(List<FriendApply> list);

    void updateBabyItem();

    void dealHeaderAfterCropPhoto(Bitmap bitmap);
}
