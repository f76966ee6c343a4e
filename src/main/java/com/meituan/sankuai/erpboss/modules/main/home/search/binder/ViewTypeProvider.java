/*
 * Declares a single method that reports an integer view type.
 */
package com.meituan.sankuai.erpboss.modules.main.home.search.binder;

public interface ViewTypeProvider {

    int getViewType();
}
