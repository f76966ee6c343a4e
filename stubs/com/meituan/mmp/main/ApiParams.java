package com.meituan.mmp.main;

/**
 * Stand-in for the mini-program SDK's marker of an API's parameter class; the call's JSON is read
 * into its fields by name.
 */
public interface ApiParams {
}
