package com.meituan.epassport.base;

import rx.Scheduler;

/**
 * Provides the rx Schedulers used for background work and for UI work.
 */
public interface BaseSchedulerProvider {

  Scheduler io();

  Scheduler ui();
}
