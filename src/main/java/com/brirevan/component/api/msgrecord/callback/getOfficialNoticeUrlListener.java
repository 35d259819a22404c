package com.brirevan.component.api.msgrecord.callback;

import com.brirevan.component.api.msgrecord.bean.OfficialNotice;

/**
 * The answer to a request for an official notice: the notice (which may be null), or the error
 * as text.
 */
public interface getOfficialNoticeUrlListener {

    void onNext(OfficialNotice officialNotice);

    void onHttpError(String error);
}
