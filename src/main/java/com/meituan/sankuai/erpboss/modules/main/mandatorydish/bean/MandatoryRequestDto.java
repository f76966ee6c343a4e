/*
 * Write-only request body carrying the version and the full list of items; it has setters and no
 * getters.
 */
package com.meituan.sankuai.erpboss.modules.main.mandatorydish.bean;

import java.util.List;

/**
 * Saves the store's mandatory items.
 */
public class MandatoryRequestDto {

    private int version;
    private List<MandatoryItemDto> items;

    public void setVersion(int version) {
        this.version = version;
    }

    public void setItems(List<MandatoryItemDto> items) {
        this.items = items;
    }
}
