package com.meituan.android.common.locate.mtbf.spec;

/**
 * One step of a chain that fills in a crash record.
 */
public interface PaddingNode<T> {

    /**
     * Runs this step, then the rest of the chain.
     */
    void processing(T t);

    /**
     * This step's own work on the record.
     */
    void proceed(T t);
}
