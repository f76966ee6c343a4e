/*
 * A serializable store known by a string id and a name, both fixed at construction and only
 * readable afterwards.
 */
package com.components.erp.lib.bean;

import java.io.Serializable;

/**
 * 账号下的门店
 */
public class Store implements Serializable {
    private String id;
    private String name;

    public Store(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
