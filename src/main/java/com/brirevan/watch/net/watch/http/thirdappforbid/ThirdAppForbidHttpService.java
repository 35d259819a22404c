/*
 * Declares the endpoints for per-watch app switches and function switches on the default host.
 * Reads return lists or a search result, and writes send a whole bean.
 */
package com.brirevan.watch.net.watch.http.thirdappforbid;

import com.brirevan.watch.dao.thirdappswitch.DbFunctionSwitch;
import com.brirevan.watch.dao.thirdappswitch.DbThirdAppSwitch;
import com.brirevan.http.bean.HttpResponse;
import com.brirevan.watch.view.funcationforbid.bean.FunctionSwitchBean;
import com.brirevan.watch.view.funcationforbid.bean.ThirdAppSwitchBean;
import com.brirevan.watch.view.funtrial.bean.FunTrialBean;
import com.brirevan.watch.view.funtrial.bean.WatchSwitchSearchBean;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;

public interface ThirdAppForbidHttpService {

    /**
     * Lists the app switch entries for one watch, deserialized straight into the DbThirdAppSwitch
     * type.
     */
    @GET("/watchaccount/accountAPP/list/{watchId}")
    Observable<HttpResponse<List<DbThirdAppSwitch>>> getThirdAppSwitch(@Path("watchId") String watchId);


    @POST("/watchaccount/accountAPP/update")
    Observable<HttpResponse<Object>> updateThirdAppSwitch(@Body ThirdAppSwitchBean bean);


    /**
     * Two getFunctionSwitch overloads share a name. This POST searches with a body and returns a
     * FunTrialBean, while the GET below takes the watch and type in the path and returns a list.
     */
    @POST("/watchswitch/search")
    Observable<HttpResponse<FunTrialBean>> getFunctionSwitch(@Body WatchSwitchSearchBean searchBean);

    @GET("/watchswitch/{watchId}/{type}")
    Observable<HttpResponse<List<DbFunctionSwitch>>> getFunctionSwitch(@Path("watchId") String watchId,
                                                                       @Path("type") int type);

    @PUT("/watchswitch")
    Observable<HttpResponse<FunctionSwitchBean>> updateFunctionSwitch(@Body FunctionSwitchBean bean);
}
