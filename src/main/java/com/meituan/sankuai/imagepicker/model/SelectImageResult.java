/*
 * Serializable result of an image pick: an always-allocated list of ImageItem plus the ImageParams
 * the pick was started with. Uris are wrapped into ImageItem as they are added.
 */
package com.meituan.sankuai.imagepicker.model;

import android.net.Uri;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.CollectionUtils;

/**
 * 选择的图片的实体
 */

public class SelectImageResult implements Serializable {

    /**
     * 选择的图片列表
     */
    private List<ImageItem> selectImageList = new ArrayList<>();
    /**
     * 图片拍摄或者选择的初始参数
     */
    private ImageParams params;

    public List<ImageItem> getSelectImageList() {
        return selectImageList;
    }

    /**
     * Appends to the existing list instead of replacing it. An input that CollectionUtils.isEmpty
     * reports as empty leaves the list unchanged.
     */
    public void setSelectImageList(List<ImageItem> selectImageList) {
        if (!CollectionUtils.isEmpty(selectImageList)) {
            this.selectImageList.addAll(selectImageList);
        }
    }

    public void addImageItem(ImageItem imageItem) {
        selectImageList.add(imageItem);
    }

    public ImageParams getParams() {
        return params;
    }

    public void setParams(ImageParams params) {
        this.params = params;
    }

    /**
     * Each Uri becomes a new ImageItem, in input order.
     */
    public void addItems(ArrayList<Uri> uris) {
        if (!CollectionUtils.isEmpty(uris)) {
            for (Uri uri : uris) {
                addItem(uri);
            }
        }
    }

    public void addItem(Uri uri) {
        selectImageList.add(new ImageItem(uri));
    }

    @Override
    public String toString() {
        return "SelectImageResult{" +
                "selectImageList=" + selectImageList +
                ", params=" + params +
                '}';
    }
}
