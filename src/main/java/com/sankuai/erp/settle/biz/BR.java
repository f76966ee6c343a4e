/*
 * Fixed int ids that name each bindable variable and stand in for the names when binding variables
 * are set.
 */
package com.sankuai.erp.settle.biz;

/**
 * Ids of the bindable variables, as the data-binding compiler would generate them; 0 stands for
 * every property.
 */
public class BR {
    /**
     * _all is 0, and the other ids run from 1 to 8 in the alphabetical order of their names.
     */
    public static final int _all = 0;
    public static final int accountInfo = 1;
    public static final int activity = 2;
    public static final int handler = 3;
    public static final int model = 4;
    public static final int statusModel = 5;
    public static final int uiHandler = 6;
    public static final int viewHolder = 7;
    public static final int viewModel = 8;
}
