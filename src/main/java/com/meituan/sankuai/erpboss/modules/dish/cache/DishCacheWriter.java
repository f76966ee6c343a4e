/*
 * Single-method sink that NetDishCache copies each fetched response into.
 */
package com.meituan.sankuai.erpboss.modules.dish.cache;

interface DishCacheWriter<T> {
    void store(T t);
}
