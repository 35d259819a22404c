package com.brirevan.sync.entity.response;

import com.brirevan.sync.anotation.CommandValue;

/**
 * The answer to an encryption setting.
 */
@CommandValue(34)
public class EncryptSetResponseEntity extends ResponseEntity {
}
