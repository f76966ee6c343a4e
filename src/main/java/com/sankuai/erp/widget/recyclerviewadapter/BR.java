/*
 * Assigns integer ids 0 to 7 to bindable property names in alphabetical order, with _all taking 0.
 */
package com.sankuai.erp.widget.recyclerviewadapter;

public class BR {
    public static final int _all = 0;
    public static final int accountInfo = 1;
    public static final int handler = 2;
    public static final int model = 3;
    public static final int statusModel = 4;
    public static final int uiHandler = 5;
    public static final int viewHolder = 6;
    public static final int viewModel = 7;
}
