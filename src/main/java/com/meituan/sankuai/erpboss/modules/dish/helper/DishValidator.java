/*
 * One validator holds the list being imported and the store's dishes, and callers run validateDish
 * for each dish. Every check compares its result with the passMessage the caller supplied, so
 * passMessage must be non-null.
 */
package com.meituan.sankuai.erpboss.modules.dish.helper;

import android.text.TextUtils;

import com.meituan.sankuai.erpboss.modules.dish.bean.Dish;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Checks the dishes read off a menu before they are imported: a name must be given and must not
 * repeat within the list, and a price must be a number from 0 to 99999.99 with at most two
 * decimals. A name the store already has still passes, with a note that "(1)" is added on save.
 * Each check returns the caller's pass message when the dish passes, or the problem otherwise.
 */
public class DishValidator {

    /**
     * Passing result for a name the store already uses.
     */
    public static final String STORE_NAME_EXISTS = "店内已经有相同菜名了，保存后将自动在菜名后加（1）";
    public static final String EMPTY_NAME = "菜名不能为空";
    public static final String REPEATED_NAME = "菜名重复，请修改";
    public static final String EMPTY_PRICE = "价格不能为空";
    public static final String WRONG_PRICE = "价格需为0~99999.99的数字，最多两位小数";

    private static final BigDecimal MAX_PRICE = new BigDecimal("99999.99");

    private List<Dish> dishes;
    /**
     * Empty by default and after setStoreDishes(null), so the store check then finds nothing.
     */
    private List<Dish> storeDishes = new ArrayList<>();

    public DishValidator(List<Dish> dishes) {
        this.dishes = dishes;
    }

    public void setDishes(List<Dish> dishes) {
        this.dishes = dishes;
    }

    public void setStoreDishes(List<Dish> storeDishes) {
        this.storeDishes = storeDishes != null ? storeDishes : new ArrayList<>();
    }

    /**
     * The name check, then the price check; a failed name wins over a failed price.
     */
    public String validateDish(Dish dish, String passMessage) {
        String nameResult = checkName(dish, passMessage);
        // Only EMPTY_NAME and REPEATED_NAME stop here; a clash with a store name goes on to the
        // price check. Example: a store name with price "12.5" gives STORE_NAME_EXISTS, and with
        // price "abc" gives WRONG_PRICE.
        if (!nameResult.equals(passMessage) && !nameResult.equals(STORE_NAME_EXISTS)) {
            return nameResult;
        }
        String priceResult = validatePrice(dish.price, passMessage);
        return priceResult.equals(passMessage) ? nameResult : priceResult;
    }

    /**
     * The dish's name against the other dishes of the list (the dish itself aside) and the store's.
     */
    public String checkName(Dish dish, String passMessage) {
        // A null name counts as empty, and so does a name of spaces only.
        String name = dish.name != null ? dish.name.trim() : "";
        if (name.isEmpty()) {
            return EMPTY_NAME;
        }
        if (dishes != null) {
            for (Dish other : dishes) {
                // Identity, not equality, skips the dish itself. Names match after trimming and
                // are case-sensitive, so "Tea " and "Tea" repeat each other but "tea" does not. A
                // repeat within the list wins over a clash with the store.
                if (other != dish && other.name != null && name.equals(other.name.trim())) {
                    return REPEATED_NAME;
                }
            }
        }
        for (Dish storeDish : storeDishes) {
            if (storeDish.name != null && name.equals(storeDish.name.trim())) {
                return STORE_NAME_EXISTS;
            }
        }
        return passMessage;
    }

    public String validatePrice(String price, String passMessage) {
        if (TextUtils.isEmpty(price) || price.trim().isEmpty()) {
            return EMPTY_PRICE;
        }
        try {
            BigDecimal value = new BigDecimal(price.trim());
            // stripTrailingZeros lets "12.50" pass with scale 1, while "1.005" fails. "100000" and
            // "-1" are out of range. BigDecimal also accepts exponents, so "1E2" passes as 100.
            if (value.signum() < 0 || value.compareTo(MAX_PRICE) > 0 || value.stripTrailingZeros().scale() > 2) {
                return WRONG_PRICE;
            }
        } catch (NumberFormatException e) {
            return WRONG_PRICE;
        }
        return passMessage;
    }
}
