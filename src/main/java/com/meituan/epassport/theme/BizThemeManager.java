/*
 * Global holder for one shared EPassportTheme, null until assigned.
 */
package com.meituan.epassport.theme;

public class BizThemeManager {
    public static EPassportTheme THEME;
}
