/*
 * Describes one tab: an id, icon and title resource ids, and the class the tab host opens.
 */
package com.meituan.epassport.base;

public interface ITabHostContent {

    int getId();

    int getResIcon();

    int getResName();

    Class<?> getClz();

    void setId(int id);

    void setResIcon(int resId);

    void setResName(int resName);

    void setClz(Class<?> clz);
}
