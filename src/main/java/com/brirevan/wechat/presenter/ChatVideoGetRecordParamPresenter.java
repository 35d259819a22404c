/*
 * Fetches the short-video recording parameters from a service and passes the entry that matches
 * the caller's connection type to the view. loadRecordParam handles results on the main thread.
 * Its subscription is bound under TAG with "on_destroy", and onDestroy cancels subscriptions
 * registered under that same pair. HTTP errors reach the view as a failure, while a null or empty
 * result produces no view callback.
 */
package com.brirevan.wechat.presenter;

import com.brirevan.common.base.BasePresenter;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.util.RxLifeManager;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.wechat.bean.net.ShortVideoRecordParamListRes;
import com.brirevan.wechat.bean.net.VideoRecordParamRes;
import com.brirevan.wechat.iview.IChatGetRecordParam;
import com.brirevan.wechat.service.impl.ChatVideoGetRecordParamServeImpl;
import com.brirevan.wechat.service.videochat.IChatVideoRecordParamServe;

import rx.android.schedulers.AndroidSchedulers;

/**
 * @desc 获取视频录制参数
 */
public class ChatVideoGetRecordParamPresenter extends BasePresenter<IChatGetRecordParam> {

    private static final String TAG = "ChatVideoGetRecordParamPresenter";

    private IChatVideoRecordParamServe videoRecordParamServe;

    public ChatVideoGetRecordParamPresenter(IChatGetRecordParam view) {
        super(view);
        // mApplicationContext is a BasePresenter field and is read only after super(view) has run.
        videoRecordParamServe = ChatVideoGetRecordParamServeImpl.getRecordParamService(mApplicationContext);
    }

    /**
     * wifiConnectType is the lookup key into the per-type parameter collection, and the value
     * found is passed to the view without a null check.
     */
    public void loadRecordParam(final String wifiConnectType) {
        videoRecordParamServe.getVideoRecordParam()
                .compose(RxLifeManager.getInstance().bindLifeEvent(TAG, "on_destroy"))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber<ShortVideoRecordParamListRes>() {
            @Override
            public void onNext(ShortVideoRecordParamListRes recordParamRes) {
                super.onNext(recordParamRes);
                if (mIView == null) {
                    return;
                }
                LogUtil.d(TAG, "get video record param is:" + recordParamRes);
                // A missing or empty collection returns with neither onGetRecordParamSuccess nor
                // onGetRecordParamFailure being called, so the view gets no answer.
                if (recordParamRes == null || recordParamRes.getDifferentTypeParam() == null
                        || recordParamRes.getDifferentTypeParam().size() <= 0) {
                    return;
                }
                VideoRecordParamRes videoRecordParamRes = recordParamRes.getDifferentTypeParam().get(wifiConnectType);
                mIView.onGetRecordParamSuccess(videoRecordParamRes);
            }

            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                super.onHttpError(e, codeWapper);
                LogUtil.e(TAG, e);
                if (mIView == null) {
                    return;
                }
                mIView.onGetRecordParamFailure();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The tag and event strings must match the pair given to bindLifeEvent in loadRecordParam,
        // or this cancel will not cover that request.
        RxLifeManager.getInstance().cancelSubscribe(TAG, "on_destroy");
    }
}
