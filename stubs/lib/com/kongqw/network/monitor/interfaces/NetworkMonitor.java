/*
 * Stand-in for kongqw's network-monitor NetworkMonitor (not served): marks a method of a
 * registered object that takes one NetworkState; NetworkMonitorManager calls it on each change.
 */
package com.kongqw.network.monitor.interfaces;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface NetworkMonitor {
}
