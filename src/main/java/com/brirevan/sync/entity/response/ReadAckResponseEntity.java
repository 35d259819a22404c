package com.brirevan.sync.entity.response;

import com.brirevan.sync.anotation.CommandValue;

/**
 * The answer to a read mark.
 */
@CommandValue(17)
public class ReadAckResponseEntity extends ResponseEntity {
}
