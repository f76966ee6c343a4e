/*
 * A serializable holder of one image URL for a mini-program card.
 */
package com.sankuai.android.share.bean;

import java.io.Serializable;

/**
 * The picture a mini-program card shows.
 */
public class MiniProgramBaseBean implements Serializable {
    public String imageUrl;
}
