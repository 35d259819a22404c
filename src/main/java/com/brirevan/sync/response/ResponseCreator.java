/*
 * Static factories that wrap a response entity in a Response bound to the application. The two
 * error factories build their entity from a request. They copy its RID and request entity so the
 * error can be matched to the request it answers, and they put that entity's text into the
 * description.
 */
package com.brirevan.sync.response;

import com.dodola.rocoo.Hack;
import com.brirevan.sync.entity.response.ResponseEntity;
import com.brirevan.sync.entity.response.SendErrorResponseEntity;
import com.brirevan.sync.entity.response.TimeoutErrorResponseEntity;
import com.brirevan.sync.push.SyncApplication;
import com.brirevan.sync.request.Request;

/**
 * 创建响应：普通响应、超时响应（code 1）、取消发送响应（code 2）
 */
public class ResponseCreator {

    public ResponseCreator() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static Response createResponse(SyncApplication application, ResponseEntity entity) {
        return new Response(application, entity);
    }

    /**
     * Both error factories fill the same four fields and differ only in entity type, code and
     * description prefix.
     */
    public static Response createTimeoutResponse(SyncApplication application, Request request) {
        TimeoutErrorResponseEntity entity = new TimeoutErrorResponseEntity();
        entity.setRID(request.getRID());
        entity.setCode(1);
        entity.setDesc("timeout request,entity:" + request.getRequestEntity());
        entity.setRequestEntity(request.getRequestEntity());

        return new Response(application, entity);
    }

    public static Response createSendErrorResponse(SyncApplication application, Request request) {
        SendErrorResponseEntity entity = new SendErrorResponseEntity();
        entity.setRID(request.getRID());
        entity.setCode(2);
        entity.setDesc("canceled request,entity:" + request.getRequestEntity());
        entity.setRequestEntity(request.getRequestEntity());

        return new Response(application, entity);
    }

}
