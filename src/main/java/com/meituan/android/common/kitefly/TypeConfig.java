/*
 * A single static holder; volatile lets a deploy on one thread be seen by readers on other
 * threads.
 */
package com.meituan.android.common.kitefly;

/**
 * The category routing and black list last deployed through {@link KiteFly#deploy(String)}; null
 * until then.
 */
class TypeConfig {
    static volatile ConfigBean configBean;
}
