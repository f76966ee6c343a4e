/*
 * Holds the reply for the mandatory-items settings: a version number, the item list and the
 * QR-code ordering switch, each with a getter and a setter. The version and the items are the same
 * pair that MandatoryRequestDto sends when saving.
 */
package com.meituan.sankuai.erpboss.modules.main.mandatorydish.bean;

import java.util.List;

/**
 * The store's mandatory items, and whether QR-code ordering is on.
 */
public class MandatoryDto {

    private int version;
    private List<MandatoryItemDto> items;
    private boolean enableQrCodeScenario;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public List<MandatoryItemDto> getItems() {
        return items;
    }

    public void setItems(List<MandatoryItemDto> items) {
        this.items = items;
    }

    public boolean isEnableQrCodeScenario() {
        return enableQrCodeScenario;
    }

    public void setEnableQrCodeScenario(boolean enableQrCodeScenario) {
        this.enableQrCodeScenario = enableQrCodeScenario;
    }
}
