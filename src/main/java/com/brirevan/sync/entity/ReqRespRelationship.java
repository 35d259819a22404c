/*
 * Static lookup tables for the sync protocol. COMMAND_CLASS_MAP gives the entity class for a
 * command code, so a decoder can choose which class to build from incoming bytes.
 * REQUEST_RESPONSE_COMMAND_MAP gives the response code expected after a request code is sent. Both
 * are plain HashMaps filled once by the static initializer, and class initialization finishes
 * before any other code can read them.
 */
package com.brirevan.sync.entity;

import com.brirevan.sync.entity.encrypt.EncryptWapper;
import com.brirevan.sync.entity.request.AccountRequestEntity;
import com.brirevan.sync.entity.request.AllSetRequestEntity;
import com.brirevan.sync.entity.request.ClearMsgRequestEntity;
import com.brirevan.sync.entity.request.EncryptSetRequestEntity;
import com.brirevan.sync.entity.request.HeartBeatRequestEntity;
import com.brirevan.sync.entity.request.LoginRequestEntity;
import com.brirevan.sync.entity.request.MessageMergeRequestEntity;
import com.brirevan.sync.entity.request.MessageRequestEntity;
import com.brirevan.sync.entity.request.PublicKeyRequestEntity;
import com.brirevan.sync.entity.request.PushResponseAckRequestEntity;
import com.brirevan.sync.entity.request.ReadAckRequestEntity;
import com.brirevan.sync.entity.request.RegistRequestEntity;
import com.brirevan.sync.entity.request.SingleMessageRequestEntity;
import com.brirevan.sync.entity.request.SyncFinishAckRequestEntity;
import com.brirevan.sync.entity.request.SyncRequestEntity;
import com.brirevan.sync.entity.request.SyncTriggerRequestEntity;
import com.brirevan.sync.entity.request.TranspondRequestEntity;
import com.brirevan.sync.entity.request.third.AliasAndTagRequestEntity;
import com.brirevan.sync.entity.request.third.ThirdSyncFinAckRequestEntity;
import com.brirevan.sync.entity.request.third.ThirdSyncRequestEntity;
import com.brirevan.sync.entity.request.third.ThirdSyncTriggerRequestEntity;
import com.brirevan.sync.entity.response.AccountResponseEntity;
import com.brirevan.sync.entity.response.AllSetResponseEntity;
import com.brirevan.sync.entity.response.ClearMsgResponseEntity;
import com.brirevan.sync.entity.response.EncryptSetResponseEntity;
import com.brirevan.sync.entity.response.HeartBeatResponseEntity;
import com.brirevan.sync.entity.response.LoginResponseEntity;
import com.brirevan.sync.entity.response.MessageMergeResponseEntity;
import com.brirevan.sync.entity.response.MessageResponseEntity;
import com.brirevan.sync.entity.response.PublicKeyResponseEntity;
import com.brirevan.sync.entity.response.PushResponseEntity;
import com.brirevan.sync.entity.response.ReadAckResponseEntity;
import com.brirevan.sync.entity.response.RegistResponseEntity;
import com.brirevan.sync.entity.response.SendErrorResponseEntity;
import com.brirevan.sync.entity.response.SyncFinishResponseEntity;
import com.brirevan.sync.entity.response.SyncInformResponseEntity;
import com.brirevan.sync.entity.response.SyncResponseEntity;
import com.brirevan.sync.entity.response.SyncTriggerResponseEntity;
import com.brirevan.sync.entity.response.TimeoutErrorResponseEntity;
import com.brirevan.sync.entity.response.TranspondResponseEntity;
import com.brirevan.sync.entity.response.VoiceSliceResponseEntity;
import com.brirevan.sync.entity.response.third.AliasAndTagResponseEntity;
import com.brirevan.sync.entity.response.third.ThirdSyncFinResponseEntity;
import com.brirevan.sync.entity.response.third.ThirdSyncInformResponseEntity;
import com.brirevan.sync.entity.response.third.ThirdSyncResponseEntity;
import com.brirevan.sync.entity.response.third.ThirdSyncTriggerResponseEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: 请求响应之间的关系
 *
 */

