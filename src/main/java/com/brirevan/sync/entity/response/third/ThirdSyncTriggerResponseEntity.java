package com.brirevan.sync.entity.response.third;

import com.brirevan.sync.anotation.CommandValue;
import com.brirevan.sync.entity.response.ResponseEntity;

/**
 * The answer to a third-party sync trigger.
 */
@CommandValue(111)
public class ThirdSyncTriggerResponseEntity extends ResponseEntity {
}
