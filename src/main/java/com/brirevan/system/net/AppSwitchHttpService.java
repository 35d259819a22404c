package com.brirevan.system.net;

import com.brirevan.component.api.system.bean.SwitchListBean;
import com.brirevan.component.api.system.bean.SwitchParam;
import com.brirevan.component.api.system.bean.UpdateSwitchParam;
import com.brirevan.http.bean.HttpResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import rx.Observable;

/**
 * The watch's app switches on the server (the same resource as the watch module's function
 * switches).
 */
public interface AppSwitchHttpService {

    /**
     * 查询开关信息列表
     */
    @POST("/watchswitch/search")
    Observable<HttpResponse<SwitchListBean>> searchSwitchList(@Body SwitchParam switchParam);

    /**
     * 更新开关状态; the server answers with the switch as updated.
     */
    @PUT("/watchswitch")
    Observable<HttpResponse<UpdateSwitchParam>> updateSwitch(@Body UpdateSwitchParam switchParam);
}
