/*
 * Submits user feedback through a ClosedFeedbackHttpProxy built in the constructor with the
 * service's context. getFeedbackService fetches the instance from ServiceFactory, and
 * submitFeedback returns the proxy's Observable of String directly, with no scheduler or mapping
 * added here.
 */
package com.brirevan.wechat.service.impl;

import android.content.Context;

import com.brirevan.watch.service.BusinessService;
import com.brirevan.watch.service.ServiceFactory;
import com.brirevan.wechat.bean.net.ClosedFeedbackReq;
import com.brirevan.wechat.service.closedfeedback.ClosedFeedbackHttpProxy;
import com.brirevan.wechat.service.closedfeedback.IClosedFeedbackServe;

import rx.Observable;

public class ClosedFeedbackServeImpl extends BusinessService implements IClosedFeedbackServe{

    private ClosedFeedbackHttpProxy feedbackHttpProxy;

    public ClosedFeedbackServeImpl(Context context) {
        super(context);
        feedbackHttpProxy = new ClosedFeedbackHttpProxy(context);
    }

    public static IClosedFeedbackServe getFeedbackService(Context context){
        // The instance comes from ServiceFactory and is cast to IClosedFeedbackServe.
        return (IClosedFeedbackServe) ServiceFactory.getBusinessService(context,ClosedFeedbackServeImpl.class);
    }

    /**
     * 提交反馈
     */
    @Override
    public Observable<String> submitFeedback(ClosedFeedbackReq clovedFeedbackReq) {
        // The request object goes to the proxy unchanged; what the emitted String holds is decided
        // by the proxy.
        return feedbackHttpProxy.submitFeedback(clovedFeedbackReq);
    }

}
