/*
 * Mutable int holder, starting at -2, that lets the lambdas in UseGuideChecker share and update a
 * step value; lambdas can only capture effectively final locals.
 */
package com.meituan.sankuai.erpboss.modules.main.presenter;

/**
 * 描述   因为向服务器请求涉及异步，并且是多个，不能直接赋本地变量，
 * 需要将变量移到单独的类，让guidChecker和这个Step共享指针。
 *
 */

class Step {
    int value = -2;

    public Step() {
    }
}
