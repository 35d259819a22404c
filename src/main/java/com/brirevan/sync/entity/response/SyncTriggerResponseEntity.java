package com.brirevan.sync.entity.response;

import com.brirevan.sync.anotation.CommandValue;

/**
 * The answer to a sync trigger.
 */
@CommandValue(26)
public class SyncTriggerResponseEntity extends ResponseEntity {
}
