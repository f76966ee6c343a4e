package com.sankuai.ng.retrofit2;

/**
 * A call that sends HTTP request and receives HTTP response.
 */
public interface Call<T> extends Cloneable {

    /**
     * Clones the call and creates a new one.
     */
    Call<T> copy();

}
