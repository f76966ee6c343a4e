/*
 * Declares what a view offers its presenter: showing or hiding a loading dialog and returning its
 * FragmentActivity.
 */
package com.meituan.epassport.libcore.ui;

import android.support.v4.app.FragmentActivity;

/**
 * 基础V层，定义带P层的V层通用方法
 *
 */
public interface IView {

    //loading框显示隐藏
    void showLoading();

    void hideLoading();

    FragmentActivity getFragmentActivity();
}
