package com.brirevan.wechat.observe;

/**
 * Desc ${事件分发}
 */
public interface ChatModuleObserveType {
    //绑定微聊家庭组和新安装客户端
    int CHAT_TYPE_1 = 1;
    //聊天界面自动新建或加入群组
    int CHAT_TYPE_2 = 2;
    //发娃娃的家庭组,不用监听处理消息
    int CHAT_TYPE_3 = 3;
    //切换模式会执行当前信息数据(关闭手表时也需要通知它)
    int CHAT_TYPE_4 = 4;
    //手动加入/退出家庭聊天
    int CHAT_TYPE_5 = 5;
    //推送小友加入家庭聊天消息
    int CHAT_TYPE_6 = 6;
    //表情数据请求结果
    int CHAT_TYPE_7 = 7;
    //用户点击系统Push消息
    int CHAT_TYPE_8 = 8;
    //跳转推送界面
    int CHAT_TYPE_9 = 9;
    //推送手表安全地址
    int CHAT_TYPE_10 = 10;
    //推送家庭成员角色变更
    int CHAT_TYPE_11 = 11;
    //推送家庭称呼变更
    int CHAT_TYPE_12 = 12;
    //推送拒绝邀请
    int CHAT_TYPE_13 = 13;
    //下载图片消息失败,但是下载缩略图成功
    int CHAT_TYPE_14 = 14;
    //微聊并生成订单结果
    int CHAT_TYPE_15 = 15;

    /**
     * Unlike the numbered types above, this one leaves a gap after 15; it is still a plain int
     * key, so it must not collide with another type.
     */
    int CHAT_TYPE_106 = 106;
}
