package com.meituan.android.common.candy;

/**
 * A filter of the requests left unsigned, handed to the signing processors.
 */
public interface IWhiteListFilter {
}
