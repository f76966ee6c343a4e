/*
 * Pool sizes derived from the CPU count. With 4 cores, CORE_POOL_SIZE is max(8, min(7, 32)) = 8
 * and MAX_POOL_SIZE is 4 * 2 + 1 = 9.
 */
package com.sankuai.android.jarvis;

/**
 * ThreadPool的相关配置
 */
interface ThreadPoolConfig {

  int PROCESSOR_COUNT = Runtime.getRuntime().availableProcessors();

  int CORE_POOL_SIZE = Math.max(8, Math.min(PROCESSOR_COUNT * 2 - 1, 32));

  int MAX_POOL_SIZE = PROCESSOR_COUNT * 2 + 1;
}
