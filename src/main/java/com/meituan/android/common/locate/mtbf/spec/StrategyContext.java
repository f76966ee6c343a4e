/*
 * insertStrategy sets the target that doStrategy then acts on, so it comes first.
 */
package com.meituan.android.common.locate.mtbf.spec;

/**
 * A crash record's way out (stored to a file or uploaded), run on the target inserted into it.
 */
public interface StrategyContext<T> {

    /**
     * @return whether the record went out
     */
    boolean doStrategy();

    void insertStrategy(T target);
}
