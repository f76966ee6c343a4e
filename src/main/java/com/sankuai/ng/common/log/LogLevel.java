/*
 * Three constants in the order INFO, ERROR, MONITOR, which is also their ordinal order.
 */
package com.sankuai.ng.common.log;

/**
 * The level a dispatched log entry is written at.
 */
public enum LogLevel {
    INFO, ERROR, MONITOR
}
