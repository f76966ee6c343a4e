/*
 * Single-value enum whose static methods create a list fragment of the given class by reflection
 * and attach an argument bundle. The longer overload also carries the category and dish ids; the
 * shorter one leaves those keys out.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.dishlist;

import android.os.Bundle;

import unnamed.Logger2;

public enum DishListFragmentFactory {
    INSTANCE;

    public static <T extends BaseDishListFragmentV2> T getDishListFragment(Class<T> fragmentClazz, int parentIndex, int cateId, int dishOrComboId, boolean isSingleCategory) {
        T fragment = null;
        try {
            // newInstance needs an accessible no-argument constructor; a failure is only logged,
            // and fragment stays null.
            fragment = fragmentClazz.newInstance();
        } catch (Exception e) {
            Logger2.error(e);
        }
        Bundle arguments = new Bundle();
        arguments.putInt("cateIndex", parentIndex);
        arguments.putInt("cateId", cateId);
        arguments.putInt("dishOrComboId", dishOrComboId);
        // The isSingleCategory flag is stored under the key "INTENT_KEY_IS_SORT_FRAGMENT".
        arguments.putBoolean("INTENT_KEY_IS_SORT_FRAGMENT", isSingleCategory);
        fragment.setArguments(arguments);
        return fragment;
    }

    public static <T extends BaseDishListFragmentV2> T getDishListFragment(Class<T> fragmenClazz, int parentIndex, boolean isSingleCategory) {
        T fragment = null;
        try {
            fragment = fragmenClazz.newInstance();
        } catch (Exception e) {
            Logger2.error(e);
        }
        // No "cateId" or "dishOrComboId" keys are written here, unlike the longer overload.
        Bundle arguments = new Bundle();
        arguments.putInt("cateIndex", parentIndex);
        arguments.putBoolean("INTENT_KEY_IS_SORT_FRAGMENT", isSingleCategory);
        fragment.setArguments(arguments);
        return fragment;
    }
}
