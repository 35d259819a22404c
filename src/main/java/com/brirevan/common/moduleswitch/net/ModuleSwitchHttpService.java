package com.brirevan.common.moduleswitch.net;

import com.brirevan.common.moduleswitch.bean.ModuleSwitchParam;
import com.brirevan.common.moduleswitch.bean.NetModuleSwitchResponse;
import com.brirevan.http.bean.HttpResponse;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 获取所有模块的开关状态
 *
 */
public interface ModuleSwitchHttpService {

    //所有应用查询模块开关配置
    @POST("/server/moduleswitch/getForAppByParam")
    rx.Observable<HttpResponse<List<NetModuleSwitchResponse>>> getModuleSwitch(@Body ModuleSwitchParam param);
}
