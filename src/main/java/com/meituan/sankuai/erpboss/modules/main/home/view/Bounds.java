/*
 * Holds a rectangle given by left, top, right and bottom floats, tagged with an int type; the
 * static factory of is shorthand for the constructor.
 */
package com.meituan.sankuai.erpboss.modules.main.home.view;

class Bounds {
    int type;
    float left;
    float top;
    float right;
    float bottom;

    public static Bounds of(int type, float left, float top, float right, float bottom) {
        return new Bounds(type, left, top, right, bottom);
    }

    public Bounds(final int type, final float left, final float top, final float right, final float bottom) {
        this.type = type;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
