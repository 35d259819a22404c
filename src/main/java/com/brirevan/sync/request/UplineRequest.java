/*
 * A going-online request that requires a response and keeps retrying. Each retry rebuilds the
 * entity from the session's business id and token plus a freshly fetched registration id. The wait
 * before each retry follows a randomized exponential backoff that is capped at the timeout.
 */
package com.brirevan.sync.request;

import com.dodola.rocoo.Hack;
import com.brirevan.log.LogUtil;
import com.brirevan.sync.bean.SyncRegistInfo;
import com.brirevan.sync.bean.SyncSession;
import com.brirevan.sync.entity.request.AccountRequestEntity;
import com.brirevan.sync.listener.OnGetCallBack;
import com.brirevan.sync.listener.OnReceiveListener;
import com.brirevan.sync.push.SyncApplication;
import com.brirevan.sync.util.RandomUtil;
import com.brirevan.sync.util.TimeFormatUtil;

/**
 * 类描述：上线请求，需要响应，失败后无限次重试
 */
public class UplineRequest extends Request {

    public UplineRequest(SyncApplication application,
                         AccountRequestEntity entity,
                         OnReceiveListener onReceiveListener) {
        super(application, entity);

        needResponse = true;
        needRetry = true;
        // With Integer.MAX_VALUE as the limit, the retry count is effectively unbounded.
        maxRetryCount = Integer.MAX_VALUE;

        this.onReceiveListener = onReceiveListener;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 重试：获取注册信息后用当前会话的业务信息重新生成请求实体并发送
     */
    @Override
    public void retry() {
        // The business id and token are read when retry() starts, not when the registration
        // callback fires, so a session change in between is not picked up.
        SyncSession syncSession = application.getSyncSession();
        final String businessId = syncSession.getBusinessId();
        final String businessToken = syncSession.getBusinessToken();

        application.getSyncRegistInfoSafely(new OnGetCallBack() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onGet(Object syncRegistInfo) {
                resend((SyncRegistInfo) syncRegistInfo);
            }

            private void resend(SyncRegistInfo syncRegistInfo) {
                requestEntity =
                        application.getRequestEntityFactory()
                                .createUplineAccountRequestEntity(businessId,
                                                                  businessToken,
                                                                  syncRegistInfo.getRegistId());
                LogUtil.d("SYNC-PUSH", "to retry upline,entity:" + requestEntity);
                send();
            }
        });
    }

    /**
     * 重试间隔在[2^n, 2^(n+1)]秒之间随机取值，不超过timeout
     */
    @Override
    protected void updateRetryDelay() {
        // Both bounds are in milliseconds and come from the current tag n. For n = 0 the range is
        // 1000 to 2000; for n = 3 it is 8000 to 16000.
        int minDelayTime = (int) (Math.pow(2, retryDelayTag.get()) * 1000);
        int maxDelayTime = (int) (Math.pow(2, retryDelayTag.get() + 1) * 1000);

        retryDelayTime = (long) RandomUtil.randomFloatInRange(minDelayTime, maxDelayTime);
        // Once the random pick reaches the timeout, the delay is clamped and the tag stops
        // growing, so later retries wait exactly timeout. Below the timeout, the tag is
        // incremented so the next range doubles. Example: with timeout 10000 and n = 3, a pick of
        // 12000 becomes 10000 and n stays 3.
        if (retryDelayTime >= timeout) {
            retryDelayTime = timeout;
        } else {
            retryDelayTag.incrementAndGet();
            LogUtil.i("SYNC-PUSH", "to increment the retryPeriodTag:" + retryDelayTag.get()
                    + ",retryPeriod:" + retryDelayTime);
        }
        LogUtil.i("SYNC-PUSH", "retry period is [" + TimeFormatUtil.format(retryDelayTime) + "]");
    }
}
