package com.brirevan.component.api.contact.event;

/**
 * The contact module's event codes, handed to EventObserver.activateEvent/register.
 */
public interface EventType {

    /**
     * A contact's sync state, held as boxed Integers (compare with equals); also the event codes
     * posted when the state changes.
     */
    interface IContactSyncStatus {
        Integer STATUS_SYNC_NOT = 0;
        Integer STATUS_SYNC_OVER = 1;
    }
}
