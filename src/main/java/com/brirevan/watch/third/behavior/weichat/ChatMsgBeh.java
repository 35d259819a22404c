/*
 * Records message send and receive events with the behavior statistics utility. Each method turns
 * its event into a string map through getData. It then counts the map under a shared module name,
 * a function name for the direction, and the current date as a string.
 */
package com.brirevan.watch.third.behavior.weichat;

import android.content.Context;

import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.common.util.SystemDateUtil;

public class ChatMsgBeh {
    private static final String MODULE_WEICAHT = "weichat";
    private static final String FUNCTION_SEND = "weichat_send";
    private static final String FUNCTION_RECEIVER = "weichat_receiver";

    public static void sendEvent(Context context,SendMsgEvent event){
        BehaviorUtil.countEvent(context, MODULE_WEICAHT, FUNCTION_SEND
                , SystemDateUtil.getCurrentDate()+"", event.getData());
    }

    public static void receiveEvent(Context context,ReceiveMsgEvent event){
        BehaviorUtil.countEvent(context, MODULE_WEICAHT, FUNCTION_RECEIVER
                , SystemDateUtil.getCurrentDate()+"", event.getData());
    }

    /**
     * Values meant for the events' msgType fields, which take any string.
     */
    public interface MsgType{
        String TEXT = "text";
        String VOICE = "voice";
        String EMOJI = "emoji";
    }

}
