package com.brirevan.component.api.h5.bean;

/**
 * The load performance and errors that an H5 page reports: the watch module's
 * {@link com.brirevan.watch.view.h5.bean.H5ItemPerformanceBean} under the component api name.
 */
public class H5ItemPerformanceBean extends com.brirevan.watch.view.h5.bean.H5ItemPerformanceBean {
}