public final class ReqRespRelationship {

    /**
     * Every code in Command except UDP_PACKET has an entry. A lookup for an unregistered code
     * returns null.
     */
    public static final Map<Integer, Class<?>> COMMAND_CLASS_MAP = new HashMap<Integer, Class<?>>();
    /**
     * Only codes that wait for a reply have entries. Server-originated codes such as SYNC_INFORM,
     * SYNC_FINISH, VOICE_SLICE and PUSH_RESPONSE are absent, and so are the acks SYNC_FINISH_ACK,
     * PUSH_RESPONSE_ACK and THIRD_SYNC_FIN_ACK, so looking them up returns null.
     */
    public static final Map<Integer, Integer> REQUEST_RESPONSE_COMMAND_MAP = new HashMap<Integer, Integer>();

    static {
        // A paired command needs three registrations: the request class, the response class and
        // the link between them. Without a class entry the code cannot be mapped to an entity, and
        // without the link no response is expected for the request.
        COMMAND_CLASS_MAP.put(Command.REGIST_REQUEST, RegistRequestEntity.class);
        COMMAND_CLASS_MAP.put(Command.REGIST_RESPONSE, RegistResponseEntity.class);
        REQUEST_RESPONSE_COMMAND_MAP.put(Command.REGIST_REQUEST, Command.REGIST_RESPONSE);

        COMMAND_CLASS_MAP.put(Command.LOGIN_REQUEST, LoginRequestEntity.class);
        COMMAND_CLASS_MAP.put(Command.LOGIN_RESPONSE, LoginResponseEntity.class);
        REQUEST_RESPONSE_COMMAND_MAP.put(Command.LOGIN_REQUEST, Command.LOGIN_RESPONSE);

        COMMAND_CLASS_MAP.put(Command.ACCOUNT_REQUEST, AccountRequestEntity.class);
        COMMAND_CLASS_MAP.put(Command.ACCOUNT_RESPONSE, AccountResponseEntity.class);
        REQUEST_RESPONSE_COMMAND_MAP.put(Command.ACCOUNT_REQUEST, Command.ACCOUNT_RESPONSE);

        COMMAND_CLASS_MAP.put(Command.HEART_BEAT_REQUEST, HeartBeatRequestEntity.class);
        COMMAND_CLASS_MAP.put(Command.HEART_BEAT_RESPONSE, HeartBeatResponseEntity.class);
        REQUEST_RESPONSE_COMMAND_MAP.put(Command.HEART_BEAT_REQUEST, Command.HEART_BEAT_RESPONSE);

        COMMAND_CLASS_MAP.put(Command.MSG_REQUEST, MessageRequestEntity.class);
        COMMAND_CLASS_MAP.put(Command.MSG_RESPONSE, MessageResponseEntity.class);
        REQUEST_RESPONSE_COMMAND_MAP.put(Command.MSG_REQUEST, Command.MSG_RESPONSE);

        // SYNC_INFORM gets a class entry only; it maps to a response-side entity and appears in
        // neither side of the pairing map.
        COMMAND_CLASS_MAP.put(Command.SYNC_INFORM, SyncInformResponseEntity.class);
        COMMAND_CLASS_MAP.put(Command.SYNC_REQUEST, SyncRequestEntity.class);
        COMMAND_CLASS_MAP.put(Command.SYNC_RESPONSE, SyncResponseEntity.class);
        REQUEST_RESPONSE_COMMAND_MAP.put(Command.SYNC_REQUEST, Command.SYNC_RESPONSE);

        // SYNC_FINISH and its ack are registered as classes but not linked, so sending
        // SYNC_FINISH_ACK leaves no response awaited.
        COMMAND_CLASS_MAP.put(Command.SYNC_FINISH, SyncFinishResponseEntity.class);
        COMMAND_CLASS_MAP.put(Command.SYNC_FINISH_ACK, SyncFinishAckRequestEntity.class);

        // This ack is not linked to PUSH_RESPONSE, which is registered separately further down.
        COMMAND_CLASS_MAP.put(Command.PUSH_RESPONSE_ACK, PushResponseAckRequestEntity.class);

        COMMAND_CLASS_MAP.put(Command.READ_ACK_REQUEST, ReadAckRequestEntity.class);
        COMMAND_CLASS_MAP.put(Command.READ_ACK_RESPONSE, ReadAckResponseEntity.class);
        REQUEST_RESPONSE_COMMAND_MAP.put(Command.READ_ACK_REQUEST, Command.READ_ACK_RESPONSE);

        COMMAND_CLASS_MAP.put(Command.ALL_SET_REQUEST, AllSetRequestEntity.class);
        COMMAND_CLASS_MAP.put(Command.ALL_SET_RESPONSE, AllSetResponseEntity.class);
        REQUEST_RESPONSE_COMMAND_MAP.put(Command.ALL_SET_REQUEST, Command.ALL_SET_RESPONSE);

        COMMAND_CLASS_MAP.put(Command.TRANSPOND_REQUEST, TranspondRequestEntity.class);
        COMMAND_CLASS_MAP.put(Command.TRANSPOND_RESPONSE, TranspondResponseEntity.class);
        REQUEST_RESPONSE_COMMAND_MAP.put(Command.TRANSPOND_REQUEST, Command.TRANSPOND_RESPONSE);

        COMMAND_CLASS_MAP.put(Command.PUBLICKEY_REQUEST, PublicKeyRequestEntity.class);
        COMMAND_CLASS_MAP.put(Command.PUBLICKEY_RESPONSE, PublicKeyResponseEntity.class);
        REQUEST_RESPONSE_COMMAND_MAP.put(Command.PUBLICKEY_REQUEST, Command.PUBLICKEY_RESPONSE);

        // VOICE_SLICE maps to a response entity and has no request, so it is looked up only when
        // decoding.
        COMMAND_CLASS_MAP.put(Command.VOICE_SLICE, VoiceSliceResponseEntity.class);

        COMMAND_CLASS_MAP.put(Command.SYNC_TRIGGER_REQUEST, SyncTriggerRequestEntity.class);
        COMMAND_CLASS_MAP.put(Command.SYNC_TRIGGER_RESPONSE, SyncTriggerResponseEntity.class);
        REQUEST_RESPONSE_COMMAND_MAP.put(Command.SYNC_TRIGGER_REQUEST, Command.SYNC_TRIGGER_RESPONSE);

        COMMAND_CLASS_MAP.put(Command.CLEAR_MSG_REQUEST, ClearMsgRequestEntity.class);
        COMMAND_CLASS_MAP.put(Command.CLEAR_MSG_RESPONSE, ClearMsgResponseEntity.class);
        REQUEST_RESPONSE_COMMAND_MAP.put(Command.CLEAR_MSG_REQUEST, Command.CLEAR_MSG_RESPONSE);


        // The wrapper class lives in the encrypt package rather than the request or response
        // packages, and it has no pairing.
        COMMAND_CLASS_MAP.put(Command.ENCRYPT_WAPPER, EncryptWapper.class);
        COMMAND_CLASS_MAP.put(Command.ENCRYPT_SET_REQUEST, EncryptSetRequestEntity.class);
        COMMAND_CLASS_MAP.put(Command.ENCRYPT_SET_RESPONSE, EncryptSetResponseEntity.class);
        REQUEST_RESPONSE_COMMAND_MAP.put(Command.ENCRYPT_SET_REQUEST, Command.ENCRYPT_SET_RESPONSE);


        // PUSH_RESPONSE is class-only, like the other codes that no request waits for.
        COMMAND_CLASS_MAP.put(Command.PUSH_RESPONSE, PushResponseEntity.class);


        // Third-party commands use the 0x64–0x74 range. They follow the same pattern: requests and
        // triggers are paired with responses, while the inform and fin messages and the fin ack
        // are registered as classes only.
        COMMAND_CLASS_MAP.put(Command.THIRD_ALIAS_AND_TAG_REQUEST, AliasAndTagRequestEntity.class);//查询token与alias、tags是否一致的请求
        COMMAND_CLASS_MAP.put(Command.THIRD_ALIAS_AND_TAG_RESPONSE, AliasAndTagResponseEntity.class);//查询token与alias、tags是否一致的响应
        REQUEST_RESPONSE_COMMAND_MAP.put(Command.THIRD_ALIAS_AND_TAG_REQUEST, Command.THIRD_ALIAS_AND_TAG_RESPONSE);

        COMMAND_CLASS_MAP.put(Command.THIRD_SYNC_REQUEST, ThirdSyncRequestEntity.class);//第三方同步请求
        COMMAND_CLASS_MAP.put(Command.THIRD_SYNC_RESPONSE, ThirdSyncResponseEntity.class);//第三方同步响应
        REQUEST_RESPONSE_COMMAND_MAP.put(Command.THIRD_SYNC_REQUEST, Command.THIRD_SYNC_RESPONSE);

        COMMAND_CLASS_MAP.put(Command.THIRD_SYNC_TRIGGER_REQUEST, ThirdSyncTriggerRequestEntity.class);//第三方同步触发请求
        COMMAND_CLASS_MAP.put(Command.THIRD_SYNC_TRIGGER_RESPONSE, ThirdSyncTriggerResponseEntity.class);//第三方同步触发响应
        REQUEST_RESPONSE_COMMAND_MAP.put(Command.THIRD_SYNC_TRIGGER_REQUEST, Command.THIRD_SYNC_TRIGGER_RESPONSE);

        // The fin ack is a request-side entity with no expected reply, mirroring SYNC_FINISH_ACK.
        COMMAND_CLASS_MAP.put(Command.THIRD_SYNC_FIN_ACK, ThirdSyncFinAckRequestEntity.class);//第三方同步数据结束信令ack

        COMMAND_CLASS_MAP.put(Command.THIRD_SYNC_FIN, ThirdSyncFinResponseEntity.class);//第三方同步数据结束信令

        COMMAND_CLASS_MAP.put(Command.THIRD_SYNC_INFORM, ThirdSyncInformResponseEntity.class);//第三方同步通知

        //添加消息合成请求协议处理关系
        COMMAND_CLASS_MAP.put(Command.SINGLE_MSG_REQUEST, SingleMessageRequestEntity.class);
        // SINGLE_MSG_REQUEST shares MSG_RESPONSE with MSG_REQUEST, so this map is many-to-one. An
        // incoming MSG_RESPONSE code alone does not tell which of the two requests it answers.
        REQUEST_RESPONSE_COMMAND_MAP.put(Command.SINGLE_MSG_REQUEST, Command.MSG_RESPONSE);

        // The merge request's class entry and its link to MSG_MERGE_RESPONSE are split across the
        // lines below, but the result is the same three registrations as the other pairs.
        COMMAND_CLASS_MAP.put(Command.MSG_MERGE_REQUEST, MessageMergeRequestEntity.class);

        COMMAND_CLASS_MAP.put(Command.MSG_MERGE_RESPONSE, MessageMergeResponseEntity.class);
        REQUEST_RESPONSE_COMMAND_MAP.put(Command.MSG_MERGE_REQUEST, Command.MSG_MERGE_RESPONSE);


        // The two error codes (1000 and 1001) have classes but are not the expected response of
        // any request in the pairing map. HashMap.put silently replaces an earlier entry, so a new
        // Command constant that reused an existing value would overwrite that code's class here.
        COMMAND_CLASS_MAP.put(Command.TIMEOUT_ERROE_RESPONSE, TimeoutErrorResponseEntity.class);
        COMMAND_CLASS_MAP.put(Command.SEND_ERROR_RESPONSE, SendErrorResponseEntity.class);


    }
}
