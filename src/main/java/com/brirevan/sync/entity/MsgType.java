/*
 * Integer codes for message content types; VOICE_SLICE is 0x32 (50), apart from the consecutive
 * codes 1 to 3.
 */
package com.brirevan.sync.entity;

/**
 * Description: the message type
 *
 */

public interface MsgType {
    int TEXT = 0x01;
    int VOICE_DESC = 0x02;
    int SET = 0x03;//设置消息
    int VOICE_SLICE = 0x32;//消息切片
}
