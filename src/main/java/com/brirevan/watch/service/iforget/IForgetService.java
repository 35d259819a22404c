package com.brirevan.watch.service.iforget;

import com.brirevan.watch.net.watch.bean.iforget.IForgetValidateParam;
import com.brirevan.watch.net.watch.bean.iforget.ValidateResult;

import rx.Observable;

/**
 * apply for modifying watch number
 *
 */
public interface IForgetService {

    /**
     * Obtain an switch to modify the watch number
     *
     */
    Observable<String> getIForgetNumberSwitch();

    /**
     * Request modifies the number of the verification code interface
     *
     */
    Observable<ValidateResult> checkForgetNumberValidate(IForgetValidateParam iForgetValidateParam);

    /**
     * Verify the network interface for applying for modifying an extension account
     *
     */
    Observable<String> checkApplyNumberValidate(String applyNumber);

}
