package com.brirevan.wechat.manager.chatmsgcommand;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *
 *以下两个MsgNewType 是对下面 textMsgType=-100 属性的补充。
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ChatMsgTypeValue {

    /**
     * 未知type： -1；
     */
    int msgViewTypeForSend() default -1;

    /**
     * 未知type： -1；
     */
    int msgViewTypeForReceive() default -1;

    /**
     * 未知type： -50；
     */
    int msgType() default -50;

    /**
     * 不用从json中获得
     * 文本类型的消息
     */
    int textMsgType() default -100;

    /**
     * 文本消息特殊类型的appId
     */
    int msgNewType() default -100;

    /**
     * showType为非0字段数值的特殊文本消息类型
     */
    int textMsgShowType() default 0;

}
