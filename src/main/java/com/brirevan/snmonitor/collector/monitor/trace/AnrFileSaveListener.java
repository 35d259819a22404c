/*
 * Callback type with a single method that takes a path string; AnrHandler keeps one instance in a
 * static field.
 */
package com.brirevan.snmonitor.collector.monitor.trace;

public interface AnrFileSaveListener {
    void anrFileSaveTo(String path);
}
