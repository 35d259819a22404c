package com.brirevan.changephone.service;

import com.brirevan.changephone.bean.VerifyAppNumber;
import com.brirevan.changephone.bean.VerifyAppNumberResult;

import rx.Observable;

/**
 * 更换手机号的业务：验证原 App 号码、验证亲情号码
 */
public interface ChangePhoneService {

    Observable<VerifyAppNumberResult> verifyAppNumberAsync(VerifyAppNumber verifyAppNumber);

    Observable<VerifyAppNumberResult> verifyFamilyNumberAsync(VerifyAppNumber verifyAppNumber);
}
