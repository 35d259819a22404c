package com.brirevan.sync.entity.response;

import com.brirevan.sync.anotation.CommandValue;

/**
 * The answer to a clear-messages request.
 */
@CommandValue(31)
public class ClearMsgResponseEntity extends ResponseEntity {
}
