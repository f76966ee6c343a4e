package com.meituan.mmp.lib.web;

/**
 * Stand-in: hears that a mini program's web runtime failed to start.
 */
public interface InitFailedListener {

    void onInitFailed(Exception e);
}
