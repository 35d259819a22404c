/*
 * Integer command codes of the sync wire protocol, one per message type. Entity.getCommand reads a
 * class's code from its @CommandValue annotation, and ReqRespRelationship maps each code to an
 * entity class and pairs request codes with response codes.
 */
package com.brirevan.sync.entity;

/**
 * Description: the command protocol
 *
 */

public interface Command {

    /**
     * For most request/response pairs the response code is the request code plus one, but the
     * pairing is stored explicitly in ReqRespRelationship and is never computed from this pattern.
     */
    int REGIST_REQUEST = 0x01;
    int REGIST_RESPONSE = 0x02;
    int LOGIN_REQUEST = 0x03;
    int LOGIN_RESPONSE = 0x04;
    int ACCOUNT_REQUEST = 0x05;
    int ACCOUNT_RESPONSE = 0x06;
    int HEART_BEAT_REQUEST = 0x07;
    int HEART_BEAT_RESPONSE = 0x08;
    int MSG_REQUEST = 0x09;
    int MSG_RESPONSE = 0x0A;
 /**
  * These two error codes are 1001 and 1000 in decimal, well above the other codes, so they cannot
  * clash with them.
  */
 int SEND_ERROR_RESPONSE = 0x3E9;       //msg send error response
    int TIMEOUT_ERROE_RESPONSE = 0x3E8;    // msg timeout error response
    int SYNC_INFORM = 0x0B;
    int SYNC_REQUEST = 0x0C;
    int SYNC_RESPONSE = 0x0D;
    int SYNC_FINISH = 0x0E;
    int SYNC_FINISH_ACK = 0x0F;
    int READ_ACK_REQUEST = 0x10;
    int READ_ACK_RESPONSE = 0x11;
    int ALL_SET_REQUEST = 0x12;
    int ALL_SET_RESPONSE = 0x13;
    int TRANSPOND_REQUEST = 0x14;
    int TRANSPOND_RESPONSE = 0x15;
    /**
     * VOICE_SLICE is declared out of numeric order; it is registered as a class in
     * ReqRespRelationship but is not the response to any request.
     */
    int VOICE_SLICE = 0x18;
    int PUBLICKEY_REQUEST = 0x16;
    int PUBLICKEY_RESPONSE = 0x17;
    int SYNC_TRIGGER_REQUEST = 0x19;
    int SYNC_TRIGGER_RESPONSE = 0x1A;
    int CLEAR_MSG_REQUEST = 0x1E;
    int CLEAR_MSG_RESPONSE = 0x1F;
    /**
     * ENCRYPT_WAPPER is registered with its own entity class and is not paired with any request or
     * response.
     */
    int ENCRYPT_WAPPER = 0x20;
    int ENCRYPT_SET_REQUEST = 0x21;
    int ENCRYPT_SET_RESPONSE = 0x22;
    int PUSH_RESPONSE = 0x23;//消息接到了最终的响应
    int PUSH_RESPONSE_ACK = 0x24;//消息接到了最终的响应的响应的响应

    int THIRD_ALIAS_AND_TAG_REQUEST = 0x64;// 查询token与alias、tags是否一致
    int THIRD_ALIAS_AND_TAG_RESPONSE = 0x65;//查询token与alias、tags是否一致的响应

    int THIRD_SYNC_TRIGGER_REQUEST = 0x6E;// 触发同步消息请求
    int THIRD_SYNC_TRIGGER_RESPONSE = 0x6F;// 触发同步消息响应
    int THIRD_SYNC_INFORM = 0x70; //同步请求通知
    int THIRD_SYNC_REQUEST = 0x71;//同步数据请求
    int THIRD_SYNC_RESPONSE = 0x72;// 同步消息响应
    int THIRD_SYNC_FIN = 0x73;  // 同步数据结束信令
    int THIRD_SYNC_FIN_ACK = 0x74;   // 同步数据结束信令ack

    /*合成消息请求*/
    int MSG_MERGE_REQUEST = 0x1D;
    /*单条消息请求*/
    int SINGLE_MSG_REQUEST = 0x28;
    /*合成消息响应*/
    int MSG_MERGE_RESPONSE = 0x29;

    /**
     * UDP 接收数据包
     */
    int UDP_PACKET = 0x3EA;

}
