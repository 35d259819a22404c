/*
 * Monitor under the memory_leak tag whose start and stop have empty bodies.
 */
package com.brirevan.snmonitor.collector.monitor;

public class MemoryLeakMonitor extends AbsMonitor {

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public String getTag() {
        return "memory_leak";
    }
}
