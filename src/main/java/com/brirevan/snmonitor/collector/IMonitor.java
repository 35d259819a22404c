/*
 * Monitor contract: set up with the application, identified by a tag.
 */
package com.brirevan.snmonitor.collector;

import android.app.Application;

public interface IMonitor {

    void init(Application application);

    String getTag();

}
