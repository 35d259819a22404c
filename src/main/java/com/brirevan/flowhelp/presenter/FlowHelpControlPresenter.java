/*
 * Drives the data control screen for a watch, covering its control settings, threshold options and
 * usage detail. Each load goes through FlowHelpService, with a LocalListener receiving the cached
 * result and a subscription on the main thread receiving the network one. Both results are pushed
 * to IFlowHelpControlView. The flowControlBean field keeps the last local settings so a failed or
 * empty network reply can still show something, with a default bean as the last resort. Every
 * subscription is bound to TAG and "on_destroy" through RxLifeManager and cancelled in onDestroy.
 */
package com.brirevan.flowhelp.presenter;

import android.text.TextUtils;

import com.brirevan.common.base.BasePresenter;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.util.RxLifeManager;
import com.brirevan.flowhelp.bean.DetailBean;
import com.brirevan.flowhelp.bean.GetFlowControlBean;
import com.brirevan.flowhelp.bean.PostFlowControlBean;
import com.brirevan.flowhelp.bean.ThresholdConstantBean;
import com.brirevan.flowhelp.service.FlowHelpImpl;
import com.brirevan.flowhelp.service.FlowHelpService;
import com.brirevan.flowhelp.utils.FlowHelpUtils;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.log.LogUtil;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class FlowHelpControlPresenter extends BasePresenter<IFlowHelpControlView> {
    private static final String TAG = "FlowHelpControlPresenter";
    /**
     * Built in the constructor from the application context, so it does not hold on to the view's
     * context.
     */
    private FlowHelpService flowHelpService;
    /**
     * Set by the local callback in loadFlowControl and by its error fallback, and read when the
     * network reply is empty or fails.
     */
    private GetFlowControlBean flowControlBean;

    public FlowHelpControlPresenter(IFlowHelpControlView iView) {
        super(iView);
        flowHelpService = new FlowHelpImpl(mApplicationContext);
    }

    public void loadFlowControl(final String watchId) {
        if (mIView == null) {
            return;
        }
        flowHelpService.getLocalThenNetFlowControl(watchId, new FlowHelpService.LocalListener() {
            @Override
            public void onLocalControlSuccess(GetFlowControlBean controlBean) {
                // A null local bean leaves flowControlBean as it was, so a later network fallback
                // may use the default bean instead.
                if (controlBean == null) {
                    LogUtil.w(TAG, "local bean=null");
                    return;
                }
                LogUtil.d("local bean" + controlBean);
                flowControlBean = controlBean;
                // The true flag tells the view this copy came from the cache.
                mIView.showControlView(controlBean, true);
                mIView.refreshThresholdView(controlBean.getThreshold());
            }

            @Override
            public void onLocalThresholdSuccess(List<ThresholdConstantBean> thresholds) {

            }

            @Override
            public void onLocalDetailSuccess(List<DetailBean> detailed) {

            }
        }).compose(RxLifeManager.getInstance().bindLifeEvent(TAG, "on_destroy"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        // The raw HttpSubscriber hands over Object, so onNext casts it and
                        // delegates to the helper, which still calls super.onNext.
                        handleNetControl((GetFlowControlBean) o);
                    }

                    public void handleNetControl(GetFlowControlBean bean) {
                        super.onNext(bean);
                        if (mIView == null) {
                            return;
                        }
                        LogUtil.d("net bean:" + bean);
                        // Fallback order is the network bean, then the cached local bean, then a
                        // default. For example, if the cache gave a bean with watch id w1 and the
                        // network bean has an empty watch id, the cached bean is shown with
                        // isLocal false.
                        if (bean == null || TextUtils.isEmpty(bean.getWatchId())) {
                            if (flowControlBean == null || TextUtils.isEmpty(flowControlBean.getWatchId())) {
                                bean = FlowHelpUtils.getDefaultControlBean(watchId);
                            } else {
                                bean = flowControlBean;
                            }
                        }
                        LogUtil.d("current bean:" + bean) ;
                        mIView.showControlView(bean, false);
                        mIView.refreshThresholdView(bean.getThreshold());
                        // Reported as success even when a fallback bean was shown, since the
                        // request itself completed.
                        mIView.pullRefreshComplete(true);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.e(TAG, e);
                        if (mIView == null) {
                            return;
                        }
                        // The default is stored into the field, so a later fallback in this
                        // presenter reuses it instead of building another.
                        if (flowControlBean == null || TextUtils.isEmpty(flowControlBean.getWatchId())) {
                            flowControlBean = FlowHelpUtils.getDefaultControlBean(watchId);
                        }
                        mIView.showControlView(flowControlBean, false);
                        mIView.refreshThresholdView(flowControlBean.getThreshold());
                        // Tells the view the pull refresh failed while it still shows the cached
                        // or default settings.
                        mIView.pullRefreshComplete(false);
                    }
                });
    }

    /**
     * Reads only the cached settings, with no network request and no LocalListener, and falls back
     * to the default bean for a missing or id-less result.
     */
    public void loadLocalFlowControl(final String watchId) {
        if (mIView == null) {
            return;
        }
        flowHelpService.getLocalFlowControlMessage(watchId)
                .compose(RxLifeManager.getInstance().bindLifeEvent(TAG, "on_destroy"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleLocalControl((GetFlowControlBean) o);
                    }

                    public void handleLocalControl(GetFlowControlBean bean) {
                        super.onNext(bean);
                        if (mIView == null) {
                            return;
                        }
                        if (bean == null || TextUtils.isEmpty(bean.getWatchId())) {
                            bean = FlowHelpUtils.getDefaultControlBean(watchId);
                        }
                        mIView.showControlView(bean, false);
                        mIView.refreshThresholdView(bean.getThreshold());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failed read is only logged, and the view is left as it was.
                        LogUtil.e("getLocalFlowControl error:" + e);
                    }
                });
    }

    public void loadThresholdConstants() {
        if (mIView == null) {
            return;
        }
        // Both the cached list and the network list go to the same showFlowThresholdList call, so
        // the later result replaces the earlier one on screen.
        flowHelpService.getLocalThenNetThresholdConstant(new FlowHelpService.LocalListener() {
            @Override
            public void onLocalThresholdSuccess(List<ThresholdConstantBean> thresholdConstant) {
                if (mIView == null) {
                    return;
                }
                mIView.showFlowThresholdList(thresholdConstant);
            }

            @Override
            public void onLocalControlSuccess(GetFlowControlBean controlBean) {

            }

            @Override
            public void onLocalDetailSuccess(List<DetailBean> detailed) {

            }
        })
                .compose(RxLifeManager.getInstance().bindLifeEvent(TAG, "on_destroy"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<ThresholdConstantBean>>() {
                    @Override
                    public void onNext(List<ThresholdConstantBean> thresholdConstants) {
                        super.onNext(thresholdConstants);
                        if (mIView == null) {
                            return;
                        }
                        LogUtil.d("getThresholdConstant:" + thresholdConstants);
                        mIView.showFlowThresholdList(thresholdConstants);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.w("getThresholdConstant e:" + e);
                        if (mIView == null) {
                            return;
                        }
                        // On a network error the view receives null rather than an empty list, so
                        // showFlowThresholdList must handle null.
                        mIView.showFlowThresholdList(null);
                    }
                });
    }

    /**
     * Unlike the other loaders, this one has no mIView check at entry; only the callbacks check it
     * before touching the view.
     */
    public void loadFlowDetail(final String watchId) {
        flowHelpService.getLocalThenNetFlowDetail(watchId, new FlowHelpService.LocalListener() {
            @Override
            public void onLocalDetailSuccess(List<DetailBean> detailed) {
                if (mIView == null) {
                    return;
                }
                LogUtil.d("getLocalFlowDetail:" + detailed);
                mIView.showFlowDetailList(detailed);
            }

            @Override
            public void onLocalThresholdSuccess(List<ThresholdConstantBean> thresholdConstant) {

            }

            @Override
            public void onLocalControlSuccess(GetFlowControlBean controlBean) {

            }
        })
                .compose(RxLifeManager.getInstance().bindLifeEvent(TAG, "on_destroy"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<DetailBean>>() {
                    @Override
                    public void onNext(List<DetailBean> detailBeans) {
                        super.onNext(detailBeans);
                        if (mIView == null) {
                            return;
                        }
                        LogUtil.d("getFlowDetail:" + detailBeans);
                        mIView.showFlowDetailList(detailBeans);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        // A failed detail request changes nothing on screen, and the view keeps
                        // whatever the local callback showed.
                        super.onHttpError(e, codeWapper);
                    }
                });
    }


    public void updateFlowControl(final PostFlowControlBean postBean) {
        if (mIView == null) {
            return;
        }
        LogUtil.e("PostData:" + postBean);
        flowHelpService.updateWatchFlowControl(postBean)
                .compose(RxLifeManager.getInstance().bindLifeEvent(TAG, "on_destroy"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleUpdateResult((GetFlowControlBean) o);
                    }

                    public void handleUpdateResult(GetFlowControlBean bean) {
                        super.onNext(bean);
                        LogUtil.d("updateData:" + bean);
                        if (mIView == null) {
                            return;
                        }
                        // The threshold shown is the one that was sent, not the one in the server
                        // reply. The null check keeps a missing threshold from reaching
                        // refreshThresholdView, which takes an int.
                        if (postBean.getThreshold() != null) {
                            mIView.refreshThresholdView(postBean.getThreshold());
                        }
                        mIView.saveSuccess(postBean);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.e("updateData error:" + e);
                    }
                });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // TAG is a class-wide constant, so this cancellation key is the same for every instance of
        // this presenter.
        RxLifeManager.getInstance().cancelSubscribe(TAG, "on_destroy");
    }

}
