package com.brirevan.sync.entity.response.third;

import com.brirevan.sync.anotation.CommandValue;
import com.brirevan.sync.entity.response.ResponseEntity;

/**
 * The answer to an alias and tag check.
 */
@CommandValue(101)
public class AliasAndTagResponseEntity extends ResponseEntity {
}
