package com.brirevan.im.core.common.request;

import com.brirevan.im.core.common.request.entity.AccountRequestEntity;
import com.brirevan.im.core.common.request.entity.ClearMsgRequestEntity;
import com.brirevan.im.core.common.request.entity.HeartBeatRequestEntity;
import com.brirevan.im.core.common.request.entity.LoginRequestEntity;
import com.brirevan.im.core.common.request.entity.MessageRequestEntity;
import com.brirevan.im.core.common.request.entity.RegistRequestEntity;
import com.brirevan.im.core.common.request.entity.SingleMessageRequestEntity;
import com.brirevan.im.core.common.request.entity.SyncRequestEntity;
import com.brirevan.im.core.common.request.entity.SyncTriggerRequestEntity;
import com.brirevan.im.core.common.request.entity.TranspondRequestEntity;
import com.brirevan.im.core.common.response.entity.ErrorResponseEntity;
import com.brirevan.im.core.common.response.entity.HeartBeatResponseEntity;
import com.brirevan.im.core.common.response.entity.TranspondResponseEntity;
import com.brirevan.sync.entity.Command;

import java.util.HashMap;
import java.util.Map;

/**
 * The IM core's packets by command (the commands of the old push SDK's protocol), and the answer
 * command of each request. A response command without a class of its own reads as ResponseEntity.
 */
public final class ReqRespRelationship {

    public static final Map<Integer, Class<? extends Entity>> COMMAND_CLASS_MAP = new HashMap<>();
    public static final Map<Integer, Integer> REQUEST_RESPONSE_COMMAND_MAP = new HashMap<>();

    static {
        COMMAND_CLASS_MAP.put(Command.REGIST_REQUEST, RegistRequestEntity.class);
        COMMAND_CLASS_MAP.put(Command.LOGIN_REQUEST, LoginRequestEntity.class);
        COMMAND_CLASS_MAP.put(Command.ACCOUNT_REQUEST, AccountRequestEntity.class);
        COMMAND_CLASS_MAP.put(Command.HEART_BEAT_REQUEST, HeartBeatRequestEntity.class);
        COMMAND_CLASS_MAP.put(Command.HEART_BEAT_RESPONSE, HeartBeatResponseEntity.class);
        COMMAND_CLASS_MAP.put(Command.MSG_REQUEST, MessageRequestEntity.class);
        COMMAND_CLASS_MAP.put(Command.SINGLE_MSG_REQUEST, SingleMessageRequestEntity.class);
        COMMAND_CLASS_MAP.put(Command.SYNC_REQUEST, SyncRequestEntity.class);
        COMMAND_CLASS_MAP.put(Command.SYNC_TRIGGER_REQUEST, SyncTriggerRequestEntity.class);
        COMMAND_CLASS_MAP.put(Command.TRANSPOND_REQUEST, TranspondRequestEntity.class);
        COMMAND_CLASS_MAP.put(Command.TRANSPOND_RESPONSE, TranspondResponseEntity.class);
        COMMAND_CLASS_MAP.put(Command.CLEAR_MSG_REQUEST, ClearMsgRequestEntity.class);
        COMMAND_CLASS_MAP.put(Command.ENCRYPT_WAPPER, EncryptWapper.class);
        COMMAND_CLASS_MAP.put(Command.SEND_ERROR_RESPONSE, ErrorResponseEntity.class);

        REQUEST_RESPONSE_COMMAND_MAP.put(Command.REGIST_REQUEST, Command.REGIST_RESPONSE);
        REQUEST_RESPONSE_COMMAND_MAP.put(Command.LOGIN_REQUEST, Command.LOGIN_RESPONSE);
        REQUEST_RESPONSE_COMMAND_MAP.put(Command.ACCOUNT_REQUEST, Command.ACCOUNT_RESPONSE);
        REQUEST_RESPONSE_COMMAND_MAP.put(Command.HEART_BEAT_REQUEST, Command.HEART_BEAT_RESPONSE);
        REQUEST_RESPONSE_COMMAND_MAP.put(Command.MSG_REQUEST, Command.MSG_RESPONSE);
        REQUEST_RESPONSE_COMMAND_MAP.put(Command.SINGLE_MSG_REQUEST, Command.MSG_RESPONSE);
        REQUEST_RESPONSE_COMMAND_MAP.put(Command.SYNC_REQUEST, Command.SYNC_RESPONSE);
        REQUEST_RESPONSE_COMMAND_MAP.put(Command.SYNC_TRIGGER_REQUEST, Command.SYNC_TRIGGER_RESPONSE);
        REQUEST_RESPONSE_COMMAND_MAP.put(Command.TRANSPOND_REQUEST, Command.TRANSPOND_RESPONSE);
        REQUEST_RESPONSE_COMMAND_MAP.put(Command.CLEAR_MSG_REQUEST, Command.CLEAR_MSG_RESPONSE);
    }

    private ReqRespRelationship() {
    }
}
