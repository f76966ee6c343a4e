/*
 * Serializable, so it can travel in a Bundle or an Intent extra. Equality and the hash both use
 * all three prices, so two beans with the same three prices match.
 */
package com.meituan.sankuai.erpboss.modules.dish.bean.combo;

import java.io.Serializable;

/**
 * A combo's price in cents: its own price, or the low and high bounds of the prices its groups
 * allow.
 */
public class ComboPriceBean implements Serializable {
    public int price;
    public int priceLow;
    public int priceHigh;

    public int getPrice() {
        return price;
    }

    public int getPriceLow() {
        return priceLow;
    }

    public int getPriceHigh() {
        return priceHigh;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ComboPriceBean)) return false;
        ComboPriceBean that = (ComboPriceBean) o;
        return price == that.price && priceLow == that.priceLow && priceHigh == that.priceHigh;
    }

    @Override
    public int hashCode() {
        // Example: price 100, low 0 and high 0 hash to (100*31+0)*31+0 = 96100; a large value just
        // wraps on int overflow.
        return (price * 31 + priceLow) * 31 + priceHigh;
    }
}
