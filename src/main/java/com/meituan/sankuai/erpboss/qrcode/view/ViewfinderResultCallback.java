/*
 * Forwards each possible result point that the ZXing decoder reports to the given ViewfinderView,
 * which stores it through addResultPoint.
 */
package com.meituan.sankuai.erpboss.qrcode.view;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

/**
 * 把识别过程中发现的可能结果点交给取景框
 */
public final class ViewfinderResultCallback implements ResultPointCallback {

    private final ViewfinderView view;

    public ViewfinderResultCallback(ViewfinderView view) {
        this.view = view;
    }

    @Override
    public void foundPossibleResultPoint(ResultPoint point) {
        view.addResultPoint(point);
    }

}
