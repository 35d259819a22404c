package com.brirevan.component.api.imphone.bean;

/**
 * The dialogs whose messages the push channel syncs: the sync module's
 * {@link com.brirevan.sync.response.DataSource} under the component api name.
 */
public class DataSource extends com.brirevan.sync.response.DataSource {
}
