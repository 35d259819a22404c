/*
 * Static entry points that let other modules reach the operation component's popup and start-page
 * services without depending on that component directly. Each method looks up the service
 * interface through Router.getService and forwards the call. If the component is not found, the
 * ComponentNotFoundException is logged at error level and the call does nothing, while the boolean
 * queries return false.
 */
package com.brirevan.component.api.operation;

import android.content.Context;

import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;

public class OperationApi {

    private static final String TAG = "OperationApi";

    public static void getOperationPopupRecordFromNetAsync(String fromValue) {
        try {
            Router.getService(IOperatPopupOutService.class).getOperationPopupRecordFromNetAsync(fromValue);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "getOperationPopupRecordFromNetAsync 失败" ,e);
        }
    }

    public static void dealOperationPopup(ImMessage imMessage) {
        try {
            Router.getService(IOperatPopupOutService.class).dealOperationPopup(imMessage);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "dealOperationPopup 失败" ,e);
        }
    }

    public static void getStartPageParamsFromNet() {
        try {
            Router.getService(IStartPageOutService.class).getStartPageParamsFromNet();
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "getStartPageParamsFromNet 失败" ,e);
        }
    }

    /**
     * A missing component gives false, the same answer as a component that chooses not to show the
     * advertisement, so callers cannot tell the two apart.
     */
    public static boolean isShowAdvertise(Context context) {
        try {
           return  Router.getService(IStartPageOutService.class).isShowAdvertise(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "isShowAdvertise 失败" ,e);
        }
        return false;
    }

    public static boolean isShowNewFeature(Context context) {
        try {
           return  Router.getService(IStartPageOutService.class).isShowNewFeature(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "isShowNewFeature 失败" ,e);
        }
        return false;
    }
}
