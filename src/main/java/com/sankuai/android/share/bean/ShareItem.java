/*
 * Describes one entry in a share list by id, position and name.
 */
package com.sankuai.android.share.bean;

import android.graphics.drawable.Drawable;

public class ShareItem {
    /**
     * Position and icon are transient, so default Java serialization skips them and they come back
     * as 0 and null.
     */
    private transient int position;
    private int id;
    private transient Drawable icon;
    private String name;


    public ShareItem() {
    }

    public ShareItem(int id, int position, String name) {
        this.id = id;
        this.position = position;
        this.name = name;
    }

    public int getPosition() {
        return position;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }
}
