package com.brirevan.account.service.iforget;

import com.brirevan.account.bean.iforget.ApplyParam;
import com.brirevan.account.bean.iforget.IForgetValidateParam;
import com.brirevan.account.bean.iforget.ValidateResult;

import rx.Observable;

/**
 *
 * 功能：IForget核心业务接口定义
 */
public interface IForgetService {

    /**
     * 获取是否支持IForget功能
     */
     Observable<String> getIForgetNumberSwitch();

    /**
     * 验证IForget临时密码
     */
     Observable<ValidateResult> checkForgetNumberValidate(IForgetValidateParam validatePwdReq);

    /**
     *验证账户信息
     */
     Observable<String> checkApplyNumberValidate(ApplyParam acountReq);



}
