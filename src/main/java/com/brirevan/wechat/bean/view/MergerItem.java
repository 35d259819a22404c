/*
 * Represents one watch in a merge-selection list: identity and display data copied from a
 * WatchAccount, selection flags, a hint text shown for the watch, and the local head image path if
 * that file exists. convertMergerItemData fills the item, and its steps depend on order: the watch
 * id must be set before the hint lookup and before setPath, and bindType must already have been
 * set by the caller because the admin check reads it. toJSON goes through JSONUtil while toString
 * builds JSON-like text by hand.
 */
package com.brirevan.wechat.bean.view;

import android.content.Context;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.wechat.R;
import com.brirevan.wechat.business.WeiChatHandler;

import java.io.File;

public class MergerItem {
    private static final String TAG = "MergerItem";
    private String watchId;
    private String name;
    private String number;
    private String customIcon;
    //绑定关系
    private int bindType;
    //是否选中
    private boolean select = false;
    //是否支持该功能
    private boolean support = false;
    //是否能取消选中
    private boolean canCancel = true;
    private String path;
    //提示语
    private String hintTvText;
    //BindType=0, 表示普通成员
    public static final int BIND_TYPE_NORMAL = 0;
    //BindType=1, 表示管理员
    public static final int BIND_TYPE_ADMIN = 1;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getCustomIcon() {
        return customIcon;
    }

    public void setCustomIcon(String customIcon) {
        this.customIcon = customIcon;
    }

    public int getBindType() {
        return bindType;
    }

    public void setBindType(int bindType) {
        this.bindType = bindType;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isSupport() {
        return support;
    }

    public void setSupport(boolean support) {
        this.support = support;
    }

    public boolean isCanCancel() {
        return canCancel;
    }

    public void setCanCancel(boolean canCancel) {
        this.canCancel = canCancel;
    }

    public String getPath() {
        return path;
    }

    public String getHintTvText() {
        return hintTvText;
    }

    public void setHintTvText(String hintTvText) {
        this.hintTvText = hintTvText;
    }

    /**
     * Resolves the head image location for watchId through PhoneFolderManager and keeps it only
     * when a regular file exists there; a missing file or a directory leaves path null. watchId
     * must be set first, and a null path from the folder manager makes new File throw a
     * NullPointerException.
     */
    public void setPath() {
        this.path = PhoneFolderManager.getHeadImagePath(watchId);
        File file = new File(path);
        if (file.exists() && file.isFile()) {
            path = path;
        } else {
            path = null;
        }
    }

    public void convertMergerItemData(Context context, WatchAccount watchAccount) {
        setName(watchAccount.getName());
        setNumber(watchAccount.getNumber());
        setWatchId(watchAccount.getWatchId());
        setCustomIcon(watchAccount.getIcon());
        // When the merge activity is closed for this watch, or when it is open and the watch is
        // bound as an admin, the hint comes from FunSupportUtil for the watch looked up by
        // watchId; only a non-admin bind with the activity open gets the fixed not-admin string.
        if(!WeiChatHandler.isMergeActivityOpen(watchAccount,context)){
            hintTvText = FunSupportUtil.getNotAllowMergeFamilyTip(AccountInfoApi.getWatchByWatchId(context, watchId));
        }else if (getBindType() != BIND_TYPE_ADMIN) {
            hintTvText = context.getResources().getString(R.string.chat_merger_is_not_admin);
        }else{
            hintTvText = FunSupportUtil.getNotAllowMergeFamilyTip(AccountInfoApi.getWatchByWatchId(context, watchId));
        }
        setPath();
    }

    public String toJSON() {
        return JSONUtil.toJSON(this);
    }

    @Override
    public String toString() {
        return "{" +
                "\"MergerItem\":{" +
                "\"watchId\":\"" + watchId + '\"' +
                ",\"name\":\"" + name + '\"' +
                ",\"number\":\"" + number + '\"' +
                ",\"customIcon\":\"" + customIcon + '\"' +
                ",\"bindType\":" + bindType +
                ",\"select\":" + select +
                ",\"support\":" + support +
                ",\"canCancel\":" + canCancel +
                ",\"path\":" + path +
                '}' +
                '}';
    }
}
