/*
 * Menu entry that can be passed between Android components as a Parcelable. The Parcel constructor
 * reads the fields in exactly the order writeToParcel writes them: seven strings, two booleans as
 * bytes, the sub-entries as a typed list through CREATOR, and the guides as one serialized
 * ArrayList. Sub-entries are MenuIcons too, so one parcel carries the whole subtree under an
 * entry.
 */
package com.meituan.sankuai.erpboss.modules.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of the workbench, settings or report menus: a name and icon, the link it opens, its
 * statistics id, and the entries under it.
 */
public class MenuIcon implements Parcelable {

    private String iconId;
    private String name;
    private String icon;
    private String message;
    private String northeastText;
    private String redirectUrl;
    private String bid;
    private boolean allModules;
    private boolean addDish;
    private ArrayList<MenuIcon> subIcons;
    private ArrayList<Guide> guides;

    public MenuIcon() {
    }

    /**
     * The cast is unchecked because readSerializable returns a plain Serializable. It holds
     * because writeToParcel writes the guides ArrayList in this same slot.
     */
    @SuppressWarnings("unchecked")
    protected MenuIcon(Parcel in) {
        iconId = in.readString();
        name = in.readString();
        icon = in.readString();
        message = in.readString();
        northeastText = in.readString();
        redirectUrl = in.readString();
        bid = in.readString();
        // Each boolean travels as one byte: 1 for true and 0 for false. Any nonzero byte reads
        // back as true.
        allModules = in.readByte() != 0;
        addDish = in.readByte() != 0;
        // Reading the sub-entries recurses through CREATOR, making one nested MenuIcon per
        // element.
        subIcons = in.createTypedArrayList(CREATOR);
        guides = (ArrayList<Guide>) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(iconId);
        dest.writeString(name);
        dest.writeString(icon);
        dest.writeString(message);
        dest.writeString(northeastText);
        dest.writeString(redirectUrl);
        dest.writeString(bid);
        dest.writeByte((byte) (allModules ? 1 : 0));
        dest.writeByte((byte) (addDish ? 1 : 0));
        // This write must stay in the same position as createTypedArrayList in the Parcel
        // constructor. Reordering any write here without the matching read shifts every field
        // after it.
        dest.writeTypedList(subIcons);
        dest.writeSerializable(guides);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public static final Creator<MenuIcon> CREATOR = new Creator<MenuIcon>() {
        @Override
        public MenuIcon createFromParcel(Parcel in) {
            return new MenuIcon(in);
        }

        @Override
        public MenuIcon[] newArray(int size) {
            return new MenuIcon[size];
        }
    };

    public String getIconId() {
        return iconId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getNortheastText() {
        return northeastText;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public String getBid() {
        return bid;
    }

    public boolean isAllModules() {
        return allModules;
    }

    public void setAllModules(boolean allModules) {
        this.allModules = allModules;
    }

    public boolean isAddDish() {
        return addDish;
    }

    public ArrayList<MenuIcon> getSubIcons() {
        return subIcons;
    }

    public void setSubIcons(ArrayList<MenuIcon> subIcons) {
        this.subIcons = subIcons;
    }

    public List<Guide> getGuides() {
        return guides;
    }
}
