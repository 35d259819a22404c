/*
 * Parse target for type-0 click requests; adds no fields to BigDataBean.
 */
package com.brirevan.watch.view.h5.handler.bigdata;

public class ClickDataBean extends BigDataBean {
}
