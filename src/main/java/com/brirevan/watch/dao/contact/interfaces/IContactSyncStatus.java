/*
 * Integer codes 0 and 1 for a contact's sync status; as interface fields they are implicitly
 * final.
 */
package com.brirevan.watch.dao.contact.interfaces;

public interface IContactSyncStatus {

    public static Integer STATUS_SYNC_NOT = 0;
    public static Integer STATUS_SYNC_OVER = 1;
}
