/*
 * Empty placeholder for the thread section of the dynamic config.
 */
package com.brirevan.snmonitor.collector.config;

public class ConfigThread {
}
