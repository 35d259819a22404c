package com.brirevan.watch.service.callstoremind;

import com.brirevan.watch.net.watch.bean.callstoremind.CallsToRemindTip;

import java.util.List;

import rx.Observable;

/**
 * 如果来电提醒的时候需要更换手表的提示语，需要拿到更新后的来电提醒
 *
 */

public interface CallsToRemindService {

    //获取最新的来电提醒语
    Observable<List<CallsToRemindTip>> getLatestChargeTip();
}
