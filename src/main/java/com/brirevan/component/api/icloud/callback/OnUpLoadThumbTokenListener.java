package com.brirevan.component.api.icloud.callback;

import com.brirevan.component.api.icloud.bean.NetThumbnailBean;

/**
 * 图片上传合成缩略图请求结果回调
 */
public interface OnUpLoadThumbTokenListener {

    /**
     * 请求成功
     * @param token 请求成功返回的结果
     */
    void onSuccess(NetThumbnailBean token);

    /**
     * 请求失败
     * @param error 请求失败返回错误信息
     */
    void onFailure(String error);
}
