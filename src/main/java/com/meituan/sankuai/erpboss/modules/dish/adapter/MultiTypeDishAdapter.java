/*
 * Subclasses MultiTypeAdapter without adding or overriding anything.
 */
package com.meituan.sankuai.erpboss.modules.dish.adapter;

import me.drakeet.multitype.MultiTypeAdapter;

public class MultiTypeDishAdapter extends MultiTypeAdapter {
}
