package com.meituan.android.base.ui.widget;

public class MongoliaPopupWindow {

    // Popupwindow有三种弹出方式 即居中 锚点上方 锚点下方
    private enum ShowType {
        CENTER,
        ANCHOR_TOP,
        ANCHOR_BOTTOM
    }

}
