/*
 * Defines a four-level font-size enum whose constants carry the ascending indices 0 to 3, read
 * back through getIndex.
 */
package com.sankuai.ng.common.utils;

/**
 * 用于字号设置的客户端方法
 *
 */
public final class FontSizeUtils {

    /**
     * 字体尺寸
     */
    public enum FontSize {
        //小号字体
        SMALL(0),
        //中号字体
        MEDIUME(1),
        //大号字体
        LARGE(2),
        //超大号字体
        EXTRA_LARGE(3);

        private int index;

        FontSize(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }

}
