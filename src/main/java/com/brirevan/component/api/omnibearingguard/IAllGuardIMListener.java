/*
 * Callback for guard-feature IM messages; each delivery carries an origin flag, IM or LOCAL, which
 * is checked only at compile time because the annotation is source-retained.
 */
package com.brirevan.component.api.omnibearingguard;

import com.brirevan.common.push.bean.ImMessage;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * desc   : 安全卫士的所有im回调
 */
public interface IAllGuardIMListener {

    /**
     * 消息来源
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface ORIGIN_TYPE {
        int IM = 0;
        int LOCAL = 1;
    }

    void receiveAllGuardInfo(ImMessage imMessage, @ORIGIN_TYPE int origin);

}
