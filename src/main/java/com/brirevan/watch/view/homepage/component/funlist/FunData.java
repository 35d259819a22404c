package com.brirevan.watch.view.homepage.component.funlist;

import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.integral.bean.WatchIntegral;

import java.util.List;

/**
 * 左侧功能列表的数据：当前手表、手机账号、手表积分和功能项。
 */
public class FunData {

    private WatchAccount watchAccount;
    private MobileAccount mobileAccount;
    private WatchIntegral watchIntegral;
    private List<FunItem> funItems;

    public WatchAccount getWatchAccount() {
        return watchAccount;
    }

    public void setWatchAccount(WatchAccount watchAccount) {
        this.watchAccount = watchAccount;
    }

    public MobileAccount getMobileAccount() {
        return mobileAccount;
    }

    public void setMobileAccount(MobileAccount mobileAccount) {
        this.mobileAccount = mobileAccount;
    }

    public WatchIntegral getWatchIntegral() {
        return watchIntegral;
    }

    public void setWatchIntegral(WatchIntegral watchIntegral) {
        this.watchIntegral = watchIntegral;
    }

    public List<FunItem> getFunItems() {
        return funItems;
    }

    public void setFunItems(List<FunItem> funItems) {
        this.funItems = funItems;
    }
}
