package com.brirevan.component.api.msgrecord;

import com.brirevan.common.base.HomeBaseFragment;
import com.brirevan.common.push.bean.ImMessageData;
import com.brirevan.component.api.msgrecord.callback.HasNewMsgCallback;
import com.brirevan.component.api.msgrecord.callback.OnMessageStatusListener;
import com.brirevan.component.api.msgrecord.callback.getOfficialNoticeUrlListener;

import rx.Observable;

/**
 * Service contract for the message record component; callers reach it through the router, so every
 * method here must stay callable even when no message has arrived yet.
 */
public interface IMsgRecordService {
    /**
     * 跳转到blue watch 的message fragment
     * blue watch
     */
    HomeBaseFragment newWatchMsgFragment();

    /**
     * 跳转消息页面
     */
    void startMessageActivity();

    /**
     * The type and watchId pair picks which message list opens; this overload lets a caller open a
     * list for one watch.
     */
    void startMessageActivity(int type, String watchId);

    /**
     * 查看是否有新消息，是否是新消息回调
     * mobile
     * blue
     */
    void hasNewMessage(HasNewMsgCallback callback);

    /**
     * 是否有新消息
     * mobile
     * blue
     */
    boolean isHasNewMessage();


    /**
     * 设置是否有新消息
     * mobile
     * blue
     */
    void setIsHasNewMessage(boolean msgNew);


    /**
     * <h3>Title</h3>
     * <p>
     * 查看是否有新消息，有，则请求h5消息列表
     * <p>
     * <h3>Describe</h3>
     * <p>当没有新消息标记时，则直接进入查询</p>
     * <p>当有新消息标记时，则使用oss时间与本地记录进行比较，若相同，且不为空，则不查询，否则请求h5消息列表</p>
     * <p>查询结果，保存至数据库，之后，刷新消息列表</p>
     */
    void checkNewMsgOrDownload();

    /**
     * 保存或忽略消息
     * blue
     *
     * @param imMessageData
     */
    void dealWithMessageRecord(ImMessageData imMessageData);

    /**
     * 记录单条消息
     * message_record
     *
     * @param imMessageData
     */
    void dealOfficialMsg(ImMessageData imMessageData);

    /**
     * 静默预埋推送
     * 官方通知，可能直接是 type，url，也可能是 activityId, watchId等
     * mobile
     */
    void initMsgUrlData();

    /**
     * 点击更多 FLOW_MESSAGE数据<br> 点击官方消息背景，大数据埋点：通过消息动态配置接口返回的消息的activityID是否包含群组
     * <p>blue</p>
     */
    void countClickXtcOfficial(String DataUrl);

    /** 点击消息列表背景，消息列表图标，大数据埋点：点击次数，activityID */
    void countClickOfficialNotification(String DataUrl);

    /**
     * 得到未读数
     * blue
     *
     * @return
     */
    int getUnreadOfficialMsgCount();

    /**
     * 启动官网消息记录界面
     * blue
     */
    void startOfficeMsgActivity();

    /**
     * The result comes back through the listener instead of a return value, so callers must not
     * expect the URL to be ready when this call returns.
     */
    void getOfficialNoticeUrlAsync(final String watchId, final String activityId,
                                   final getOfficialNoticeUrlListener listener);

    /**
     * 是否有官方新消息
     * blue
     */
    boolean isHasNewOfficeMsg();

    /**
     * Listeners added here stay registered until removeNewMessageListener is called with the same
     * instance.
     */
    void addNewMessageListener(OnMessageStatusListener listener);

    void removeNewMessageListener(OnMessageStatusListener listener);

    /**
     * 从日志库获取最新入库的消息
     *
     * @param id 消息id
     * @return
     */
    Observable getNoticeByPushIdAsync(String id);

    /**
     * Returns a long because it is a row count, so it cannot go negative in normal use.
     */
    long getDbCount();

    /**
     * 清除所有数据
     */
    void clearAll();

    /**
     * Clear official msg table data.
     */
    boolean clearOfficialMsgTableData();

    /**
     * Clear table data.
     */
    boolean clearTableData();
}
