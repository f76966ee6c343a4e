package com.meituan.epassport.base;

import rx.g;

/**
 * Provides the rx.g values used for background work and for UI work.
 */
public interface BaseSchedulerProvider {

  g io();

  g ui();
}
