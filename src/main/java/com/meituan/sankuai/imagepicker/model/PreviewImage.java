/*
 * Serializable description of a preview request: an event code, the list of image Uris to show and
 * the position to open first.
 */
package com.meituan.sankuai.imagepicker.model;

import android.net.Uri;

import java.io.Serializable;
import java.util.List;

/**
 * 预览起始索引的event
 */

public class PreviewImage implements Serializable {

    private int event;

    /**
     * 预览的图片列表
     */
    private List<Uri> previewSource;

    /**
     * 默认的预览索引
     */
    private int index;

    public int getEvent() {
        return event;
    }

    public void setEvent(int event) {
        this.event = event;
    }

    public List<Uri> getPreviewSource() {
        return previewSource;
    }

    public void setPreviewSource(List<Uri> previewSource) {
        this.previewSource = previewSource;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Not checked against the size of previewSource here.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public String toString() {
        return "PreviewImage{" +
                "event=" + event +
                ", previewSource=" + previewSource +
                ", index=" + index +
                '}';
    }
}
