/*
 * A serializable business category: a numeric code with its display name.
 */
package com.components.erp.lib.settle.bean;

import java.io.Serializable;

/**
 * 经营类目
 */
public class CategoryTO implements Serializable {
    public int category;
    public String name;
}
