package com.brirevan.watch.bean;

import com.brirevan.watch.net.watch.bean.contact.NetContact;

/**
 * A contact of a watch as the old account API sends and takes it ("contact", "contact/{watchId}"):
 * the same shape as the watch API's contact, {@link NetContact}. The server gives the id of a new
 * contact.
 */
public class Contact extends NetContact {
}
