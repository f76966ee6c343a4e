/*
 * Four states a task can be in: not started, working, succeeded or failed.
 */
package com.meituan.met.mercury.load.repository.task;

public enum TaskStateEnum {
    UNSTART, WORKING, SUCCESS, FAIL
}
