/*
 * Describes one mandatory item as plain fields with getters and setters. It implements
 * Serializable, so an item can go into an intent or bundle as it is. calculatedBy holds one of the
 * two constants, and getCalculatedByShowName turns it into the label the list shows.
 */
package com.meituan.sankuai.erpboss.modules.main.mandatorydish.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One mandatory item added to every order: a dish (spu/sku) or a customized item, its price in
 * cents and amount, whether it counts per person or per table, and the order channels (POS,
 * QR_CODE) it applies to.
 */
public class MandatoryItemDto implements Serializable {

    /**
     * These are the only two values calculatedBy is compared with; any other value gets no label.
     */
    public static final String PER_PERSON = "PER_PERSON";
    public static final String PER_TABLE = "PER_TABLE";

    private String type;
    private String spuId;
    private String skuId;
    private String name;
    /**
     * The price is a whole number of cents, so 1500 stands for 15.00.
     */
    private int price;
    private int amount;
    private String calculatedBy;
    private List<String> scenarios;
    private boolean enabled;
    private boolean mutableByCustomer;
    private long createAt;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSpuId() {
        return spuId;
    }

    public void setSpuId(String spuId) {
        this.spuId = spuId;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getCalculatedBy() {
        return calculatedBy;
    }

    public void setCalculatedBy(String calculatedBy) {
        this.calculatedBy = calculatedBy;
    }

    /**
     * How the item is counted, as the list shows it: per person or per table.
     */
    public String getCalculatedByShowName() {
        // equals is called on the constant, so a null calculatedBy falls through to the empty
        // string instead of throwing.
        if (PER_PERSON.equals(calculatedBy)) {
            return "每人";
        }
        if (PER_TABLE.equals(calculatedBy)) {
            return "每桌";
        }
        // Unknown or missing values give an empty label, never null, so callers can show the
        // result directly.
        return "";
    }

    public List<String> getScenarios() {
        return scenarios;
    }

    public void setScenarios(List<String> scenarios) {
        this.scenarios = scenarios;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isMutableByCustomer() {
        return mutableByCustomer;
    }

    public void setMutableByCustomer(boolean mutableByCustomer) {
        this.mutableByCustomer = mutableByCustomer;
    }

    public long getCreateAt() {
        return createAt;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }
}
