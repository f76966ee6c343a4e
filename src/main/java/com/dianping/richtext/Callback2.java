package com.dianping.richtext;

/**
 * simple callback
 */
public interface Callback2 {
    /**
     * Takes no arguments and returns nothing, so callers pass any state through the implementing
     * object.
     */
    void execute();
}
