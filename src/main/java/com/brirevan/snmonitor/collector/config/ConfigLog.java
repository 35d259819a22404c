/*
 * Empty placeholder for the log section of the dynamic config.
 */
package com.brirevan.snmonitor.collector.config;

public class ConfigLog {
}
