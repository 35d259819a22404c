package com.brirevan.im.core.common.response.entity;

import com.brirevan.sync.anotation.CommandValue;

/**
 * The push service's answer to an app's request that failed before the server answered (not
 * connected, timed out, canceled): the request's RID and the failure's code.
 */
@CommandValue(0x3E9)
public class ErrorResponseEntity extends ResponseEntity {
    public static final int COMMAND = 0x3E9;
}
