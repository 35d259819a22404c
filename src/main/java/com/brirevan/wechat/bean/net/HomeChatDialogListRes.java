package com.brirevan.wechat.bean.net;

import com.brirevan.wechat.bean.net.NetFamilyAccount;

import java.util.List;

/**
 * 首页微聊会话列表：账号所在的每个家庭群的会话。
 */
public class HomeChatDialogListRes {

    private List<NetFamilyAccount> familyDialogs;

    public List<NetFamilyAccount> getFamilyDialogs() {
        return familyDialogs;
    }

    public void setFamilyDialogs(List<NetFamilyAccount> familyDialogs) {
        this.familyDialogs = familyDialogs;
    }
}
