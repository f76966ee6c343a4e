/*
 * Stateless marker item that MenuView turns into separator padding.
 */
package com.meituan.android.widget.menu;

public class MenuSeparator implements MenuItem2 {}
