// Stand-in for the hot-patch SDK: a loaded patch, which takes over the methods it supports.
package com.meituan.robust;

public interface ChangeQuickRedirect {
    boolean isSupport(String methodName, Object[] params);

    Object accessDispatch(String methodName, Object[] params);
}
