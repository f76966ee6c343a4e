/*
 * Deprecated base class that gives subclasses a version, defaulting to Ver1_0, and a white-list
 * filter that starts as null.
 */
package com.meituan.android.common.candy;

@Deprecated
public class BaseCandyInterceptor {

    protected CandyVersion version = CandyVersion.Ver1_0;

    protected IWhiteListFilter filter = null;

    public void setWhiteListFilter(IWhiteListFilter filter) {
    }

    public CandyVersion setVersion(CandyVersion version) {
        return null;
    }
}
